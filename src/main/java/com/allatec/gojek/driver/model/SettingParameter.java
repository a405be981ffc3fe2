package com.allatec.gojek.driver.model;

/**
 * A named setting the server hands the driver app; kept in the setting_parameter table.
 */
public class SettingParameter extends BaseModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

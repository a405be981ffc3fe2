package com.allatec.gojek.driver.model.vo;

/**
 * The customer of a job, as the server sends it under "customer".
 */
public class CustomerVO {
    private String name;
    private String phone;

    public CustomerVO(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "CustomerVO{name=" + name + ", phone=" + phone + "}";
    }
}

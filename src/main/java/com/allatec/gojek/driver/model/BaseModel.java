package com.allatec.gojek.driver.model;

import java.io.Serializable;

/**
 * Base of the stored models: the row id that the DAOs and converters read and write.
 */
public abstract class BaseModel implements Serializable {
    protected Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

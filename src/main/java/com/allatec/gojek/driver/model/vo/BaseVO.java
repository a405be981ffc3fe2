package com.allatec.gojek.driver.model.vo;

/**
 * Base of the value objects that the server and the push messages send: their id.
 */
public abstract class BaseVO {
    protected Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

/*
 * Parses a push-message JSON string once, in the constructor, into a type tag, a sent timestamp
 * and a typed model object. convertJson reads the two envelope fields and passes the parsed tree
 * to constructModel. constructModel finds the model class from the type argument that a subclass
 * supplies and maps the "model" member onto that class. The setters let callers overwrite any of
 * the three values afterwards.
 */
package com.allatec.gojek.driver.model.vo.converter.gcm;

import android.util.Log;

import com.google.gson.JsonObject;
import com.allatec.gojek.driver.common.json.GsonFactory;

import java.lang.reflect.ParameterizedType;

public class GcmMessageVoConverter<T> {

    private static final String TAG = GcmMessageVoConverter.class.getSimpleName();

    protected String json;
    protected String type;
    protected Long sentTime;
    protected T model;

    public GcmMessageVoConverter(String json) {
        this.json = json;
        convertJson();
    }

    protected void convertJson() {
        Log.i(TAG, "received gcm json : " + json);
        JsonObject jsonObject = GsonFactory.convertToObject(JsonObject.class, json);
        // Gson's get returns null for an absent key, so a message without "type" or "sentTime"
        // throws here.
        type = jsonObject.get("type").getAsString();
        sentTime = jsonObject.get("sentTime").getAsLong();
        model = constructModel(jsonObject);
    }

    protected T constructModel(JsonObject jsonObject) {
        // This works only when getClass() is a subclass declared with a concrete type argument,
        // e.g. extends GcmMessageVoConverter<Foo>. A plain instance of this class has a
        // non-parameterized superclass, and this cast fails.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Class<T> clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        Log.i(TAG, "Get model class " + clazz.getSimpleName());
        return GsonFactory.convertToObject(clazz, jsonObject.get("model"));
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

}

/*
 * Retrofit interface that sends a UserLocation as the body of an asynchronous PUT to /location/
 * and reports the outcome to the given Callback.
 */
package com.allatec.gojek.driver.service;

import com.allatec.gojek.driver.model.UserLocation;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface LocationHTTPService {

    @PUT("/location/")
    public void putLocation(@Body UserLocation location, Callback<Object> cb);
}

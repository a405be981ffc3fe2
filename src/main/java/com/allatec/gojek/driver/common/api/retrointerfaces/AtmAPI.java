/*
 * Declares one asynchronous Retrofit call that posts an ATM area request to /atm/findArea and
 * passes the returned ATM locations to the callback.
 */
package com.allatec.gojek.driver.common.api.retrointerfaces;

import com.allatec.gojek.driver.model.vo.AtmAreaRequestVO;
import com.allatec.gojek.driver.model.vo.AtmLocationVO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface AtmAPI {
    @POST("/atm/findArea")
    public void postATMLocation(@Body AtmAreaRequestVO atmAreaRequestVO,
                                Callback<List<AtmLocationVO>> cb);
}

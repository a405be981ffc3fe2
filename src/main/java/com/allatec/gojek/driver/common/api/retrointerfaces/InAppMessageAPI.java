/*
 * Declares the notification-service calls: listing a driver's messages, fetching one message,
 * registering a push token and reporting delivery. Every call sends an Api-Key header instead of
 * the driver's session token, and all of them reply asynchronously through a Callback.
 */
package com.allatec.gojek.driver.common.api.retrointerfaces;

import com.allatec.gojek.driver.model.DeliveredConfirmationRequest;
import com.allatec.gojek.driver.model.GcmTokenRequest;
import com.allatec.gojek.driver.model.vo.DriverInAppMessageVO;
import com.allatec.gojek.driver.model.vo.InAppMessageVO;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface InAppMessageAPI {

    @GET("/notification/driver/{driver_id}")
    public void getAllInAppMessage(@Header("Api-Key") String apikey,
            @Path("driver_id") String driverId,
            Callback<DriverInAppMessageVO> callback);

    @GET("/notification/{id}")
    public void getMessageContent(@Header("Api-Key") String apikey,
            @Path("id") String id,
            Callback<InAppMessageVO> callback);

    /**
     * The token post and the delivery report both return the raw Retrofit Response, so the caller
     * must inspect the status and body itself.
     */
    @POST("/token/post")
    public void postToken(@Header("Api-Key") String apikey,
            @Body GcmTokenRequest gcmTokenRequest,
            Callback<Response> callback);
    
    @POST("/notification/postreport")
    public void postDeliveredConfirmation(@Header("Api-Key") String apikey,
                               @Body DeliveredConfirmationRequest deliveredConfirmationRequest,
                               Callback<Response> callback);
}

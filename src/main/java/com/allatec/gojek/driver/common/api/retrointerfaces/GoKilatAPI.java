/*
 * Declares the Retrofit calls for trips and bookings. They fetch failure reasons, a trip or a
 * booking, and post trip cancellations and pickup or drop results. Every method sends an
 * X-HTTP-DRIVER-ID header and an Authorization header instead of the tokenId header used by the
 * other driver interfaces. Replies arrive asynchronously through each Callback.
 */
package com.allatec.gojek.driver.common.api.retrointerfaces;

import app.driver.CancelRequest;
import app.driver.DropStatusRequest;
import app.driver.BookingDetail;
import app.driver.TripResponse;
import app.driver.CancelBookingRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GoKilatAPI {

    /**
     * The failable argument becomes a query parameter, so passing "x" requests
     * /failure_reasons?failable=x.
     */
    @GET("/failure_reasons")
    public void getFailedReasons(@Query("failable") String failable, @Header("X-HTTP-DRIVER-ID") String driverId,
                                 @Header("Authorization") String authorization, Callback<List<CancelRequest>> cb);

    @GET("/trips/{id}")
    public void getGoKilatTrip(@Path("id") String id, @Header("X-HTTP-DRIVER-ID") String driverId,
                                @Header("Authorization") String authorization, Callback<TripResponse> cb);

    /**
     * The callback receives the raw Retrofit Response rather than a converted model, so the caller
     * has to read the status and body itself.
     */
    @POST("/trips/{id}/cancellations")
    public void postGoKilatTripCancel(@Path("id") String id, @Header("X-HTTP-DRIVER-ID") String driverId,
                                @Header("Authorization") String authorization, @Body CancelBookingRequest cancelBookingRequest, Callback<Response> cb);

    @GET("/bookings/{id}")
    public void getGoKilatBooking(@Path("id") String id, @Header("X-HTTP-DRIVER-ID") String driverId,
                                @Header("Authorization") String authorization, Callback<BookingDetail> cb);

    /**
     * Pickups reuse the DropStatusRequest body type and the raw Response reply, so this call
     * differs from the drops call below only in its last path segment.
     */
    @POST("/bookings/{booking_id}/pickups")
    public void postGoKilatPickupStatus(@Path("booking_id") String id, @Header("X-HTTP-DRIVER-ID") String driverId,
                                        @Header("Authorization") String authorization, @Body DropStatusRequest pickupStatusRequest, Callback<Response> cb);


    @POST("/bookings/{booking_id}/drops")
    public void postGoKilatDropStatus(@Path("booking_id") String id, @Header("X-HTTP-DRIVER-ID") String driverId,
                                      @Header("Authorization") String authorization, @Body DropStatusRequest dropStatusRequest, Callback<Response> cb);

}

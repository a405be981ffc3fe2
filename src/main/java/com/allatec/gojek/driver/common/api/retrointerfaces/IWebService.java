/*
 * Gathers most of the app's driver-facing REST calls in one Retrofit interface. The calls cover
 * sign-in, driver data and settings, bidding and booking status, cancellations, preferences,
 * top-ups, receipts, contracts and forbidden-app reporting. Retrofit implements each annotated
 * method as an HTTP request relative to the adapter's endpoint. Every method returns void and
 * hands the converted reply, or a failure, to its Callback, so no call blocks its caller. Most
 * calls authenticate with a tokenId header, often paired with a driverId header. The preference
 * calls use Authorization with X-HTTP-DRIVER-ID instead, and a few calls send no credential
 * header.
 */
package com.allatec.gojek.driver.common.api.retrointerfaces;

import com.allatec.gojek.driver.common.activity.transfergopay.model.TransferGoPayVerification;
import com.allatec.gojek.driver.model.DriverPerformaModel;
import com.allatec.gojek.driver.model.DriverPickupErrorResponse;
import com.allatec.gojek.driver.model.DriverPickupModel;
import com.allatec.gojek.driver.model.DriverPickupRequestModel;
import com.allatec.gojek.driver.model.DriverPickupResponseModel;
import com.allatec.gojek.driver.model.DriverPreferenceModel;
import com.allatec.gojek.driver.model.DriverRateModel;
import com.allatec.gojek.driver.model.MartItem;
import com.allatec.gojek.driver.model.PreferenceResponseModel;
import com.allatec.gojek.driver.model.PreferenceUpdateRequestModel;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.SettingParameter;
import com.allatec.gojek.driver.model.SinbinModel;
import com.allatec.gojek.driver.model.UploadReceiptRequestModel;
import com.allatec.gojek.driver.model.UserLocation;
import com.allatec.gojek.driver.model.vo.AtmAreaRequestVO;
import com.allatec.gojek.driver.model.vo.AtmLocationVO;
import com.allatec.gojek.driver.model.vo.BidStatusVO;
import com.allatec.gojek.driver.model.vo.BookingGeofenceRequestVO;
import com.allatec.gojek.driver.model.vo.BookingStatusVO;
import com.allatec.gojek.driver.model.vo.BookingUpdateResponseVO;
import com.allatec.gojek.driver.model.vo.BroadcastConfirmationVO;
import com.allatec.gojek.driver.model.vo.DriverCurrentBalanceVO;
import com.allatec.gojek.driver.model.vo.DriverFeedbackVO;
import com.allatec.gojek.driver.model.vo.DriverStatusUpdateVO;
import com.allatec.gojek.driver.model.vo.DriverVO;
import com.allatec.gojek.driver.model.vo.DriverWithdrawDepositVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.RejectBidVO;
import com.allatec.gojek.driver.model.vo.RestResponseVO;
import com.allatec.gojek.driver.model.vo.ShoppingPaymentResponseVO;
import com.allatec.gojek.driver.model.vo.ShoppingPaymentVO;
import com.allatec.gojek.driver.model.vo.SubmitBidVO;
import com.allatec.gojek.driver.model.vo.UserVO;
import com.allatec.gojek.driver.retromodel.BookingAttachmentModel;
import com.allatec.gojek.driver.retromodel.BookingModel;
import com.allatec.gojek.driver.retromodel.CancelBookingModel;
import com.allatec.gojek.driver.retromodel.CancelReasonModel;
import com.allatec.gojek.driver.retromodel.CancelResponseModel;
import com.allatec.gojek.driver.retromodel.CancellationCountModel;
import com.allatec.gojek.driver.retromodel.DriverContractModel;
import com.allatec.gojek.driver.retromodel.ForbiddenApp;
import com.allatec.gojek.driver.retromodel.HistoryTransactionModel;
import com.allatec.gojek.driver.retromodel.RateCustomerModel;
import com.allatec.gojek.driver.retromodel.RateCustomerResponseModel;
import com.allatec.gojek.driver.retromodel.VersionModel;
import com.squareup.okhttp.ResponseBody;

import app.driver.TopUpRequest;
import app.driver.TopUpConfirmationResponse;
import app.driver.TopUpConfirmationRequest;
import app.driver.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface IWebService {

    /**
     * Unlike the sign-in in DriverAPI, this variant sends the device token in an X-DeviceToken
     * header, and the reply is parsed into the same UserVO type that was posted.
     */
    @POST("/drivers/sign-in")
    public void postUserSignIn(@Header("X-DeviceToken") String deviceToken, @Body UserVO userVO, Callback<UserVO> cb);

    @POST("/drivers/sign-out")
    public void postUserSignOut(@Header("tokenId") String tokenId, @Body UserVO userVO, Callback<String> cb);

    /**
     * driverId is a String here, while most other driver paths take an int; in both cases the
     * value lands in the path as text, for example /v2/drivers/42.
     */
    @GET("/v2/drivers/{driverId}")
    public void getDriverData(@Header("tokenId") String tokenId, @Path("driverId") String driverId, Callback<DriverVO> cb);

    /**
     * Unlike the DriverAPI version of this request, this one carries the tokenId header.
     */
    @GET("/drivers/device-setting")
    public void getDriverSettingParameter(@Header("tokenId") String tokenId, Callback<List<SettingParameter>> cb);

    @POST("/drivers/confirmBroadcast")
    public void postDriverConfirmBroadcast(@Header("tokenId") String tokenId, @Body BroadcastConfirmationVO vo, Callback<Integer> cb);

    @POST("/drivers/status/update")
    public void postDriverStatusUpdate(@Header("tokenId") String tokenId, @Body DriverStatusUpdateVO vo, Callback<Integer> cb);

    @GET("/drivers/currentBalance/{driverId}")
    public void getDriverCurrentDeposit(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<DriverCurrentBalanceVO> cb);

    @POST("/drivers/deposit/withdraw/")
    public void postDriverWithdraw(@Header("tokenId") String tokenId, @Body DriverWithdrawDepositVO driverWithdrawDepositVO,
                                   Callback<DriverWithdrawDepositVO> cb);

    @GET("/drivers/feedback/{driverId}/")
    public void getDriverFeedback(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<List<DriverFeedbackVO>> cb);

    @GET("/drivers/average-rating/{driverId}/")
    public void getDriverRating(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<Double> cb);

    @GET("/drivers/activeBooking/{driverId}")
    public void getDriverActiveBooking(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<List<JobVO>> cb);

    /**
     * Same endpoint and body as AtmAPI.postATMLocation, with a tokenId header added.
     */
    @POST("/atm/findArea")
    public void postATMLocation(@Header("tokenId") String tokenId, @Body AtmAreaRequestVO atmAreaRequestVO,
                                Callback<List<AtmLocationVO>> cb);

    /**
     * The three /bid calls take different reply types: a RestResponseVO for submit, an Integer for
     * reject and a Boolean for status.
     */
    @POST("/bid/submit")
    public void postBidResult(@Header("tokenId") String tokenId, @Body SubmitBidVO vo,
                              Callback<RestResponseVO> cb);

    @POST("/bid/reject")
    public void postBidReject(@Header("tokenId") String tokenId,
                              @Body RejectBidVO vo, Callback<Integer> cb);

    @POST("/bid/status")
    public void postBidStatus(@Header("tokenId") String tokenId, @Body BidStatusVO bidStatusVO,
                              Callback<Boolean> cb);

    /**
     * Reuses the BidStatusVO body and, like postBidStatus, parses a plain Boolean reply.
     */
    @POST("/booking/driver-status/")
    public void postBookingDriverStatus(@Header("tokenId") String tokenId,
                                        @Body BidStatusVO bidStatusVO, Callback<Boolean> cb);

    /**
     * Besides tokenId, this call sends the driver id as a String in a separate driverId header,
     * and it reads the reply as a String.
     */
    @POST("/booking/geofence")
    public void postBookingGeoFence(@Header("tokenId") String tokenId,
                                        @Header("driverId")String driverId,
                                        @Body BookingGeofenceRequestVO vo, Callback<String> cb);

    /**
     * Sends no credential header, only the settings body, and leaves the reply untyped as Object.
     */
    @PUT("/auto_bid")
    public void putDriverAutobidSettings(@Body SettingAutoModel settingsData, Callback<Object> cb);

    /**
     * The path placeholder is named type but the argument is called locationId; whatever string is
     * passed fills the segment, so "2" gives /vehicle_type/2/location.
     */
    @PUT("/vehicle_type/{type}/location")
    public void putUpdateLocation(@Header("tokenId") String tokenId,
                                  @Path("type") String locationId, @Body UserLocation location,
                                  Callback<RestResponseVO> cb);

    /**
     * Posts to the v2 status endpoint and parses the reply into BookingUpdateResponseVO rather
     * than a plain number.
     */
    @POST("/booking/v2/status")
    public void postUpdateBookingStatus(@Header("tokenId") String tokenId, @Body BookingStatusVO vo,
                                        Callback<BookingUpdateResponseVO> cb);

    /**
     * The order number is placed in the path, and the reply is parsed into BookingModel.
     */
    @GET("/booking/findByOrderNo/{orderNo}")
    public void getBookingData(@Header("tokenId") String headerTokenId,
                               @Path("orderNo") String orderNo,
                               Callback<BookingModel> callback);

    /**
     * The argument named authorization is sent as the tokenId header, not as an Authorization
     * header, and the driver id is sent in a driverId header.
     */
    @GET("/cancelreason/driver/list")
    public void getCancellationReason(@Header("tokenId") String authorization,
                                      @Header("driverId") Integer driverId,
                                      Callback<ArrayList<CancelReasonModel>> callback);


    /**
     * Uses PUT with a CancelBookingModel body and the same two headers as the reason list, and
     * parses a CancelResponseModel.
     */
    @PUT("/v2/booking/driverCancel")
    public void submitCancel(@Header("tokenId") String authorization,
                             @Header("driverId") Integer driverId,
                             @Body CancelBookingModel cancelBookingModel,
                             Callback<CancelResponseModel> callback);

    /**
     * The driver id is an int in the path here rather than in a header, for example
     * /v2/drivers/cancelCount/7.
     */
    @GET("/v2/drivers/cancelCount/{driverId}")
    public void getCancellationCount(@Header("tokenId") String authorization,
                                     @Path("driverId") int driverId,
                                     Callback<CancellationCountModel> callback);

    /**
     * This GET and the POST below share one path and use Authorization with X-HTTP-DRIVER-ID
     * instead of tokenId. The GET reads a DriverPreferenceModel, and the POST sends a
     * PreferenceUpdateRequestModel.
     */
    @GET("/v1/drivers/preferences")
    public void getDriverPreferences(@Header("Authorization") String authorization,
                                     @Header("X-HTTP-DRIVER-ID") Integer driverId,
                                     Callback<DriverPreferenceModel> callback);

    @POST("/v1/drivers/preferences")
    public void postDriverPreferences(@Header("Authorization") String authorization,
                                      @Header("X-HTTP-DRIVER-ID") Integer driverId,
                                      @Body PreferenceUpdateRequestModel preferenceModel,
                                      Callback<PreferenceResponseModel> callback);

    /**
     * The performance and rates calls both send only the tokenId and driverId headers, with no
     * path value or body.
     */
    @GET("/drivers/performance")
    public void getDriverPerforma(@Header("tokenId") String tokenId,
                                  @Header("driverId") Integer driverId,
                                  Callback<DriverPerformaModel> callback);

    @GET("/drivers/rates")
    public void getDriverRates(@Header("tokenId") String tokenId,
                               @Header("driverId") Integer driverId,
                               Callback<DriverRateModel> callback);

    /**
     * The trailing slash is part of the path, and the Integer reply is parsed from the response
     * body.
     */
    @PUT("/bookingattachment/")
    public void putBookingAttachment(@Header("tokenId") String tokenId,
                                     @Body BookingAttachmentModel data,
                                     Callback<Integer> cb);

    /**
     * The fixed query ids=id stays in the path and the items argument is appended as an itemId
     * parameter, so items "5" yields /mart-item/sync/?ids=id&itemId=5.
     */
    @GET("/mart-item/sync/?ids=id")
    public void getMartItems(@Header("tokenId") String tokenId,
                             @Query("itemId") String items,
                             Callback<List<MartItem>> cb);
    
    /**
     * The four top-up calls from here on send the tokenId and driverId headers and put the order
     * number in the path. This one types its callback as OkHttp's ResponseBody instead of an app
     * model.
     */
    @POST("/booking/{orderNo}/topup")
    public void postDriverTopUp(@Header("tokenId") String tokenId,
                                @Header("driverId") Integer driverId,
                                @Path("orderNo") String orderNo,
                                @Body TopUpRequest body,
                                Callback<ResponseBody> jobs);

    /**
     * Posts a TopUpConfirmationRequest for the same order path and parses a
     * TopUpConfirmationResponse.
     */
    @POST("/booking/{orderNo}/topup-confirm")
    public void postTopUpConfirmation(@Header("tokenId") String tokenId,
                                      @Header("driverId") Integer driverId,
                                      @Path("orderNo") String orderNo,
                                      @Body TopUpConfirmationRequest body, Callback<TopUpConfirmationResponse> callback);

    /**
     * A GET with no body that parses the reply into a ResponseStatus.
     */
    @GET("/booking/{orderNo}/topup/resend_otp")
    public void getDriverTopUpResend(@Header("tokenId") String tokenId,
                                     @Header("driverId") Integer driverId,
                                     @Path("orderNo") String orderNo,
                                     Callback<ResponseStatus> response);

    /**
     * Unlike the other top-up calls, this path sits under /drivers/ rather than /booking/, and the
     * reply is parsed into TransferGoPayVerification.
     */
    @GET("/drivers/{orderNo}/topup-verify")
    public void getDriverTopUpVerification(@Header("tokenId") String tokenId,
                                           @Header("driverId") Integer driverId,
                                           @Path("orderNo") String orderNo,
                                           Callback<TransferGoPayVerification> response);

    /**
     * Sends a multipart request in which the author string and the photo file travel as separate
     * parts named author and photo; the reply is parsed as a MartItem.
     */
    @Multipart
    @POST("/api/v1/articles/")
    void uploadSim(@Part("author") TypedString authorName,
                   @Part("photo") TypedFile simPhoto,
                   Callback<MartItem> res);

    /**
     * The fixed dir=desc and sort=id are followed by page, limit and driverId, so page 2, limit 10
     * and driver 7 give ?dir=desc&sort=id&page=2&limit=10&driverId=7. The results arrive as an
     * array.
     */
    @GET("/driver-pulsa-log/list?dir=desc&sort=id")
    public void getHistoryTransaction(@Header("tokenId") String tokenId,
                                      @Query("page") int page,
                                      @Query("limit") int limit,
                                      @Query("driverId") int driverId,
                                      Callback<HistoryTransactionModel[]> cb);

    /**
     * The reply is parsed as a plain String array rather than a model list.
     */
    @GET("/driver-forbidden-app/list")
    public void getAppList(@Header("tokenId") String tokenId,
                           Callback<String[]> response);
    
    /**
     * Fixes the Content-Type header to application/json for the ForbiddenApp body and reads the
     * reply as a String.
     */
    @Headers("Content-Type: application/json")
    @POST("/driver-forbidden-app/installed")
    public void postAppList(@Header("tokenId") String tokenId,
                            @Body ForbiddenApp apps,
                            Callback<String> response);

    /**
     * Sends no credential header, and the driver id is the first path segment, for example
     * /7/sinbin_status.
     */
    @GET("/{driverId}/sinbin_status")
    public void getDriverSinbin(@Path("driverId") String driverId,
                                Callback<SinbinModel> response);

    /**
     * Carries the pickup data only in the body. putDriverPickupNew below moves the order number
     * into the path and uses different request and reply types.
     */
    @PUT("/v2/booking/driver-pickup")
    public void putDriverPickup(@Header("tokenId") String tokenId,
                              @Header("driverId") Integer driverId,
                              @Body DriverPickupModel driverPickup,
                              Callback<DriverPickupResponseModel> response);

    /**
     * This method and the GoPay variant below post the same body to the same path. They differ
     * only in how the reply is parsed: as a String here and as a ShoppingPaymentResponseVO there.
     */
    @POST("/addressBooking/shopping-price")
    public void postAddressBookingShoppingPrice(@Header("tokenId") String tokenId,
                                                @Body ShoppingPaymentVO shoppingPaymentVO,
                                                Callback<String> cb);

    @POST("/addressBooking/shopping-price")
    public void postAddressBookingShoppingPriceGoPay(@Header("tokenId") String tokenId,
                                                     @Body ShoppingPaymentVO shoppingPaymentVO,
                                                     Callback<ShoppingPaymentResponseVO> cb);

    @PUT("/v2/driver/bookings/{orderNo}/driver-pickup")
    public void putDriverPickupNew(@Header("tokenId") String tokenId,
                            @Header("driverId") Integer driverId,
                            @Path("orderNo") String orderNo,
                            @Body DriverPickupRequestModel driverPickup,
                            Callback<DriverPickupErrorResponse> response);

    /**
     * Sends no credential header; VersionAPI declares the same request.
     */
    @GET("/version/driver")
    public void getDriverAppVersion(Callback<VersionModel> cb);

    /**
     * The int driverId is placed in the path, for example /drivercontract/bydriver/7.
     */
    @GET("/drivercontract/bydriver/{driverId}")
    public void getDriverContract(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<DriverContractModel> cb);


    /**
     * This method and putDriverContractAdd below have identical annotations and parameters, so
     * both send the same PUT to /drivercontract/addorupdate and parse an Integer.
     */
    @PUT("/drivercontract/addorupdate")
    public void putDriverContractAddUpdate(@Header("tokenId") String tokenId, @Body DriverContractModel data, Callback<Integer> cb);

    @PUT("/drivercontract/addorupdate")
    public void putDriverContractAdd(@Header("tokenId") String tokenId, @Body DriverContractModel data, Callback<Integer> cb);

    /**
     * Posts a RateCustomerModel to the v2 endpoint and parses a RateCustomerResponseModel.
     */
    @POST("/v2/booking/rate-customer")
    public void postCustomerRating(@Header("tokenId") String tokenId, @Body RateCustomerModel data, Callback<RateCustomerResponseModel> cb);

    /**
     * The argument orderCode fills the {orderNo} placeholder, and the reply is parsed into one
     * JobVO.
     */
    @GET("/job/{orderNo}")
    public void getJobDetail(@Header("tokenId") String tokenId, @Path("orderNo") String orderCode, Callback<JobVO> cb);

    // Booking Receipts

    @PUT("/v2/driver/bookings/{orderNo}/upload-receipt")
    public void putUploadReceipt(@Header("tokenId") String tokenId, @Header("driverId") Integer driverId,
                                 @Path("orderNo") String orderNo, @Body UploadReceiptRequestModel data, Callback<Boolean> cb);
}

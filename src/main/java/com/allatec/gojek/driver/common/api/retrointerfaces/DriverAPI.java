/*
 * Declares the driver account calls for Retrofit: sign-in and sign-out, device settings, broadcast
 * confirmation, status update, balance, withdrawal, feedback, rating and active bookings. Each
 * method returns void and runs asynchronously. Retrofit builds the request from the annotations
 * and delivers either the converted reply body or a failure through the Callback. Every method
 * except sign-in and the settings call sends a tokenId header, so the caller must hold a token
 * before using them.
 */
package com.allatec.gojek.driver.common.api.retrointerfaces;

import com.allatec.gojek.driver.model.SettingParameter;
import com.allatec.gojek.driver.model.vo.BroadcastConfirmationVO;
import com.allatec.gojek.driver.model.vo.DriverCurrentBalanceVO;
import com.allatec.gojek.driver.model.vo.DriverFeedbackVO;
import com.allatec.gojek.driver.model.vo.DriverStatusUpdateVO;
import com.allatec.gojek.driver.model.vo.DriverWithdrawDepositVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.UserVO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface DriverAPI {

    @POST("/drivers/sign-in")
    public void postUserSignIn(@Body UserVO userVO, Callback<UserVO> cb);

    @POST("/drivers/sign-out")
    public void postUserSignOut(@Header("tokenId") String tokenId, @Body UserVO userVO, Callback<String> cb);

    /**
     * Sends no tokenId header, unlike the matching call in IWebService, and expects a list of
     * setting parameters.
     */
    @GET("/drivers/device-setting")
    public void getDriverSettingParameter(Callback<List<SettingParameter>> cb);

    @POST("/drivers/confirmBroadcast")
    public void postDriverConfirmBroadcast(@Header("tokenId") String tokenId, @Body BroadcastConfirmationVO vo, Callback<Integer> cb);

    @POST("/drivers/status/update")
    public void postDriverStatusUpdate(@Header("tokenId") String tokenId, @Body DriverStatusUpdateVO vo, Callback<Integer> cb);

    /**
     * The int driverId is written into the path as text, so driver 42 requests
     * /drivers/currentBalance/42.
     */
    @GET("/drivers/currentBalance/{driverId}")
    public void getDriverCurrentDeposit(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<DriverCurrentBalanceVO> cb);

    /**
     * The trailing slash is part of the path, and the same value-object type is used for both the
     * request body and the parsed reply.
     */
    @POST("/drivers/deposit/withdraw/")
    public void postDriverWithdraw(@Header("tokenId") String tokenId, @Body DriverWithdrawDepositVO driverWithdrawDepositVO,
                                   Callback<DriverWithdrawDepositVO> cb);

    @GET("/drivers/feedback/{driverId}/")
    public void getDriverFeedback(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<List<DriverFeedbackVO>> cb);

    @GET("/drivers/average-rating/{driverId}/")
    public void getDriverRating(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<Double> cb);

    @GET("/drivers/activeBooking/{driverId}")
    public void getDriverActiveBooking(@Header("tokenId") String tokenId, @Path("driverId") int driverId, Callback<List<JobVO>> cb);

}

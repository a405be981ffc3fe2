/*
 * Declares one call with no credential header that fetches the driver app's version record from
 * /version/driver into a VersionModel.
 */
package com.allatec.gojek.driver.common.api.retrointerfaces;

import com.allatec.gojek.driver.retromodel.VersionModel;

import retrofit.Callback;
import retrofit.http.GET;

public interface VersionAPI {
    @GET("/version/driver")
    public void getDriverAppVersion(Callback<VersionModel> cb);
}

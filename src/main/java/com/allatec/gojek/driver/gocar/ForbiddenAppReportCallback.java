/*
 * Completes a forbidden-app report. On success the reported package JSON is saved under
 * "forbidden_apps", the value ForbiddenAppListCallback compares with the installed packages before
 * it reports again. On failure only a log line is written.
 */
package com.allatec.gojek.driver.gocar;

import android.util.Log;

import com.allatec.gojek.driver.retromodel.ForbiddenApp;

import app.driver.PreferencesStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ForbiddenAppReportCallback implements Callback
{
    private GoCarMainActivity activity;
    private ForbiddenApp forbiddenApp;

    ForbiddenAppReportCallback(GoCarMainActivity activity, ForbiddenApp forbiddenApp)
    {
        this.activity = activity;
        this.forbiddenApp = forbiddenApp;
    }

    @Override
    public final void success(Object result, Response response)
    {
        // Stores the exact string that was sent, so the stored value equals the comparison JSON as
        // long as the installed set is unchanged.
        PreferencesStore preferenceHelper = activity.driverPrefs;
        String appPackages = forbiddenApp.appPackages;
        preferenceHelper.editor.putString("forbidden_apps", appPackages);
        preferenceHelper.editor.apply();
    }

    @Override
    public final void failure(RetrofitError error)
    {
        // Nothing is saved on this path, so the stored value stays as it was.
        Log.e(GoCarMainActivity.TAG7, error.toString());
    }
}

/*
 * Handles the cancellation-reasons request. On success the returned list is serialized to JSON and
 * stored in the shared preferences file named by PrefKeys. On failure the error goes to the
 * activity's unauthorized check and is then logged.
 */
package com.allatec.gojek.driver.gocar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.allatec.gojek.driver.common.json.GsonFactory;

import app.driver.PrefKeys;
import app.driver.PrefsHolder;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CancellationReasonCallback implements Callback
{
    private GoCarMainActivity activity;

    CancellationReasonCallback(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void success(Object result, Response response)
    {
        // The result must be an ArrayList; any other type fails the cast with a
        // ClassCastException.
        String s = GsonFactory.convertToJson((ArrayList)result);
        Context applicationContext = activity.getApplicationContext();
        // Creates the holder singleton lazily, then rebinds its static preferences to the named
        // file in private mode (0) on every success, so the write below never uses a null
        // preferences field.
        if(PrefsHolder.instance == null)
        {
            PrefsHolder.instance = new PrefsHolder();
        }
        PrefsHolder.preferences = applicationContext.getSharedPreferences(PrefKeys.preferenceName, 0);
        String key = PrefKeys.cancellationReasonKey;
        SharedPreferences.Editor editor = PrefsHolder.preferences.edit();
        editor.putString(key, s);
        editor.apply();
    }

    @Override
    public final void failure(RetrofitError error)
    {
        activity.handleUnauthorized(error);
        Log.e(GoCarMainActivity.TAG7, activity.session.getErrorMessage(error, activity.getApplicationContext()));
    }
}

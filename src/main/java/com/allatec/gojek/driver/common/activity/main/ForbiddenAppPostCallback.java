/*
 * Retrofit callback for the forbidden-app upload. It keeps the ForbiddenApp that was sent, and on
 * success saves that object's appPackages JSON under "forbidden_apps". A failure is only logged
 * and nothing is stored, so the next list reply still sees a difference and posts again.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.util.Log;

import com.allatec.gojek.driver.retromodel.ForbiddenApp;

import app.driver.PreferencesStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ForbiddenAppPostCallback implements Callback {
    private  MainActivity activity;
    private  ForbiddenApp forbiddenApp;

    ForbiddenAppPostCallback(MainActivity mainActivity, ForbiddenApp forbiddenApp) {
        this.activity = mainActivity;
        this.forbiddenApp = forbiddenApp;
    }

    @Override
    public final void success(Object forbiddenApp, Response response) {
        PreferencesStore driverPrefs = this.activity.driverPrefs;
        String appPackages = this.forbiddenApp.appPackages;
        // Storing the sent JSON means ForbiddenAppListCallback sends again only when the package list
        // changes.
        driverPrefs.editor.putString("forbidden_apps", appPackages);
        driverPrefs.editor.apply();
    }

    @Override
    public final void failure(RetrofitError error) {
        Log.e(MainActivity.TAG, error.toString());
    }
}

/*
 * Caches the cancellation reason list from a server call as JSON in shared preferences, and on
 * failure logs the session's error text and hands off to the activity's error handling.
 */
package com.allatec.gojek.driver.common.activity.main;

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

final class CancellationReasonCallback implements Callback {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	CancellationReasonCallback(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success(Object cancellationReasonModel, Response response) {
		// The untyped callback receives the body as Object; it is cast to ArrayList before
		// serializing, so a body of any other type throws ClassCastException here.
		String json = GsonFactory.convertToJson((ArrayList) cancellationReasonModel);
		Context applicationContext = this.activity.getApplicationContext();
		// The holder singleton is created lazily, then its static preferences are rebound on every
		// success from the application context in private mode 0, before a fresh editor writes the
		// list.
		if (PrefsHolder.instance == null) {
			PrefsHolder.instance = new PrefsHolder();
		}
		PrefsHolder.preferences = applicationContext.getSharedPreferences(PrefKeys.preferenceName, 0);
		String key = PrefKeys.cancellationReasonKey;
		SharedPreferences.Editor editor = PrefsHolder.preferences.edit();
		editor.putString(key, json);
		editor.apply();
	}

	@Override
	public final void failure(RetrofitError error) {
		Log.e(com.allatec.gojek.driver.common.activity.main.MainActivity.TAG, this.activity.session.getErrorMessage(error, this.activity.getApplicationContext()));
		com.allatec.gojek.driver.common.activity.main.MainActivity.handleError(this.activity, error);
	}
}

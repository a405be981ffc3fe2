/*
 * Processes a server ping push. It first sends the last known location to the server once, then
 * restarts PushLocationService and its location alarm. The message content is not read. The API
 * client factory and web service are kept on the application object and created there when
 * missing, so other code using those fields shares them. sendManualPing repeats the same fallback
 * when either field is still null.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.model.UserLocation;
import com.allatec.gojek.driver.model.vo.RestResponseVO;
import com.allatec.gojek.driver.receiver.LocationRequestAlarmSetter;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.ApiClientFactory;
import app.driver.DeviceUtils;
import app.driver.PreferencesStore;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerPingCommand extends GCMCommand {
	private static final String TAG = ServerPingCommand.class.getSimpleName();
	private ApiClientFactory retrofitClient;
	private IWebService webService;
	private PreferencesStore sessionManager;
	private Context context;
	
	@Override
	public void execute(Context context, String commandType, String content) {
		Log.d(TAG, "execute command type " + commandType);
		this.init(context);
		this.reloadPingService();
	}

	private void init(Context context) {
		this.context = context;
		this.sessionManager = new PreferencesStore(context);

		// The factory is created once on the application object and then reused by later commands.
		GojekApplication app = (GojekApplication) context.getApplicationContext();

		if (app.webClientFactory == null) {
			app.webClientFactory = new ApiClientFactory();
		}
		this.retrofitClient = app.webClientFactory;

		app = (GojekApplication) context.getApplicationContext();

		// initWebService is called only when no web service exists yet. The field is read back
		// afterwards.
		if (app.webService == null) {
			app.initWebService();
		}

		this.webService = app.webService;
	}
	
	/**
	 * The ping goes out before the restart, and it reads the location from PushLocationService
	 * before that service is stopped. The restart is a stop followed by a start, which also
	 * cancels and then reschedules the location alarm.
	 */
	private void reloadPingService() {
		sendManualPing();
		stopPushLocationService();
		startPushLocationService();
	}
	
	private void startPushLocationService() {
		Intent intent = new Intent(this.context, PushLocationService.class);
		this.context.startService(intent);
		LocationRequestAlarmSetter.scheduleLocationRequest(this.context);
	}
	
	private void stopPushLocationService() {
		Intent intent = new Intent(this.context, PushLocationService.class);
		this.context.stopService(intent);
		LocationRequestAlarmSetter.cancelLocationRequest(this.context);
	}
	
	private void sendManualPing() {
		Location loc = PushLocationService.getCurrentLocation();

		// With no known location nothing is sent, but the service is still restarted afterwards.
		if (loc == null) {
			return;
		}

		UserLocation location = new UserLocation();
		// The user id is sent as a string, and the time as epoch milliseconds.
		location.setUserId(String.valueOf(this.sessionManager.getUserId()));
		location.setAppVersion(DeviceUtils.getVersionName(this.context));
		location.setTime(new Date().getTime());
		location.setLatitude(loc.getLatitude());
		location.setLongitude(loc.getLongitude());

		if (this.retrofitClient == null || this.webService == null) {
			GojekApplication app = (GojekApplication) this.context.getApplicationContext();

			if (app.webClientFactory == null) {
				app.webClientFactory = new ApiClientFactory();
			}
			this.retrofitClient = app.webClientFactory;

			app = (GojekApplication) this.context.getApplicationContext();

			if (app.webService == null) {
				app.initWebService();
			}

			this.webService = app.webService;
		}



		// Token and vehicle_type come from preferences, defaulting to "". The request is
		// asynchronous, and a failure only logs and shows an error toast using the stored context.
		this.webService.putUpdateLocation(this.sessionManager.preferences.getString("token", ""), this.sessionManager.preferences.getString("vehicle_type", ""), location, new Callback<RestResponseVO>() {
			@Override
			public void success(RestResponseVO responseVO, Response response) {
				Log.i(TAG, "Success update location : OK");
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Failed update location " + error);
				DeviceUtils.showErrorToast(context, error);
			}
		});

	}
}

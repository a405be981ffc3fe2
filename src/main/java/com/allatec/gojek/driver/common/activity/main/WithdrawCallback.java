/*
 * Handles the result of a pulsa withdrawal. On success it saves and shows the new balance when the
 * server sends one and toasts the server's message; on failure it picks an error text, sending
 * HTTP 503 to a service-unavailable screen and other errors to a toast plus the activity's error
 * handling.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.allatec.gojek.driver.model.vo.DriverWithdrawDepositVO;

import app.driver.CurrencyFormatter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WithdrawCallback implements Callback<DriverWithdrawDepositVO> {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	WithdrawCallback(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success(DriverWithdrawDepositVO driverWithdrawDepositVO, Response response) {
		// Dismissed before the result is read, so the indicator closes even if a later line
		// throws.
		com.allatec.gojek.driver.common.activity.main.MainActivity.dismissLoading(this.activity);
		// A null amount leaves the cached "gojek_pulsa" value and the view unchanged, while the
		// toast still shows.
		if (driverWithdrawDepositVO.getAmount() != null) {
			this.activity.driverPrefs.editor.putFloat("gojek_pulsa", driverWithdrawDepositVO.getAmount().floatValue());
			this.activity.driverPrefs.editor.apply();
			this.activity.getApplicationContext();
			this.activity.pulsaCountView.setText(CurrencyFormatter.format(Double.valueOf(driverWithdrawDepositVO.getAmount().doubleValue())));
		}
		Toast.makeText(this.activity, driverWithdrawDepositVO.getMessage(), Toast.LENGTH_SHORT).show();
		com.allatec.gojek.driver.common.activity.main.MainActivity.dismissLoading(this.activity);
	}

	@Override
	public final void failure(RetrofitError error) {
		com.allatec.gojek.driver.common.activity.main.MainActivity.dismissLoading(this.activity);
		Log.e(com.allatec.gojek.driver.common.activity.main.MainActivity.TAG, "failed withdraw gojek pulsa " + error);
		String message = this.activity.session.getErrorMessage(error, this.activity.getApplicationContext());
		// Falls back to the activity's transaction-failed text when the session returns null or
		// empty.
		if (TextUtils.isEmpty(message)) {
			message = this.activity.transactionFailedMessage;
		}
		// network errors carry no response
		if (error.getResponse() != null && error.getResponse().getStatus() == 503) {
			// A 503 returns here, so it gets neither the toast nor the handleError call.
			com.allatec.gojek.driver.common.activity.main.MainActivity.showServiceUnavailable(this.activity, message);
			return;
		}
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		com.allatec.gojek.driver.common.activity.main.MainActivity.handleError(this.activity, error);
	}
}

/*
 * Completes a withdrawal request. On success the progress dialog is dismissed, and any returned
 * amount is saved as a float preference and shown as formatted currency. The server message is
 * then shown in a toast. On failure the error goes to the unauthorized check and is logged, and a
 * toast shows the session's error text or a fallback.
 */
package com.allatec.gojek.driver.gocar;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.model.vo.DriverWithdrawDepositVO;

import app.driver.CurrencyFormatter;
import app.driver.PreferencesStore;

import java.math.BigDecimal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WithdrawDepositCallback implements Callback
{
    private GoCarMainActivity activity;

    WithdrawDepositCallback(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void success(Object result, Response response)
    {
        DriverWithdrawDepositVO deposit = (DriverWithdrawDepositVO)result;
        activity.dismissProgressDialog();
        // A null amount skips both saving and display and leaves the previous balance in place;
        // the message toast still appears.
        if(deposit.getAmount() != null)
        {
            PreferencesStore preferenceHelper = activity.driverPrefs;
            BigDecimal amount = deposit.getAmount();
            // The balance is stored as a float preference, while the text below is formatted from
            // the double value.
            preferenceHelper.editor.putFloat("gojek_pulsa", amount.floatValue());
            preferenceHelper.editor.apply();
            TextView pulsaText = activity.pulsaCountText;
            activity.getApplicationContext();
            pulsaText.setText(CurrencyFormatter.format(Double.valueOf(deposit.getAmount().doubleValue())));
        }
        Toast.makeText(activity, deposit.getMessage(), 0).show();
        activity.dismissProgressDialog();
    }

    @Override
    public final void failure(RetrofitError error)
    {
        activity.dismissProgressDialog();
        activity.handleUnauthorized(error);
        Log.e(GoCarMainActivity.TAG7, (new StringBuilder("failed withdraw gojek pulsa ")).append(error).toString());
        String s = activity.session.getErrorMessage(error, activity.getApplicationContext());
        String message = s;
        // An empty or null message falls back to the activity's transactionFailedMessage, so the
        // toast never shows blank text.
        if(TextUtils.isEmpty(s))
        {
            message = activity.transactionFailedMessage;
        }
        Toast.makeText(activity, message, 0).show();
    }
}

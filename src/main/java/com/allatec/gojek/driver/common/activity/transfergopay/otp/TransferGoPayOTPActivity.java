/*
 * Runs the four-digit OTP entry screen for a GoPay transfer. onCreate wires the digit fields,
 * buttons and a presenter built from the intent extras, and user actions and timer events are
 * forwarded to that presenter. The presenter answers through the OtpContract callbacks implemented
 * here, which show dialogs, toasts and the remaining time, toggle the continue button, and start
 * or stop the countdown. OtpTextWatcher keeps one character per field and moves focus between
 * fields, and an SMS broadcast can fill all four fields at once. logOut clears stored preferences
 * and returns to the splash screen.
 */
package com.allatec.gojek.driver.common.activity.transfergopay.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.activity.transfergopay.inputamount.TransferGoPayActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.receiver.NewSmsReceiver;

import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.CurrencyFormatter;
import app.driver.DialogHelper;
import app.driver.PreferencesStore;
import app.driver.OtpContract;
import app.driver.TopUpOtpPresenter;
import app.driver.TopUpRequest;

import java.util.ArrayList;

public class TransferGoPayOTPActivity extends AppCompatActivity implements
        View.OnClickListener,
        OtpContract.OtpCallback, TextView.OnEditorActionListener {

    private String jobNo;
    private PreferencesStore preferences;
    private double amount;
    private Button resendButton, continueButton, cancelButton;
    /**
     * Package-private so OtpCountDownTimer can call it. It is created in onCreate from the intent
     * extras.
     */
    TopUpOtpPresenter presenter;
    /**
     * Null whenever no countdown is running. startTimer, stopTimer and OtpCountDownTimer all test
     * it, so a second timer is not started and a stopped one is not cancelled twice.
     */
    OtpCountDownTimer countDownTimer;
    private TextView timerView;
    private EditText otpField1, otpField2, otpField3, otpField4;
    /**
     * Parallel lists: the watcher at index i belongs to the field at index i, which clearOtpFields
     * depends on.
     */
    private ArrayList otpFields = new ArrayList();
    private ArrayList otpWatchers = new ArrayList();
    private ApiClientFactory appData;
    private IWebService webService;

    // Fills the four OTP fields from an incoming SMS code
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String message = NewSmsReceiver.getOtp(intent);

            if (message != null) {

                // Only a code of exactly four characters is used, with each digit going to its own
                // field. Each setText runs that field's OtpTextWatcher, which moves focus and
                // reports the code.
                if (message != null && message.length() == 4) {
                    otpField1.setText(message.substring(0, 1));
                    otpField2.setText(message.substring(1, 2));
                    otpField3.setText(message.substring(2, 3));
                    otpField4.setText(message.substring(3, 4));
                }
            }

        }
    };

    /**
     * Bundles the job number, transfer amount, driver fee and OTP lifetime in seconds under the
     * keys onCreate reads back. A key mismatch on either side would leave the default zero or
     * null.
     */
    public static Intent createIntent(TransferGoPayActivity activity, String jobNo, double amount,
                                      double driverFee, int timerInSeconds) {

        Intent intent = new Intent(activity, TransferGoPayOTPActivity.class);
        intent.putExtra("job_no", jobNo);
        intent.putExtra("amount", amount);
        intent.putExtra("driver_fee", driverFee);
        intent.putExtra("timer_in_seconds", timerInSeconds);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_go_pay_otp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.title_transfer_go_pay);
        }

        timerView = findViewById(R.id.text_view_timer);
        otpField1 = findViewById(R.id.edit_text_otp_1);
        otpField2 = findViewById(R.id.edit_text_otp_2);
        otpField3 = findViewById(R.id.edit_text_otp_3);
        otpField4 = findViewById(R.id.edit_text_otp_4);
        otpFields.add(otpField1);
        otpFields.add(otpField2);
        otpFields.add(otpField3);
        otpFields.add(otpField4);
        resendButton = findViewById(R.id.button_resend_otp);
        continueButton = findViewById(R.id.button_continue);
        cancelButton = findViewById(R.id.button_cancel_otp);

        // Each field gets its own watcher, stored in otpWatchers at the same index so it can later
        // be detached and reattached.
        for (Object otpField1 : otpFields) {
            EditText otpField = (EditText) otpField1;
            TextWatcher otpWatcher = new OtpTextWatcher(otpField);
            otpWatchers.add(otpWatcher);
            otpField.addTextChangedListener(otpWatcher);
            otpField.setOnEditorActionListener(this);
        }

        resendButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Intent intent = getIntent();

        // Missing extras fall back to 0 or null, and the timer value goes to the presenter as
        // given.
        if (intent != null) {
            jobNo = intent.getStringExtra("job_no");
            amount = intent.getDoubleExtra("amount", 0.0);
            double driverFee = intent.getDoubleExtra("driver_fee", 0.0);
            int timer = intent.getIntExtra("timer_in_seconds", 0);
            presenter = new TopUpOtpPresenter(amount, driverFee, timer, this);
        }

        // The shared API client factory and web service live on the application object and are
        // created on first need, so later screens reuse the same instances.
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webClientFactory == null) {
            application.webClientFactory = new ApiClientFactory();
        }
        appData = application.webClientFactory;

        GojekApplication serviceApplication = (GojekApplication) getApplicationContext();
        if (serviceApplication.clientService == null) {
            serviceApplication.initClientService();
        }
        webService = serviceApplication.clientService;
        preferences = new PreferencesStore(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, not only after onCreate.
        presenter.submitCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens only between onResume and onPause, so an OTP SMS arriving while the
        // screen is hidden does not fill the fields.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
                new IntentFilter("com.allatec.gojek.driver.SMS_GO-PAY_TRANSFER_OTP"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v == resendButton) {
            presenter.resendOtp(preferences, webService, appData, jobNo);
        } else if (v == continueButton) {
            // The request pairs the amount from the intent with the current four-field code,
            // placeholder spaces removed.
            TopUpRequest request = new TopUpRequest(amount, getOtpCode());
            presenter.submitTopUp(preferences, webService, appData, jobNo, request);
        } else if (v == cancelButton) {
            presenter.onCancel();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only an Enter key event hides the keyboard and consumes the action. IME actions that
        // arrive with a null event return false, so the default handling still runs.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }

        return false;
    }

    @Override
    public void clearOtpFields() {

        // Each watcher is detached while its field is reset, so the reset neither moves focus nor
        // reports a code. The single space is the empty placeholder, which getOtpCode strips out.
        for (int i = 0; i < otpFields.size(); i++) {
            EditText field = (EditText) otpFields.get(i);
            TextWatcher watcher = (TextWatcher) otpWatchers.get(i);
            field.removeTextChangedListener(watcher);
            field.setText(" ");
            field.addTextChangedListener(watcher);
        }
    }

    @Override
    public void onCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    public void showErrorDialog(String message) {
        DialogHelper.showDialog(this, getString(R.string.title_warning), message, getString(R.string.string_ok), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showResendDialog(String message) {
        DialogHelper.showDialog(this, getString(R.string.title_warning), message, getString(R.string.button_resend_otp), getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The positive button asks the presenter to resend the OTP; any other button only
                // closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    presenter.resendOtp(preferences, webService, appData, jobNo);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTimerEndDialog() {
        DialogHelper.showDialog(this, getString(R.string.title_warning),
                getString(R.string.message_timer_end_and_resend), getString(R.string.button_resend_otp),
                getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            presenter.resendOtp(preferences, webService, appData, jobNo);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void showSuccessDialog(double adminFee) {
        // The admin fee, not the transfer amount, is formatted with the Rp prefix and placed in
        // the success message.
        String amount = CurrencyFormatter.format("Rp", adminFee);
        final TransferGoPayOTPActivity activity = this;
        DialogHelper.showDialog(this, getString(R.string.title_success),
                getString(R.string.message_transfer_success, String.valueOf(amount)),
                getString(R.string.string_ok), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After dismissal, control goes through the presenter's cancel path, the
                        // same one the cancel button uses.
                        activity.presenter.onCancel();
                    }
                });
    }

    @Override
    public void showFailureDialog(String message) {
        final TransferGoPayOTPActivity activity = this;
        DialogHelper.showDialog(this, getString(R.string.title_failed),
                message, getString(R.string.string_ok), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Like the success dialog, closing this one hands control to the
                        // presenter's cancel path.
                        activity.presenter.onCancel();
                    }
                });
    }

    @Override
    public void setContinueEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    @Override
    public void showRemainingTime(int remaining) {
        // Splits seconds into zero-padded minutes and seconds, so 125 gives 02:05.
        String minutes = String.format("%02d", remaining / 60);
        String seconds = String.format("%02d", remaining % 60);
        timerView.setText(minutes + ":" + seconds);
    }

    @Override
    public void startTimer(int countDownTime) {

        // A running timer is left as it is, so repeated calls do not stack timers. Seconds become
        // milliseconds below, 90 becoming 90000.
        if (countDownTimer != null) {
            return;
        }

        countDownTimer = new OtpCountDownTimer(this, countDownTime * 1000);
        countDownTimer.start();
    }


    @Override
    public void stopTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void logOut() {
        // Clears every stored preference, not only session keys, removes the job notification,
        // opens the splash screen and finishes this one.
        Analytics.trackEvent(this, DriverState.UNAVAILABLE.toString());
        PreferencesStore store = preferences;
        store.editor.clear();
        store.editor.apply();
        JobNotification.clearNotification(this);
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private String getOtpCode() {
        String codePart1 = otpField1.getText().toString();
        String codePart2 = otpField2.getText().toString();
        String codePart3 = otpField3.getText().toString();
        String codePart4 = otpField4.getText().toString();
        // Placeholder spaces are dropped, so a field holding only a space adds nothing: fields 1,
        // 2, space and 4 give 124.
        return (codePart1 + codePart2 + codePart3 + codePart4).replace(" ", "");
    }

    /**
     * Keeps each field to one character and drives focus: typing advances to the next field, and
     * emptying a field steps back to the previous one.
     */
    final class OtpTextWatcher implements TextWatcher {

        private TransferGoPayOTPActivity activity;
        private EditText editText;

        OtpTextWatcher(EditText editText) {
            this.activity = TransferGoPayOTPActivity.this;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditText previousEditText = null;

            // Neighbours are found by identity. The first field has no previous field and the last
            // has no next, so those stay null.
            if (editText == activity.otpField2) {
                previousEditText = activity.otpField1;
            } else if (editText == activity.otpField3) {
                previousEditText = activity.otpField2;
            } else if (editText == activity.otpField4) {
                previousEditText = activity.otpField3;
            }

            EditText nextEditText = null;

            if (editText == activity.otpField1) {
                nextEditText = activity.otpField2;
            } else if (editText == activity.otpField2) {
                nextEditText = activity.otpField3;
            } else if (editText == activity.otpField3) {
                nextEditText = activity.otpField4;
            }

            String text = s.toString().replace(" ", "");

            // Input is cut to its first non-space character: typing 7 after the placeholder gives
            // " 7", which keeps 7, and pasting 12 keeps 1. The watcher is detached during setText,
            // so this change does not call onTextChanged again.
            if (text.length() > 0) {
                editText.removeTextChangedListener(this);
                editText.setText(text.substring(0, 1));
                editText.addTextChangedListener(this);

                if (nextEditText != null) {
                    nextEditText.requestFocus();
                    nextEditText.setSelection(nextEditText.getText().length());
                } else {
                    // The last field keeps focus, with the cursor placed after its digit.
                    editText.setSelection(editText.getText().length());
                }

            } else if (text.length() == 0 && previousEditText != null) {
                // A field emptied by backspace gets the placeholder space back, so the next
                // backspace still counts as a change, and focus moves to the previous field. The
                // first field has no previous field, so it just stays empty.
                editText.removeTextChangedListener(this);
                editText.setText(" ");
                editText.addTextChangedListener(this);
                previousEditText.requestFocus();

                if (previousEditText.getText().length() > 0) {
                    // Puts the cursor after the previous field's contents so the next backspace
                    // deletes them.
                    previousEditText.setSelection(previousEditText.getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rebuilds the code from all four fields after each edit, so the presenter sees the
            // whole current code rather than the single changed digit.
            String otpCode = activity.getOtpCode();
            activity.presenter.onCodeChanged(otpCode);
        }
    }
}

/*
 * Presenter for the top-up OTP screen. It drives the activity's fields, continue button, timer and
 * dialogs, and calls the web service to resend the OTP or submit the top-up with the stored token
 * and user id. submitCode starts the countdown only once per presenter, and a resend restarts it
 * with the server's expiry seconds. onCodeChanged enables continue only when the code is exactly
 * four characters long.
 */
package app.driver;

import android.text.TextUtils;

import com.allatec.gojek.driver.common.activity.transfergopay.otp.TransferGoPayOTPActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class TopUpOtpPresenter implements OtpContract.Presenter {

    private final double latitude;
    private final double longitude;
    /**
     * The value submitCode passes to startTimer on the first submit.
     */
    private final int requestCode;
    /**
     * Guards submitCode so only the first call has any effect. Nothing here sets it back to false.
     */
    private boolean submitted = false;
    /**
     * Last value passed to setDigitCount; reset sets it back to 0.
     */
    private int digitCount = 0;
    final TransferGoPayOTPActivity activity;


    public TopUpOtpPresenter(double latitude, double longitude, int requestCode, TransferGoPayOTPActivity activity) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void submitCode() {
        if (!submitted) {
            submitted = true;
            activity.clearOtpFields();
            activity.setContinueEnabled(false);
            activity.startTimer(requestCode);
        }
    }

    @Override
    public final void resendOtp(final PreferencesStore session, final IWebService webService, final ApiClientFactory apiClientFactory, final String otpId) {
        // The token defaults to an empty string when it is missing from preferences.
        webService.getDriverTopUpResend(
                session.preferences.getString("token", ""),
                session.getUserId(),
                otpId,
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        ResponseStatus responseStatus = (ResponseStatus) o;
                        // A null body leaves the screen unchanged.
                        if (responseStatus != null) {
                            activity.clearOtpFields();
                            activity.setContinueEnabled(false);
                            // The old countdown is stopped before starting the new one so the two
                            // do not run at once.
                            activity.stopTimer();
                            activity.startTimer(responseStatus.secondsToExpire);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures with no HTTP response, such as network errors, show nothing. A
                        // 401 logs out and any other status shows a toast.
                        if (error.getResponse() != null) {
                            if (error.getResponse().getStatus() == 401) {
                                activity.logOut();
                            } else {
                                activity.showToast(apiClientFactory.getErrorMessage(error, null));
                            }
                        }
                    }
                }
        );
    }

    @Override
    public final void submitTopUp(final PreferencesStore session, final IWebService webService, final ApiClientFactory apiClientFactory, final String otpId, final TopUpRequest request) {
        webService.postDriverTopUp(
                session.preferences.getString("token", ""),
                session.getUserId(),
                otpId,
                request,
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        activity.showSuccessDialog(request.amount);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String message = apiClientFactory.getErrorMessage(error, null);
                        // Keeps only the digits. For example, "Limit 10000 reached" gives "10000",
                        // which is not empty, so the error dialog is shown.
                        String digitMessage = message.replaceAll("\\D+","");
                        // Lowercasing makes both keyword checks ignore case.
                        boolean systemError = message.toLowerCase().contains("gangguan");
                        boolean topupFail = message.toLowerCase().contains("gagal");
                        // Checks run in order: 401 logs out. Otherwise any digit shows the error
                        // dialog. With no digit and neither "gangguan" nor "gagal", a resend is
                        // offered. Everything else gets the failure dialog. Errors without a
                        // response get the failure dialog too.
                        if (error.getResponse() != null) {
                            if (error.getResponse().getStatus() == 401) {
                                activity.logOut();
                            } else if (!TextUtils.isEmpty(digitMessage)) {
                                activity.showErrorDialog(message);
                            } else if (TextUtils.isEmpty(digitMessage) && !systemError && !topupFail) {
                                activity.showResendDialog(message);
                            } else {
                                activity.showFailureDialog(message);
                            }
                        } else {
                            activity.showFailureDialog(message);
                        }
                    }
                }
        );
    }

    @Override
    public final void onCancel() {
        activity.onCancelled();
    }

    @Override
    public final void onCodeChanged(String code) {
        // Only exactly 4 enables continue; 3 or 5 characters both disable it.
        if (code.length() == 4) {
            activity.setContinueEnabled(true);
        } else {
            activity.setContinueEnabled(false);
        }
    }

    @Override
    public final void setDigitCount(int digitCount) {
        // The stored count is also what gets shown as the remaining time.
        this.digitCount = digitCount;
        activity.showRemainingTime(this.digitCount);
    }

    @Override
    public final void reset() {
        // Zeroes the count and display, then shows the timer-end dialog.
        this.digitCount = 0;
        activity.showRemainingTime(0);
        activity.showTimerEndDialog();
    }

}

/*
 * Presenter receives the OTP screen's actions and server calls, and OtpCallback is what the screen
 * exposes back for dialogs, the timer and input state.
 */
package app.driver;

/**
 * The OTP screen's two sides: the screen (TransferGoPayOTPActivity) and its presenter (TopUpOtpPresenter).
 */
public interface OtpContract {

    interface Presenter {
        void submitCode();

        /**
         * The session, web service, client factory and OTP id are passed in on each call rather
         * than held by the presenter.
         */
        void resendOtp(PreferencesStore session, com.allatec.gojek.driver.common.api.retrointerfaces.IWebService webService,
                       ApiClientFactory apiClientFactory, String otpId);

        void submitTopUp(PreferencesStore session, com.allatec.gojek.driver.common.api.retrointerfaces.IWebService webService,
                         ApiClientFactory apiClientFactory, String otpId, TopUpRequest request);

        void onCancel();

        void onCodeChanged(String code);

        void setDigitCount(int digitCount);

        void reset();
    }

    interface OtpCallback {
        void clearOtpFields();

        void onCancelled();

        void showErrorDialog(String message);

        void showResendDialog(String message);

        void showToast(String message);

        void showTimerEndDialog();

        /**
         * The success dialog receives the admin fee charged for the top-up.
         */
        void showSuccessDialog(double adminFee);

        void showFailureDialog(String message);

        void setContinueEnabled(boolean enabled);

        void showRemainingTime(int remaining);

        void startTimer(int countDownTime);

        void stopTimer();

        void logOut();
    }
}

/*
 * The presenter drives the screen only through View, where each method is one display or
 * navigation step.
 */
package app.driver;

/**
 * The GO-PAY transfer screen (TransferGoPayActivity) as its presenter (TransferGoPayPresenter) sees it.
 */
public interface TransferGoPayContract {

    interface View {
        void showMaxTransfer(double maxTransfer);

        void disableTransfer();

        void showInsufficientBalance();

        void showExceedsMaximum(double maxTransfer);

        void showConfirmation(String displayName, String destination, TransferRequest request);

        /**
         * total is transferAmount plus fee.
         */
        void showTotals(double transferAmount, double fee, double total);

        /**
         * TransferGoPayPresenter passes the order number as token, and the OTP's seconds to expire
         * (or 0 when the answer is empty) as jobId.
         */
        void openOtp(String token, double transferAmount, double fee, int jobId);

        void showError(String message);

        void closeScreen();

        void onUnauthorized();
    }
}

package app.driver;

import com.allatec.gojek.driver.common.activity.transfergopay.model.TransferGoPayVerification;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.model.vo.JobVO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Checks the amount typed on the transfer screen against the verification (minimum, maximum, balance
 * and admin fee), asks for confirmation, then has the server send the OTP and opens the OTP screen.
 */
public final class TransferGoPayPresenter {

    private final JobVO job;
    private final TransferGoPayVerification verification;
    private final TransferGoPayContract.View view;

    public TransferGoPayPresenter(JobVO job, TransferGoPayVerification verification, TransferGoPayContract.View view) {
        this.job = job;
        this.verification = verification;
        this.view = view;
    }

    public void resume() {
        view.showMaxTransfer(verification.maximumTopup);
    }

    public void onAmountChanged(double amount) {
        double total = amount + verification.adminFee;
        if (amount <= 0 || amount < verification.minimumTopup) {
            view.disableTransfer();
        } else if (amount > verification.maximumTopup) {
            view.showExceedsMaximum(verification.maximumTopup);
        } else if (total > verification.currentBalance) {
            view.showInsufficientBalance();
        } else {
            view.showTotals(amount, verification.adminFee, total);
        }
    }

    public void submitTransfer(TransferRequest request) {
        view.showConfirmation(job.getCustomer().getName(), job.getOrderNo(), request);
    }

    /** The server sends the OTP by SMS; its answer gives the seconds the code stays valid. */
    public void confirmTransfer(PreferencesStore session, IWebService webService, final ApiClientFactory apiClientFactory,
                                final String orderNo, final TransferRequest request) {
        webService.getDriverTopUpResend(session.preferences.getString("token", ""), session.getUserId(), orderNo,
                new Callback<ResponseStatus>() {
                    @Override
                    public void success(ResponseStatus status, Response response) {
                        view.openOtp(orderNo, request.amount, verification.adminFee, status == null ? 0 : status.secondsToExpire);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                            view.onUnauthorized();
                        } else {
                            view.showError(apiClientFactory.getErrorMessage(error, null));
                        }
                    }
                });
    }

    /** The OTP screen ends (cancelled, or after its success or failure dialog): back to the booking. */
    public void onOtpCancelled() {
        view.closeScreen();
    }
}

/*
 * Handles the agree button on the contract dialog. It shows a blocking progress dialog and sends a
 * contract update, and ContractUpdateCallback carries the flow on from there. That callback and
 * AgreedContractFetchCallback read this listener's package-visible fields, so those must hold the
 * live dialog, handler and token when the request goes out.
 */
package app.driver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.allatec.gojek.driver.common.activity.splash.ContractDecisionHandler;
import com.allatec.gojek.driver.retromodel.DriverContractModel;

public final class ContractAgreeClickListener implements View.OnClickListener {
    final DriverContractHelper helper;
    final int type;
    private DriverContractModel contractModel;
    final String token;
    final ContractDecisionHandler handler;
    final AlertDialog dialog;

    public ContractAgreeClickListener(DriverContractHelper helper, int type, DriverContractModel contractModel, String token, ContractDecisionHandler handler, AlertDialog dialog) {
        this.helper = helper;
        this.type = type;
        this.contractModel = contractModel;
        this.token = token;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final ProgressDialog progressDialog = ProgressDialog.show(this.helper.activity, "Silahkan tunggu", "Memproses perjanjian", true);
        // Not cancelable, so the dialog stays up until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        // Sends the contract type and this contract's id. The constant 1, the nulls and the 0 are
        // passed as they are, in DriverContractModel's constructor order.
        DriverContractModel driverContractModel = new DriverContractModel(this.type, this.contractModel.getContractId(), 1, null, null, null, 0);
        this.helper.webService.putDriverContractAddUpdate(this.token, driverContractModel, new ContractUpdateCallback(this, progressDialog));
    }
}

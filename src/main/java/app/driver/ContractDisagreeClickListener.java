/*
 * Handles the disagree button by asking for confirmation in a second alert dialog before storing
 * anything. Confirming saves the given model as the contract JSON and UNAVAILABLE as the driver
 * state. It then clears the helper's signed flag, reports "Disagreed", sends contract_signed=false
 * to the decision handler and closes the contract dialog. Cancelling closes only the confirmation.
 * No web request is made on this path.
 */
package app.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.ContractDecisionHandler;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.retromodel.DriverContractModel;

public final class ContractDisagreeClickListener implements View.OnClickListener {
    final DriverContractHelper helper;
    final DriverContractModel model;
    final ContractDecisionHandler handler;
    final AlertDialog dialog;

    public ContractDisagreeClickListener(DriverContractHelper helper, DriverContractModel model, ContractDecisionHandler handler, AlertDialog dialog) {
        this.helper = helper;
        this.model = model;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.helper.activity);
        builder.setTitle("Warning");
        builder.setMessage("Apakah anda yakin? Apabila anda tidak menyetujui kontrak, aplikasi anda akan di non-aktifkan.");
        builder.setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PreferencesStore session = ContractDisagreeClickListener.this.helper.session;
                session.editor.putString("driver_contract", GsonFactory.convertToJson(ContractDisagreeClickListener.this.model));
                session.editor.apply();
                DriverState state = DriverState.UNAVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                // The ordinal is stored, so the saved int depends on the order of DriverState's
                // constants.
                int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                session.editor.putInt("driver_state", stateOrdinal);
                session.editor.apply();
                // Cleared before reportStatus so the posted event shows the contract as unsigned.
                ContractDisagreeClickListener.this.helper.contractSigned = false;
                ContractDisagreeClickListener.this.helper.reportStatus("Disagreed");
                Bundle bundle = new Bundle();
                bundle.putBoolean("contract_signed", false);
                Message msg = new Message();
                msg.setData(bundle);
                ContractDisagreeClickListener.this.handler.sendMessage(msg);
                ContractDisagreeClickListener.this.dialog.dismiss();
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Only the confirmation closes; the contract dialog stays open for another choice.
                dialog.cancel();
            }
        });
        builder.show();
    }
}

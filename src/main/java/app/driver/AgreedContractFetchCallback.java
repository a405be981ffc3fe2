/*
 * Finishes the agree flow once the contract update has been accepted, using the result of fetching
 * the contract again. On success it stores the contract as JSON and AVAILABLE as the driver state,
 * marks the helper signed, reports "Agreed" and sends contract_signed=true to the decision
 * handler. On failure it stores UNAVAILABLE. Both paths close the progress dialog and the contract
 * dialog. It reaches all of these through the ContractUpdateCallback that created it.
 */
package app.driver;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.retromodel.DriverContractModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AgreedContractFetchCallback implements Callback {
    private ContractUpdateCallback parent;

    AgreedContractFetchCallback(ContractUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void success(Object o, Response response) {
        DriverContractModel status = (DriverContractModel) o;
        PreferencesStore session = parent.outer.helper.session;
        session.editor.putString("driver_contract", GsonFactory.convertToJson(status));
        session.editor.apply();
        DriverState state = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        // The enum ordinal is what gets saved, so reordering DriverState's constants changes what
        // stored values mean.
        int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        session.editor.putInt("driver_state", stateOrdinal);
        session.editor.apply();
        // Set before reportStatus because the posted event reads this flag.
        parent.outer.helper.contractSigned = true;
        parent.outer.helper.reportStatus("Agreed");
        Bundle bundle = new Bundle();
        bundle.putBoolean("contract_signed", true);
        // Only the bundle carries data; what stays at 0.
        Message msg = new Message();
        msg.setData(bundle);
        parent.outer.handler.sendMessage(msg);
        parent.progressDialog.dismiss();
        parent.outer.dialog.dismiss();
    }

    @Override
    public final void failure(RetrofitError error) {
        PreferencesStore session = parent.outer.helper.session;
        // On failure the stored contract JSON is left as it was; only the state changes.
        DriverState state = DriverState.UNAVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        session.editor.putInt("driver_state", stateOrdinal);
        session.editor.apply();
        parent.progressDialog.dismiss();
        parent.outer.dialog.dismiss();
        error.printStackTrace();
    }
}

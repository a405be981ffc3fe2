/*
 * Second step of the agree flow. When the contract update succeeds, it fetches the contract again
 * with the same token and type and passes the result to AgreedContractFetchCallback, which
 * finishes the flow. On failure it saves UNAVAILABLE as the driver state, closes both dialogs and
 * prints the stack trace.
 */
package app.driver;

import android.app.ProgressDialog;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.DriverState;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ContractUpdateCallback implements Callback {
    /**
     * Package-visible so AgreedContractFetchCallback can reach the helper, handler and dialogs
     * through this object.
     */
    final ContractAgreeClickListener outer;
    final ProgressDialog progressDialog;

    ContractUpdateCallback(ContractAgreeClickListener outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void success(Object o, Response response) {
        outer.helper.webService.getDriverContract(outer.token, outer.type, new AgreedContractFetchCallback(this));
    }

    @Override
    public final void failure(RetrofitError error) {
        PreferencesStore session = outer.helper.session;
        DriverState state = DriverState.UNAVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        session.editor.putInt("driver_state", stateOrdinal);
        session.editor.apply();
        progressDialog.dismiss();
        outer.dialog.dismiss();
        error.printStackTrace();
    }
}

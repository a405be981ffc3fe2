/*
 * Dialog button listener that sends an empty message with what 0 to the given
 * ContractDialogHandler. It does this for whatever button it is attached to, because the which
 * argument is not checked.
 */
package app.driver;

import android.content.DialogInterface;

import com.allatec.gojek.driver.common.activity.splash.ContractDialogHandler;

public final class ContractNoticeConfirmListener implements DialogInterface.OnClickListener {
    private DriverContractHelper helper;
    private ContractDialogHandler handler;

    public ContractNoticeConfirmListener(DriverContractHelper helper, ContractDialogHandler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.sendEmptyMessage(0);
    }
}

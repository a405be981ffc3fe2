/*
 * Consumes every long click by returning true, so the view's default long-press handling never
 * runs.
 */
package app.driver;

import android.view.View;

public final class ContractLongClickBlocker implements View.OnLongClickListener {
    private DriverContractHelper helper;

    public ContractLongClickBlocker(DriverContractHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}

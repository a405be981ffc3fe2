package app.driver;

import android.view.View;

public final class DriverContractHelper$2 implements View.OnLongClickListener {
    private DriverContractHelper helper;

    public DriverContractHelper$2(DriverContractHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning true consumes every long click, and nothing else happens.
        return true;
    }
}

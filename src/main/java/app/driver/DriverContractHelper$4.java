package app.driver;

import android.content.DialogInterface;

import com.allatec.gojek.driver.common.activity.splash.SplashActivity$11$1$1;

public final class DriverContractHelper$4 implements DialogInterface.OnClickListener {
    private DriverContractHelper helper;
    private SplashActivity$11$1$1 handler;

    public DriverContractHelper$4(DriverContractHelper helper, SplashActivity$11$1$1 handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends an empty message with what 0. No contract data or flag goes with it.
        handler.sendEmptyMessage(0);
    }
}

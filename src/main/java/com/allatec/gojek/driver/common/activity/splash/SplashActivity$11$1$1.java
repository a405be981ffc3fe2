package com.allatec.gojek.driver.common.activity.splash;

import android.os.Handler;

/**
 * The Handler type of Splash's contract-dialog handler (told by DriverContractHelper$4 when the
 * contract notice is confirmed); SplashActivity gives its handleMessage.
 */
public class SplashActivity$11$1$1 extends Handler {
}

package com.allatec.gojek.driver.common.activity.splash;

import android.os.Handler;

/**
 * The Handler type of Splash's login handler (told by the contract's agree and disagree buttons);
 * SplashActivity gives its handleMessage.
 */
public class ContractDecisionHandler extends Handler {
}

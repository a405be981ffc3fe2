package com.allatec.gojek.driver.common.activity.splash;

import android.os.Handler;

/**
 * The Handler type of Splash's contract-dialog handler (told by ContractNoticeConfirmListener when the
 * contract notice is confirmed); SplashActivity gives its handleMessage.
 */
public class ContractDialogHandler extends Handler {
}

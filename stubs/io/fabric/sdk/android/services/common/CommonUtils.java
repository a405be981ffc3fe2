// Stand-in for Fabric's CommonUtils (io.fabric.sdk.android.services.common), not served here.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.util.Log;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** Logs at debug level under Fabric's tag. */
    public static void logControlled(Context context, String message) {
        Log.d("Fabric", message);
    }
}

// Stand-in for the Zendesk SDK's UiUtils (com.zendesk.sdk.util), not served here.
package com.zendesk.sdk.util;

import android.view.View;

public final class UiUtils {
    private UiUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}

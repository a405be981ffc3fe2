// Stand-in for the Zendesk SDK's ZendeskDeepLinking (com.zendesk.sdk.deeplinking), not served here. There is no
// Zendesk request screen on the device, so refreshComments finds none open (false), and
// getRequestIntent gives the deep-link broadcast intent carrying the request id, the back stack and
// the fallback intent.
package com.zendesk.sdk.deeplinking;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public enum ZendeskDeepLinking {
    INSTANCE;

    public static final String ACTION_DEEP_LINK = "com.zendesk.sdk.deeplinking.ACTION_DEEP_LINK";
    public static final String EXTRA_REQUEST_ID = "extra_request_id";
    public static final String EXTRA_REQUEST_SUBJECT = "extra_request_subject";
    public static final String EXTRA_BACK_STACK = "extra_back_stack";
    public static final String EXTRA_FALLBACK = "extra_fallback";

    public boolean refreshComments(String requestId) {
        return false;
    }

    public Intent getRequestIntent(Context context, String requestId, String subject,
            ArrayList<Intent> backStackActivities, Intent fallbackActivity) {
        Intent intent = new Intent(ACTION_DEEP_LINK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        intent.putExtra(EXTRA_REQUEST_SUBJECT, subject);
        intent.putParcelableArrayListExtra(EXTRA_BACK_STACK, backStackActivities);
        intent.putExtra(EXTRA_FALLBACK, fallbackActivity);
        return intent;
    }
}

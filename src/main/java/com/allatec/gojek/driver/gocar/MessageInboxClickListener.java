/*
 * Click handler that opens the activity's in-app message inbox; it holds no state beyond the
 * activity reference.
 */
package com.allatec.gojek.driver.gocar;

import android.view.View;

final class MessageInboxClickListener implements android.view.View.OnClickListener
{
    private GoCarMainActivity activity;

    MessageInboxClickListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showInAppMessageInbox();
    }
}

package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class InAppMessageInboxClickListener implements View.OnClickListener {
    private  MainActivity activity;

    InAppMessageInboxClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the click to showInAppMessageInbox; the view argument is unused.
        this.activity.showInAppMessageInbox();
    }
}

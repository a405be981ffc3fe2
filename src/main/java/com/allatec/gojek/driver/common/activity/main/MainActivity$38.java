package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class MainActivity$38 implements View.OnClickListener {
    private  MainActivity activity;

    MainActivity$38(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the click to showInAppMessageInbox; the view argument is unused.
        this.activity.showInAppMessageInbox();
    }
}

package com.allatec.gojek.driver.common.activity.main;

import com.allatec.gojek.driver.common.activity.message.InAppMessageInbox;

final class MainActivity$5 implements InAppMessageInbox.SelectionListener {
    private  MainActivity activity;

    MainActivity$5(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSelected() {
        // Selecting an entry in the inbox hands control to access$8200.
        MainActivity.access$8200(this.activity);
    }
}

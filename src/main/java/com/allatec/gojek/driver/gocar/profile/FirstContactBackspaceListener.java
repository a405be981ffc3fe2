/*
 * Copies each boolean reported to it into the activity's contact1Focused flag, which
 * contact1TextWatcher reads before deciding whether to prepend "+62 ".
 */
package com.allatec.gojek.driver.gocar.profile;

import app.driver.InputEventListener;

final class FirstContactBackspaceListener implements InputEventListener {
    private ProfileActivity activity;

    FirstContactBackspaceListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputEvent(boolean isFocused){
        activity.contact1Focused = isFocused;
    }
}

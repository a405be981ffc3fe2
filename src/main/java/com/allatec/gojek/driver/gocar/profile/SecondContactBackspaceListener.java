/*
 * Copies each boolean reported to it into the activity's contact2Focused flag, which
 * contact2TextWatcher reads before deciding whether to prepend "+62 ".
 */
package com.allatec.gojek.driver.gocar.profile;

import app.driver.InputEventListener;

final class SecondContactBackspaceListener implements InputEventListener {
    private ProfileActivity activity;

    SecondContactBackspaceListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputEvent(boolean isFocused){
        activity.contact2Focused = isFocused;
    }
}

/*
 * Copies each boolean reported to it into activity.phoneFocused, which phoneTextWatcher uses to
 * decide whether unprefixed or empty phone text gets "+62 " prepended.
 */
package com.allatec.gojek.driver.gocar.profile;

import app.driver.InputEventListener;

final class PhoneBackspaceListener implements InputEventListener {
    private ProfileActivity activity;

    PhoneBackspaceListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputEvent(boolean isFocused){
        activity.phoneFocused = isFocused;
    }
}

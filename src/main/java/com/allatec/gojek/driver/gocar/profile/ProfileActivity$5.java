package com.allatec.gojek.driver.gocar.profile;

import app.driver.InputEventListener;

/**
 * Mirrors contact2Field's focus into contact2Focused, which contact2TextWatcher reads to choose
 * between prefixing and normalising.
 */
final class ProfileActivity$5 implements InputEventListener {
    private ProfileActivity activity;

    ProfileActivity$5(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputEvent(boolean isFocused){
        activity.contact2Focused = isFocused;
    }
}

/*
 * Works out on each global layout pass whether the soft keyboard is open and stores the answer in
 * activity.keyboardShown, which the section headers read before toggling the keyboard.
 */
package com.allatec.gojek.driver.gocar.profile;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ProfileActivity activity;

    KeyboardVisibilityListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout(){
        Rect r = new Rect();
        activity.contentLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.contentLayout.getRootView().getHeight();
        // the visible frame shrinks from the bottom while the soft keyboard is open
        int keypadHeight = screenHeight - r.bottom;
        Log.d("layoutContent", "keypadHeight = " + keypadHeight);
        // The keyboard counts as shown when the hidden strip exceeds 15% of the root height: with
        // a 2000 px root, r.bottom at 1200 leaves 800 > 300, while r.bottom at 1950 leaves 50,
        // read as closed.
        if (keypadHeight > (double) screenHeight * 0.15) {
            activity.keyboardShown = true;
            Log.d("layoutContent", "keypadHeight is shown");
        } else {
            activity.keyboardShown = false;
            Log.d("layoutContent", "keypadHeight is closed");
        }
    }
}

/*
 * Listens to a card animation and removes the top card from the InAppMessageQueueActivity's stack
 * when the animation ends.
 */
package com.allatec.gojek.driver.common.activity.message;

import android.view.animation.Animation;

public final class TopCardRemovalListener implements Animation.AnimationListener {
    private InAppMessageQueueActivity activity;

    public TopCardRemovalListener(InAppMessageQueueActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // Removal waits for the end, so the card stays on screen through the whole animation.
        this.activity.cardStackView.removeTopCard();
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}

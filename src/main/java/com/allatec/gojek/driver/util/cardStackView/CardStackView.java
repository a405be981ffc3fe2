package com.allatec.gojek.driver.util.cardStackView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card stack the message queue shows (one in-app message a card).
 */
public class CardStackView extends AbstractCardsStackView {

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** After the top message was accepted: drops its card and brings in the next one. */
    public void refresh() {
        onSwipedRight();
    }
}

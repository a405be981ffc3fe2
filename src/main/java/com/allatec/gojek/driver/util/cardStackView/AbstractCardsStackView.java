/*
 * Shows adapter views as a stack of cards in a FrameLayout and takes the next view each time the
 * top card is swiped away. Cards are added at index 0, under the others, so the last child is the
 * top card. setAdapter starts with two cards, and each swipe callback removes the top one and adds
 * one underneath. When the adapter runs out, an optional empty view is added once at the bottom,
 * and a swipe never removes it.
 */
package com.allatec.gojek.driver.util.cardStackView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Base Card View Class
 */
public class AbstractCardsStackView extends FrameLayout implements SwipeTouchListener.SwipeCallback {
    private View emptyView = null;
    private boolean emptyViewAdded = false;
    private BaseAdapter adapter;
    private int adapterPosition = 0;
    private SwipeTouchListener.Orientation orientation = SwipeTouchListener.Orientation.Horizontal;

    public AbstractCardsStackView(Context context) {
        super(context);
    }

    public AbstractCardsStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractCardsStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set the adapter for the cardstack
     */
    public void setAdapter(BaseAdapter adapter){
        // Restarts from position 0 of the new adapter; an adapter must be set before any swipe
        // callback, since addNextCard reads it.
        this.adapter = adapter;
        adapterPosition = 0;
        this.removeAllViews();
        emptyViewAdded = false;
        this.addNextCard();
        this.addNextCard();
    }


    /**
     * swap orientation of the cardstack / swipe direction
     */
    public void setOrientation(SwipeTouchListener.Orientation orientation){
        this.orientation = orientation;
    }

    /**
     * set the emptyView to be shown when the cardstack is empty
     */
    public void setEmptyView(View view) {
        emptyView = view;
    }


    /**
     * The empty view counts as a child but is never removed, so this returns false once only it is
     * left. The card then on top is made fully opaque if its alpha is below 0.98, undoing the fade
     * from onSwiping.
     */
    public boolean removeTopCard(){
        boolean ret = false;
        int st_index = getChildCount();
        if (st_index > 0) {
            View v = getChildAt(st_index - 1);
            if(v != emptyView) {
                removeView(v);
                ret = true;
            }

            st_index = getChildCount();
            if(st_index > 0){
                View cardCurrent = getChildAt(st_index-1);
                if(cardCurrent.getAlpha() < 0.98f)cardCurrent.setAlpha(1.0f);
            }
        }

        return ret;

    }

    private boolean addNextCard(){
        boolean ret = false;

        if(adapterPosition < adapter.getCount()){
            int p = adapterPosition++;
            View v = adapter.getView(p,null,this);
            if(v != null) {

                this.addView(v,0);
                ret = true;

                // Fires on every add once fewer than five items remain: with 10 items, taking
                // position 5 leaves adapterPosition at 6, and 6 + 5 > 10.
                if(adapterPosition+5 > adapter.getCount()){
                    onNearEnd();
                }
            }
        } else if (emptyView != null && !emptyViewAdded) {
            // add the empty view only once
            this.addView(emptyView,0);
            emptyViewAdded = true;
            ret = true;
        }

        return ret;
    }

    public void onNearEnd(){}

    @Override
    public void onSwipedLeft() {
        removeTopCard();
        addNextCard();
    }
    @Override
    public void onSwipedRight() {
        removeTopCard();
        addNextCard();
    }
    @Override
    public void onSwipedUp() {
        removeTopCard();
        addNextCard();
    }
    @Override
    public void onSwipedDown() {
        removeTopCard();
        addNextCard();
    }
    @Override
    public final void onSwiping(float offset) {
        if(AbstractCardsStackView.this.getChildCount()>1){
            View v = AbstractCardsStackView.this.getChildAt(0);
            // Fades child 0, the bottom card, by swipe distance: an offset of -150 gives alpha
            // 0.5, and 300 or more in either direction gives 1.
            float alpha = offset / 300f;
            alpha = Math.min(1f,alpha);
            alpha = Math.max(-1f,alpha);
            alpha = Math.abs(alpha);
            v.setAlpha(alpha);
        }
    }

}

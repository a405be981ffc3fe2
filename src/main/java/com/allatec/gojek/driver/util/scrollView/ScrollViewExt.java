/*
 * Forwards every scroll change to a single optional listener, after the ScrollView has updated its
 * own scroll state.
 */
package com.allatec.gojek.driver.util.scrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.driver.ScrollListener;

/** A ScrollView that tells its ScrollListener when it scrolls. */
public class ScrollViewExt extends ScrollView {
    private ScrollListener scrollViewListener;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so a listener that is handed only this view can read the new
        // offsets through getScrollX and getScrollY.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling is not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this);
        }
    }
}

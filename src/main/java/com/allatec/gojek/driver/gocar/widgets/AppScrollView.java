/*
 * ScrollView that keeps the framework from moving focus into its children when the view is asked
 * to take focus.
 */
package com.allatec.gojek.driver.gocar.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AppScrollView extends ScrollView {

    public AppScrollView(Context context) {
        super(context);
    }

    public AppScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true without calling super. Focus is reported as handled, so no descendant, such as
     * an input field, is focused automatically.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return true;
    }
}

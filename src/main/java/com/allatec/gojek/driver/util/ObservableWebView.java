/*
 * Reports a WebView's scroll position changes to one optional listener, alongside the normal
 * scroll handling.
 */
package com.allatec.gojek.driver.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView implementation that provides scroll callback hooks
 */
public class ObservableWebView extends WebView {

    /**
     * Single listener: setting a new one replaces the old one, and null turns reporting off.
     */
    private OnScrollCallback mCallback;

    public interface OnScrollCallback {
        void onScrolled(int l, int t);
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ObservableWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The superclass runs first, then only the new horizontal and vertical offsets are passed on;
     * the old ones are dropped.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mCallback != null) {
            mCallback.onScrolled(l, t);
        }
    }

    public void setOnScrollChangedCallback(final OnScrollCallback callback) {
        mCallback = callback;
    }
}

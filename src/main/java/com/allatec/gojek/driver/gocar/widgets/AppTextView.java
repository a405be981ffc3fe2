/*
 * TextView whose typeface is chosen from an integer style attribute and loaded from a bundled
 * Roboto file via FontLoader. Inflation through the two-argument constructor applies the
 * attribute; text created with the other constructors keeps the default face unless setTextFont is
 * called.
 */
package com.allatec.gojek.driver.gocar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.allatec.gojek.driver.R;

import app.driver.FontLoader;

public class AppTextView extends TextView {
    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTextView, 0, 0);
        try {
            // Index 0 of the AppTextView styleable, defaulting to 3, which setTextFont treats as
            // regular.
            int fontStype = a.getInt(0, 3);
            setTextFont(context, fontStype);
        } finally {
            // The finally block returns the TypedArray even if setTextFont throws.
            a.recycle();
        }

    }

    public AppTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Values 0, 1, 2 and 4 select bold, light, medium and italic. Anything else, including the
     * default of 3, selects regular. The face is applied immediately with setTypeface.
     */
    public void setTextFont(Context context, int fontStyle) {
        Typeface typeface;
        switch (fontStyle) {
            case 0: {
                typeface = FontLoader.loadTypeface(context, "fonts/Roboto-Bold.ttf");
                break;
            }
            case 1: {
                typeface = FontLoader.loadTypeface(context, "fonts/Roboto-Light.ttf");
                break;
            }
            case 2: {
                typeface = FontLoader.loadTypeface(context, "fonts/Roboto-Medium.ttf");
                break;
            }
            case 4: {
                typeface = FontLoader.loadTypeface(context, "fonts/Roboto-Italic.ttf");
                break;
            }
            default: {
                typeface = FontLoader.loadTypeface(context, "fonts/Roboto-Regular.ttf");
                break;
            }
        }
        setTypeface(typeface);
    }

}

/*
 * Button that applies one of the bundled Roboto typefaces, chosen by an integer style attribute in
 * XML. Only the two-argument constructor, which layout inflation uses, reads the attribute. The
 * other constructors keep the default typeface until setTextFont is called.
 */
package com.allatec.gojek.driver.gocar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.allatec.gojek.driver.R;

import app.driver.FontLoader;

public class AppButton extends Button {

    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTextView, 0, 0);
        try {
            // Reads attribute index 0 of the AppTextView styleable with a default of 0, so a
            // button without the attribute gets the bold face; the text widgets default to 3.
            int fontStype = a.getInt(0, 0);
            setTextFont(context, fontStype);
        } finally {
            // Recycling in finally returns the TypedArray even if loading the font throws.
            a.recycle();
        }

    }

    public AppButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Maps 0 to bold, 1 to light, 2 to medium and 4 to italic; every other value, including 3,
     * falls to regular.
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

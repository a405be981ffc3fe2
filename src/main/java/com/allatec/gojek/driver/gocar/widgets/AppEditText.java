/*
 * EditText that picks its typeface from the same integer style attribute as AppTextView and loads
 * the matching bundled Roboto file through FontLoader. The attribute is read only in the
 * two-argument constructor, the one used by inflation. The one- and three-argument constructors
 * leave the default typeface.
 */
package com.allatec.gojek.driver.gocar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.allatec.gojek.driver.R;

import app.driver.FontLoader;

public class AppEditText extends EditText {
    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTextView, 0, 0);
        try {
            // The default of 3 has no case of its own in setTextFont, so a field without the
            // attribute gets the regular face.
            int fontStype = a.getInt(0, 3);
            setTextFont(context, fontStype);
        } finally {
            // Recycled in finally so the TypedArray is returned even when font loading fails.
            a.recycle();
        }

    }

    public AppEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Values 0, 1, 2 and 4 pick bold, light, medium and italic; any other value picks regular.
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

/*
 * EditText for a phone number with a country prefix. It reports typing and deleting to an
 * InputEventListener and handles single-character deletes itself. onCreateInputConnection wraps
 * the keyboard's connection in PrefixInputConnection, so soft-keyboard key events and delete
 * requests pass through it first. Key events notify the listener with false and single backspaces
 * with true. A backspace when only "+62 " remains clears the text. The listener is set through
 * setOnBackPressPressed and may stay null, which every call site checks.
 */
package com.allatec.gojek.driver.gocar.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.allatec.gojek.driver.R;

import app.driver.FontLoader;
import app.driver.InputEventListener;

public class CountryCodeEditText extends EditText {
    private Activity activity;
    /**
     * Package-private so the inner connection can read it through its owner. While it is null,
     * which it stays until setOnBackPressPressed is called, no events are reported.
     */
    InputEventListener backPressListener;
    private Context context;

    public CountryCodeEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CountryCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTextView, 0, 0);
        try {
            int fontStype = a.getInt(0, 3);
            setTextFont(context, fontStype);
        } finally {
            a.recycle();
        }

    }

    public CountryCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Unlike the other widgets, both the two- and three-argument constructors read the font
        // attribute. The default of 3 maps to regular.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTextView, 0, 0);
        try {
            int fontStype = a.getInt(0, 3);
            setTextFont(context, fontStype);
        } finally {
            a.recycle();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnBackPressPressed(InputEventListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * Same mapping as the other widgets: 0 bold, 1 light, 2 medium, 4 italic, and anything else
     * regular.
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

    final class PrefixInputConnection extends InputConnectionWrapper {
        private CountryCodeEditText owner;

        public PrefixInputConnection(InputConnection target) {
            // Wraps the connection the EditText itself created. Passing true marks the target as
            // mutable, so InputConnectionWrapper allows setTarget to replace it later.
            super(target, true);
            this.owner = CountryCodeEditText.this;
        }

        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            // For a down event (action 0), each listed key code notifies the listener with false
            // and any other code is ignored. Any other action, such as the matching up event,
            // notifies false whatever the code.
            if (event.getAction() == 0) {
                switch (event.getKeyCode()) {
                    case 7:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 8:
                        Log.i("asdasda", "asdasd");
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 9:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 10:
                        Log.i("asdasda", "asdasd");
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 11:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 12:
                        Log.i("asdasda", "asdasd");
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 13:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 14:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        Log.i("asdasda", "asdasd");
                        break;
                    case 15:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 16:
                        Log.i("asdasda", "asdasd");
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 55:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    case 159:
                        if (owner.backPressListener != null) {
                            owner.backPressListener.onInputEvent(false);
                        }
                        break;
                    default:
                        break;
                }
            } else if(owner.backPressListener != null){
                owner.backPressListener.onInputEvent(false);
            }
            // Every event is still forwarded and the wrapped connection's result is returned, so
            // the listener calls never change whether a key is delivered.
            return super.sendKeyEvent(event);
        }


        @Override
        public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character delete before the cursor, the shape of a single backspace, is
            // handled here. Any other lengths go straight to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                if (owner.backPressListener != null) {
                    // true marks a delete, as opposed to the false sent from sendKeyEvent.
                    owner.backPressListener.onInputEvent(true);
                }
                Log.i("DeleteSurroundingText", owner.getText().toString() + "");
                Log.i("deleteSurroundingText ", "Befre Length " + beforeLength + " After Length " + afterLength);
                // The comparison is exact, including the trailing space, so text such as "+62" or
                // "+62 8" takes the other branch.
                if (owner.getText().toString() != null && owner.getText().toString().equals("+62 ")) {
                    // Only the country prefix is left: clear it, then let the wrapped connection handle the delete
                    owner.getText().clear();
                } else {
                    // Replays the delete as a down/up pair with key code 67 through this wrapper's
                    // own sendKeyEvent. 67 is not in that method's list, so the down event
                    // notifies nothing and the up event notifies false; one backspace therefore
                    // reports true and then false. The && skips the up event if the down one
                    // returns false. The result is returned without reaching the super call.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 67))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 67));
                }

            }


            // Reached for deletes of any other length, and after the prefix was cleared; in the
            // second case the wrapped connection deletes from text that is already empty.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each connection the keyboard obtains for this field is wrapped, so its key events and
        // delete requests pass through PrefixInputConnection before reaching the text.
        return new PrefixInputConnection(super.onCreateInputConnection(outAttrs));
    }

}

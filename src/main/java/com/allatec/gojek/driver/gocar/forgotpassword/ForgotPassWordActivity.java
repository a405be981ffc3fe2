/*
 * Screen with two password fields where the user enters a new password and repeats it. Two
 * TextWatchers keep shared indicators in step: each field's tick or close icon, the visibility of
 * each eye toggle, and whether the save button is enabled. Save becomes enabled only when both
 * fields hold the same text of at least 8 characters. Each eye toggle changes its own icon first
 * and then calls updatePasswordVisibility, which reads that new icon to choose masked or visible
 * input, so the icon is the only record of a field's mode. The save button itself only reports in
 * a Snackbar whether the two fields match.
 */
package com.allatec.gojek.driver.gocar.forgotpassword;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.AbstractBaseActivity;

public class ForgotPassWordActivity extends AbstractBaseActivity {

    EditText password;
    EditText confirmPassword;
    ImageView passwordToggle, confirmPasswordToggle;
    Button saveButton;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Each tick view shows ic_tick or ic_close. Both watchers write to both views, so whichever
     * field was edited last decides their state.
     */
    ImageView passwordTick, confirmTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass_word);

        password = (EditText) findViewById(R.id.txt_pwd);
        confirmPassword = (EditText) findViewById(R.id.txt_confirm_pwd);
        passwordTick = (ImageView) findViewById(R.id.img_tick);
        confirmTick = (ImageView) findViewById(R.id.img_confirm_tick);
        passwordToggle = (ImageView) findViewById(R.id.img_pwd);
        confirmPasswordToggle = (ImageView) findViewById(R.id.img_confirm_pwd);
        saveButton = (Button) findViewById(R.id.btn_save);
        toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        // setSupportActionBar must run first; before it, getSupportActionBar has no toolbar to
        // return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(getString(R.string.string_create_pwd));

        // Changing the input type can move the cursor, so the selection is read before and
        // restored after. Both fields start masked this way.
        int startPos = password.getSelectionStart();
        int endPos = password.getSelectionEnd();
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        password.setSelection(startPos, endPos);

        int startPosRetype = confirmPassword.getSelectionStart();
        int endPosRetype = confirmPassword.getSelectionEnd();
        confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmPassword.setSelection(startPosRetype, endPosRetype);

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 21 the current icon is compared with the grey icon through
                // ContextCompat; from API 21 Context.getDrawable is used and the comparison is
                // against the black icon. Drawables loaded from the same resource share a
                // ConstantState, so equals tells which icon is showing.
                if (Build.VERSION.SDK_INT < 21) {
                    if (!passwordToggle.getDrawable().getConstantState().equals(ContextCompat.getDrawable(ForgotPassWordActivity.this.getApplicationContext(), R.drawable.ic_visibility_grey_900_24dp).getConstantState())) {
                        // The icon is set before updatePasswordVisibility runs because that method
                        // reads the new icon to pick the input type. Below API 21, grey means
                        // visible text.
                        passwordToggle.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                        updatePasswordVisibility(passwordToggle, password);
                    } else {
                        passwordToggle.setImageResource(R.drawable.ic_visibility_black_24px);
                        updatePasswordVisibility(passwordToggle, password);
                    }
                } else {
                    // From API 21 a black icon is swapped for grey, which updatePasswordVisibility
                    // treats as masked; otherwise black is set and the text becomes visible.
                    if (passwordToggle.getDrawable().getConstantState().equals(passwordToggle.getContext().getDrawable(R.drawable.ic_visibility_black_24px).getConstantState())) {
                        passwordToggle.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                        updatePasswordVisibility(passwordToggle, password);
                    } else {
                        passwordToggle.setImageResource(R.drawable.ic_visibility_black_24px);
                        updatePasswordVisibility(passwordToggle, password);
                    }
                }
            }
        });

        // Same icon flip as the password toggle, applied to the confirm field and its own icon.
        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < 21) {
                    if (!confirmPasswordToggle.getDrawable().getConstantState().equals(ContextCompat.getDrawable(ForgotPassWordActivity.this.getApplicationContext(), R.drawable.ic_visibility_grey_900_24dp).getConstantState())) {
                        confirmPasswordToggle.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                        updatePasswordVisibility(confirmPasswordToggle, confirmPassword);
                    } else {
                        confirmPasswordToggle.setImageResource(R.drawable.ic_visibility_black_24px);
                        updatePasswordVisibility(confirmPasswordToggle, confirmPassword);
                    }
                } else {
                    if (confirmPasswordToggle.getDrawable().getConstantState().equals(confirmPasswordToggle.getContext().getDrawable(R.drawable.ic_visibility_black_24px).getConstantState())) {
                        confirmPasswordToggle.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                        updatePasswordVisibility(confirmPasswordToggle, confirmPassword);
                    } else {
                        confirmPasswordToggle.setImageResource(R.drawable.ic_visibility_black_24px);
                        updatePasswordVisibility(confirmPasswordToggle, confirmPassword);
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shown while either field is empty. Otherwise an exact, case-sensitive
                // comparison picks which Snackbar appears.
                if (!TextUtils.isEmpty(confirmPassword.getText()) && !TextUtils.isEmpty(password.getText())) {
                    if (confirmPassword.getText().toString().equals(password.getText().toString())) {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Password fields match", Snackbar.LENGTH_SHORT);
                        // Both Snackbars use this same background colour; only the message
                        // differs.
                        snackbar.getView().setBackgroundColor(Color.parseColor("#761B27"));
                        snackbar.setActionTextColor(Color.WHITE);
                        snackbar.show();
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Password do not match", Snackbar.LENGTH_SHORT);
                        snackbar.getView().setBackgroundColor(Color.parseColor("#761B27"));
                        snackbar.setActionTextColor(Color.WHITE);
                        snackbar.show();
                    }
                }
            }
        });

        // Runs on every edit of the password field. onTextChanged handles the cleared case, and
        // afterTextChanged recomputes the toggle, the ticks and the save button from both fields.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the password hides its tick. If the confirm field still has text, its
                // icon becomes a close mark, but only the image changes and its visibility stays
                // as it was; if the confirm field is empty, its icon is hidden.
                if (s.length() == 0) {
                    if (!TextUtils.isEmpty(confirmPassword.getText())) {
                        confirmTick.setImageResource(R.drawable.ic_close);
                    } else {
                        confirmTick.setVisibility(View.GONE);
                    }
                    passwordTick.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field hides its eye toggle, and any text shows it.
                if (TextUtils.isEmpty(s)) {
                    passwordToggle.setVisibility(View.GONE);
                } else {
                    if (s.length() > 0) {

                        String pass = null;
                        passwordToggle.setVisibility(View.VISIBLE);

                        // More than 7 means at least 8 characters. 'abcdefg' (7) falls to the else
                        // branch and disables save; 'abcdefgh' (8) shows the password tick and
                        // goes on to compare with the confirm field.
                        if (s.length() > 7) {
                            passwordTick.setVisibility(View.VISIBLE);
                            // If the confirm field is empty, only the password tick is shown and
                            // the save button keeps whatever state earlier edits left.
                            if (!TextUtils.isEmpty(confirmPassword.getText())) {
                                pass = confirmPassword.getText().toString();
                                if (!TextUtils.isEmpty(confirmPassword.getText().toString())) {
                                    // Example: password and confirm both 'abcdefgh' give two ticks
                                    // and enable save with the selector background. Confirm
                                    // 'abcdefgx' gives a close mark and disables save with the
                                    // disabled colour.
                                    if (s.toString().equals(pass)) {
                                        passwordTick.setVisibility(View.VISIBLE);
                                        confirmTick.setVisibility(View.VISIBLE);
                                        confirmTick.setImageResource(R.drawable.ic_tick);
                                        saveButton.setEnabled(true);
                                        // View.setBackground exists only from API 16; older
                                        // versions use setBackgroundDrawable.
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            saveButton.setBackground(ContextCompat.getDrawable(ForgotPassWordActivity.this, R.drawable.drawable_daftar_selector));
                                        } else {
                                            saveButton.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPassWordActivity.this, R.drawable.drawable_daftar_selector));
                                        }
                                    } else {
                                        passwordTick.setVisibility(View.VISIBLE);
                                        confirmTick.setVisibility(View.VISIBLE);
                                        confirmTick.setImageResource(R.drawable.ic_close);
                                        saveButton.setEnabled(false);
                                        saveButton.setBackgroundColor(ContextCompat.getColor(ForgotPassWordActivity.this, R.color.color_disabled_button));
                                    }
                                }
                            }
                        } else {
                            // A password under 8 characters disables save whatever the confirm
                            // field holds; the tick icons keep the state set by earlier edits.
                            saveButton.setEnabled(false);
                            saveButton.setBackgroundColor(ContextCompat.getColor(ForgotPassWordActivity.this, R.color.color_disabled_button));
                        }
                    } else {
                        saveButton.setEnabled(false);
                        passwordToggle.setVisibility(View.VISIBLE);
                        passwordTick.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(confirmPassword.getText().toString())) {
                            confirmTick.setVisibility(View.VISIBLE);
                            confirmTick.setImageResource(R.drawable.ic_close);
                        } else {
                            confirmTick.setVisibility(View.GONE);
                            passwordTick.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Mirrors the password watcher from the confirm field's side, recomputing the same ticks
        // and save button state.
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the confirm field hides only its own icon; the password tick is left
                // alone.
                if (s.length() == 0) {
                    confirmTick.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    confirmPasswordToggle.setVisibility(View.GONE);
                } else {
                    if (s.length() > 0) {
                        String pass = null;
                        confirmPasswordToggle.setVisibility(View.VISIBLE);

                        // The length check applies to the confirm text, and the password only has
                        // to be non-empty. A match still implies the password has at least 8
                        // characters too.
                        if (s.length() > 7) {
                            if (!TextUtils.isEmpty(password.getText())) {
                                pass = password.getText().toString();
                                // A match enables save and shows both ticks. A mismatch shows the
                                // close mark and calls setEnabled(false) without changing the
                                // button background.
                                if (s.toString().equals(pass)) {
                                    saveButton.setEnabled(true);
                                    passwordTick.setVisibility(View.VISIBLE);
                                    confirmTick.setVisibility(View.VISIBLE);
                                    confirmTick.setImageResource(R.drawable.ic_tick);
                                    if (Build.VERSION.SDK_INT >= 16) {
                                        saveButton.setBackground(ContextCompat.getDrawable(ForgotPassWordActivity.this, R.drawable.drawable_daftar_selector));
                                    } else {
                                        saveButton.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPassWordActivity.this, R.drawable.drawable_daftar_selector));
                                    }
                                } else {
                                    passwordTick.setVisibility(View.VISIBLE);
                                    confirmTick.setVisibility(View.VISIBLE);
                                    confirmTick.setImageResource(R.drawable.ic_close);
                                    saveButton.setEnabled(false);
                                }
                            }
                        } else {
                            // A confirm text of 1 to 7 characters always shows the close mark and
                            // disables save. The password tick here reflects only whether the
                            // password field has any text, not its length.
                            saveButton.setEnabled(false);
                            confirmTick.setVisibility(View.VISIBLE);
                            confirmTick.setImageResource(R.drawable.ic_close);
                            if (!TextUtils.isEmpty(password.getText().toString())) {
                                passwordTick.setVisibility(View.VISIBLE);
                            } else {
                                passwordTick.setVisibility(View.GONE);
                            }
                            saveButton.setBackgroundColor(ContextCompat.getColor(ForgotPassWordActivity.this, R.color.color_disabled_button));
                        }
                    } else {
                        confirmPasswordToggle.setVisibility(View.VISIBLE);
                        passwordTick.setVisibility(View.GONE);
                        confirmTick.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow (android.R.id.home) acts as back, and the call still falls
        // through to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets editText's input type from the icon currently on imageView and makes the toggle
     * visible. Below API 21 the grey icon means visible text; from API 21 the black icon does; any
     * other icon masks the text. The selection is saved and restored around each setInputType call
     * so the cursor does not jump.
     */
    final void updatePasswordVisibility(ImageView imageView, EditText editText) {
        imageView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < 21) {
            if (imageView.getDrawable().getConstantState().equals(ContextCompat.getDrawable(this.getApplicationContext(),
                    R.drawable.ic_visibility_grey_900_24dp).getConstantState())) {
                int startPos = editText.getSelectionStart();
                int endPos = editText.getSelectionEnd();
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                editText.setSelection(startPos, endPos);
            } else {
                int startPos = editText.getSelectionStart();
                int endPos = editText.getSelectionEnd();
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                editText.setSelection(startPos, endPos);
            }
        } else {
            if (imageView.getDrawable().getConstantState().equals(imageView.getContext().getDrawable(R.drawable.ic_visibility_black_24px).getConstantState())) {
                int startPos = editText.getSelectionStart();
                int endPos = editText.getSelectionEnd();
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                editText.setSelection(startPos, endPos);
            } else {
                int startPos = editText.getSelectionStart();
                int endPos = editText.getSelectionEnd();
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                editText.setSelection(startPos, endPos);
            }
        }
    }
}

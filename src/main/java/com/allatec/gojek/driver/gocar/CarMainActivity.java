/*
 * Phone-and-password entry screen: onCreate inflates the layout, installs the toolbar as the
 * support action bar, looks up the inputs and buttons, then wires three click listeners. The entry
 * button requires both fields to be non-blank and shows a Snackbar for the first one that is
 * blank. When both pass, it opens ForgotPassWordActivity and finishes this activity. The list
 * button opens ToggleActivity, and the forgot-password text opens ForgotPassWordActivity while
 * keeping this screen.
 */
package com.allatec.gojek.driver.gocar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.forgotpassword.ForgotPassWordActivity;

/**
 * GoCar main activity
 */
public class CarMainActivity extends AbstractBaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Read afresh by the entry button's listener on every click, so the check always sees the
     * current text.
     */
    EditText phoneInput, passwordInput;
    private Button entryButton;
    private TextView forgotPasswordText;
    private Button listButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before every findViewById below, otherwise they return null and the later
        // setText or setOnClickListener calls throw.
        setContentView(R.layout.activity_car_main);
        toolbar = findViewById(R.id.layout_toolbar);
        // Available because the base class is an AppCompatActivity; the toolbar comes from the
        // layout inflated above.
        setSupportActionBar(toolbar);

        toolbarTitle = findViewById(R.id.toolbar_title);

        phoneInput = findViewById(R.id.txt_phone_no);
        passwordInput = findViewById(R.id.txt_passwoard);
        entryButton = findViewById(R.id.btn_entry);
        forgotPasswordText = findViewById(R.id.txt_forgor_pwd);

        listButton = findViewById(R.id.btn_list);

        toolbarTitle.setText(getString(R.string.string_entry));
        // The logo goes in the left slot of the left, top, right, bottom order; the zeros leave
        // the other sides empty.
        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toolbar_logo, 0, 0, 0);
        // Gap in pixels between the logo and the title text.
        toolbarTitle.setCompoundDrawablePadding(19);

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // No finish here, so this screen stays underneath and Back returns to it.
                startActivity(new Intent(CarMainActivity.this, ToggleActivity.class));
            }
        });

        //button behaviour when click on LOGIN BUTTON
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Starts true and is cleared by whichever check fails; the else-if means at most
                // one check fails per click.
                boolean validate = true;
                // Trimming makes whitespace-only input count as empty; for example, phone "  "
                // shows the phone error and the password is not checked at all.
                if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    validate = false;
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.content),
                                    getString(R.string.error_phone), Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    // The colour string must be a valid #RRGGBB value, or parseColor throws.
                    sbView.setBackgroundColor(Color.parseColor("#761B27"));
                    snackbar.setActionTextColor(Color.WHITE);
                    snackbar.show();
                } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    validate = false;
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_password), Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#761B27"));
                    snackbar.setActionTextColor(Color.WHITE);
                    snackbar.show();
                }

                if (validate) {
                    // Both fields are non-blank at this point; finishing removes this screen so
                    // Back from the next one does not return here.
                    startActivity(new Intent(CarMainActivity.this, ForgotPassWordActivity.class));
                    CarMainActivity.this.finish();
                }
            }
        });

        // listener when click forgot pwd
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Unlike the entry path, this screen is not finished, so Back comes back to it.
                startActivity(new Intent(CarMainActivity.this, ForgotPassWordActivity.class));
            }
        });

    }
}

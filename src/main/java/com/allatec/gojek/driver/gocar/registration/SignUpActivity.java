/*
 * Collects sign-up details in a form and moves on to BankActivity once they pass validation.
 * onCreate binds the toolbar and the input fields, then attaches two triggers: the continue button
 * and the Done action on the invite code field. Both triggers run validateInput and, on success,
 * show a confirmation Snackbar and start BankActivity. validateInput reads the fields directly,
 * reports only the first rule that fails, and returns whether all rules passed.
 */
package com.allatec.gojek.driver.gocar.registration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.AbstractBaseActivity;

public class SignUpActivity extends AbstractBaseActivity{

    private Toolbar toolbar;
    private Button continueButton;
    private TextView toolbarTitle;
    private EditText inviteCodeField;
    /**
     * validateInput reads these four fields on every run, so they must be bound in onCreate before
     * either trigger can fire.
     */
    EditText nameField;
    EditText emailField;
    EditText passwordField;
    EditText phoneField;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        toolbar = (Toolbar)findViewById(R.id.layout_toolbar);
        // The toolbar becomes the support action bar here, so the two getSupportActionBar calls
        // below configure this toolbar.
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nameField = (EditText) findViewById(R.id.txt_full_name);
        emailField = (EditText)findViewById(R.id.txt_email);
        inviteCodeField = (EditText)findViewById(R.id.txt_invite_code);
        passwordField = (EditText)findViewById(R.id.txt_pwd);
        phoneField = (EditText)findViewById(R.id.txt_phone_no);
        continueButton = (Button)findViewById(R.id.btn_continue);

        toolbarTitle.setText(getString(R.string.string_daftar));

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput already shows its own error on failure, so this branch only
                // handles success. The activity is not finished, so going back returns to this
                // form with its input intact.
                if(validateInput()){
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.content), "Login Successfull", Snackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
                    snackbar.setActionTextColor(Color.WHITE);
                    snackbar.show();
                    Intent bankIntent = new Intent(SignUpActivity.this, BankActivity.class);
                    startActivity(bankIntent);
                }
            }
        });

        inviteCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action runs validation; other editor actions fall through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(validateInput()){
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.content), "Login Successfull", Snackbar.LENGTH_SHORT);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
                        snackbar.setActionTextColor(Color.WHITE);
                        snackbar.show();
                        Intent bankIntent = new Intent(SignUpActivity.this, BankActivity.class);
                        startActivity(bankIntent);
                    }
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs, even after a successful validation has started
                // BankActivity.
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, but it is the only case, so control simply reaches the super
        // call, which also receives the item.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs as one else-if chain in a fixed order: emptiness of name, phone, password and email,
     * then phone length, password length and email format. Only the first failing rule shows a
     * message. Values are trimmed first, so a field holding only spaces counts as empty. The
     * invite code is never checked.
     */
    private boolean validateInput(){
        boolean bool = true;
        if(TextUtils.isEmpty(nameField.getText().toString().trim())){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_name), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        } else if(TextUtils.isEmpty(phoneField.getText().toString().trim())){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_phone), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        } else if(TextUtils.isEmpty(passwordField.getText().toString().trim())){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_password), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        }  else if(TextUtils.isEmpty(emailField.getText().toString().trim())){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_email), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        } else if(phoneField.getText().toString().trim().length()<10){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_phone_min_length), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        } else if(passwordField.getText().toString().trim().length()<8){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_password_min), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        } else if(!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.content), getString(R.string.error_invalid_email), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#761B27"));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            bool = false;
        }
        // bool starts true and only a failing branch clears it, so true means every rule passed.
        return bool;
    }

}

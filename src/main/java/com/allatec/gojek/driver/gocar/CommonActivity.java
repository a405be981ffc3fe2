/*
 * Menu screen: onCreate inflates activity_common, then looks up seven buttons and gives each a
 * listener that starts one activity through an explicit Intent. The targets are
 * ForgotPassWordActivity, ToggleActivity, ProfileActivity, TakePictureActivity and SignUpActivity,
 * plus CarMainActivity, which two buttons open. The activity never finishes itself, so it stays
 * beneath whatever it launched and Back returns to it. It extends the plain framework Activity,
 * not AbstractBaseActivity.
 */
package com.allatec.gojek.driver.gocar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.camera.TakePictureActivity;
import com.allatec.gojek.driver.gocar.forgotpassword.ForgotPassWordActivity;
import com.allatec.gojek.driver.gocar.profile.ProfileActivity;
import com.allatec.gojek.driver.gocar.registration.SignUpActivity;

/**
 * Menu of buttons that open the app's screens
 */
public class CommonActivity extends Activity {

    /**
     * Each button is held in a field but used only inside onCreate to attach its listener.
     */
    private Button passwordButton;
    private Button toggleButton;
    private Button loginButton;
    private Button profileButton;
    private Button snapButton;
    private Button endorButton;
    private Button signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below; each id has to exist in this layout, or the lookup
        // gives null and setOnClickListener throws.
        setContentView(R.layout.activity_common);

        // The cast throws ClassCastException if the id names a view that is not a Button.
        passwordButton = (Button) findViewById(R.id.password);
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(CommonActivity.this, ForgotPassWordActivity.class));
            }
        });


        toggleButton = (Button) findViewById(R.id.toogle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(CommonActivity.this, ToggleActivity.class));
            }
        });

        loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // No intent flags are set, so how repeated launches stack depends on
                // CarMainActivity's declared launch mode.
                startActivity(new Intent(CommonActivity.this, CarMainActivity.class));
            }
        });

        profileButton = (Button) findViewById(R.id.profile);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(CommonActivity.this, ProfileActivity.class));
            }
        });

        snapButton = (Button) findViewById(R.id.snap);
        snapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Uses startActivity, not a result request, so nothing comes back to this menu.
                startActivity(new Intent(CommonActivity.this, TakePictureActivity.class));
            }
        });

        endorButton = (Button) findViewById(R.id.endor);
        endorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens the same CarMainActivity as the login button above.
                startActivity(new Intent(CommonActivity.this, CarMainActivity.class));
            }
        });

        signUpButton = (Button) findViewById(R.id.sign_up);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Like every other button here, it passes no extras; the target starts with an
                // empty intent.
                startActivity(new Intent(CommonActivity.this, SignUpActivity.class));
            }
        });

    }


}

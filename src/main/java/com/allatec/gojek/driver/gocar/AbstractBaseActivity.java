/*
 * Base activity that CarMainActivity extends; its onCreate only forwards to AppCompatActivity's,
 * adding nothing.
 */
package com.allatec.gojek.driver.gocar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class AbstractBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}

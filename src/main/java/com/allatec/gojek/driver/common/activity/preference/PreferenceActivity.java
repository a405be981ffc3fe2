/*
 * Opens a settings screen whose whole content is AppPreferenceFragment.
 */
package com.allatec.gojek.driver.common.activity.preference;

import android.app.Activity;
import android.os.Bundle;

import app.driver.AppPreferenceFragment;

public class PreferenceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display the fragment as the main content.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AppPreferenceFragment()).commit();
        }
    }

}

package app.driver;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.allatec.gojek.driver.R;

/**
 * Notification settings shown by PreferenceActivity; the keys are read from the default
 * preferences by NewBidCommand and NewJobCommand.
 */
public class AppPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_screen);
    }
}

/*
 * Persists the auto-bid switch state. Each toggle rebuilds the auto setting from the new on/off
 * flag and the price range already stored, then writes it back as JSON.
 */
package com.allatec.gojek.driver.gocar;

import android.widget.CompoundButton;

import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.SettingAutoModel;

import app.driver.PreferencesStore;

final class AutoBidSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    private GoCarMainActivity activity;

    AutoBidSwitchListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Reads the stored setting first so that its price range carries over unchanged into the
        // new model.
        activity.currentAutoSetting = activity.driverPrefs.getSettingAuto();
        activity.savedAutoSetting = new SettingAutoModel(checked, activity.currentAutoSetting.getPriceRange());
        PreferencesStore preferenceHelper = activity.driverPrefs;
        String json = GsonFactory.convertToJson(activity.savedAutoSetting);
        // apply commits the edit asynchronously, so the call returns before the JSON is written to
        // disk.
        preferenceHelper.editor.putString("setting_auto", json);
        preferenceHelper.editor.apply();
    }
}

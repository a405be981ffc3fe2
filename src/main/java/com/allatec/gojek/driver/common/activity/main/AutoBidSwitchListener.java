/*
 * Saves the auto-bid switch state whenever the driver toggles it, keeping the stored price range
 * and replacing only the enabled flag.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.widget.CompoundButton;

import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.SettingAutoModel;

final class AutoBidSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	AutoBidSwitchListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Re-reads the saved setting instead of using the activity's field, so the price range
		// comes from storage; the new value goes into settingAutoModelCopy while settingAutoModel
		// keeps the stored one.
		this.activity.settingAutoModel = this.activity.driverPrefs.getSettingAuto();
		this.activity.settingAutoModelCopy = new SettingAutoModel(isChecked, this.activity.settingAutoModel.getPriceRange());
		// Stored as JSON under "setting_auto"; apply writes in the background, so the switch
		// handler does not wait on disk.
		this.activity.driverPrefs.editor.putString("setting_auto", GsonFactory.convertToJson(this.activity.settingAutoModelCopy));
		this.activity.driverPrefs.editor.apply();
	}
}

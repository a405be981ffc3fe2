/*
 * Processes a sin-bin push. All the work happens in init. The message is parsed, stored as JSON
 * under the sinbin_command preference, shown as a vibrating notification with its title and
 * message, and announced with a SinBinEvent(true). The preference is written before the
 * notification and the event, so code reacting to either can already read the stored message.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.vo.SinBinVO;

import app.driver.EventBus;
import app.driver.PreferencesStore;
import app.driver.SinBinConverter;
import app.driver.SinBinEvent;

public class SinbinCommand extends GCMCommand {
	private Context context;
	private PreferencesStore sessionManager;
	private SinBinConverter sinBinMessageVOConverter;
	private JobNotification jobNotification;
	private SinBinVO sinBinVO;
	
	@Override
	public void execute(Context context, String messageType, String json) {
		this.init(context, json);
	}
	
	private void init(Context context, String json) {
		this.context = context;
		this.sessionManager = new PreferencesStore(context);
		
		this.sinBinMessageVOConverter = new SinBinConverter(json);
		this.sinBinVO = this.sinBinMessageVOConverter.getModel();
		String sinBinJson = GsonFactory.convertToJson(this.sinBinVO);
		// apply writes asynchronously, but the in-memory preference value is already updated when
		// the event is posted.
		this.sessionManager.editor.putString("sinbin_command", sinBinJson);
		this.sessionManager.editor.apply();
		this.showNotification();
	}
	
	private void showNotification() {
		// "car" opens GoCarMainActivity and every other value opens MainActivity. No login check
		// is made here, unlike reward notifications.
		String vehicleType = this.sessionManager.preferences.getString("vehicle_type", "");

		Class<?> homeActivity = MainActivity.class;
		
		if (vehicleType.equals("car")) {
			homeActivity = GoCarMainActivity.class;
		}
		
		this.jobNotification = new JobNotification(this.context, 30, 18, homeActivity, null);
		this.jobNotification.setUseVibrate(true);
		this.jobNotification.showNotification(this.sinBinVO.getTitle(), this.sinBinVO.getMessage());
		// Posted without a try block, so an exception from the bus propagates out of execute.
		EventBus.post(new SinBinEvent(true));
	}
}

/*
 * Handles general text messages. It parses the content into a MessageVO, then decides whether to
 * show a system notification. A message whose title carries the top-up marker is saved to
 * preferences and gets no notification. Any other message is notified only while the driver state
 * is AVAILABLE. Either way, the message is then broadcast in-process as JSON under COMMON_MESSAGE.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.CustomerGoPay;
import com.allatec.gojek.driver.model.vo.MessageVO;

import app.driver.CommonMessageVoConverter;
import app.driver.PreferencesStore;

public class CommonMessageCommand extends GCMCommand {
    private static final String TAG = CommonMessageCommand.class.getSimpleName();

    private Context mContext;
    private CommonMessageVoConverter commonMessageVoConverter;
    private PreferencesStore sessionManager;
    private JobNotification jobNotification;

    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        init(context, content);

        // This depends on init having built the converter from the raw content of this call.
        MessageVO messageVO = commonMessageVoConverter.getModel();
        if (messageVO == null) {
            Log.e(TAG, "failed to read common message");
            return;
        }

        // The id 0 is passed on as the message_id extra of the local broadcast.
        showNotification(messageVO, 0);
    }

    private void init(Context context, String content) {
        this.mContext = context;
        commonMessageVoConverter = new CommonMessageVoConverter(content);
        sessionManager = new PreferencesStore(context);
    }

    protected void showNotification(MessageVO messageVO, int id) {

        Bundle bundle = new Bundle();
        bundle.putString("menu_key", "message");

        // This check runs first because it also has a side effect: for top-up messages it stores
        // the message in preferences.
        boolean isCustomerGopay = chekIsCustomerGopay(messageVO);

        Class mainActivity;
        String vehicle_type = sessionManager.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car"))
            mainActivity = GoCarMainActivity.class;
        else
            mainActivity = MainActivity.class;

        if(!isCustomerGopay){
            // The driver state is stored as an ordinal int and used as an index into
            // DriverState.values(), so the stored value must be a valid ordinal. When the key is
            // missing, PreferencesStore.DEFAULT_DRIVER_STATE is used.
            DriverState driverState = DriverState.values()[sessionManager.preferences.getInt("driver_state",
                    PreferencesStore.DEFAULT_DRIVER_STATE)];
            if (driverState.equals(DriverState.AVAILABLE)){
                jobNotification = new JobNotification(mContext, 31, 19, mainActivity, bundle);
                jobNotification.showNotification(messageVO.getTitle(), messageVO.getMessage());
            }
        }

        // The broadcast is sent whether or not a notification was shown, so in-app listeners
        // receive every message that parsed.
        String contentMessage = GsonFactory.convertToJson(messageVO);
        sendBroacastMessage(mContext, contentMessage, "COMMON_MESSAGE", id);
    }

    /**
     * LocalBroadcastManager delivers only inside this app's process, to receivers registered for
     * the PUSH_RECEIVER action. The payload travels in the push_message, message_type and
     * message_id extras.
     */
    public void sendBroacastMessage(Context context, String pushMessage, String messageType, int id) {
        Intent pushReceiverIntent = new Intent("com.allatec.gojek.driver.PUSH_RECEIVER");
        pushReceiverIntent.putExtra("push_message", pushMessage);
        pushReceiverIntent.putExtra("message_type", messageType);
        pushReceiverIntent.putExtra("message_id", id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(pushReceiverIntent);
    }

    /**
     * The title test is a case-sensitive substring match, and it dereferences the title, so the
     * title must be non-null. On a match, the stored customer_gopay JSON is replaced with this
     * message, with show set to false, and the method returns true so no system notification is
     * shown.
     */
    private boolean chekIsCustomerGopay(MessageVO messageVO) {
        if (messageVO.getTitle().contains("TOP UP GO-PAY")) {
            if (messageVO != null) {
                CustomerGoPay customerGoPay = new CustomerGoPay();
                customerGoPay.setTitle(messageVO.getTitle());
                customerGoPay.setMessage(messageVO.getMessage());
                customerGoPay.setShow(false);
                String customerGoPayJson = GsonFactory.convertToJson(customerGoPay);
                sessionManager.editor.putString("customer_gopay", customerGoPayJson);
                sessionManager.editor.apply();
            }
            return true;
        } else {
            return false;
        }
    }
}

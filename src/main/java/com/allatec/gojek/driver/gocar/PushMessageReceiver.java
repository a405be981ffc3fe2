/*
 * Reacts to push broadcasts by message type. A common message is parsed from JSON and shown as a
 * title-and-text dialog. An order award passes the raw payload to the award dialog. A forced
 * sign-out finishes the activity, and other types are ignored.
 */
package com.allatec.gojek.driver.gocar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.vo.MessageVO;

import app.driver.ConfirmDialog;

final class PushMessageReceiver extends BroadcastReceiver
{
    private GoCarMainActivity activity;

    PushMessageReceiver(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        final String push_message = intent.getStringExtra("push_message");
        String messageType = intent.getStringExtra("message_type");
        // Type names are compared ignoring case, so "order_award" is handled the same as
        // "ORDER_AWARD".
        if(messageType.equalsIgnoreCase("ORDER_AWARD") || messageType.equalsIgnoreCase("COMMON_MESSAGE"))
        {
            if(messageType.equalsIgnoreCase("COMMON_MESSAGE"))
            {
                // Only this branch parses the payload; the award branch passes the unparsed JSON
                // string on.
                MessageVO message = GsonFactory.convertToObject(MessageVO.class, push_message);
                intent.getIntExtra("message_id", 0);
                ConfirmDialog.showMessageDialog(activity, message.getTitle(), message.getMessage());
                return;
            } else
            if(messageType.equalsIgnoreCase("ORDER_AWARD"))
            {
                ConfirmDialog.showAwardDialog(activity, push_message);
                return;
            }
        } else
        if(messageType.equalsIgnoreCase("FORCE_SIGNOUT"))
        {
            // Only the activity is closed here; this receiver does no preference or service
            // cleanup.
            activity.finish();
        }
    }
}

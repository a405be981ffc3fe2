/*
 * A full-screen stack of in-app messages that the driver swipes through as cards. onCreate loads
 * the queued messages from InAppMessageDao into a list behind an InAppMessageAdapter on the
 * CardStackView, then cancels the in-app notification. While registered with EventBus, new in-app
 * message events are appended to that same list and shown. A job event carrying a job id closes
 * the screen. The back key only shows a toast and does not close it.
 */
package com.allatec.gojek.driver.common.activity.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;
import com.allatec.gojek.driver.util.cardStackView.CardStackView;
import com.allatec.gojek.driver.util.cardStackView.SwipeTouchListener;

import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.InAppMessageAdapter;
import app.driver.InAppMessageDao;
import app.driver.InAppMessageEvent;
import app.driver.NotificationIds;
import app.driver.Subscribe;

import java.util.ArrayList;

public class InAppMessageQueueActivity extends Activity {

    private NotificationManager notificationManager;
    public InAppMessageDao queueManager;
    /**
     * Public because TopCardRemovalListener removes the top card through it.
     */
    public CardStackView cardStackView;
    private InAppMessageAdapter adapter;
    public ArrayList messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queueManager = InAppMessageDao.getInstance(this);

        setContentView(R.layout.in_app_message_queue_activity);

        getActionBar().setTitle(getString(R.string.string_new_messages));
        getActionBar().setDisplayHomeAsUpEnabled(false);

        messages = new ArrayList();
        messages = queueManager.getAll();
        adapter = new InAppMessageAdapter(this, messages);
        this.cardStackView = (CardStackView) findViewById(R.id.stackview_in_app_message);
        this.cardStackView.setOrientation(SwipeTouchListener.Orientation.Horizontal);
        this.cardStackView.setAdapter(adapter);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag and the id together identify the notification, and both must match the values
        // used when it was posted.
        notificationManager.cancel("inAppMessage", NotificationIds.InAppNotification.id.intValue());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen.
        android.widget.Toast.makeText(this, getString(R.string.string_read_messages), android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with EventBus on every resume (a repeat registration is ignored) and
        // unregistered at destroy, so a job that arrives while paused still closes this screen.
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveMixpanelInAppMessage(InAppMessageEvent inAppMessageEvent) {
        if (inAppMessageEvent != null) {
            InAppMessageDataVO inAppMessageDataVO = inAppMessageEvent.message;
            // Appends to the list that was handed to the adapter, then notifies the adapter so the
            // new card shows up.
            messages.add(inAppMessageDataVO);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onJobMessage(JobMessageEvent config) {
        // Only events with a job id close the screen; a null event or one without a job id is
        // ignored.
        if (config != null && config.jobId != null) {
            finish();
        }
    }
}

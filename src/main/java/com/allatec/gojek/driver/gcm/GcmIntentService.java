/*
 * Handles incoming push messages from Google Cloud Messaging on a worker thread and turns them
 * into stored data, server confirmations, analytics events and notifications. onHandleIntent
 * checks two stored flags; when both are set, executeMessage routes the payload. A message with a
 * url and mp_message is parsed for an id, saved through InAppMessageDao, confirmed to the server,
 * tracked in Mixpanel and shown as a grouped notification. A message with zendesk_message becomes
 * a notification that deep-links into the support ticket, and any other message goes to
 * GCMCommand, ErrorCommand or CommonMessageCommand. onCreate must run first so that sessionManager
 * exists, and it sets up the API client only when IS_ACTIVE is true.
 */
package com.allatec.gojek.driver.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.message.InAppMessageQueueActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.InAppMessageAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.gcm.command.CommonMessageCommand;
import com.allatec.gojek.driver.common.gcm.command.ErrorCommand;
import com.allatec.gojek.driver.common.gcm.command.GCMCommand;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.DeliveredConfirmationRequest;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;
import com.zendesk.sdk.deeplinking.ZendeskDeepLinking;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import app.driver.ApiClientFactory;
import app.driver.DeviceUtils;
import app.driver.EventBus;
import app.driver.InAppMessageDao;
import app.driver.InAppMessageEvent;
import app.driver.MixpanelTracker;
import app.driver.NotificationIds;
import app.driver.PreferencesStore;
import app.driver.ZendeskMessageEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getSimpleName();

    /**
     * Filled from the application-wide factory in initializeRetrofit, so every instance of this
     * service shares one client.
     */
    ApiClientFactory retrofitClient = null;
    InAppMessageAPI inAppMessageAPI;
    InAppMessageDao inAppMessageDao;
    /**
     * Extras of the message being handled, kept so sendInAppMessage gets the same url and
     * mp_message values that were checked.
     */
    private Bundle mixpanelBundle;

    private PreferencesStore sessionManager;

    /**
     * Fixed request code for the Zendesk PendingIntent. Because it never changes,
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent instead of adding a new
     * one.
     */
    private static int zendeskRequestCode = 1994;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private static final String PARAM_URL = "url";
    private static final String PARAM_MESSAGE = "mp_message";
    private static final String PARAM_WAKELOCK = "android.support.content.wakelockid";
    private static final String PARAM_FORWARD = "forward";
    private static final String PARAM_TITLE = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before onHandleIntent runs, because every later step reads its flags and profile
        // values.
        sessionManager = new PreferencesStore(this);

        boolean isActive = sessionManager.preferences.getBoolean("IS_ACTIVE", Boolean.FALSE);

        // When IS_ACTIVE is false, initializeRetrofit is skipped, so inAppMessageAPI and
        // retrofitClient stay null for the lifetime of this instance.
        if (isActive) {
            initializeRetrofit();
        }
    }

    /**
     * Reuses or creates the shared ApiClientFactory on the application object. It calls
     * initServices only when inAppMessageApi is still null, so the service objects are built once
     * per process and then shared.
     */
    protected void initializeRetrofit() {
        GojekApplication app = (GojekApplication) getApplicationContext();
        if (app.driverClientFactory == null) {
            app.driverClientFactory = new ApiClientFactory();
        }
        retrofitClient = app.driverClientFactory;

        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.inAppMessageApi == null) {
            application.initServices();
        }

        inAppMessageAPI = application.inAppMessageApi;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "You have got a message " + intent.getExtras().toString());

        // Messages are acted on only when both received_job_status and is_logon are true;
        // otherwise the intent is dropped without processing.
        Boolean isReceivedJobStatus = sessionManager.preferences.getBoolean("received_job_status", Boolean.FALSE);
        Boolean isLogon = sessionManager.preferences.getBoolean("is_logon", Boolean.FALSE);

        inAppMessageDao = InAppMessageDao.getInstance(this);

        if (isReceivedJobStatus && isLogon) {
            executeMessage(this, intent);
        }

        // Reached whether or not the message was processed, so the receiver that started this
        // wakeful intent is always told it has finished.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Chooses the handler from the message type. A null type ends processing quietly.
     */
    private void executeMessage(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);
        if (messageType == null) {
            return;
        }

        if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
            String message = intent.getExtras().getString("message");

            mixpanelBundle = intent.getExtras();
            // Checks are ordered: url plus mp_message wins over zendesk_message, and only a
            // payload with neither falls through to GCMCommand with the message extra.
            if (mixpanelBundle.containsKey(PARAM_URL) && mixpanelBundle.containsKey(PARAM_MESSAGE)) {
                sendInAppMessage(context, mixpanelBundle.getString(PARAM_URL), mixpanelBundle.getString(PARAM_MESSAGE));
            } else if (intent.getExtras().containsKey("zendesk_message")) {
                processZendeskMessage(
                    context,
                    intent.getExtras().getString("zendesk_message"),
                    intent.getExtras().getString("zendesk_ticket_id")
                );
            } else {
                GCMCommand.processMessage(context, message);
            }

            sessionManager = new PreferencesStore(this);

            sessionManager.preferences.getString("gcm_registration_id", null);
        } else if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_DELETED) ||
                messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR)
                ) {
            // Deleted-message and send-error notices share one error handler. The payload argument
            // is null because these types carry no message body.
            new ErrorCommand().execute(context, messageType, null);
        } else {
            // Any other non-null type is passed to the generic command with no payload.
            new CommonMessageCommand().execute(context, messageType, null);
        }
    }

    /**
     * Runs the in-app message flow: parse the id from the URL, skip it if already stored, save it,
     * confirm delivery, track it, then notify. Each later step runs only if the earlier ones
     * succeeded.
     */
    public void sendInAppMessage(final Context context, String url, String messageBody) {

        // The tapped notification opens MainActivity with the url and forward=inAppMessage, which
        // tells the activity what to show.
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra(PARAM_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(PARAM_FORWARD, "inAppMessage");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Builds the back stack from InAppMessageQueueActivity's declared parents, so pressing
        // Back after the notification opens leads into the app's own screens.
        stackBuilder.addParentStack(InAppMessageQueueActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // Takes the second path segment of the URL. For a path such as /messages/42/view, the
            // leading slash is removed, the rest is split into messages, 42 and view, and 42 is
            // returned.
            String messageId = parseUrlForMessageIdStaging(url);

            // A message id that is already stored is treated as a repeat delivery, and the method
            // returns before confirming, tracking or notifying again.
            InAppMessageDataVO saveMsg = inAppMessageDao.getByMessageId(messageId);

            //do nothing
            if (saveMsg != null) {
                return ;
            }

            // saveInAppMessageToDb returns -1 when the DAO insert or update fails. In that case
            // nothing is confirmed or shown.
            int saveInAppMessageResult = saveInAppMessageToDb(messageId, messageBody);

            if (saveInAppMessageResult == -1) {
                return ;
            }

            // The message body is sent as the subject of the confirmation, and the id is parsed
            // from the URL a second time.
            postInAppMessageDeliveredConfirmation(sessionManager.getUserId(), parseUrlForMessageIdStaging(url), messageBody);

            //track event to mixpanel for driver already get inappmessage event or not
            trackInAppMessageEvent(messageId);

            // All in-app notifications share the group name inAppMessage, and the grouped
            // notification lists every stored message.
            showNotificationInGroup(messageBody, resultPendingIntent, "inAppMessage");

        } catch (Exception ex) {
            // Catches anything thrown by the steps above, such as a URL path with fewer than two
            // segments, and shows the exception message as a toast instead of crashing the
            // service.
            Toast.makeText(this, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Sends the delivery confirmation asynchronously through Retrofit. The success callback does
     * nothing, and a failure is only shown as a toast.
     */
    public void postInAppMessageDeliveredConfirmation(int driverId, String messageId, String titl) {
        DeliveredConfirmationRequest deliveredConfirmationRequest = new DeliveredConfirmationRequest();
        deliveredConfirmationRequest.setDriverId(driverId);
        deliveredConfirmationRequest.setMessageId(messageId);
        deliveredConfirmationRequest.setSubject(titl);

        //call rest method
        inAppMessageAPI.postDeliveredConfirmation(
                "",
                deliveredConfirmationRequest,
                new Callback<Response>() {
                    @Override
                    public void success(Response object, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast toast = Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
        );
    }

    /**
     * Inserts the message when the DAO finds no row for the new object's id, otherwise updates it.
     * Any DAO result other than -1 is reduced to 1; for example, an insert returning 5 gives 1.
     */
    public int saveInAppMessageToDb(String messageId, String message) {

        InAppMessageDataVO inAppMessageDataVO = new InAppMessageDataVO();
        inAppMessageDataVO.setMessageId(messageId);
        inAppMessageDataVO.setMessage(message);

        Log.d(InAppMessageDao.TAG, "prepare save InAppMessage data");
        Integer result;
        if (inAppMessageDao.getById(inAppMessageDataVO.getId()) == null) {
            Log.d(InAppMessageDao.TAG, "no find existing messageId " + inAppMessageDataVO.getId());
            Integer insertResult = inAppMessageDao.insert(inAppMessageDataVO);
            Log.e(InAppMessageDao.TAG, "result add new messageId " + inAppMessageDataVO.getId() + ", " + insertResult);
            if (insertResult == -1) {
                result = -1;
            } else {
                result = 1;
            }
        } else {
            Log.e(InAppMessageDao.TAG, "find existing messageId " + inAppMessageDataVO.getId());
            Integer updateResult = inAppMessageDao.update(inAppMessageDataVO);
            Log.e(InAppMessageDao.TAG, "result update existing messageId " + inAppMessageDataVO.getId() + ", " + updateResult);
            if (updateResult == -1) {
                result = -1;
            } else {
                result = 1;
            }
        }

        // An InAppMessageEvent is posted only after a successful write, so subscribers never hear
        // about a message that was not saved.
        if (result != -1) {
            EventBus.post(new InAppMessageEvent(inAppMessageDataVO));
            return 1;
        }

        return -1;
    }

    /**
     * Returns the second segment of the URL path, or the initial empty value if the URL is
     * malformed, because that exception is caught and only printed.
     */
    private String parseUrlForMessageId(String url) {
        String messageId = "";
        try {
            // replaceFirst strips the leading slash so that index 0 is the first real segment. A
            // path with only one segment makes index 1 throw ArrayIndexOutOfBoundsException, which
            // this catch does not handle.
            messageId = new URL(url).getPath().replaceFirst("/", "").split("/")[1];

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return messageId;
    }

    /**
     * Uses the same path parsing as parseUrlForMessageId. This is the variant sendInAppMessage
     * calls.
     */
    private String parseUrlForMessageIdStaging(String url) {
        String messageId = "";
        try {
            URL urls = new URL(url);
            String urlss = urls.getPath();

            messageId = new URL(url).getPath().replaceFirst("/", "").split("/")[1];
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return messageId;
    }

    /**
     * Handles a Zendesk comment push. If the Zendesk SDK refreshes an open ticket view, nothing
     * else happens. Otherwise a notification is shown, the unread counter goes up and subscribers
     * are told.
     */
    public void processZendeskMessage(Context context, String message, String ticketId) {

        Log.i(TAG, "get message content : "+message+" & ticketId : "+ticketId);

        Intent newIntent = getZendeskDeepLinkIntent(context, ticketId);
        // Wrapped as a broadcast PendingIntent because the Zendesk deep-link intent is handed to
        // getBroadcast here rather than to an activity launch.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(
                context,
                zendeskRequestCode,
                newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Built before this check so the intent is ready if a notification is needed. A true
        // result means the comments were refreshed in place, so no notification is shown and the
        // counter does not change.
        if (ZendeskDeepLinking.INSTANCE.refreshComments(ticketId)) {
            return;
        }

        showNotification(message, resultPendingIntent, zendeskRequestCode);

        // Adds one to the stored unread count, for example from 2 to 3. apply writes it
        // asynchronously, and the event posted next lets listeners read the new value.
        int unread = sessionManager.preferences.getInt("unread_zendesk_comment", 0);
        unread += 1;
        sessionManager.editor.putInt("unread_zendesk_comment", unread);
        sessionManager.editor.apply();

        EventBus.post(new ZendeskMessageEvent());
    }

    /**
     * Makes sure ZendeskConfig is set up, then asks the SDK for an intent that opens the given
     * ticket, with the right main activity as the back stack and fallback.
     */
    private Intent getZendeskDeepLinkIntent(Context context, String ticketId) {
        // init is called only when the SDK is not yet set up, so repeated pushes do not initialise
        // it again.
        if (!ZendeskConfig.INSTANCE.isInitialized()) {
            ZendeskConfig.INSTANCE.init(
                    context,
                    decodeString(new char[]{}).intern(),
                    "",
                    "ZENDESK_CLIENT_ID",
                    new ZendeskCallback() {
                        // After setup succeeds, the SDK gets an anonymous identity from the stored
                        // user_name and user_account, both defaulting to PARAM_TITLE.
                        @Override
                        public void onSuccess(Object o) {
                            Identity identity = new AnonymousIdentity.Builder()
                                    .withNameIdentifier(sessionManager.preferences.getString("user_name", PARAM_TITLE))
                                    .withEmailIdentifier(sessionManager.preferences.getString("user_account", PARAM_TITLE))
                                    .build();

                            ZendeskConfig.INSTANCE.setIdentity(identity);
                        }

                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.error_zendesk_init),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
            );
        }

        String vehicleType = sessionManager.preferences.getString("vehicle_type", "");

        Class mainActivity;
        // Any non-empty vehicle_type leads back to MainActivity, and an empty one leads to
        // GoCarMainActivity.
        if (!vehicleType.equals("")) {
            mainActivity = MainActivity.class;
        } else {
            mainActivity = GoCarMainActivity.class;
        }

        Intent mainIntent = new Intent(context, mainActivity);
        // The back-stack list holds only mainIntent, which is also passed as the last argument to
        // getRequestIntent.
        final ArrayList ntent = new ArrayList(Arrays.asList(mainIntent));

        return ZendeskDeepLinking.INSTANCE.getRequestIntent(
                context,
                ticketId,
                null,
                ntent,
                mainIntent
        );
    }

    /**
     * Sends an app-wide broadcast with the ZENDESK_MESSAGE action and a matching message_type
     * extra, for receivers registered for that action.
     */
    public void sendZendeskBroacastMessage(Context context) {
        final Intent intentReceived = new Intent("com.allatec.gojek.driver.ZENDESK_MESSAGE");
        intentReceived.putExtra("message_type", "ZENDESK_MESSAGE");

        context.sendBroadcast(intentReceived);
    }

    /**
     * Shows a single notification with sound, auto-cancel and a green light blinking 3000 ms on
     * and 3000 ms off. The requestCode argument does not affect the notification.
     */
    public void showNotification(String message, PendingIntent resultPendingIntent, int requestCode) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this.getApplicationContext());
        mNotifyBuilder.setSmallIcon(R.drawable.ic_gojek)
                .setContentTitle(PARAM_TITLE)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setVibrate(new long[]{})
                .setLights(Color.GREEN, 3000, 3000);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same tag and id as showNotificationInGroup, so a Zendesk notification and the
        // in-app summary replace each other rather than appearing side by side.
        mNotificationManager.notify("inAppMessage", NotificationIds.InAppNotification.id.intValue(), mNotifyBuilder.build());
    }

    /**
     * Builds one group-summary notification whose inbox style lists the text of every message
     * returned by inAppMessageDao.getAll, not just the newest one.
     */
    public void showNotificationInGroup(String message, PendingIntent resultPendingIntent, String group) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this.getApplicationContext());
        mNotifyBuilder.setSmallIcon(R.drawable.ic_gojek)
                .setGroup(group)
                .setContentTitle(PARAM_TITLE)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setVibrate(new long[]{})
                .setLights(Color.GREEN, 3000, 3000);


        List<InAppMessageDataVO> dataVOList = inAppMessageDao.getAll();

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();


        // Adds one line per stored message, in the order the DAO returns them.
        for(InAppMessageDataVO dataVO : dataVOList){
            inboxStyle.addLine(dataVO.getMessage());
        }

        // The summary begins with the count of stored messages; three rows, for example, give a
        // summary starting with 3.
        String notifText = dataVOList.size() + " pesan baru dari Ojekita";
        inboxStyle.setSummaryText(notifText);
        mNotifyBuilder.setStyle(inboxStyle);
        mNotifyBuilder.setGroupSummary(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify("inAppMessage", NotificationIds.InAppNotification.id.intValue(), mNotifyBuilder.build());
    }

    /**
     * Records that this device received the given in-app message. It sends an event named after
     * the message id, with driver and device properties, and updates the Mixpanel profile
     * identified by user_id.
     */
    public void trackInAppMessageEvent(String currentMessageId) {
        MixpanelTracker mixpanelTracker = MixpanelTracker.getInstance(this, PARAM_TITLE);

        JSONObject properties = new JSONObject();

        // Read once so the event property and the profile timestamp carry the same value.
        final long now = System.currentTimeMillis();

        try {
            properties.put("Name", sessionManager.preferences.getString("user_name", PARAM_TITLE));
            properties.put("Email", sessionManager.preferences.getString("user_account", PARAM_TITLE));
            properties.put("gcm_registration_id", sessionManager.preferences.getString("gcm_registration_id", PARAM_TITLE));
            properties.put("driverId", sessionManager.getUserId());
            properties.put("serviceArea", sessionManager.getServiceArea());
            properties.put("latestInAppMessageId", currentMessageId);
            properties.put("is_rooted", DeviceUtils.isDeviceRooted());
            properties.put("driverType", sessionManager.preferences.getString("driver_type", PARAM_TITLE));
            properties.put("inAppMessageTimestamp", now);

            String eventName = "In App Message - " + currentMessageId.toString() ;
            // The profile id is the stored integer user_id turned into a string, and it falls back
            // to 0 when no user_id is saved.
            mixpanelTracker.mixpanel.identify(Integer.valueOf(sessionManager.preferences.getInt("user_id", 0)).toString());
            mixpanelTracker.mixpanel.set("$latest_InAppMessage_Id", sessionManager.preferences.getString("latest_inappmessage_id", null).toString());
            mixpanelTracker.mixpanel.set("$inAppMessage_Timestamp", Long.valueOf(now));

            // The event is tracked after identify and the profile updates, so it is attached to
            // the same user.
            mixpanelTracker.track(eventName, properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // cipher key parts, in the order they are passed to decipher
    private static char keyPartA = '\ueaf0';
    private static char keyPartB = '\u13a5';
    private static char keyPartC = '\u2066';
    private static char keyPartD = '\uadbf';

    /**
     * Runs 16 rounds over a two-char block. Each round adds delta to sum, then updates v[0] from
     * v[1] using k0 and k1, then v[1] from the new v[0] using k2 and k3. Every value is cast to
     * char, so all arithmetic wraps modulo 65536.
     */
    private static void encipher(final char[] v, final char k0, final char k1, final char k2, final char k3) {
        // unsigned placeholder for bitwise operations
        char y = 0;

        char delta = 0x9e37;

        char sum = 0x0000;
        for (int i = 0; i < 16; i++) {
            sum += delta;

            // Shifting left by 4 and right by 5 spreads bits of the other half into this one,
            // mixed with the round sum and two key chars.
            y = (char) ((v[1] << 4) + k0);
            y ^= (char) (v[1] + sum);
            y ^= (char) ((v[1] >>> 5) + k1);
            v[0] += y;

            y = (char) ((v[0] << 4) + k2);
            y ^= (char) (v[0] + sum);
            y ^= (char) ((v[0] >>> 5) + k3);
            v[1] += y;
        }
    }

    /**
     * Undoes encipher by running the same 16 rounds backwards. It starts from the final sum,
     * restores v[1] before v[0], and subtracts instead of adding. Changing this order or the
     * starting sum would no longer invert encipher.
     */
    private static void decipher(final char[] v, final char k0, final char k1, final char k2, final char k3) {
        char y = 0;

        char z = 0;

        char delta = 0x9e37;

        // sum can be pre computed: 16 * delta, truncated to 16 bits
        char sum = 0xe370;

        for (int i = 0; i < 16; i++) {
            y = (char) ((v[0] << 4) + k2);
            y ^= (char) (v[0] + sum);
            y ^= (char) ((v[0] >>> 5) + k3);
            v[1] -= y;

            z = (char) ((v[1] << 4) + k0);
            z ^= (char) (v[1] + sum);
            z ^= (char) ((v[1] >>> 5) + k1);
            v[0] -= z;

            // sum is decreased after each round, the mirror of encipher increasing it before each
            // round, so each round sees the same sum that encipher used.
            sum -= delta;
        }
    }

    // deciphers pairs of chars; the first deciphered char holds the string length
    private static String decodeString(char[] callBackId) {

        // Reused as the two-char working block for every decipher call.
        char[] v = new char[2];

        char[] str = new char[callBackId.length];
        int i = 0;
        // Reads two chars per step, so the input length must be even; an odd length makes
        // callBackId[i + 1] go past the end of the array.
        while(i < callBackId.length) {
            v[0] = callBackId[i];
            v[1] = callBackId[i + 1];

            // Keys are passed in the order A, B, C, D, matching k0 to k3 of decipher.
            decipher(v, keyPartA, keyPartB, keyPartC, keyPartD);

            str[i] = v[0];
            str[i + 1] = v[1];
            i = i + 2;
        }

        // The first deciphered char gives the text length. For example, a block starting with 3
        // followed by x, y and z yields xyz.
        int strLength = str[0];

        // Takes chars 1 to strLength, skipping the length char. If strLength is larger than the
        // chars available, copyOfRange pads the result with zero chars.
        String returnString = new String(Arrays.copyOfRange(str, 1, strLength + 1));

        return returnString;
    }

}

/*
 * Handles a pushed bid message. It parses the JSON into bid and job objects, schedules a timeout
 * alarm and confirms receipt to the backend. Then, only when the stored driver state is AVAILABLE,
 * it saves the bid and job locally. When at most one unread job exists, auto mode submits the bid
 * over the web service and posts a take-booking event, while manual mode sounds an alert, shows a
 * notification and posts a job message event. init must run before any other method, because the
 * context and every helper field come from it.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.job.BidJobWaitResultActivity;
import com.allatec.gojek.driver.common.activity.job.BidNotificationPopupActivity;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.gokilat.GoKilatProgressActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.BidMessageVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.BroadcastConfirmationVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.RestResponseVO;
import com.allatec.gojek.driver.model.vo.SubmitBidVO;
import com.allatec.gojek.driver.model.vo.converter.BidMessageVoConverter;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.ActiveJobPrefs;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.AppConstants;
import app.driver.BalanceRepository;
import app.driver.BidMessageConverter;
import app.driver.BidRepository;
import app.driver.DeviceInfo;
import app.driver.DeviceUtils;
import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.NamedValue;
import app.driver.PreferencesStore;
import app.driver.TakeBookingEvent;
import app.driver.SoundPlayer;

import java.util.GregorianCalendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receive bid from GCM message and save bid and job to DB.
 */
public class NewBidCommand extends GCMCommand {

    /**
     * Placeholder that createBidNotification replaces with the unread job count.
     */
    public static final String JOB_NUM = "{JOB_NUM}";
    private static final String TAG = NewBidCommand.class.getSimpleName();
    private SharedPreferences appPreferences;
    private Context mContext;
    private PreferencesStore sessionManager;
    private JobDao jobDao;
    private BidRepository bidDao;
    private BalanceRepository driverSettingManager;
    private BidMessageVoConverter bidMessageVoConverter;
    private BidMessageConverter gcmMessageVoConverter;
    /**
     * Set by readBid and read by every later step; init does not clear them, so a value from an
     * earlier message handled by this instance stays if the converter returns null.
     */
    private BidVO receivedBid;
    private JobVO receivedJob;
    private AppConstants settingParameterDao;
    private SoundPlayer soundPlayer;
    private ApiClientFactory retrofitClient;
    /**
     * Static, so it lives per process: false until the first auto submit in the process, which
     * then resets the persisted on_request flag once.
     */
    private static boolean onRequestReset;

    /**
     * Builds every helper from this context and message, so each call gets converters for its own
     * JSON; sendConfirmBroadcast and readBid both depend on the converters created here.
     */
    private void init(Context context, String jsonMessage) {
        this.mContext = context;
        sessionManager = new PreferencesStore(context);
        jobDao = JobDao.getInstance(context);
        bidDao = BidRepository.getInstance(context);
        driverSettingManager = new BalanceRepository(context);
        bidMessageVoConverter = new BidMessageVoConverter(jsonMessage);
        gcmMessageVoConverter = new BidMessageConverter(jsonMessage);
        appPreferences = DeviceUtils.getDefaultPreferences(context);
        soundPlayer = new SoundPlayer(context);
        settingParameterDao = new AppConstants();

    }

    @Override
    public void execute(Context context, String msgType, String jsonData) {
        Log.d(TAG, "execute message type " + msgType);
        Log.d(TAG, "get bid message : " + jsonData);
        executeReceivedBid(msgType, context, jsonData);
    }

    /**
     * Synchronized on the instance because all state lives in shared fields; the driver state is
     * stored as an enum ordinal and indexes DriverState.values() directly.
     */
    private synchronized void executeReceivedBid(String msgType, Context context, String jsonData) {
        init(context, jsonData);

        // Runs before the driver state check, so the timeout alarm and the backend confirmation
        // happen even when the driver is not AVAILABLE.
        sendConfirmBroadcast(msgType, context);

        // only available status can accept bid
        if (DriverState.values()[sessionManager.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)]
                .equals(DriverState.AVAILABLE)) {
            // read message and get job & bid
            readBid();
            if (receivedBid == null || receivedJob == null) {
                Log.e(TAG, "Failed to received bid and job from gcm message");
                return;
            }

            // check whether the job was already received before
            JobVO jobVO =
                    jobDao.findById(receivedJob.getId());

            // An existing job is only logged; processing continues and saveBid stores the bid and
            // job again.
            if (jobVO != null) {

                Log.e(TAG, "job is already same and unread");
            }

            // save bid and job
            int result = saveBid();
            // saveBid returns -1 when either the bid or the job write fails, and nothing after
            // this point runs then.
            if (result == -1) {
                Log.e(TAG, "failed save bid and job");
                return;
            }
            // check max inbox
            int unreadJob = jobDao.countUnread();
            Log.i(TAG, "find all unread job " + unreadJob);
            int maxInbox = driverSettingManager.getMaxInbox();
            Log.i(TAG, "unread job " + unreadJob + " = max_inbox " + maxInbox);

            // Only records INBOX_FULL; the flow continues, so with max 5 and 5 unread jobs the
            // flag is set and the later checks still run.
            if (unreadJob >= maxInbox) {
                Analytics.logDriverActivity(context, "INBOX_FULL");
                sessionManager.editor.putString("DRIVER_ACTIVITY", "INBOX_FULL");
                sessionManager.editor.apply();
            }

            // if unread job <= 1: submit automatically in auto mode, otherwise create notification
            if (unreadJob <= 1) {
                // Reached only when the unread count is 0 or 1; with two or more unread jobs the
                // bid stays stored with no submit and no notification.
                boolean isAutoMode = sessionManager.getSettingAuto().activated;
                if (isAutoMode) {
                    // automatically submit bid to backend when receive bid and got bid accept event
                    submitBidToBackend();
                    // Posted right after the submit is started, not after its response, since
                    // postBidResult reports back through an asynchronous Callback.
                    sendBidAcceptedEvent();
                } else {
                    // create notification
                    createNotification();
                }
            }
        } else {
            Log.e(TAG, "driver status isn't available, can't receive bid");
        }
    }


    /**
     * Wraps the parsed message with its type, schedules the timeout alarm, then confirms to the
     * backend using the bid, job and participant ids from that message.
     */
    private void sendConfirmBroadcast(String msgType, Context context) {
        NamedValue<BidMessageVO> msgNamedValue = new NamedValue<>(msgType, gcmMessageVoConverter.getModel());

        createBidKillScheduler(context);
        confirmBidBroadcast(msgNamedValue.value.getBidId()
                , msgNamedValue.value.getJob().getJobId()
                , msgNamedValue.value.getParticipantId());
    }

    /**
     * Title carries the given text, while the body text is fixed; the large icon is decoded from
     * the same drawable as the small one.
     */
    private NotificationCompat.Builder buildNotificationCompat(Context context, String msg) {
        int largeIcon = R.drawable.ic_gojek_message;
        return new NotificationCompat.Builder(context)
                .setContentTitle(msg)
                .setContentText("You have received a new job")
                .setSmallIcon(R.drawable.ic_gojek_message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
    }

    private void createBidNotification(Context context, int unreadJob) {

        // The popup starts first, and only when the device is on the home screen; the notification
        // below is posted either way.
        createNotificationPopup(context, unreadJob, receivedBid.getId());

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With unreadJob 1 the title reads "You have received 1 new jobs.".
        String text = "You have received {JOB_NUM} new jobs.".replace(JOB_NUM, String.valueOf(unreadJob));
        NotificationCompat.Builder notificationBuid = buildNotificationCompat(context, text);

        notificationBuid.setNumber(unreadJob);

        // The intent uses a fixed request code, so this fetches and cancels any earlier one; the
        // next call then builds a fresh PendingIntent for the notification.
        getNotificationPendingIntent(context, unreadJob).cancel();
        notificationBuid.setContentIntent(getNotificationPendingIntent(context, unreadJob));


        notificationBuid.setAutoCancel(true);
        // Fixed id 11, so each new bid notification replaces the previous one instead of stacking.
        notificationManager.notify(11, notificationBuid.build());
    }

    /**
     * Picks the car or default main screen from the stored vehicle_type and wraps it in a back
     * stack.
     */
    private PendingIntent getNotificationPendingIntent(Context context, int unreadJobCount) {

        Intent mainAppIntent;
        TaskStackBuilder stackBuilder;

        if (sessionManager.preferences.getString("vehicle_type", "").equals("car")) {
            mainAppIntent = new Intent(context, GoCarMainActivity.class);
        } else {
            mainAppIntent = new Intent(context, MainActivity.class);
        }
        stackBuilder = TaskStackBuilder.create(context);

        // The parent stack is added only while the driver is AVAILABLE; otherwise the stack holds
        // just the main screen intent.
        if (DriverState.values()[sessionManager.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)]
                .equals(DriverState.AVAILABLE)) {
            if (sessionManager.preferences.getString("vehicle_type", "").equals("car")) {
                stackBuilder.addParentStack(GoCarMainActivity.class);
            } else {
                stackBuilder.addParentStack(MainActivity.class);
            }
        }

        stackBuilder.addNextIntent(mainAppIntent);


        // Request code 9 with FLAG_UPDATE_CURRENT means every call resolves to the same
        // PendingIntent slot.
        return stackBuilder.getPendingIntent(9,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void readBid() {
        // get bid value object and job value object from message
        BidVO bidVO = bidMessageVoConverter.getBidVO();
        // Each field is replaced only when the converter yields a non-null object.
        if (bidVO != null) {
            this.receivedBid = bidVO;
            Log.d(TAG, "Received BidVO " + bidVO.toString());
        }
        JobVO jobVO = bidMessageVoConverter.getJobVO();
        if (jobVO != null) {
            this.receivedJob = jobVO;
            Log.d(TAG, "Received jobVO " + jobVO.toString());
        }
    }

    /**
     * Create scheduler for timeout event
     * This method will create a pending intent and trigger alarmManager.
     */
    private void createBidKillScheduler(Context context) {
        // The job id is both the alarm extra and the PendingIntent request code, so alarms for
        // different jobs stay separate.
        Integer jobId = bidMessageVoConverter.getJobVO().getJobId();
        // Bid timeout is added to the current epoch milliseconds; a timeout of 30000 gives an
        // alarm 30 seconds from now.
        Long endTime = new GregorianCalendar().getTimeInMillis()
                + ActiveJobPrefs.getBidTimeout(bidMessageVoConverter.getBidVO());

        Log.d(TAG, "Create alarmManager to schedule selfKill for jobId : " + jobId + " at Time : " + endTime);

        // broadcast intent fired by alarmManager at end time
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.allatec.gojek.driver.RECEIVE_ALARM");
        intent.putExtra("bid_job_id", jobId);
        intent.putExtra("bid_end_time", endTime);


        // RTC_WAKEUP wakes the device at that wall-clock time; setting an alarm with an equal
        // PendingIntent replaces the earlier alarm for the same job.
        alarmManager.set(AlarmManager.RTC_WAKEUP, endTime,
                PendingIntent.getBroadcast(context, jobId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Sound and vibration are independent; either flag may be false alone.
     */
    private void playSoundAndVibrate(boolean isSound, boolean isVibrate, long sound_duration, long vibrate_duration) {

        if (isSound) {
            soundPlayer.play(soundPlayer.soundId, sound_duration);
        }

        if (isVibrate) {
            Context mContext = this.mContext;
            // Zero delay, then one vibration of the given length; repeat index -1 plays the
            // pattern once.
            long[] pattern = {0, (int) vibrate_duration};
            Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibration lasts vibrate_duration ms.
            v.vibrate(pattern, -1);

        }
    }

    /**
     * Inner class, so it calls this instance's sendConfirmBroadcast and needs init to have run
     * first.
     */
    public class ConfirmBroadcastRunnable implements Runnable {
        private final Context context;
        private final String type;

        public ConfirmBroadcastRunnable(String type, Context context) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void run() {
            sendConfirmBroadcast(type, context);
        }
    }

    /**
     * Confirmation of new bid
     */
    public void confirmBidBroadcast(Integer bidId, Integer jobId, Integer participantId) {
        // Reads the driver id from the session and posts it with the bid, job and participant ids.
        Integer driverId = sessionManager.getUserId();

        final BroadcastConfirmationVO vo = new BroadcastConfirmationVO(driverId, bidId, jobId, participantId);


        GojekApplication app = ((GojekApplication) mContext.getApplicationContext());
        // The application-wide client and web service are created lazily on first use and shared
        // by later calls.
        if (app.apiClientFactory == null) {
            app.apiClientFactory = new ApiClientFactory();
        }
        // Kept in a field so the failure callback can format the error message.
        retrofitClient = app.apiClientFactory;

        if (app.webService == null) {
            app.initWebService();
        }
        // An absent token is sent as an empty string.
        app.webService.postDriverConfirmBroadcast(sessionManager.preferences.getString("token", ""), vo,
                new Callback<Integer>() {
            @Override
            public void success(Integer outVO, Response response) {
                Log.i(TAG, "onSuccess to  BroadcastConfirmTask got response " + outVO);
            }

            @Override
            public void failure(RetrofitError e) {
                Log.e(TAG, "get exception from BroadcastConfirm "
                        + retrofitClient.getErrorMessage(e, mContext));
                // A failed confirmation logs and shows a toast, but nothing is retried.
                DeviceUtils.showErrorToast(mContext, e);
            }
        });
    }

    /**
     * Store bid and job data into database.
     */
    private Integer saveBid() {

        Log.d(BidRepository.TAG, "prepare save bid data");
        int result;
        // Inserts when the bid id is unknown, otherwise updates, so a repeated message overwrites
        // the stored bid.
        if (bidDao.findById(receivedBid.getId()) == null) {
            Log.d(BidRepository.TAG, "no find existing bidId " + receivedBid.getId());
            Integer addResult = bidDao.insert(receivedBid);
            Log.e(BidRepository.TAG, "result add new bidId " + receivedBid.getId() + ", " + addResult);
            // Any result other than -1 counts as success and is normalised to 1.
            result = addResult.intValue() == -1 ? -1 : 1;
        } else {
            Log.e(BidRepository.TAG, "find existing bidId " + receivedBid.getId());
            Integer updateResult = bidDao.update(receivedBid);
            Log.e(BidRepository.TAG, "result update existing bidId " + receivedBid.getId() + ", " + updateResult);
            result = updateResult.intValue() == -1 ? -1 : 1;
        }
        if (result == -1) {
            return -1;
        } else {
            Log.e("jobVO2", receivedJob.toString());
            // The job is stored with BID status and assign type as enum ordinals.
            receivedJob.setJobStatus(JobStatus.BID.ordinal());
            receivedJob.setAssignType(AssignType.BID.ordinal());
            result = jobDao.saveJob(receivedJob);
            if (result == -1) {
                return -1;
            }
        }
        return 1;
    }

    /**
     * Remove bid and job when submitting bid to backend fails.
     */
    private Integer removeBid() {
        // Deletes every bid for the job id, then the job; a -1 from either delete returns -1.
        int result = bidDao.deleteByJobId(receivedBid.getJobId());
        if (result == -1) {
            return -1;
        } else {
            Log.e("jobVO2", receivedJob.toString());
            receivedJob.setJobStatus(JobStatus.BID.ordinal());
            receivedJob.setAssignType(AssignType.BID.ordinal());
            result = jobDao.deleteById(receivedJob.getJobId());
            if (result == -1) {
                return -1;
            }
        }
        return 1;
    }

    /**
     * Create pop up from the system.
     */
    private void createNotificationPopup(Context context, int unreadJobCount, int bidId) {
        // pop up notification when user is on home screen
        if (DeviceUtils.isOnHomeScreen(context)) {
            // The popup gets the unread count under new_bid_popup_bid_count.
            Intent newBidNotificationPopup = new Intent(context, BidNotificationPopupActivity.class);
            newBidNotificationPopup.putExtra("new_bid_popup_bid_count", unreadJobCount);
            // NEW_TASK is required because the activity is started from a non-activity context.
            newBidNotificationPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newBidNotificationPopup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newBidNotificationPopup);
        }
    }

    /**
     * Notify app playing new job notification with configured ringtone and vibration settings.
     */
    private void playNotification() {

        // Defaults: vibration off, tone on, 300 ms vibration and 500 ms tone.
        Boolean isVibrate = appPreferences.getBoolean("bid_notification_vibrate", false);
        Boolean isSound = appPreferences.getBoolean("bid_notification_tone", true);

        // Durations are stored as strings; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int vibrate_duration = Integer.parseInt(
                appPreferences.getString("notification_vibrate_duration", "300"));
        int sound_duration = Integer.parseInt(
                appPreferences.getString("notification_tone_duration", "500"));

        playSoundAndVibrate(isSound, isVibrate, sound_duration, vibrate_duration);
    }

    /**
     * Automatically submit bid when auto mode is activated.
     */
    private void submitBidToBackend() {
        // The on_request flag stops a second submit while one is in flight. Both callbacks clear
        // it, and a flag left over from an earlier process is cleared on the first call here.
        if (!onRequestReset) {
            onRequestReset = true;
            sessionManager.editor.putBoolean("on_request", false);
            sessionManager.editor.apply();
        }
        if (!sessionManager.preferences.getBoolean("on_request", false)) {

            // Set before the request goes out, so a second bid arriving meanwhile finds it true
            // and skips submitting.
            sessionManager.editor.putBoolean("on_request", true);
            sessionManager.editor.apply();

            int jobId = receivedJob.getJobId();
            int driverId = sessionManager.getUserId();

            SubmitBidVO submitBidVO = new SubmitBidVO(driverId, jobId, Long.valueOf(0));
            submitBidVO.setDriverAppVersion(DeviceUtils.getVersionCode(mContext));
            submitBidVO.setBidVersion(receivedBid.getBidVersion());

            // The submit location is attached only when the location service has one.
            String lastLocation = PushLocationService.getLastLocation();
            if (lastLocation != null) {
                submitBidVO.setSubmitBidLocation(lastLocation);
            }
            submitBidVO.setJobId(receivedJob.getJobId());
            submitBidVO.setBidId(receivedBid.getId());
            submitBidVO.setParticipantId(receivedBid.getParticipantId());
            submitBidVO.setServiceType(receivedJob.getJobType());

            GojekApplication app = (GojekApplication) mContext.getApplicationContext();
            if (app.webService == null) {
                app.initWebService();
            }
            app.webService.postBidResult(
                    sessionManager.preferences.getString("token", ""),
                    submitBidVO,
                    new Callback<RestResponseVO>() {
                        @Override
                        public void success(RestResponseVO responseVO, Response response) {
                            // Cleared before onSuccessSubmitBid, so a new submit may start even if
                            // the follow-up work throws.
                            sessionManager.editor.putBoolean("on_request", false);
                            sessionManager.editor.apply();
                            onSuccessSubmitBid();
                            Analytics.logDriverState(mContext, DriverState.ON_BID.toString());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the locally saved bid and job are removed before the flag
                            // is cleared.
                            removeBid();
                            sessionManager.editor.putBoolean("on_request", false);
                            sessionManager.editor.apply();
                        }
                    }
            );
        }
    }


    protected void onSuccessSubmitBid() {

        // Marks the bid BIDDING and the job BID, switches the driver to ON_BID, then opens the
        // screen that fits the vehicle and job type.
        final Integer bidId = receivedBid.getId();
        final Integer jobId = receivedJob.getJobId();

        bidDao.updateStatus(bidId, BidStatus.BIDDING);
        jobDao.updateStatus(jobId, JobStatus.BID);
        DriverState state = DriverState.ON_BID;
        Log.e("DRIVER_STATE", state.toString());
        // Stored as the ordinal, matching how executeReceivedBid reads driver_state.
        sessionManager.editor.putInt("driver_state", (state == null ? DriverState.AVAILABLE : state).ordinal());
        sessionManager.editor.apply();
        // Start time is saved in epoch seconds: 1,700,000,000,500 ms becomes 1,700,000,000.
        jobDao.updateTimeStart(jobId, (int) (System.currentTimeMillis() / 1000));

        jobDao.markAsRead(jobId);
        playNotification();

        // Car drivers get the popup while on_pause is true and the wait screen otherwise; other
        // drivers get the progress screen for GO_KILAT_NEW jobs.
        if (sessionManager.preferences.getString("vehicle_type", "").equals("car")) {
            if (sessionManager.preferences.getBoolean("on_pause", false)) {
                Intent notificationIntent = new Intent(mContext, BidNotificationPopupActivity.class);
                notificationIntent.putExtra("new_bid_popup_bid_count", 1);

                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(notificationIntent);
            } else {
                goToBidJobWaitResult(bidId, jobId);
            }
        } else {
            // The job type is held as an int and compared with the enum ordinal.
            if (receivedJob.getJobType() == JobType.GO_KILAT_NEW.ordinal()) {
                Intent goKilatProgressActivity = new Intent(mContext, GoKilatProgressActivity.class);
                goKilatProgressActivity.putExtra("bid_id", bidId);
                goKilatProgressActivity.putExtra("job_id", jobId);
                goKilatProgressActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(goKilatProgressActivity);
            } else {
                goToBidJobWaitResult(bidId, jobId);
            }
        }
    }

    private void goToBidJobWaitResult(int bidId, int jobId) {
        Intent bidJobWaitResult = new Intent(mContext, BidJobWaitResultActivity.class);
        // The wait screen receives a fixed 5000 ms wait time.
        bidJobWaitResult.putExtra("wait_time", 5000L);
        bidJobWaitResult.putExtra("bid_id", bidId);
        bidJobWaitResult.putExtra("job_id", jobId);
        bidJobWaitResult.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(bidJobWaitResult);
    }

    private void createNotification() {

        // The notification count is always passed as 1 here, whatever the unread count.
        playNotification();
        createBidNotification(mContext, 1);

        // CountDownTimer needs a Looper on the thread that starts it. The looper is quit in
        // onFinish, so this thread ends then.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                // A bid time of 30 seconds runs a 30000 ms timer that writes the remaining
                // milliseconds to TIMER_COUNT about once a second.
                new CountDownTimer(receivedBid.getBidTime() * 1000L, 1000L) {
                    public void onTick(long millisUntilFinished) {
                        sessionManager.editor.putString("TIMER_COUNT", String.valueOf(millisUntilFinished));
                        sessionManager.editor.apply();
                    }

                    public void onFinish() {
                        Looper.myLooper().quit();
                    }
                }.start();
                Looper.loop();
            }
        }).start();

        try {
            // Carries the job id so listeners can load the new job.
            EventBus.post(new JobMessageEvent(receivedJob.getJobId()));
            Log.d(TAG, "Post JobMessageEvent " + receivedJob.getId());
        } catch (RuntimeException e) {
            // When posting fails, this instance is registered on EventBus and the exception is
            // logged, not rethrown.
            EventBus.register(this);
            Log.e(TAG, "Failed to post JobReceiveEvent " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Post bid accepted event with job and location details.
     */
    private void sendBidAcceptedEvent() {
        // "---" marks any value not filled in below; pickup distance starts as "0".
        String driverLat = "---";
        String driverLon = "---";
        String originLat = "---";
        String originLon = "---";
        String destLat = "---";
        String destLon = "---";
        String distance = "---";
        String originName = "---";
        String destName = "---";
        String currentLocation = PushLocationService.getLastLocation();
        String pickupDistance = "0";
        // Only the first address booking is used; with none, every location field, the driver
        // position included, stays "---".
        if (receivedJob.getAddressBookings() != null && receivedJob.getAddressBookings().size() > 0) {
            AddressBookingVO addressBooking = (AddressBookingVO) receivedJob.getAddressBookings().get(0);

            originLat = Double.toString(addressBooking.getOriginLat());
            originLon = Double.toString(addressBooking.getOriginLon());
            destLat = Double.toString(addressBooking.getDestinationLat());
            destLon = Double.toString(addressBooking.getDestinationLon());
            distance = Double.toString(addressBooking.getDistance());
            originName = addressBooking.getOriginName();
            destName = addressBooking.getDestinationName();

            if (currentLocation != null) {
                // The last location is expected as "lat,lon"; fewer than two parts leaves the
                // driver position unset.
                String[] lastLatLon = currentLocation.split(",");
                if (lastLatLon != null && lastLatLon.length > 1) {

                    try {
                        // The integer distance is multiplied by 1000, so a result of 2 becomes
                        // "2000".
                        pickupDistance = Integer.toString(DeviceInfo.calculateDistance(
                                Double.parseDouble(lastLatLon[0]),
                                Double.parseDouble(lastLatLon[1]),
                                addressBooking.getOriginLat(),
                                addressBooking.getOriginLon()
                        ) * 1000);

                    } catch (NumberFormatException e) {
                        Log.e(TAG, e.getMessage());
                    }


                    // Set even when parsing failed above, in which case pickupDistance stays "0".
                    driverLat = lastLatLon[0];
                    driverLon = lastLatLon[1];
                }
            }
        }
        Double customerPrice = receivedJob.getCustomerPrice();
        // The driver total is cash plus credit, for example 10000 + 5000 = 15000.0.
        Double driverPayTotal = receivedJob.getDriverPaidInCash() +
                receivedJob.getDriverPaidInCredit();
        // The estimate is truncated toward zero, so 12345.9 becomes 12345.
        Integer estimatePrice = (int) (double) receivedJob.getEstimatePrice();

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Reported as false when no LocationManager is available.
        boolean gpsEnabled = locationManager != null &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        EventBus.getInstance().
                post(new TakeBookingEvent(receivedJob.getJobType(),
                        DeviceInfo.getDeviceId(mContext),
                        driverLat,
                        driverLon,
                        true,
                        true,
                        DeviceInfo.getNetworkType(mContext),
                        DeviceInfo.getJobTypeLabel(receivedJob.getJobType()),
                        gpsEnabled,
                        receivedJob.getOrderNo(),
                        String.valueOf(receivedBid.getId()),
                        distance,
                        pickupDistance,
                        originLat,
                        originLon,
                        destLat,
                        destLon,
                        Double.toString(customerPrice),
                        Double.toString(driverPayTotal),
                        Integer.toString(estimatePrice),
                        originName,
                        destName,
                        30));

        DeviceInfo.logDeviceInfo(mContext);

    }

}

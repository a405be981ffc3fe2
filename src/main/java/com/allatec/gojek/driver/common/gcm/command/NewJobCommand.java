/*
 * Processes a pushed new-job message and acts on it. The content is parsed into a job. The job is
 * dropped if it is already stored as ON_PROCESS or matches the active job id. Otherwise it is
 * saved as a direct-assign ON_PROCESS job, all bid jobs are marked read and the driver activity is
 * set to INBOX_AVAILABLE. The configured tone and vibration play, a JobMessageEvent is posted, the
 * pickup screen may open, and finally a popup and a notification are shown. Every call to execute
 * starts with init, which refills the DAO, preference and sound fields that the later steps read.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.job.BidNotificationPopupActivity;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ActiveJobPrefs;
import app.driver.DeviceUtils;
import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.JobGcmConverter;
import app.driver.PreferencesStore;
import app.driver.SoundPlayer;

public class NewJobCommand extends GCMCommand {
	/**
	 * Placeholder in the notification template that createJobNotification replaces with the job's
	 * order number.
	 */
	public static final String JOB_NO = "{JOB_NO}";
	private static final String TAG = NewJobCommand.class.getSimpleName();
	private JobGcmConverter jobMessageVoConverter;
	private JobDao jobDao;
	private SoundPlayer soundPlayer;
	private SharedPreferences appPreferences;
	private PreferencesStore sessionManager;
	private JobVO receivedJob;
	private Context mContext;

	@Override
	public void execute(final Context context, String commandType, String content) {
		Log.d(TAG, "execute message type " + commandType);
		// This call must come first, because readJob, isBookingAlreadyReceived, saveJob and the
		// sound and preference steps all use fields that init sets.
		init(context, content);
		readJob(content);
		if (this.receivedJob == null) {
			Log.e(TAG, "failed to receive job message");
			return;
		}

		// Only a stored job whose status is ON_PROCESS counts as a duplicate. A stored job in any
		// other status falls through and is saved again.
		if (isBookingAlreadyReceived(this.receivedJob.getJobId())) return;

		//double check new jobId is already active
		int activeJobId = ActiveJobPrefs.getActiveJobId(context);

		// activeJobId is boxed to Integer here, so equals compares values. For example, job 42
		// against an active id of 42 returns early and nothing is saved or notified.
		if (this.receivedJob.getJobId().equals(activeJobId)) {
			Log.e(TAG, "job is already active");
			return;
		}

		// saveJob changes receivedJob itself (id, assign type, status) before storing it. A result
		// of -1 stops here, before any sound, event or notification.
		Integer result = saveJob(this.receivedJob);

		if (result == -1) {
			Log.d(TAG, "Failed save new job assign result "+result);
			return;
		}

		// Once a direct assignment is stored, every bid job still unread is marked read.
		this.removeAllUnreadBidJob();

		//update driver activity
		this.sessionManager.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
		this.sessionManager.editor.apply();

		// Defaults are tone on, vibration off and 500 for both durations, which are in
		// milliseconds. The durations are stored as strings.
		boolean playSound = this.appPreferences.getBoolean("bid_notification_tone", true);
		boolean playVibrate = this.appPreferences.getBoolean("bid_notification_vibrate", false);
		String stTimeRiginTone = this.appPreferences.getString("notification_tone_duration", "500");
		String stTimeVibrate = this.appPreferences.getString("notification_vibrate_duration", "500");
		// A stored duration that is not numeric makes parseInt throw NumberFormatException, which
		// ends execute before the event and the notification.
		long timeRiginTone = Integer.parseInt(stTimeRiginTone);
		long timeVibrate = Integer.parseInt(stTimeVibrate);

		this.playSoundAndVibrate(playSound, playVibrate, timeRiginTone, timeVibrate);

		// If posting throws a RuntimeException, the command registers itself on the bus, logs the
		// error and carries on, so the notification is still shown.
		try {
			EventBus.post(new JobMessageEvent(this.receivedJob.getJobId()));
			Log.d(TAG, "Post JobMessageEvent");
		} catch (RuntimeException e) {
			EventBus.register(this);
			Log.e(TAG, "Failed to post JobReceiveEvent " + e.getMessage());
			e.printStackTrace();
		}

		// The pickup screen opens automatically only when the GoCarMainActivity task is running
		// and no job is active (stored id 0). In that case the new job also becomes the active
		// job, together with its order number.
		if (DeviceUtils.isTaskRunning(context, GoCarMainActivity.class)
				&& ActiveJobPrefs.getActiveJobId(context)==0) {
			Integer newActiveJobId = this.receivedJob.getJobId();
			ActiveJobPrefs.setActiveJobId(context, newActiveJobId);
			ActiveJobPrefs.setActiveOrderNo(context, this.receivedJob.getOrderNo());

			Intent j = new Intent(context, CustomerPickUpActivity.class);

			j.putExtra("job_id", newActiveJobId);
			// FLAG_ACTIVITY_NEW_TASK is needed because the given context is not required to be an
			// Activity.
			j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(j);
		}

		this.createJobNotification(context, this.receivedJob);
	}

	/**
	 * Shared builder with the given title, a fixed body text, and the same drawable used as both
	 * the small and the large icon.
	 */
	private NotificationCompat.Builder buildNotificationCompat(Context context, String msg) {
		return new NotificationCompat.Builder(context)
				.setContentTitle(msg)
				.setContentText("You have assigned a jobs")
				.setSmallIcon(R.drawable.ic_gojek_message)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gojek_message));
	}

	private void createJobNotification(Context context, JobVO job) {

		// The popup gets a bid count of 1 and job.getId(), which saveJob has already set equal to
		// the job id.
		this.createNotificationPopup(context, 1, job.getId());

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String notificationTemplate = "You have assigned a jobs "+JOB_NO;
		// For example, order number 123 gives "You have assigned a jobs 123". A null order number
		// becomes the text "null" through string concatenation.
		String msg = notificationTemplate.replace(JOB_NO, job.getOrderNo()+"");
		NotificationCompat.Builder builder = this.buildNotificationCompat(context, msg);

		builder.setNumber(1);
		// The existing PendingIntent with request code 13 is cancelled first, so the next call
		// creates a fresh one for this job instead of reusing an old one.
		this.getNotificationPendingIntent(context, job).cancel();
		builder.setContentIntent(this.getNotificationPendingIntent(context, job));
		builder.setAutoCancel(true);

		// The fixed notification id 10 makes each new job replace the previous job notification
		// rather than stack up.
		manager.notify(10, builder.build());
	}

	/**
	 * Chooses where a tap on the notification leads, based on the stored driver_state. AVAILABLE
	 * opens CustomerPickUpActivity with a job_id extra, and every other state opens
	 * GoCarMainActivity.
	 */
	private PendingIntent getNotificationPendingIntent(Context context, JobVO jobVO) {

		Intent mIntent = null;

		// driver_state is stored as an ordinal and used as an index into DriverState.values(). A
		// value outside that range throws ArrayIndexOutOfBoundsException.
		if (DriverState.values()[this.sessionManager.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.AVAILABLE)) {
			mIntent = new Intent(context, CustomerPickUpActivity.class);
			Bundle bundle = new Bundle();
			int jobId = jobVO.getJobId();
			bundle.putInt("job_id", jobId);
			mIntent.putExtras(bundle);
		}
		else {
			mIntent = new Intent(context, GoCarMainActivity.class);
		}

		// the stack builder
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// The same state test is read again, so the parent stack and therefore back navigation
		// match the activity chosen above.
		if (DriverState.values()[this.sessionManager.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.AVAILABLE)) {
			stackBuilder.addParentStack(CustomerPickUpActivity.class);
		}
		else {
			stackBuilder.addParentStack(GoCarMainActivity.class);
		}

		stackBuilder.addNextIntent(mIntent);

		// The request code is fixed at 13. FLAG_UPDATE_CURRENT makes a matching existing
		// PendingIntent take the new extras.
		return stackBuilder.getPendingIntent(13, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * When conversion yields null, receivedJob is null and execute stops.
	 */
	private void readJob(String jobMessage) {
		this.jobMessageVoConverter = new JobGcmConverter(jobMessage);
		this.receivedJob = this.jobMessageVoConverter.getModel();
	}

	private Integer saveJob(JobVO job) {
		Log.d(TAG, "Received assign JobVo " + job.toString());
		// The local id is set to the server job id, so findById and the notification popup both
		// work with that same number.
		job.setId(job.getJobId());
		// The assign type and status are stored as enum ordinals. ON_PROCESS is also the status
		// that isBookingAlreadyReceived checks on later messages.
		job.setAssignType(AssignType.DIRECT_ASSIGN.ordinal());
		job.setJobStatus(JobStatus.ON_PROCESS.ordinal()); //set status to ON_PROCESS
		return this.jobDao.saveJob(job);
	}

	private void init(Context context, String json) {
		this.mContext = context;
		this.appPreferences = DeviceUtils.getDefaultPreferences(this.mContext);
		this.jobDao = JobDao.getInstance(context);
		this.soundPlayer = new SoundPlayer(context);
		this.sessionManager = new PreferencesStore(context);
	}

	private void createNotificationPopup(Context context, int bidCount, int job_id) {
		//check activity active by system
		if (DeviceUtils.isOnHomeScreen(context)) {
			Intent intent = new Intent(context, BidNotificationPopupActivity.class);
			intent.putExtra("new_bid_popup_bid_count", bidCount);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private void playSoundAndVibrate(boolean useSound, boolean userVibrate, long timeRiginTone, long vibrate) {
		if (useSound) {
			// Plays the player's loaded sound for timeRiginTone milliseconds.
			this.soundPlayer.play(this.soundPlayer.soundId, timeRiginTone);
		}

		if (userVibrate) {
			Context context = this.mContext;
			// The pattern means zero delay, then vibrate for the given number of milliseconds. The
			// repeat index -1 in vibrate plays it only once.
			long[] pattern = {0, (int) vibrate};
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

			v.vibrate(pattern, -1);
		}
	}

	/**
	 * Returns true only when the job exists and its status equals the ON_PROCESS ordinal. A found
	 * job in any other status also reaches the "not found" log and returns false.
	 */
	private boolean isBookingAlreadyReceived(int jobId) {
		JobVO foundJob = this.jobDao.findById(jobId);
		if (foundJob!=null) {
			Log.d(TAG, "find job "+foundJob.toString());

			if (foundJob.getJobStatus().equals(JobStatus.ON_PROCESS.ordinal())) {
				return true;
			}
		}
		Log.d(TAG, "not found jobId "+jobId);
		return false;
	}

	private void removeAllUnreadBidJob() {
		//remove all job bid unread
		this.jobDao.markAllBidAsRead();
	}
}

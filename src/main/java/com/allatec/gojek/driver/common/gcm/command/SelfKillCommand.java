/*
 * Processes a push that kills a job on the driver's side. The content is parsed into a
 * BidResultVO. When both ids are present and the job is still unread, the job is marked read, the
 * bid LOST and the job LOST_BID. After that, inbox capacity is checked again, the job notification
 * is cancelled, and reload and kill events are posted if the main screen for the driver's vehicle
 * type is running. A job that is already read counts as killed, so a repeated message stops at
 * that check.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.BidResultVO;

import app.driver.AddressBookingDao;
import app.driver.Analytics;
import app.driver.BalanceRepository;
import app.driver.BidNotifier;
import app.driver.BidRepository;
import app.driver.BidResultConverter;
import app.driver.DeviceUtils;
import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.JobKillEvent;
import app.driver.PreferencesStore;

public class SelfKillCommand extends GCMCommand {
	private static final String TAG = SelfKillCommand.class.getSimpleName();

	protected JobDao jobDao;
	protected BidRepository bidDao;
	protected AddressBookingDao addressBookingDao;

	private BidResultConverter converter;
	private BidResultVO bidResult;
	private BalanceRepository driverSettingManager;
	private PreferencesStore sessionManager;

	@Override
	public void execute(final Context context, String messageType, String json) {
		Log.d(TAG, "execute message type " + messageType);
		this.init(context, json);

		if (this.bidResult==null)  {
			Log.e(TAG, "failed to read BidResultVO message");
			return;
		}

		Integer jobId = this.bidResult.getJobId();
		Integer bidId = this.bidResult.getBidId();

		// Both ids are required. If either is null, the message is only logged.
		if (jobId!=null && bidId!=null) {
			// Checking that the job is already read keeps a second kill message from updating the
			// database or posting events again.
			if (this.isKilledJob(jobId)) {
				Log.w(TAG, "jobId "+jobId+" is already killed");
				return;
			}

			Log.d(TAG, "Prepare to delete jobId "+jobId+", bidId "+bidId);

			Log.d(TAG, "Must to delete jobId "+jobId+" >> bidId "+bidId);
			// The three updates run in a fixed order, and the inbox check that follows relies on
			// this job already being marked read, so it no longer counts as unread.
			int resultOfDelete = this.deleteJobData(bidId, jobId);

			if (resultOfDelete==-1) {
				Log.e(TAG, "Failed update bid job lost to db");
				return;
			}

			//checkAvailability
			this.checkInboxAvailability(context);

			BidNotifier.cancelJobNotification(context);

			// "car" selects GoCarMainActivity as the screen to check for. Any other value,
			// including the "" default, selects MainActivity.
			String driverType = this.sessionManager.preferences.getString("vehicle_type", "");

			Class<?> mainActivity = MainActivity.class;

			if (driverType.equals("car")) {
				mainActivity = GoCarMainActivity.class;
			}

			//if main task is running, so call reloadInbox to hide new row job (dead job)
			if (DeviceUtils.isTaskRunning(context, mainActivity)) {

				// If the first post throws, the JobKillEvent is not posted. The command then
				// registers itself on the bus and returns normally.
				try {
					EventBus.post(new JobMessageEvent(context, true));
					EventBus.post(new JobKillEvent(jobId));
					Log.d(TAG, "Post JobMessageEvent for reload Inbox fragment");
				} catch (RuntimeException e) {
					EventBus.register(this);
					Log.e(TAG, "Failed to post JobMessageEvent " + e.getMessage());
					e.printStackTrace();
				}
			}
		} else {
			Log.e(TAG, "failed to read jobId or bidId");
		}
	}

	private void init(Context context, String json) {
		this.jobDao = JobDao.getInstance(context);
		this.bidDao = BidRepository.getInstance(context);
		this.addressBookingDao = AddressBookingDao.getInstance(context);
		this.driverSettingManager = new BalanceRepository(context);
		this.sessionManager = new PreferencesStore(context);
		this.converter = new BidResultConverter(json);
		if (this.converter.getModel() != null) {
			this.bidResult = this.converter.getModel();
		}
	}

	/**
	 * Stops at the first update that returns -1 and returns -1. Updates that already succeeded are
	 * not undone. Returns 1 only when all three succeed.
	 */
	private Integer deleteJobData(int bidId, int jobId) {
		if (this.jobDao.markAsRead(jobId) == -1)
			return -1;

		if (this.bidDao.updateStatus(bidId, BidStatus.LOST) == -1) {
			return -1;
		}

		if (this.jobDao.updateStatus(jobId, JobStatus.LOST_BID) == -1)
			return -1;

		return 1;
	}

	private boolean isKilledJob(int jobId) {
		// A job that is no longer unread is treated as killed, even if something other than this
		// command marked it read.
		return !this.jobDao.isUnread(jobId);
	}

	/**
	 * Sets INBOX_AVAILABLE only when the unread count is below the max inbox. Any other
	 * count leaves the preference unchanged.
	 */
	public void checkInboxAvailability(Context context) {
		int countUnread = this.jobDao.countUnread();
		int maxInbox = this.driverSettingManager.getMaxInbox();

		Log.i(TAG, "unread job "+countUnread+" = max_inbox "+maxInbox);

		// For example, 2 unread jobs with a max inbox of 3 sets the activity and sends the
		// analytics event, while 3 unread with a max of 3 does neither.
		if (countUnread<maxInbox) {
			Analytics.trackEvent(context, "INBOX_AVAILABLE");
			this.sessionManager.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
			this.sessionManager.editor.apply();
		}
	}
}

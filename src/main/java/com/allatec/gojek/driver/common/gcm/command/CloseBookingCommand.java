/*
 * Handles a push message that closes a whole booking. It parses the payload, loads the stored job
 * and that job's first address, and stops early if the job is already DONE. Otherwise it marks the
 * job done and read and marks the job's addresses done, then updates cached preferences. Last it
 * shows a notification and posts a JobCloseEvent on the event bus. execute fixes the order of
 * steps, and init must run before readJob because readJob uses the DAOs that init sets. The fields
 * hold only the current message's state and are overwritten on every call.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.AddressBookingStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.CloseBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ActiveJobPrefs;
import app.driver.AddressBookingDao;
import app.driver.CloseBookingVoConverter;
import app.driver.EventBus;
import app.driver.JobCloseEvent;
import app.driver.JobDao;
import app.driver.PreferencesStore;

import java.math.BigDecimal;
import java.util.List;

public class CloseBookingCommand extends GCMCommand {

    private static final String TAG = CloseBookingCommand.class.getSimpleName();

    private Context mContext;
    private JobDao jobDao;
    private AddressBookingDao addressBookingDao;
    private CloseBookingVoConverter messageConverter;
    private PreferencesStore sessionManager;
    private JobNotification jobNotification;
    private CloseBookingVO closeBookingVO;

    private JobVO receivedJob;
    private AddressBookingVO receivedAddress;

    /**
     * Every step that fails logs and returns quietly, so a bad or duplicate message never reaches
     * the notification or the event.
     */
    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        // init has to come first: readJob calls jobDao and addressBookingDao, which stay null
        // until init assigns them.
        init(context, content);
        readJob(content);

        if (closeBookingVO == null) {
            Log.e(TAG, "failed read closeBookingVO");
            return;
        }

        // receivedAddress is set only when the job has at least one stored address row, so a job
        // without addresses stops here too.
        if (receivedJob == null || receivedAddress == null) {
            Log.e(TAG, "failed receive job or address vo");
            return;
        }

        // A second close message for a job that is already DONE stops here, so it gives no second
        // notification and no second event.
        if (isBookingAlreadyClose())
            return;

        // addressId is the id of the first address row that readJob found, and it is only used as
        // the event payload.
        int jobId = closeBookingVO.getJobId();
        int addressId = receivedAddress.getId();

        // closeBooking returns -1 at the first failed database write. Writes that already
        // succeeded before that point stay in place.
        Integer result = closeBooking();
        if (result == -1) {
            Log.e(TAG, "Failed close booking from db");
            return;
        }

        showNotification(jobId);
        postCloseBookingEvent(jobId, addressId, closeBookingVO);
    }

    private void init(Context context, String content) {
        this.mContext = context;
        sessionManager = new PreferencesStore(mContext);
        jobDao = JobDao.getInstance(mContext);
        addressBookingDao = AddressBookingDao.getInstance(mContext);
    }

    /**
     * The job and address are reset to null before lookup because this command instance is reused
     * for later messages, so values from an earlier message must not leak into this one.
     */
    private void readJob(String content) {
        messageConverter = new CloseBookingVoConverter(content);
        closeBookingVO = messageConverter.getModel();
        receivedJob = null;
        receivedAddress = null;

        // A payload that cannot be parsed, or one with no job id, leaves both lookups null, and
        // execute then reports the failure.
        if (closeBookingVO == null || closeBookingVO.getJobId() == null)
            return;

        Integer jobId = closeBookingVO.getJobId();
        receivedJob = jobDao.findById(jobId);

        // Only the first row in the order the DAO returns is kept. An empty list leaves
        // receivedAddress null. size() is called directly, so the DAO must return a list and not
        // null.
        List<AddressBookingVO> addrs = addressBookingDao.getVosByJobId(jobId);
        if (addrs.size() > 0)
            receivedAddress = addrs.get(0);
    }


    /**
     * Runs the updates in order: job status, read flag, address statuses, then preferences. It
     * returns -1 on the first DAO result of -1, otherwise 1.
     */
    private Integer closeBooking() {
        Log.d(TAG, "Prepare to update close booking jobId " + closeBookingVO.getJobId());

        Integer result = 0;

        result = jobDao.updateStatus(closeBookingVO.getJobId(), JobStatus.DONE);
        if (result == -1)
            return -1;

        result = jobDao.markAsRead(closeBookingVO.getJobId());
        if (result == -1)
            return -1;

        // On the path from execute the address is already known to be non-null, so this branch
        // always runs there.
        if (receivedAddress != null) {
            // Updates every address row of the job by job id, not just the single row held in
            // receivedAddress.
            result = addressBookingDao.updateStatusByJobId(
                    closeBookingVO.getJobId(),
                    AddressBookingStatus.DONE);
            if (result == -1)
                return -1;
        }

        // The value is stored as a float, so precision can be lost: for example 12345678.9 is
        // saved as 12345679.0.
        if (closeBookingVO.getPulsaGojek() != null) {
            BigDecimal pulsaGojek = closeBookingVO.getPulsaGojek();
            sessionManager.editor.putFloat("gojek_pulsa", pulsaGojek.floatValue());
            sessionManager.editor.apply();
        }

        // Clears the active-job preferences and lowers the RESTRICT_DONE_BOOKING flag, and this
        // runs only after all database writes succeeded.
        ActiveJobPrefs.reset(mContext);
        sessionManager.editor.putBoolean("RESTRICT_DONE_BOOKING", false);
        sessionManager.editor.apply();

        return 1;
    }


    /**
     * Chooses the activity that opens when the notification is tapped. SplashActivity is used when
     * logged out. Otherwise it is GoCarMainActivity when vehicle_type is "car", and MainActivity
     * for any other value, including the empty default when the key is missing.
     */
    private void showNotification(Integer jobId) {

        String title = "Booking anda sudah diclose oleh call center";
        String message = title.replace("{ID}", String.valueOf(jobId));

        Class mainActivity;
        String vehicle_type = sessionManager.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car"))
            mainActivity = GoCarMainActivity.class;
        else
            mainActivity = MainActivity.class;

        Class activity = !sessionManager.isLoggedIn() ? SplashActivity.class : mainActivity;
        jobNotification = new JobNotification(mContext, 25, 15, activity, null);
        jobNotification.setUseVibrate(false);
        jobNotification.showNotification(title, message);
    }

    /**
     * A RuntimeException thrown while posting is caught. The command then unregisters itself from
     * the bus and logs the error, and nothing is rethrown to execute.
     */
    private void postCloseBookingEvent(int jobId, int addressId, CloseBookingVO closeBookingVO) {
        try {
            JobCloseEvent jobCloseEvent = new JobCloseEvent(jobId, addressId, closeBookingVO);
            EventBus.post(jobCloseEvent);
            Log.d(TAG, "Post JobCloseEvent for bookingId " + jobId + ", addressId " + addressId);
        } catch (RuntimeException e) {
            EventBus.unregister(this);
            Log.e(TAG, "Failed to post JobCloseEvent " + e.getMessage());
        }
    }

    /**
     * The stored job status is compared with DONE's ordinal, so job statuses are stored as enum
     * ordinals. execute calls this only after it has checked that receivedJob is non-null.
     */
    private boolean isBookingAlreadyClose() {
        if (receivedJob.getJobStatus().equals(JobStatus.DONE.ordinal())) {
            Log.e(TAG, "Booking " + receivedJob.getJobId() + " already close / done");
            return true;
        }

        return false;
    }

}

/*
 * Handles a message that a booking was edited. It parses the full job with its address list from
 * the content, writes the job to the local database and marks it read. Then it shows a
 * notification with the order number and posts a JobEditEvent that carries the updated job. init
 * does all the parsing and sets jobVO and addressBookingVOs, and execute needs both before it
 * writes anything. The event is posted only after the database write succeeds.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.AddressBookingDao;
import app.driver.BidRepository;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.JobEditEvent;
import app.driver.JobGcmConverter;
import app.driver.PreferencesStore;

import java.util.List;

public class EditJobCommand extends GCMCommand {
    private static final String TAG = EditJobCommand.class.getSimpleName();

    private Context mContext;
    private JobDao jobDao;
    private BidRepository bidDao;
    private AddressBookingDao addressBookingDao;
    private JobGcmConverter jobMessageVoConverter;
    private JobNotification jobNotification;
    private PreferencesStore sessionManager;

    private JobVO jobVO;
    private AddressBookingVO addressBookingVO;
    private List<AddressBookingVO> addressBookingVOs;
    private JobVO updatedJobVO;


    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        init(context, content);

        // A payload with no address list is treated as unreadable, even when the job itself
        // parsed.
        if (jobVO == null || addressBookingVOs == null) {
            Log.e(TAG, "failed read Job and addressBooking VO message");
            return;
        }

        // updateJob returns -1 on the first failed write. In that case no notification is shown
        // and no event is posted.
        Integer result = updateJob(jobVO);
        if (result == -1) {
            Log.e(TAG, "failed update job to db");
            return;
        }

        showNotification();

        // Any RuntimeException here, including one from building the log text of the updated job,
        // unregisters the command from the bus. The exception is logged with its stack trace and
        // not rethrown.
        try {
            JobEditEvent jobEditEvent = new JobEditEvent(jobVO.getJobId());
            jobEditEvent.job = updatedJobVO;
            Log.d(TAG, "Send updated job " + updatedJobVO.toString());
            EventBus.post(jobEditEvent);
            Log.d(TAG, "Post JobEditEvent for bookingId " + jobVO.getJobId());
        } catch (RuntimeException re) {
            EventBus.unregister(this);
            Log.e(TAG, "Failed to post JobEditEvent " + re.getMessage());
            re.printStackTrace();
        }
    }

    private void init(Context context, String content) {
        this.mContext = context;
        jobDao = JobDao.getInstance(mContext);
        sessionManager = new PreferencesStore(mContext);
        addressBookingDao = AddressBookingDao.getInstance(mContext);
        bidDao = BidRepository.getInstance(mContext);

        jobMessageVoConverter = new JobGcmConverter(content);

        jobVO = jobMessageVoConverter.getModel();
        if (jobVO == null)
            return;

        // When the payload has no id, the job id is copied into it, so the object carries an id
        // before it is written.
        if (jobVO.getId() == null)
            jobVO.setId(jobVO.getJobId());

        if (jobVO.getAddressBookings() != null) {
            addressBookingVOs = jobVO.getAddressBookings();
        }
    }

    /**
     * It writes the jobVO field, which is the same object that execute passes in as job. Then it
     * sets the id to the job id on that same object for the event. For example, a payload with id
     * 7 and jobId 123 is written as received, but the event carries id 123.
     */
    private Integer updateJob(JobVO job) {
        Integer result = 0;

        result = jobDao.updateJob(jobVO);
        if (result == -1)
            return -1;

        result = jobDao.markAsRead(job.getJobId());
        if (result == -1)
            return -1;

        updatedJobVO = job;
        if (updatedJobVO != null) {
            updatedJobVO.setId(job.getJobId());
            updatedJobVO.setAddressBookings(job.getAddressBookings());
        }

        return 1;
    }

    /**
     * The bid lookup uses the job id. The notification itself opens the chosen activity with no
     * extras.
     */
    private void showNotification() {
        Bundle bd = new Bundle();
        bd.putInt("job_id", jobVO.getJobId());

        BidVO bidVO = bidDao.findByJobId(jobVO.getJobId());
        if (bidVO != null)
            bd.putInt("bid_id", bidVO.getId());

        Class mainActivity;
        String vehicle_type = sessionManager.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car"))
            mainActivity = GoCarMainActivity.class;
        else
            mainActivity = MainActivity.class;

        // SplashActivity is used when logged out. Otherwise it is GoCarMainActivity when
        // vehicle_type is "car", and MainActivity for any other value, including a missing one.
        Class activity = !sessionManager.isLoggedIn() ? SplashActivity.class : mainActivity;
        jobNotification = new JobNotification(mContext, 24, 14, activity, null);
        jobNotification.setUseVibrate(false);
        // The order number replaces the placeholder and is used as both the title and the body.
        // For example, order A-17 gives "Booking A-17 sudah diedit customer". The order number
        // must be non-null, because String.replace throws on a null replacement.
        String title = "Booking {ID} sudah diedit customer";
        title = title.replace("{ID}", jobVO.getOrderNo());
        jobNotification.showNotification(title, title);
    }
}

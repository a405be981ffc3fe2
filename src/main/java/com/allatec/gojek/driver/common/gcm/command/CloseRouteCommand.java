/*
 * Handles a push message that closes one address stop (a route) of a booking. It parses the
 * booking id and route id, loads the matching job and address, and stops if either is missing or
 * already DONE. Otherwise it marks the route DONE and sets the next address that is not done to
 * CUSTOMER_PICKED_UP. Then it shows a notification and posts a RouteClose event. As in the other
 * commands, init must run before readJob, and the fields are overwritten for each message.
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
import com.allatec.gojek.driver.model.vo.CloseRouteVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.AddressBookingDao;
import app.driver.CloseRouteConverter;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.PreferencesStore;
import app.driver.RouteClose;

import java.util.List;

public class CloseRouteCommand extends GCMCommand {

    private static final String TAG = CloseRouteCommand.class.getSimpleName();

    private Context mContext;
    private JobDao jobDao;
    private AddressBookingDao addressBookingDao;
    private CloseRouteConverter messageConverter;
    private PreferencesStore sessionManager;
    private JobNotification jobNotification;
    private CloseRouteVO closeRouteVO;

    private JobVO receivedJob;
    private AddressBookingVO receivedAddress;

    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        init(context, content);
        readJob(content);

        if (closeRouteVO == null) {
            Log.e(TAG, "failed read CloseRoute message");
            return;
        }

        // A missing booking id or route id in the payload also ends up here, because readJob skips
        // the lookup and leaves the field null.
        if (receivedJob == null) {
            Log.e(TAG, "failed read JobVO");
            return;
        }

        if (receivedAddress == null) {
            Log.e(TAG, "failed read addressVO");
            return;
        }

        // Both closed-checks query the database again instead of using the loaded objects.
        // Repeating the same close message stops here, with no second update, notification or
        // event.
        if (isClosedBooking(closeRouteVO.getBookingId()))
            return;

        if (isClosedRoute(closeRouteVO.getRouteId()))
            return;

        // closeRoute returns -1 at the first failed write. A route already marked DONE stays DONE
        // even if the next step fails.
        Integer result = closeRoute(
                closeRouteVO.getBookingId(),
                closeRouteVO.getRouteId());

        if (result == -1) {
            Log.e(TAG, "failed close route on db");
            return;
        }

        showNotification(
                closeRouteVO.getBookingId(),
                closeRouteVO.getRouteId());

        postRouteCloseEvent(closeRouteVO);
    }

    private void init(Context context, String content) {
        this.mContext = context;
        jobDao = JobDao.getInstance(mContext);
        addressBookingDao = AddressBookingDao.getInstance(mContext);
        sessionManager = new PreferencesStore(mContext);
    }

    /**
     * Each id is looked up only if the payload has it. The two results are reset to null first
     * because the command instance is shared across messages.
     */
    private void readJob(String content) {
        Log.d(TAG, "prepare convert message : " + content);
        messageConverter = new CloseRouteConverter(content);
        closeRouteVO = messageConverter.getModel();
        receivedJob = null;
        receivedAddress = null;
        Log.d(TAG, "closeRouteVO " + closeRouteVO);

        if (closeRouteVO == null) {
            return;
        }

        if (closeRouteVO.getBookingId() != null) {
            receivedJob = jobDao.findById(closeRouteVO.getBookingId());
        }

        if (closeRouteVO.getRouteId() != null) {
            receivedAddress = addressBookingDao.getById(closeRouteVO.getRouteId());
        }
    }

    /**
     * Example: a booking has addresses A (done), B (being closed) and C and D (pending). B becomes
     * DONE, the list of rows that are not done returns C and D in DAO order, and C becomes
     * CUSTOMER_PICKED_UP. If no row is left, nothing is promoted and the method still returns 1.
     */
    private Integer closeRoute(Integer bookingId, Integer routeId) {
        Log.d(TAG, "close route jobId " + bookingId + ", routeId " + routeId);
        // This runs before the listing so that the route just closed is already left out of the
        // rows that are not done.
        Integer result = addressBookingDao.updateStatusById(routeId, AddressBookingStatus.DONE);
        if (result == -1)
            return -1;

        List<AddressBookingVO> addrs = addressBookingDao.listVosByJobIdExcludingStatus(bookingId,
                AddressBookingStatus.DONE);
        if (addrs.size() > 0) {
            AddressBookingVO addrVO = addrs.get(0);
            result = addressBookingDao.updateStatusById(addrVO.getId(), AddressBookingStatus.CUSTOMER_PICKED_UP);
            if (result == -1) return -1;
        }

        return 1;
    }

    /**
     * A route with no stored row counts as not closed. Statuses are compared as enum ordinals.
     */
    private boolean isClosedRoute(Integer addrId) {
        AddressBookingVO addrVO = addressBookingDao.getById(addrId);
        if (addrVO == null)
            return false;

        if (addrVO.getStatus().intValue() == AddressBookingStatus.DONE.ordinal()) {
            Log.e(TAG, "Route " + addrId + " is already closed");
            return true;
        }

        return false;
    }

    /**
     * Returns false for a job that is not stored. execute has already checked that the job exists,
     * so in practice only the DONE test decides the result.
     */
    private boolean isClosedBooking(Integer jobId) {
        JobVO jobVO = jobDao.findById(jobId);
        if (jobVO == null)
            return false;

        if (jobVO.getJobStatus().intValue() == JobStatus.DONE.ordinal()) {
            Log.e(TAG, "Booking " + jobId + " is already closed");
            return true;
        }

        return false;
    }


    /**
     * The message body inserts the route id into the placeholder. For example, route 42 gives
     * "Rute booking 42 sudah diclose".
     */
    private void showNotification(Integer jobId, Integer addrId) {

        String title = "Rute booking sudah diclose";
        String message = "Rute booking {ID} sudah diclose";
        message = message.replace("{ID}", String.valueOf(addrId));

        Class mainActivity;
        String vehicle_type = sessionManager.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car")) {
            mainActivity = GoCarMainActivity.class;

        } else {
            mainActivity = MainActivity.class;
        }
        Log.d(TAG, "MainActivity ");

        Class activity = !sessionManager.isLoggedIn() ? SplashActivity.class : mainActivity;
        jobNotification = new JobNotification(mContext, 29, 17, activity, null);
        jobNotification.setUseVibrate(false);
        jobNotification.showNotification(title, message);
    }

    /**
     * On a RuntimeException while posting, the command unregisters itself from the bus and logs
     * the error, and the failure is not rethrown.
     */
    private void postRouteCloseEvent(CloseRouteVO vo) {
        try {
            RouteClose routeClose = new RouteClose(vo.getBookingId(), vo.getRouteId());
            EventBus.post(routeClose);
            Log.d(TAG, "Post RouteCloseEvent for bookingId " + vo.getBookingId() + ", addressId " + vo.getRouteId());
        } catch (RuntimeException e) {
            EventBus.unregister(this);
            Log.e(TAG, "Failed to post RouteCloseEvent " + e.getMessage());
        }
    }

}

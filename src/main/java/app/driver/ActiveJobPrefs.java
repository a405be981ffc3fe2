/*
 * Keeps the job the driver is on as private shared preferences: job id, bid id, order number,
 * current address id and job state, each write committed asynchronously with apply(). Several
 * getters and setters only forward to another method, so each key is written through one path. A
 * missing int reads back as 0, and a null Integer argument is stored as 0, so 0 covers both unset
 * and null. The class also derives a bid's countdown from the offer and picks a service icon.
 */
package app.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.vo.BidVO;

/**
 * The job the driver is working on (job, bid, order number, current address, state), kept in the
 * app's preferences so that the main screen can send the driver back to it on the next start.
 */
public final class ActiveJobPrefs {

    private static final String JOB_ID = "job_id";
    private static final String BID_ID = "bid_id";
    private static final String ORDER_NO = "order_no";
    private static final String ADDRESS_ID = "active_address_id";
    private static final String STATE = "active_job_state";

    private ActiveJobPrefs() {
    }

    /**
     * All keys live in this one preferences file in private mode. getSharedPreferences returns the
     * same instance for a name, so a value written with apply() is visible to later reads in the
     * process at once.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
    }

    public static int getJobId(Context context) {
        return prefs(context).getInt(JOB_ID, 0);
    }

    public static int getActiveJobId(Context context) {
        return getJobId(context);
    }

    public static int getBidId(Context context) {
        return prefs(context).getInt(BID_ID, 0);
    }

    public static int getActiveAddressId(Context context) {
        return prefs(context).getInt(ADDRESS_ID, 0);
    }

    public static void saveJobId(Context context, Integer jobId) {
        // A null id is written as 0, which is also what getJobId returns when the key was never
        // set, so a reader cannot tell the two apart.
        prefs(context).edit().putInt(JOB_ID, jobId == null ? 0 : jobId).apply();
    }

    public static void setActiveJobId(Context context, Integer jobId) {
        saveJobId(context, jobId);
    }

    public static void saveOrderNo(Context context, String orderNo) {
        prefs(context).edit().putString(ORDER_NO, orderNo).apply();
    }

    public static void setActiveOrderNo(Context context, String orderNo) {
        saveOrderNo(context, orderNo);
    }

    public static void setActiveAddressId(Context context, Integer addressId) {
        prefs(context).edit().putInt(ADDRESS_ID, addressId == null ? 0 : addressId).apply();
    }

    public static void setState(Context context, int state) {
        prefs(context).edit().putInt(STATE, state).apply();
    }

    public static void save(Context context, Integer bidId, Integer jobId) {
        // Both ids go through one editor and one apply(), so they are committed together. Either
        // one that is null becomes 0.
        prefs(context).edit().putInt(BID_ID, bidId == null ? 0 : bidId).putInt(JOB_ID, jobId == null ? 0 : jobId).apply();
    }

    public static void saveBidAndJobIds(Context context, Integer bidId, Integer jobId) {
        save(context, bidId, jobId);
    }

    /** Forgets the active job: job, bid, order number and current address. */
    public static void clear(Context context) {
        // STATE is not removed here, so the last setState value survives a clear.
        prefs(context).edit().remove(JOB_ID).remove(BID_ID).remove(ORDER_NO).remove(ADDRESS_ID).apply();
    }

    public static void reset(Context context) {
        clear(context);
    }

    public static void clearActive(Context context) {
        clear(context);
    }

    /** Milliseconds the driver has to bid: the offer's waiting time, 0 when none. */
    public static long getBidTimeout(BidVO bid) {
        // The waiting time is an Integer that is unboxed to a long: 15000 gives 15000L. A null bid
        // or a null waiting time gives 0.
        return bid == null || bid.getWaitingTime() == null ? 0L : bid.getWaitingTime();
    }

    public static Drawable getServiceIcon(Context context, Integer serviceType) {
        return ContextCompat.getDrawable(context, R.drawable.ic_service_type);
    }

    public static Drawable getJobIcon(Context context, Integer jobType) {
        return getServiceIcon(context, jobType);
    }
}

/*
 * Builds Indonesian-language messages for driver job screens and, per instance, times an operation
 * and logs the result at VERBOSE level. The static helpers choose fixed text from a result flag, a
 * driver state or a service type code. The stopwatch needs start before stop, and it does nothing
 * when verbose logging is off for its tag.
 */
package app.driver;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.model.JobType;

/**
 * Builds driver messages for jobs and measures elapsed time for verbose logging.
 */

public final class JobMessages {

    /**
     * startTime and elapsedTime are in milliseconds from elapsedRealtime; an elapsedTime of zero
     * means this measurement has not been logged yet.
     */
    private long startTime;
    private long elapsedTime;
    private String label;
    private String tag;
    private boolean disabled;

    /**
     * Leaves label and tag null and disabled false, so start and stop go on to measure.
     */
    public JobMessages(){
    }

    /**
     * Returns the empty string for any code other than the two checked, whatever the flag. For
     * example, false with SECOND_CODE gives the drop-off failure text.
     */
    public static String resultMessage(boolean isSuccess, int serviceTypeCode) {
        String result = "";
        if(isSuccess){
            if (serviceTypeCode == NamedValue.RequestUrl.Codes.SECOND_CODE) {
                result = "Drop Off Customer sukses";
            } else if (serviceTypeCode == NamedValue.RequestUrl.Codes.FIRST_CODE) {
                result = "Pickup Customer sukses";
            }
        } else {
            if (serviceTypeCode == NamedValue.RequestUrl.Codes.SECOND_CODE) {
                result = "Drop Off Customer gagal";
            } else if (serviceTypeCode == NamedValue.RequestUrl.Codes.FIRST_CODE) {
                result = "Pickup Customer gagal";
            }
        }
        return result;
    }

    public static String statusMessage(DriverState state){
        String statusTemplate = "Status : {STATUS}";
        // ON_BID, ON_PICKUP and the default all give the pickup text, so only ON_DROP_OFF changes
        // it; a null state throws NullPointerException at the switch.
        switch (state){
            case ON_BID:
            case ON_PICKUP:
                statusTemplate = statusTemplate.replace("{STATUS}", "Menuju penjemputan");
                break;
            case ON_DROP_OFF:
                statusTemplate = statusTemplate.replace("{STATUS}", "Menuju destinasi");
                break;
            default:
                statusTemplate = statusTemplate.replace("{STATUS}", "Menuju penjemputan");
        }
        return statusTemplate;

    }

    public static String takeBookingMessage(Context context, Integer serviceTypeCode, Double codAmount){
        String message ="Apakah Anda yakin untuk ambil order ini?";
        // The code is matched against JobType ordinals, so reordering that enum changes which
        // types reach here; a null code throws at equals.
        if(serviceTypeCode.equals(JobType.SHOPPING.ordinal()) ||
                serviceTypeCode.equals(JobType.GO_FOOD.ordinal()) ||
                serviceTypeCode.equals(JobType.GO_MART.ordinal()) ||
                serviceTypeCode.equals(JobType.GOKILAT_SHOP.ordinal()) ||
                serviceTypeCode.equals(JobType.GO_MED.ordinal())
                ){

            // A null amount is shown as zero instead of failing in the formatter.
            Double outStandingAmount = codAmount == null ? 0 : codAmount;
            String formattedOutstandingAmount = CurrencyFormatter.format("", outStandingAmount);
            message = context.getString(R.string.confirm_message_take_booking_shopping, formattedOutstandingAmount);
        }
        return message;

    }

    /**
     * <p>Constructs JobMessages</p>
     * @param label label for message
     * @param tag log tag for message
     */
    public JobMessages(String label, String tag) {
        this.label = label;
        this.tag = tag;
        // Checked once at construction, so a log level changed later has no effect on this
        // instance.
        disabled = !Log.isLoggable(tag, Log.VERBOSE);
    }

    /**
     * <p>Starts time measurement</p>
     */
    public final synchronized void start() {
        if (disabled) {
            return;
        }

        startTime = SystemClock.elapsedRealtime();
        // Clearing elapsedTime lets the next stop log again.
        elapsedTime = 0;
    }

    /**
     * <p>Stops time measurement and logs the elapsed time once</p>
     */
    public final synchronized void stop() {
        if (disabled) {
            return;
        }

        // A second stop after the same start returns here, so each start logs once.
        if (elapsedTime != 0) {
            return;
        }

        // For example, start at 1000 ms and stop at 1250 ms logs "label: 250".
        elapsedTime = SystemClock.elapsedRealtime() - startTime;
        Log.v(tag, label + ": " + String.valueOf(elapsedTime) + "");
    }
}

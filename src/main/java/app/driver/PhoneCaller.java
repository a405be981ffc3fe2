package app.driver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls or texts a customer, sender, receiver or restaurant from the booking screen.
 */
public class PhoneCaller {
    private final Activity activity;

    public PhoneCaller(Activity activity) {
        this.activity = activity;
    }

    public void makeCall(String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** Opens the SMS app to the number with the order number in the text. */
    public void sendMessage(String phone, String orderNo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", "Order " + orderNo + ": ");
        activity.startActivity(intent);
    }
}

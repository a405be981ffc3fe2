/*
 * Scans incoming SMS messages for a four-digit verification code and rebroadcasts it inside the
 * app. Each PDU in the "pdus" extra is decoded and its body matched against a fixed pattern. On a
 * match, a local broadcast carries the code under the "otp" extra, which getOtp reads back on the
 * receiving side.
 */
package com.allatec.gojek.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewSmsReceiver extends BroadcastReceiver {

    public static String getOtp(Intent intent) {
        return intent.getStringExtra("otp");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves new SMS message
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        try {

            final Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null) {
                return;
            }

            for (Object pdu : pdus) {
                // Entries that are not byte arrays are skipped rather than stopping the batch.
                if (! (pdu instanceof byte[])) {
                    continue;
                }
                final SmsMessage msg = SmsMessage.createFromPdu((byte[])pdu);

                final String msgBody = msg.getDisplayMessageBody();

                // The greedy .* before the group makes it capture the last four consecutive
                // digits: a matching body ending "verification code 12345." yields "2345". The
                // whole body must also contain the fixed marker text.
                Pattern p = Pattern.compile(".*GO-JEK.*verification code.*(\\d{4}).*");
                Matcher m = p.matcher(msgBody);
                if (m.matches() && m.groupCount() == 1) {
                    final String otp = m.group(1);
                    final Intent smsIntent = new Intent("com.allatec.gojek.driver.SMS_GO-PAY_TRANSFER_OTP");
                    smsIntent.putExtra("otp", otp);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(smsIntent);
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}

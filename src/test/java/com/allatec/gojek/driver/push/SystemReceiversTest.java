package com.allatec.gojek.driver.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.driver.EventBus;
import app.driver.ConnectivityEvent;
import app.driver.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 49 and 50: the system's GPS, network and SMS broadcasts through the receivers the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class SystemReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    public static final class FlagCatcher {
        final List<ConnectivityEvent> flags = new ArrayList<>();

        @Subscribe
        public void on(ConnectivityEvent flag) {
            flags.add(flag);
        }
    }

    @Test
    public void gpsAndNetworkChangesAreWatched() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        broadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals("GPS Offline", shadowOf(notification(27)).getContentTitle());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        broadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertNull(notification(27));

        FlagCatcher catcher = new FlagCatcher();
        EventBus.register(catcher);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertFalse(app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE)
                    .getBoolean("is_connected_to_internet", true));
            assertEquals(1, catcher.flags.size());
        } finally {
            EventBus.unregister(catcher);
        }
    }

    /** An SMS-DELIVER PDU in GSM 7-bit from +62812345678. */
    private static byte[] smsPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        int[] head = {0x00, 0x04, 0x0B, 0x91, 0x26, 0x18, 0x32, 0x54, 0x76, 0xF8, 0x00, 0x00,
                0x52, 0x20, 0x11, 0x41, 0x23, 0x00, 0x00, text.length()};
        for (int b : head) {
            pdu.write(b);
        }
        int acc = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            for (; bits >= 8; bits -= 8, acc >>>= 8) {
                pdu.write(acc & 0xFF);
            }
        }
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        return pdu.toByteArray();
    }

    @Test
    public void otpIsReadFromTheSmsAndHandedToTheOtpScreen() {
        final List<String> otps = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otps.add(intent.getStringExtra("otp"));
            }
        }, new IntentFilter("com.allatec.gojek.driver.SMS_GO-PAY_TRANSFER_OTP"));

        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {smsPdu("Hai, pesanan anda sudah sampai"), smsPdu("GO-JEK verification code 4821")}));

        assertEquals(List.of("4821"), otps);
    }
}

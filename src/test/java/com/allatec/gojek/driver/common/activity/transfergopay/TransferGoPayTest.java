/*
 * Drives the GoPay transfer from an active drop-off booking through to the top-up, under
 * Robolectric. openTransfer seeds an active booking for job 9001, opens the pickup screen and
 * builds the transfer screen from the intent its transfer button starts. The main test then types
 * amounts, confirms, carries the started intent into the OTP screen and feeds it an SMS built by
 * pdu, while the backend store records the top-up. The other tests check how the amount field's
 * formatting holds up under keystrokes, and that a wrong four-digit code records no top-up.
 */
package com.allatec.gojek.driver.common.activity.transfergopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.common.activity.transfergopay.inputamount.TransferGoPayActivity;
import com.allatec.gojek.driver.common.activity.transfergopay.otp.TransferGoPayOTPActivity;
import com.allatec.gojek.driver.push.PushTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import app.driver.JobDao;

/** Jobs 28 and 29: from the booking screen's toolbar, amount checks, confirm, OTP screen, SMS code, top-up and its success dialog. */
@RunWith(RobolectricTestRunner.class)
public class TransferGoPayTest extends PushTestSupport {

    /** The booking screen for the driver's active job in ON_DROP_OFF (not GoCar); its "Transfer GoPay" button verifies at the stand-in (balance 100.000). */
    private TransferGoPayActivity openTransfer() throws Exception {
        // The active-bookings list for driver 201 holds the job stored under bidJobs as 9001, so
        // the pickup screen finds job 9001 when it loads.
        JsonArray active = new JsonArray();
        active.add(backend.store.data.getAsJsonObject("bidJobs").get("9001"));
        backend.store.data.add("activeBookings", new JsonObject());
        backend.store.data.getAsJsonObject("activeBookings").add("201", active);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // granted at sign-in
        // The pickup screen reads the driver state and job type from these prefs as it is set up,
        // so they must be written before buildActivity.
        prefs.edit().putInt("driver_state", DriverState.ON_DROP_OFF.ordinal()).putInt("job_type", 1).commit();
        CustomerPickUpActivity booking = Robolectric.buildActivity(CustomerPickUpActivity.class,
                new Intent(app, CustomerPickUpActivity.class).putExtra("job_id", 9001)).setup().get();
        // The screen saves the job into JobDao on its own schedule; waiting for it keeps the click
        // below from acting before the job exists.
        await(() -> JobDao.getInstance(app).findById(9001) != null);
        booking.getWindow().getDecorView().findViewById(R.id.button_transfer_go_pay).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        await(() -> shadowOf(booking).peekNextStartedActivity() != null);
        // The transfer screen is built from the very intent the button started, so it gets
        // whatever extras the pickup screen put on it.
        return Robolectric.buildActivity(TransferGoPayActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
    }

    /** An SMS-DELIVER PDU (UCS-2 text) as the radio hands it to NewSmsReceiver. */
    private static byte[] pdu(String text) {
        // UTF_16BE gives two bytes per character with no byte-order mark, e.g. the 29 characters
        // of "GO-JEK verification code 1234" become 58 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A fixed 15-byte header comes first; only the length byte and the body that follow depend
        // on the text.
        out.write(new byte[] {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x71, 0x10, 0x10, 0x21, 0x43, 0x65, 0}, 0, 15);
        // write(int) keeps only the low eight bits, so the length byte matches the body only up to
        // 255 bytes, that is 127 characters.
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void amountIsCheckedConfirmedAndToppedUpWithTheSmsCode() throws Exception {
        TransferGoPayActivity transfer = openTransfer();
        EditText amount = transfer.findViewById(R.id.edit_text_amount);
        TextView error = transfer.findViewById(R.id.text_view_error_message);

        // 2000000 is above the maximum, so the error names the limit and the transfer button stays
        // disabled.
        amount.setText("2000000");
        assertTrue(error.getText().toString().contains("batas maksimum"));
        assertFalse(transfer.findViewById(R.id.button_transfer).isEnabled());

        // 150000 is within the limit but above the 100.000 balance, so the error switches to the
        // deposit message.
        amount.setText("150000");
        assertTrue(error.getText().toString().contains("deposit anda tidak cukup"));

        // 20000 passes both checks; the total reads Rp 21.000, grouped with dots, rather than the
        // bare amount.
        amount.setText("20000");
        assertEquals("Rp 21.000", ((TextView) transfer.findViewById(R.id.text_view_total)).getText().toString());
        transfer.findViewById(R.id.button_transfer).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OTP screen is started only after the confirm's work completes, hence the wait.
        await(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        // The OTP screen is started for a result, so it comes from the for-result queue; its
        // intent sets a 120-second timer.
        Intent otpIntent = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(120, otpIntent.getIntExtra("timer_in_seconds", 0));

        TransferGoPayOTPActivity otp = Robolectric.buildActivity(TransferGoPayOTPActivity.class, otpIntent).setup().get();
        assertFalse("empty OTP", otp.findViewById(R.id.button_continue).isEnabled());
        // The SMS arrives as a system broadcast carrying the pdus array and the 3gpp format extra,
        // as an SMS_RECEIVED intent does.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("GO-JEK verification code 1234")}).putExtra("format", "3gpp"));
        // Idling the main looper delivers the broadcast, so the receiver fills the code before
        // continue is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(otp.findViewById(R.id.button_continue).isEnabled());
        otp.findViewById(R.id.button_continue).performClick();
        // A top-up record appears once the continue request reaches the backend, and its pin is
        // the 1234 read from the SMS.
        await(() -> backend.store.array("topups").size() == 1);
        assertEquals("1234", backend.store.array("topups").get(0).getAsJsonObject().get("pin").getAsString());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm); // what the driver is told
        assertEquals(otp.getString(R.string.title_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A keystroke as the keyboard sends it: its text replaces the selection, at the cursor. */
    private static void key(EditText field, String text) {
        // With a selection, replace deletes it and puts the text in its place; with none, start
        // equals end and the text goes in at the cursor.
        field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), text);
    }

    @Test
    public void anAmountRetypedAfterClearingReadsAsTyped() throws Exception {
        EditText amount = openTransfer().findViewById(R.id.edit_text_amount);
        // The field groups thousands with dots as text is set, so 15000 reads 15.000.
        amount.setText("15000");
        assertEquals("15.000", amount.getText().toString());
        // Selecting all and then keying "" removes the whole formatted text, leaving an empty
        // field with the cursor at 0.
        amount.selectAll();
        key(amount, ""); // delete
        key(amount, "7");
        key(amount, "2");
        // Each digit lands at the cursor after the one before, so the field must read 72, not 27
        // or a regrouped value.
        assertEquals("72", amount.getText().toString());
    }

    @Test
    public void aWrongCodeOffersAResend() throws Exception {
        // The OTP screen is opened directly with the extras it reads, skipping the amount screen;
        // amount is passed as a double.
        Intent intent = new Intent(app, TransferGoPayOTPActivity.class)
                .putExtra("job_no", "GK-7").putExtra("amount", 20000.0).putExtra("timer_in_seconds", 120);
        TransferGoPayOTPActivity otp = Robolectric.buildActivity(TransferGoPayOTPActivity.class, intent).setup().get();
        ((EditText) otp.findViewById(R.id.edit_text_otp_1)).setText("9");
        ((EditText) otp.findViewById(R.id.edit_text_otp_2)).setText("9");
        ((EditText) otp.findViewById(R.id.edit_text_otp_3)).setText("9");
        ((EditText) otp.findViewById(R.id.edit_text_otp_4)).setText("9");
        // All four fields hold 9, so continue sends 9999, which the backend rejects.
        otp.findViewById(R.id.button_continue).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rejection dialog's positive button is labelled with the resend string, and no top-up
        // is stored.
        assertEquals(otp.getString(R.string.button_resend_otp), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, backend.store.array("topups").size());
    }
}

package com.allatec.gojek.driver.common.activity.transfergopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.transfergopay.inputamount.TransferGoPayActivity;
import com.allatec.gojek.driver.common.activity.transfergopay.otp.TransferGoPayOTPActivity;
import com.allatec.gojek.driver.model.vo.CustomerVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.driver.JobDao;
import backend.BackendStub;

/** Jobs 28 and 29: amount checks, confirm, OTP screen, SMS code and the top-up at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferGoPayTest {
    private BackendStub backend;

    @Before
    public void signedIn() {
        backend = BackendStub.start();
        backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE).edit()
                .putString("token", "token-101").putInt("user_id", 101).commit();
        JobVO job = new JobVO();
        job.setJobId(7);
        job.setOrderNo("GK-7");
        job.setCustomer(new CustomerVO("Rina", "0812"));
        JobDao.getInstance(app).saveJob(job);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The booking screen's verification as CustomerPickUpActivity hands it on (balance 50.000, max 1.000.000, fee 1.000). */
    private TransferGoPayActivity openTransfer() {
        android.os.Parcel p = android.os.Parcel.obtain();
        p.writeDouble(50000); p.writeDouble(10000); p.writeDouble(1000000); p.writeDouble(1000);
        p.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferGoPayActivity.class);
        intent.putExtra("transfer_go_pay_verification",
                com.allatec.gojek.driver.common.activity.transfergopay.model.TransferGoPayVerification.CREATOR.createFromParcel(p));
        intent.putExtra("job_id", 7);
        return Robolectric.buildActivity(TransferGoPayActivity.class, intent).setup().get();
    }

    @Test
    public void amountIsCheckedConfirmedAndToppedUpWithTheSmsCode() {
        TransferGoPayActivity transfer = openTransfer();
        EditText amount = transfer.findViewById(R.id.edit_text_amount);
        TextView error = transfer.findViewById(R.id.text_view_error_message);

        amount.setText("2000000");
        assertTrue(error.getText().toString().contains("batas maksimum"));
        assertFalse(transfer.findViewById(R.id.button_transfer).isEnabled());

        amount.setText("60000");
        assertTrue(error.getText().toString().contains("deposit anda tidak cukup"));

        amount.setText("20000");
        assertEquals("Rp 21.000", ((TextView) transfer.findViewById(R.id.text_view_total)).getText().toString());
        transfer.findViewById(R.id.button_transfer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent otpIntent = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(120, otpIntent.getIntExtra("timer_in_seconds", 0));

        TransferGoPayOTPActivity otp = Robolectric.buildActivity(TransferGoPayOTPActivity.class, otpIntent).setup().get();
        assertFalse("empty OTP", otp.findViewById(R.id.button_continue).isEnabled());
        LocalBroadcastManager.getInstance(otp).sendBroadcast(
                new Intent("com.allatec.gojek.driver.SMS_GO-PAY_TRANSFER_OTP").putExtra("otp", "1234"));
        assertTrue(otp.findViewById(R.id.button_continue).isEnabled());
        otp.findViewById(R.id.button_continue).performClick();
        idle();
        assertEquals(1, backend.store.array("topups").size());
        assertEquals("1234", backend.store.array("topups").get(0).getAsJsonObject().get("pin").getAsString());
    }

    @Test
    public void aWrongCodeOffersAResend() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferGoPayOTPActivity.class)
                .putExtra("job_no", "GK-7").putExtra("amount", 20000.0).putExtra("timer_in_seconds", 120);
        TransferGoPayOTPActivity otp = Robolectric.buildActivity(TransferGoPayOTPActivity.class, intent).setup().get();
        ((EditText) otp.findViewById(R.id.edit_text_otp_1)).setText("9");
        ((EditText) otp.findViewById(R.id.edit_text_otp_2)).setText("9");
        ((EditText) otp.findViewById(R.id.edit_text_otp_3)).setText("9");
        ((EditText) otp.findViewById(R.id.edit_text_otp_4)).setText("9");
        otp.findViewById(R.id.button_continue).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(otp.getString(R.string.button_resend_otp), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, backend.store.array("topups").size());
    }
}

/*
 * Drives the notification preference screen and three document-photo screens through their real
 * views under Robolectric, and checks what they store or report. The preference test finds its
 * activity through intent resolution and edits two entries through the list. The document tests
 * share two helpers: pickDate sets a date through the picker dialog, and answerCamera imitates the
 * camera by writing a PNG to the file the screen asked for. Each submit press is judged by the
 * toast it leaves. Inputs are therefore supplied one at a time, each only after the error for its
 * absence has been checked.
 */
package com.allatec.gojek.driver.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.ktpsim.IdActivity;
import com.allatec.gojek.driver.common.activity.preference.PreferenceActivity;
import com.allatec.gojek.driver.common.activity.sim.SimActivity;
import com.allatec.gojek.driver.common.activity.stnk.StnkActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 35 and 36: notification preferences and the KTP / SIM / STNK document screens. */
@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {

    @Test
    public void preferencesFromAndroidsNotificationSettingsAreStoredWhereTheJobCommandsReadThem() {
        // as the settings app finds the app's notification settings screen
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app; get(0) throws if no activity declares this
        // category for a MAIN intent.
        Intent settings = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.NOTIFICATION_PREFERENCES")
                .setPackage(app.getPackageName());
        ActivityInfo found = app.getPackageManager().queryIntentActivities(settings, 0).get(0).activityInfo;
        assertEquals(PreferenceActivity.class.getName(), found.name);
        // Built with the resolved class name, so the screen under test is exactly the component
        // that the query returned.
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, settings.setClassName(app, found.name)).setup().get();
        // The preferences sit in a platform Fragment placed in the content view, and its list uses
        // the standard android.R.id.list id.
        Fragment fragment = activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Clicking toggles the preference at list position 1; the assertion below expects it to
        // end up true.
        list.performItemClick(null, 1, 1); // "bid_notification_vibrate"
        // Position 2 is an EditTextPreference: clicking it opens its dialog, the text is replaced,
        // and the positive button commits the value.
        EditTextPreference tone = (EditTextPreference) list.getAdapter().getItem(2);
        list.performItemClick(null, 2, 2);
        tone.getEditText().setText("800");
        ((AlertDialog) tone.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the dialog click posted before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("bid_notification_vibrate", false));
        // The fallback of "500" means this passes only if "800" was actually written.
        assertEquals("800", prefs.getString("notification_tone_duration", "500"));
        assertTrue(prefs.getBoolean("bid_notification_tone", true));
    }

    /** Answers the camera intent by writing a photo where the screen asked for it. */
    private static void answerCamera(Activity activity, String outputKey) throws IOException {
        // Takes the next startActivityForResult that the screen recorded, which must be the
        // image-capture request.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The Uri is read under the key that the screen used, and its path is opened as a plain
        // file, so this expects a file Uri.
        Uri output = camera.intent.getParcelableExtra(outputKey);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 320x240 bitmap is written as PNG (PNG ignores the quality of 100), so the screen
            // gets a file it can decode.
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK is delivered with no data intent, so the screen has only the output file it
        // chose to find the photo.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /**
     * Clicks the date field to open its picker, sets 2 January 1990 (the month is zero-based, so 0
     * is January), confirms, and idles the looper so the field is updated; the KTP test reads it
     * back as "02 / 01 / 1990".
     */
    private static void pickDate(int fieldId, Activity activity) {
        activity.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ktpNeedsNumberDatesAndPhotoBeforeSubmit() throws IOException {
        // The "Type" extra selects the KTP variant of IdActivity, and the title check confirms
        // that it took effect.
        IdActivity id = Robolectric.buildActivity(IdActivity.class, new Intent().putExtra("Type", "KTP")).setup().get();
        assertEquals("KTP", id.getTitle().toString());
        // With nothing entered, the first complaint must be the missing number.
        id.findViewById(R.id.btn_submit_photo).performClick();
        assertEquals(id.getString(R.string.error_ktp_number), ShadowToast.getTextOfLatestToast());

        ((EditText) id.findViewById(R.id.text_input_sim)).setText("3171234567890123"); // 16 digits, as on a KTP
        // Both dates are set to the same day; only the birth date's formatted text is asserted.
        pickDate(R.id.text_input_birth_date, id);
        pickDate(R.id.text_input_expire_date, id);
        assertEquals("02 / 01 / 1990", ((EditText) id.findViewById(R.id.text_input_birth_date)).getText().toString());
        // With the number and both dates filled in, the only remaining complaint is the missing
        // photo.
        id.findViewById(R.id.btn_submit_photo).performClick();
        assertEquals(id.getString(R.string.error_select_photo), ShadowToast.getTextOfLatestToast());

        id.findViewById(R.id.btn_photo).performClick();
        // The first chooser item starts the capture request that answerCamera then consumes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // camera
        answerCamera(id, MediaStore.EXTRA_OUTPUT);
        id.findViewById(R.id.btn_submit_photo).performClick();
        // Success is inferred from a toast that is non-empty and differs from the photo error, not
        // from a fixed message.
        String sent = ShadowToast.getTextOfLatestToast();
        assertFalse(sent.isEmpty() || sent.equals(id.getString(R.string.error_select_photo)));
    }

    @Test
    public void stnkFromTheDrawerItemSubmitsTheCameraPhoto() throws IOException {
        // A bare FragmentActivity hosts SimActivity as a support fragment in the content view;
        // commitNow attaches it synchronously, so its button can be clicked straight away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SimActivity()).commitNow();
        host.findViewById(R.id.btnStnk).performClick();
        // The STNK screen is built from the intent that the drawer button started, so whatever
        // extras that button set are used.
        StnkActivity stnk = Robolectric.buildActivity(StnkActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("STNK", stnk.getTitle().toString());
        stnk.findViewById(R.id.btn_submit_photo).performClick();
        assertEquals(stnk.getString(R.string.error_select_photo), ShadowToast.getTextOfLatestToast());
        stnk.findViewById(R.id.btn_photo).performClick();
        // Here the target Uri is read under the literal "output" key.
        answerCamera(stnk, "output");
        stnk.findViewById(R.id.btn_submit_photo).performClick();
        // Only checks that the photo error no longer appears once a photo was supplied.
        assertFalse(ShadowToast.getTextOfLatestToast().equals(stnk.getString(R.string.error_select_photo)));
    }
}

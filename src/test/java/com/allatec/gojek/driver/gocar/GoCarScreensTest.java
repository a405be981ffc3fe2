/*
 * Drives each screen that the CommonActivity menu opens, using Robolectric. Every test builds the
 * menu, clicks one of its buttons through open, and then works with the activity that the click
 * started, built from the intent the click sent. Results are read the way a user would see them:
 * Snackbar text is found by walking the window's views, dialog buttons are pressed with the main
 * looper idled, and icons are compared by the resource id their drawable was created from.
 * cameraPhoto drives TakePictureActivity through its camera path, and the profile test reuses it
 * to feed a picker result back into ProfileActivity.
 */
package com.allatec.gojek.driver.gocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.camera.TakePictureActivity;
import com.allatec.gojek.driver.gocar.forgotpassword.ForgotPassWordActivity;
import com.allatec.gojek.driver.gocar.profile.ProfileActivity;
import com.allatec.gojek.driver.gocar.registration.BankActivity;
import com.allatec.gojek.driver.gocar.registration.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 to 11: the screens that the screen menu opens (job 5, the menu from Splash, is in SplashActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class GoCarScreensTest {

    /**
     * Runs the menu through setup (create, start, resume, visible), so its buttons are laid out
     * and have their listeners before open clicks them.
     */
    private static CommonActivity menu() {
        return Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    /** Clicks a menu button and starts the screen it asked for. */
    private static <T extends Activity> T open(Activity from, int buttonId, Class<T> expected) {
        from.findViewById(buttonId).performClick();
        // Robolectric records the intent that startActivity sent instead of launching it, and the
        // class-name check makes a wrong button fail here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building the target from the recorded intent passes on any extras the menu put in it, as
        // a real launch would.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Text of the newest Snackbar on the screen (an older one may still be leaving). */
    private static String snackbar(Activity a) {
        // Snackbar adds its view through a message posted to the main looper, so that message has
        // to run before the window is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array acts as a slot that the recursive find can write into.
        TextView[] last = new TextView[1];
        find(a.getWindow().getDecorView(), last);
        // Returns null when the window holds no snackbar_text view.
        return last[0] == null ? null : last[0].getText().toString();
    }

    private static void find(View v, TextView[] last) {
        // Each match overwrites the slot, so the slot ends up holding the last snackbar_text view
        // met in a depth-first walk.
        if (v.getId() == android.support.design.R.id.snackbar_text) last[0] = (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), last);
        }
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    private static void press(Dialog dialog, int which) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText notifies the field's TextWatchers synchronously, which is why the new-password test
     * can check the save button right after typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int drawableRes(ImageView v) {
        // Robolectric's drawable shadow remembers the resource id that the drawable was loaded
        // from, so icons can be compared as R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void carMainChecksPhoneThenPasswordThenOpensNewPassword() {
        // The checks run in order: an empty form reports the phone error, and the password error
        // appears only once a phone number is present.
        CarMainActivity car = open(menu(), R.id.login, CarMainActivity.class);
        car.findViewById(R.id.btn_entry).performClick();
        assertEquals(car.getString(R.string.error_phone), snackbar(car));
        type(car, R.id.txt_phone_no, "081234567890");
        car.findViewById(R.id.btn_entry).performClick();
        assertEquals(car.getString(R.string.error_password), snackbar(car));
        type(car, R.id.txt_passwoard, "secret");
        car.findViewById(R.id.btn_entry).performClick();
        assertEquals(ForgotPassWordActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
        assertTrue(car.isFinishing());
    }

    @Test
    public void signUpValidatesAndOpensBank() {
        SignUpActivity signUp = open(menu(), R.id.sign_up, SignUpActivity.class);
        type(signUp, R.id.txt_full_name, "Budi");
        // Seven digits trips the minimum-length check, while the other fields hold values that the
        // form accepts in the final step.
        type(signUp, R.id.txt_phone_no, "0812345");
        type(signUp, R.id.txt_pwd, "rahasia123");
        type(signUp, R.id.txt_email, "budi@example.com");
        signUp.findViewById(R.id.btn_continue).performClick();
        assertEquals(signUp.getString(R.string.error_phone_min_length), snackbar(signUp));
        type(signUp, R.id.txt_phone_no, "081234567890");
        // This address has no "@" and gets the invalid-email error, and the null next-activity
        // check confirms that the failed checks started nothing.
        type(signUp, R.id.txt_email, "budi.example.com");
        signUp.findViewById(R.id.btn_continue).performClick();
        assertEquals(signUp.getString(R.string.error_invalid_email), snackbar(signUp));
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());
        // With the email fixed, pressing Done on the empty invite-code field submits the form
        // without the continue button.
        type(signUp, R.id.txt_email, "budi@example.com");
        ((EditText) signUp.findViewById(R.id.txt_invite_code)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals(BankActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPasswordMismatchDisablesSave() {
        ForgotPassWordActivity pwd = open(menu(), R.id.password, ForgotPassWordActivity.class);
        View save = pwd.findViewById(R.id.btn_save);
        ImageView confirmTick = pwd.findViewById(R.id.img_confirm_tick);
        type(pwd, R.id.txt_pwd, "abcdefgh");
        // The two entries differ only in their last character, and the mismatch disables save and
        // switches the confirm icon to ic_close.
        type(pwd, R.id.txt_confirm_pwd, "abcdefgx");
        assertFalse(save.isEnabled());
        assertEquals(R.drawable.ic_close, drawableRes(confirmTick));
        // performClick calls the listener even on a disabled view, which is how the mismatch
        // Snackbar is reached.
        save.performClick();
        assertEquals("Password do not match", snackbar(pwd));
        // An equal confirmation re-enables save and shows ic_tick, and a click then reports the
        // match.
        type(pwd, R.id.txt_confirm_pwd, "abcdefgh");
        assertTrue(save.isEnabled());
        assertEquals(R.drawable.ic_tick, drawableRes(confirmTick));
        save.performClick();
        assertEquals("Password fields match", snackbar(pwd));
    }

    @Test
    public void toggleGoesOnlineOnlyWhenConfirmed() {
        ToggleActivity toggle = open(menu(), R.id.toogle, ToggleActivity.class);
        // Opening the screen shows a warning dialog at once. It is accepted and checked closed, so
        // later getLatestDialog calls return the toggle's own dialogs.
        Dialog warning = ShadowDialog.getLatestDialog();
        press(warning, DialogInterface.BUTTON_POSITIVE);
        assertFalse(warning.isShowing());
        TextView status = toggle.findViewById(R.id.txt_view_status);

        toggle.findViewById(R.id.toggleBtn).performClick();
        // Declining the confirmation leaves the status at OFFLINE.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("OFFLINE", status.getText().toString());

        toggle.findViewById(R.id.toggleBtn).performClick();
        // The second click asks again with the string_note_activate text, and only the positive
        // answer switches the status to ONLINE and the icon to ic_toggle_on.
        assertEquals(toggle.getString(R.string.string_note_activate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("ONLINE", status.getText().toString());
        assertEquals(R.drawable.ic_toggle_on, drawableRes((ImageView) toggle.findViewById(R.id.toggleBtn)));
    }

    /** Picks a photo in TakePictureActivity from the camera and stores it; returns its result. */
    private static Intent cameraPhoto(TakePictureActivity take) {
        // The photo area opens a chooser dialog, and its camera entry starts ACTION_IMAGE_CAPTURE
        // for a result.
        take.findViewById(R.id.layout_take_phot).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.txt_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answer is faked with a 200 by 150 bitmap under "data", the extra in which
        // ACTION_IMAGE_CAPTURE returns its thumbnail.
        Bitmap shot = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        take.findViewById(R.id.btn_store).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        assertTrue(take.isFinishing());
        return shadowOf(take).getResultIntent();
    }

    @Test
    public void takePictureReturnsCameraImageOrGalleryUri() {
        TakePictureActivity take = open(menu(), R.id.snap, TakePictureActivity.class);
        Intent fromCamera = cameraPhoto(take);
        assertTrue(fromCamera.getBooleanExtra("is_from_camera", false));
        assertFalse(fromCamera.getStringExtra("img_path").isEmpty());

        // The first instance finished after storing, so the gallery path needs a fresh activity.
        take = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        take.findViewById(R.id.layout_take_phot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(take).getNextStartedActivityForResult();
        Intent picker = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        android.net.Uri picked = android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The PNG bytes of a 40 by 30 bitmap are registered for the picked URI, so the activity
        // can open it through its ContentResolver.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(take.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(take).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        take.findViewById(R.id.btn_store).performClick();
        Intent result = shadowOf(take).getResultIntent();
        // A default of true makes a missing extra fail this check, and the stored path is the
        // content URI string rather than a file path.
        assertFalse(result.getBooleanExtra("is_from_camera", true));
        assertEquals(picked.toString(), result.getStringExtra("img_path"));
    }

    @Test
    public void profilePhotoRoundTripSavesProfileImage() {
        ProfileActivity profile = open(menu(), R.id.profile, ProfileActivity.class);
        profile.findViewById(R.id.img_profile).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(18, request.requestCode);
        // The picker is built from the profile's own request intent and driven through the camera
        // path, and its result goes back under that request.
        Intent photo = cameraPhoto(Robolectric.buildActivity(TakePictureActivity.class, request.intent).setup().get());
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, photo);
        assertEquals(photo.getStringExtra("img_path"), profile.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE)
                .getString("profile_img", null));

        profile.findViewById(R.id.layout_ktp_photo).performClick();
        ShadowActivity.IntentForResult ktp = shadowOf(profile).getNextStartedActivityForResult();
        // layout_ktp_photo asks with request code 12, and answering with the same photo shows its
        // tick view with ic_tick.
        assertEquals(12, ktp.requestCode);
        shadowOf(profile).receiveResult(ktp.intent, Activity.RESULT_OK, photo);
        ImageView ktpTick = profile.findViewById(R.id.img_ktp_trick);
        assertEquals(View.VISIBLE, ktpTick.getVisibility());
        assertEquals(R.drawable.ic_tick, drawableRes(ktpTick));

        type(profile, R.id.txt_phone_no, "812345");
        // The phone field shows the typed digits after a "+62 " prefix.
        assertEquals("+62 812345", ((EditText) profile.findViewById(R.id.txt_phone_no)).getText().toString());
    }
}

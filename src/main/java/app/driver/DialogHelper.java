/*
 * Builds an alert dialog that the back key cannot cancel and shows it unless the activity is
 * closing. Its buttons share one listener, which tells them apart by the button argument it
 * receives.
 */
package app.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A titled dialog with one or two buttons that report to the same listener. */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static AlertDialog showDialog(Activity activity, String title, CharSequence message, String positive,
                                         String negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(positive, listener);
        // When negative is null, only the positive button is added.
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        AlertDialog dialog = builder.create();
        // The dialog is built either way, so the caller gets a dialog back even if it was never
        // shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}

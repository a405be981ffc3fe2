package app.driver;

import android.app.Activity;
import android.content.DialogInterface;

/** The button of a notice dialog: it only closes the dialog. */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ConfirmDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

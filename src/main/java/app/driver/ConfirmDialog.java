/*
 * Every public entry point ends in present, which builds one AlertDialog that cannot be cancelled.
 * The send and call helpers turn a Handler or a close listener into the Runnable a button runs. A
 * null helper result leaves a button that only closes the dialog. Confirmations label their
 * buttons YA and TIDAK, and notices have a single OK button. Many of the methods are aliases that
 * forward their arguments unchanged.
 */
package app.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Yes/no confirmations and one-button notices. A confirmation reports "yes" by sending an empty
 * message to its handler (or calling its close listener); "no" to the cancel handler when given.
 */
public final class ConfirmDialog {

    /**
     * A callback form of a Handler. Only the positive button invokes it, never the "no" button.
     */
    public interface ConfirmDialogCloseListener {
        void onDialogClosed();
    }

    private ConfirmDialog() {
    }

    /** Whole rupiah digits only, e.g. "5000"; "", "5.5" and "-1" are not amounts. */
    public static boolean isValidAmount(String amount) {
        // Matches the whole string, so it needs at least one digit and nothing else. Leading zeros
        // pass, as in "007", and the length is not bounded.
        return amount != null && amount.matches("[0-9]+");
    }

    private static void present(Activity activity, String title, String message, String yes, final Runnable onYes,
                                String no, final Runnable onNo) {
        // Because the dialog is not cancellable, the back button and taps outside do not close it.
        // Only a button does, and AlertDialog dismisses itself after either button's callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onYes != null) {
                    onYes.run();
                }
            }
        });
        // Without a label for "no", the dialog gets a single button, which is how the notices are
        // built.
        if (no != null) {
            builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onNo != null) {
                        onNo.run();
                    }
                }
            });
        }
        // If the activity is finishing, the dialog is never shown, so neither callback runs and
        // the caller never gets an answer.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    private static Runnable send(final Handler handler) {
        // A null handler gives a null Runnable, which the button skips, so that button just closes
        // the dialog.
        return handler == null ? null : new Runnable() {
            @Override
            public void run() {
                // Sends what 0 and no data, so the receiver can only tell which handler was
                // messaged.
                handler.sendEmptyMessage(0);
            }
        };
    }

    private static Runnable call(final ConfirmDialogCloseListener listener) {
        return listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onDialogClosed();
            }
        };
    }

    public static void show(Activity activity, Handler ok, Handler cancel, String message) {
        // Each handler gets its own Runnable. A null cancel handler makes "TIDAK" only close the
        // dialog.
        present(activity, null, message, "YA", send(ok), "TIDAK", send(cancel));
    }

    public static void show(Activity activity, Handler ok, String message) {
        show(activity, ok, null, message);
    }

    public static void showConfirm(Activity activity, Handler ok, String message) {
        show(activity, ok, null, message);
    }

    public static void showConfirmDialog(Activity activity, Handler ok, String message) {
        show(activity, ok, null, message);
    }

    public static void showConfirmWithCancel(Activity activity, Handler ok, Handler cancel, String message) {
        show(activity, ok, cancel, message);
    }

    public static void showConfirm(Activity activity, ConfirmDialogCloseListener ok, String message) {
        // There is no cancel path here: "TIDAK" just closes the dialog, so the listener hears only
        // about "YA".
        present(activity, null, message, "YA", call(ok), "TIDAK", null);
    }

    public static void showConfirm(Activity activity, ConfirmDialogCloseListener ok, String title, String message) {
        present(activity, title, message, "YA", call(ok), "TIDAK", null);
    }

    public static void showWithTitle(Activity activity, ConfirmDialogCloseListener ok, String title, String message) {
        showConfirm(activity, ok, title, message);
    }

    public static void showMessage(Activity activity, ConfirmDialogCloseListener closed, String message) {
        // The listener runs on OK, which is the only way to close this notice.
        present(activity, null, message, "OK", call(closed), null, null);
    }

    public static void showMessage(Activity activity, String title, String message) {
        present(activity, title, message, "OK", null, null, null);
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        showMessage(activity, title, message);
    }

    /** The ORDER_AWARD push: the server's text under a congratulation title. */
    public static void showOrderAward(Activity activity, String message) {
        showMessage(activity, "Selamat", message);
    }

    public static void showAwardDialog(Activity activity, String message) {
        showOrderAward(activity, message);
    }
}

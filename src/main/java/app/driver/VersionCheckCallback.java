/*
 * Handles the result of the version request for an UpdateChecker. When the server reports a newer
 * version code than the installed one, and it is not the ignored code, the callback builds a
 * non-cancelable AlertDialog from the checker's dialogType. In every path that finds no newer
 * version, and on failure, it calls updateListener so the caller can continue.
 */
package app.driver;

import android.preference.PreferenceManager;
import android.text.Html;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.retromodel.VersionModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class VersionCheckCallback
        implements Callback
{
    private UpdateChecker owner;

    public VersionCheckCallback(UpdateChecker checker)
    {
        this.owner = checker;
    }

    @Override
    public final void success(Object result, Response response) {
        VersionModel model = (VersionModel)result;
        boolean continueFlag = false;

        if (model != null)
        {
            // The version code and name are stored on the checker so its click listener can pass
            // the name to UpdateActivity.
            this.owner.versionCode = model.getVersion_code();
            this.owner.versionName = model.getVersion_name();
            String content = model.getContent();
            int installed = this.owner.getInstalledVersionCode();

            if (installed < this.owner.versionCode)
            {
                continueFlag = true;
                int newVersionCode = this.owner.versionCode;
                UpdateChecker vh = this.owner;
                // The ignored code defaults to 1 when nothing is stored. For example, with
                // installed code 0 and server code 1 the check passes, but 1 equals the default,
                // so no dialog is shown.
                int prefVersionCode = PreferenceManager.getDefaultSharedPreferences(vh.activity).getInt(vh.ignoreVersionKey, 1);

                if (newVersionCode != prefVersionCode)
                {
                    this.owner.releaseNotes = content;
                    String title = null;

                    // Any dialogType other than 100 or 200 leaves the title null, and the third
                    // switch below then returns before a dialog is built.
                    switch (vh.dialogType)
                    {
                        default:
                            break;

                        case 100:
                            title = vh.activity.getString(R.string.update_new_version);
                            break;
                        case 200:
                            title = vh.activity.getString(R.string.string_rate_app);
                            break;
                    }

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(vh.activity);
                    builder.setIcon(vh.activity.getApplicationInfo().loadIcon(vh.activity.getPackageManager()));
                    builder.setTitle(title);

                    String dialogMessage = null;
                    switch (vh.dialogType)
                    {
                        case 100:
                            dialogMessage = vh.activity.getString(R.string.string_whats_new);
                            break;
                        case 200:
                            dialogMessage = vh.activity.getString(R.string.string_rate_us);
                            break;
                    }

                    // Release notes from the server replace the default message whenever present;
                    // they are rendered as HTML, with list items turned into bullets.
                    if (vh.releaseNotes != null) {
                        dialogMessage = vh.releaseNotes;
                    }

                    if (dialogMessage != null) {
                        builder.setMessage(Html.fromHtml(dialogMessage, null, vh.tagHandler));
                    }

                    // Both dialog types send their buttons to the same listener, which tells them
                    // apart by the button constant.
                    switch (vh.dialogType)
                    {
                        case 100:
                            String positiveButtonText = vh.positiveButtonText;
                            if (positiveButtonText == null) {
                                positiveButtonText = vh.activity.getString(R.string.string_update_now);
                            }
                            builder.setPositiveButton(positiveButtonText, vh.clickListener);
                            break;
                        case 200:
                            builder.setPositiveButton(vh.activity.getString(com.allatec.gojek.driver.R.string.string_ok), vh.clickListener);
                            builder.setNegativeButton(vh.activity.getString(R.string.string_not_now), vh.clickListener);
                            break;
                        default:
                            // no dialog for any other type
                            return;
                    }

                    // The dialog is non-cancelable, so the back key cannot close it and the user
                    // must choose a button.
                    builder.setCancelable(false);

                    android.app.AlertDialog dialog = builder.create();
                    // Showing a dialog on a finishing activity fails, so in that case the dialog
                    // is skipped.
                    if ((vh.activity != null) && (!vh.activity.isFinishing())) {
                        dialog.show();
                    }
                }
            }
        }
        if ((this.owner.updateListener != null) && (!continueFlag)) {
            this.owner.updateListener.execute();
        }
    }

    /**
     * Any request or conversion error lets the caller proceed through the listener, just as if no
     * update existed.
     */
    @Override
    public final void failure(RetrofitError error)
    {
        if (this.owner.updateListener != null)
            this.owner.updateListener.execute();
    }
}

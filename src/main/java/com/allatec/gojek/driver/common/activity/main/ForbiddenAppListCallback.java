/*
 * Handles the server's list of package names. The list is copied into activity.messageIds, and
 * each name also present in activity.packageNames is appended to pendingNote with a trailing
 * comma. The JSON of packageNames is uploaded through postForbiddenApp when it differs from the
 * stored copy. If pendingNote is non-empty, a dialog that cannot be cancelled lists each matching
 * installed app with a number, icon and label, and its Ok button goes to a
 * ForbiddenAppExitListener that is given this callback. A failed request is logged and passed to
 * MainActivity.handleError.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.retromodel.ForbiddenApp;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ForbiddenAppListCallback implements Callback<String[]> {

    /**
     * Package-visible, unlike the activity fields of the other listeners; the Ok button's listener
     * receives this callback object, not the activity.
     */
    final MainActivity activity;

    ForbiddenAppListCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void success(String[] packageNamesFromServer, Response response) {
        // A new list is made on each reply, so names from an earlier reply do not carry over into
        // messageIds.
        this.activity.messageIds = new ArrayList();
        for (int i = 0; i < packageNamesFromServer.length; i++) {
            this.activity.messageIds.add(packageNamesFromServer[i]);
        }
        for (int i2 = 0; i2 < this.activity.messageIds.size(); i2++) {
            if (this.activity.packageNames.contains(this.activity.messageIds.get(i2))) {
                // For example, with a server reply of ["a.b", "c.d"] and "c.d" in packageNames,
                // pendingNote gains "c.d,".
                this.activity.pendingNote = this.activity.pendingNote.concat(((String) this.activity.messageIds.get(i2)) + ",");
            }
        }
        // A ForbiddenApp is built and passed to postForbiddenApp only when the JSON of packageNames
        // differs from the value stored under "forbidden_apps".
        if (!this.activity.driverPrefs.preferences.getString("forbidden_apps", "").equals(GsonFactory.convertToJson(this.activity.packageNames))) {
            this.activity.postForbiddenApp(new ForbiddenApp(this.activity.driverPrefs.getUserId(), GsonFactory.convertToJson(this.activity.packageNames)));
        }
        // The dialog appears only when pendingNote holds some text, which in this method happens
        // when at least one server name matched packageNames.
        if (!this.activity.pendingNote.equals("")) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_dialog_forbid, null);
            ((ViewGroup) dialogView.findViewById(R.id.linear_forbid_list)).removeAllViews();
            // Counts the rows added across both loops, starting at 1, so the labels read "1.",
            // "2." and so on.
            int index = 1;
            for (int j = 0; j < this.activity.messageIds.size(); j++) {
                for (int k = 0; k < this.activity.installedApps.size(); k++) {
                    // String.matches tests the whole package name against the server entry as a
                    // regular expression, so one entry can match several installed apps, and each
                    // match gets its own row.
                    if (((ApplicationInfo) this.activity.installedApps.get(k)).packageName.matches((String) this.activity.messageIds.get(j))) {
                        View itemForbidView = inflater.inflate(R.layout.custom_item_forbid, null);
                        ((TextView) itemForbidView.findViewById(R.id.tvNumber)).setText(String.valueOf(index) + ".");
                        ((ImageView) itemForbidView.findViewById(R.id.ivApplicationIcon)).setImageDrawable(this.activity.getPackageManager().getApplicationIcon((ApplicationInfo) this.activity.installedApps.get(k)));
                        ((TextView) itemForbidView.findViewById(R.id.tvApplicationName)).setText(this.activity.getPackageManager().getApplicationLabel((ApplicationInfo) this.activity.installedApps.get(k)));
                        ((ViewGroup) dialogView.findViewById(R.id.linear_forbid_list)).addView(itemForbidView);
                        index++;
                    }
                }
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
            dialogBuilder.setTitle(R.string.title_forbidden_detected);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setPositiveButton("Ok", new ForbiddenAppExitListener(this));
            // With cancelling turned off, the back key and touches outside do not dismiss the
            // dialog; only the Ok button closes it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        // The error is logged first, then handed to handleError.
        Log.e(MainActivity.TAG, this.activity.session.getErrorMessage(error, this.activity.getApplicationContext()));
        MainActivity.handleError(this.activity, error);
    }
}

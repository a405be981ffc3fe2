/*
 * Processes the server's list of forbidden package names. The list is copied into the activity and
 * matched against the installed package names. The installed set is reported again when it differs
 * from the last stored report. Any match produces a numbered dialog of app icons and labels whose
 * only button finishes the activity. Failures go to the unauthorized check and the log.
 */
package com.allatec.gojek.driver.gocar;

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

final class ForbiddenAppListCallback implements Callback
{
    /**
     * Package-visible and final so that ForbiddenAppExitListener can reach the activity to finish
     * it.
     */
    final GoCarMainActivity activity;

    ForbiddenAppListCallback(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void success(Object result, Response response)
    {
        String[] packages = (String[])result;
        // Replaces the activity's list on each response, so any earlier list is dropped.
        activity.messageList = new ArrayList();
        for(int j = 0; j < packages.length; j++)
        {
            activity.messageList.add(packages[j]);
        }

        for(int i = 0; i < activity.messageList.size(); i++)
        {
            // This match uses exact string equality against installed names, and each hit is
            // appended with a trailing comma, giving for example "a.b,c.d,". defaultText is not
            // reset here, so hits add to whatever it already holds.
            if(activity.installedPackageNames.contains(activity.messageList.get(i)))
            {
                activity.defaultText = activity.defaultText.concat((String)activity.messageList.get(i) + ",");
            }
        }

        // Report the installed packages again only when they changed since the last report
        if(!activity.driverPrefs.preferences.getString("forbidden_apps", "").equals(GsonFactory.convertToJson(activity.installedPackageNames)))
        {
            // The report carries the same JSON that was compared above, so once that value is
            // stored, the next comparison finds it equal while the installed set stays the same.
            Integer userId = activity.driverPrefs.getUserId();
            activity.postForbiddenApp(new ForbiddenApp(userId, GsonFactory.convertToJson(activity.installedPackageNames)));
        }
        // List the forbidden apps found on the device in a dialog that closes the activity
        if(!activity.defaultText.equals(""))
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_dialog_forbid, null);
            ((ViewGroup)dialogView.findViewById(R.id.linear_forbid_list)).removeAllViews();
            // Running number shown before each entry; it starts at "1." and increases by one per
            // matched app.
            int k = 1;
            for(int l = 0; l < activity.messageList.size(); l++)
            {
                for(int i1 = 0; i1 < activity.installedApps.size(); i1++)
                {
                    // matches treats the server entry as a regular expression that must cover the
                    // whole package name, unlike the exact contains test above, so a dot in an
                    // entry matches any character.
                    if(((ApplicationInfo)activity.installedApps.get(i1)).packageName.matches((String)activity.messageList.get(l)))
                    {
                        View view = inflater.inflate(R.layout.custom_item_forbid, null);
                        TextView textview = (TextView)view.findViewById(R.id.tvNumber);
                        ImageView imageview = (ImageView)view.findViewById(R.id.ivApplicationIcon);
                        TextView textview1 = (TextView)view.findViewById(R.id.tvApplicationName);
                        textview.setText((new StringBuilder()).append(String.valueOf(k)).append(".").toString());
                        imageview.setImageDrawable(activity.getPackageManager().getApplicationIcon((ApplicationInfo)activity.installedApps.get(i1)));
                        textview1.setText(activity.getPackageManager().getApplicationLabel((ApplicationInfo)activity.installedApps.get(i1)));
                        ((ViewGroup)dialogView.findViewById(R.id.linear_forbid_list)).addView(view);
                        k++;
                    }
                }

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_forbidden_detected);
            builder.setView(dialogView);
            builder.setPositiveButton("Ok", new ForbiddenAppExitListener(this));
            // With cancel disabled, neither the back key nor a tap outside dismisses the dialog,
            // which leaves Ok as the only exit.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public final void failure(RetrofitError error)
    {
        activity.handleUnauthorized(error);
        Log.e(GoCarMainActivity.TAG7, activity.session.getErrorMessage(error, activity.getApplicationContext()));
    }
}

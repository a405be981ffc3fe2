/*
 * Keeps the action bar title in step with the fragment back stack: the app name when no fragment
 * is stacked, and the activity's stored title otherwise.
 */
package com.allatec.gojek.driver.gocar;

import android.support.v4.app.FragmentManager;

import com.allatec.gojek.driver.R;

final class BackStackTitleListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener
{
    private GoCarMainActivity activity;

    BackStackTitleListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged()
    {
        // A count of zero means the root screen is showing again, for example after the last
        // pushed fragment is popped.
        if(activity.getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            activity.actionBar.setTitle(activity.getString(R.string.app_name));
        } else
        {
            activity.actionBar.setTitle(activity.title);
        }
    }
}

/*
 * Links the drawer to the action bar's home button, using the dark drawer icon and the open and
 * close description strings; its open and closed callbacks only defer to the base class.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.allatec.gojek.driver.R;

final class DrawerToggle extends ActionBarDrawerToggle {

    private AbstractDrawerActivity activity;

    /**
     * Only parentActivity is handed to the base toggle; activity is kept in a field.
     */
    DrawerToggle(final AbstractDrawerActivity activity, final AbstractDrawerActivity parentActivity, final DrawerLayout drawerLayout) {
        super(parentActivity,
                drawerLayout,
                R.drawable.ic_drawer_dark,
                R.string.drawer_open,
                R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }
}

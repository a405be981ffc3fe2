/*
 * Drawer item handler that sets the main content background to white, shows the history fragment
 * and closes the drawers.
 */
package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

final class TransactionHistoryClickListener implements android.view.View.OnClickListener
{
    private GoCarMainActivity activity;

    TransactionHistoryClickListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The white background is set first so that it is already in place when the history
        // fragment appears.
        activity.mainContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        activity.showHistoryFragment();
        activity.drawerLayout.closeDrawers();
    }
}

/*
 * Drawer item handler that opens the withdraw dialog and then closes the navigation drawers.
 */
package com.allatec.gojek.driver.gocar;

import android.view.View;

final class WithdrawClickListener implements View.OnClickListener
{
    private GoCarMainActivity activity;

    WithdrawClickListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showWithdrawDialog();
        activity.drawerLayout.closeDrawers();
    }
}

/*
 * Drawer item handler that shows a new contract fragment on a white content background and then
 * closes the drawer.
 */
package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

import com.allatec.gojek.driver.common.contract.ContractFragment;

final class ContractClickListener implements android.view.View.OnClickListener
{
    private GoCarMainActivity activity;

    ContractClickListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Sets a white background behind the contract fragment before the fragment is shown.
        activity.mainContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // A new fragment is built on each tap and is given the activity through its constructor.
        ContractFragment fragment = new ContractFragment(activity);
        activity.showFragment(fragment);
        // The drawer closes after the fragment is requested, so the new screen is already in place
        // as the drawer slides away.
        activity.drawerLayout.closeDrawers();
    }
}

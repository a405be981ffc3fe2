package com.allatec.gojek.driver.gocar;

import com.allatec.gojek.driver.common.activity.message.InAppMessageInbox;

final class GoCarMainActivity$12 implements InAppMessageInbox.SelectionListener
{
    private GoCarMainActivity activity;

    GoCarMainActivity$12(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called when an inbox entry is selected. It hands off to the activity and passes no selection
     * data.
     */
    @Override
    public final void onSelected()
    {
        activity.drawerLayout.closeDrawers();
    }
}

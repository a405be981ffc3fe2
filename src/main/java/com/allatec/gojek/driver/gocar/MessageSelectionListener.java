/*
 * Closes every open navigation drawer once a message is chosen in the in-app inbox, so the
 * selected content is not left behind the drawer.
 */
package com.allatec.gojek.driver.gocar;

import com.allatec.gojek.driver.common.activity.message.InAppMessageInbox;

final class MessageSelectionListener implements InAppMessageInbox.SelectionListener
{
    private GoCarMainActivity activity;

    MessageSelectionListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSelected()
    {
        activity.drawerLayout.closeDrawers();
    }
}

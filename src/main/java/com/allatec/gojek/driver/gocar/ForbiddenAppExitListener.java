/*
 * Ok-button handler of the forbidden-app dialog. It closes the activity through the callback that
 * built the dialog, and it is the only way out because that dialog cannot be cancelled.
 */
package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;

final class ForbiddenAppExitListener implements android.content.DialogInterface.OnClickListener
{
    private ForbiddenAppListCallback owner;

    ForbiddenAppExitListener(ForbiddenAppListCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.activity.finish();
    }
}

/*
 * Dialog button handler with an empty body; a dialog button given this handler still dismisses the
 * dialog through the platform and takes no further action.
 */
package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    private GoCarMainActivity activity;

    NoOpDialogClickListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}

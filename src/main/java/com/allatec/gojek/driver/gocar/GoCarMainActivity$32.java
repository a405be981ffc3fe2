package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;

final class GoCarMainActivity$32 implements android.content.DialogInterface.OnClickListener
{
    private GoCarMainActivity activity;

    GoCarMainActivity$32(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Empty handler. AlertDialog dismisses itself when the button is pressed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}

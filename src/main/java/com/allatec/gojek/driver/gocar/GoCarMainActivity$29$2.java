package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;

final class GoCarMainActivity$29$2 implements android.content.DialogInterface.OnClickListener
{
    private GoCarMainActivity$29 owner;

    GoCarMainActivity$29$2(GoCarMainActivity$29 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // This is the only way out of the non-cancelable dialog, and it closes the activity.
        owner.activity.finish();
    }
}

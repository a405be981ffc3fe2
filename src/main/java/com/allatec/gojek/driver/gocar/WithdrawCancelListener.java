/*
 * Cancel-button handler of the withdraw dialog. cancel closes the dialog and fires any cancel
 * listener it has, without starting a withdrawal.
 */
package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;

final class WithdrawCancelListener implements android.content.DialogInterface.OnClickListener
{
    private GoCarMainActivity activity;

    WithdrawCancelListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}

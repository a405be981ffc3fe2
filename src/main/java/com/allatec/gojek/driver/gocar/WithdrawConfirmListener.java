/*
 * Confirm-button handler that reads the typed amount and starts the withdrawal through the
 * activity.
 */
package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

final class WithdrawConfirmListener implements android.content.DialogInterface.OnClickListener
{
    private GoCarMainActivity activity;
    private EditText amountInput;

    WithdrawConfirmListener(GoCarMainActivity activity, EditText amountInput)
    {
        this.activity = activity;
        this.amountInput = amountInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // BigDecimal keeps the text exact, so "15000.50" stays 15000.50 with no floating-point
        // rounding, and text it cannot parse throws a NumberFormatException. The dialog itself is
        // passed along to withdrawDeposit.
        activity.withdrawDeposit(new BigDecimal(amountInput.getText().toString()), dialog);
    }
}

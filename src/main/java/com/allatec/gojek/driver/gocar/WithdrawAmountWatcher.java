/*
 * Keeps the withdraw dialog's confirm button in step with the amount field and re-evaluates it
 * after each edit. The other two watcher callbacks are empty. getButton returns the button only
 * once the dialog has been created, as by show.
 */
package com.allatec.gojek.driver.gocar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.driver.ConfirmDialog;

final class WithdrawAmountWatcher implements TextWatcher
{
    private GoCarMainActivity activity;
    private AlertDialog dialog;

    WithdrawAmountWatcher(GoCarMainActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Enables the positive button only for non-empty text that is not "0"
     * and that isValidAmount accepts.
     */
    @Override
    public final void afterTextChanged(Editable text)
    {
        // An empty field returns early, so the string checks below never see empty text.
        if(TextUtils.isEmpty(text))
        {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            return;
        }
        // The "0" test is an exact string comparison, so "00" or "0.0" are not caught here and
        // depend on isValidAmount.
        if(!text.toString().equals("0") && ConfirmDialog.isValidAmount(text.toString()))
        {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else
        {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}

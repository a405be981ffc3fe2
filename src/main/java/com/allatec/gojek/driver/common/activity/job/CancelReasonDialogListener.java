/*
 * Handles the buttons of the cancel-reason dialog: the negative button only dismisses it, while
 * the positive button finds the first ReasonModel marked selected and either opens the text dialog
 * or submits the cancellation, then dismisses. Any other button code does nothing.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.content.DialogInterface;

import com.allatec.gojek.driver.retromodel.ReasonModel;

import java.util.ArrayList;

final class CancelReasonDialogListener implements DialogInterface.OnClickListener
{
    private CustomerPickUpActivity activity;
    /**
     * Raw list whose elements are each cast to ReasonModel on access, so it must hold only that
     * type.
     */
    private ArrayList reasons;
    
    CancelReasonDialogListener(final CustomerPickUpActivity activity, final ArrayList reasons) {
        this.activity = activity;
        this.reasons = reasons;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            default: {
                break;
            }
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
            case -2: {
                dialog.dismiss();
                break;
            }
            case -1: {
                // Only the first selected reason is acted on
                for (int i = 0; i < this.reasons.size(); ++i) {
                    if (((ReasonModel)this.reasons.get(i)).selected) {
                        // A reason with needText defers submission to the text dialog; otherwise
                        // it is submitted with empty text. With nothing selected, the dialog
                        // simply closes.
                        if (((ReasonModel)this.reasons.get(i)).needText) {
                            this.activity.showReasonTextDialog((ReasonModel)this.reasons.get(i));
                            break;
                        }
                        this.activity.submitCancel((ReasonModel)this.reasons.get(i), "");
                        break;
                    }
                }
                dialog.dismiss();
                break;
            }
        }
    }
}

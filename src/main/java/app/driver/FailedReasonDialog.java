/*
 * Shows an alert dialog where the user picks a reason from radio buttons, with a free-text field
 * for the one reason that needs typed text. setReasonsWithOtherLast stores the reasons, moves the
 * text-needing one to the end and records its id. onCreateDialog builds one radio button per
 * reason. Its selection listener compares the checked id with otherReasonId to unlock the text
 * field and to keep OK disabled while that field is blank.
 */
package app.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.allatec.gojek.driver.R;

import java.util.ArrayList;
import java.util.List;

public final class FailedReasonDialog extends DialogFragment {
    /**
     * Read only inside onCreateDialog, so it must be filled before the dialog is shown.
     */
    public List<CancelRequest> reasons = new ArrayList<>();
    public RadioGroup reasonGroup;
    public EditText otherReasonInput;
    public int otherReasonId = 0;
    private int otherReasonIndex = 0;
    /**
     * Handed to the OK button when onCreateDialog builds the dialog, so a listener assigned
     * afterwards is never used.
     */
    public DialogInterface.OnClickListener positiveListener;

    private View view;
    private Activity activity;
    Button confirmButton;
    String otherReason;
    private AlertDialog.Builder builder;

    @Override
    public final void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        activity = pActivity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.gokilat_dialog_failed_reason, null);
        builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setPositiveButton("OK", positiveListener);
        builder.setCancelable(true);
        builder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });

        otherReasonInput = (EditText) view.findViewById(R.id.etOtherReason);
        otherReasonInput.setEnabled(false);

        reasonGroup = (RadioGroup) view.findViewById(R.id.rgFailedReasons);
        reasonGroup.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        RadioButton item;
        // The first reason starts checked. The change listener is attached only after this loop,
        // so no callback runs for that initial choice and OK keeps its default enabled state.
        for (int i = 0; i < reasons.size(); i++) {
            item = new RadioButton(activity);
            // Radio ids are the reason ids, which lets the listener compare the checked id
            // directly with otherReasonId.
            item.setId(reasons.get(i).id);
            item.setText(reasons.get(i).reason);
            if (i == 0) {
                item.setChecked(true);
            }
            reasonGroup.addView(item);
        }

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup pGroup, int pCheckedId) {
                // The positive button exists only once the dialog has been created, so it is
                // fetched here at change time rather than while building.
                AlertDialog dialog = (AlertDialog) FailedReasonDialog.this.getDialog();
                confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                otherReason = otherReasonInput.getText().toString().trim();
                // Example: with otherReasonId 7, checking id 7 unlocks the field and disables OK
                // until the trimmed text is non-empty. Checking any other id re-enables OK and
                // locks the field, keeping whatever was typed.
                if (pCheckedId == otherReasonId) {
                    otherReasonInput.setEnabled(true);
                    if (otherReason == null || otherReason.isEmpty()) {
                        confirmButton.setEnabled(false);
                    } else {
                        confirmButton.setEnabled(true);
                    }
                    otherReasonInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence pCharSequence, int i, int i2, int i3) {
                        }

                        @Override
                        public void onTextChanged(CharSequence pCharSequence, int i, int i2, int i3) {
                            if (pCharSequence != null) {
                                confirmButton.setEnabled(true);
                            } else {
                                confirmButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable pEditable) {
                            // afterTextChanged runs after onTextChanged for the same edit, so this
                            // trimmed check sets the final state; typing only spaces leaves OK
                            // disabled.
                            String value = pEditable.toString().trim();
                            if (value == null || value.isEmpty()) {
                                confirmButton.setEnabled(false);
                            } else {
                                confirmButton.setEnabled(true);
                            }
                        }
                    });
                } else {
                    confirmButton.setEnabled(true);
                    otherReasonInput.setEnabled(false);
                }
            }
        });

        // This replaces the setCancelable(true) made earlier on the same builder.
        builder.setCancelable(false);
        return builder.create();
    }

    public final void setReasonsWithOtherLast(List<CancelRequest> pReasons) {
        reasons = pReasons;
        otherReasonIndex = -1;

        for (int i = 0; i < reasons.size(); i++) {
            // When several reasons have needsText set, the last one found wins.
            if (pReasons.get(i).needsText != null) {
                otherReasonId = reasons.get(i).id;
                otherReasonIndex = i;
            }

            // On the final pass the found reason swaps places with the last element, inside the
            // caller's own list. Example: [A*, B, C] becomes [C, B, A*]. If the found reason is
            // already last, or none was found, nothing moves.
            if (i == pReasons.size() - 1 && otherReasonIndex >= 0 && i != otherReasonIndex) {
                CancelRequest other = pReasons.get(otherReasonIndex);
                pReasons.set(otherReasonIndex, pReasons.get(i));
                pReasons.set(i, other);
            }
        }
    }

}

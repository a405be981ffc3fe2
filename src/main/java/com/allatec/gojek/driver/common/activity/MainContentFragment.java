/*
 * Base for content fragments that each keep one blocking progress dialog and must supply a title.
 * showProgressDialog builds a new non-cancelable dialog on every call, replacing the stored
 * reference, and shows it only while the host activity isn't finishing. dismissProgressDialog
 * cancels only the most recently created dialog.
 */
package com.allatec.gojek.driver.common.activity;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;

public abstract class MainContentFragment extends Fragment {
	private static final String logTag = MainContentFragment.class.getSimpleName();

    private ProgressDialog progressDialog;

    protected final void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        try {
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            // Avoid any exception caused by unability to show progressDialog
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden; an exception from cancel is
     * logged instead of thrown.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                if (!getActivity().isFinishing()) {
                    progressDialog.cancel();
                }
            } catch (Exception e) {
                Log.e(logTag, "Get exception on progressBarDialog.cancel()");
            }
        }
    }

    public abstract String getTitle();

}

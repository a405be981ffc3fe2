/*
 * Opens the Google account picker so the user can choose a "com.google" account. selectAccount
 * launches the picker for a result with PICK_ACCOUNT_REQUEST, and the caller reads that result in
 * its own onActivityResult. The chosen name can be stored with setSelectedAccount and read back
 * with getSelectedAccount.
 */
package com.allatec.gojek.driver.common.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.AccountPicker;

public class AccountSelection {
    private Context context;
    private Activity activity;
    public static final int PICK_ACCOUNT_REQUEST = 1;
    private String selectedAccount;

    public AccountSelection(Context context) {
        this.context = context;
    }

    public AccountSelection(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public void selectAccount() {
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[] { "com.google" }, true,
                null, null, null, null);
        // With the Context-only constructor, activity stays null, so no picker is shown.
        if(activity != null) {
            activity.startActivityForResult(intent, PICK_ACCOUNT_REQUEST);
        }
    }

    public void setSelectedAccount(String selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public String getSelectedAccount() {
        return selectedAccount;
    }
}

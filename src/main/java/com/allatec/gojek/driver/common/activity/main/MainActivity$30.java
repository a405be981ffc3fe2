package com.allatec.gojek.driver.common.activity.main;

import com.allatec.gojek.driver.common.contract.ContractFragment;

public final class MainActivity$30 implements ContractFragment.ContractListener {
    private  MainActivity activity;

    MainActivity$30(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Agreeing and disagreeing both lead to the inbox, so the choice does not change navigation
     * here.
     */
    @Override
    public final void onAgreed() {
        this.activity.openInbox();
    }

    @Override
    public final void onDisagreed() {
        this.activity.openInbox();
    }
}

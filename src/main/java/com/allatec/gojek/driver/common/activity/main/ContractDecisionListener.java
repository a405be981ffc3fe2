/*
 * Reacts to the contract fragment's result; agreeing and disagreeing both call openInbox, so the
 * choice does not change where the driver goes next.
 */
package com.allatec.gojek.driver.common.activity.main;

import com.allatec.gojek.driver.common.contract.ContractFragment;

public final class ContractDecisionListener implements ContractFragment.ContractListener {
    private  MainActivity activity;

    ContractDecisionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAgreed() {
        this.activity.openInbox();
    }

    @Override
    public final void onDisagreed() {
        this.activity.openInbox();
    }
}

/*
 * Shows both given buttons whenever the extended scroll view reports a scroll change. A value of 0
 * is View.VISIBLE. Nothing here hides them again, so once shown they stay shown.
 */
package app.driver;

import android.widget.Button;

import com.allatec.gojek.driver.util.scrollView.ScrollViewExt;

public final class ContractScrollListener implements ScrollListener {
    private DriverContractHelper helper;
    private Button firstButton;
    private Button secondButton;

    public ContractScrollListener(DriverContractHelper helper, Button firstButton, Button secondButton) {
        this.helper = helper;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onScrollChanged(ScrollViewExt scrollView) {
        this.firstButton.setVisibility(0);
        this.secondButton.setVisibility(0);
    }
}

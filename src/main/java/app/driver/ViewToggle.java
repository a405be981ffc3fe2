package app.driver;

import android.view.View;

/**
 * Click listener that hides the views on one click and shows them again on the next.
 */
public abstract class ViewToggle implements View.OnClickListener {
    private boolean hidden;

    @Override
    public void onClick(View v) {
        hidden = !hidden;
        if (hidden) {
            hideItemViews();
        } else {
            showItemViews();
        }
    }

    protected abstract void showItemViews();

    protected abstract void hideItemViews();
}

package app.driver;

import android.view.MotionEvent;
import android.view.View;

/** A touch on a panel opens it, the next one closes it (starts closed). */
public abstract class ExpandCollapseListener implements View.OnTouchListener {
    private boolean expanded;

    protected abstract void onExpand();

    protected abstract void onCollapse();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            expanded = !expanded;
            if (expanded) {
                onExpand();
            } else {
                onCollapse();
            }
        }
        return true;
    }
}

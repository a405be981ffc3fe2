package app.driver;

import com.allatec.gojek.driver.util.scrollView.ScrollViewExt;

/** Told by ScrollViewExt whenever its content scrolls. */
public interface ScrollListener {
    void onScrollChanged(ScrollViewExt scrollView);
}

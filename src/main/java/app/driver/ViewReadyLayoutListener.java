/*
 * Reports a view as ready on a global layout, then removes itself when the view's tree observer is
 * still alive, so it fires only once. A null listener skips the callback but still removes itself.
 */
package app.driver;

import android.view.View;
import android.view.ViewTreeObserver;

import app.driver.AnalyticsFileStore.OnViewReadyListener;

public final class ViewReadyLayoutListener implements
		android.view.ViewTreeObserver.OnGlobalLayoutListener {

	private OnViewReadyListener listener;
	private View view;

	public ViewReadyLayoutListener(OnViewReadyListener listener2, View v) {
		this.listener = listener2;
		this.view = v;
	}

	@Override
	public final void onGlobalLayout() {
		if (listener != null) {
			listener.onViewReady(view);
		}
		ViewTreeObserver observer;
		if ((observer = view.getViewTreeObserver()) != null
				&& observer.isAlive()) {

			observer.removeGlobalOnLayoutListener(this);
			
		}

	}

}

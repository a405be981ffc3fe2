/*
 * Lets callers observe activity lifecycle events for the whole application through a plain
 * abstract listener class instead of implementing the platform callback interface. The helper
 * takes the application from any context and, on API 14 or later, creates a registrar for it.
 * Callers then pass a LifecycleListener subclass to the registrar's register method. That method
 * wraps the listener in a platform callback that forwards each of the seven events to it
 * unchanged.
 */
package app.driver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;

public final class ActivityLifecycleHelper {
    private final Application application;
    public LifecycleRegistrar registrar;

    /**
     * The context is cast to Application, so getApplicationContext must return an Application
     * instance or this throws ClassCastException.
     */
    public ActivityLifecycleHelper(Context context) {
        this.application = (Application) context.getApplicationContext();
        // Below API 14 the registrar field stays null, so callers must check it before
        // registering; the platform callback registration it relies on starts at that level.
        if (Build.VERSION.SDK_INT >= 14) {
            this.registrar = new LifecycleRegistrar(this.application);
        }
    }

    public static final class LifecycleRegistrar {
        /**
         * Holds a strong reference to each wrapper callback this registrar has added, one per
         * successful register call; registering the same listener twice adds two distinct
         * wrappers, and that listener then receives every event twice.
         */
        public final HashSet callbacks = new HashSet();
        public final Application application;

        LifecycleRegistrar(Application application) {
            this.application = application;
        }

        /**
         * Returns false without registering when no application is held. Otherwise it wraps the
         * listener, registers the wrapper with the application, records it in callbacks and
         * returns true.
         */
        @TargetApi(14)
        public final boolean register(final LifecycleListener listener) {
            if (this.application != null) {
                Application.ActivityLifecycleCallbacks activityLifeCycleCallback = new Application.ActivityLifecycleCallbacks() {
                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivityCreated(Activity activity, Bundle savedState) {
                        listener.onActivityCreated(activity, savedState);
                    }

                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivityStarted(Activity activity) {
                        listener.onActivityStarted(activity);
                    }

                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivityResumed(Activity activity) {
                        listener.onActivityResumed(activity);
                    }

                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivityPaused(Activity activity) {
                        listener.onActivityPaused(activity);
                    }

                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivityStopped(Activity activity) {
                        listener.onActivityStopped(activity);
                    }

                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        listener.onActivitySaveInstanceState(activity, outState);
                    }

                    @Override // android.app.Application.ActivityLifecycleCallbacks
                    public final void onActivityDestroyed(Activity activity) {
                        listener.onActivityDestroyed(activity);
                    }
                };
                this.application.registerActivityLifecycleCallbacks(activityLifeCycleCallback);
                this.callbacks.add(activityLifeCycleCallback);
                return true;
            }
            return false;
        }
    }

    /**
     * Every method is an empty default, so a subclass overrides only the events it needs and the
     * rest are ignored.
     */
    public static abstract class LifecycleListener {
        public void onActivityCreated(Activity activity, Bundle savedState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}

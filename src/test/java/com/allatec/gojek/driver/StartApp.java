/*
 * Starts the app under Robolectric against a BackendStub, opens the activity that the package's
 * launch intent names, waits for the start-up network answers, and prints every visible, non-empty
 * text on the screen and on the latest dialog that is still showing. Permissions and a package
 * signature are set before the activity is built, so they are already in place when it starts;
 * print then walks the resulting view tree.
 */
package com.allatec.gojek.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import backend.BackendStub;

/**
 * The README's start command (not one of the tests: run it with -Dtest=StartApp): starts the
 * backend stand-in, launches the launcher activity that the manifest names, on a device where the
 * app's permissions are granted, and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity exists, so the screen's first requests find the backend
        // already listening; its base URL is printed at the end.
        BackendStub backend = BackendStub.start();
        Application app = RuntimeEnvironment.getApplication();
        // Set on the application's shadow, so checks for these six permissions report them as
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS);
        // The package info is edited in place, so replacing its signatures array gives the
        // installed package this one signature for any code that reads the app's signatures.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("30820122")};

        // Resolves the MAIN/LAUNCHER activity declared in the manifest; this is null when none is
        // declared, and the next line would then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the view tree is complete
        // before it is printed.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // 50 rounds of 20 ms on the looper clock plus 20 ms of real time give about one second on
        // both clocks: background threads can answer, and the looper then runs what they posted.
        for (int i = 0; i < 50; i++) { // let the start-up calls to the backend come back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000L); // Thread.sleep would only move Robolectric's clock
        }

        System.out.println("Backend stand-in: " + backend.baseUrl());
        System.out.println("Screen: " + launcher.getName());
        print(screen.getWindow().getDecorView());
        // getLatestDialog returns the last dialog created even if it was dismissed, hence the
        // isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first, with each parent before its children; an invisible or gone view is skipped
     * together with its whole subtree. Any TextView subclass with non-empty text, such as a button
     * or edit field, is printed and tagged with its simple class name.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.allatec.gojek.driver.common.gcm;

/** Outcome of GCMRegistrationModel, delivered on the main thread. */
public interface GCMRegistrationCallback {
    void onSuccess(GcmRegistrationResult result);

    void onFailed(String message);
}

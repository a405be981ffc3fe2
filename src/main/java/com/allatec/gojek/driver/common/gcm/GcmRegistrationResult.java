package com.allatec.gojek.driver.common.gcm;

/** What GCM registration hands back: the registration id and the app token sent to the backends. */
public class GcmRegistrationResult {
    private final String registrationId;
    private final String appToken;

    public GcmRegistrationResult(String registrationId, String appToken) {
        this.registrationId = registrationId;
        this.appToken = appToken;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getAppToken() {
        return appToken;
    }
}

// Stand-in for the Zendesk SDK's ZendeskConfig (com.zendesk.sdk.network.impl), not served here. init() keeps
// the settings it is given and answers its callback; the identity goes to SdkStorage; push
// registration keeps the device identifier and answers its callback. Nothing leaves the device.
package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ZendeskCallback;

public enum ZendeskConfig {
    INSTANCE;

    public static final class SdkSettings {
        private final AuthenticationType authentication;

        SdkSettings(AuthenticationType authentication) {
            this.authentication = authentication;
        }

        public AuthenticationType getAuthentication() {
            return authentication;
        }
    }

    public static final class Settings {
        private final SdkSettings sdkSettings;

        Settings(SdkSettings sdkSettings) {
            this.sdkSettings = sdkSettings;
        }

        public SdkSettings getSdkSettings() {
            return sdkSettings;
        }
    }

    private boolean initialized;
    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private String pushIdentifier;

    public synchronized void init(Context context, String zendeskUrl, String applicationId, String oauthClientId,
            ZendeskCallback<String> callback) {
        // The context is ignored, and the callback hears success at once on the calling thread,
        // where the SDK first reaches its server.
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
        this.initialized = true;
        if (callback != null) {
            callback.onSuccess(zendeskUrl);
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized String getZendeskUrl() {
        return zendeskUrl;
    }

    public synchronized String getApplicationId() {
        return applicationId;
    }

    public synchronized String getOauthClientId() {
        return oauthClientId;
    }

    public void setIdentity(Identity identity) {
        SdkStorage.INSTANCE.identity().storeIdentity(identity);
    }

    /** The authentication matches the identity set (anonymous unless a JWT identity is set). */
    public Settings getSettings() {
        Identity identity = SdkStorage.INSTANCE.identity().getIdentity();
        return new Settings(new SdkSettings(identity instanceof JwtIdentity ? AuthenticationType.JWT
                : AuthenticationType.ANONYMOUS));
    }

    public synchronized void enablePushWithIdentifier(String identifier, ZendeskCallback<String> callback) {
        // Works even before init and answers at once on the calling thread, where the SDK first
        // registers the identifier with its server.
        pushIdentifier = identifier;
        if (callback != null) {
            callback.onSuccess(identifier);
        }
    }

    public synchronized String getPushIdentifier() {
        return pushIdentifier;
    }
}

// Stand-in for the Zendesk SDK's SdkStorage (com.zendesk.sdk.storage), not served here: the identity, access
// token, settings and per-request comment counts, kept in memory.
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.Identity;

import java.util.HashMap;
import java.util.Map;

public enum SdkStorage {
    INSTANCE;

    public static final class IdentityStorage {
        private Identity identity;
        private AccessToken accessToken;

        public synchronized Identity getIdentity() {
            return identity;
        }

        /** A new identity drops the access token of the old one. */
        public synchronized void storeIdentity(Identity identity) {
            this.identity = identity;
            this.accessToken = null;
        }

        public synchronized AccessToken getStoredAccessToken() {
            return accessToken;
        }

        public synchronized void storeAccessToken(AccessToken accessToken) {
            this.accessToken = accessToken;
        }
    }

    public static final class SettingsStorage {
        /**
         * This flag stands for settings that the stub never holds: it starts true, and nothing
         * sets it back after deleteStoredSettings, whereas the SDK stores actual settings.
         */
        private boolean stored = true;

        public synchronized void deleteStoredSettings() {
            stored = false;
        }

        public synchronized boolean hasStoredSettings() {
            return stored;
        }
    }

    public static final class RequestStorage {
        private final Map<String, Integer> commentCounts = new HashMap<>();

        public synchronized Integer getCommentCount(String requestId) {
            return commentCounts.get(requestId);
        }

        public synchronized void setCommentCount(String requestId, int count) {
            commentCounts.put(requestId, count);
        }
    }

    private final IdentityStorage identityStorage = new IdentityStorage();
    private final SettingsStorage settingsStorage = new SettingsStorage();
    private final RequestStorage requestStorage = new RequestStorage();

    public IdentityStorage identity() {
        return identityStorage;
    }

    public SettingsStorage settings() {
        return settingsStorage;
    }

    public RequestStorage requests() {
        return requestStorage;
    }
}

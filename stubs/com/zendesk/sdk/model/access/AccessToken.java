// Stand-in for the Zendesk SDK's AccessToken (com.zendesk.sdk.model.access), not served here.
package com.zendesk.sdk.model.access;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

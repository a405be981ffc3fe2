// Stand-in for the Zendesk SDK's AuthenticationLoggerHelper (com.zendesk.sdk.network.impl), not served here:
// words why the configured authentication and the stored identity do not match.
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;

public class AuthenticationLoggerHelper {
    private final AuthenticationType authentication;
    private final Identity identity;

    public AuthenticationLoggerHelper(AuthenticationType authentication, Identity identity) {
        this.authentication = authentication;
        this.identity = identity;
    }

    public String getLogMessage() {
        if (authentication == null) {
            return "Authentication type is null. Check that the SDK is initialised.";
        }
        if (identity == null) {
            return "Authentication type is " + authentication + " but no identity is set.";
        }
        return "Authentication type is " + authentication + " but the identity is a "
                + identity.getClass().getSimpleName() + ".";
    }
}

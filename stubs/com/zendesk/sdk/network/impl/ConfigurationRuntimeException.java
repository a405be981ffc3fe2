// Stand-in for the Zendesk SDK's ConfigurationRuntimeException (com.zendesk.sdk.network.impl), not served here.
package com.zendesk.sdk.network.impl;

public class ConfigurationRuntimeException extends RuntimeException {
    public ConfigurationRuntimeException(String message) {
        super(message);
    }
}

// Stand-in for the Zendesk SDK's AuthenticationType (com.zendesk.sdk.model.access), not served here.
package com.zendesk.sdk.model.access;

public enum AuthenticationType {
    JWT, ANONYMOUS
}

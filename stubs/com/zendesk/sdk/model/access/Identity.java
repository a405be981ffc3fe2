// Stand-in for the Zendesk SDK's Identity (com.zendesk.sdk.model.access), not served here.
package com.zendesk.sdk.model.access;

public interface Identity {
}

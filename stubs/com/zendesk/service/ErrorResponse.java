// Stand-in for the Zendesk SDK's ErrorResponse (com.zendesk.service), not served here.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}

// Stand-in for the Zendesk SDK's ErrorResponseAdapter (com.zendesk.service), not served here: an error with a reason.
package com.zendesk.service;

public class ErrorResponseAdapter implements ErrorResponse {
    private final String reason;

    public ErrorResponseAdapter(String reason) {
        this.reason = reason;
    }

    @Override
    public String getReason() {
        return reason;
    }
}

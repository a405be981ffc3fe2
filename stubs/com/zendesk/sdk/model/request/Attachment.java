// Stand-in for the Zendesk SDK's Attachment (com.zendesk.sdk.model.request), not served here.
package com.zendesk.sdk.model.request;

/**
 * Unlike the SDK class, this one holds no file name or size.
 */
public class Attachment {
    private final Long id;
    private final String contentUrl;
    private final String contentType;

    public Attachment(Long id, String contentUrl, String contentType) {
        this.id = id;
        this.contentUrl = contentUrl;
        this.contentType = contentType;
    }

    public Long getId() {
        return id;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentType() {
        return contentType;
    }
}

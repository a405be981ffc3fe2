// Stand-in for the Zendesk SDK's CommentResponse (com.zendesk.sdk.model.request), not served here: one
// comment of a support request.
package com.zendesk.sdk.model.request;

import java.util.Date;
import java.util.List;

public class CommentResponse {
    private final Long id;
    private final String body;
    private final Date createdAt;
    private final List<Attachment> attachments;

    public CommentResponse(Long id, String body, Date createdAt, List<Attachment> attachments) {
        this.id = id;
        this.body = body;
        this.createdAt = createdAt;
        this.attachments = attachments;
    }

    public Long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}

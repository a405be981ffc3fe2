// Stand-in for the Zendesk SDK's Request (com.zendesk.sdk.model.request), not served here: a support request.
package com.zendesk.sdk.model.request;

import java.util.Date;

/**
 * Unlike the SDK's Request, this one has no subject or status.
 */
public class Request {
    private final String id;
    private final String description;
    private final Date createdAt;
    private final Integer commentCount;

    public Request(String id, String description, Date createdAt, Integer commentCount) {
        this.id = id;
        this.description = description;
        this.createdAt = createdAt;
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Integer getCommentCount() {
        return commentCount;
    }
}

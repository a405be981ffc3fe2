// Stand-in for the Zendesk SDK's User (com.zendesk.sdk.model.request), not served here: a comment's author.
package com.zendesk.sdk.model.request;

public class User {
    private final String name;
    private final boolean agent;
    private final Attachment photo;

    public User() {
        this(null, false, null);
    }

    public User(String name, boolean agent, Attachment photo) {
        this.name = name;
        this.agent = agent;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public boolean isAgent() {
        return agent;
    }

    public Attachment getPhoto() {
        return photo;
    }
}

// Stand-in for the Zendesk SDK's Article (com.zendesk.sdk.model.helpcenter), not served here: only its name is read.
package com.zendesk.sdk.model.helpcenter;

public class Article {
    private final String name;

    public Article(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the Zendesk SDK's Category (com.zendesk.sdk.model.helpcenter), not served here: only its name is read.
package com.zendesk.sdk.model.helpcenter;

public class Category {
    private final String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

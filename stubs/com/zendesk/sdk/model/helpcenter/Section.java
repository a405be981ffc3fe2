// Stand-in for the Zendesk SDK's Section (com.zendesk.sdk.model.helpcenter), not served here: only its name is read.
package com.zendesk.sdk.model.helpcenter;

public class Section {
    private final String name;

    public Section(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

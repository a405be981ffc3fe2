// Stand-in for the Zendesk SDK's CollectionUtils (com.zendesk.util), not served here.
package com.zendesk.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}

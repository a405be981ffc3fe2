package app.driver;

import android.content.Context;

/** Keeps the first value its loader gives. */
final class ValueCache<T> {
    private T value;

    @SuppressWarnings("unchecked")
    synchronized T get(Context context, ContextLoader loader) throws Exception {
        if (value == null) {
            value = (T) loader.load(context);
        }
        return value;
    }
}

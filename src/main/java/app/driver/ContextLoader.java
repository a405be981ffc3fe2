package app.driver;

import android.content.Context;

/** Loads a value that needs a context. */
interface ContextLoader {
    Object load(Context context) throws Exception;
}

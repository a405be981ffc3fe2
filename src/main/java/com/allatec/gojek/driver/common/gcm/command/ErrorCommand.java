/*
 * Receives ERROR messages and ignores them, because execute has an empty body.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;

public class ErrorCommand extends GCMCommand {
    private static final String TAG = ErrorCommand.class.getSimpleName();

    @Override
    public void execute(Context context, String type, String content) {

    }
}

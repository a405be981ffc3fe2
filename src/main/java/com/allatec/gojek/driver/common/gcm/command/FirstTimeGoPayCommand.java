/*
 * Does nothing when run. GCMCommand also uses it as the fallback for any message type that is not
 * registered.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;

public class FirstTimeGoPayCommand extends GCMCommand {

    @Override
    public void execute(Context context, String type, String content) {

    }
}

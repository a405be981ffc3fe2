/*
 * Dispatches incoming push payloads. processMessage parses the JSON string and reads its "type"
 * field. It looks up the command registered for that exact string and calls execute with the
 * context, the type and the full raw content, which each command parses again itself. Each command
 * in the map is created once and reused for every message of its type. For that reason, subclasses
 * reset their per-message fields at the start of each execute.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.allatec.gojek.driver.common.json.GsonFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class GCMCommand {

    private static final String TAG = GCMCommand.class.getSimpleName();

    /**
     * The map is wrapped as unmodifiable, so a put at runtime throws
     * UnsupportedOperationException. Keys are matched exactly and case-sensitively.
     * SUCCESS_BIDDING and FAILED_BIDDING map to two separate ResultBidCommand instances, which can
     * tell them apart by the type argument.
     */
    public static final Map<String, GCMCommand> MESSAGE_RECIVER = Collections.unmodifiableMap(
            new HashMap<String, GCMCommand>() {{
                put("NEW_JOB", new NewJobCommand());
                put("NEW_JOB_BIDDING", new NewBidCommand());
                put("SUCCESS_BIDDING", new ResultBidCommand());
                put("FAILED_BIDDING", new ResultBidCommand());
                put("COMMON_MESSAGE", new CommonMessageCommand());
                put("SELF_KILL", new SelfKillCommand());
                put("ERROR", new ErrorCommand());
                put("CANCEL_BOOKING", new CancelJobCommand());
                put("EDIT_BOOKING", new EditJobCommand());
                put("CLOSE_BOOKING", new CloseBookingCommand());
                put("UPDATE_DEPOSIT", new UpdateDepositCommand());
                put("CLOSE_ROUTE", new CloseRouteCommand());
                put("SERVER_PING", new ServerPingCommand());
                put("ORDER_AWARD", new OrderAwardCommand());
                put("FORCE_SIGNOUT", new ForceSignoutCommand());
                put("SINBIN_MESSAGE", new SinbinCommand());
                put("FIRST_TIME_GOPAY_TOPUP", new FirstTimeGoPayCommand());

            }});

    /**
     * type is the value of the payload's "type" field, and content is the whole JSON string that
     * has not been parsed yet.
     */
    public abstract void execute(Context context, String type, String content);


    /**
     * A null content, content that Gson turns into a null object, or a payload with no "type"
     * field all return without running any command.
     */
    public static void processMessage(Context context, String content) {
        Log.i(TAG, "get message content " + content);

        if (content == null) {
            return;
        }

        JsonObject jsonObject = GsonFactory.convertToObject(JsonObject.class, content);
        if (jsonObject == null) {
            return;
        }

        String messageType = jsonObject.has("type") ? jsonObject.get("type").getAsString() : null;
        Log.i(TAG, "get message type " + messageType);

        if (messageType == null) {
            return;
        }

        // unregistered message types fall back to a command that does nothing
        GCMCommand gcmCommand = MESSAGE_RECIVER.get(messageType);
        if (gcmCommand == null) {
            gcmCommand = new FirstTimeGoPayCommand();
        }

        gcmCommand.execute(context, messageType, content);
    }
}

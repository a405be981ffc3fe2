// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.BackendStub.Reply;

/**
 * STAND-IN routes of the driver backend for the main drawer screens (part of BackendStub): active
 * booking, balance and withdraw, rating, performance, feedback, balance history, the forbidden-app
 * list and the installed apps sent back, the sinbin status, cancellation reasons and the in-app
 * message inbox. Data per driver id comes from seed.json; withdrawals lower the driver's "pulsa"
 * and are kept in the store's "withdrawals", installed-app lists in "installedApps".
 */
final class MainScreenRoutes {
    private MainScreenRoutes() {
    }

    private static JsonElement perDriver(Store store, String key, String driverId, JsonElement none) {
        JsonObject all = store.data.getAsJsonObject(key);
        return all != null && all.has(driverId) ? all.get(driverId) : none;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        stub.route("GET", "/drivers/activeBooking/{driverId}", call -> SignInRoutes.byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(perDriver(store, "activeBookings", call.param("driverId"), new JsonArray())));

        stub.route("GET", "/drivers/currentBalance/{driverId}", call -> {
            JsonObject driver = SignInRoutes.byToken(store, call.header("tokenId"));
            if (driver == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject balance = new JsonObject();
            balance.add("currentBalance", driver.get("pulsa"));
            return Reply.json(balance);
        });

        // the amount is taken off the driver's balance; more than the balance is refused
        stub.route("POST", "/drivers/deposit/withdraw/", call -> {
            JsonObject driver = SignInRoutes.byToken(store, call.header("tokenId"));
            if (driver == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            if (store.data.has("withdrawUnavailable")) { // the service down for maintenance: a 503 with its message
                return Reply.error(503, store.data.get("withdrawUnavailable").getAsString());
            }
            JsonObject sent = call.json();
            store.array("withdrawals").add(sent);
            long balance = driver.get("pulsa").getAsLong();
            long amount = sent.get("amount").getAsBigDecimal().longValue();
            if (amount > balance) {
                return Reply.error(400, "Saldo tidak mencukupi");
            }
            driver.addProperty("pulsa", balance - amount);
            JsonObject result = new JsonObject();
            result.add("driverId", sent.get("driverId"));
            result.addProperty("amount", balance - amount);
            result.addProperty("message", "Withdraw berhasil");
            return Reply.json(result);
        });

        stub.route("GET", "/drivers/average-rating/{driverId}/", call -> SignInRoutes.byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(perDriver(store, "ratings", call.param("driverId"), new JsonPrimitive(0))));

        stub.route("GET", "/drivers/feedback/{driverId}/", call -> SignInRoutes.byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(perDriver(store, "feedback", call.param("driverId"), new JsonArray())));

        stub.route("GET", "/drivers/performance", call -> SignInRoutes.byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(perDriver(store, "performance", call.header("driverId"), new JsonObject())));

        // pages of "limit" entries; the Total-Pages header tells the app when to stop
        stub.route("GET", "/driver-pulsa-log/list", call -> {
            if (SignInRoutes.byToken(store, call.header("tokenId")) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonArray log = perDriver(store, "pulsaLog", call.query.get("driverId"), new JsonArray()).getAsJsonArray();
            int page = Integer.parseInt(call.query.get("page"));
            int limit = Integer.parseInt(call.query.get("limit"));
            JsonArray slice = new JsonArray();
            for (int i = page * limit; i < Math.min(log.size(), (page + 1) * limit); i++) {
                slice.add(log.get(i));
            }
            Reply reply = Reply.json(slice);
            reply.headers.put("Total-Pages", String.valueOf((log.size() + limit - 1) / limit));
            return reply;
        });

        stub.route("GET", "/driver-forbidden-app/list", call -> SignInRoutes.byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(store.array("forbiddenApps")));

        stub.route("POST", "/driver-forbidden-app/installed", call -> {
            store.array("installedApps").add(call.json());
            return Reply.json("OK");
        });

        // no session token on this call; a driver not in the sinbin gets inSinbin false
        stub.route("GET", "/{driverId}/sinbin_status", call -> {
            JsonObject none = new JsonObject();
            none.addProperty("inSinbin", false);
            return Reply.json(perDriver(store, "sinbin", call.param("driverId"), none));
        });

        stub.route("GET", "/cancelreason/driver/list", call -> SignInRoutes.byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(store.array("cancellationReasons")));

        // InAppMessageAPI: the inbox list and one message's content
        stub.route("GET", "/notification/driver/{driver_id}", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement element : perDriver(store, "inAppMessages", call.param("driver_id"), new JsonArray()).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.remove("content");
                items.add(item);
            }
            JsonObject inbox = new JsonObject();
            inbox.add("message", items);
            JsonObject result = new JsonObject();
            result.add("data", inbox);
            return Reply.json(result);
        });

        stub.route("GET", "/notification/{id}", call -> {
            for (java.util.Map.Entry<String, JsonElement> messages : store.data.getAsJsonObject("inAppMessages").entrySet()) {
                for (JsonElement element : messages.getValue().getAsJsonArray()) {
                    if (element.getAsJsonObject().get("messageId").getAsString().equals(call.param("id"))) {
                        JsonObject content = new JsonObject();
                        content.add("content", element.getAsJsonObject().get("content"));
                        JsonObject result = new JsonObject();
                        result.add("data", content);
                        return Reply.json(result);
                    }
                }
            }
            return Reply.error(404, "Pesan tidak ditemukan");
        });
    }
}

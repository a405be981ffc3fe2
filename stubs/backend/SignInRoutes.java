// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendStub.Call;
import backend.BackendStub.Reply;

/**
 * STAND-IN routes of the driver backend for sign-in and set-up (part of BackendStub): sign-in and
 * sign-out, device settings, driver preferences, app version, the partnership contract and the
 * in-app message token. Drivers, contracts and settings come from seed.json.
 */
final class SignInRoutes {
    private SignInRoutes() {
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // IWebService.postUserSignIn: a known account gets its profile and session token
        stub.route("POST", "/drivers/sign-in", call -> {
            JsonObject sent = call.json();
            String account = sent.has("userAccount") ? sent.get("userAccount").getAsString() : "";
            JsonObject driver = store.find("drivers", "userAccount", account);
            if (driver == null) {
                return Reply.error(401, "Akun " + account + " tidak terdaftar sebagai driver");
            }
            for (String field : new String[] {"gcmKey", "phoneModel", "phoneMake", "phoneIMEI"}) {
                if (sent.has(field)) {
                    driver.add(field, sent.get(field));
                }
            }
            driver.addProperty("deviceToken", call.header("X-DeviceToken"));
            driver.addProperty("signedIn", true);
            return Reply.json(driver);
        });

        stub.route("POST", "/drivers/sign-out", call -> {
            JsonObject driver = byToken(store, call.header("tokenId"));
            if (driver == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            driver.addProperty("signedIn", false);
            return Reply.json("OK");
        });

        stub.route("GET", "/drivers/device-setting", call -> byToken(store, call.header("tokenId")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(store.array("settingParameters")));

        // the preference calls carry the session token in Authorization and the driver id apart
        stub.route("GET", "/v1/drivers/preferences", call -> byToken(store, call.header("Authorization")) == null
                ? Reply.error(401, "Sesi tidak valid") : Reply.json(store.data.get("driverPreferences")));

        stub.route("POST", "/v1/drivers/preferences", call -> {
            if (byToken(store, call.header("Authorization")) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            store.data.getAsJsonObject("driverPreferences").add("preference", call.json().get("preference"));
            return Reply.json(store.data.getAsJsonObject("driverPreferences").get("preference"));
        });

        stub.route("GET", "/version/driver", call -> Reply.json(store.data.get("appVersion")));

        // no contract for the driver answers null, which the app reads as none
        stub.route("GET", "/drivercontract/bydriver/{driverId}", call -> {
            if (byToken(store, call.header("tokenId")) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject contract = store.find("contracts", "driverId", call.param("driverId"));
            return contract == null ? new Reply(200, "null") : Reply.json(contract);
        });

        stub.route("PUT", "/drivercontract/addorupdate", call -> {
            if (byToken(store, call.header("tokenId")) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject sent = call.json();
            JsonObject contract = store.find("contracts", "contractId", sent.get("contractId").getAsString());
            if (contract == null) {
                return Reply.error(404, "Kontrak tidak ditemukan");
            }
            contract.add("status", sent.get("status"));
            return Reply.json(1);
        });

        // InAppMessageAPI.postToken: keeps the driver's GCM token for in-app messages
        stub.route("POST", "/token/post", call -> {
            store.array("inAppMessageTokens").add(call.json());
            return Reply.json(new JsonObject());
        });
    }

    /** The signed-in driver whose session token this is, or null. */
    static JsonObject byToken(Store store, String token) {
        for (JsonElement element : store.array("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (token != null && token.equals(driver.get("token").getAsString())) {
                return driver;
            }
        }
        return null;
    }
}

// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendStub.Reply;

/**
 * STAND-IN routes of the driver backend for GoKilat (GoKilatAPI) and the GO-PAY top-up OTP (part of
 * BackendStub). GoKilat trips are the store's "goKilatTrips" (by trip id: status, can_cancel,
 * upcoming, completed, earnings, polyline) and their bookings "goKilatBookings" (by booking order
 * number: pickup, drop, status, payment_method); a pickup or a drop moves the booking's next upcoming
 * point to completed (a failed pickup each of its points), a cancellation the trip's upcoming ones. The failure
 * reasons are fixed, the last one asking for text. The top-up OTP is "topupOtp" (default "1234"):
 * resend answers its lifetime, a top-up with another pin is refused, a taken one answers with an empty body.
 */
final class KilatRoutes {
    private KilatRoutes() {
    }

    private static JsonObject byId(Store store, String table, String id) {
        JsonObject all = store.data.has(table) ? store.data.getAsJsonObject(table) : new JsonObject();
        return all.has(id) ? all.getAsJsonObject(id) : null;
    }

    /** The booking's next upcoming point (each of its points when every) goes to completed. */
    private static void complete(Store store, String bookingNo, boolean success, boolean every) {
        if (!store.data.has("goKilatTrips")) {
            return;
        }
        for (java.util.Map.Entry<String, JsonElement> entry : store.data.getAsJsonObject("goKilatTrips").entrySet()) {
            JsonObject trip = entry.getValue().getAsJsonObject();
            JsonArray upcoming = trip.getAsJsonArray("upcoming");
            JsonArray left = new JsonArray();
            boolean done = false;
            for (JsonElement point : upcoming) {
                JsonObject p = point.getAsJsonObject();
                if ((!done || every) && p.get("booking_order_number").getAsString().equals(bookingNo)) {
                    done = true;
                    p.addProperty("success", success);
                    trip.getAsJsonArray("completed").add(p);
                } else {
                    left.add(p);
                }
            }
            trip.add("upcoming", left);
        }
    }

    static void register(BackendStub stub) {
        final Store store = stub.store;

        stub.route("GET", "/booking/{orderNo}/topup/resend_otp", call -> {
            if (SignInRoutes.byToken(store, call.header("tokenId")) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject result = new JsonObject();
            result.addProperty("seconds_to_expire", 120);
            result.addProperty("message", "Kode verifikasi dikirim");
            result.addProperty("is_success", "true");
            return Reply.json(result);
        });

        stub.route("POST", "/booking/{orderNo}/topup", call -> {
            if (SignInRoutes.byToken(store, call.header("tokenId")) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            String otp = store.data.has("topupOtp") ? store.data.get("topupOtp").getAsString() : "1234";
            if (!otp.equals(call.json().get("pin").getAsString())) {
                return Reply.error(422, "Kode verifikasi salah");
            }
            store.array("topups").add(call.json());
            return new Reply(200, ""); // empty: Retrofit 1.9's OkClient hands it on as null
        });

        stub.route("GET", "/failure_reasons", call -> {
            JsonArray reasons = new JsonArray();
            String[] texts = {"Alamat tidak ditemukan", "Kontak tidak bisa dihubungi", "Lainnya"};
            for (int i = 0; i < texts.length; i++) {
                JsonObject reason = new JsonObject();
                reason.addProperty("id", i + 1);
                reason.addProperty("reason", texts[i]);
                if (i == texts.length - 1) {
                    reason.addProperty("needs_text", true);
                }
                reasons.add(reason);
            }
            return Reply.json(reasons);
        });

        stub.route("GET", "/trips/{id}", call -> {
            JsonObject trip = byId(store, "goKilatTrips", call.param("id"));
            return trip == null ? Reply.error(404, "Trip tidak ditemukan") : Reply.json(trip);
        });

        stub.route("POST", "/trips/{id}/cancellations", call -> {
            JsonObject trip = byId(store, "goKilatTrips", call.param("id"));
            if (trip == null) {
                return Reply.error(404, "Trip tidak ditemukan");
            }
            trip.addProperty("status", "Cancelled");
            for (JsonElement point : trip.getAsJsonArray("upcoming")) { // this trip's points only
                point.getAsJsonObject().addProperty("success", false);
                trip.getAsJsonArray("completed").add(point);
            }
            trip.add("upcoming", new JsonArray());
            return Reply.json(new JsonObject());
        });

        stub.route("GET", "/bookings/{id}", call -> {
            JsonObject booking = byId(store, "goKilatBookings", call.param("id"));
            return booking == null ? Reply.error(404, "Booking tidak ditemukan") : Reply.json(booking);
        });

        stub.route("POST", "/bookings/{id}/pickups", call -> {
            boolean success = call.json().get("status").getAsBoolean();
            complete(store, call.param("id"), success, !success);
            return Reply.json(new JsonObject());
        });

        stub.route("POST", "/bookings/{id}/drops", call -> {
            complete(store, call.param("id"), call.json().get("status").getAsBoolean(), false);
            return Reply.json(new JsonObject());
        });
    }
}

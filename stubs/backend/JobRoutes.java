// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import backend.BackendStub.Reply;

/**
 * STAND-IN routes of the driver backend for the job flow (part of BackendStub): the bid on an
 * offered job, its rejection and status, the pickup and drop-off statuses, the driver's cancel and
 * its count, the pickup with PIN, the customer rating and the GoPay top-up check. The offered jobs
 * are seed.json's "bidJobs" (by job id; "taken" means another driver has it, so a bid loses); a won
 * bid puts the job in the driver's "activeBookings" (for a job marked "answerLost" the answer to the
 * bid never comes, as in a time-out), which the statuses change: a drop-off of the
 * last address moves it to "doneBookings", a cancel to "cancellations". The driver is the one whose
 * session token comes with the call.
 */
final class JobRoutes {
    private JobRoutes() {
    }

    private static JsonArray active(Store store, String driverId) {
        if (!store.data.has("activeBookings")) {
            store.data.add("activeBookings", new JsonObject());
        }
        JsonObject all = store.data.getAsJsonObject("activeBookings");
        if (!all.has(driverId)) {
            all.add(driverId, new JsonArray());
        }
        return all.getAsJsonArray(driverId);
    }

    /** The driver's active job whose field equals value, or null. */
    private static JsonObject activeJob(Store store, String driverId, String field, String value) {
        for (JsonElement job : active(store, driverId)) {
            if (job.getAsJsonObject().get(field).getAsString().equals(value)) {
                return job.getAsJsonObject();
            }
        }
        return null;
    }

    private static void remove(Store store, String driverId, JsonObject job) {
        Iterator<JsonElement> jobs = active(store, driverId).iterator();
        while (jobs.hasNext()) {
            if (jobs.next() == job) {
                jobs.remove();
            }
        }
    }

    private static String driverId(Store store, BackendStub.Call call) {
        JsonObject driver = SignInRoutes.byToken(store, call.header("tokenId"));
        return driver == null ? null : driver.get("userId").getAsString();
    }

    private static int cancelCount(Store store, String driverId) {
        int count = 0;
        for (JsonElement cancel : store.array("cancellations")) {
            if (cancel.getAsJsonObject().get("driverId").getAsString().equals(driverId)) {
                count++;
            }
        }
        return count;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // postBidResult: the first bid on an offered job wins it; a job already taken is lost (409).
        // A job the store does not know (an auto-bid on a pushed job) is only kept.
        stub.route("POST", "/bid/submit", call -> {
            String driverId = driverId(store, call);
            if (driverId == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject bid = call.json();
            store.array("bids").add(bid);
            JsonObject offers = store.data.getAsJsonObject("bidJobs");
            JsonObject job = offers == null ? null : offers.getAsJsonObject(bid.get("jobId").getAsString());
            if (job == null) {
                return Reply.json(new JsonObject());
            }
            // "answerLost": the bid is taken but no answer reaches the driver (a time-out)
            boolean answerLost = job.has("answerLost");
            if (job.has("taken") && job.get("taken").getAsBoolean()) {
                return answerLost ? Reply.LOST : Reply.error(409, "Booking sudah diambil driver lain");
            }
            job.addProperty("taken", true);
            JsonObject booking = job.deepCopy();
            booking.remove("taken");
            booking.remove("answerLost");
            active(store, driverId).add(booking);
            return answerLost ? Reply.LOST : Reply.json(new JsonObject());
        });

        stub.route("POST", "/bid/reject", call -> {
            if (driverId(store, call) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            store.array("bidRejects").add(call.json());
            return Reply.json(1);
        });

        // postBidStatus: true while the job is the driver's active booking
        stub.route("POST", "/bid/status", call -> {
            String driverId = driverId(store, call);
            if (driverId == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            return Reply.json(activeJob(store, driverId, "jobId", call.json().get("jobId").getAsString()) != null);
        });

        // postUpdateBookingStatus: statusRoute 1 picks the address up, 3 drops it off; the last
        // drop-off closes the booking and answers the driver's balance
        stub.route("POST", "/booking/v2/status", call -> {
            String driverId = driverId(store, call);
            if (driverId == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject status = call.json();
            store.array("bookingStatuses").add(status);
            JsonObject job = activeJob(store, driverId, "jobId", status.get("jobId").getAsString());
            JsonObject result = new JsonObject();
            if (job == null) {
                result.addProperty("statusCode", 0);
                result.addProperty("statusMessage", "Booking tidak ditemukan");
                return Reply.json(result);
            }
            boolean allDone = true;
            for (JsonElement element : job.getAsJsonArray("addresses")) {
                JsonObject address = element.getAsJsonObject();
                if (address.get("id").getAsString().equals(status.get("routeId").getAsString())) {
                    address.add("statusRoute", status.get("statusRoute"));
                }
                allDone &= address.has("statusRoute") && address.get("statusRoute").getAsInt() == 3;
            }
            if (allDone) {
                remove(store, driverId, job);
                store.array("doneBookings").add(job);
                JsonObject data = new JsonObject();
                data.addProperty("message", "Terima kasih");
                data.add("pulsaGojek", SignInRoutes.byToken(store, call.header("tokenId")).get("pulsa"));
                result.add("data", data);
            }
            return Reply.json(result);
        });

        stub.route("GET", "/v2/drivers/cancelCount/{driverId}", call -> {
            if (driverId(store, call) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            int count = cancelCount(store, call.param("driverId"));
            JsonObject result = new JsonObject();
            result.addProperty("currentCancel", count);
            result.addProperty("limit", 3);
            result.addProperty("available", Math.max(0, 3 - count));
            result.addProperty("messages", "Anda sudah membatalkan " + count + " dari 3 booking hari ini. Lanjutkan cancel?");
            return Reply.json(result);
        });

        // submitCancel: the driver gives the active booking back
        stub.route("PUT", "/v2/booking/driverCancel", call -> {
            String driverId = driverId(store, call);
            if (driverId == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject cancel = call.json();
            JsonObject job = activeJob(store, driverId, "jobId", cancel.get("bookingId").getAsString());
            if (job == null) {
                return Reply.error(404, "Booking tidak ditemukan");
            }
            cancel.addProperty("driverId", driverId);
            store.array("cancellations").add(cancel);
            remove(store, driverId, job);
            JsonObject result = new JsonObject();
            result.addProperty("statusCode", 200);
            result.addProperty("message", "Booking dibatalkan");
            return Reply.json(result);
        });

        // putDriverPickupNew: the customer's PIN (the job's "pin") confirms the pickup
        stub.route("PUT", "/v2/driver/bookings/{orderNo}/driver-pickup", call -> {
            String driverId = driverId(store, call);
            if (driverId == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject pickup = call.json();
            JsonObject job = activeJob(store, driverId, "orderNo", call.param("orderNo"));
            if (job == null) {
                return Reply.error(404, "Booking tidak ditemukan");
            }
            if (job.has("pin") && !(pickup.has("pin") && pickup.get("pin").getAsString().equals(job.get("pin").getAsString()))) {
                return Reply.error(400, "PIN salah");
            }
            store.array("pickups").add(pickup);
            job.getAsJsonArray("addresses").get(0).getAsJsonObject().addProperty("statusRoute", 1);
            return Reply.json(new JsonObject());
        });

        stub.route("POST", "/v2/booking/rate-customer", call -> {
            if (driverId(store, call) == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject rating = call.json();
            store.array("customerRatings").add(rating);
            JsonObject result = new JsonObject();
            result.addProperty("statusCode", 200);
            result.add("orderNo", rating.get("orderNo"));
            result.add("rate", rating.get("rating"));
            return Reply.json(result);
        });

        stub.route("GET", "/drivers/{orderNo}/topup-verify", call -> {
            JsonObject driver = SignInRoutes.byToken(store, call.header("tokenId"));
            if (driver == null) {
                return Reply.error(401, "Sesi tidak valid");
            }
            JsonObject result = new JsonObject();
            result.add("currentBalance", driver.get("pulsa"));
            result.addProperty("minimumTopup", 10000);
            result.addProperty("maximumTopup", 1000000);
            result.addProperty("adminFee", 1000);
            return Reply.json(result);
        });
    }
}

// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonObject;

import backend.BackendStub.Reply;

/**
 * STAND-IN routes of the driver backend for push messages and background work (part of
 * BackendStub): the driver's location, the confirmation that a broadcast bid arrived, the
 * confirmation that an in-app message arrived, and the photo uploads (a submitted bid, also the
 * auto-bid's, is JobRoutes').
 * Each keeps what the app sent in the store's arrays (locations, uploads, ...) besides Store.received.
 */
final class PushRoutes {
    private PushRoutes() {
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // IWebService.putUpdateLocation: the last location of each driver, with the vehicle type
        stub.route("PUT", "/vehicle_type/{type}/location", call -> {
            JsonObject location = call.json();
            location.addProperty("vehicleType", call.param("type"));
            store.array("locations").add(location);
            return Reply.json(new JsonObject());
        });

        // IWebService.postDriverConfirmBroadcast: the bid offer reached the driver
        stub.route("POST", "/drivers/confirmBroadcast", call -> {
            store.array("broadcastConfirmations").add(call.json());
            return Reply.json(1);
        });

        // InAppMessageAPI.postDeliveredConfirmation: an in-app message reached the driver
        stub.route("POST", "/notification/postreport", call -> {
            store.array("deliveredMessages").add(call.json());
            return Reply.json(new JsonObject());
        });

        // IWebService.putDriverPickup (shopping) and putUploadReceipt (go_resto): the photo in Base64
        stub.route("PUT", "/v2/booking/driver-pickup", call -> {
            store.array("uploads").add(call.json());
            return Reply.json(new JsonObject());
        });
        stub.route("PUT", "/v2/driver/bookings/{orderNo}/upload-receipt", call -> {
            JsonObject upload = call.json();
            upload.addProperty("orderNo", call.param("orderNo"));
            store.array("uploads").add(upload);
            return Reply.json(new JsonObject());
        });
    }
}

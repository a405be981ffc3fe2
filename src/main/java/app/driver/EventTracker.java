/*
 * Turns bus events into analytics records. Each @Subscribe onEvent method copies fields of one
 * event type into a fresh JSONObject under fixed property keys. It sends that object to the shared
 * AnalyticsTracker's Mixpanel adapter when the event's shouldTrack flag is set, then logs the
 * event name through DeviceInfo.logEvent with the tracker's eventLogger. A few handlers also push
 * user profile or currency values into the tracker, and the sign-out handler clears the Mixpanel
 * identity after recording itself.
 */
package app.driver;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * The one AnalyticsTracker that every handler uses. Its mixPanelAdapter receives the track
     * calls, its eventLogger receives the event names, and the login and profile handlers call its
     * setters.
     */
    private final AnalyticsTracker tracker;
    private final Gson gson;

    public EventTracker(AnalyticsTracker analytics) {
        // Rejects a null tracker at construction. Every handler dereferences tracker without a
        // check, so a null here would otherwise surface later as a NullPointerException inside an
        // event callback.
        if (analytics == null) {
            throw new IllegalArgumentException("EventTracker Instance can't be null.");
        }
        this.tracker = analytics;
        // Gson keeps Java field names unchanged as JSON keys (IDENTITY policy) and reads and
        // writes Date values through DateTypeAdapter.
        this.gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
    }

    /**
     * Pushes currency and the profile values to the tracker first. Those two setter calls take
     * effect even if a later put throws and the event itself is neither tracked nor logged. Each
     * key then takes the value of the field on its own line, so these lines alone define what each
     * property holds.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        try {
            this.tracker.setCurrency(event.currency);
            this.tracker.setUserProfile(event.customerName, event.customerPhone, event.paymentMethod, event.currency);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TimeFromLoginStarted (sec)", event.bookingId);
            jsonObject.put("GPS", event.isOnline);
            jsonObject.put("GPS Warning", event.isCancelled);
            jsonObject.put("CurrentPulsa", event.statusCode);
            // Coordinate-like values go through DeviceInfo.formatCoordinate before being stored.
            // The other handlers that send latitude or longitude keys do the same.
            jsonObject.put("DriverLatitude", DeviceInfo.formatCoordinate(event.pickupAddress));
            jsonObject.put("DriverLongitude", DeviceInfo.formatCoordinate(event.dropoffAddress));
            jsonObject.put("DriverName", event.customerName);
            jsonObject.put("DriverEmail", event.customerPhone);
            jsonObject.put("DriverPhone", event.paymentMethod);
            jsonObject.put("DriverAppVersion", event.vehicleType);
            jsonObject.put("GCMKey", event.serviceType);
            jsonObject.put("IMEI", event.note);
            jsonObject.put("BatteryPercent", event.distanceMeters);
            jsonObject.put("DriverTipe", event.pickupTime);
            jsonObject.put("Android Build", event.dropoffTime);
            jsonObject.put("Phone Model", event.jobCode);
            jsonObject.put("Driver Status", event.participantId);
            jsonObject.put("Pulsa", event.isScheduled);
            // shouldTrack gates only the Mixpanel send. The DeviceInfo.logEvent call below runs
            // either way, so an event with shouldTrack false still reaches the event logger.
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Login Success", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Login Success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends three properties under the version, build and model keys, each from the field on its
     * line, then logs "App Update".
     */
    @Subscribe
    public void onEvent(AppUpdateEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DriverAppVersion", event.subtitle);
            jsonObject.put("Android Build", event.title);
            jsonObject.put("Phone Model", event.description);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("App Update", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "App Update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a single property, the label as ErrorMessage.
     */
    @Subscribe
    public void onEvent(LoginFailEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ErrorMessage", event.label);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Login Fail", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Login Fail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(NavigationEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Source", event.value);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("On Navigation", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "On Navigation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards the four values to the tracker's profile. No Mixpanel event or log entry is
     * produced. No try block is needed because nothing here throws JSONException.
     */
    @Subscribe
    public void onEvent(UserProfileEvent event) {
        this.tracker.setUserProfile(event.first, event.second, event.third, event.fourth);
    }

    /**
     * Sends an empty property object. Nothing is put, so no JSONException can occur and no try
     * block is needed; the event name alone carries the information.
     */
    @Subscribe
    public void onEvent(ReceiptUploadEvent event) {
        JSONObject jsonObject = new JSONObject();
        if (event.shouldTrack) {
            tracker.mixPanelAdapter.track("Upload Reciept", jsonObject);
        }
        DeviceInfo.logEvent(tracker.eventLogger, "Upload Reciept");
    }

    /**
     * Sends nine properties, including a GPS value and a Tipe key that other handlers do not
     * share.
     */
    @Subscribe
    public void onEvent(ErrorMessageEvent event) {
        try {
        JSONObject jsonObject = new JSONObject();
            jsonObject.put("Last Event", event.title);
            jsonObject.put("ErrorMessage", event.subtitle);
            jsonObject.put("Error Code", event.url);
            jsonObject.put("InternetConnectionType", event.body);
            jsonObject.put("GPS", event.enabled);
            jsonObject.put("DriverAppVersion", event.level);
            jsonObject.put("Android Build", event.sound);
            jsonObject.put("Phone Model", event.color);
            jsonObject.put("Tipe", event.icon);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Error Message", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Error Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(CustomerCalledEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TimeFromJobStarted (sec)", event.count);
            jsonObject.put("DistanceFromOrigin (m)", event.description);
            jsonObject.put("Source", event.title);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Customer Called", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Customer Called");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the largest set of properties after the completion handler. Six values pass through
     * formatCoordinate, and the event is tracked and logged under "Ambil Booking".
     */
    @Subscribe
    public void onEvent(TakeBookingEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TimeSinceBidDisplayed (sec)", event.pageSize);
            jsonObject.put("DriverLatitude", DeviceInfo.formatCoordinate(event.title));
            jsonObject.put("DriverLongitude", DeviceInfo.formatCoordinate(event.subtitle));
            jsonObject.put("Autobid", event.visible);
            jsonObject.put("IsAutobid", event.enabled);
            jsonObject.put("TimeSinceLastBidReceived (sec)", event.maxCount);
            jsonObject.put("Service Type", event.headerText);
            jsonObject.put("GPS", event.selected);
            jsonObject.put("OrderNo", event.footerText);
            jsonObject.put("BidID", event.iconUrl);
            jsonObject.put("EstimatedDistance (km)", event.linkUrl);
            jsonObject.put("DistancetoPickup (m)", event.summary);
            jsonObject.put("OriginLatitude", DeviceInfo.formatCoordinate(event.detailText));
            jsonObject.put("OriginLongitude", DeviceInfo.formatCoordinate(event.hint));
            jsonObject.put("DestinationLatitude", DeviceInfo.formatCoordinate(event.caption));
            jsonObject.put("DestinationLongitude", DeviceInfo.formatCoordinate(event.note));
            jsonObject.put("CustomerTotal", event.label);
            jsonObject.put("DriverCut", event.extra);
            jsonObject.put("TotalFare", event.sortOrder);
            jsonObject.put("OriginName", event.badge);
            jsonObject.put("DestinationName", event.placeholder);
            jsonObject.put("TimerRemaining (sec)", event.position);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Ambil Booking", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Ambil Booking");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(ShoppingPriceEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActualShoppingPrice", event.actualShoppingPrice);
            // The estimated price is added only when serviceCode is 5, 3 or 6. With serviceCode 3
            // the object has three keys; with serviceCode 1 it has only ActualShoppingPrice and
            // Service Type.
            if (event.serviceCode == 5 || event.serviceCode == 3 || event.serviceCode == 6) {
                jsonObject.put("EstimatedShoppingPrice", event.estimatedShoppingPrice);
            }
            jsonObject.put("Service Type", event.serviceType);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Harga Shopping", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Harga Shopping");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(JobDistanceEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TimeFromBid", event.timeFromBid);
            jsonObject.put("Service Type", event.serviceType);
            jsonObject.put("OrderNo", event.orderNo);
            // CustomerID is always sent as the literal 0, whatever the event holds. The cancel and
            // completion handlers do the same.
            jsonObject.put("CustomerID", 0);
            jsonObject.put("EstimatedDistance (km)", event.estimatedDistance);
            jsonObject.put("DistancetoPickup (m)", event.distanceToPickup);
            // Uses the same 5, 3, 6 test as the shopping price handler, here adding three keys.
            // For any other code the object has six keys.
            if (event.serviceCode == 5 || event.serviceCode == 3 || event.serviceCode == 6) {
                jsonObject.put("MerchantId", event.merchantId);
                jsonObject.put("MerchantName", event.merchantName);
                jsonObject.put("EstimatedShoppingPrice", event.estimatedShoppingPrice);
            }
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("OTW Pickup", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "OTW Pickup");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The conditional keys here depend on jobId. A value of 5, 3 or 6 adds EstimatedShoppingPrice,
     * and 1 adds Go-RideType. The two sets don't overlap, so at most one extra key is present;
     * jobId 1 gives seven keys, jobId 2 gives six.
     */
    @Subscribe
    public void onEvent(JobCancelledEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Service Type", event.dropoffAddress);
            jsonObject.put("OrderNo", event.customerName);
            jsonObject.put("CustomerID", 0);
            jsonObject.put("TimeFromJobStarted (sec)", event.duration);
            jsonObject.put("DistancetoPickup (m)", event.note);
            jsonObject.put("CancelReason", event.status);
            if (event.jobId == 5 || event.jobId == 3 || event.jobId == 6) {
                jsonObject.put("EstimatedShoppingPrice", event.customerPhone);
            }
            if (event.jobId == 1) {
                jsonObject.put("Go-RideType", event.pickupAddress);
            }
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Job Cancelled", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Job Cancelled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditional checks in this handler compare event.id. Every other key is put
     * unconditionally.
     */
    @Subscribe
    public void onEvent(BookingCompletedEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Service Type", event.address);
            jsonObject.put("OrderNo", event.note);
            jsonObject.put("CustomerID", 0);
            jsonObject.put("ActualShoppingPrice", event.lon);
            jsonObject.put("GPS", event.isFlagged);
            jsonObject.put("DistanceFromDestination (m)", event.contactName);
            jsonObject.put("TimeFromJobStarted (sec)", event.jobId);
            jsonObject.put("BidID", event.originName);
            jsonObject.put("EstimatedDistance (km)", event.originAddress);
            jsonObject.put("OriginLatitude", DeviceInfo.formatCoordinate(event.originNote));
            jsonObject.put("OriginLongitude", DeviceInfo.formatCoordinate(event.destinationName));
            jsonObject.put("DestinationLatitude", DeviceInfo.formatCoordinate(event.destinationAddress));
            jsonObject.put("DestinationLongitude", DeviceInfo.formatCoordinate(event.destinationNote));
            jsonObject.put("PaymentType", event.detailAddress);
            jsonObject.put("CustomerTotal", event.serviceType);
            jsonObject.put("DriverCut", event.price);
            jsonObject.put("TotalFare", event.distance);
            jsonObject.put("OriginName", event.receivedBy);
            jsonObject.put("DestinationName", event.shoppingActualPrice);
            // Here event.id decides the estimated price key, with the same 5, 3, 6 set the other
            // handlers use.
            if (event.id == 5 || event.id == 3 || event.id == 6) {
                jsonObject.put("EstimatedShoppingPrice", event.lat);
            }
            jsonObject.put("DriverLatitude", DeviceInfo.formatCoordinate(event.imageUrl));
            jsonObject.put("DriverLongitude", DeviceInfo.formatCoordinate(event.itemName));
            jsonObject.put("Autobid", event.isExisting);
            jsonObject.put("Minimum Distance", event.merchantId);
            jsonObject.put("Maximum Distance", event.merchantPhone);
            // These five autobid keys are always sent as false, independent of the event.
            jsonObject.put("Go-Ride Autobid", false);
            jsonObject.put("Go-Send Autobid", false);
            jsonObject.put("Go-Food Autobid", false);
            jsonObject.put("Go-Shop Autobid", false);
            jsonObject.put("Go-Mart Autobid ", false);
            // An id of 1 adds Go-RideType from event.name. Because 1 is outside the 5, 3, 6 set, a
            // completion carries at most one of the two conditional keys.
            if (event.id == 1) {
                jsonObject.put("Go-RideType", event.name);
            }
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Booking Completed", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Booking Completed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(LocationEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("BidID", event.bidId);
            // The service type goes through DeviceInfo.serviceTypeName before being stored. The
            // other handlers that send a Service Type key pass their field straight through.
            jsonObject.put("Service Type", DeviceInfo.serviceTypeName(event.serviceType));
            jsonObject.put("TimeFromJobStarted (sec)", event.timeFromJobStarted);
            jsonObject.put("GPS", event.gps);
            jsonObject.put("OriginLatitude", DeviceInfo.formatCoordinate(event.originLatitude));
            jsonObject.put("OriginLongitude", DeviceInfo.formatCoordinate(event.originLongitude));
            jsonObject.put("DestinationLatitude", DeviceInfo.formatCoordinate(event.destinationLatitude));
            jsonObject.put("DestinationLongitude", DeviceInfo.formatCoordinate(event.destinationLongitude));
            jsonObject.put("DriverLatitude", DeviceInfo.formatCoordinate(event.driverLatitude));
            jsonObject.put("DriverLongitude", DeviceInfo.formatCoordinate(event.driverLongitude));
            jsonObject.put("DistanceFromOrigin (m)", event.distanceFromOrigin);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("OTW Destination", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "OTW Destination");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends elapsed time, Tipe and State, then logs "Driver Active Toggle".
     */
    @Subscribe
    public void onEvent(DriverActiveToggleEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TimeFromLoginStarted (sec)", event.elapsedSeconds);
            jsonObject.put("Tipe", event.tipe);
            jsonObject.put("State", event.state);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Driver Active Toggle", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Driver Active Toggle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's start and end values go out as AccountPosition and TotalAccountsLoaded.
     */
    @Subscribe
    public void onEvent(AccountSelectedEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AccountPosition", event.start);
            jsonObject.put("TotalAccountsLoaded", event.end);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Account Selected", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Account Selected");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the sign-out first and resets the identity afterwards. This order means track
     * receives the Signout event while the current identity is still set.
     */
    @Subscribe
    public void onEvent(SignOutEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TimeFromLoginStarted (sec)", event.timeFromLoginStarted);
            jsonObject.put("CurrentPulsa", event.currentPulsa);
            jsonObject.put("DriverLatitude", DeviceInfo.formatCoordinate(event.driverLatitude));
            jsonObject.put("DriverLongitude", DeviceInfo.formatCoordinate(event.driverLongitude));
            jsonObject.put("DriverName", event.driverName);
            jsonObject.put("DriverEmail", event.driverEmail);
            jsonObject.put("DriverPhone", event.driverPhone);
            jsonObject.put("DriverRating", event.driverRating);
            jsonObject.put("DriverAppVersion", event.driverAppVersion);
            jsonObject.put("GCMKey", event.gcmKey);
            jsonObject.put("IMEI", event.imei);
            jsonObject.put("BatteryPercent", event.batteryPercent);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Signout", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Signout");
            // Reset the analytics identity, creating the client lazily if needed
            if (tracker.mixPanelAdapter != null) {
                MixPanelAdapter adapter = tracker.mixPanelAdapter;
                // Creates the client on demand from the adapter's context and token and stores it
                // back on the adapter, so later calls reuse the same instance.
                if (adapter.mixPanelApi == null) {
                    adapter.mixPanelApi = MixpanelTracker.getInstance(adapter.context, adapter.token);
                }
                // Reads the id before clear, so the log shows which identity is being reset.
                Log.i("MixPanelAdapter", "mix panel reseting for id " + adapter.mixPanelApi.identity.getId());
                adapter.mixPanelApi.identity.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nine properties, ending with the Contract Shown and Is Agree flags, then logs "Driver
     * Contract".
     */
    @Subscribe
    public void onEvent(DriverContractEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DriverEmail", event.vehicleId);
            jsonObject.put("DriverID", event.vehicleModel);
            jsonObject.put("DriverRating", event.rating);
            jsonObject.put("DriverPhone", event.vehiclePlate);
            jsonObject.put("DriverAppVersion", event.vehicleColor);
            jsonObject.put("State", event.driverName);
            jsonObject.put("City", event.vehicleType);
            jsonObject.put("Contract Shown", event.isActive);
            jsonObject.put("Is Agree", event.isVerified);
            if (event.shouldTrack) {
                tracker.mixPanelAdapter.track("Driver Contract", jsonObject);
            }
            DeviceInfo.logEvent(tracker.eventLogger, "Driver Contract");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

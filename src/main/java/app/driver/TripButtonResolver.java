package app.driver;

import java.util.ArrayList;

/**
 * Which step buttons the trip's upcoming points get: the icon (button set) type by the point's
 * bookable type, and whether its failed button shows.
 */
public final class TripButtonResolver {

    public ArrayList<Integer> getIconTypes(TripResponse trip) {
        ArrayList<Integer> types = new ArrayList<>();
        for (BookingFailRequest point : trip.upcoming) {
            if ("Consumer".equals(point.bookable_type)) {
                types.add(NotificationIds.Codes.CONSUMER);
            } else if ("Store".equals(point.bookable_type)) {
                types.add(NotificationIds.Codes.STORE);
            }
        }
        return types;
    }

    /** A point without can_fail shows the failed button. */
    public ArrayList<Boolean> getFailedButtonVisibilities(TripResponse trip) {
        ArrayList<Boolean> visibilities = new ArrayList<>();
        for (BookingFailRequest point : trip.upcoming) {
            visibilities.add(point.can_fail == null || point.can_fail);
        }
        return visibilities;
    }
}

package app.driver;

/**
 * Fixed numbers the screens share: the id of the in-app message notification, the GoKilat step
 * and payment codes, and the switch for the checks run on every resume of the main screen.
 */
public final class NotificationIds {
    public static final boolean ENABLED = true;

    public static final class InAppNotification {
        public static final Integer id = 40;
    }

    public static final class Codes {
        public static final Integer CONSUMER = 1;
        public static final Integer STORE = 2;
        public static final int CASH = 1;
    }

    public static final class BookingType {
        public static final int CONSUMER = 1;
    }
}

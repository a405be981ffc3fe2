package app.driver;

/**
 * Held by NewBidCommand (as settingParameterDao), which calls none of its members.
 */
public class AppConstants {
}

package app.driver;

/**
 * Updates the Mixpanel people profile: EventTracker passes the four strings to setUserProfile as
 * name, e-mail, phone and extra. Any of them may be null.
 */
public class UserProfileEvent {
    public String first;
    public String second;
    public String third;
    public String fourth;

}

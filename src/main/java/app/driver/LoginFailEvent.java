package app.driver;

/**
 * Analytics event: sign-in failed; EventTracker sends the label as the ErrorMessage of "Login Fail".
 */

public class LoginFailEvent extends AnalyticsEvent{
    public final String label;

    private String description;


    public LoginFailEvent(String label, String description){
        this.label = label;
        this.description = description;
    }

}

package app.driver;

public class NavigationEvent extends BaseEntity {
    public final String value;

    public NavigationEvent(String value) {
        this.value = value;
    }

}

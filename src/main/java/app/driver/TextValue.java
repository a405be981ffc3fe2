package app.driver;

public class TextValue extends BaseEntity {
    public final String value;

    public TextValue(String value) {
        this.value = value;
    }

}

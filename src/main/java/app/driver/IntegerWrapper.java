package app.driver;

/**
 * The wrapped value may be null.
 */
public final class IntegerWrapper extends BaseEvent {
    public Integer value;

    public IntegerWrapper(Integer integer) {
        this.value = integer;
    }
}

package app.driver;

/** A remotely tweakable value with a default, read through get(). */
public class FeatureFlag<T> {
    private final T value;

    public FeatureFlag(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}

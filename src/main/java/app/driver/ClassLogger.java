package app.driver;

/**
 * Logger named after the class it logs for.
 */
final class ClassLogger {
    private final Class<?> owner;

    ClassLogger(Class<?> owner) {
        this.owner = owner;
    }
}

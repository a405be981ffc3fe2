package app.driver;

/**
 * Logger named after the class it logs for.
 */
final class Logger2 {
    private final Class<?> owner;

    Logger2(Class<?> owner) {
        this.owner = owner;
    }
}

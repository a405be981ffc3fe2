package app.driver;

/** Declared by the GoKilat trip screen (a field nothing reads or sets); no members are called. */
public final class StatusHelper {
}

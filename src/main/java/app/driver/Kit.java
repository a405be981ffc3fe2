package app.driver;

/** A kit (SDK module) that the kit provider hands out. */
public abstract class Kit {
}

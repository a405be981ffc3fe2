package app.driver;

/** Makes the HTTP requests of a kit's web calls. */
public interface FabricKitConfig {
}

package app.driver;

/** The kind of a described property. */
public enum PropertyType {
}

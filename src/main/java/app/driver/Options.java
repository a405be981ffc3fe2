/*
 * Immutable value holder for one option entry: its id, title, body, label and footer texts plus
 * enabled and visible flags, all public final fields set by the constructor.
 */
package app.driver;

public final class Options {
    public final String id;
    public final String title;
    public final String body;
    public final boolean enabled;
    public final String label;
    public final boolean visible;
    public final String footer;

    public Options(String id, String title, String body, boolean enabled, String label, boolean visible, String footer){
        this.id = id;
        this.title = title;
        this.body = body;
        this.enabled = enabled;
        this.label = label;
        this.visible = visible;
        this.footer = footer;
    }
}

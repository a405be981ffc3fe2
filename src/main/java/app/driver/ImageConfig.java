/*
 * Groups one image entry's settings: name, MIME type, title and enabled flag are public and fixed
 * at construction, while the path and the ImageSpec stay private.
 */
package app.driver;

public final class ImageConfig {
    private String path;
    public final String name;
    public final String mimeType;
    public final String title;
    public final boolean enabled;
    private ImageSpec spec;

    public ImageConfig(String path, String name, String mimeType,
                       String title, boolean enabled, ImageSpec spec) {
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
        this.title = title;
        this.enabled = enabled;
        this.spec = spec;
    }
}

/*
 * Package-private holder pairing a label with a width and height, all set by the constructor.
 */
package app.driver;

final class ImageSpec {
    private String label;
    private int width;
    private int height;

    public ImageSpec(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }
}

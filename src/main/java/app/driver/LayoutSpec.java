/*
 * Holder of a box's four edges, width and visibility, all set once in the constructor and never
 * changed; only right is readable from outside.
 */
package app.driver;

public final class LayoutSpec {
    private int left;
    private int top;
    public final int right;
    private int bottom;
    private int width;
    private boolean visible;

    public LayoutSpec(int left, int top, int right, int bottom, int width, boolean visible){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = width;
        this.visible = visible;
    }
}

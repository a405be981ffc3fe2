/*
 * Holds four boolean flags fixed at construction, three of them exposed as public final fields for
 * direct reads.
 */
package app.driver;

public final class ToggleState {

    public final boolean isOnline;
    private boolean isPaused;
    public final boolean isCached;
    public final boolean isSecure;

    public ToggleState(boolean isOnline, boolean isPaused, boolean isCached, boolean isSecure) {
        this.isOnline = isOnline;
        this.isPaused = isPaused;
        this.isCached = isCached;
        this.isSecure = isSecure;
    }

}

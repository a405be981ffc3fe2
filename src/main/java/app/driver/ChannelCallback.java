/*
 * Base callback with empty info, warning, error, status and event handlers, so subclasses override
 * only what they need.
 */
package app.driver;

public abstract class ChannelCallback {

    public void onInfo(String key, Object data) {
    }

    public void onWarning(String key, Object data) {
    }

    public void onError(String key, Object data) {
    }

    public void onEventData(String key, PubNubStatus data) {
    }

    public void onEvent(String key, Object data) {
    }
}

/*
 * Carries one connectivity flag, which only the constructor sets.
 */
package app.driver;

public final class ConnectivityEvent extends BaseEvent {
    private boolean enabled;

    public ConnectivityEvent(boolean flag){
        enabled = flag;
    }
}

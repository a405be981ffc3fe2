/*
 * Event that carries one Integer value, public and mutable after construction.
 */
package app.driver;

public final class CancelJobEvent extends BaseEvent {
    public Integer value;

    public CancelJobEvent(Integer integer) {
        this.value = integer;
    }
}

/*
 * Pairs an event object with the EventBus it belongs to, both held as private fields.
 */
package app.driver;

public final class EventEnvelope {
    private EventBus eventBus;
    private Object event;

    public EventEnvelope(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }
}

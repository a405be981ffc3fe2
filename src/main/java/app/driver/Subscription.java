package app.driver;

/**
 * A registered subscriber paired with one of its subscribing methods; active is cleared when the
 * subscriber is unregistered, so posts still queued for it are dropped.
 */
final class Subscription {
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    volatile boolean active = true;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
    }
}

/*
 * Keeps one shared list of subscriptions, sorted by priority, for the whole app. Deliveries reach
 * only subscribers registered before the post. register and unregister change that list while
 * locked on the bus instance. post reads the list without a lock and sends each event inline, to
 * the main-thread handler, or to the executor.
 */
package app.driver;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one event bus. register finds the subscriber's public @Subscribe methods of one
 * parameter; post hands an event to each method whose parameter type takes it, on the thread its
 * threadMode names: MAIN through PendingPostHandler, BACKGROUND and ASYNC through PostRunnable.
 */
public final class EventBus {
    private static final String TAG = "EventBus";
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still get one
     * instance.
     */
    private static EventBus instance;
    /**
     * Kept in descending priority order. Because the list is copy-on-write, post loops over a
     * snapshot and needs no lock while register or unregister change it.
     */
    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    private final PendingPostHandler mainPoster = new PendingPostHandler(this, Looper.getMainLooper());
    private final PostRunnable asyncPoster = new PostRunnable(this);
    /**
     * A cached pool makes threads as needed and reuses idle ones for the async poster.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /** A subscriber already registered is left as it is. */
    public static void register(Object subscriber) {
        EventBus bus = getInstance();
        synchronized (bus) {
            // Matches by identity (==), not equals, so two equal but distinct objects both
            // register.
            for (Subscription s : bus.subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            // Walks up the class chain and stops at classes named java.* or android.*, so methods
            // inherited from app superclasses are found too.
            for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("java.")
                    && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe annotation = method.getAnnotation(Subscribe.class);
                    Class<?>[] types = method.getParameterTypes();
                    // Keeps only annotated public methods with exactly one parameter. That
                    // parameter's type becomes the event type matched in post.
                    if (annotation == null || types.length != 1 || !Modifier.isPublic(method.getModifiers())) {
                        continue;
                    }
                    Subscription s = new Subscription(subscriber, new SubscriberMethod(method, types[0],
                            annotation.threadMode(), annotation.priority(), annotation.sticky()));
                    int i = 0;
                    // Inserts after every subscription of equal or higher priority, so ties keep
                    // registration order. With priorities 5, 0, 0 a new 0 goes to index 3 and a
                    // new 3 to index 1.
                    while (i < bus.subscriptions.size() && bus.subscriptions.get(i).subscriberMethod.priority >= annotation.priority()) {
                        i++;
                    }
                    bus.subscriptions.add(i, s);
                }
            }
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = getInstance();
        synchronized (bus) {
            for (Subscription s : bus.subscriptions) {
                if (s.subscriber == subscriber) {
                    // Removing while iterating is allowed here, since the loop walks the list's
                    // snapshot.
                    s.active = false;
                    bus.subscriptions.remove(s);
                }
            }
        }
    }

    public static void post(Object event) {
        EventBus bus = getInstance();
        // Whether the caller is on the main thread decides which thread modes run inline.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription s : bus.subscriptions) {
            // isInstance also accepts subclasses, so a method taking a supertype receives subtype
            // events. A null event matches no subscriber.
            if (s.subscriberMethod.eventType.isInstance(event)) {
                bus.postToSubscription(s, event, mainThread);
            }
        }
    }

    private void postToSubscription(Subscription s, Object event, boolean mainThread) {
        // MAIN runs inline on the main thread and is queued there otherwise. MAIN_ORDERED is
        // always queued. BACKGROUND runs inline off the main thread. ASYNC always goes to the
        // executor.
        switch (s.subscriberMethod.threadMode) {
            case MAIN:
                if (!mainThread) {
                    mainPoster.enqueue(s, event);
                    return;
                }
                break;
            case MAIN_ORDERED:
                mainPoster.enqueue(s, event);
                return;
            case BACKGROUND:
                if (!mainThread) {
                    break;
                }
            // BACKGROUND posted from the main thread falls through to here and runs on the
            // executor.
            case ASYNC:
                asyncPoster.queue.enqueue(PoolEntry.obtain(s, event));
                executor.execute(asyncPoster);
                return;
            default:
                break;
        }
        // Reached for MAIN on the main thread, BACKGROUND off it, and any other mode.
        invokeSubscriber(s, event);
    }

    /** A subscriber that throws is logged; the post goes on to the other subscribers. */
    void invokeSubscriber(Subscription s, Object event) {
        try {
            s.subscriberMethod.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            // Only the cause is logged. The exception is not rethrown.
            Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + s.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}

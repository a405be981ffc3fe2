/*
 * Describes one event subscription method by its Method, thread mode, event type, priority and
 * sticky flag. Equality uses a lazily built key of declaring class, method name and event type
 * name.
 */
package app.driver;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Identifies a particular event subscription method.
 */
public final class SubscriberMethod {
    /**
     * Used for efficient comparison
     */
    String methodString;
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    final int priority;
    final boolean sticky;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Both sides build their key before comparing, so methods with the same class, name and event
     * type are equal even if thread mode, priority or sticky differ. hashCode uses
     * Method.hashCode, which depends on the declaring class and name, so equal objects share a
     * hash.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SubscriberMethod) {
            /*
            Guarantee that methodString has always a value
             */
            buildKey();
            final SubscriberMethod other = (SubscriberMethod) o;
            other.buildKey();
            return methodString.equals(other.methodString);
        } else {
            return false;
        }
    }

    /**
     * Synchronized so that concurrent callers build the key only once. For example, method onEvent
     * in a.B taking a.E gives "a.B#onEvent(a.E".
     */
    private synchronized void buildKey() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public final int hashCode() {
        return method.hashCode();
    }
}

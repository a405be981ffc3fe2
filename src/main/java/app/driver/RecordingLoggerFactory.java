/*
 * Hands out the no-op slf4j logger while recording, in order, each name a logger was requested
 * for. getMessages returns a copy taken under the same lock, so it can be read while other threads
 * keep requesting loggers.
 */
package app.driver;

import java.util.ArrayList;

import org.slf4j.ILoggerFactory;
import org.slf4j.helpers.NOPLogger;

public final class RecordingLoggerFactory
        implements ILoggerFactory {

    private ArrayList messages = new ArrayList();

    @Override
    public final NOPLogger getLogger(String name) {
        synchronized (messages) {
            messages.add(name);
        }
        return NOPLogger.NOP_LOGGER;
    }

    public final ArrayList getMessages() {
        ArrayList arraylist = new ArrayList();
        synchronized (messages) {
            arraylist.addAll(messages);
        }
        return arraylist;
    }
}

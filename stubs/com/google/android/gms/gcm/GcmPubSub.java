// Stand-in for Google Play services' GcmPubSub (com.google.android.gms.gcm): topic subscriptions
// are kept on the device and can be listed.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GcmPubSub {
    private static GcmPubSub instance;
    private final Set<String> topics = new LinkedHashSet<>();

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        // Subscribing only adds the topic to this in-memory set, with no server request and no
        // IOException, unlike GCM, which sends the subscription to its server.
        topics.add(topic);
    }

    public synchronized void unsubscribe(String registrationToken, String topic) throws IOException {
        topics.remove(topic);
    }

    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }
}

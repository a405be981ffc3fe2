// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN part of the backend (BackendStub): its in-memory data. {@link #data} starts as a copy of
 * stubs/backend/seed.json and routes read and change it; {@link #received} keeps every request the
 * app sent, newest last.
 */
public final class Store {
    public JsonObject data;
    public final List<BackendStub.Call> received = new ArrayList<>();

    static Store fromSeed() {
        Store store = new Store();
        store.reload();
        return store;
    }

    synchronized void reload() {
        data = JsonParser.parseString(readSeed()).getAsJsonObject();
        received.clear();
    }

    synchronized void record(BackendStub.Call call) {
        received.add(call);
    }

    /** The requests received for one path, oldest first. */
    public synchronized List<BackendStub.Call> calls(String method, String path) {
        List<BackendStub.Call> calls = new ArrayList<>();
        for (BackendStub.Call call : received) {
            if (call.method.equals(method) && call.path.equals(path)) {
                calls.add(call);
            }
        }
        return calls;
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object in array {@code name} whose {@code field} equals {@code value}, or null. */
    public JsonObject find(String name, String field, String value) {
        for (int i = 0; i < array(name).size(); i++) {
            JsonObject item = array(name).get(i).getAsJsonObject();
            if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String readSeed() {
        // the seed lives beside this file; tests and exec:java run from the project's folder
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        try {
            return new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: no seed at " + seed.toAbsolutePath(), e);
        }
    }
}

// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database SDK, not served
// here): the JSON tree of the seed stubs/data/database.json, kept in memory.
package com.google.firebase.database;

import com.google.firebase.StubData;

import java.util.List;
import java.util.Map;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Object root;

    private FirebaseDatabase() {
        root = StubData.load("database.json");
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Drops the tree in memory, so the next getInstance reads the seed again (after StubData.setSeed). */
    public static synchronized void reset() {
        // The library's FirebaseDatabase has no such method.
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The value at a slash-separated path, or null. */
    synchronized Object valueAt(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(key);
            } else if (node instanceof List && key.matches("\\d+") && Integer.parseInt(key) < ((List<?>) node).size()) {
                node = ((List<?>) node).get(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return node;
    }
}

// Support for the Firebase stand-ins (Firestore, Realtime Database, Remote Config, Storage; the real
// SDKs are not served here): reads their seed files from stubs/data/ (another folder with
// -Dstubs.data=DIR), or a seed a test hands over with setSeed, and converts values to model classes.
package com.google.firebase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StubData {
    public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Map<String, String> seeds = new HashMap<>();

    private StubData() {
    }

    /** Replaces the seed file {@code name} (e.g. "firestore.json") with {@code json}; null restores the file. */
    public static synchronized void setSeed(String name, String json) {
        if (json == null) {
            seeds.remove(name);
        } else {
            seeds.put(name, json);
        }
    }

    public static File file(String path) {
        return new File(System.getProperty("stubs.data", "stubs/data"), path);
    }

    /** The parsed seed (maps, lists, Long/Double, String, Boolean); an empty map when there is none. */
    public static synchronized Object load(String name) {
        try {
            String json = seeds.get(name);
            if (json == null) {
                json = new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
            }
            Object value = GSON.fromJson(json, Object.class);
            return value == null ? new HashMap<>() : value;
        } catch (IOException e) {
            return new HashMap<>();
        }
    }

    public static <T> T convert(Object value, Class<T> cls) {
        return GSON.fromJson(GSON.toJsonTree(value), cls);
    }
}

// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database SDK, not served
// here): a node's key and value; children in key order (array nodes in index order); values convert
// to model classes by their field names.
package com.google.firebase.database;

import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final String key;
    private final Object value;

    public DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Converts through Gson by field name; the library maps through public getters and fields
        // and needs a no-argument constructor.
        return value == null ? null : StubData.convert(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // Keys in database order: integer keys first, by number, then the others by text.
            TreeMap<String, Object> sorted = new TreeMap<>((a, b) -> a.matches("\\d{1,9}") && b.matches("\\d{1,9}")
                    ? Integer.compare(Integer.parseInt(a), Integer.parseInt(b))
                    : a.matches("\\d{1,9}") ? -1 : b.matches("\\d{1,9}") ? 1 : a.compareTo(b));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sorted.put(String.valueOf(e.getKey()), e.getValue());
            }
            for (Map.Entry<String, Object> e : sorted.entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
                }
            }
        }
        return children;
    }
}

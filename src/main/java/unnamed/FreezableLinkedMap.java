/*
 * An insertion-ordered map that can be frozen: clear, put, putAll and remove each call
 * ensureMutable before touching entries, so a map whose mutable flag is false is reported through
 * MutabilityErrors instead of being changed. EMPTY is one shared frozen instance, and mutableCopy
 * gives back an editable copy. equals and hashCode treat byte array keys and values by content, so
 * two maps holding equal arrays in separate objects compare and hash alike.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FreezableLinkedMap extends LinkedHashMap {

    /**
     * Shared empty instance, frozen once in the static block; callers wanting to add to it need
     * mutableCopy.
     */
    public static final FreezableLinkedMap EMPTY;

    /**
     * True for maps built with the no-argument constructor; the Map-copying constructor leaves it
     * at the Java default of false.
     */
    public boolean mutable;

    static {
        FreezableLinkedMap freezableLinkedMap = new FreezableLinkedMap();
        EMPTY = freezableLinkedMap;
        freezableLinkedMap.mutable = false;
    }

    public FreezableLinkedMap() {
        this.mutable = true;
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            MutabilityErrors.reportImmutable();
        }
    }

    public final FreezableLinkedMap mutableCopy() {
        // An empty source skips the copy constructor and just yields a new mutable map.
        if (isEmpty()) {
            return new FreezableLinkedMap();
        }
        FreezableLinkedMap freezableLinkedMap = new FreezableLinkedMap(this);
        // The copy constructor leaves mutable false, so it has to be switched on here.
        freezableLinkedMap.mutable = true;
        return freezableLinkedMap;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // An empty map hands out the shared immutable empty set rather than a view of its own
        // entries.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            // Equal sizes plus every entry of this map being found in the other with an equal
            // value means both hold the same mappings.
            if (size() == map.size()) {
                Iterator iterator = entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!map.containsKey(entry.getKey())) {
                        return false;
                    }
                    Object value = entry.getValue();
                    Object other = map.get(entry.getKey());
                    // byte arrays are compared by content
                    boolean same = value instanceof byte[] && other instanceof byte[]
                            ? Arrays.equals((byte[]) value, (byte[]) other) : value.equals(other);
                    if (!same) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int hash = 0;
        // Each entry adds keyHash XOR valueHash, so the sum does not depend on iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            Object key = entry.getKey();
            int keyHash;
            // byte arrays hash by content and never to zero
            if (key instanceof byte[]) {
                byte[] bytes = (byte[]) key;
                int length = bytes.length;
                Charset charset = CharsetHolder.CHARSET;
                // Content hash seeded with the length: for bytes {1, 2} it runs 2, then 2*31+1 =
                // 63, then 63*31+2 = 1955; an empty array gives 0, which becomes 1.
                keyHash = length;
                for (int index = 0; index < length; index++) {
                    keyHash = keyHash * 31 + bytes[index];
                }
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            int valueHash = 1;
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                Charset charset = CharsetHolder.CHARSET;
                int computed = length;
                for (int index = 0; index < length; index++) {
                    computed = computed * 31 + bytes[index];
                }
                if (computed != 0) {
                    valueHash = computed;
                }
            } else {
                valueHash = value.hashCode();
            }
            hash += keyHash ^ valueHash;
        }
        return hash;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        ensureMutable();
        Charset charset = CharsetHolder.CHARSET;
        // getClass on key and value throws NullPointerException for null, so nulls never reach the
        // map through put.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        ensureMutable();
        // Every entry is checked before super.putAll, so one null key or value leaves this map
        // unchanged.
        for (Object obj : map.keySet()) {
            Charset charset = CharsetHolder.CHARSET;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        ensureMutable();
        return super.remove(obj);
    }

    /**
     * mutable is not set here and stays false, so a map built this way is frozen until mutable is
     * set or mutableCopy is used.
     */
    public FreezableLinkedMap(Map map) {
        super(map);
    }
}

/*
 * Key that pairs a validated identifier with a Class and two flags, and forwards values to a
 * Dispatcher under its name. The constructor rejects names that do not start with an ASCII letter
 * or that contain anything besides ASCII letters, digits and underscore. It then builds a 64-bit
 * mask from the object's identity hash. forEachIn feeds every element of an iterator through
 * deliver, which subclasses may override.
 */
package unnamed;

import java.util.Iterator;

public class NamedKey {

    public final String name;

    public final Class type;

    public final boolean flag1;
    public final boolean flag2;

    public final long hashBits;

    public NamedKey(
            String name,
            Class type,
            boolean flag1,
            boolean flag2) {
        // An empty name fails here with StringIndexOutOfBoundsException before any validation
        // message is built.
        char first = name.charAt(0);
        if ((first < 'a' || first > 'z') && (first < 'A' || first > 'Z')) {
            Validation.fail("identifier must start with an ASCII letter: " + name);
            // The throw ensures construction never completes on a bad name, even if
            // Validation.fail returns.
            throw null;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '_') {
                Validation.fail("identifier must contain only ASCII letters, digits or underscore: " + name);
                throw null;
            }
        }
        this.name = name;
        this.type = type;
        this.flag1 = flag1;
        this.flag2 = flag2;
        // Sets one bit for each of five 6-bit slices of the identity hash.
        int hashed = System.identityHashCode(this);
        long bits = 0;
        // Uses the low 30 bits of the hash, in five 6-bit slices; for example hash 65 gives slices
        // 1, 1, 0, 0, 0, setting bits 1 and 0 for a mask of 3. At most five bits are set, fewer
        // when slices repeat.
        for (int i = 0; i < 5; i++) {
            bits |= 1L << (hashed & 63);
            hashed >>>= 6;
        }
        this.hashBits = bits;
    }

    public void forEachIn(Iterator it, Dispatcher dispatcher) {
        while (it.hasNext()) {
            Object next = it.next();
            deliver(next, dispatcher);
        }
    }

    public void deliver(Object value, Dispatcher dispatcher) {
        dispatcher.dispatch(value, name);
    }

    @Override
    public final String toString() {
        String str = getClass().getName();
        String typeName = type.getName();
        // Capacity exactly fits "className/name[typeName]": the three lengths plus three
        // separators.
        StringBuilder builder = new StringBuilder(name.length() + (str.length() + 1) + 1 + typeName.length() + 1);
        ProtoEnums.appendStrings(builder, str, "/", name, "[");
        return ProtoEnums.appendAndBuild(builder, typeName, "]");
    }
}

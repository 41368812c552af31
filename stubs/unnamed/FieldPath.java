// Stand-in for com.google.firebase.firestore.FieldPath (Cloud Firestore SDK, not served here), under
// the name the app's files use.
package unnamed;

public final class FieldPath {
    public final String name;

    private FieldPath(String name) {
        this.name = name;
    }

    public static FieldPath of(String fieldName) {
        return new FieldPath(fieldName);
    }
}

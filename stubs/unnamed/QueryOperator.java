// Stand-in for the Firestore filter operators (Cloud Firestore SDK, not served here), under the name
// the app's files use.
package unnamed;

public enum QueryOperator {
    EQUAL, IN, ARRAY_CONTAINS_ANY
}

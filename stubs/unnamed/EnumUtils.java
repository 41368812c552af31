// Stand-in for the Firestore SDK's enum comparison helper (Cloud Firestore SDK, not served here),
// under the name the app's files use.
package unnamed;

public final class EnumUtils {
    public static boolean matches(int value, int expected) {
        return value == expected;
    }
}

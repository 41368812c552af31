// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage SDK, not served here),
// under the name the app's files use: the root of the files under stubs/data/storage/.
package unnamed;

public final class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public MediaSource getRootReference() {
        return new MediaSource("");
    }
}

// Stand-in for com.google.firebase.database.FirebaseDatabase as the app's files name it (Firebase
// Realtime Database SDK, not served here): hands out the node of a picture-quote set or of "setInfo".
package unnamed;

import com.google.firebase.database.FirebaseDatabase;

public final class RepositoryProvider {
    private static final RepositoryProvider instance = new RepositoryProvider();

    public static RepositoryProvider getInstance() {
        return instance;
    }

    public QuoteRepository getRepository(String path) {
        return new QuoteRepository(FirebaseDatabase.getInstance().getReference(path), null);
    }
}

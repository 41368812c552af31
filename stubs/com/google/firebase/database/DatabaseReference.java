// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database SDK, not
// served here): a path in the tree; a single-value read delivers its snapshot on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public DataSnapshot snapshot() {
        String key = path.substring(path.lastIndexOf('/') + 1);
        return new DataSnapshot(key, database.valueAt(path));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // The value is read at the call and only its delivery is posted; the library fetches it
        // asynchronously.
        DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}

// Stand-in for com.google.firebase.firestore.EventListener (Cloud Firestore SDK, not served here):
// receives a snapshot listener's results.
package com.google.firebase.firestore;

public interface EventListener<T> {
    /**
     * The library passes FirebaseFirestoreException.
     */
    void onEvent(T value, Exception error);
}

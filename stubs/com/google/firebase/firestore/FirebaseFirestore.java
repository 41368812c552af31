// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore SDK, not served here):
// collections of documents from the seed stubs/data/firestore.json ({collection: {docId: {field: value}}}),
// kept in memory; queries are evaluated by unnamed.QueryBuilder.
package com.google.firebase.firestore;

import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.FirestoreClient;
import unnamed.PageRequest;
import unnamed.QueryBuilder;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;
    public final FirestoreClient client = new FirestoreClient();
    private final Map<String, Object> collections;

    private FirebaseFirestore() {
        collections = (Map<String, Object>) StubData.load("firestore.json");
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Drops the data in memory, so the next getInstance reads the seed again (after StubData.setSeed). */
    public static synchronized void reset() {
        // The library's FirebaseFirestore has no such method.
        instance = null;
    }

    /**
     * Returns the app's QueryBuilder, not the library's CollectionReference.
     */
    public QueryBuilder collection(String collectionPath) {
        return new QueryBuilder(this, collectionPath);
    }

    /** All documents of a collection, in document id order. */
    public synchronized List<PageRequest> documents(String collectionPath) {
        List<PageRequest> docs = new ArrayList<>();
        Object collection = collections.get(collectionPath);
        if (collection instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) collection).entrySet()) {
                docs.add(new PageRequest(e.getKey(), (Map<String, Object>) e.getValue()));
            }
        }
        docs.sort((a, b) -> a.getId().compareTo(b.getId()));
        return docs;
    }
}

// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore SDK, not served here),
// under the name the app's files use: the documents a query returned, in order.
package unnamed;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<PageRequest> {
    private final List<PageRequest> documents;

    public QuerySnapshot(List<PageRequest> documents) {
        this.documents = documents;
    }

    public List<PageRequest> getItems() {
        return documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<PageRequest> iterator() {
        return documents.iterator();
    }
}

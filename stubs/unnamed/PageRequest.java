// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore SDK, not served
// here), under the name the app's files use: a document in a query result.
package unnamed;

import java.util.Map;

public class PageRequest extends QueryRegistration {
    public PageRequest(String id, Map<String, Object> data) {
        super(id, data);
    }
}

// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore SDK, not served here),
// under the name the app's files use: one document's id and fields.
package unnamed;

import com.google.firebase.StubData;

import java.util.Map;

public class QueryRegistration {
    private final String id;
    private final Map<String, Object> data;

    public QueryRegistration(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public <T> T toObject(Class<T> valueType) {
        return StubData.convert(data, valueType);
    }
}

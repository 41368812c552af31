// Stand-in for a Firebase Realtime Database reference/query as the app's files name it (Firebase
// Realtime Database SDK, not served here): the children of a node ordered by their "id" child, with
// startAt(id), a first-n limit and a random-n limit, read once into a Task of DataSnapshot.
package unnamed;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuoteRepository {
    private final DatabaseReference ref;
    private final Integer startAtId;

    QuoteRepository(DatabaseReference ref, Integer startAtId) {
        this.ref = ref;
        this.startAtId = startAtId;
    }

    /** The node's children ordered by their "id" child. */
    public QuoteRepository query() {
        return this;
    }

    public QuoteRepository startAt(int id) {
        return new QuoteRepository(ref, id);
    }

    public Task<DataSnapshot> limit(int count) {
        return read(count, false);
    }

    public Task<DataSnapshot> limitRandom(int count) {
        return read(count, true);
    }

    public RepoQuery fetchInfo(String child) {
        return new RepoQuery(ref.child(child));
    }

    /**
     * The task is already complete when returned, served from the stored snapshot, whereas the
     * Realtime Database SDK completes it only after reading from the server or cache.
     */
    private Task<DataSnapshot> read(int count, boolean random) {
        DataSnapshot node = ref.snapshot();
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : node.getChildren()) {
            if (startAtId == null || QueryBuilder.compare(id(child), startAtId) >= 0) {
                children.add(child);
            }
        }
        children.sort((a, b) -> QueryBuilder.compare(id(a), id(b)));
        if (random) {
            Collections.shuffle(children);
        }
        Map<String, Object> picked = new LinkedHashMap<>();
        for (DataSnapshot child : children.subList(0, Math.min(count, children.size()))) {
            picked.put(child.getKey(), child.getValue());
        }
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DataSnapshot(node.getKey(), picked));
        return source.task;
    }

    private static Object id(DataSnapshot child) {
        Object value = child.getValue();
        return value instanceof Map ? ((Map<?, ?>) value).get("id") : null;
    }
}

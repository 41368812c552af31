/*
 * An immutable pairing of a repository query with a MultiHolder, both set once.
 */
package unnamed;

public final class TaskPair {
    public final RepoQuery first;
    public final MultiHolder second;

    public TaskPair(RepoQuery query, MultiHolder multiHolder) {
        this.first = query;
        this.second = multiHolder;
    }
}

package unnamed;

/**
 * Metadata about a snapshot, describing the state of the snapshot.
 */
public final class SnapshotMetadata {

    /**
     * Whether the snapshot has pending writes.
     */
    public final boolean hasPendingWrites;

    /**
     * Whether the snapshot was read from the cache.
     */
    public final boolean isFromCache;

    public SnapshotMetadata(boolean hasPendingWrites, boolean isFromCache) {
        this.hasPendingWrites = hasPendingWrites;
        this.isFromCache = isFromCache;
    }

    /**
     * Two instances are equal when both flags match, regardless of identity, so snapshots with
     * identical state compare equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SnapshotMetadata)) {
            return false;
        }

        SnapshotMetadata that = (SnapshotMetadata) o;

        if (hasPendingWrites != that.hasPendingWrites) {
            return false;
        }
        return isFromCache == that.isFromCache;
    }

    /**
     * Consistent with equals: the result is 0, 1, 31 or 32, e.g. both flags true gives 31 * 1 + 1
     * = 32.
     */
    @Override
    public final int hashCode() {
        int result = (hasPendingWrites ? 1 : 0);
        result = 31 * result + (isFromCache ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "SnapshotMetadata{" +
                "hasPendingWrites=" + hasPendingWrites +
                ", isFromCache=" + isFromCache +
                '}';
    }
}

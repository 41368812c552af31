/*
 * Wraps a StatementDelegate behind a latch, so that every call waits until construction has
 * finished. The constructor opens the latch in a finally block. Each method blocks on the latch
 * and then forwards the call to the delegate unchanged.
 */
package unnamed;

public final class LockedStatement extends StatementBase {
    // Every call waits until the constructor has opened this latch.
    public final BlockingLatch lock;
    public final StatementDelegate delegate;

    public LockedStatement(StatementSource statementSource) {
        super(12);
        BlockingLatch blockingLatch = new BlockingLatch();
        this.lock = blockingLatch;
        try {
            this.delegate = new StatementDelegate(statementSource, this);
        } finally {
            // Opening the latch in finally means waiting threads are released even when the
            // delegate constructor throws.
            blockingLatch.open();
        }
    }

    @Override
    public final void bindLong(int i, long j) {
        // Returns at once after the constructor has opened the latch; before that, the caller
        // waits.
        this.lock.block();
        this.delegate.bindLong(i, j);
    }

    @Override
    public final int getParameterCount() {
        this.lock.block();
        return this.delegate.getParameterCount();
    }

    @Override
    public final int getColumnCount() {
        this.lock.block();
        return this.delegate.getColumnCount();
    }

    @Override
    public final boolean isReadOnly() {
        this.lock.block();
        return this.delegate.isReadOnly();
    }

    @Override
    public final BlobValue getBlob() {
        this.lock.block();
        return this.delegate.getBlob();
    }

    @Override
    public final OptionalBlobValue getBlobOrNull() {
        this.lock.block();
        return this.delegate.getBlobOrNull();
    }

    @Override
    public final int getIntOrDefault() {
        this.lock.block();
        return this.delegate.getIntOrDefault();
    }

    @Override
    public final int getIntAt() {
        this.lock.block();
        return this.delegate.getIntAt();
    }

    @Override
    public final long getLongAt() {
        this.lock.block();
        return this.delegate.getLongAt();
    }

    @Override
    public final long getLongOrDefault() {
        this.lock.block();
        return this.delegate.getLongOrDefault();
    }

    @Override
    public final boolean isNull() {
        this.lock.block();
        return this.delegate.isNull();
    }

    @Override
    public final int getType() {
        this.lock.block();
        return this.delegate.getType();
    }

    /**
     * This is not an override, so it is reachable only through this concrete type, and it is still
     * gated by the latch.
     */
    public final long getRowId() {
        this.lock.block();
        return this.delegate.getRowId();
    }

    public final long getRowCount() {
        this.lock.block();
        return this.delegate.getRowCount();
    }

    @Override
    public final void reset() {
        this.lock.block();
        // reset and clearBindings both forward to resetState, so either call has the same effect
        // on the delegate.
        this.delegate.resetState();
    }

    @Override
    public final void clearBindings() {
        this.lock.block();
        this.delegate.resetState();
    }

    @Override
    public final int getCount() {
        this.lock.block();
        return this.delegate.getCount();
    }

    @Override
    public final long getLastInsertId() {
        this.lock.block();
        return this.delegate.getLastInsertId();
    }
}

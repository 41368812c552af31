/*
 * Wraps a SampleStream and shifts its timeline by a fixed offset: skip targets are moved back by
 * the offset and sample times read are moved forward by it.
 */
package unnamed;

public final class OffsetSampleStream implements SampleStream {

    public final SampleStream delegate;

    public final long offset;

    public OffsetSampleStream(SampleStream stream, long offset) {
        this.delegate = stream;
        this.offset = offset;
    }

    @Override
    public final boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    public final void maybeThrowError() {
        this.delegate.maybeThrowError();
    }

    @Override
    public final int skipData(long j) {
        // For example, with offset 1000 a target of 5000 asks the delegate to skip to 4000, the
        // inverse of the shift in readData.
        return this.delegate.skipData(j - this.offset);
    }

    @Override
    public final int readData(FormatBuffer formatHolder, SampleBuffer buffer, int readFlags) {
        int iReadData = this.delegate.readData(formatHolder, buffer, readFlags);
        // Only a -4 result gets its buffer time shifted; every other return code passes through
        // with the buffer untouched.
        if (iReadData == -4) {
            buffer.timeUs += this.offset;
        }
        return iReadData;
    }
}

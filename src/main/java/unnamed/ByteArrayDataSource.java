/*
 * Serves a byte array given at construction as a data source: open sets a cursor and a count from
 * the spec, read copies chunks until the count is zero, and close drops the array. The base-class
 * notifications run in the order initializing, start, bytes transferred, end.
 */
package unnamed;

import android.net.Uri;

public final class ByteArrayDataSource extends BaseTransferSource {

    public final BytesHolder bytesHolder;
    public int bytesRemaining;
    public byte[] data;
    public boolean opened;
    public int readPosition;
    public Uri uri;

    public ByteArrayDataSource(byte[] data) {
        super(false);
        this.bytesHolder = new BytesHolder(data);
        kw0.q(data.length > 0);
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return -1;
        }
        // Example: with 10 bytes left and a readLength of 4096, 10 bytes are copied, and the next
        // call returns -1.
        int bytesToRead = Math.min(readLength, bytesRemaining);
        System.arraycopy(data, readPosition, buffer, offset, bytesToRead);
        readPosition += bytesToRead;
        bytesRemaining -= bytesToRead;
        notifyBytesTransferred(bytesToRead);
        return bytesToRead;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final long open(en6 dataSpec) throws kk6 {
        notifyInitializing(dataSpec);
        uri = dataSpec.a;
        data = bytesHolder.bytes;

        if (dataSpec.c > data.length) {
            throw new kk6();
        }

        readPosition = (int) dataSpec.c;
        bytesRemaining = data.length - readPosition;

        // A length of -1 means the rest of the data is read
        if (dataSpec.d != -1L) {
            // Example: 100 bytes with c 30 and d 50 give readPosition 30 and bytesRemaining
            // min(70, 50) = 50.
            bytesRemaining = (int) Math.min(bytesRemaining, dataSpec.d);
        }

        opened = true;
        notifyTransferStart(dataSpec);

        return dataSpec.d != -1L ? dataSpec.d : bytesRemaining;
    }

    @Override
    public final void close() {
        // The opened flag makes the end notification fire once per open, even if close is called
        // twice.
        if(opened) {
            opened = false;
            notifyTransferEnd();
        }
        uri = null;
        data = null;
    }
}

/*
 * Sink that is also a writable byte channel; its write methods return the sink so calls can be
 * chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends DataSink, WritableByteChannel {
    BufferedSink writeByteString(ByteData str);

    @Override 
    void flush();

    BufferedSink writeUtf8(String str);

    BufferedSink write(byte[] bytes);

    BufferedSink writeByte(int i);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);
}

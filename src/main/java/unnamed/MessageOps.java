/*
 * Declares message operations that take messages as Object, LiteMessage or EncodedMessage, so
 * callers need not know the concrete message type.
 */
package unnamed;

import java.io.IOException;

public interface MessageOps {

  public void mergeFrom(Object message, Object other);
  public void makeImmutable(Object message);
  public boolean isInitialized(Object message);
  public boolean messagesEqual(LiteMessage first, LiteMessage second);
  public int hashMessage(LiteMessage message);
  public LiteMessage newMessage();

  /**
   * Only writeTo declares IOException, so writer failures reach the caller.
   */
  public void writeTo(Object message, MessageWriter writer) throws IOException;

  public int getSerializedSize(EncodedMessage message);
}

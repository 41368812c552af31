package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Base class for {@link StreamSource} implementations that report transfers to listeners.
 */
public abstract class BaseTransferSource implements StreamSource {

  public final ArrayList<TransferObserver> listeners;
  public final boolean isNetwork;

  /**
   * listenerCount grows together with listeners and serves as the loop bound in every notify
   * method.
   */
  public int listenerCount;
  public TransferSpec dataSpec;

  /**
   * @param isNetwork Flag passed to listeners with each transfer event.
   */
  public BaseTransferSource(boolean isNetwork) {
    this.isNetwork = isNetwork;
    // The list starts with room for a single listener.
    listeners = new ArrayList<>(/* initialCapacity= */ 1);
  }

  @Override
  public final void addListener(TransferObserver transferListener) {
    Objects.requireNonNull(transferListener);
    // A listener that is already present is ignored, so it is notified once per event.
    if (!listeners.contains(transferListener)) {
      listeners.add(transferListener);
      listenerCount++;
    }
  }

  /**
   * Called when the source is initialized; listeners are only checked, not notified.
   */
  public final void notifyInitializing(TransferSpec dataSpec) {
    for (int i = 0; i < listenerCount; i++) {
      Objects.requireNonNull(listeners.get(i));
    }
  }

  /**
   * Notifies listeners that the {@link TransferSpec} has started to be transferred.
   */
  public final void notifyTransferStart(TransferSpec dataSpec) {
    // The spec is kept for byte and end notifications until notifyTransferEnd clears it.
    this.dataSpec = dataSpec;
    for (int i = 0; i < listenerCount; i++) {
      listeners.get(i).onStart(this, dataSpec, isNetwork);
    }
  }

  /**
   * Notifies listeners that data has been transferred.
   *
   * @param bytesTransferred Number of bytes transferred.
   */
  public final void notifyBytesTransferred(int bytesTransferred) {
    TransferSpec dataSpec = this.dataSpec;
    String systemInfo = SystemInfo.description;
    for (int i = 0; i < listenerCount; i++) {
      listeners.get(i).onBytes(dataSpec, isNetwork, bytesTransferred);
    }
  }

  /**
   * Notifies listeners that the {@link TransferSpec} has finished being transferred.
   */
  public final void notifyTransferEnd() {
    TransferSpec dataSpec = this.dataSpec;
    String systemInfo = SystemInfo.description;
    for (int i = 0; i < listenerCount; i++) {
      listeners.get(i).onEnd(dataSpec, isNetwork);
    }
    // Once cleared, any byte notification sent before the next start passes a null spec to
    // listeners.
    this.dataSpec = null;
  }
}

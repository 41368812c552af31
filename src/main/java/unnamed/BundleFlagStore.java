package unnamed;

import android.os.Bundle;

/**
 * A FlagStore which records flag updates to a bundle.
 * Each flag name maps to 1, 2 or 3 depending on the kind of update recorded.
 */
public final class BundleFlagStore implements FlagStore {
  /** Bundle that holds the recorded flag updates. */
  public final Bundle bundle = new Bundle();

  /**
   * A name keeps only the code of its latest update, because each record call overwrites the
   * previous entry.
   */
  @Override
  public synchronized void recordChanged(String name, String version) {
    this.bundle.putInt(name, 3);
  }

  @Override
  public synchronized void recordAdded(String name) {
    this.bundle.putInt(name, 1);
  }

  @Override
  public synchronized void recordRemoved(String name) {
    this.bundle.putInt(name, 2);
  }

  /**
   * Only the three record methods write to the bundle, so these hooks have nothing to store.
   */
  @Override
  public void prepare(String id) {
    // Nothing to record.
  }

  @Override
  public void endUpdates() {
    // Nothing to record.
  }

  @Override
  public void beginUpdates() {
    // Nothing to record.
  }
}

/*
 * Message with a bit field and start and end times; one default instance is built and passed to
 * qd7.l at class load. dispatchOperation picks by i minus one among a byte 1, a qf7, a new
 * instance, a pg5 and the default; others throw.
 */
package unnamed;

public final class TimingMessage extends qd7 {
  private static final TimingMessage DEFAULT_INSTANCE;
  private int bitField0_;
  private long endTime_;
  private long startTime_;

  static {
    TimingMessage defaultInstance = new TimingMessage();
    DEFAULT_INSTANCE = defaultInstance;
    qd7.l(TimingMessage.class, defaultInstance);
  }

  @Override
  public final Object dispatchOperation(int i) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", ""};
        return new qf7(DEFAULT_INSTANCE, "", objArr);
      case 3:
        return new TimingMessage();
      case 4:
        return new pg5(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        throw null;
    }
  }
}

package unnamed;

/**
 * A function from one value to another.
 */
public interface ValueTransformer {

  /**
   * Returns the value computed from the input.
   */
  public Object apply(Object input);
}

package unnamed;

import java.util.HashMap;

/**
 * Plain data holder with a map, an int, a long and a string.
 */
public final class MetadataHolder {

  /**
   * All fields are public and start at their defaults, so headers and name are null until they are
   * assigned.
   */
  public HashMap headers;

  public int version;

  public long timestamp;

  public String name;
}

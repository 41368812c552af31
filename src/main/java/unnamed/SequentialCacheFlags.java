package unnamed;

/**
 * Abstract holder for a static flag, with no instance members.
 */
public abstract class SequentialCacheFlags {

  // Delay in seconds before a sequential cache load; -1 by default.
  public static final RemoteFlag sequentialCacheDelaySeconds = RemoteFlag.longFlag(
      "gads:sequential_cache_delay_to_load_seconds", -1L);
}

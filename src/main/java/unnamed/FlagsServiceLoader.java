package unnamed;

import android.os.StrictMode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Loads the single {@link FlagsService} once, with disk reads allowed during the lookup.
 */
public abstract class FlagsServiceLoader {
  public static final FlagsService flagsService;

  static {
    // Disk reads are permitted only for the lookup, and the finally block restores the previous
    // policy even if the lookup throws.
    StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
    try {
      FlagsService service = null;
      Iterator<FlagsService> iterator;
      try {
        iterator = Arrays.asList(new FlagsService[0]).iterator();
      } catch (Throwable e) {
        throw new ServiceConfigurationError(e.getMessage(), e);
      }
      if (iterator.hasNext()) {
        service = iterator.next();
        // When more than one service is found, the check fails.
        Checks.checkState("Expected at most one FlagsService", !iterator.hasNext());
      }

      // Fall back to a default service when none is provided.
      flagsService = (service == null)? new FlagsService() : service;
    } finally {
      StrictMode.setThreadPolicy(threadPolicy);
    }
  }
}

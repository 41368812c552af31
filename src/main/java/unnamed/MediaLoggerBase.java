/*
 * Base logger whose log method does nothing; it supplies a default format and a pass-all filter.
 */
package unnamed;

import java.util.logging.Level;

public abstract class MediaLoggerBase {

   public MediaLoggerBase() {}

   public void log(String str, Level level, boolean flag) {}

   public LogFormat getFormatter() {
      return LogFormat.DEFAULT;
   }

   public LogFilter getFilter() {
      return PassAllFilter.INSTANCE;
   }
}

/*
 * Holder with final fields pairing a log level, a raw set of enabled tags and the formatter to
 * apply.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class LoggerSettings {

    public final Level level;
    public final Set enabledTags;
    public final LogFormatter formatter;

    public LoggerSettings(Level level, Set enabledTags, LogFormatter formatter) {
        this.level = level;
        this.enabledTags = enabledTags;
        this.formatter = formatter;
    }
}

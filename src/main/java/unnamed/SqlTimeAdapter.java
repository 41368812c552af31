/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour "hh:mm:ss a" pattern. FACTORY
 * produces an adapter only for the exact Time raw type and returns null otherwise. Both directions
 * use one shared SimpleDateFormat, so parsing and formatting happen while holding the adapter's
 * lock.
 */
package unnamed;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SqlTimeAdapter extends ValueAdapter {
    public static final ValueAdapterFactory FACTORY = new ValueAdapterFactory() {
        @Override
        public final ValueAdapter create(AdapterRegistry gson, TypeInfo type) {
            // Subclasses of Time do not match, because the raw type is compared by identity.
            if (type.rawType != Time.class) return null;
            return new SqlTimeAdapter();
        }
    };

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public final Object read(JsonReader in) {
        // When peekType reports 9, the token is consumed with skipNull and null is returned
        // without touching the formatter.
        if (in.peekType() == 9) {
            in.skipNull();
            return null;
        }
        String s = in.readString();
        synchronized (this) {
            // The time zone is saved here and restored in finally, so a parse cannot leave the
            // shared formatter in a different zone.
            TimeZone originalTimeZone = timeFormat.getTimeZone();
            try {
                Date date = timeFormat.parse(s);
                return new Time(date.getTime());
            } catch (ParseException e) {
                // A parse failure becomes a ReadFailureException carrying the input text and the
                // JSON path.
                throw new ReadFailureException(
                        4, "Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(true), e);
            } finally {
                timeFormat.setTimeZone(originalTimeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        Time timeValue = (Time) value;
        if (timeValue == null) {
            out.writeNull();
            return;
        }
        String timeString;
        synchronized (this) {
            // Formatting runs under the lock because SimpleDateFormat is not thread-safe; the JSON
            // write happens after the lock is released.
            timeString = timeFormat.format(timeValue);
        }
        out.writeString(timeString);
    }
}

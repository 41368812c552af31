/*
 * Cache key contract: a key writes its identity into a digest and must define equality and
 * hashing.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

    Charset UTF8 = Charset.forName("UTF-8");
}

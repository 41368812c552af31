/*
 * Pairs a given MessageDigest with a DigestState created per instance; provide returns that same
 * state object on every call.
 */
package unnamed;

import java.security.MessageDigest;

/** Holds a MessageDigest together with its digest state. */
public final class MessageDigestHasher implements ProviderHolder2
{
    public final    MessageDigest digest;
    public final DigestState   state  = new DigestState();

    public MessageDigestHasher(MessageDigest messageDigest)
    {
        digest = messageDigest;
    }

    @Override
    public DigestState provide() {
        return state;
    }
}

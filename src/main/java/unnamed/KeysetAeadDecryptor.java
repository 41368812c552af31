/*
 * Decrypts with a keyset by trying each primitive that the keyset selects for the ciphertext and
 * skipping any that throws GeneralSecurityException. If none succeeds, a failure is reported and
 * null is returned.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeysetAeadDecryptor implements xd6 {

  public final PrimitiveSet keyset;

  public KeysetAeadDecryptor(PrimitiveSet primitiveSet) {
    this.keyset = primitiveSet;
  }

  /** Tries each entry matching the ciphertext until one decrypts it. */
  @Override
  public byte[] q(byte[] ciphertext, byte[] bArr) {
    for (PrimitiveEntry primitiveEntry : (Iterable<PrimitiveEntry>) this.keyset.a(ciphertext)) {
      try {
        return primitiveEntry.primitive.q(ciphertext, bArr);
      } catch (GeneralSecurityException ignored) {
      }
    }
    ErrorReporter.report("decryption failed");
    return null;
  }
}

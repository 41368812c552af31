/*
 * Holds an encrypted topic, its key identifier and its encapsulated key in final fields, and
 * compares and hashes them by content rather than by array identity. The constructor keeps the
 * caller's arrays, so later changes to them show through.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class EncryptedTopic {
  public final byte[] encryptedTopic;
  public final String keyIdentifier;
  public final byte[] encapsulatedKey;

  public EncryptedTopic(byte[] encryptedTopic, String keyIdentifier, byte[] encapsulatedKey) {
    this.encryptedTopic = encryptedTopic;
    this.keyIdentifier = keyIdentifier;
    this.encapsulatedKey = encapsulatedKey;
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) {
      return true;
    }
    if (another instanceof EncryptedTopic) {
      EncryptedTopic anotherEncryptedTopic = (EncryptedTopic) another;
      // Arrays are compared element by element, so separate arrays with equal bytes match;
      // keyIdentifier must be non-null on both sides or contentEquals throws.
      if (Arrays.equals(encryptedTopic, anotherEncryptedTopic.encryptedTopic)
          && keyIdentifier.contentEquals(anotherEncryptedTopic.keyIdentifier)
          && Arrays.equals(encapsulatedKey, anotherEncryptedTopic.encapsulatedKey)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashing the array contents keeps hashCode consistent with equals.
    return Objects.hash(Arrays.hashCode(encryptedTopic), keyIdentifier, Arrays.hashCode(encapsulatedKey));
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("EncryptedTopic { ");
    sb.append("EncryptedTopic=" + new String(encryptedTopic, bp.a) + ", ");
    sb.append("KeyIdentifier=" + keyIdentifier + ", ");
    sb.append("EncapsulatedKey=" + new String(encapsulatedKey, bp.a));
    sb.append(" }");
    return sb.toString();
  }
}

/*
 * Converts bytes to and from hex using a 16-character alphabet, encoding through a 512-entry table
 * filled once in the constructor.
 */
package unnamed;

import java.io.IOException;

public final class HexCodec extends hh {
  public final char[] hexChars;

  public HexCodec(HexAlphabet alphabet) {
    super(alphabet, null);
    this.hexChars = new char[512];
    qn4.h(alphabet.chars.length == 16);
    // The lower 256 slots hold the high nibble's digit, the upper 256 the low nibble's digit
    for (int j = 0; j < 256; j++) {
      this.hexChars[j] = alphabet.chars[j >>> 4];
      this.hexChars[j | 0x100] = alphabet.chars[j & 0xf];
    }
  }

  @Override
  public final int decode(byte[] target, CharSequence charSequence) throws gh {
    // Odd lengths are rejected before anything is written; target needs room for length/2 bytes,
    // which is also the returned count.
    if (charSequence.length() % 2 == 1) {
      throw new gh("Invalid input length " + charSequence.length());
    }
    int i = 0;
    int i2 = 0;
    while (i < charSequence.length()) {
      target[i2] = (byte) ((this.alphabet.decodeChar(charSequence.charAt(i)) << 4) | this.alphabet.decodeChar(charSequence.charAt(i + 1)));
      i += 2;
      i2++;
    }
    return i2;
  }

  @Override
  public final void encode(StringBuilder sb, byte[] bytes, int length) throws IOException {
    qn4.n(0, length, bytes.length);
    for (int i2 = 0; i2 < length; i2++) {
      // Masking maps signed bytes into 0..255, e.g. -85 becomes 171, read as hexChars[171] then
      // hexChars[427] for its two digits.
      int value = bytes[i2] & 255;
      sb.append(this.hexChars[value]);
      sb.append(this.hexChars[value | 0x100]);
    }
  }
}

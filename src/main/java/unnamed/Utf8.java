package unnamed;

public abstract class Utf8 {

  static {
    if (PlatformSupport.arraysSupported && PlatformSupport.buffersSupported) {
      // Read only to force class initialization.
      int ignored = PlatformInfo.value;
    }
  }

  /**
   * Encodes the given string as UTF-8 into the buffer, starting at offset and using
   * at most maxSizeCharacters bytes.
   *
   * @return An offset just past the last written byte.
   */
  public static int encodeUtf8(final String in, final byte[] out, final int offset, final int maxSizeCharacters) {
    int inputLength = in.length();
    int incrAmount = 0;
    int inIndex = 0;
    int outIndex = offset;
    // Bytes are written only in [offset, offset + maxSizeCharacters).
    final int outLimit = offset + maxSizeCharacters;

    // Optimize for 100% ASCII.
    for (; inIndex < inputLength && inIndex < maxSizeCharacters
        && (incrAmount = in.charAt(inIndex)) < 0x80; ++inIndex) {
      out[outIndex + inIndex] = (byte) incrAmount;
    }
    if (inIndex == inputLength) {
      return outIndex + inIndex;
    }
    // The ASCII loop writes relative to offset, so here the written count is added to outIndex
    // before byte-wise writing continues.
    outIndex += inIndex;
    for (; inIndex < inputLength; inIndex++) {
      char c = in.charAt(inIndex);
      if (c < 0x80 && outIndex < outLimit) {
        out[outIndex++] = (byte) c;
      } else if (c < 0x800 && outIndex <= outLimit - 2) { // 11 bits, two UTF-8 bytes
        // The cast keeps the 0xC0 prefix. For example, 'é' (0xE9) encodes as 0xC3 0xA9.
        out[outIndex++] = (byte) ((0xF << 6) | (c >>> 6));
        out[outIndex++] = (byte) (0x80 | (0x3F & c));
      } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) && outIndex <= outLimit - 3) {
        // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
        out[outIndex++] = (byte) ((0xF << 5) | (c >>> 12));
        out[outIndex++] = (byte) (0x80 | (0x3F & (c >>> 6)));
        out[outIndex++] = (byte) (0x80 | (0x3F & c));
      } else if (outIndex <= outLimit - 4) {
        // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8 bytes
        final char low;
        if (inIndex + 1 == in.length()
            || !Character.isSurrogatePair(c, (low = in.charAt(++inIndex)))) {
          throw new UnpairedSurrogateException((inIndex - 1), inputLength);
        }
        int codePoint = Character.toCodePoint(c, low);
        out[outIndex++] = (byte) ((0xF << 4) | (codePoint >>> 18));
        out[outIndex++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
        out[outIndex++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
        out[outIndex++] = (byte) (0x80 | (0x3F & codePoint));
      } else {
        if ((c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE)
            && (inIndex + 1 == in.length()
                || !Character.isSurrogatePair(c, in.charAt(inIndex + 1)))) {
          throw new UnpairedSurrogateException(inIndex, inputLength);
        }

        // If we are surrogates and we're not a surrogate pair, always throw an
        // UnpairedSurrogateException instead of an ArrayOutOfBoundsException.
        throw new ArrayIndexOutOfBoundsException(
            "Not enough space in output buffer to encode UTF-8 string");
      }
    }

    return outIndex;
  }

  public static int encodedLength(final String sequence) {
    int utf16Length = sequence.length();
    int utf8Length = utf16Length;
    int i = 0;

    // This loop optimizes for pure ASCII.
    while (i < utf16Length && sequence.charAt(i) < 0x80) {
      i++;
    }

    // This loop optimizes for chars less than 0x800.
    for (; i < utf16Length; i++) {
      char c = sequence.charAt(i);
      if (c < 0x800) {
        // Parsed as (127 - c) >>> 31, which is 1 for 0x80..0x7FF and 0 below that. For example,
        // 'é' counts 2 bytes.
        utf8Length += 127 - c >>> 31; // branch free!
      } else {
        utf8Length += encodedLengthGeneral(sequence, i);
        break;
      }
    }

    // Only int overflow can leave the UTF-8 length below the UTF-16 length. The report adds 2^32
    // to show the true size, and the length is refused.
    if (utf8Length < utf16Length) {
      // Necessary and sufficient condition for overflow because of maximum 3x
      // expansion
      ErrorReporter.reportLengthOverflow(utf8Length + (1L << 32));
      throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
    }
    return utf8Length;
  }

  private static int encodedLengthGeneral(final String sequence, int start) {
    int utf16Length = sequence.length();
    int utf8Length = 0;
    for (int i = start; i < utf16Length; i++) {
      final char c = sequence.charAt(i);
      if (c < 0x800) {
        utf8Length += 127 - c >>> 31; // branch free!
      } else {
        // Adds to the one byte per char already counted by the caller. A BMP char totals 3, and a
        // surrogate pair totals 2 + 2 = 4.
        utf8Length += 2;
        if (c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE) {
          // Check that we have a well-formed surrogate pair.
          if (Character.codePointAt(sequence, i) < (1 << 16)) {
            throw new UnpairedSurrogateException(i, utf16Length);
          }
          i++;
        }
      }
    }
    return utf8Length;
  }
}

/*
 * Base64 encoder that supplies CharacterEncoder's atom and line sizes and turns each group of up
 * to three bytes into four characters, padding a short final group with =.
 */
package com.rt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Standard Base64 (RFC 2045 alphabet, "=" padding) on CharacterEncoder: atoms of 3 bytes become 4
 * characters, and lines of 57 bytes become lines of 76 characters.
 */
public class BASE64Encoder extends CharacterEncoder
{
  static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  protected int bytesPerAtom()
  {
    return 3;
  }

  protected int bytesPerLine()
  {
    return 57;
  }

  protected void encodeAtom(OutputStream output, byte[] data, int offset, int length)
    throws IOException
  {
    // The & 0xff turns signed bytes into 0 to 255, and missing bytes of a short atom count as 0;
    // for example, the two bytes M and a give TWE=.
    int b0 = data[offset] & 0xff;
    int b1 = length > 1 ? data[offset + 1] & 0xff : 0;
    int b2 = length > 2 ? data[offset + 2] & 0xff : 0;
    output.write(ALPHABET[b0 >>> 2]);
    output.write(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
    output.write(length > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
    output.write(length > 2 ? ALPHABET[b2 & 0x3f] : '=');
  }
}

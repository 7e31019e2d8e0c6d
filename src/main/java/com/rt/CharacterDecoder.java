/*
 * Drives line-by-line decoding of a character stream into bytes, leaving the atom and line sizes
 * and the decoding of each atom to subclasses. decodeBuffer calls decodeStart, then for each line
 * calls decodeLinePrefix to get its length, decodeAtom for each atom, and decodeLineSuffix. This
 * repeats until a CEStreamExhausted ends the loop, after which decodeEnd runs. The default
 * decodeAtom throws at once, so a subclass must override it for any output to appear.
 */
package com.rt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class CharacterDecoder
{
  protected abstract int bytesPerAtom();

  protected abstract int bytesPerLine();

  protected void decodeStart(PushbackInputStream in, OutputStream out)
  {
  }

  protected void decodeEnd(PushbackInputStream in, OutputStream out)
  {
  }

  protected void decodeLineSuffix(PushbackInputStream in, OutputStream out)
  {
  }

  protected int decodeLinePrefix(PushbackInputStream in, OutputStream out)
  {
    // By default every line is treated as a full bytesPerLine long.
    return bytesPerLine();
  }

  protected void decodeAtom(PushbackInputStream in, OutputStream out, int length)
    throws IOException
  {
    throw new CEStreamExhausted();
  }

  protected int readBytes(InputStream in, byte[] buffer, int offset, int length)
    throws IOException
  {
    // Returns -1 only when end of stream comes before any byte is read; otherwise it returns the
    // number of bytes stored at offset.
    int i = 0;
    int value;
    while (i < length)
    {
      value = in.read();
      if (value == -1)
        return 0 == i ? -1 : i;
      buffer[(i + offset)] = (byte)value;
      i++;
    }
    return length;
  }

  public void decodeBuffer(InputStream in, OutputStream out)
    throws IOException
  {
    int i = 0;
    int lineLength = 0;
    PushbackInputStream pushbackIn = new PushbackInputStream(in);
    decodeStart(pushbackIn, out);
    try
    {
      // runs until decodeAtom signals the end of the input
      while (true)
      {
        lineLength = decodeLinePrefix(pushbackIn, out);
        // Example with 4 per atom and a line of 70: full atoms are decoded for i from 0 to 64, the
        // loop stops at i=68, and since 68+4 is not 70 the last call asks for 2.
        for (i = 0; i + bytesPerAtom() < lineLength; i += bytesPerAtom())
        {
          decodeAtom(pushbackIn, out, bytesPerAtom());
        }
        if (i + bytesPerAtom() == lineLength)
        {
          decodeAtom(pushbackIn, out, bytesPerAtom());
        }
        else
        {
          decodeAtom(pushbackIn, out, lineLength - i);
        }
        decodeLineSuffix(pushbackIn, out);
      }
    }
    catch (CEStreamExhausted exhausted)
    {
      decodeEnd(pushbackIn, out);
    }
  }

  public byte[] decodeBuffer(String input)
    throws IOException
  {
    byte[] inputBytes = new byte[input.length()];
    // This getBytes form keeps only the low eight bits of each char, giving one byte per char.
    input.getBytes(0, input.length(), inputBytes, 0);
    InputStream in = new ByteArrayInputStream(inputBytes);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    decodeBuffer(in, out);
    byte[] decoded = out.toByteArray();
    return decoded;
  }

}

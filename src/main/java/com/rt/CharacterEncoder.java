/*
 * Encodes bytes into text line by line. It reads up to bytesPerLine bytes at a time and hands them
 * to the subclass's encodeAtom in chunks of bytesPerAtom. initOutput wraps the destination in a
 * PrintStream kept in the shared out field, and encodeLineEnd writes line breaks there. The prefix
 * and end hooks do nothing by default.
 */
package com.rt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class CharacterEncoder
{
  protected PrintStream out;

  protected abstract int bytesPerAtom();

  protected abstract int bytesPerLine();

  protected void initOutput(OutputStream output)
  {
    this.out = new PrintStream(output);
  }

  protected void encodeLineEnd(OutputStream output)
  {
    this.out.println();
  }

  protected void encodeLinePrefix(OutputStream output, int length)
  {
  }

  protected void encodeEnd(OutputStream output)
  {
  }

  protected int readBytes(InputStream in, byte[] buffer)
    throws IOException
  {
    // Fills the buffer until end of stream and returns how many bytes were stored, 0 when the
    // stream is already empty.
    for (int i = 0; i < buffer.length; i++)
    {
      int value = in.read();
      if (value == -1)
        return i;
      buffer[i] = (byte)value;
    }
    return buffer.length;
  }

  protected abstract void encodeAtom(OutputStream output, byte[] data, int offset, int length)
    throws IOException;

  public void encode(InputStream in, OutputStream output)
    throws IOException
  {
    byte[] line = new byte[bytesPerLine()];
    initOutput(output);
    while (true)
    {
      int i = readBytes(in, line);
      if (i == 0)
        break;
      encodeLinePrefix(output, i);
      // Example with 3 per atom and 10 bytes read: full atoms start at 0, 3 and 6, and the atom at
      // 9 gets length 1.
      for (int j = 0; j < i; j += bytesPerAtom())
        if (j + bytesPerAtom() <= i)
          encodeAtom(output, line, j, bytesPerAtom());
        else
          encodeAtom(output, line, j, i - j);
      // a short line means the input is exhausted
      if (i < bytesPerLine())
        break;
      // A full line always gets a line end, so input that ends exactly on a line boundary still
      // gets a terminator before the next read returns 0.
      encodeLineEnd(output);
    }
    encodeEnd(output);
  }

  public String encode(byte[] data)
  {
    String result = null;
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    try
    {
      encode(byteIn, byteOut);
      // "8859_1" names ISO-8859-1, which maps each output byte to one char.
      result = byteOut.toString("8859_1");
    }
    catch (Exception e)
    {
      // Any failure, including one thrown by a subclass hook, is turned into an Error, so callers
      // see no checked exception.
      throw new Error("CharacterEncoder.encode internal error");
    }
    return result;
  }
}

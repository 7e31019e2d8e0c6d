/*
 * Serializes values into a growable heap ByteBuffer as tagged fields, each written as a head
 * holding a type code and tag, followed by a type-specific payload. Integers are written in the
 * narrowest width that holds them, so a long may end up encoded as a single byte. Strings, maps,
 * lists, arrays, byte arrays and nested JceStruct objects each have their own type code and
 * layout. The value writers reserve room through a(int) before writing, and the Object overload
 * dispatches to the matching writer by runtime type, which is how map and collection elements are
 * written. b() returns a copy of the bytes written so far.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JceOutputStream
{
  private ByteBuffer b;
  /**
   * Name of the charset used to turn strings into bytes; a(String) replaces it.
   */
  protected String a = "GBK";

  public JceOutputStream(int capacity)
  {
    this.b = ByteBuffer.allocate(capacity);
  }

  public JceOutputStream()
  {
    this(128);
  }

  /**
   * Returns the live buffer. a(int) swaps in a new buffer when it grows, so a reference kept from
   * here can go stale.
   */
  public ByteBuffer a()
  {
    return this.b;
  }

  public byte[] b()
  {
    // Copies only the bytes in [0, position), not the spare capacity.
    byte[] bytes = new byte[this.b.position()];
    System.arraycopy(this.b.array(), 0, bytes, 0, this.b.position());
    return bytes;
  }

  public void a(int size)
  {
    int i = this.b.remaining();
    if (i < size)
    {
      // Example: capacity 128 with position 126, asked for 6 bytes, has only 2 remaining, so the
      // new capacity is 2*(6+128)=268 and the 126 written bytes are copied over.
      ByteBuffer newBuffer = ByteBuffer.allocate(2 * (size + this.b.capacity()));
      newBuffer.put(this.b.array(), 0, this.b.position());
      this.b = newBuffer;
    }
  }

  public void a(byte type, int tag)
  {
    // tags below 15 share one byte with the type, larger ones follow in a second byte
    if (tag < 15)
    {
      // Example: type 2 with tag 3 gives the single byte 0x32.
      byte head = (byte)(type | tag << 4);
      this.b.put(head);
    }
    else
    {
      // The head writer does not grow the buffer itself; the shown callers reserve room through
      // a(int) before calling it.
      if (tag >= 256)
        throw new JceEncodeException("tag is too large: " + tag);
      // Example: type 6 with tag 20 gives 0xF6 followed by 0x14.
      this.b.put((byte)(type | 0xF0));
      this.b.put((byte)tag);
    }
  }

  public void a(boolean value, int tag)
  {
    b((byte)(value ? 1 : 0), tag);
  }

  public void b(byte value, int tag)
  {
    a(3);
    // Zero is written as a type 12 head alone, with no payload byte.
    if (value == 0)
    {
      a((byte)12, tag);
    }
    else
    {
      a((byte)0, tag);
      this.b.put(value);
    }
  }

  public void a(short value, int tag)
  {
    a(4);
    // Example: 100 takes the byte path, while 1000 is written as type 1 with two bytes.
    if ((value >= -128) && (value <= 127))
    {
      b((byte)value, tag);
    }
    else
    {
      a((byte)1, tag);
      this.b.putShort(value);
    }
  }

  public void a(int value, int tag)
  {
    a(6);
    // Example: 300 goes down to the short writer and becomes type 1, while 70000 is written as
    // type 2 with four bytes.
    if ((value >= -32768) && (value <= 32767))
    {
      a((short)value, tag);
    }
    else
    {
      a((byte)2, tag);
      this.b.putInt(value);
    }
  }

  public void a(long value, int tag)
  {
    a(10);
    // Values that fit in an int are passed down the chain, so small longs cost as little as a head
    // byte.
    if ((value >= -2147483648L) && (value <= 2147483647L))
    {
      a((int)value, tag);
    }
    else
    {
      a((byte)3, tag);
      this.b.putLong(value);
    }
  }

  public void a(float value, int tag)
  {
    a(6);
    a((byte)4, tag);
    this.b.putFloat(value);
  }

  public void a(double value, int tag)
  {
    a(10);
    a((byte)5, tag);
    this.b.putDouble(value);
  }

  public void a(String value, int tag)
  {
    byte[] bytes;
    try
    {
      // If the charset name is not supported, the platform default charset is used instead.
      bytes = value.getBytes(this.a);
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = value.getBytes();
    }
    a(10 + bytes.length);
    // Example: 300 encoded bytes get type 7 with a four-byte length, while 255 bytes get type 6
    // with a one-byte length.
    if (bytes.length > 255)
    {
      a((byte)7, tag);
      this.b.putInt(bytes.length);
      this.b.put(bytes);
    }
    else
    {
      a((byte)6, tag);
      this.b.put((byte)bytes.length);
      this.b.put(bytes);
    }
  }

  public <K, V> void a(Map<K, V> map, int tag)
  {
    a(8);
    a((byte)8, tag);
    // A null map is written as an empty map of size 0.
    a(map == null ? 0 : map.size(), 0);
    if (map != null)
      for (Map.Entry<K, V> entry : map.entrySet())
      {
        // Each key is written under tag 0 and its value under tag 1.
        a(entry.getKey(), 0);
        a(entry.getValue(), 1);
      }
  }

  public void a(boolean[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    boolean[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      boolean bool = array[j];
      a(bool, 0);
    }
  }

  public void a(byte[] values, int tag)
  {
    a(8 + values.length);
    a((byte)13, tag);
    // After the type 13 head comes the byte 0x00 (type 0, tag 0) as an element-type marker, then
    // the length, then the raw bytes.
    a((byte)0, 0);
    a(values.length, 0);
    this.b.put(values);
  }

  public void a(short[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    short[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      short s = array[j];
      a(s, 0);
    }
  }

  public void a(int[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    int[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      int k = array[j];
      a(k, 0);
    }
  }

  public void a(long[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    long[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      long l = array[j];
      a(l, 0);
    }
  }

  public void a(float[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    float[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      float f = array[j];
      a(f, 0);
    }
  }

  public void a(double[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    double[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      double d = array[j];
      a(d, 0);
    }
  }

  private void a(Object[] values, int tag)
  {
    a(8);
    a((byte)9, tag);
    a(values.length, 0);
    Object[] array = values;
    int i = array.length;
    for (int j = 0; j < i; j++)
    {
      Object element = array[j];
      a(element, 0);
    }
  }

  public <T> void a(Collection<T> collection, int tag)
  {
    a(8);
    a((byte)9, tag);
    // A null collection is written as an empty list.
    a(collection == null ? 0 : collection.size(), 0);
    if (collection != null)
    {
      for (T element : collection)
      {
        a(element, 0);
      }
    }
  }

  public void a(JceStruct struct, int tag)
  {
    a(2);
    a((byte)10, tag);
    // The struct writes its own fields between a type 10 start head and a type 11 end head with
    // tag 0.
    struct.writeTo(this);
    a(2);
    a((byte)11, 0);
  }

  public void a(Object value, int tag)
  {
    // byte[] and the other primitive arrays are tested before isArray, because only arrays of
    // references can be cast to Object[]. List is listed separately, but it reaches the same
    // Collection writer.
    if ((value instanceof Byte))
      b(((Byte)value).byteValue(), tag);
    else if ((value instanceof Boolean))
      a(((Boolean)value).booleanValue(), tag);
    else if ((value instanceof Short))
      a(((Short)value).shortValue(), tag);
    else if ((value instanceof Integer))
      a(((Integer)value).intValue(), tag);
    else if ((value instanceof Long))
      a(((Long)value).longValue(), tag);
    else if ((value instanceof Float))
      a(((Float)value).floatValue(), tag);
    else if ((value instanceof Double))
      a(((Double)value).doubleValue(), tag);
    else if ((value instanceof String))
      a((String)value, tag);
    else if ((value instanceof Map))
      a((Map)value, tag);
    else if ((value instanceof List))
      a((List)value, tag);
    else if ((value instanceof JceStruct))
      a((JceStruct)value, tag);
    else if ((value instanceof byte[]))
      a((byte[])value, tag);
    else if ((value instanceof boolean[]))
      a((boolean[])value, tag);
    else if ((value instanceof short[]))
      a((short[])value, tag);
    else if ((value instanceof int[]))
      a((int[])value, tag);
    else if ((value instanceof long[]))
      a((long[])value, tag);
    else if ((value instanceof float[]))
      a((float[])value, tag);
    else if ((value instanceof double[]))
      a((double[])value, tag);
    else if (value.getClass().isArray())
      a((Object[])value, tag);
    else if ((value instanceof Collection))
      a((Collection)value, tag);
    else
      throw new JceEncodeException("write object error: unsupport type. " + value.getClass());
  }

  /**
   * Always returns 0. The new charset applies only to strings written after this call.
   */
  public int a(String encoding)
  {
    this.a = encoding;
    return 0;
  }
}

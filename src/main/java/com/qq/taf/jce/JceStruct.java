/*
 * Base type for structures that write their own fields to a JceOutputStream.
 */
package com.qq.taf.jce;

/**
 * A structure that JceOutputStream can write: it writes its own fields.
 */
public abstract class JceStruct
{
  public abstract void writeTo(JceOutputStream out);
}

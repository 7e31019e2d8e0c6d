/*
 * Unchecked exception for values that JceOutputStream cannot encode, so callers need not declare
 * it.
 */
package com.qq.taf.jce;

/**
 * Thrown by JceOutputStream for a value it cannot write.
 */
public class JceEncodeException extends RuntimeException
{
  public JceEncodeException(String message)
  {
    super(message);
  }
}

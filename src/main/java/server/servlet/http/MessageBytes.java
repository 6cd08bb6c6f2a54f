package server.servlet.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import jet.cs.CSUtil;

import server.servlet.util.Ascii;

/**
 * MessageBytes객체 ASCII Message 를 위해 사용된다.
 */
public class MessageBytes extends Ascii {
  protected byte[] bytes;
  protected int offset;
  protected int length;

  /**
   * Instantiates a new MessageBytes that all bytes arrays are null.
   */
  public MessageBytes() { }

  /**
   * Instantiates a new MessageBytes with the bytes, offset and length specified.
   *
   * @param bytes  the byte array
   * @param offset  the offset in byte array
   * @param length  the length
   */
  public MessageBytes(byte[] bytes, int offset, int length) {
    setBytes(bytes, offset, length);
  }

  /**
   * reset the wrapped byte array
   */
  public void reset() {
    bytes = null;
  }

   /**
   * Sets the bytes, offset and length to wrap.
   *
   * @param bytes  the byte array
   * @param offset  the offset in byte array
   * @param length  the length
   */
  public void setBytes(byte[] bytes, int offset, int length) {
    this.bytes = bytes;
    this.offset = offset;
    this.length = length;
  }

   /**
   * Gets the bytes
   *
   * @return the bytes array
   */
  public byte[] getBytes() { return bytes; }

  /**
   * Gets bytes in byte array specified.
   *
   * @param buf  the byte array
   * @param bufoff the offset in byte array
   *
   * @return  num of bytes copied
   */
  public int getBytes(byte[] buf, int bufoff) {
    if (bytes != null) 	System.arraycopy(bytes, offset, buf, bufoff, length);
    return length;
  }

  /**
   * Gets the offset.
   *
   * @return the offset
   */
  public int getOffset() { return offset; }


  /**
   * Gets the length
   *
   * @return the length
   */
  public int getLength() { return length; }

  /**
   * whether the bytes array wrapped is not null.
   *
   * @return  if byte array != null, return true, otherwise, return false
   */
  public boolean isSet() { return bytes != null; }

  /**
   * converts the message to string using the URL encoding if set,
   * otherwise ISO-8859-1
   * @return  string converted
   */
  @Override	
  public String toString() {
	  if (bytes != null) {
		  try {
			  if(CSUtil.getUrlEncoding() != null)
				  return new String(bytes, offset, length, CSUtil.getUrlEncoding());
			  else
				  return new String(bytes, offset, length, "ISO-8859-1");
		  } catch (java.io.UnsupportedEncodingException ex) {
			  return new String(bytes, offset, length);
		  }
	  }
	  else return null;
  }

  public int toInteger() throws NumberFormatException {
    return parseInt(bytes, offset, length);
  }

  /**
   * converts the message to date.
   *
   * @param date  input HttpDate
   * @return long  date time milliseconds
   * @throws IllegalArgumentException when date converted is invalid
   */
  public long toDate(HttpDate date) throws IllegalArgumentException {
    if (bytes != null) {
      date.parse(bytes, offset, length);
      return date.getTime();
    } else
      throw new IllegalArgumentException("invalid date format");
  }

  /**
   * Compares message with the string given.
   *
   * @param s string to compare
   * @return true if two are equal.
   */
  public boolean equals(String s) {
    byte[] b = bytes;
    int len = length;
    if (b == null || len != s.length())
      return false;
    int off = offset;
    for (int i = 0; i < len; i++)
      if (b[off++] != s.charAt(i))
	return false;
    return true;
  }

  /**
   * Compares message with the string given and ignore case.
   *
   * @param s  string to compare
   * @return true if two are equal.
   */
  public boolean equalsIgnoreCase(String s) {
    byte[] b = bytes;
    int len = length;
    if (b == null || len != s.length())
      return false;
    int off = offset;
    for (int i = 0; i < len; i++)
      if (toLower(b[off++]) != toLower(s.charAt(i)))
	return false;
    return true;
  }

  /**
   * Compares message with byte array given.
   *
   * @param otherb  byte array to compare
   * @param otheroff start position in the otherb array
   * @param otherlen length in the otherb
   * @return true if two are equal.
   */
  public boolean equals(byte[] otherb, int otheroff, int otherlen) {
    byte[] b = bytes;
    int len = length;
    if (b == null || len != otherlen)
      return false;
    for (int off = offset, end = offset + len; off < end; )
      if (b[off++] != otherb[otheroff++])
	return false;
    return true;
  }

  /**
   * Compares message with byt array given and case insensitive.
   *
   * @param otherb  byte array to compare
   * @param otheroff start position in the otherb array
   * @param otherlen length in the otherb
   * @return true if two are equal.
   */
  public boolean equalsIgnoreCase(byte[] otherb, int otheroff, int otherlen) {
    byte[] b = bytes;
    int len = length;
    if (b == null || len != otherlen)
      return false;
    for (int off = offset, end = offset + len; off < end; )
      if (toLower(b[off++]) != toLower(otherb[otheroff++]))
	return false;
    return true;
  }

  /**
   * Whether the prefix of byte array equals string.
   *
   * @param s string to compare
   * @return true if two are equal
   */
  public boolean startsWith(String s) {
    byte[] b = bytes;
    int len = s.length();
    if (b == null || len > length)
      return false;
    int off = offset;
    for (int i = 0; i < len; i++)
      if (b[off++] != s.charAt(i))
	return false;
    return true;
  }

  public void write(OutputStream out) throws IOException {
    if (bytes == null)
      return;
    out.write(bytes, offset, length);
  }

  public int length() {
    if (bytes == null)
      return 0;
    return length;
  }
}

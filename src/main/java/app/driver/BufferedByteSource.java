package app.driver;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

public interface BufferedByteSource extends Source {
  Buffer buffer();

  InputStream inputStream();

  boolean exhausted() throws IOException;

  /**
   * Returns when the buffer contains at least {@code byteCount} bytes, expanding it as necessary.
   * Returns immediately if the buffer contains enough bytes, without reading more. Throws an {@link
   * java.io.EOFException} if the source is exhausted before the required bytes can be read.
   */
  void require(long byteCount) throws IOException;

  /**
   * Removes a byte from this source and returns it.
   *
   * @throws java.io.EOFException if no bytes remain in this source.
   */
  byte readByte() throws IOException;

  /**
   * Removes two bytes from this source and returns a big-endian short.
   *
   * @throws java.io.EOFException if fewer than two bytes remain in this source.
   */
  short readShort() throws IOException;

  /**
   * Removes two bytes from this source and returns a little-endian short.
   *
   * @throws java.io.EOFException if fewer than two bytes remain in this source.
   */
  short readShortLe() throws IOException;

  /**
   * Removes four bytes from this source and returns a big-endian int.
   *
   * @throws java.io.EOFException if fewer than four bytes remain in this source.
   */
  int readInt() throws IOException;

  /**
   * Removes four bytes from this source and returns a little-endian int.
   *
   * @throws java.io.EOFException if fewer than four bytes remain in this source.
   */
  int readIntLe() throws IOException;

  /**
   * Removes eight bytes from this source and returns a big-endian long.
   *
   * @throws java.io.EOFException if fewer than eight bytes remain in this source.
   */
  long readLong() throws IOException;

  /**
   * Removes eight bytes from this source and returns a little-endian long.
   *
   * @throws java.io.EOFException if fewer than eight bytes remain in this source.
   */
  long readLongLe() throws IOException;

  /**
   * Removes all bytes from this source, decodes them as UTF-8, and returns the string. Returns
   * the empty string if this source is empty.
   */
  String readUtf8() throws IOException;

  /**
   * Removes and returns a long decoded from the UTF-8 decimal characters at the head of this source.
   * This method parses an optional {@code -} prefix followed by a sequence of decimal digits until
   * a non-digit character or {@code EOF} is found.
   *
   * @throws java.io.EOFException if no bytes remain in this source.
   * @throws java.lang.NumberFormatException if this source is empty or does not have a long at its
   *     head.
   */
  long readDecimalLong() throws IOException;

  /**
   * Removes all bytes from this source, decodes them as a byte array, and returns the array. Returns
   * the empty byte array if this source is empty.
   *
   * @return a byte array
   */
  byte[] readByteArray() throws IOException;

  /**
   * Removes {@code byteCount} bytes from this source, decodes them as a byte array, and returns the
   * array.
   *
   * @return byte[] a byte array
   */
  byte[] readByteArray(long byteCount) throws IOException;

  /**
   * Removes {@code byteCount} bytes from this source, decodes them as a {@code ByteString}, and
   * returns the {@code ByteString}.
   *
   * @return ByteString instance
   */
  ByteString readByteString(long byteCount) throws IOException;

  /**
   * Removes all bytes from this source, and writes them into {@code sink}.
   * Returns the total number of bytes written to {@code sink} which will be
   * {@code 0} if this source is empty.
   */
  long readAll(Buffer sink) throws IOException;

  /** Removes {@code byteCount} bytes from this source. */
  void skip(long byteCount) throws IOException;
}

/*
 * Declares a chainable okio byte sink: each writer returns the sink itself so calls can be strung
 * together, while buffer, emit and outputStream expose the bytes held underneath.
 */
package app.driver;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

public interface ByteSink extends Sink
{
    Buffer buffer();

    ByteSink emit() throws IOException;

    /**
     * Writes complete segments to this and returns.
     * @return ByteSink instance
     * @throws IOException if writing fails
     */
    ByteSink emitCompleteSegments() throws IOException;

    OutputStream outputStream();

    ByteSink write(byte[] source) throws IOException;

    ByteSink write(byte[] source, int offset, int byteCount) throws IOException;

    ByteSink write(ByteString string) throws IOException;

    /**
     * Unlike the other writers, writeAll returns a long count instead of the sink, so it has to
     * end a call chain.
     */
    long writeAll(Source source) throws IOException;

    ByteSink writeByte(int b) throws IOException;

    ByteSink writeShort(int s) throws IOException;

    ByteSink writeInt(int i) throws IOException;

    ByteSink writeLong(long v) throws IOException;

    ByteSink writeLongLe(long v) throws IOException;

    ByteSink writeUtf8(String string) throws IOException;
}

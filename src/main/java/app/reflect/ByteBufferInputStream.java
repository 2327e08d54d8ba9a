/*
 * Adapts a ByteBuffer to InputStream by reading from its current position up to its limit, so
 * every read advances the buffer's own position.
 */
package app.reflect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Stream an in memory NIO byte buffer as a Java InputStream.
 */
public class ByteBufferInputStream extends InputStream {
    public ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buf) {
        buffer = buf;
    }

    @Override
    public int available() throws IOException {
        return buffer.remaining();
    }

    @Override
    public void close() throws IOException {
        ((Buffer) buffer).clear();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // With 10 bytes left and len 64, this copies 10 and returns 10; the next call returns -1.
        int realLen = Math.min(buffer.remaining(), len);
        buffer.get(b, off, realLen);
        return realLen;
    }

    @Override
    public int read() throws IOException {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Masking maps a signed byte into 0..255, keeping data distinct from the -1 end marker.
        return buffer.get() & 0xFF;
    }
}

/*
 * Exposes a ByteBuffer as an InputStream, reading from its current position up to its limit and
 * advancing the buffer itself. Closing clears the buffer, which resets the position and limit
 * without erasing its bytes.
 */
package com.jalrovik.base.uikit.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BufferInputStream extends InputStream {
    private ByteBuffer buf;
    public BufferInputStream(ByteBuffer bb) {
        buf = bb;
    }

    public void close() throws IOException {
        ((Buffer)buf).clear();
    }

    /**
     * Copies at most the remaining bytes, so a short buffer returns fewer than len. The end is
     * reported as -1 only when nothing remains.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        if(buf.hasRemaining()) {
            int l = Math.min(buf.remaining(), len);
            buf.get(b,off,l);
            return l;
        }else {
            return -1;
        }
    }

    public int read() throws IOException {
        if(buf.hasRemaining()) {
            // Masking with 0xff returns the byte as 0–255, so -1 always means the end of the data.
            return buf.get() & 0xff;
        }else{
            return -1;
        }
    }

    public int available() throws IOException {
        return buf.remaining();
    }
}

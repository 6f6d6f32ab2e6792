package com.daltedex.ads.naga.view;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads lines terminated by {@code "\n"} or {@code "\r\n"} from an InputStream.
 * <p>
 * This class uses a buffer to hold bytes rather than rely on a Reader so
 * that this class has control over when bytes are read from the underlying
 * stream.
 */
public class LineReader implements Closeable {

    /** The InputStream that data is read from. */
    public final InputStream stream;

    /** Buffer used to hold input bytes. */
    public byte buffer[];

    /** Position in buffer that data is read from. */
    public int position;

    /**
     * Total number of bytes held in buffer.
     * -1 while an unterminated line is being collected.
     */
    public int limit;

    /** Charset used to decode the lines. */
    public final Charset charset;

    /**
     * Constructs a new {@code LineReader} with a buffer of 8192 bytes.
     *
     * @param in
     *            the {@code InputStream} to read data from.
     * @param charset
     *            the charset used to decode lines.
     * @exception IllegalArgumentException
     *                if {@code charset} is not the supported encoding.
     * @exception NullPointerException
     *                if {@code in} or {@code charset} is {@code null}.
     */
    public LineReader(InputStream in, Charset charset) {
        // Only the charset in IoUtil.LINE_CHARSET is accepted.
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(IoUtil.LINE_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    /**
     * Closes this reader. This implementation closes the buffered source
     * stream.
     *
     * @throws IOException
     *             if an error occurs while closing this reader.
     */
    @Override
    public void close() throws IOException {
        // Setting buffer to null marks the reader closed. A second close does nothing, and
        // readLine then throws.
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException
     *             for underlying {@code InputStream} errors.
     * @throws EOFException
     *             for the end of source stream.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Read more data if we are at the end of the buffered data.
            if (position >= limit)
                fillBuf();

            // Fast path: the whole line is already buffered. A "\r" right before "\n" is dropped.
            // For "ab\r\n" the result is "ab".
            for (int i = position; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    int c = i;
                    if (i != position && buffer[i - 1] == '\r')
                        c--;
                    String res = new String(buffer, position, c - position, charset.name());
                    position = i + 1;
                    return res;
                }
            }
            /*
             * Typical mark & fill loop. Note that the {@code fillBuf()} in the
             * loop may throw an EOFException in the case that there is no more
             * data in the stream - including the case in which the "\n" never
             * appears before the end of the stream (i.e. a "partial" line).
             */
            LineBuffer out = new LineBuffer(this, limit - position + 80);
            while (true) {
                out.write(buffer, position, limit - position);
                // Mark unterminated line in case fillBuf throws EOFException
                limit = -1;
                fillBuf();
                // Try to find LF in the buffered data and return the line if
                // successful.
                for (int i = position; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        // Skips an empty write when the "\n" is the first byte of the new fill.
                        if (i != position) {
                            out.write(buffer, position, i - position);
                        }
                        position = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with a lock on the
     * underlying stream. EOFException is thrown when the end of the stream
     * has been reached without any data available.
     *
     */
    public final void fillBuf() throws IOException {
        // Always refills from index 0, so any unread bytes must be copied out before this call.
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        position = 0;
        limit = result;
    }
}

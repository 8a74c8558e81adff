package com.draratro.snei.mu.middleware.soda.impl.io;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TeeInputStream can redirect the output from an input stream (source) to another output stream (sink). In other words,
 * it "copies" the output.
 */
public class TeeInputStream extends InputStream {

    /**
     * A module name to use in all logs in this class
     */
    private static final String moduleName = LogEx.modules.UTIL.name();

    /**
     * A tag name to use in all logs in this class
     */
    private static final String tag = TeeInputStream.class.getSimpleName();

    /**
     * An input stream to be filtered
     */
    private InputStream source = null;

    /**
     * An output stream to forward any data read from the source stream
     */
    private OutputStream sink = null;

    /**
     * Set only when the source reports end of stream. It is half of the "clean" flag given to the
     * listener.
     */
    private boolean eofReached = false;

    /**
     * Set when any write to the sink throws. The read still throws, so the caller sees the
     * failure.
     */
    private boolean writeFailed = false;

    /**
     * Listener when stream is closed
     */
    private TeeInputStream.OnClosedListener closedListener;

    /**
     * Construct this to derive from input stream output.
     *
     * @param source An input stream to be filtered. It must not be <code>null</code>.
     * @param sink An output stream. It must not be <code>null</code>.
     */
    public TeeInputStream(InputStream source, OutputStream sink) {
        this.source = source;
        this.sink = sink;
    }

    /**
     * Set a listener when the input stream has been closed
     */
    public void setOnClosedListener(TeeInputStream.OnClosedListener listener) {
        closedListener = listener;
    }

    public int available() throws IOException {
        return source.available();
    }

    /**
     * Both streams are closed quietly, and each is nulled even if its close throws. The listener
     * is cleared after notifying, so repeat closes never report twice.
     */
    public void close() throws IOException {
        if (sink != null) {
            try {
                sink.close();
            } catch (IOException e) {
                writeFailed = true;
            } finally {
                sink = null;
            }
        }

        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
            } finally {
                source = null;
            }
        }

        if (closedListener != null) {
            // A stream closed before reading to the end is reported as not clean, even if every
            // write succeeded.
            final boolean clean = eofReached && !writeFailed;
            closedListener.onClosed(this, clean);
            closedListener = null;
        }

        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Mark, reset and skip are refused because replaying or skipping source bytes would make the
     * sink copy differ from the bytes read.
     */
    public void mark(int readlimit) {
        // not supported
    }

    public boolean markSupported() {
        return false;
    }

    public int read() throws IOException {
        int data = source.read();
        if (data == -1) {
            eofReached = true;
        } else {
            try {
                // The byte is already consumed from the source when this write fails, so the sink
                // copy is missing it.
                sink.write(data);
            } catch (IOException e) {
                writeFailed = true;
                throw e;
            }
        }

        return data;
    }

    public int read(byte[] buffer) throws IOException {
        int count = source.read(buffer);
        if (count == -1) {
            eofReached = true;
        } else {
            try {
                // Only the bytes actually read are copied, starting at index 0, the same region
                // the source filled.
                sink.write(buffer, 0, count);
            } catch (IOException e) {
                writeFailed = true;
                throw e;
            }
        }

        return count;
    }

    public int read(byte[] buffer, int byteOffset, int length) throws IOException {
        int count = source.read(buffer, byteOffset, length);
        if (count == -1) {
            eofReached = true;
        } else {
            try {
                // Copies from byteOffset, matching the region the source filled, not from the
                // start of the buffer.
                sink.write(buffer, byteOffset, count);
            } catch (IOException e) {
                writeFailed = true;
                throw e;
            }
        }

        return count;
    }

    public void reset() throws IOException {
        // not supported
        throw new IOException("not supported");
    }

    public long skip(long byteCount) throws IOException {
        // not supported
        throw new IOException("not supported");
    }

    /**
     * Listener when the input stream has been closed  
     */ 
    public interface OnClosedListener {

        /**
         * Called when the stream has been closed
         * 
         * @param stream the stream that has been closed
         * @param clean true if the end of the source was reached and no write to the sink failed
         */ 
        void onClosed(TeeInputStream stream, boolean clean);

    }
}

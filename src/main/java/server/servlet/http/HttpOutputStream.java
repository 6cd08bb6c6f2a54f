package server.servlet.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Observer;

import javax.servlet.ServletOutputStream;

/**
 * Buffers a response body and enforces the content length. An observer is told once, before the
 * first buffered bytes are written out; from then on the response counts as committed. Headers
 * written with setHeader bypass the byte counts.
 */
public class HttpOutputStream extends ServletOutputStream {
    private OutputStream out;

    /**
     * The buffer where data is stored.
     */
    protected byte[] buf;

    /**
     * The number of valid bytes in the buffer.
     */
    protected int count;

    /**
     * Total number of valid bytes written
     */
    protected int total;

    /**
     * Total number of valid bytes that can be written
     */
    protected int limit;
    
    /**
     * For the Content-Length header.  Set to -1 if no content-length.
     */
    protected int length;

    protected Observer obs;
    protected IOException except;
    protected boolean committed;
    /**
     * Bytes written through the counted paths. finish() uses this as the content length when none
     * was set.
     */
    protected int countedLength;    
    private int bufferSize;
    private boolean closeOnClose;
    /**
     * Cleared by unsetContentLength(). Only resets() turns it back on; next() leaves it unchanged.
     */
    private boolean doContentLengthCheck = true;

    /**
     * Logs what is written.
     */
    private boolean logging = false;
    private ByteArrayOutputStream logOut
            = new ByteArrayOutputStream();
    public void setLogging(boolean logging) {
        this.logging = logging;
        this.logOut.reset();
    }
    public byte[] getLog() {
        if (!logging)
            return null;
        return logOut.toByteArray();
    }
    
    /**
     * Creates a new ServletOutputStream with a buffer of the given size.
     */
    public HttpOutputStream(int bufferSize) {
        buf = new byte[bufferSize];
        this.bufferSize = bufferSize;
        // Setup Content-Length header default properties
        length = 1;
    }

    public HttpOutputStream() {
        this(4096);
    }

    /**
     * Keeps the current buffer. initNewBuffer with true allocates a fresh one of the constructor's
     * size.
     */
    public void init(OutputStream out) throws IOException {
        initNewBuffer(out, false);
    }

    public void initNewBuffer(OutputStream out, boolean buf)
            throws IOException {
        this.out = out;
        if (buf) {
            this.buf = new byte[bufferSize];
        }
    }
    
    /**
     * If closeStream is true, the given stream is closed when this output stream is closed.
     */
    public void init(OutputStream out, boolean closeStream) throws IOException {
        initNewBuffer(out, false);
        closeOnClose = closeStream;
    }
    
    /**
     * Prepares for the next response. A limit of -1 makes the next write recompute the limit from
     * the content length.
     */
    public void next() {
        count = 0;
        total = 0;
        limit = -1;        
        length = -1;
        obs = null;
        committed = false;
        countedLength = 0;
        closeOnClose = false;
        except = null;
    }

    public void finish() throws IOException {
        // Example: with no length set and 1200 counted bytes written, the length becomes 1200.
        if (length == -1) {
            // No content length has been set. We can still use the total
            // bytes written to set the content length value.
            if (countedLength != 0) {
                length = countedLength;
            } // Else unknown content length
        } // Else the content length has been set.
        flush();
    }
    
    public void resets() {
        out = null;
        obs = null;
        doContentLengthCheck = true;
        closeOnClose = false;
    }
    
    /**
     * Gets the total number of bytes written
     */
    public int getTotal() {
        return total;
    }

    public void setContentLength(int len) {
        if (len < 0) {
            throw new IllegalArgumentException("invalid content length");
        }
        length = len;
    }

    public void unsetContentLength() {
        doContentLengthCheck = false;
    }

    public int getContentLength() {
        return length;
    }
    
    public void setObserver(Observer o) {
        obs = o;
        limit = -1;
    }
    
    /**
     * Sets an IOException to be thrown when the limit is tested
     */
    public void setIOException(IOException e) {
        except = e;
        limit = -1;
    }
    
    public boolean isCommitted() {
        return committed;
    }

    /**
     * First throws any stored exception. On the first non-empty write with a negative limit, it
     * derives limit = total + length. It uses Integer.MAX_VALUE when no length is set or the sum
     * would overflow. Going past the limit stores the exception, so every later write fails as
     * well.
     */
    protected void check(int len) throws IOException {
        if (except != null) {
            throw except;
        }
        if (len == 0) {
            return;
        }
        if (limit < 0) { // Volume has been reset
            // A negative limit with bytes already written is treated as an internal error.
            if (total > 0) {
                throw new InternalError();
            }
            limit = Integer.MAX_VALUE;
            if (length != -1) {
                // Keeps total + length from overflowing an int.
                if (length < Integer.MAX_VALUE - total) {
                    limit = total + length;
                }
            }
        }
        if (doContentLengthCheck && total + len > limit) {
            limit = -1;
            throw except = new IOException(
                "tried to write more than content length");
        }
    }

    public void write(int b) throws IOException {
        // The limit is -1 after next(), so the first write always goes through check().
        if (total >= limit) {
            check(1);
        }
        if (count == buf.length) {
            flushBytes();
        }
        buf[count++] = (byte) b;
        total++;
        countedLength++;
    }
    
    public void write(byte b[], int off, int len) throws IOException {
        if (len < 0 || off + len > b.length) {
            throw new IllegalArgumentException();
        }
        if (total + len > limit) {
            check(len);
        }
        // Buffered bytes are flushed first, so a large chunk still reaches the stream in order.
        if (len >= buf.length) { // Write directly if bigger than buffer
            flushBytes();
            total += len;
            writeOut(b, off, len);
            return;
        }
        if (len > buf.length - count) {
            flushBytes();
        }
        System.arraycopy(b, off, buf, count, len);
        count += len;
        total += len;
        countedLength += len;
    }
    
    public void flush() throws IOException {
        // Once a write has set up the limit, this rethrows any stored exception.
        if (limit >= 0) { // If the limit has been set up by a write
            check(0);
        }
        flushBytes();
    }

    protected void flushBytes() throws IOException {
        // The observer runs only once, before any buffered body byte reaches the stream.
        if (!committed && obs != null) {
                obs.update(null, this);
        }
        committed = true;
        if (count > 0) {
                writeOut(buf, 0, count);
                out.flush();
                count = 0;
        }
    }

    public void print(String s) throws IOException {
        int len = s.length();
        if (total + len > limit) {
            check(len);
        }
        int off = 0;
        while (len > 0) {
            int avail = buf.length - count;
            if (avail == 0) {
                flushBytes();
                avail = buf.length - count;
            }
            if (avail > len) {
                avail = len;
            }
            byte[] bytes;
            try {
                // Each char becomes one ISO-8859-1 byte, so len counts bytes too. If that fails,
                // the platform default charset is used instead.
                bytes = s.getBytes("ISO-8859-1");
            } catch (Exception e) {
                bytes = s.getBytes();
            }
            System.arraycopy(bytes, off, buf, count, avail);
            count += avail;
            total += avail;
            off   += avail;
            len   -= avail;
            countedLength += avail;
        }
    }

    public void print(HttpDate date) throws IOException {
        int len = HttpDate.DATELEN;
        if (total + len > limit) {
            check(len);
        }
        int avail = buf.length - count;
        if (avail < len) {
           flushBytes();
           avail = buf.length - count; 
        }
        // Advances count and total by the bytes getBytes reports, not by DATELEN.
        len = date.getBytes(buf, count, avail);
        count += len;
        total += len;
    }
    
    /**
     * Closes the stream and prevents future output.
     */
    public void close () throws IOException {
        finish();
        // The underlying stream is closed only when it was set through init(out, closeStream).
        // Errors from close are ignored.
        if (closeOnClose) {
            try {
                out.close();
            } catch (Exception e) {}
            closeOnClose = false;
        }
    }
    
    /**
     * Sets a header without affecting the volume count.
     */
    public void setHeader(byte[] b) throws IOException {
        writeOut(b, 0, b.length);
    }

    /**
     * Sets a header without affecting the volume count.
     */
    public void setHeader(byte[] b, int off, int len) throws IOException {
        writeOut(b, off, len);
    }

    /**
     * Writes bytes directly to the underlying stream, bypassing the buffer.
     */
    public void writeRaw(byte[] b, int off, int len) throws IOException {
        if (!committed && obs != null) {
                obs.update(null, this);
        }
        committed = true;
        writeOut(b, off, len);

        total += len;
        countedLength += len;
        // The first raw write fixes the limit to the content length, or to Integer.MAX_VALUE when
        // none is set. Later writes then compare total against it directly.
        if (limit < 0 && (limit = length) < 0) {
                limit = Integer.MAX_VALUE; // unlimited
        }
    }
    
    protected void writeOut(byte[] b, int off, int len)
            throws IOException {
        try {
            out.write(b, off, len);
        } catch (SocketException e) {
            // Do not throw a SocketException back to the servlet
            // if it has just disconnected from the client
            // (i.e. the web browser).
            String s = e.getMessage();
            // Messages that mean the client went away are swallowed, as are exceptions with no
            // message.
            if (s != null) {
                if (s.indexOf("reset by peer") < 0
                    && s.indexOf("code=10053") < 0
                    && s.indexOf("aborted by peer") < 0
                    && s.indexOf("Broken pipe") < 0
                    && s.indexOf("Software caused connection abort") < 0)
                {
                    throw e;
                } //Otherwise, let the servlet continue
            }
        }
        // The log also holds bytes whose write failed with a swallowed disconnect.
        if (logging) {
            logOut.write(b, off, len);
        }
    }
}

package server.servlet.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import javax.servlet.ServletInputStream;

/**
 * Wraps a request body stream. While a content length is set, reads return -1 once that many bytes
 * have been counted. A connection reset or a closed socket is reported as end of stream rather
 * than thrown.
 */
class HttpInputStream extends ServletInputStream {
    
    /**
     * Might be null!
     */
    private InputStream in;

    /**
     * If limit is -1, don't count bytes read
     */
    private int bytesRead;
    /**
     * -1 means no limit; any other value is the number of body bytes this request may read.
     */
    private int limit = -1;
    
    /**
     * Create a HttpInputStream that is ready to read data for one request only.
     * After use, init() must be called again, and then the stream can be
     * re-used.
     */
    public HttpInputStream() {
    }

    public HttpInputStream(InputStream in) {
        this.in = new BufferedInputStream(in);
    }

    void setContentLength(int limit) {
        bytesRead = 0;
        this.limit = limit;
    }

    public int read() throws IOException {
        if (limit != -1) {
            if (bytesRead >= limit)
                return -1;
            // The count is raised before the read, so a -1 from the underlying stream still counts
            // as one byte.
            bytesRead++;
            try {
                return in.read();
            } catch (SocketException se) {
                // A SocketException with no message, or one naming a reset or a closed socket,
                // ends the stream; any other is rethrown.
                String s = se.getMessage();
                if (s == null
                    || s.indexOf("Connection reset") >= 0
                    || s.indexOf("socket closed") >= 0)
                {
                    return -1;
                }
                throw se;
            }
        } else {
            try {
                return in.read();
            } catch (SocketException se) {
                String s = se.getMessage();
                if (s == null
                    || s.indexOf("Connection reset") >= 0
                    || s.indexOf("socket closed") >= 0)
                {
                    return -1;
                }
                throw se;
            }
        }
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * With a limit set, this reads until the requested length (clipped to the limit) is filled,
     * the stream ends, or 1000 further reads have run. It returns the number of bytes copied into
     * b, or -1 if the stream ended before any.
     */
    public int read(byte[] b, int offset, int length) throws IOException {
        // [0] remaining length, [1] current offset, [2] retry count
        final int[] values = new int[3];
        values[0] = length;
        values[1] = offset;
        if (limit != -1) {
            if (bytesRead == limit) {
                return -1;
            }
            // Example: with limit 100, bytesRead 90 and length 50, only 10 bytes are asked for.
            if (bytesRead + values[0] > limit) {
                values[0] = limit - bytesRead;
            }            
            int read = -1;
            try {
                read = in.read(b, values[1], values[0]);
            } catch (SocketException se) {
                String s = se.getMessage();
                if (s == null
                    || s.indexOf("Connection reset") >= 0
                    || s.indexOf("socket closed") >= 0)
                {
                    // Connection closed, nothing read
                } else { 
                    throw se;
                }
            }
            if (read > 0) {
                bytesRead += read;
                values[1] += read;
            }
            // One read may return fewer bytes than asked for, so up to 1000 more reads fill the
            // rest.
            for (values[2] = 0; values[2] < 1000
                        && read >= 0 && read < values[0]; values[2]++) {
                values[0] -= read;
                try {
                    read = in.read(b, values[1], values[0]);
                } catch (SocketException se) {
                    String s = se.getMessage();
                    if (s != null) {
                        if (s.indexOf("Connection reset") < 0
                            && s.indexOf("socket closed") < 0)
                        {
                            throw se;
                        }
                    }
                    read = -1;
                }
                if (read > 0) {
                    bytesRead += read;
                    values[1] += read;
                } else { // If we reached the end of the stream
                    break;
                }
            }
            return (values[1] == offset && read < 0) ? -1 : values[1] - offset;
        } else {
            try {
                return in.read(b, values[1], values[0]);
            } catch (SocketException se) {
                    String s = se.getMessage();
                    if (s == null
                        || s.indexOf("Connection reset") >= 0
                        || s.indexOf("socket closed") >= 0)
                    {
                        return -1;
                    }
                    throw se;
            }
        }
    }

    /**
     * Buffers the new stream and clears any limit left from the previous request.
     */
    public void init(InputStream in) {
        this.in = new BufferedInputStream(in);
        next();
    }

    public void resets() {
        in = null;
        next();
    }

    /**
     * Call next() after each request. Resets the content length limit and
     * the byte count without replacing the underlying stream.
     */
    public void next() {
        limit = -1;
        bytesRead = 0;
    }
    
    /**
     * Discards body bytes the handler left unread. Skip is called until they are gone or the stream ends.
     */
    public void finish() throws IOException {
        // If we didn't get enough bytes on the last request, skip the remaining ones
        if (limit > 0 && bytesRead < limit) {
            try {
                long remaining = limit - bytesRead;
                while (remaining > 0) {
                    long skipped = in.skip(remaining);
                    if (skipped <= 0) {
                        break;
                    }
                    remaining -= skipped;
                }
            } catch (SocketException se) {
                String s = se.getMessage();
                if (s == null
                    || s.indexOf("Connection reset") >= 0
                    || s.indexOf("socket closed") >= 0)
                {
                    // Connection closed by peer
                } else {
                    throw se;
                }
            }
        } 
    }
}

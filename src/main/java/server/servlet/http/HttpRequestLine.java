package server.servlet.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;

import server.servlet.util.Ascii;

/**
 * Parses the first line of an HTTP request. Every MessageBytes field below is a view into the
 * shared read buffer, so each one is only valid until the next parse or reset.
 */
class HttpRequestLine extends Ascii 
{

    /** Manage MessageBytes instances. */
	protected MessageBytes  line     = new MessageBytes();
	protected MessageBytes  method   = new MessageBytes();
	protected MessageBytes  uri      = new MessageBytes();
	protected MessageBytes  path     = new MessageBytes();
	protected MessageBytes  query    = new MessageBytes();
	protected MessageBytes  protocol = new MessageBytes();

    /** The actual underlying data of all of the above */
	protected byte[] buf;

    /** The initial size of the buffer. */
	protected int size;

    /** The parameters (from the query) */
	protected Hashtable params;

    /** Flag for whether this is a proxied request. */
	protected boolean proxy;
	
    /**
     * Create a HTTP request line object.
     */
    public HttpRequestLine(int size) 
    {
		buf = new byte[size];
    }

    /**
     * Create a HTTP request line object.
     */
    public HttpRequestLine() 
	{
    	this(128);
    }

    /**
     * Reset the request line object.
     */
    public void reset() 
    {
		line.reset();
		method.reset();
		uri.reset();
		path.reset();
		query.reset();
		protocol.reset();
		params = null;
		proxy = false;
    }

    /**
     * Parse HTTP request line.
     * @return true if the request line was parsed successfully.
     */
    public boolean parse(ServletInputStream in) 
    	throws IOException, IllegalArgumentException 
    {
    	line.reset();
    	// Returns the line length including its final LF, or -1 at end of stream. Blank lines
    	// before the request line are skipped.
    	int len = readLine(in);
    	if (len == -1) return false;

    	if (buf == null) buf = new byte[size];
    	// Passes len - 1 so the recorded line excludes the LF. The scans in parse still stop on
    	// that LF as whitespace.
    	parse(buf, 0, len - 1);
    	// Parameters from a previous request line must not carry over to this one.
    	params = null;
    	return true;
    }

    // ---------- I/O ----------

    private int readLine(ServletInputStream in) 
    	throws IOException, IllegalArgumentException 
    {

		// b keeps pointing at the array being filled, because buf is replaced when the buffer
		// grows.
		byte[] b = buf;
		int off = 0;
		while (true) 
		{
		    // read next line (or part of it) to buffer
		    int read = in.readLine(b, off, b.length - off);
	
		    // EOF?
		    if (read == -1) return -1;
	
		    // check for tolerated leading empty lines before request-line
		    if (off == 0) 
		    {
				if (read == 1) 
			    {
				    if (b[0] == '\n' || b[0] == '\r') 
				    {
				    	continue;
				    }
				} else if (read == 2) 
			    {
				    if (b[0] == '\r' && b[1] == '\n') 
				    {
				    	continue;
				    }
				}
		    }
	
		    off += read;
	
		    // is this the last line of request?
		    if (b[off - 1] == '\n') 
		    {
				// collapse a trailing CRLF to a single LF
				if (off > 1 && b[off - 2] == '\r') 
				{
				    // For example, "GET / HTTP/1.0\r\n" is 16 bytes and leaves 15 bytes ending in
				    // a single LF.
				    --off;
				    b[off - 1] = '\n';
				}
				return off;
		    }
	
		    // need to increase buffer size?
		    if (off != b.length) continue;
	
		    // check for maximum line length
		    if (off == MAXLINE) 
		    {
				// Growth doubles the buffer, capped at MAXLINE: 128, 256 and so on up to 32768. A
				// full 32768-byte buffer with no LF is rejected.
				throw new IllegalArgumentException("request line too long");
		    }
	
		    // increase buffer
	
		    read = Math.min(buf.length * 2, MAXLINE);
		    buf = new byte[read];	// NB: old buffer reference kept by b
	
		    // copy line so far to expanded buffer
		    System.arraycopy(b, 0, buf, 0, b.length);
	
		    // continue reading into expanded buffer
		    b = buf;
		}
    }

    // ---------- Parsing ----------

    protected static final int MAXLINE = 32768;

    /**
     * isFullRequest compares against this array by reference, so the protocol must point at this
     * exact array to count as HTTP/0.9.
     */
    static private final byte[] HTTP_09_BYTES =
    { 'H', 'T', 'T', 'P', '/', '0', '.', '9' };

    protected void parse(byte[] bytes, int off, int len)
    	throws IllegalArgumentException 
    {
    	line.setBytes(bytes, off, len);

    	// Request method.
    	byte b = bytes[off++];
    	if (!isAlpha(b)) 
    	{
    		throw new IllegalArgumentException("invalid request line");
    	}
	
    	while (isAlpha(b = bytes[off++]));
    	// Assumes the line starts at index 0, as parse(ServletInputStream) passes. The length is
    	// off - 1 to drop the space that ended the method.
    	method.setBytes(bytes, 0, off - 1);
	
    	// Whitespace.
    	if (b != ' ') 
    	{
    	    throw new IllegalArgumentException("invalid request line");
    	}
	
    	// Request path/URI - find its extent.
    	while ((b = bytes[off++]) == ' ');
    	int pathorg = off - 1;
    	while (b != '?' && !isWhite(b)) 
    	{
    	    // Any ':' before '?' or whitespace, as in an absolute URI with a scheme, marks the
    	    // request as proxied.
    	    if (b == ':') proxy = true;
    	    b = bytes[off++];
    	}

    	// For "/a/b?x=1", path is "/a/b", query is "x=1" and uri is "/a/b?x=1".
    	path.setBytes(bytes, pathorg, off - pathorg - 1);

    	// Request query - if present.
    	if (b == '?') 
    	{
    	    int queryorg = off;
    	    while (!isWhite(b = bytes[off++]));
    	    query.setBytes(bytes, queryorg, off - queryorg - 1);
    	} else query.reset();
	
    	uri.setBytes(bytes, pathorg, off - pathorg - 1);
	
    	// Whitespace.
    	while (b == ' ') b = bytes[off++];
	
    	// protocol?
    	if (b != '\r' && b != '\n') 
    	{
    		pathorg = off - 1;
    	    while (!isWhite(b = bytes[off++]));
    	    protocol.setBytes(bytes, pathorg, off - pathorg - 1);
    	} else protocol.setBytes(HTTP_09_BYTES, 0, HTTP_09_BYTES.length);
    }

    /** Return the method make (e.g. GET, HEAD, POST, ...) */
    public MessageBytes getMethod() 
    {
    	return method;
    }

    /** Return the protocol (e.g. HTTP/1.1) */
    public MessageBytes getProtocol() {
    	return protocol;
    }

    /** Return the query string part of the request */
    public MessageBytes getQueryString() {
    	return query;
    }

    /** Return the request URI from the request. */
    public MessageBytes getURI() {
		return uri;
    }

    /** Return the request path part of the request URI. */
    public MessageBytes getRequestPath() {
		return path;
    }

    /** Return the undecoded, not parsed request line. */
    public MessageBytes getRequestLine() {
		return line;
    }

    public boolean isFullRequest() 
    {
		return protocol.isSet() && protocol.getBytes() != HTTP_09_BYTES;
    }

    public boolean isProxyRequest() 
    {
    	return proxy;
    }

    public String toString() 
    {
    	return line.toString();
    }

    public void write(OutputStream out) throws IOException 
    {
    	line.write(out);
    }

    // ---------- Dump request line details ----------

    /** Write details to the given stream */
    public void dump(PrintStream out) 
    {
		out.println("line   = \"" + line + "\"");
		out.println("method = \"" + method + "\"");
		out.println("path   = \"" + path + "\"");
		out.println("uri    = \"" + uri + "\"");
		out.println("query  = \"" + query + "\"");
		out.println("protocol = \"" + protocol + "\"");
    }
}

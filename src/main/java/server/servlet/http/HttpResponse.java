/*
 * Builds the HTTP answer the container sends for one request, implementing the servlet response
 * API over an HttpOutputStream and a MimeHeaders list. Servlet code sets the status, headers,
 * cookies and content type, and nothing of them is sent until the stream calls update just before
 * the first body byte leaves, or until finish runs. writeHeaders then turns that state into the
 * status line and header block and hands it to the stream, at most once per request. One object
 * serves every request of a connection: init binds it to the handler's socket, next clears the
 * per-request state, and finish flushes the writer and the stream after each request.
 */
package server.servlet.http;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import jet.server.log.ServiceLogger;

/**
 * The answer of the HTTP container to one request. The body goes through an HttpOutputStream;
 * the status line and the headers are written out before the first body byte leaves its buffer
 * (the stream tells this object, its observer). Objects are reused for the requests of a
 * connection: init per connection, next per request, finish after each.
 */
public class HttpResponse implements HttpServletResponse, Observer {

	/** Whether a connection is kept alive when the request does not say. */
	public static boolean KeepAliveInitValue = true;

	/** The encoding of the writer when the content type names none; null for ISO-8859-1. */
	public static String outputEncoding = null;

	/**
	 * Used for the header bytes, and as the body charset when nothing else names one or the named
	 * one is unsupported.
	 */
	private static final String DEFAULT_CHARSET = "ISO-8859-1";

	/**
	 * Lives as long as this object; after each restart of it (next, resetBuffer) this object is
	 * registered again as its observer so that update fires for the new body.
	 */
	private final HttpOutputStream out = new HttpOutputStream();
	private final MimeHeaders headers = new MimeHeaders();
	/**
	 * Sent as Set-Cookie lines; writeHeaders also adds the session cookie here.
	 */
	private final Vector cookies = new Vector();

	private HttpServerHandlerBase handler;
	private String protocol = "HTTP/1.1";
	private int status = SC_OK;
	private String message = null;
	/**
	 * Taken from KeepAliveInitValue only when the object is built; next leaves it as it is, and
	 * writeHeaders clears it when the body length is unknown.
	 */
	private boolean keepAlive = KeepAliveInitValue;
	private String contentType = null;
	private String characterEncoding = null;
	private Locale locale = Locale.getDefault();
	private PrintWriter writer = null;
	/**
	 * Only one of getOutputStream and getWriter may be used per answer; this flag marks the
	 * stream, writer marks the writer.
	 */
	private boolean usingStream = false;
	private HttpSessionImpl session = null;
	/**
	 * Keeps the header block to one write per request, whichever of update or finish gets there
	 * first.
	 */
	private boolean headersWritten = false;

	public HttpResponse() {
	}

	/**
	 * Starts a connection: the body goes to the handler's socket.
	 */
	public void init(HttpServerHandlerBase handler) throws IOException {
		this.handler = handler;
		// The stream observer is set by next, not here, so next must run before the first answer
		// too.
		out.init(handler.getOutputStream());
	}

	/**
	 * Prepares the answer of the next request of the connection.
	 */
	public void next() {
		out.next();
		// Registering again makes update write the headers of this new answer.
		out.setObserver(this);
		headers.clear();
		cookies.removeAllElements();
		protocol = "HTTP/1.1";
		status = SC_OK;
		message = null;
		contentType = null;
		characterEncoding = null;
		locale = Locale.getDefault();
		writer = null;
		usingStream = false;
		session = null;
		headersWritten = false;
	}

	/**
	 * Ends the answer: the writer and the stream are flushed (and the headers written when no
	 * body byte went out yet).
	 */
	public void finish() throws IOException {
		// The writer may still hold encoded characters that have not reached the stream.
		if (writer != null)
			writer.flush();
		// An answer whose body never left the buffer, or has no body, has not triggered update, so
		// its headers are written here before out.finish runs.
		if (!headersWritten && !out.isCommitted())
			writeHeaders();
		out.finish();
	}

	// ---- the container's own

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public boolean getKeepAlive() {
		return keepAlive;
	}

	/** Logs (debug) whether the connection is kept alive. */
	public void printKeepAlive() {
		if (ServiceLogger.isLoggable(4, 6))
			ServiceLogger.logDebug("HttpResponse: keep-alive=" + keepAlive, 6);
	}

	/** The body bytes written so far. */
	public int getTotalBytes() {
		return out.getTotal();
	}

	/** The session whose cookie goes with the answer. */
	public void setHttpSession(HttpSessionImpl session) {
		this.session = session;
	}

	public void setLogging(boolean logging) {
		out.setLogging(logging);
	}

	/** What was written while logging was on (headers and body), or null. */
	public Object getLog() {
		return out.getLog();
	}

	/**
	 * The charset named in a content type ("text/html; charset=UTF-8"), or ISO-8859-1.
	 */
	public static String getContentCharset(String type) {
		if (type != null) {
			// The search runs on the lower-cased text but the cut is taken from the original:
			// "text/html; Charset=\"UTF-8\"; x=1" gives "\"UTF-8\"; x=1", then "\"UTF-8\"" at the
			// ';', then UTF-8 once unquoted.
			int i = type.toLowerCase().indexOf("charset=");
			if (i >= 0) {
				String cs = type.substring(i + "charset=".length()).trim();
				int end = cs.indexOf(';');
				if (end >= 0)
					cs = cs.substring(0, end).trim();
				// The length guard keeps a lone quote from being unquoted with substring(1, 0),
				// which would throw.
				if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\""))
					cs = cs.substring(1, cs.length() - 1);
				// An empty value, as in "charset=;", falls back to ISO-8859-1.
				if (cs.length() > 0)
					return cs;
			}
		}
		return DEFAULT_CHARSET;
	}

	/**
	 * Called by the stream before the first body byte goes out: writes the headers.
	 */
	public void update(Observable o, Object arg) {
		try {
			writeHeaders();
		} catch (IOException e) {
			// Observer.update declares no checked exceptions, so the failure is handed to the
			// stream instead.
			out.setIOException(e);
		}
	}

	private void writeHeaders() throws IOException {
		if (headersWritten)
			return;
		headersWritten = true;
		// Put only now, so the last value set before commit wins and setCharacterEncoding can
		// still amend it.
		if (contentType != null)
			headers.putHeader("Content-Type", contentType);
		int length = out.getContentLength();
		// The stream's length is used unless a Content-Length header was added directly; with
		// neither, the end of the body can only be marked by closing the connection.
		if (length >= 0 && !headers.containsHeader("Content-Length"))
			headers.putIntHeader("Content-Length", length);
		else if (!headers.containsHeader("Content-Length"))
			keepAlive = false; // the end of the body of unknown length is the end of the connection
		if (!headers.containsHeader("Date"))
			headers.putDateHeader("Date");
		// HTTP/1.1 keeps connections alive by default, so only older protocols need "Connection:
		// Keep-Alive"; a closing answer says close on any protocol.
		if (!keepAlive)
			headers.putHeader("Connection", "close");
		else if (!"HTTP/1.1".equals(protocol))
			headers.putHeader("Connection", "Keep-Alive");
		// Added at header time, so a session that became invalid during the request sends no
		// cookie.
		if (session != null && session.isValid() && session.getCookie() != null)
			cookies.addElement(session.getCookie());
		StringBuffer buf = new StringBuffer();
		// Status 404 with no message gives "HTTP/1.1 404 Not Found" and CRLF.
		buf.append(protocol).append(' ').append(status).append(' ')
				.append(message != null ? message : getStatusMessage(status)).append("\r\n");
		for (int i = 0; i < headers.size(); i++) {
			String v = headers.getHeader(i);
			buf.append(headers.getHeaderName(i)).append(": ").append(v == null ? "" : v).append("\r\n");
		}
		for (int i = 0; i < cookies.size(); i++)
			buf.append("Set-Cookie: ").append(cookieValue((Cookie) cookies.elementAt(i))).append("\r\n");
		// The empty line ends the header block.
		buf.append("\r\n");
		out.setHeader(buf.toString().getBytes(DEFAULT_CHARSET));
	}

	private static String cookieValue(Cookie c) {
		// The cookie is written in its old expires form: a negative max-age writes no expiry and a
		// missing path becomes "/"; name "a", null value, max-age -1 and no domain give "a=;
		// path=/".
		StringBuffer buf = new StringBuffer();
		buf.append(c.getName()).append('=').append(c.getValue() == null ? "" : c.getValue());
		if (c.getMaxAge() >= 0) {
			buf.append("; expires=");
			new OldCookieExpiry(c.getMaxAge()).append(buf);
		}
		if (c.getDomain() != null)
			buf.append("; domain=").append(c.getDomain());
		buf.append("; path=").append(c.getPath() == null ? "/" : c.getPath());
		if (c.getSecure())
			buf.append("; secure");
		return buf.toString();
	}

	private static String getStatusMessage(int status) {
		switch (status) {
		case SC_OK: return "OK";
		case SC_CREATED: return "Created";
		case SC_ACCEPTED: return "Accepted";
		case SC_NO_CONTENT: return "No Content";
		case SC_PARTIAL_CONTENT: return "Partial Content";
		case SC_MOVED_PERMANENTLY: return "Moved Permanently";
		case SC_MOVED_TEMPORARILY: return "Moved Temporarily";
		case SC_NOT_MODIFIED: return "Not Modified";
		case SC_BAD_REQUEST: return "Bad Request";
		case SC_UNAUTHORIZED: return "Unauthorized";
		case SC_FORBIDDEN: return "Forbidden";
		case SC_NOT_FOUND: return "Not Found";
		case SC_METHOD_NOT_ALLOWED: return "Method Not Allowed";
		case SC_REQUEST_TIMEOUT: return "Request Timeout";
		case SC_INTERNAL_SERVER_ERROR: return "Internal Server Error";
		case SC_NOT_IMPLEMENTED: return "Not Implemented";
		case SC_SERVICE_UNAVAILABLE: return "Service Unavailable";
		case SC_HTTP_VERSION_NOT_SUPPORTED: return "HTTP Version Not Supported";
		// Codes outside the list read, for 418, "Status 418".
		default: return "Status " + status;
		}
	}

	// ---- ServletResponse

	public String getCharacterEncoding() {
		// Order: a charset in the content type, then setCharacterEncoding, then the global
		// outputEncoding, then ISO-8859-1.
		if (contentType != null && contentType.toLowerCase().indexOf("charset=") >= 0)
			return getContentCharset(contentType);
		if (characterEncoding != null)
			return characterEncoding;
		return outputEncoding != null ? outputEncoding : DEFAULT_CHARSET;
	}

	/** Names the charset of the body; a text content type without one, set before or later, takes it. */
	public void setCharacterEncoding(String charset) {
		// Ignored once the writer exists, as its encoder is already fixed, or once the answer is
		// committed.
		if (writer != null || isCommitted())
			return;
		characterEncoding = charset;
		// An existing charset is replaced along with all that follows it: "text/html;
		// charset=ISO-8859-1; x=1" with UTF-8 becomes "text/html; charset=UTF-8"; a non-text type
		// without one is left alone.
		if (contentType != null && contentType.toLowerCase().indexOf("charset=") >= 0)
			contentType = contentType.substring(0, contentType.toLowerCase().indexOf("charset=")) + "charset=" + charset;
		else if (contentType != null && contentType.startsWith("text/"))
			contentType = contentType + "; charset=" + charset;
	}

	public String getContentType() {
		return contentType;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if (writer != null)
			throw new IllegalStateException("getWriter was already called");
		usingStream = true;
		return out;
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			if (usingStream)
				throw new IllegalStateException("getOutputStream was already called");
			try {
				// The encoding is fixed here; an unsupported charset name falls back to
				// ISO-8859-1.
				writer = new PrintWriter(new OutputStreamWriter(out, getCharacterEncoding()));
			} catch (UnsupportedEncodingException e) {
				writer = new PrintWriter(new OutputStreamWriter(out, DEFAULT_CHARSET));
			}
		}
		return writer;
	}

	public void setContentLength(int len) {
		out.setContentLength(len);
	}

	public void setContentType(String type) {
		// The two checks run in turn, so once characterEncoding added a charset the outputEncoding
		// check finds "charset=" and adds none; with UTF-8 set, "text/plain" becomes "text/plain;
		// charset=UTF-8".
		if (type != null && characterEncoding != null && type.startsWith("text/") && type.toLowerCase().indexOf("charset=") < 0)
			type = type + "; charset=" + characterEncoding;
		if (type != null && outputEncoding != null && type.startsWith("text/") && type.toLowerCase().indexOf("charset=") < 0)
			type = type + "; charset=" + outputEncoding;
		contentType = type;
	}

	public void setBufferSize(int size) {
		// The size is accepted without effect; only the servlet API's commit rule is kept.
		if (isCommitted())
			throw new IllegalStateException("the answer is committed");
	}

	public int getBufferSize() {
		return 4096;
	}

	public void flushBuffer() throws IOException {
		// The writer goes first so its pending characters reach the stream before the stream is
		// flushed.
		if (writer != null)
			writer.flush();
		out.flush();
	}

	public void resetBuffer() {
		if (isCommitted())
			throw new IllegalStateException("the answer is committed");
		// Restarting the stream drops the body bytes not yet sent.
		out.next();
		out.setObserver(this);
	}

	public boolean isCommitted() {
		return out.isCommitted();
	}

	/**
	 * Unlike next, this keeps protocol, characterEncoding, locale, session and keep-alive.
	 */
	public void reset() {
		resetBuffer();
		headers.clear();
		cookies.removeAllElements();
		status = SC_OK;
		message = null;
		contentType = null;
		writer = null;
		usingStream = false;
	}

	public void setLocale(Locale loc) {
		locale = loc;
		// A locale "en_US" is sent as "en-US".
		headers.putHeader("Content-Language", loc.toString().replace('_', '-'));
	}

	public Locale getLocale() {
		return locale;
	}

	// ---- HttpServletResponse

	public void addCookie(Cookie cookie) {
		cookies.addElement(cookie);
	}

	public boolean containsHeader(String name) {
		return headers.containsHeader(name);
	}

	/** URLs are not rewritten: sessions go by cookie. */
	public String encodeURL(String url) {
		return url;
	}

	public String encodeRedirectURL(String url) {
		return url;
	}

	public String encodeUrl(String url) {
		return encodeURL(url);
	}

	public String encodeRedirectUrl(String url) {
		return encodeRedirectURL(url);
	}

	public void sendError(int sc, String msg) throws IOException {
		if (isCommitted())
			throw new IllegalStateException("the answer is committed");
		// Headers and cookies set before are kept; the body, the writer or stream choice and the
		// status are replaced.
		resetBuffer();
		writer = null;
		usingStream = false;
		status = sc;
		message = null;
		setContentType("text/html");
		String text = msg != null ? msg : getStatusMessage(sc);
		// For sendError(404) the title and heading read "404 Not Found" and the paragraph "Not
		// Found".
		String body = "<html><head><title>" + sc + " " + getStatusMessage(sc) + "</title></head><body><h1>" + sc + " "
				+ getStatusMessage(sc) + "</h1><p>" + text + "</p></body></html>\r\n";
		// Encoded with the charset that setContentType may just have added from characterEncoding
		// or outputEncoding, so the exact byte count becomes the Content-Length.
		byte[] bytes = body.getBytes(getCharacterEncoding());
		out.setContentLength(bytes.length);
		out.write(bytes, 0, bytes.length);
		out.flush();
	}

	public void sendError(int sc) throws IOException {
		sendError(sc, null);
	}

	public void sendRedirect(String location) throws IOException {
		if (isCommitted())
			throw new IllegalStateException("the answer is committed");
		resetBuffer();
		writer = null;
		usingStream = false;
		status = SC_MOVED_TEMPORARILY;
		message = null;
		// Location is sent as given, with an empty body of length 0.
		headers.putHeader("Location", location);
		out.setContentLength(0);
		out.flush();
	}

	public void setDateHeader(String name, long date) {
		headers.putDateHeader(name, date);
	}

	public void addDateHeader(String name, long date) {
		HttpDate d = new HttpDate();
		// Formatted at once in RFC 1123 form, such as "Sun, 06 Nov 1994 08:49:37 GMT".
		d.setTime(date);
		headers.appendHeader(name, d.toString());
	}

	public void setHeader(String name, String value) {
		// Content-Type and Content-Length go to their own fields so writeHeaders adds each once; a
		// non-numeric length throws NumberFormatException.
		if ("Content-Type".equalsIgnoreCase(name))
			setContentType(value);
		else if ("Content-Length".equalsIgnoreCase(name))
			setContentLength(Integer.parseInt(value.trim()));
		else
			headers.putHeader(name, value);
	}

	public void addHeader(String name, String value) {
		// Not routed like setHeader: an added Content-Length stays among the headers and keeps
		// writeHeaders from adding the stream's length.
		headers.appendHeader(name, value);
	}

	public void setIntHeader(String name, int value) {
		if ("Content-Length".equalsIgnoreCase(name))
			setContentLength(value);
		else
			headers.putIntHeader(name, value);
	}

	public void addIntHeader(String name, int value) {
		headers.appendHeader(name, String.valueOf(value));
	}

	public void setStatus(int sc) {
		status = sc;
		// With the message cleared, the standard reason phrase is written.
		message = null;
	}

	public void setStatus(int sc, String sm) {
		status = sc;
		message = sm;
	}
}

package server.servlet.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.security.Principal;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jet.JSRuntimeException;
import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;

import server.servlet.ServletConnection;

/*
 * Maintains the information for an HTTP servlet request.
 * The information is valid during the service method of the servlet.
 * Note that HttpRequest and HttpResponse objects are recycled, so more
 * information is reset than strictly necessary.
 */
public class HttpRequest implements HttpServletRequest, Cloneable {
   /*
    * The default URL scheme.
    */
   private String scheme = "http";

   /*
    * The cookie name for the method sessions are reported across.
    */
   private String sessionCookieName = "session";

   /*
    * The request line.
    */
   protected HttpRequestLine line = new HttpRequestLine();

   /*
    * The servlet path.
    */
   protected final MessageString servletPath = new MessageString();

   /*
    * The path info.
    */
   protected final MessageString pathInfo = new MessageString();

   /*
    * The assigned request URI.
    */
   protected String assignedRequestURI;
	
   /*
    * Whether the request URI is assigned.
    */
   protected boolean isRequestURIAssigned;
	
   /*
    * The path.
    */
   protected MessageBytes requestPath;

   /*
    * The remote user.
    */
   protected final MessageString remoteUser = new MessageString();

   /*
    * The authorization type.
    */
   protected final MessageString authType = new MessageString();

   /*
    * The MIME headers.
    */
   protected MimeHeaders headers = new MimeHeaders();

   /*
    * The input stream.
    */
   protected HttpInputStream in = new HttpInputStream();

   /*
    * The connection.
    */
   protected ServletConnection con;

   /*
    * The value of Content-Length.
    */
   protected int length;

   /*
    * Whether the request should stay alive after its completion.
    */
   private boolean keepAlive;

   /*
    * The request protocol String .
    */
   private String protocolString;

   /*
    * The request protocol MessageBytes .
    */
   private MessageBytes protocolBytes;

   /*
    * The HTTP version for this request, if protocol == HTTP/M.M.
    */
   private String version;

   /*
    * The major version number (M) for this request, if protocol == HTTP/M.M.
    */
   private int majorVersion = -1;
	
   /*
    * The minor version number (M) for this request, if protocol == HTTP/M.M.
    */
   private int minorVersion = -1;

   /*
    * The request parameters and their values.
    */
   protected Dictionary params;
	
   /*
    * The original parameter dictionary which 
    * is replaced during include/dispatch.
    */
   private Dictionary orgParams;

   /*
    * The associated HttpSession.
    */
   protected HttpSessionImpl session;

   /*
    * The requested session ID.
    */
   protected String requestedSessionID;

   /*
    * The associated SessionContext.
    */
   protected SessionContextImpl sessionContext;

   /*
    * The response.
    */
   protected HttpResponse response;

   /*
   * The list of attribute dictionaries.
   * It is maintained as a Vector so the attributes can be
   * maintained in a specific search order
   */
   private Vector attributeDictionaries = new Vector();

   /* 
    * A constant String for the GET method
    */
   private static final String METHOD_STRING_GET = "GET";

   /*
    * A constant String for the POST method
    */
   private static final String METHOD_STRING_POST = "POST";

   /*
    * A faked Dictionary to be returned when 
    * we can find no request parameters. 
    */
   private Hashtable nullHashtable = new Hashtable();

   /*
    * The MIME type.
    */
   private String mimeType;

   /*
    * The character reader.
    */
   private BufferedReader reader;

   /*
    * Must be set true if someone calls getReader() first, so that
    * getInputStream() may throw an exception.
    */
   private boolean gotReader;

   /*
    * Must be set true if someone calls getInputStream() first, so that
    * getReader() may throw an exception.
    */
   private boolean gotInputStream;

   /*
    * True means filter processing has started.
    */
   private boolean isFilterRequest = false;

   /*
    * The server handler base.
    */
   private HttpServerHandlerBase serverHandlerBase;

   /*
    * The character encoding.
    */
   private String charEncoding = null;

   /*
    * Constructor.
    */
   public HttpRequest() {

   }

   /*
    * Constructor with the specified HttpServerHandlerBase.
    * @param serverHandlerBase the specified HttpServerHandlerBase.
    */
   public HttpRequest(HttpServerHandlerBase serverHandlerBase) {
      this.serverHandlerBase = serverHandlerBase;
   }
   
   /*
    * Returns the current cookies from this request.
    * @return the current cookies
    */
   public Cookie[] getCookies() {
      String[] cookieHeaders = null;

      cookieHeaders = getHeaders().getHeaders("Cookie");
      if (cookieHeaders == null)
         return null;

      Vector cookies = new Vector();

      // For each cookie header
      for (int i = 0; i < cookieHeaders.length; i++) {
         int version = 0;

         // Parse out the cookies
         StringTokenizer avpairs = new StringTokenizer(cookieHeaders[i], ",;");

         // For each attribute/value pair (avpair)
         Cookie cookie = null;
         while (avpairs.hasMoreElements()) {

            // Retrieve the attribute and value
            String attr = null;
            String value = null;

            // Retrieve the current attribute/value pair
            StringTokenizer avpair = new StringTokenizer(avpairs.nextToken(), "=");

            // Ensure the attribute is present (Its mandatory)
            if (!avpair.hasMoreElements())
               continue;

            // Retrieve the attribute
            attr = avpair.nextToken().trim();

            // Ensure the value is present
            if (!avpair.hasMoreElements())
               continue;

            // Retrieve the value
            value = avpair.nextToken().trim();

            // Do not allow an avpair with more present
            if (avpair.hasMoreElements())
               continue;

            // Deal with the special cookie attributes ($Version, $Path,
            //   etc)
            if (attr.charAt(0) == '$') {

               // Process the version
               if (attr.equalsIgnoreCase("$Version"))
                  version = Integer.parseInt(value.replace("\"", ""));
                  
               // Process the domain
               else if (attr.equalsIgnoreCase("$Domain") && cookie != null)
                  cookie.setDomain(value);
                  
               // Process the path
               else if (attr.equalsIgnoreCase("$Path") && cookie != null)
                  cookie.setPath(value);

            // Create a new cookie with the attribute and values
            } else {
               try {
                  cookie = new Cookie(attr, value);
                  cookie.setVersion(version);
                  cookies.addElement(cookie);
               } catch (IllegalArgumentException e) {
                  // We are lenient of bad cookies
               }
            }
         }
      }

      // Create a new array of cookie and enumerate the vector
      Cookie[] ret = new Cookie[cookies.size()];
      cookies.copyInto(ret);
      return ret;      
   }   

   /*
    * Initializes the request.
    */
   public void init(ServletConnection con) throws IOException {
      this.con = con;
      keepAlive = HttpResponse.KeepAliveInitValue;
      init();
      attributeDictionaries.removeAllElements();

      // Initialize the input stream
      in.init(con.getInputStream());
   }

   /*
    * (Re-)initializes the request, excluding the input stream.
    */
   private void init() {
      // Re-initialize mime type and reader
      mimeType = null;
      charEncoding = null;
      reader = null;
      gotReader = false;
      gotInputStream = false;

      // Re-initialize protocol parameters
      protocolString = null;
      protocolBytes = null;
	
      // Re-initialize protocol version parameters
      version = null;
      majorVersion = -1;
      minorVersion = -1;

      // Re-initialize fields
      params = null;
      session = null;
      requestedSessionID = null;
      assignedRequestURI = null;
      isRequestURIAssigned = false;
      requestPath = null;

      // Re-initialize strings
      servletPath.reset();
      remoteUser.reset();
      authType.reset();
      pathInfo.reset();

      // Remove all headers
      headers.clear();

      // Allow each current attribute dictionary that is a request listener
      // to reset itself.
      int size = attributeDictionaries.size();
      for (int i = 0; i < size; i++) {
         Object o = attributeDictionaries.elementAt(i);
         if (o instanceof HttpRequestListener) {
            ((HttpRequestListener)o).resetHttpRequest(this);
         }
      }
      // the attributes a request's servlets set are that request's: the next request kept alive on the connection starts without them
      attributeDictionaries.removeIf(o -> !(o instanceof HttpRequestListener));
   }

   /*
    * Reads a new request and prepares the headers. Returns true if a request
    * has been read.
    */
   public boolean next() throws IOException, InvalidRequestException {
      boolean ok = false;

      while(!ok) {
		
	 in.next();

	 try {
	    if (line.parse(in)) {
	       ok = true;
	    } else {
	       // Return if we have no request line.
	       return false;
            }
	 } catch (IllegalArgumentException e) {

	    // We get here if the request line can't be parsed.
	    if (line.line != null && line.line.length() > 0) {
               throw new InvalidRequestException("Bad request:" + line.toString());
            } else {
               throw new InvalidRequestException();
            }
            
         } catch (SocketException e) {
            String msg = e.getMessage();
            String partline = line.line.toString();
            if (partline != null && partline.length() > 0) {
               String remoteAddr = con.getRemoteAddr() + "(" + 
                                   con.getRemoteHost() + ")";
               ServiceLogger.logError(6680039, new Object[] {msg,line.line, remoteAddr}, 6);
            }
            return false;
         }
      }

      // Prepare for a new request
      init();

      // Read the MIME headers, if full request
      if (line.isFullRequest()) {
	 try {
            headers.read(in);
	 } catch (IllegalArgumentException e) {
            throw new InvalidRequestException();
         }

         // Check for content length header
         MessageBytes method = line.getMethod();
         if (method.equals(METHOD_STRING_GET) || method.equals("HEAD")) {
            // For GET/HEAD, set the length to none
            length = -1;
         } else {
            length = headers.getIntHeader("Content-Length");
         }

         // Set the content length on the input stream to properly terminate reading
         if (length != -1)
            in.setContentLength(length);

         // If keep-alive is not explicitly requested, only 1.1 requests may be kept alive
         if (keepAlive) {
            String connection = getHeader("Connection");
            if (connection != null) {
               if (getProtocolBytes().equals("HTTP/1.0")) {
                  if (!connection.equalsIgnoreCase("Keep-Alive"))
                     keepAlive = false;
               } else if (connection.equalsIgnoreCase("Close")) {
                  keepAlive = false;
               }
            } else if (getProtocolBytes().equals("HTTP/1.0")) {
               keepAlive = false;
            }
         }
      } else {
         keepAlive = false;
         length = -1;
      }
      return true;
   }

   /*
    * Skips the remaining data from the request. Must be called prior to a
    * new call to reset, to save the data from being mixed up with the
    * next request.
    */
   public void finish() throws IOException {
      in.finish();
   }

   /*
    * Resets the request.
    */
   public void reset() throws IOException {
      init();

      // Initialize the input stream
      in.resets();
      line.reset();	//* Initialize the rest of the line
   }

   
   /*
    * Returns whether this is a full request.
    * @return true if this is a full request
    * @see HttpRequestLine#isFullRequest()
    */
   public boolean isFullRequest() {
      return line.isFullRequest();
   }

   /*
    * Returns whether this is a proxy request.
    * @return true if this is a proxy request
    * @see HttpRequestLine#isProxyRequest()
    */
   public boolean isProxyRequest() {
      return line.isProxyRequest();
   }

   /*
    * Returns the MIME header.
    * @return the MIME header
    */
   public MimeHeaders getHeaders() {
      return headers;
   }

   /*
    * Sets whether the request has keep alive or not.
    * @param keepAlive whether the request has keep alive or not
    */
   public void setKeepAlive(boolean keepAlive) {
      this.keepAlive = keepAlive;
   }

   /*
    * Returns whether the request has keep alive or not.
    * @return boolean true if the request has keep alive, false otherwise
    */
   public boolean getKeepAlive() {
      return keepAlive;
   }

   /*
    * Gets the Message bytes of the request Path
    */
   public MessageBytes getRequestPath() {
      if (requestPath != null) {
         return requestPath;
      } else {
         return line.getRequestPath();
      }
   }

   /*
    * Internal use : Sets the MessageBytes of the request Path
    */
   public void setRequestPath(String requestPath) {
      byte[] bytes = new byte[requestPath.length()];
      requestPath.getBytes(0, bytes.length, bytes, 0);
      this.requestPath = new MessageBytes(bytes, 0, bytes.length);
   }

   /*
    * Returns the request line.
    * @return the request line
    * @see HttpRequestLine#getRequestLine()
    */
   public MessageBytes getRequestLine() {
      return line.getRequestLine();
   }

   /*
   * Returns the request line.
   * @return the request line
   */
   public HttpRequestLine getReqLine() {
      return line;
   }

   /*
    * Sets the servlet path.
    * @param servletPath the servlet path
    */
   public void setServletPath(String servletPath) {
      this.servletPath.setString(servletPath);
   }

   /*
    * Sets the servlet path from a byte range.
    */
   public void setServletPath(byte[] bytes, int off, int len) { 
      servletPath.setBytes(bytes, off, len);
   }

   /*
    * Sets the path information.
    * @param pathInfo the path information
    */
   public void setPathInfo(String pathInfo) { 
      this.pathInfo.setString(pathInfo);
   }

   /*
    * Sets the path information from a byte range.
    */
   public void setPathInfo(byte[] bytes, int off, int len) { 
      pathInfo.setBytes(bytes, off, len);
   }

   /*
    * Gets the Content Length.
    */
   public int getContentLength() {
      return length;
   }


   /*
    * Returns the MIME type of this request, or null if not known.
    */
   public String getContentType() {
      if (mimeType == null) {
         mimeType = headers.getHeader("Content-Type");
      }
      return mimeType;
   }

   /*
    * Returns the request protocol as a String.
    */
   public String getProtocol() {
      if (protocolString != null)
	 return protocolString;
      
      protocolString = getProtocolBytes().toString();
      return protocolString;
   }

   public MessageBytes getProtocolBytes() {
      if (protocolBytes != null)
	 return protocolBytes;
      
      protocolBytes = line.getProtocol();
      
      return protocolBytes;
   }

   /*
    * Returns the scheme.
    * @return String the scheme
    */
   public String getScheme() {
      return scheme;
   }

   /*
    * Sets the scheme.
    * @param scheme the scheme
    */
   public void setScheme(String scheme) {
      this.scheme = scheme;
   }

   public String getVersion() {
      if (version != null)
         return version;

      String protocol = getProtocol();
      if (protocol == null)
	 return null;
	
      int index = protocol.indexOf('/');
      if (index == -1)
	 return null;
	
      version = protocol.substring(index + 1);
      return version;
   }

   public int getMajorVersion() {
      if (majorVersion != -1)
	 return majorVersion;
	
      getVersion();
      if (version == null)
	 return 0;
      int index = version.indexOf('.');
      if (index == -1)
	 return 0;
      majorVersion = Integer.parseInt(version.substring(0,index));
      return majorVersion;
   }

   public int getMinorVersion() {
      if (minorVersion != -1)
	 return minorVersion;
	
      getVersion();
      if (version == null)
	 return 0;
      int index = version.indexOf('.');
      if (index == -1)
	 return 0;
      minorVersion = Integer.parseInt(version.substring(index + 1));
      return minorVersion;
   }

   public String getServerName() {
      String serverName = getHeader("Host");
      if (serverName == null)
	 serverName = con.getServerName();
      else
      {
	 int index = serverName.indexOf(':');
	 if (index != -1)
	    serverName = serverName.substring(0,index);
      }
      return serverName;
   }

   /*
   * XXX Should return Host header if specified
   */
   public int getServerPort() {
      return con.getServerPort();
   }
	
   public String getRemoteAddr() {
      return con.getRemoteAddr();
   }
	
   public String getRemoteHost() {
      return con.getRemoteHost();
   }

   public int getRemotePort() {
      return serverHandlerBase.socket.getPort();
   }

   public String getLocalName() {
      return serverHandlerBase.socket.getLocalAddress().getHostName();
   }

   public String getLocalAddr() {
      return serverHandlerBase.socket.getLocalAddress().getHostAddress();
   }

   public int getLocalPort() {
      return serverHandlerBase.socket.getLocalPort();
   }
	
   /*
   * Should this be restricted somehow; like only by trusted Servlet, or
   * _filter servlets?
   */
   public void setRemoteUser(String user) {
      remoteUser.setString(user);
   }

   public void setRemoteUser(byte[] b, int off, int len) {
      remoteUser.setBytes(b, off, len);
   }

   public void setAuthType(String authType) {
      this.authType.setString(authType);
   }

   public void setAuthType(byte[] b, int off, int len) {
      authType.setBytes(b, off, len);
   }
	
   /*
   * Returns a stream containing the data of this request.
   */
   public ServletInputStream getInputStream() throws IOException {
      if (gotReader) {
         throw new IllegalStateException("can't mix text and binary input");
      }
      gotInputStream = true;
      return in;
   }

   /*
   * Returns a buffered reader that reads text from the data contained
   * in this request.
   */
   public BufferedReader getReader() throws UnsupportedEncodingException {
      if (gotInputStream) {
         throw new IllegalStateException("can't mix text and binary input");
      }
		
      if (reader == null) {
         gotReader = true;

         // The character set need to be parsed from the Content-Type header. 
	
	String charset = HttpResponse.getContentCharset(getContentType());
		
	reader = new BufferedReader(new InputStreamReader(in, charset));
     }

      return reader;
   }

   /*
    * Returns the value of the requested parameter in this request.
    * Returns null if the parameter is not found in this request.
    */
   public String getParameter(String name) {
      if (params == null) {
         params = getParametersFromRequest();
      }

      String[] res = (String[]) params.get(name);
      if (res == null) {
	 return null;
      }

      String s = res[0];
      for (int i = 1; i < res.length; i++) {
         s += "," + res[i];
      }
      return s;
   }

   /*
    * Returns the values of all parameters by the specified name in
    * this request. Returns null if the parameter is not found from
    * this request.
    */
   public String[] getParameterValues(String name) {
      if (params == null) {
         params = getParametersFromRequest();
      }
		
      return (String[]) params.get(name);
   }
	
   /*
   * Returns an enumeration of the parameter names of this request.
   * Returns an empty enumeration if there are no request parameters.
   */
   public Enumeration getParameterNames() {
      if (params == null) {
         params = getParametersFromRequest();
      }
		
      return params.keys();
   }

   public void setSessionContext(SessionContextImpl sessionContext) {
      this.sessionContext = sessionContext;
   }
	
   public void setResponse(HttpResponse response) {
      this.response = response;
   }

   /*
    * Returns the session associated with this request.
    * Will create a new session, if necessary.
    */
   public HttpSession getSession() {
      return getSession(true);
   } 

   /*
   * Returns the session associated with this request.
   */
   public HttpSession getSession(boolean create) {
      // If session exists and is valid, return it
      if ((session != null) && (session.isValid())) {
         return session;
      }
      if (isRequestedSessionIdValid())
	 return session;
      else {
	 // There is no valid session. Create a new one 
	 // and when the HttpResponse is flushed, set the
	 // cookie to the returned client
	 if (create) {
	    Cookie cookie = createSessionCookie();
	    session = new HttpSessionImpl(sessionContext,cookie);

            // If the Cookie header is found use session cookies
            if (cookiesSupported())
               session.setCookieSupported(true);
	 } else
	            session = null;
	
	 // Set the new session on the response, so when the response is
	 // flushed, the cookie file is sent out to the client.
	 response.setHttpSession(session);
	 return session;
      }
   }

   /*
   * Checks if the Cookie: header is found among the request headers.
   */
   protected boolean cookiesSupported() {
      return getHeaders().find("Cookie") != null;
   }

   protected Cookie createSessionCookie() {
      String s = "JRSERVERCOOKIE";
      Cookie cookie = new Cookie(sessionCookieName,s);

      cookie.setComment("Session ID");
      cookie.setPath("/");
      
      return cookie;
   }

   /*
   * Returns the session id specified with this request. This may differ
   * from the actual session id. For example, if the request specified
   * an id for an invalid session, then this will get a new session with
   * a new id.
   */
   public String getRequestedSessionId() {

      if (requestedSessionID != null) {
	 return requestedSessionID;
      }

      Cookie cookie = getCookie(sessionCookieName);
      if (cookie != null)
	 requestedSessionID = cookie.getValue();
	
      return requestedSessionID;
   }

   protected Cookie getCookie(String name) {
      Cookie[] cookies = getCookies();
      Cookie cookie = null;

      if (cookies == null)
	 return null;

      for (int i = 0; i < cookies.length; i++) {
         if (cookies[i].getName().equals(name)) {
            cookie = (Cookie) cookies[i].clone();
	    break;
         }
      }

      return cookie;
   }

   /*
   * Checks whether the requested session id came in as a cookie.
   */
   public boolean isRequestedSessionIdFromCookie() {
      String id = getRequestedSessionId();
      if (id == null) {
	 return false;
      } else {
	 return true;
      }
  	}

   /*
   * Checks whether the requested session id came in as part of the
   * request URL.
   */
   public boolean isRequestedSessionIdFromURL() {
      return isRequestedSessionIdFromUrl();
   }

   /*
    * Checks whether the requested session id came in as part of the
    * request URL.
    * @deprecated use isRequestedSessionIdFromURL() instead.
    */
   public boolean isRequestedSessionIdFromUrl() {
      return false;
   }

   /*
   * Checks whether the requested session id is still valid. 
   */
   public boolean isRequestedSessionIdValid() {
      if (isRequestedSessionIdFromCookie()) {
	 session = (HttpSessionImpl)sessionContext.getSession(requestedSessionID);
	 if (session != null) {
	    session.setNew(false);
	    session.setCookieSupported(true);
	    // Accessed a session, update 'lastAccessedTime'
	    session.setLastAccessedTime();
	    response.setHttpSession(session);
	    return true;
         }
      }
      return false;
   }

   /*
   * Returns the complete first line of the request.
   */
   public String getLine() {
      return line.toString();
   }

   /*
   * Returns the HTTP method of this request.
   */
   public String getMethod() {
      MessageBytes method = line.getMethod();
      if (METHOD_STRING_GET.equals(method)) {
	 return METHOD_STRING_GET;
      } else if (METHOD_STRING_POST.equals(method)) {
	 return METHOD_STRING_POST;
      }

      return method.toString();
   }

   /*
   * Returns the absolute path of the requested resource.
   */
   public String getRequestURI() {
      String uri;
		
      if (isRequestURIAssigned) {
	 uri = assignedRequestURI;
      } else {
	 uri = line.getURI().toString();
      }

      return uri;
   }

   /*
   * Sets specifically the Request URI, so that it can be assigned 
   * when some filter wishes to change the URI.
   */
   public void setRequestURI(String uri) {
      isRequestURIAssigned = true;
      assignedRequestURI = uri;
   }

   public String getServletPath() {
      return servletPath.toString();
   }

   public String getPathInfo() {
      // Returns the URL-decoded path info
      return decode(pathInfo.toString());
   }

   public String getPathTranslated() {
      String path = getPathInfo();
		
      if (path != null)
	 return con.getRealPath(path);
      else
	 return null;
    }

   /*
   * Returns the real path name for the given virtual path 
   * name in this requests context.
   */
   public String getRealPath(String path) {
      return con.getRealPath(path);
   }

   /*
   * Returns the query string contained in the request line.
   */
   public String getQueryString() {
      return line.getQueryString().toString();
   }

   public String getRemoteUser() {
      return remoteUser.toString();
   }

   public String getAuthType() {
      return authType.toString();
   }
	
   public String getHeader(String name) {
      return headers.getHeader(name);
   }

   /*
   * Sets a Servlet-internal header in the request.
   * @param name name of header to set
   * @param value value of header
   */
   public void setHeader(String name, String value) {
      headers.putHeader(name, value);
   }
	
   public int getIntHeader(String name) {
      return headers.getIntHeader(name);
   }

   public long getDateHeader(String name) {
      return headers.getDateHeader(name);
   }

   public Enumeration getHeaderNames() {
      return headers.names();
   }

   public Enumeration getAttributeNames() {
      Hashtable names = new Hashtable();
      for (int i = 0; i < attributeDictionaries.size(); i++) {
         Dictionary attr = (Dictionary)attributeDictionaries.elementAt(i);
         Enumeration e = attr.keys();
         while (e.hasMoreElements()) {
            names.put(e.nextElement(),e);
         }
      }
      return names.keys();
   }

   public Object getAttribute(String name) {
      for (int i = 0; i < attributeDictionaries.size(); i++) {
         Dictionary attr = (Dictionary)attributeDictionaries.elementAt(i);
         Object value = attr.get(name);
         if (value != null) {
            return value;
         }
      }
      return null;
   }

   /*
   * Removes the specified attribute from this request. If this attribute
   * was found in the list of attribute dictionaries, the dictionary holding
   * it is removed, otherwise nothing happens.
   * @param name a <code>String</code> specifying the name of the attribute
   * to be removed
   */
   public void removeAttribute(String name) {
      for (int i = 0; i < attributeDictionaries.size(); i++) {
         Dictionary attr = (Dictionary)attributeDictionaries.elementAt(i);
         Object value = attr.get(name);
         if (value != null) {
            attributeDictionaries.remove(i);
            break;
         }
      }      
   }

   public void setAttribute(String key, Object o) {
      if (getAttribute(key) != null) {
	 removeAttribute(key);
      }
      if (o != null) {
         Hashtable h = new Hashtable();
         h.put(key, o);
         addAttributeDictionary(h);
      }
   }

   public void addAttributeDictionary(Dictionary attr) {
      attributeDictionaries.addElement(attr);
   }

   public void dump(PrintStream out) {
      out.println(">> REQUEST LINE INFO");
      line.dump(out);
      out.println(">> HEADERS");
      headers.dump(out);
      out.println();
   }
   
   /*
    * Clones this object
    */
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         throw new JSRuntimeException(670017);
      }      
   }
   
   /*
    * Adds new parameters specified in the RequestDispatcher 
    * include method parameter. Add parameters to ones found by 
    * the request itself in the request line.
    */
   public void addIncluldeParameters(Dictionary params) {
      if (this.params != null) {
         this.orgParams = this.params;
         Enumeration keys = orgParams.keys();
         Object key;
         while (keys.hasMoreElements()) {
            key = keys.nextElement();
            if (params.get(key) == null) {
               params.put(key, this.orgParams.get(key));
            }
         }
      }
      this.params = params;
   }

   public void resetParametersDictionary() {
      if (orgParams != null) {
         params = orgParams;
         orgParams = null;
      }
   }

   /*
    * Replaces the underlying raw input stream of this request and
    * clears the reader/stream usage state.
    */
   public void setRawInputStream(InputStream in) throws IOException {

      gotInputStream = false;
      gotReader = false;      
      this.in.init(in);
   }

   public ServletConnection getConnection() {
      return con;
   }

   public boolean isFilterRequest() {
      return isFilterRequest;
   }

   public void setFilterRequest(boolean isFilterRequest) {
      this.isFilterRequest = isFilterRequest;
   }

   private String decode(String s) {

      if (s == null)
	return null;
	
      if (s.indexOf('%') == -1)
        return s;
      
      int len = s.length();
      byte[] buf = new byte[len];
      int off = 0;

      for (int i = 0; i < len; i++) {
         char c = s.charAt(i);
         if (c == '%' && i + 2 < len && Character.digit(s.charAt(i + 1), 16) >= 0
             && Character.digit(s.charAt(i + 2), 16) >= 0) {
            buf[off++] = (byte) Integer.parseInt(s.substring(i+1,i+3), 16);
            i += 2;
	 } else {
            buf[off++] = (byte) c;
         }
      }

      try {
	 if (CSUtil.getUrlEncoding() != null)
	    return new String(buf, 0, off, CSUtil.getUrlEncoding());
	 else
	    return new String(buf, 0, off, DEFAULT_URL_ENC);
      } catch (UnsupportedEncodingException e) {
	return new String(buf, 0, off);
      }
   }

   private static final String DEFAULT_URL_ENC = "ISO-8859-1";

  /*
   * Parses the request parameters from the query string and, for
   * form-urlencoded POST requests, from the posted data as well.
   * Query string parameters take precedence over posted ones.
   */
   private Hashtable getParametersFromRequest() {
      Hashtable params = null;
      Hashtable params_post = null;
      byte[] bytes;
      String query;

      // Fetch the query string from RequestLine
      query = line.getQueryString().toString();

      if (query != null) {
	 try {
	    params = CSUtil.parseQueryString(query);
	 }catch (IllegalArgumentException e) {
	    // An illegal query string yields no parameters
	    params = null;
	 }
      }

      if (line.getMethod().equals(METHOD_STRING_POST) &&
          getContentType()!= null &&
          getContentType().indexOf("application/x-www-form-urlencoded")!=-1) {

         // In case of post, we read the stream to fetch the parameters
         // iff the ContentType is application/x-www-form-urlencoded

         // Fetch the data
         int contentLength = getContentLength();
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         try {
	    InputStream input = getInputStream();
	    byte[] chunk = new byte[Math.min(Math.max(contentLength, 0), 4096)];
	    int total = 0;
	    while (total < contentLength) {
	       int n = input.read(chunk, 0, Math.min(chunk.length, contentLength - total));
	       if (n < 0)
	          break;
	       buffer.write(chunk, 0, n);
	       total += n;
	    }
         } catch (IOException e) {
            e.printStackTrace(System.out);
         }
         bytes = buffer.toByteArray();

         try {
	if (CSUtil.getUrlEncoding() != null)
           query = new String(bytes, CSUtil.getUrlEncoding());
	 else
           query = new String(bytes, DEFAULT_URL_ENC);
         } catch (UnsupportedEncodingException e) {
           query = new String(bytes);
         }
         try {
	    params_post = CSUtil.parseQueryString(query);
	 }catch (IllegalArgumentException e) {
	    // Illegal posted data yields no parameters
	    params_post = null;
	}
        
        if (params_post != null) {
           if (params == null) {
  
              // We had no request query parameters
	      
              params = params_post;
           } else {  

	      // Merge new parameters with the old ones

	      Enumeration e = params_post.keys();
              String key;
              while (e.hasMoreElements()) {
                 key = (String)e.nextElement();
                 if (!params.containsKey(key)) {
                    params.put(key, params_post.get(key));
                 }
              }
           }
        }
      }

      if (params == null)
         params = nullHashtable;

      return params;
   }

   public void refreshtoGetCurReqParameters() {

      Hashtable newParams = getParametersFromRequest();

      if (params == null || params == nullHashtable)
         params = new Hashtable();

      Enumeration e = newParams.keys();

      String key=null;
      while (e.hasMoreElements()) {
         key = (String)e.nextElement();
         params.put(key, newParams.get(key));
      }
   }

   protected void setRequest(HttpRequest request) {
      line = request.line;
   }
      
   public HttpServerHandlerBase getHandler() {
     return this.serverHandlerBase;
   }

   public String getContextPath() {
      // "" if the context is the root context
      return "";
   }
   
   public Enumeration getHeaders(String name) {
      return null;
   }

   public boolean isUserInRole(String role) {
      return false;
   }

   public Principal getUserPrincipal() {
      return null;
   }

   public StringBuffer getRequestURL() {
      return null;
   }

   public String getCharacterEncoding() {
      if (charEncoding != null) {
         return charEncoding;
      } else {
         charEncoding = HttpResponse.getContentCharset(getContentType());
         return charEncoding;
      }
   }

   public void setCharacterEncoding(String s) throws UnsupportedEncodingException {
      charEncoding = s;
   }

   public Map getParameterMap() {
      return null;
   }

   public Locale getLocale() {
      return null;
   }

   public Enumeration getLocales() {
      return null;
   }

   public boolean isSecure() {
      return "https".equalsIgnoreCase(scheme);
   }

   public RequestDispatcher getRequestDispatcher( java.lang.String s ) {

      // The pathname specified may be relative, although it cannot extend outside the current 
      // servlet context. If it is relative, it must be relative against the current servlet.

      if (s == null) {
         return null;
      }
      if (!s.startsWith("/")) {
         String servletPath = getServletPath();
         String pathInfo = getPathInfo();
         String requestPath = servletPath;
         if (pathInfo != null) {
            requestPath += pathInfo;
         }
         int pos = requestPath.lastIndexOf('/');
         if (pos >= 0) {
	    s = normalize(requestPath.substring(0, pos + 1) + s);
         } else {
            s = normalize(requestPath + s);
         }
      }

      if (s == null) {
         return null;
      }
      if (!s.startsWith("/")) {
         throw new IllegalArgumentException("getRequestDispatcher, illeagal path: " + s);
      }

      s = normalize(s);

      HttpServerBase server = serverHandlerBase.server;
      RequestDispatcher rd = server.getRequestDispatcher(s);
      return rd;
   }

   private static String normalize(String path) {

      if (path == null)
         return null;

      // Create a place for the normalized path
      String normalized = path;

      if (normalized.equals("/.")) {
         return "/";
      }

      // Add leading slash if necessary
      if (!normalized.startsWith("/")) {
         normalized = "/" + normalized;
      }

      // Resolve occurrences of "//" in the normalized path
      while (true) {
         int index = normalized.indexOf("//");
         if (index < 0) {
            break;
         }
         normalized = normalized.substring(0, index) +
         normalized.substring(index + 1);
      }

      // Resolve occurrences of "/./" in the normalized path
      while (true) {
         int index = normalized.indexOf("/./");
         if (index < 0) {
            break;
         }
         normalized = normalized.substring(0, index) +
         normalized.substring(index + 2);
      }

      // Resolve occurrences of "/../" in the normalized path
      while (true) {
         int index = normalized.indexOf("/../");
         if (index < 0) {
            break;
         }
         if (index == 0) {
	    return null;  // Trying to go outside our context
         }
         int index2 = normalized.lastIndexOf('/', index - 1);
         normalized = normalized.substring(0, index2) +
         normalized.substring(index + 3);
      }

      // Return the normalized path that we have completed
      return (normalized);
   }

}

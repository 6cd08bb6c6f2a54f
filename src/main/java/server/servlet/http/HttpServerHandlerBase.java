package server.servlet.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import jet.JSRuntimeException;
import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;
import jet.util.Base64;

import server.servlet.ServletConnection;
import server.servlet.util.Ascii;

/**
 * Handles HTTP connections taken from the server's connection queue.
 */
abstract public class HttpServerHandlerBase implements Runnable, ServletConnection {
	protected HttpServerBase server;
	protected final HttpRequest req = new HttpRequest(this);
	protected final HttpResponse res = new HttpResponse();
	protected Socket socket;
	protected byte[] buf = new byte[512];
	protected static String PREFIX = "";
	protected static int PREFIX_LEN = PREFIX.length();
	
	/**
	 * HttpServerHandlerBase constructor.
	 */
	protected HttpServerHandlerBase(HttpServerBase theServer)
	{
		server = theServer;
		req.setSessionContext(server.getSessionContext());
		req.setResponse(res);
	}
	
	/**
	 * dequeue and handle a socket connection.
	 */
	@Override
	public void run() {
		Socket conn;
		
		// dequeue and handle a socket connection.
		while ((conn = (Socket)server.getConnection()) != null) {
			try {
				socket = conn;
				handleConnection(conn);
			} catch (IOException ex) {
				ServiceLogger.logError(ex, 6);
			} catch (Throwable ex) {
				ServiceLogger.logError(ex, 5);
			}
			
			// close socket
			try { 
				conn.close(); 
			} catch (IOException ex) {
			}
		}
		
		server.handlerThreads.removeElement(this);
	}

	/**
	 * handle a socket connection
	 */
	protected void handleConnection(Socket conn) throws IOException
	{
		req.init(this);
		res.init(this);
		
		while (req.next()) {
			res.next();
			
			if (req.getMajorVersion() < 1) {
				//
				// HTTP/0.9 protocol
				// 
				// client do not understand keep-alive
				res.printKeepAlive();
			} else if (req.getMajorVersion() != 1) {
				//
				// unsupported HTTP protocol
				//
				res.setProtocol("HTTP/1.0");
				res.setHeader("Server", server.name);
				res.sendError(HttpURLConnection.HTTP_VERSION);
				return;
			} else {
				//
				// HTTP/1.1 protocol
				//
				res.printKeepAlive();
				res.setProtocol("HTTP/1.1");
				res.setHeader("Server", server.name);
			}
			
			res.setKeepAlive(req.getKeepAlive());
			
			try {
				setRemoteUser(req);
				HttpSession session = req.getSession();
				
				// check session id
				if (session != null) {
					if (!((HttpSessionImpl)session).isValid()) {
						// session is invalidated
						res.sendError(HttpURLConnection.HTTP_UNAUTHORIZED);
					} else {
						//
						// do service work
						//
						service(req, res);
					}
				} else {
					//
					// do service work
					//
					service(req, res);
				}
			} catch (Exception ex) {
				if (res.getTotalBytes() == 0)
					try { res.sendError(HttpURLConnection.HTTP_INTERNAL_ERROR); }
					catch (IOException x) {}
				ServiceLogger.logError(ex, 2);
			}
			
			req.finish();
			res.finish();
			
			if (!res.getKeepAlive()) break;
		}
		
	}
	
	/**
     * 	Authorization 헤더를 읽어서 인증 유저를 설정한다.
     */
	private void setRemoteUser(HttpRequest req) 
	{
		String ui = req.getHeader("Authorization");
		if(ui == null) 
			return;
		String userName = null;
		if(ui.startsWith("Basic")) 
		{
			ui = ui.substring(ui.indexOf(' ') + 1, ui.length());
			try 
			{
				String e = CSUtil.getUrlEncoding();
				if(e != null)
					ui = new String(Base64.decode(ui), e);
				else
					ui = new String(Base64.decode(ui), "ISO-8859-1");
			}
			catch (IOException ioe) {
				return;
			}
			int colon = ui.indexOf(':');
			if(colon < 0)
				return;
			userName = ui.substring(0, colon);
		} 
		else if(ui.startsWith("Digest")) 
		{
			//Authorization: Digest username="Mufasa", realm="testrealm@host.com", nonce="dcd98b7102dd2f0e8b11d0f600bfb0c093", uri="/dir/index.html", qop=auth, nc=00000001, cnonce="0a4f113b", response="6629fae49393a05397450978507c4ef1", opaque="5ccc069c403ebaf9f0171e9517f40e41"
			StringTokenizer tk = new StringTokenizer(ui, " ,=\"");
			tk.nextToken();
			while (tk.hasMoreTokens()) {
				String t = tk.nextToken();
				if(t.equals("username") && tk.hasMoreTokens()) {
					userName = tk.nextToken();
					break;
				}
			}
		}
		if(userName != null) {
			req.setRemoteUser(userName);
		}
	}
	
	abstract protected void service(HttpRequest req, HttpResponse res) 
		throws javax.servlet.ServletException, IOException;

	/**
	 * parse a path (that's either encoded or not), setting the
	 * path-info and servlet-path fields.
	 */
	protected String parsePath(MessageBytes path, HttpRequest req) 
	{
		byte[] b = path.getBytes();
		req.setPathInfo(b, path.getOffset(), path.getLength());
		req.setServletPath(b, path.getOffset(), path.getLength());
		String str = CSUtil.convertEscapes(path.toString());
		return str;
	}

	/**
	 * returns the server name for this web application.  If not virtual
	 * host, just return a name accessed by user.
	 */
	@Override
	public String getServerName() {
		// no virtual host supported
		throw new JSRuntimeException(670018);
	}

	/**
	 * returns the port used by client.
	 */
	@Override
	public int getServerPort() {
		// no proxy supported
		return server.getServicePort();
	}

	/**
	 * returns the fully qualified name of the client
	 * that sent the request.
	 */
	@Override
	public String getRemoteHost() {
		return socket.getInetAddress().getHostName();
	}

	/**
	 * returns the Internet Protocol (IP) address of the client
	 * that sent the request.
	 */
	@Override
	public String getRemoteAddr() {
		return socket.getInetAddress().getHostAddress();
	}
	
	/**
	 * returns the real path given URL path.
	 */
	@Override
	public String getRealPath(String path) {
		return server.getRealPath(path);
	}
	
	/**
	 * returns the InputStream to read from client.
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}
	
	/**
	 * returns OutputStream to write data to conenct.
	 */
	@Override
	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}
	
	protected String getValidPath(String p)
	{
		String nowp = p;
		int idx = -1;
		// 인코딩된 문자(%)가 포함된 경로는 허용하지 않음
		if(nowp == null || nowp.indexOf("%") > 0)
			return null;
		
		//
		// jsp 이후에 알파벳이나 숫자에 속하지 않는 문자가 들어 있다면 정상적인 파일명이 아니다.
		//
		if((idx = nowp.indexOf(".jsp")) > 0 && !nowp.endsWith(".jsp"))
		{
			int c = nowp.charAt(idx+4);
			if(!Ascii.isAlpha(c) && !Ascii.isDigit(c))
				return null;
		}
		{
			// 
			// normalize path
			//
			// (1) replace all '//' to '/'
			// (2) replace all '/./ ' to '/'
			// (3) resolve '/../' by removing the preceding segment
			//
			// path=/. 일 경우
			if(nowp.equals("/."))
				nowp = "/";

			// 윈도우 경로일 경우 
			if(nowp.indexOf('\\') >= 0) 
				nowp = nowp.replace('\\', '/');
			
			// '/' 으로 시작하지 않는 경로에 대해 정상적 접근 보완
			// (/servlet/form/ServerLog => servlet/form/ServerLog 으로 인식됨)
			if(!nowp.startsWith("/")) nowp = "/" + nowp;
			
			while ((idx = nowp.indexOf("//")) >= 0)
				nowp = nowp.substring(0, idx) + nowp.substring(idx + 1);
			while ((idx = nowp.indexOf("/./")) >= 0)
				nowp = nowp.substring(0, idx) + nowp.substring(idx + 2);
			if (nowp.endsWith("/.."))
				nowp = nowp + "/";
			while ((idx = nowp.indexOf("/../")) > 0) {
				int i = nowp.lastIndexOf('/', idx - 1);
				nowp = nowp.substring(0, i) + nowp.substring(idx + 3);
			}
			if (idx == 0) {
				// 상위 경로 접근은 anchor(#) 포함 여부와 관계없이 허용하지 않음
				nowp = null;
			}
			//	anchor(#)가 사용된 페이지 처리
			else if(nowp.indexOf("#") > 0 
						&& !"Enable".equals(req.getParameter("support.Anchor")))
			{
				// 허용되지 않은 접근
				nowp = null;
			}
			else if((idx = nowp.indexOf("/servlet/sendfile/folderTree")) > 0) {
				nowp = nowp.substring(idx);
			}
		}
		
		return nowp;
	}
}

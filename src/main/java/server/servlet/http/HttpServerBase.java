/*
 * Abstract HTTP server core that also acts as the servlet context and as its own event listener.
 * run() opens a ServiceHandler on the service port for every host address, plus one on the secure
 * port when SSL is enabled. It then loops: it waits until a handler thread is idle, starting new
 * ones up to maxHandlers, takes the oldest socket from the sockets vector filled by
 * addAcceptedConnection, and puts it on the connections queue that handler threads drain through
 * getConnection. The counters avail, total and aliveSockets and the sockets vector are guarded by
 * this object's monitor, and the connections queue by its own. start() runs initLoader before
 * launching run on a new thread, and shutdown() undoes the startup, then waits for processStop to
 * finish.
 */
package server.servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jet.JSRuntimeException;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.util.MIMETypeTable;
import jet.server.util.TypeUtil;
import jet.util.AsciiProperties;

import server.servlet.ServletLoader;
import server.servlet.util.Queue;
import server.servlet.util.QueueEmptyException;
import server.servlet.util.QueueFullException;

/**
 * Serves HTTP requests. This abstract class provides for loading servlets.
 * 
 */
public abstract class HttpServerBase implements Runnable, ServletContext, ServerListener {
	
    /**
     * Combined as "name/version" into the default server name and into the Server header of the
     * busy reply.
     */
    public static final String SERVER_NAME = "JRServer";
    public static final String SERVER_VERSION = "2.0 Technology Preview";

    /**
     * Life-cycle values held in state: run moves through ServerPreparetoStarting to ServerStarted,
     * and processStop ends in ServerStopped or ServerStoppedWithError depending on whether errMsg
     * is set.
     */
    public static final int ServerNotStarted = 0;
    public static final int ServerPreparetoStarting = 1;
    public static final int ServerStarted = 2;
    public static final int ServerStopped = 3;
    public static final int ServerStoppedWithError = 4;
    
    /**
     * Queue used to store accepted sockets until each socket is assigned a thread to handle the
     * connection.
     */
    protected Queue connections; // protected by itself

    /**
     * Thread group of the threads serving clients.
     */
    protected ThreadGroup handlers;
    /**
     * Elements are cast to HttpServerHandlerBase by shutdown, which closes each one's socket and
     * empties this vector.
     */
    protected Vector handlerThreads = new Vector();

    /**
     * The maximum number of socket handler threads.
     */
    protected int maxHandlers = 0;
    /**
     * The maximum number of socket queued(unprocessed) connections.
     */
    protected int maxConnections = 0;
    /**
     * The number of connections queued but not yet processed.
     */
    protected int aliveSockets = 0;
    /**
     * Fast "503 server busy" message seen by clients when the server is too busy. busyhead
     * holds the HTTP response header. busycontent holds the "body" of the error message.
     */
    public static byte[] busyHead = new byte[256];
    /**
     * The initial buffers are replaced by the static block below with arrays sized exactly to the
     * built text.
     */
    public static byte[] busyContent = new byte[512];
    
    static { // build the error message
        // Builds the 503 reply once, at class load; the Date header is taken at that moment and
        // reused for every busy reply sent afterwards.
        String line = "503 Service Unavailable";
        StringBuffer buf = new StringBuffer(100);
        buf.append("<html><head><title>");
        buf.append(line);
        buf.append("</title></head>\n");
        buf.append("<h1>");
        buf.append(line);
        buf.append("</h1><body>\n");
        buf.append("<pre>\n");
        buf.append("Server is busy now, please try again later!");
        buf.append("\n</pre>\n");
        buf.append("<p>");
        buf.append("</body></html>\n");

        // Content-Length uses the character count; the body is plain ASCII, so it equals the byte
        // count produced by getBytes below.
        int len = buf.length();
        StringBuffer bufHead = new StringBuffer(100);
        // Header lines are separated by "\n", and the final "\n\n" leaves the blank line that ends
        // the header before busyContent is written.
        bufHead.append("HTTP/1.0 " + line); // "HTTP/1.0 503 Service Unavailable"
        bufHead.append("\nServer: " + SERVER_NAME + "/" + SERVER_VERSION);
        bufHead.append("\nContent-Type: text/html");
        bufHead.append("\nContent-Length: " + len);
        bufHead.append("\nConnection: close"); // HTTP/1.0 client
        bufHead.append("\nDate: " + new Date());
        bufHead.append("\n\n");
        try {
            busyHead = bufHead.toString().getBytes();
            busyContent = buf.toString().getBytes();
        } catch (Exception exc) {
            //$JL-EXC$
             // won't happen
        }
    }

    /**
     * Private, so subclasses must go through one of the public constructors, which register the
     * listener.
     */
    private HttpServerBase() {
        /* to prevent Instantiation */
    }

    /**
     * Constructs an HttpServerBase given the properties holding information about this HTTP server.
     * 
     * @param properties
     *            the configuration properties
     */
    public HttpServerBase(ExProperties properties) {
    	// Delegates with isMonitorServer false, so run applies the socket timeout taken from
    	// ServerEnv.
    	this(properties, false);
    }

    /**
     * The properties argument is not stored here; registering this object as a listener means its
     * own logging callbacks below receive every fired event. Field initializers, including
     * serverListeners, run before this body, so the vector exists at this point.
     */
    public HttpServerBase(ExProperties properties, boolean isMonitorServer) {
    	this.isMonitorServer = isMonitorServer;
    	addServerListener(this);
    }

    /**
     * Together with getMinorVersion this reports Servlet API 2.1.
     */
    public int getMajorVersion() {
        return 2;
    }

    public int getMinorVersion() {
        return 1;
    }

    public ServletContext getContext(String name) {
        // Lookup of another context is not supported; every call throws.
        throw new JSRuntimeException(670018);
    }

    // get a file:URL of the given file inside the document root
    public URL getResource(String path) {
        // Maps the path under htmlPath and returns null when the resolved file is a directory or
        // lies outside the document root, for example a path such as "/../secret" that climbs
        // above it.
        try {
            String fn = getRealPath(path);
            File file = new File(fn);
            // isInsideBase compares canonical paths, so ".." segments and links are resolved
            // before the containment test.
            if (!isInsideBase(htmlPath, file))
            	return null;
            if (file.isDirectory())
            	return null;
            // The URL is formed by plain concatenation of "file:" and the real path, with no
            // escaping of the path.
            URL url = new URL("file:" + getRealPath(path));
            return url;
        } catch (MalformedURLException e) {
            ServiceLogger.logError(e);
            return null;
        }
    }
    
    /**
     * Returns null both when getResource rejects the path and when opening the stream fails, so
     * callers cannot tell the two apart.
     */
    public InputStream getResourceAsStream(String path) {
		try {
			URL url = getResource(path);
			if (url == null)
				return null;
			return url.openStream();
		} catch (MalformedURLException mue) {
			//$JL-EXC$
        } catch (IOException ioe) {
        	//$JL-EXC$
		}
		return null;
	}

    public javax.servlet.RequestDispatcher getRequestDispatcher(String path) {
        // A new dispatcher is created per call and bound to this server; the path is not checked
        // here.
        JRequestDispatcherImpl rd = new JRequestDispatcherImpl(path);
        rd.setHttpServer(this);
        return rd;
    }

    /**
     * Only the throwable is logged; msg is dropped.
     */
    public void log(String msg, Throwable err) {
        ServiceLogger.logError(err);
    }

    /**
     * Servlet context attributes; Hashtable rejects null keys and values, which is why
     * setAttribute turns a null value into a removal.
     */
    protected Hashtable htAttr = new Hashtable();

    public Enumeration getAttributeNames() {
        return htAttr.keys();
    }

    public void setAttribute(String name, Object value) {
        // Per the servlet context contract, a null value removes the attribute instead of storing
        // it.
        if (value == null) {
            htAttr.remove(name);
            return;
        }
        htAttr.put(name, value);
    }

    public void removeAttribute(String name) {
        htAttr.remove(name);
    }

    public int getState() {
        return state;
    }

    public int getMaxHandlers() {
        return maxHandlers;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    /*
     * add server listeners
     */
    public void addServerListener(ServerListener serverListener) {
        // The contains check keeps a listener from being registered twice, so it is notified once
        // per event.
        if (!serverListeners.contains(serverListener))
            serverListeners.addElement(serverListener);
    }

    /*
     * remove the server listener
     */
    public void removeServerListener(ServerListener serverListener) {
        if (serverListeners.contains(serverListener))
            serverListeners.removeElement(serverListener);
    }

    /**
     * Defaults for the plain and secure service ports and the admin ports; subclasses choose which
     * pair run uses through getServicePort and getSecureServicePort.
     */
    protected int port = 8888;
    protected int securePort = 6888;
    protected int adminport = 8889;
    protected int secureAdminPort = 6889;

    /**
     * How long an idle handler waits in getConnection before it retires.
     */
    protected int timeout = 500; // in msecs
    protected int backlog = 50;
    /**
     * avail counts handler threads waiting in getConnection and total counts handler threads
     * started; both are changed only under this object's monitor.
     */
    protected int avail, total;
    protected String name = SERVER_NAME + "/" + SERVER_VERSION;

    protected Properties servletProps = new AsciiProperties();
    protected String servletPropFile;
    protected ServletLoader loader;
    protected SessionContextImpl sessionContext = new SessionContextImpl();
    /**
     * Filled by loadServletProps from the "autostart.servlet" property, split with a space
     * separator; stays null when that property is absent.
     */
    protected String[] autoStartedServlets;

    protected String servPropName;
    protected ExProperties serverProps;

    protected boolean useAllHosts;
    protected String hostName;
    protected boolean ssl = false;
    
    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getBacklog() {
        return backlog;
    }

    public ExProperties getServerPorps() {
        return serverProps;
    }

    public String getServletPropFile() {
        return servletPropFile;
    }

    public SessionContextImpl getSessionContext() {
        return sessionContext;
    }

    public String getServPropName() {
        return servPropName;
    }

    public String getHostName() {
        return hostName;
    }

    public Vector getServiceHandlers() {
        return serviceHandlers;
    }

    /**
     * run starts one service handler per entry, so this array must be set before start is called.
     */
    protected InetAddress[] hostAddrs;

    
    public InetAddress[] getHostAddrs() {
        return hostAddrs;
    }

    public boolean useAllHosts() {
        return useAllHosts;
    }

    /**
     * A missing or unreadable file is skipped without error, leaving servletProps empty and
     * autoStartedServlets null.
     */
    protected void loadServletProps() {
        // load the servlet properties file if it's there
        File propfile = new File(servletPropFile);
        if (propfile.exists() && propfile.canRead()) {
            try {
                FileInputStream fis=new FileInputStream(propfile);
                try {
                    servletProps.load(fis);

                    String autoStartServletNames = servletProps.getProperty("autostart.servlet", null);
                    if (autoStartServletNames != null) {
                        autoStartedServlets = TypeUtil.stringToArray(autoStartServletNames, " ");
                    }
                } catch (IOException e) {
                    System.err.println("Could not load servlet properites file");
                }
                // The stream is closed even when load fails; a failure while closing is logged by
                // the outer catch.
                fis.close();
            } catch (IOException e) {
                ServiceLogger.logError(e);
            }
        }
    }

    /**
     * Writes the current field values back as defaults, so serverProps must already be assigned
     * and the fields set before this runs.
     */
    protected void loadDefProps() {
        // initialize the server properties
        
        serverProps.setProperty("httpserver.port", port);
        serverProps.setProperty("httpserver.admin.port", adminport);
        serverProps.setProperty("httpserver.backlog", backlog);
        serverProps.setProperty("httpserver.timeout", timeout);
        serverProps.setProperty("httpserver.name", name);
        serverProps.setProperty("httpserver.max.handlers", maxHandlers);
       
        // set the default realm,
        serverProps.setProperty("server.realm.active", "defaultRealm");
        // enable all Hosts as default setting
        serverProps.setProperty("httpserver.host.all", "true");
        // set default servlet property file location
        serverProps.setProperty("httpserver.servlet.propfile", System.getProperty("reporthome", ".")
                + File.separator + "bin" + File.separator + "servlet.properties");

        serverProps.setProperty(
                "httpserver.servlet.admin.propfile",
                System.getProperty("reporthome", ".") + File.separator + "bin"
                        + File.separator + "admin.properties");
    }

    /**
     * Failures are printed and logged but not thrown, so callers cannot tell whether the save
     * succeeded.
     */
    public void saveProperties() {
        try {
            serverProps.save(servPropName, null);
        } catch (IOException e) {
            System.err.println("Could not save server propfile due to '" + e.getMessage() + "'");
            ServiceLogger.logError(2680032, e.getMessage(), 2);
        }
    }

    /**
     * Read by getState and by waitforSeverShutdown, which keeps waiting while it is ServerStarted.
     */
    protected int state = ServerNotStarted;

    /**
     * Most recent error; processStop uses it to choose between ServerStopped and
     * ServerStoppedWithError.
     */
    protected Exception errMsg = null;

    /**
     * One entry per listening address and port; sockets holds accepted connections waiting to be
     * taken by accept.
     */
    protected Vector serviceHandlers = new Vector();
    protected Vector sockets = new Vector();

    protected Thread serverThread;
    protected ThreadGroup serviceHandlerGroup;
    /**
     * Each fire method below walks this vector by index, calling listeners in registration order.
     */
    private Vector serverListeners = new Vector();

    /*
     * fire the server listeners below
     */
    public void fireFatalError(Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).fatalError(this, msg);
        }
    }

    public void fireError(Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).error(this, msg);
        }
    }

    public void fireWarning(Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).warning(this, msg);
        }
    }

    public void fireMessage(Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).message(this, msg);
        }
    }

    public void fireServiceStarted(ServiceHandler service, Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).serviceStarted(service, msg);
        }
    }

    public void fireServiceStopped(ServiceHandler service, Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).serviceStopped(service, msg);
        }
    }

    public void fireServerStarted(Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).serverStarted(this, msg);
        }
    }

    public void fireServerStopped(Object msg) {
        for (int i = 0; i < serverListeners.size(); i++) {
            ((ServerListener) serverListeners.elementAt(i)).serverStopped(this, msg);
        }
    }

    /**
     * Called by start before the run thread exists; processStop and the getServlet methods rely on
     * the loader it sets up.
     */
    public abstract void initLoader();

    /**
     * Volatile so the run loop and threads waiting in accept see the flag as soon as shutdown sets
     * it on another thread.
     */
    volatile boolean stop;
    
    /**
     * Upper bound, in milliseconds, on how long waitforSeverShutdown waits.
     */
    private long graceShutdown = 15000L;	// 15s
    
    /**
     * Main loop of the server thread, started by start; it returns only through processStop.
     */
    public void run() {
        errMsg = null;
        state = ServerPreparetoStarting;
        // Queue capacity equals maxHandlers, the most handler threads that can be waiting for
        // work.
        connections = new Queue(maxHandlers);
        handlers = new ThreadGroup("JRServer-");
        serviceHandlerGroup = new ThreadGroup(getThreadGroupName());
        serviceHandlers.removeAllElements();
        stop = false;

        // Zero means reads on accepted sockets never time out; otherwise ServerEnv gives seconds,
        // so 30 becomes 30000 ms.
        int soTimeout = 0; // It's never time out
        if(!isMonitorServer) {
        	soTimeout = ServerEnv.getSocketTimeout() * 1000;
        }

        String msg = "";
        boolean isSSLEnable = false;
        // A NullPointerException from ServerEnv is treated as SSL being disabled.
        try {
            isSSLEnable = ServerEnv.getSSLEnable();
        } catch (NullPointerException ex) {
        	//$JL-EXC$
          isSSLEnable = false;
        }
        // A failure on either the plain or the secure listener is appended to msg, and the loop
        // goes on to the next address.
        for (int i = 0; i < hostAddrs.length; i++) {
            ServiceHandler serviceHandler = null;
            try {
                serviceHandler = new ServiceHandler(this, getServicePort(), backlog,  hostAddrs[i], soTimeout);
                serviceHandlers.addElement(serviceHandler);
                (new Thread(serviceHandlerGroup, serviceHandler)).start();
                if (isSSLEnable) {
                    serviceHandler = new ServiceHandler(this, getSecureServicePort(), backlog, hostAddrs[i], isSSLEnable, soTimeout);
                    serviceHandlers.addElement(serviceHandler);
                    (new Thread(serviceHandlerGroup, serviceHandler)).start();
                }
            } catch (IOException e) {
                msg += "FAILURE on starting service at address:" + hostAddrs[i] + " port:"
                        + getServicePort() + ", Error:" + e.getMessage() + "\n";
            }
            // serviceHandler holds the last handler created in this pass, so one started event
            // fires per address: for the secure handler when both start, for the plain one when
            // only it starts.
            if (serviceHandler != null) {
                fireServiceStarted(serviceHandler, null);
            }
        }
        // All startup failures are reported together as a single exception.
        if (!"".equals(msg)) {
            errMsg = new Exception(msg);
            fireError(errMsg);
        }

        // With no listener running there is nothing to accept from, so the server stops at once
        // and fires serverStopped.
        if (serviceHandlers.size() == 0 || serviceHandlerGroup.activeCount() == 0) {
            fireError("No host address is available.");
            processStop();
            return;
        }

        // Cleared so that partial startup failures do not make the final state
        // ServerStoppedWithError.
        errMsg = null;

        state = ServerStarted;
        fireServerStarted(null);
        // Each pass hands one accepted socket to one idle handler: with avail 0, total 0 and
        // maxHandlers 2, a handler is started, total becomes 1, and the wait ends when that
        // handler calls getConnection and raises avail to 1.
        while (!stop) {
            Socket socket;
            synchronized (this) {
                // wait releases the monitor; it is woken by getConnection's notify, by
                // addAcceptedConnection and by shutdown.
                while (avail <= 0 && !stop) {
                    if (total < maxHandlers) {
                        startHandler();
                        total++;
                    }
                    try {
                        wait();
                    } catch (InterruptedException ie) {
                    	//$JL-EXC$
                    }
                }
                // Reserves the idle handler for the socket about to be taken.
                avail--;
                socket = null;
            }

            try {
                // Blocks inside accept until addAcceptedConnection supplies a socket or the server
                // stops.
                socket = accept();
                // schedule the connection for processing
                putConnection(socket);
            } catch (IOException ioe) {
                // An error after stop is set is expected from closing sockets and is not reported.
                if (!stop) {
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException ex) {
                    	//$JL-EXC$
                    }
                    fireError(ioe);
                    errMsg = ioe;
                }
            }
        }

        if (stop) {
            errMsg = null; // normal exit
        }
        processStop();
    }

    /**
     * Hooks supplied by subclasses: the ports run listens on and the name of the thread group for
     * service handlers.
     */
    protected abstract int getServicePort();
    protected abstract int getSecureServicePort();
    protected abstract String getThreadGroupName();

    /**
     * Used by run to start a worker thread.
     */
    public abstract void startHandler();

    /**
     * Adds an accepted connection to the server. If the number of handlers plus unprocessed
     * sockets is less than maxConnections, a server thread will eventually be assigned to process
     * the socket. If maxConnections is exceeded, the server will return an HTTP error indicating it is
     * too busy to handle the connection.
     */
    void addAcceptedConnection(Socket socket) {
        // For example, with maxConnections 10, 4 handlers started and 6 sockets waiting, 4 + 6 is
        // not below 10, so the client gets the 503 reply and the socket is closed.
        synchronized (this) {
            int totalConnections = total + aliveSockets;
            if (totalConnections < maxConnections) {
                sockets.addElement(socket);
                aliveSockets++;
                // Wakes accept, which may be waiting for a socket, and the run loop.
                notifyAll();
            } // If maxConnections exceeded, we return an error
            else {
                try {
                    OutputStream out = socket.getOutputStream();
                    // The prebuilt reply is written while the monitor is held, so other callers
                    // wait until it is sent.
                    out.write(busyHead);
                    out.write(busyContent);
                    out.close();
                    socket.close();
                } catch (Exception e) {
                    //$JL-EXC$
                    e.printStackTrace();
                }
                // Busy rejections are logged with a fixed message id.
                ServiceLogger.logError(2680033, 2); // "Server too busy");
            }
        }
    }

    /**
     * Used by run to get the next connection. Waits until a socket is available and returns
     * null once the server is stopping.
     */
    public Socket accept() throws IOException {
        // Decrementing aliveSockets frees a slot for addAcceptedConnection, and notifyAll lets any
        // waiter see the change.
        synchronized (this) {
            while (!stop) {
               if (sockets.size() > 0) {
                    // Takes the socket added first, so waiting sockets are served in arrival
                    // order.
                    Socket ret = (Socket) sockets.firstElement();
                    sockets.removeElementAt(0);
                    aliveSockets--;
                    notifyAll();
                    return ret;
                }
                try {
                    wait();
                } catch (InterruptedException ie) {
                	//$JL-EXC$
                }
            }
            // Reached only after stop is set, so run gets null once the server is stopping.
            return null;
        }
    }

    /**
     * Returns at once; the server runs on its own thread, and the loader is ready before that
     * thread starts.
     */
    public void start() {
        initLoader();
        new Thread(this).start();
    }
    
    /**
     * Waits in slices on this object's monitor, woken by processStop's notifyAll, and recomputes
     * the time left each pass: woken after 4000 ms, it waits at most 11000 ms more.
     */
    private void waitforSeverShutdown() {
    	// wait at most graceShutdown (15s) for the server to stop
    	long left = graceShutdown;
    	long begin = System.currentTimeMillis();
        // If serviceHandlers is never emptied, the loop ends only when the 15 s limit runs out.
        while (state == ServerStarted || serviceHandlers.size() > 0) {
        	try {
	            synchronized (this) {
	                wait(left);
				}
	        } catch (InterruptedException e) {
	        	//$JL-EXC$
	        }
	        left = graceShutdown-(System.currentTimeMillis()-begin);
	        if (left<=0)
	        	break;
        }
    }

    /**
     * Sets stop, closes every listening socket, queued socket and handler socket, then waits for
     * the run thread to finish processStop.
     */
    protected void shutdown() {
        String msg = "";
        stop = true;
        ServerThread st = null;
        // A ServerThread is started only for a positive shutdownTimeout and is marked finished
        // once the sockets are closed.
        if (shutdownTimeout > 0) {
            st = new ServerThread(this, shutdownTimeout);
            st.start();
        }
        if (state == ServerStarted) {
            // A copy is walked so that changes to serviceHandlers during the loop do not shift the
            // indices.
            Vector v = (Vector) serviceHandlers.clone();
            for (int i = 0; i < v.size(); i++) {
                // Reset for each handler so each serviceStopped event carries only that handler's
                // close error.
                errMsg = null;
                ServiceHandler serviceHandler = (ServiceHandler) v.elementAt(i);
                try {
                    serviceHandler.serverSocket.close();
                } catch (IOException e) {
                    //$JL-EXC$
                	errMsg = e;
                    msg += "Close " + serviceHandler.hostAddr + " failed due to '" + e.getMessage() + "'. ";
                }
                // Wakes the run loop and accept so they notice stop and leave their waits.
                synchronized (this) {
                    this.notifyAll();
                }
                fireServiceStopped(serviceHandler, errMsg);
            }
        }
        // Walks backwards so each removal does not shift entries not yet visited.
        synchronized (sockets) {
            for (int i = sockets.size() - 1; i >= 0; i--) {
                Socket socket = (Socket) sockets.elementAt(i);
                sockets.removeElementAt(i);
                try {
                    socket.close();
                } catch (IOException ex) {
                	//$JL-EXC$
                }
            }
        }

        // Throwable is caught so one failing close does not leave the other handler sockets open.
        synchronized (handlerThreads) {
            for (int i = handlerThreads.size() - 1; i >= 0; i--) {
                HttpServerHandlerBase handler = (HttpServerHandlerBase) handlerThreads
                        .elementAt(i);
                try {
                    handler.socket.close();
                } catch (Throwable e1) {
                	//$JL-EXC$
                }
                handlerThreads.removeElement(handler);
            }
        }

        // The final errMsg reflects only close failures gathered in this method.
        if (!"".equals(msg)) {
            errMsg = new Exception(msg);
        } else {
            errMsg = null;
        }
        
        if (shutdownTimeout > 0) {
            st.setFinished(true);
            synchronized (st) {
                st.notifyAll();
            }
        }
        
        waitforSeverShutdown();
        
        // From here on the server's own logging callbacks stop receiving events.
        synchronized (serverListeners) {
            removeServerListener(this);
        }
        // need wait for process to fire
        while (IsAfterProcessStop == false) {
            try {
                Thread.currentThread();
                Thread.sleep(100);
            } catch (InterruptedException e) {
            	//$JL-EXC$
            }
        }
    }

    /**
     * Same as shutdown, exposed publicly.
     */
    public void quit() {
        shutdown();
    }

    /**
     * Destroys each loaded servlet, logging a failure and going on so one servlet cannot keep the
     * rest alive, then closes and clears the queued sockets.
     */
    protected void processStop() {
        // destory all servlets
        Enumeration e = loader.getServlets();
        while (e.hasMoreElements()) {
            try {
                Servlet servlet = (Servlet) e.nextElement();
                servlet.destroy();
            } catch (Exception ex) {
                ServiceLogger.logError(ex);
            }
        }

        for (int i = 0; i < sockets.size(); i++) {
            try {
                ((Socket) (sockets.elementAt(i))).close();
            } catch (IOException e1) {
                ServiceLogger.logError(e1);
            }
        }

        sockets.removeAllElements();
        System.gc();

        // Any error recorded so far makes the final state ServerStoppedWithError.
        state = errMsg != null ? ServerStoppedWithError : ServerStopped;
        synchronized (serverListeners) {
            fireServerStopped(errMsg);
        }
        synchronized (this) {
            // Wakes waitforSeverShutdown so it can recheck state.
            this.notifyAll();
        }
        ServiceLogger.logDebug(6680034, 6); // "Stopped"
        // Set last, so shutdown returns only after listeners have been told the server stopped.
        IsAfterProcessStop = true;
    }

    /**
     * Adds an Object to the queue of connections.
     */
    protected void putConnection(Object socket) {
        // run calls this only after reserving an idle handler from avail, and notify wakes one
        // handler blocked in getConnection.
        try {
            synchronized (connections) {
                connections.add(socket);
                connections.notify();
            }
        } catch (QueueFullException fe) {
            // A full queue is turned into an InternalError rather than a checked exception.
            throw new InternalError("putConnection, connection queue overflow");
        }
    }

    /**
     * Used by the handler threads to get an accepted connection. Does this by a timed
     * wait on the connections queue
     */
    public Object getConnection() {
        // Raising avail tells run a handler is free; run lowers it again when it hands over a
        // socket, so a returned connection needs no further counting here.
        long timeout;
        synchronized (this) {
            timeout = this.timeout;
            avail++;
            notify();
        }
        long start, elapsed;
        start = System.currentTimeMillis();
        elapsed = 0;

        synchronized (connections) {
            // The loop absorbs early wakeups by recomputing the remaining wait: with timeout 500
            // and a wakeup at 200 ms on an empty queue, it waits 300 ms more.
            while (elapsed < timeout && connections.empty()) {
                try {
                    connections.wait(timeout - elapsed);
                } catch (InterruptedException ie) {
                	//$JL-EXC$
                }
                elapsed = System.currentTimeMillis() - start;
            }
            try {
                // After a timeout the queue may still be empty, in which case the exception is
                // ignored and the handler retires.
                return connections.remove();
            } catch (QueueEmptyException e) {
            	//$JL-EXC$
            }
        }
        // A retiring handler is removed from both counts so run can start a new one later.
        synchronized (this) {
            total--;
            avail--;
        }
        // null tells the calling handler thread that no connection arrived within the timeout.
        return null;
    }

    /**
     * @param classname
     *            the servlet class name
     * @return an instance of the servlet
     */
    public Servlet getServletByClassName(String classname) {
        // The first key of the form "servlet.<name>.code" whose value matches wins; Properties
        // gives no set order, so with several matches the one chosen is not fixed.
        Enumeration e = servletProps.propertyNames();
        while (e.hasMoreElements()) {
            String n = (String) e.nextElement();
            if (n.startsWith("servlet.") && n.endsWith(".code")) {
                String value = servletProps.getProperty(n);
                if (value.equals(classname)) {
                    // Strips "servlet." (8 characters) and ".code" (5 characters):
                    // "servlet.hello.code" yields "hello".
                    String name = n.substring(8, n.length() - 5);
                    return getServlet(name);
                }
            }
        }
        return null;
    }

    /*
     * Returns an instance of the named servlet.
     */
    public Servlet getServlet(String name) {
        // try to first find the name as a property "servlet.name.code="
        String className = servletProps.getProperty("servlet." + name + ".code");
        // initArgs may be null when the property is absent; it is passed on unchanged.
        String initArgs = servletProps.getProperty("servlet." + name + ".initArgs");
        try {
            // if that fails, try to load name by classname
            if (className == null) {
                // With no code property, the given name itself is handed to the loader as a class
                // name.
                return loader.loadServlet(name, new HttpServletConfig(this, initArgs, name));
            } else {
                return loader.loadServlet(className, new HttpServletConfig(this, initArgs,
                        className));
            }
        } catch (ServletException e) {
            // can't create an instance of the servlet
            e.printStackTrace();
            // A servlet that fails to load yields null and a printed stack trace.
            return null;
        }
    }

    public Servlet getServletEx(String name) {
        return getServlet(name);
    }

    public Enumeration getServlets() {
        return loader.getServlets();
    }

    public Enumeration getServletsEx() {
        return getServlets();
    }

    public Enumeration getServletNames() {
        return loader.getServletNames();
    }

    public Enumeration getServletNamesEx() {
        return getServletNames();
    }

    public void log(String msg) {
        ServiceLogger.logEvent(msg);
    }

    /**
     * Both arguments are ignored.
     */
    public void log(Exception e, String msg) {
        // ignore for now;
    }

    // return base path for this server
    public String getRealPath(String path) {
        // Joins htmlPath and path after turning "/" into the platform separator and dropping one
        // leading separator: htmlPath "/srv/www" and path "/img/a.gif" give "/srv/www/img/a.gif"
        // on Unix. No containment check is made here.
        String html = htmlPath;

        if (!html.endsWith(File.separator))
            html += File.separator;
        path = path.replace('/', File.separatorChar);
        if (path.startsWith(File.separator))
            path = path.substring(1);
        return html + path;
    }

    public String getServerInfo() {
        return name;
    }

    public Object getAttribute(String name) {
        return htAttr.get(name);
    }

    /**
     * Prints the active settings to standard error.
     */
    protected void printSettings() {
        PrintStream err = System.err;
        err.println("JRServer starting with settings:");
        err.println("  port = " + this.port);
        err.println("  max handlers = " + this.maxHandlers);
        err.println("  backlog = " + this.backlog);
        err.println("  timeout = " + this.timeout);
        err.println("  servlet propfile = " + this.servletPropFile);
    }

    /**
     * The listener callbacks below log through ServiceLogger with fixed message ids, using an
     * empty string when msg is null.
     */
    public void serviceStarted(ServiceHandler service, Object msg) {
        ServiceLogger.logEvent(4680035, new Object[] { service.getHostAddr(),
                String.valueOf(service.port), msg != null ? msg : "" }, 4);
    }

    public void serviceStopped(ServiceHandler service, Object msg) {
        ServiceLogger.logEvent(4680036, new Object[] { service.getHostAddr(),
                String.valueOf(service.port), msg != null ? msg : "" }, 4);
    }

    public void serverStarted(HttpServerBase server, Object msg) {
        ServiceLogger.logEvent(4680037, msg != null ? msg : "", 4);
    }

    public void serverStopped(HttpServerBase server, Object msg) {
        ServiceLogger.logEvent(4680038, msg != null ? msg : "", 4);
    }

    /**
     * Only Exception messages are logged; a String such as the "No host address is available."
     * sent by run is not logged by this listener.
     */
    public void fatalError(HttpServerBase server, Object msg) {
        if (msg instanceof Exception) {
            ServiceLogger.logError((Exception) msg);
            ((Exception) msg).printStackTrace(System.err);
        }
    }

    public void error(HttpServerBase server, Object msg) {
        if (msg instanceof Exception) {
            ServiceLogger.logError((Exception) msg);
            ((Exception) msg).printStackTrace(System.err);
        }
    }

    /**
     * Warnings and messages are logged at levels 5 and 6, again only when msg is an Exception.
     */
    public void warning(HttpServerBase server, Object msg) {
        if (msg instanceof Exception) {
            ServiceLogger.logError((Exception) msg, 5);
            ((Exception) msg).printStackTrace(System.err);
        }
    }

    public void message(HttpServerBase server, Object msg) {
        if (msg instanceof Exception) {
            ServiceLogger.logError((Exception) msg, 6);
            ((Exception) msg).printStackTrace(System.err);
        }
    }

    /**
     * Volatile so shutdown's polling thread sees the value set by the run thread in processStop.
     */
    private volatile boolean IsAfterProcessStop = false;
    /**
     * Created lazily by getMimeType from the default table.
     */
    protected MIMETypeTable mimeTypeTable = null;

    /**
     * The extension keeps its dot: "a.html" looks up ".html"; a name starting with its only dot,
     * such as ".profile", has ndx 0 and looks up "".
     */
    public String getMimeType(String fileName) {
        if (fileName == null)
            return null;

        String ext = "";

        int ndx = fileName.lastIndexOf('.');
        if (ndx > 0)
            ext = fileName.substring(ndx);
        if (mimeTypeTable == null)
            mimeTypeTable = MIMETypeTable.getDefaultMIMETypeTable();

        return mimeTypeTable.getMimeType(ext);
    }

    /**
     * Zero or less means shutdown starts no ServerThread.
     */
    protected int shutdownTimeout = 0;
    /**
     * Document root used by getRealPath and getResource; set by subclasses before those are
     * called.
     */
    protected String htmlPath = null;
    private boolean isMonitorServer=false;

    /**
     * Resolves a web path against ServerEnv.htmlPath: "/img/icons" becomes the root plus "img" and
     * "icons" joined by the separator, with empty segments dropped by StringTokenizer. A path not
     * starting with "/", a missing file or one outside the root yields the root itself.
     */
    private String getRealFilePath(String webPath) {
        String realPath = ServerEnv.htmlPath;
        String sep = File.separator;
        if (!webPath.startsWith("/")) {
            return realPath;
        }
        StringTokenizer st = new StringTokenizer(webPath, "/");
        while (st.hasMoreTokens()) {
            if (!realPath.endsWith(sep)) {
                realPath += sep;
            }
            realPath += st.nextToken();
        }
        File temp = new File(realPath);
        if (temp.exists() && (ServerEnv.htmlPath == null || isInsideBase(ServerEnv.htmlPath, temp))) {
            return realPath;
        } else {
            return ServerEnv.htmlPath;
        }
    }

    /**
     * The prefix ends in a separator so that "/srv/www2" does not count as inside "/srv/www"; a
     * path that cannot be made canonical counts as outside.
     */
    private static boolean isInsideBase(String base, File file) {
        try {
            String root = new File(base).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            return target.equals(root) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Lists the direct children of the mapped directory under the requested prefix, marking
     * directories with a trailing "/": for "/img" holding a.gif and sub, the result is
     * "/img/a.gif" and "/img/sub/". A non-directory gives an empty set.
     */
    public Set getResourcePaths(String webPath) {
        String realFilePath, sep, tpath, subWebPath;
        sep = "/";
        subWebPath = webPath;
        if (!subWebPath.endsWith(sep)) {
            subWebPath += sep;
        }
        realFilePath = getRealFilePath(webPath);
        HashSet subWebPaths = new HashSet();
        File[] files;
        File temp = new File(realFilePath);
        files = temp.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                temp = files[i];
                tpath = subWebPath + temp.getName();
                if (temp.isDirectory()) {
                    tpath = tpath + sep;
                }
                subWebPaths.add(tpath);
            }
        }
        return subWebPaths;
    }

    /**
     * Built fresh on each call from servlet properties starting with "context-param.", with names
     * and values trimmed: "context-param.mode=test" maps "mode" to "test".
     */
    public Hashtable getAppInitParameters() {

        Hashtable AppInitParameters = new Hashtable();
        String prefix = "context-param.";
        String name = "";
        String value = "";
        Enumeration propnames = servletProps.propertyNames();
        while (propnames.hasMoreElements()) {
            name = (String) propnames.nextElement();
            if (name.startsWith(prefix)) {
                value = servletProps.getProperty(name).trim();
                name = name.substring(prefix.length()).trim();
                AppInitParameters.put(name, value);
            }
        }
        return AppInitParameters;
    }

    /**
     * Named dispatchers are not supported; always null.
     */
    public RequestDispatcher getNamedDispatcher(String dispatcherName) {
        return null;
    }

    /**
     * Rebuilds the whole parameter table on each call; a null name gives null.
     */
    public String getInitParameter(String paramName) {
        if (paramName == null)
            return null;
        Hashtable AppInitParameters = getAppInitParameters();
        String value = (String) AppInitParameters.get(paramName);
        return value;
    }

    public Enumeration getInitParameterNames() {
        Hashtable AppInitParameters = getAppInitParameters();
        return AppInitParameters.keys();
    }

    /**
     * No display name is configured for this context.
     */
    public String getServletContextName() {
        return null;
    }

    /** The container serves one application, at the root: "". */
    public String getContextPath() {
        return "";
    }

}

/*
 * Configures and runs the servlet container from a server property file. The constructor reads the
 * properties, resolves bind addresses, ports and limits, and then copies process-wide settings
 * from ServerEnv. initLoader publishes the server and admin server as context attributes, creates
 * the servlet loader and starts the auto-started servlets, keeping the JRServlet found among them.
 * HttpServerHandler reads that servlet's JSP path, so initLoader must run before startHandler,
 * which creates one handler per thread in the handlers group. A restart runs on its own thread:
 * the old server is shut down, and a new one is built from the saved properties and takes over the
 * admin and dashboard servers.
 */
package server.servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.Servlet;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.servlets.JRServlet;
import jet.server.util.ServerUtil;
import jet.server.util.SortExProperties;
import jet.util.AsciiProperties;

import server.servlet.ServletLoader;

/**
 * HttpServer implements javax.servlet.ServletContext;
 * 
 * It acts as a servlets container.
 */
public class HttpServer extends HttpServerBase
{
    private JRServlet jrservlet;
    private HttpAdminServer admin;
    private HttpDashboardServer dashboardServer;

    /**
     * Create an HTTP server configured from the server properties.
     * 
     * @param props
     *            command line properties merged into the server properties
     * @param bRestart
     *            whether the server is being restarted
     */
    public HttpServer(ExProperties props, boolean bRestart) throws Exception
    {
        super(props);
        // These defaults are set before loadProperties because it reads httpserver.max.handlers
        // with maxHandlers as the fallback. Afterwards both limits are read again and handlers are
        // capped at connections, so 200 handlers with 150 connections gives 150 handlers.
        maxHandlers = 100;
        maxConnections = 150;
        loadProperties(props, bRestart);
        maxHandlers = serverProps.getProperty("httpserver.max.handlers", 100);
        maxConnections = serverProps.getProperty("httpserver.max.connections", 150);
        if(maxHandlers > maxConnections)
        {
            maxHandlers = maxConnections;
        }
        mimeTypeTable = ServerEnv.getMimeTypeTable();
        shutdownTimeout = ServerEnv.getShutdownTimeout();
        htmlPath = ServerEnv.htmlPath;
        // Both targets are class-wide fields, so the server built last decides these settings for
        // the whole process.
        JRequestDispatcherImpl.useOldForwardMethod = ServerEnv.isUseOldForwardMethod();
        HttpResponse.outputEncoding = ServerEnv.getOutputEncoding();
    }

    public void setAdminServer(HttpAdminServer admin)
    {
        this.admin = admin;
    }

    public HttpAdminServer getAdminServer()
    {
        return this.admin;
    }

    public void setDashboardServer(HttpDashboardServer dashboardServer)
    {
        this.dashboardServer = dashboardServer;
    }

    // lazily loaded from bin/mapping.properties
    private Properties mappings = null;

    /**
     * Loads the table on the first call and caches it. If the file is missing or unreadable, the
     * error is logged and the empty table stays cached, so the file is not read again. Keys that
     * start with "." are matched as path suffixes by HttpServerHandler, and all other keys as path
     * prefixes.
     */
    public Properties getMappings()
    {
        if(mappings == null)
        {
            mappings = new AsciiProperties();
            try
            {
                String fn = ServerEnv.homePath + "bin" + File.separator + "mapping.properties";
                FileInputStream in = new FileInputStream(fn);
                try
                {
                    mappings.load(in);
                }
                finally
                {
                    // Closing in this inner finally releases the file even when load throws.
                    in.close();
                }
            }
            catch (IOException e)
            {
                ServiceLogger.logError(2680075, 2);
                ServiceLogger.logError(e);
            }
        }
        return mappings;
    }

    /**
     * The property file on disk is rewritten only when command-line properties are given. In that
     * case any existing file is loaded, the command-line values are merged over it, and the result
     * is saved. Later reads then come from ServerEnv rather than from cmdProps.
     */
    public void loadProperties(ExProperties cmdProps, boolean bRestart) throws Exception
    {

        // 1. load server properties
        if(cmdProps.size() > 0)
        {
            servPropName = ServerEnv.getServPropName();

            SortExProperties svrProps = new SortExProperties();
            if(new File(servPropName).exists())
            {
                svrProps.load(servPropName);
            }
            svrProps.merge(cmdProps);
            svrProps.save(servPropName, "");
        }

        // A first start runs ServerEnv.check, while a restart runs recheck.
        if(!bRestart)
        {
            ServerEnv.check();
        }
        else
        {
            ServerEnv.recheck();
        }

        servPropName = ServerEnv.getServPropName();
        serverProps = ServerEnv.getServerProps();

        // host
        useAllHosts = serverProps.getProperty("httpserver.host.all", true);
        hostName = serverProps.getProperty("httpserver.host.name");
        if(hostName == null || hostName.trim().length() == 0)
        {
            // A blank host name becomes "*", which, like httpserver.host.all, binds every local
            // address.
            hostName = "*";
        }

        if(useAllHosts || hostName.equals("*"))
        {
            try
            {
                hostAddrs = (InetAddress[])ServerUtil.getAllLocalAddresses().toArray(new InetAddress[0]);
            }
            catch (UnknownHostException e)
            {
                System.err.println("Unknown host address " + e.getMessage());
            }
        }
        else
        {
            // Host names may be separated by spaces, tabs or semicolons. Each name is resolved and
            // duplicate addresses are dropped, so "a;a b" yields two addresses at most. A name
            // that cannot be resolved is reported on stderr and skipped.
            StringTokenizer tokens = new StringTokenizer(hostName, " \t;");
            Vector v = new Vector();
            while(tokens.hasMoreElements())
            {
                String name = tokens.nextToken();
                try
                {
                    InetAddress addr = InetAddress.getByName(name);
                    if(!v.contains(addr))
                    {
                        v.addElement(addr);
                    }
                }
                catch (UnknownHostException e)
                {
                    System.err.println("Unknown host address " + name);
                }

                hostAddrs = new InetAddress[v.size()];
                v.copyInto(hostAddrs);
            }
        }

        // port
        port = serverProps.getProperty("httpserver.port", port);
        // The SSL port falls back to the plain port just read, not to its own earlier value.
        securePort = serverProps.getProperty("httpserver.ssl.port", port);
        adminport = serverProps.getProperty("httpserver.admin.port", adminport);
        backlog = serverProps.getProperty("httpserver.backlog", backlog);
        maxHandlers = serverProps.getProperty("httpserver.max.handlers", maxHandlers);
        timeout = serverProps.getProperty("httpserver.timeout", timeout);
        name = serverProps.getProperty("httpserver.name", name);
        // When unset, this is <reporthome or ".">/bin/servlet.properties.
        servletPropFile = serverProps.getProperty("httpserver.servlet.propfile", System.getProperty("reporthome", ".") 
                + File.separator + "bin" + File.separator + "servlet.properties");

        loadServletProps();

        saveProperties();
    }

    public void initLoader()
    {
        setAttribute(ServerEnv.ID_SERVER, this);
        setAttribute(ServerEnv.ID_ADMINSERVER, admin);
        // the servlets' temporary folder (the JSP engine's work folder), as the servlet API names it
        File tempDir = new File(ServerEnv.temporaryPath);
        // The directory is created before it is published, so servlets receive an existing folder.
        tempDir.mkdirs();
        setAttribute("javax.servlet.context.tempdir", tempDir);
        loader = new ServletLoader(".");

        // Each auto-started servlet is loaded in order. If several are JRServlets, the last one is
        // kept.
        if(autoStartedServlets != null)
        {
            for(int i = 0; i < autoStartedServlets.length; ++i)
            {
                Servlet servlet = getServletEx(autoStartedServlets[i]);
                if(servlet instanceof JRServlet)
                {
                    jrservlet = (JRServlet)servlet;
                }
            }
        }
    }

    protected int getServicePort()
    {
        return port;
    }

    protected int getSecureServicePort()
    {
        return securePort;
    }

    JRServlet getJRServlet()
    {
        return jrservlet;
    }

    protected String getThreadGroupName()
    {
        return "Server Service";
    }

    /**
     * Start the Server Handler
     */
    public void startHandler()
    {
        HttpServerHandler handler = new HttpServerHandler(this);
        // The handler is registered in handlerThreads before its thread starts.
        handlerThreads.addElement(handler);
        (new Thread(handlers, handler)).start();
    }

    public void start()
    {
        super.start();
    }

    public void quit()
    {
        // After closing the logs and releasing the preview lock, this ends the JVM.
        super.quit();
        ServiceLogger.closeAll();
        PreviewServerLocker.newInstance().destory();
        PreviewServerLocker.releaseInstance();
        System.exit(0);
    }

    /**
     * Unlike quit, this also shuts down the dashboard and admin servers, and it leaves the process
     * running.
     */
    public void quitWithoutExit()
    {
        if(dashboardServer != null)
        {
            dashboardServer.shutdown();
        }
        if(admin != null)
        {
            admin.shutdown();
        }
        super.quit();
        ServiceLogger.closeAll();
    }

    /**
     * Static, so the old and new instances share the flag. It is set by needRestart and cleared
     * only after a replacement starts, so it stays true if the restart fails.
     */
    static boolean bRestart = false;

    public void restart()
    {
        shutdown();

        // Empty properties make loadProperties skip rewriting the property file and take the
        // restart path through ServerEnv.recheck.
        ExProperties properties = new ExProperties();
        try
        {
            HttpServer newServer = new HttpServer(properties, true);
            // The admin server is pointed at the replacement, so admin must have been set on this
            // instance.
            admin.setServer(newServer);
            newServer.setAdminServer(admin);
            newServer.setDashboardServer(dashboardServer);
            newServer.start();
            bRestart = false;
        }
        catch (Exception e)
        {
            ServiceLogger.logError(e);
            return;
        }

    }

    public void needRestart()
    {
        bRestart = true;
        // The restart runs on a separate thread, so needRestart returns at once.
        RestartWaiter restartWaiter = new RestartWaiter(this);
        (new Thread(restartWaiter)).start();
    }

    class RestartWaiter implements Runnable
    {
        HttpServer server;

        RestartWaiter(HttpServer server)
        {
            this.server = server;
        }

        public void run()
        {
            server.restart();
        }
    }

    /**
     * Init parameters are taken from the application init parameters.
     */
    public String getInitParameter(String name)
    {
        // Unknown names yield null from the application init parameter table.
        Hashtable AppInitParameters = getAppInitParameters();
        String value = (String)AppInitParameters.get(name);
        return value;
    }

    public Enumeration getInitParameterNames()
    {
        Hashtable AppInitParameters = getAppInitParameters();
        return AppInitParameters.keys();
    }

    public void lockForPreviewServer()
    {
        PreviewServerLocker.newInstance().lock();
    }

}

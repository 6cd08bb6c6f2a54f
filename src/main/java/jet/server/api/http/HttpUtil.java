/*
 * Static facade that lets servlets drive a report server, which is either created and started in
 * this JVM or reached over RMI by the host and port taken from system properties. initEnv must
 * succeed first: it builds the server environment, creates or looks up the server, and fills the
 * shared static fields (server reference, auth scheme, default document, codebase, security flag)
 * that every other method reads. Requests then pass through checkLogin and checkPermission, which
 * delegate to the server's user session manager and authenticator, and are answered by sendFile,
 * sendRemoteFile or processPartialRequest. Most option getters read ServerEnv in local mode and
 * the remote server's web page options in remote mode. shutdownServer clears the init flags, so a
 * later initEnv call builds everything again.
 */
package jet.server.api.http;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarFile;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

import jet.Env;
import jet.JSvrResource;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.ServerEnvBuilder;
import jet.server.api.RemoteFileService;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.admin.cfg.ConfigurationCluster;
import jet.server.api.cluster.ClusterService;
import jet.server.api.cluster.Member;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoRemoteServerException;
import jet.server.api.rmi.RemoteDispatcherFactory;
import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.intf.jrs.RemoteNLSManager;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrrmisvr.JRNLSManager;
import jet.server.jrserver.http.JRHttpRptServer;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.SchdTools;
import jet.server.util.ServerUtil;
import jet.server.util.UploadFileUtil;
import jet.util.HashVector;

import server.servlet.http.HttpResponse;

/**
 * All state lives in static fields, so one server configuration is shared by every caller in the
 * JVM; the private constructor below means the class is never instantiated.
 */
public class HttpUtil extends BaseHttpUtil
{
  /**
   * Becomes true only when the "isConvertedServletPath" property equals "true" in any case; in
   * this class it is only reported in initEnv's closing log event.
   */
  private static boolean needNotConvertSP = false;
  /**
   * Holds the local server, or in remote mode the wrapper returned for remoteHost and
   * remoteRMIPort; it is null before initEnv, after shutdownServer of a local server, or when the
   * remote lookup yields nothing.
   */
  private static HttpRptServer httpRptServer = null;

  /**
   * Standalone flag from ServerEnvBuilder; it switches servlet path handling, the source of the
   * language list, response logging and JSP URI building.
   */
  private static boolean isMyServer = false;

  /**
   * For a cluster admin server this is "Basic" or "Digest"; other nodes store the admin's
   * "jrs.auth_scheme" value as received, and remote mode stores the string form of the remote
   * realm scheme.
   */
  private static String authScheme = null;
  private static String codebase = null;
  private static String defaultDoc = null;
  private static String serverClass = null;
  /**
   * Starts as true and keeps its current value when reading the security option throws.
   */
  private static boolean isSecure = true;
  private static String rptHome = null;
  private static String tempDir = null;
  private static String histDir = null;
  private static String viewerJar = null;
  private static String vDebug = null;
  private static String vError = null;

  private static boolean isStarted = false;
  /**
   * Guards initEnv: while true, repeat calls skip the build; it is set only at the end of a full
   * run and cleared by shutdownServer.
   */
  private static boolean isInitSuccess = false;
  private static String logFile = "JReport.log";
  private static int debugLevel = 0;
  /**
   * Upper bound for open handles in rafs; once rafs holds more than this, the oldest recorded
   * handle is closed before a new one is added.
   */
  private static int maxFiles = 2000;

  /**
   * Open RandomAccessFile handles keyed by canonical path; getRandomAccessFile treats elementAt(0)
   * as the key of the oldest entry when evicting.
   */
  private static HashVector rafs = new HashVector();
  private static HashVector reports = new HashVector();

  /**
   * Both values come from the system properties jrs.remote.host and jrs.remote.rmiport; the port
   * is parsed with Integer.parseInt wherever an RMI object is looked up.
   */
  private static String remoteHost = null;
  private static String remoteRMIPort = null;
  private static RemoteFileService fileService = null;
  private static RemoteNLSManager remoteNLSManager = null;
  /**
   * Filled lazily by detectLanguageSupport and left null while detection fails, so getLanguageList
   * retries on the next call.
   */
  private static List LanguageList = null;
  private HttpUtil()
  {
  }

  /**
   * Synchronized so concurrent first requests cannot build the environment twice. A
   * RuntimeException shuts the server down and is rethrown; any other Throwable is only logged,
   * which leaves isInitSuccess false so the next call starts over.
   */
  public static synchronized void initEnv(Properties props)
  {
    String contextKey = "jreport.context";
    Properties jvmsEnv = System.getProperties();
    Properties servEnv = ServerEnvBuilder.servEnv;
    
    // After a successful init the "jreport.context" key ends up absent from the system properties,
    // and getHttpRptServer re-resolves the remote objects when in remote mode.
    if (isInitSuccess)
    {
      jvmsEnv.put(contextKey, "");
      jvmsEnv.remove(contextKey);
      getHttpRptServer();
      return;
    }
    try
    {
      // IllegalArgumentException is a RuntimeException, so null props take the
      // shutdown-and-rethrow path below.
      if (props == null)
        throw new IllegalArgumentException(" props = null ");
      
      // These three steps must run before the standalone and RMI flags are read, because both
      // flags come from the environment they build.
      ServerEnvBuilder.prepare(props);
      ServerEnvBuilder.build(props);
      ServerEnvBuilder.mergeServerProperties(props);
      
      isMyServer = ServerEnvBuilder.isStandalone();

      isRemoteServer = ServerEnvBuilder.isRMIntegrate();
      if (isRemoteServer)
      {
        remoteHost = jvmsEnv.getProperty("jrs.remote.host");
        remoteRMIPort = jvmsEnv.getProperty("jrs.remote.rmiport");
      }

      String prop_rpthome = "reporthome";
      String installroot = "install.root";
      {
        // Report home lookup order: "reporthome" in the server environment, then the install.root
        // system property, then Env.getReportHome(); a separator is appended so "/opt/jr" becomes
        // "/opt/jr/" and detectLanguageSupport can append "resources" directly.
        String homePath = servEnv.getProperty(prop_rpthome);
        if (homePath == null)
          homePath = System.getProperty(installroot);
        if (homePath == null)
          homePath = Env.getReportHome();
        if (homePath != null)
        {
          ServerEnvBuilder.setReporthome(homePath);
          rptHome = homePath;
          if (!rptHome.endsWith(File.separator))
            rptHome += File.separator;
        }
      }      
      {
        String prop_temp_dir = "temp_dir";
        String prop_temp_dir_new = "jrs.dir.temp";
        // The legacy key wins: a non-blank "temp_dir" is copied, trimmed, into the system property
        // jrs.dir.temp, otherwise tempDir is read from jrs.dir.temp in props; history_dir below
        // follows the same rule.
        tempDir = props.getProperty(prop_temp_dir);
        if (tempDir != null && tempDir.trim().length() > 0)
          System.getProperties().put(prop_temp_dir_new, tempDir.trim());
        else tempDir = props.getProperty(prop_temp_dir_new);
      }
      {
        String prop_hist_dir = "history_dir";
        String prop_hist_dir_new = "jrs.dir.history";
        histDir = props.getProperty(prop_hist_dir);
        if (histDir != null && histDir.trim().length() > 0)
          System.getProperties().put(prop_hist_dir_new, histDir.trim());
        else histDir = props.getProperty(prop_hist_dir_new);
      }

      //init HttpRptServer
      if (!isRemoteServer)
      {
        // A blank or missing class name selects JRHttpRptServer; otherwise the class is created
        // through its no-argument constructor, and a class that is not an HttpRptServer raises
        // ClassCastException, which goes to the rethrow path.
        String prop_server_class = "jrs.server_class";
        serverClass = props.getProperty(prop_server_class);
        if (ServiceLogger.isLoggable(4, 6))
          ServiceLogger.logDebug(6670018, serverClass, 6);
        if ((serverClass == null) || (serverClass.trim().length() == 0))
          httpRptServer = new JRHttpRptServer();
        else
          httpRptServer = (HttpRptServer) Class.forName(serverClass.trim()).newInstance();
        // init must come before the later steps, which call getServerEnv and getClusterService on
        // this server.
        httpRptServer.init(props);
      }
      else
      {
        // In remote mode nothing is started here; the server wrapper and file service are looked
        // up by host and port, and an empty local server property set is created.
        httpRptServer = RemoteReportServerToolkit.getRemoteWrappedRptServer(remoteHost, remoteRMIPort);
        fileService = RemoteReportServerToolkit.getRemoteFileService(remoteHost, remoteRMIPort);
        ServerEnv.initEmptyServerProps();
        try
        {
          // A failure to reach the remote NLS manager is printed and does not stop initialization.
          remoteNLSManager = (RemoteNLSManager)RemoteObjectFactory.getRemoteObject(remoteHost, Integer.parseInt(remoteRMIPort), "nlsManager");
          UserDataToolkit.setNLSManager(new JRNLSManager(remoteNLSManager));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // Returning here leaves isInitSuccess false and skips the closing log event; checkLogin
        // then reports NoRemoteServerException for the same host and port.
        if (httpRptServer == null)
          return;
      }

      if (isRemoteServer)
      {
        authScheme = String.valueOf(httpRptServer.getServerEnv().getWebPageOptions().getActiveRealmScheme());
      }
      else
      {
        // Example of the admin path: auth_scheme " digest " is trimmed and normalized to "Digest";
        // any value other than Basic or Digest becomes "Basic"; with no property, realm scheme 0
        // gives "Basic", any other scheme gives "Digest", and a missing realm gives "Basic".
        boolean isAdmin = ServerEnv.isClusterAdminServer();
        if (isAdmin)
        {
          authScheme = props.getProperty("auth_scheme");
          if (authScheme != null)
          {
            authScheme = authScheme.trim();
            if (authScheme.equalsIgnoreCase("Digest"))
              authScheme = "Digest";
            else if (authScheme.equalsIgnoreCase("Basic"))
              authScheme = "Basic";
            else
            {
              authScheme = "Basic";
              ServiceLogger.logError(2670019, new Object[]{authScheme, "Basic"}, 2);
            } 
          } 
          else
          {
            String activeRealmName = ServerEnv.getActiveRealm();
            Realm realm = Realm.get(activeRealmName);
            if (realm != null)
            {
              authScheme = (realm.getScheme() == 0) ? "Basic" : "Digest";
            } 
            else
            {
              authScheme = "Basic";
              ServiceLogger.logError(2670020, "Basic", 2);
            } 
          }
        }
        else
        {
          // A non-admin cluster node asks the admin member's MemberMonitor over RMI for its common
          // properties; a failing call throws and is caught by the outer handlers.
          ClusterService service = httpRptServer.getClusterService();
          Member member = service.getAdminMember();
          String host = member.getHost();
          String port = member.getPort();
          MemberMonitor monitor = (MemberMonitor)RemoteObjectFactory.getRemoteObject(host, CSUtil.parseInt(port), "MemberMonitor");
          authScheme = (String)monitor.getCommonProps().get("jrs.auth_scheme");
          if (authScheme == null || authScheme.length() == 0)
          {
            authScheme = "Basic";
            ServiceLogger.logError(2670019, new Object[]{authScheme, "Basic"}, 2);
          }
        } 
      }
      // The default document is kept only when it names an existing file that is not a directory,
      // stored as its canonical path; a blank value, a missing file or an IOException leaves it
      // null.
      defaultDoc = props.getProperty("default_doc");
      if (defaultDoc != null)
      {
        if (ServiceLogger.isLoggable(4, 6))
          ServiceLogger.logDebug(6670021, defaultDoc, 6);
        if (defaultDoc.trim().length() != 0)
        {
          try
          {
            File f = new File(defaultDoc);
            if (f.exists() && !f.isDirectory())
            {
              defaultDoc = f.getCanonicalPath();
            }
            else
            {
              ServiceLogger.logDebug(4670022, defaultDoc, 4);
              defaultDoc = null;
            }
          }
          catch (IOException e)
          {
            ServiceLogger.logError(e);
            defaultDoc = null;
          }
        }
        else
          defaultDoc = null;
      }
      if (ServiceLogger.isLoggable(4, 6))
        ServiceLogger.logDebug(6670023, defaultDoc, 6);
      
      // Without a configured codebase the server home path plus "lib" is used; the value is kept,
      // canonicalized, only when it exists and is not a plain file, otherwise it becomes null.
      codebase = props.getProperty("codebase");
      if (codebase == null || codebase.length() == 0)
        codebase = httpRptServer.getServerEnv().getHomePath() + "lib";
      if (ServiceLogger.isLoggable(4, 6))
        ServiceLogger.logDebug(6670024, codebase, 6);
      try
      {
        File f = new File(codebase);
        if (f.exists() && !f.isFile())
          codebase = f.getCanonicalPath();
        else
        {
          ServiceLogger.logError(2670025, codebase, 2);
          codebase = null;
        }
      }
      catch (IOException e)
      {
        ServiceLogger.logError(e);
        ServiceLogger.logError(2670026, codebase, 2);
        codebase = null;
      }
      
      // Any Throwable while reading the option is logged, so isSecure keeps its previous value,
      // true by default.
      try
      {
        if (isRemoteServer)
          isSecure = httpRptServer.getServerEnv().getWebPageOptions().needSecurity();
        else
          isSecure = ServerEnv.needSecurity();
      }
      catch (Throwable t0)
      {
        ServiceLogger.logError(t0);
      }

      String s = props.getProperty("isConvertedServletPath");
      if (s != null && s.equalsIgnoreCase("true"))
        needNotConvertSP = true;
      // Only a local server is started; the flags are set last so any failure above leaves the
      // class uninitialized.
      if (!isRemoteServer)
        httpRptServer.start();
      isStarted = true;
      isInitSuccess = true;
    }
    catch (RuntimeException ee)
    {
      try
      {
        // If shutdown itself fails, the original exception is logged before it is rethrown.
        shutdownServer();
      }
      catch (Throwable e)
      {
        ServiceLogger.logError(ee);
      }
      throw ee;
    }
    catch (Throwable ee)
    {
      ServiceLogger.logError(ee);
    }
    // The realm is read only for the summary log; this part also runs after a logged Throwable,
    // when the server may be null, which lands in the catch below.
    String realm = null;
    try
    {
      realm = httpRptServer.getResourceManager().getRealm();
    }
    catch (Exception e)
    {
      ServiceLogger.logError(e, 3);
    }
    
    if (ServiceLogger.isLoggable(3, 4))
      ServiceLogger.logEvent(4670027, new Object[] { realm, tempDir, histDir, defaultDoc, serverClass, codebase, viewerJar, authScheme, Boolean.valueOf(needNotConvertSP), vError, vDebug, logFile, Boolean.valueOf(isSecure) }, 4);
  }

  public static boolean isRemoteServer()
  {
    return isRemoteServer;
  }

  public static RemoteFileService getRemoteFileService()
  {
    return fileService;
  }

  /**
   * When the system property jrs.remote.dispatcher is set, this makes sure initEnv has run and
   * asks the dispatcher for a file service chosen per request; if the property is unset or the
   * dispatcher throws, the static fileService is returned, which is null in local mode.
   */
  public static RemoteFileService getRemoteFileService(HttpServletRequest request)
  {
    RemoteFileService remoteFileService = null;
    if (System.getProperty("jrs.remote.dispatcher") != null)
    {
      if (!isInitSuccess)
      {
        initEnv(System.getProperties());
      }
      try
      {
        remoteFileService = RemoteDispatcherFactory.getInstance().getDispatchedFileService(request);
        return remoteFileService;
      }
      catch (Exception e)
      {
        ServiceLogger.logError(e);
      }
    }
    return fileService;
  }
  // retuen one of all reposity server, that it is dynamic to be changed. 
  public static HttpRptServer getHttpRptServer(HttpServletRequest request)
  {
    HttpRptServer server = null;
    if (System.getProperty("jrs.remote.dispatcher") != null)
    {
      if (!isInitSuccess)
      {
        initEnv(System.getProperties());
      }
      try
      {
        server = RemoteDispatcherFactory.getInstance().getDispatchedServer(request);
        return server;
      }
      catch (Exception e)
      {
        ServiceLogger.logError(e);
      }
    }
    return getHttpRptServer();
  }
  
  /**
   * In remote mode every call fetches the wrapper and file service again and probes the NLS
   * manager with getAvailableEncoding; a RemoteException drops it, so it is looked up again and
   * re-registered with UserDataToolkit. In local mode the field is returned unchanged.
   */
  public static HttpRptServer getHttpRptServer()
  {
    if (isRemoteServer)
    {
      httpRptServer = RemoteReportServerToolkit.getRemoteWrappedRptServer(remoteHost, remoteRMIPort);
      fileService = RemoteReportServerToolkit.getRemoteFileService(remoteHost, remoteRMIPort);
      try
      {
        if (remoteNLSManager != null)
          remoteNLSManager.getAvailableEncoding();
      }
      catch (RemoteException re)
      {
        remoteNLSManager = null;
      }
      try
      {
        if (remoteNLSManager == null)
        {
          remoteNLSManager = (RemoteNLSManager) RemoteObjectFactory.getRemoteObject(remoteHost, Integer.parseInt(remoteRMIPort), "nlsManager");
          UserDataToolkit.setNLSManager(new JRNLSManager(remoteNLSManager));
        }
      }
      catch (Exception e)
      {
        ServiceLogger.logError(e);
      }
    }
    return httpRptServer;
  }
  
  public static String getAuthScheme()
  {
    return authScheme;
  }
  
  public static String getDefaultDoc()
  {
    return defaultDoc;
  }

  /**
   * These four entry points differ only in whether path info is included and whether an empty
   * result becomes "/" for a following query string.
   */
  public static String getBase(HttpServletRequest req, boolean convertEscapeForServletPath)
  {
    return getBase(req, true, convertEscapeForServletPath, false);
  }

  public static String getBaseNoPath(HttpServletRequest req, boolean convertEscapeForServletPath)
  {
    return getBase(req, false, convertEscapeForServletPath, false);
  }

  public static String getQueryBase(HttpServletRequest req, boolean convertEscapeForServletPath)
  {
    return getBase(req, true, convertEscapeForServletPath, true);
  }

  public static String getQueryBaseNoPath(HttpServletRequest req, boolean convertEscapeForServletPath)
  {
    return getBase(req, false, convertEscapeForServletPath, true);
  }

  private static String getSessionId(HttpServletRequest req)
  {
    HttpSession session = req.getSession(false);
    if (session == null)
      return null;
    return session.getId();
  }

  /**
   * Path info loses a trailing slash and gains a leading one, and the servlet path is given a
   * leading slash and no trailing slash. Example: servlet path "/jrserver" and path info "/a/b/"
   * give "/jrserver/a/b". When a query follows and both parts are blank the result is "/", so
   * "?..." can be appended. With escaping, each part goes through CSUtil.replWithEsc separately.
   */
  private static String getBase(HttpServletRequest req, boolean hasPath, boolean convertEscapeForServletPath, boolean ifQueryFollowed)
  {
    String pi = null;
    if (hasPath)
    {
      pi = req.getPathInfo();
      if (pi != null && pi.endsWith("/"))
        pi = pi.substring(0, pi.length() - 1);
    }
    if (pi == null)
      pi = "";
    else if (pi.length() > 0 && !pi.startsWith("/"))
      pi = "/" + pi;

    // getServletPath may already include the context path, so the result can start with it.
    String sp = getServletPath(req);

    if (sp == null)
    {
      sp = "";
    }
    else
    {
      if (!sp.startsWith("/"))
        sp = "/" + sp;
      if (sp.endsWith("/"))
        sp = sp.substring(0, sp.length() - 1);
    }

    return (ifQueryFollowed && sp.trim().length() == 0 && pi.trim().length() == 0) ? "/" : (convertEscapeForServletPath ? CSUtil.replWithEsc(sp, false) : sp) + (convertEscapeForServletPath ? CSUtil.replWithEsc(pi, false) : pi);
  }

  /**
   * Local mode reads the user ID from the session object, remote mode asks the session manager for
   * the user directly; an empty string is returned when there is no user, never null.
   */
  public static String getUser(HttpServletRequest req)
  {
    String ret = null;

    if (!isRemoteServer)
    {
      UserSession userSession = httpRptServer.getHttpUserSessionManager().getUserSession(req);
      if (userSession != null)
        ret = userSession.getUserID();
    }
    else
    {
      ret = httpRptServer.getHttpUserSessionManager().getUser(req);
    }

    return ret == null ? "" : ret;
  }

  public static boolean isSecure()
  {
    return isSecure;
  }

  /**
   * The restart uses the JVM system properties, not the props passed to initEnv, and leaves
   * isInitSuccess unchanged; failures are logged and rethrown.
   */
  public static void restartServer() throws Throwable
  {
    try
    {
      ServiceLogger.logEvent(4670028, httpRptServer, 4);
      httpRptServer.restart(System.getProperties());
      isStarted = true;
      ServiceLogger.logEvent(4670029, httpRptServer, 4);

    }
    catch (Throwable e)
    {
    	ServiceLogger.logError(e);
      throw e;
    }
  }

  /**
   * The early return for a missing or remote server still runs the finally block, so loggers are
   * closed, the environment builder is released and both flags are cleared in every case, letting
   * initEnv run again.
   */
  public static synchronized void shutdownServer() throws Throwable
  {
    try
    {
      if (httpRptServer == null || isRemoteServer())
        return;
      ServiceLogger.logEvent(4670030, httpRptServer, 4);
      httpRptServer.shutdown();
      httpRptServer = null;      
      // Thread cleanup runs only when the call stack shows a servlet listener under Tomcat
      // shutdown; see isCallByJRServerContextListener.
      if (isCallByJRServerContextListener())
      {
    	  doRemoveNotify();
      }
      ServiceLogger.logEvent(4670031, httpRptServer, 4);
    }
    catch (Throwable e)
    {
    	ServiceLogger.logError(e);
      throw e;
    }
    finally
    {
      ServiceLogger.closeAll();
      ServerEnvBuilder.release();
      isInitSuccess = false;
      isStarted = false;
    }
  }

  /**
   * Set once, from the first request that reaches checkLogin, and never recomputed.
   */
  private static String httpUrl = null;

  public static String getHttpURL()
  {
    return httpUrl;
  }
  
  public static boolean checkLogin(HttpServletRequest req, HttpServletResponse res) throws TooManyUsersException, java.io.IOException, TooManyTimesException, RuntimeException, NoRemoteServerException
  {
    return checkLogin(req, res, false);
  }
  
  public static boolean checkAdminLogin(HttpServletRequest req, HttpServletResponse res) throws TooManyUsersException, java.io.IOException, TooManyTimesException, RuntimeException, NoRemoteServerException
  {
    return checkLogin(req, res, true);
  }
  
  private static boolean checkLogin(HttpServletRequest req, HttpServletResponse res, boolean isAdmin) throws TooManyUsersException, java.io.IOException, TooManyTimesException, RuntimeException, NoRemoteServerException
  {
    if (httpUrl == null)
    {
      String tmp = HttpUtils.getRequestURL(req).substring(0);
      int p = tmp.indexOf(":", "http://".length());
      p = p == -1 ? tmp.indexOf("/", "http://".length()) : p;
      if (p != -1)
      {
        String host = InetAddress.getLocalHost().getHostAddress();
        int lp = tmp.lastIndexOf("/");
        httpUrl = "http://" + host + tmp.substring(p, lp + 1);
      }
    }

    // Called on every login check; after a successful init it costs only the refresh done by
    // getHttpRptServer.
    initEnv(System.getProperties());

    // In the messages, an unset host or port is shown as the text "null".
    if (isRemoteServer && httpRptServer == null)
    {
      String msgHost = (remoteHost == null ? "null" : remoteHost);
      String msgPort = (remoteRMIPort == null ? "null" : remoteRMIPort);
      throw new NoRemoteServerException(670010, new Object[] { msgHost, msgPort }, null);
    }

    // Expired sessions are removed first, so an expired session counts as absent when
    // needInitUserData is computed.
    httpRptServer.getHttpUserSessionManager().removeExpiredUserSessions(req);

    // Only the first value of each parameter is kept, because getParameter is used.
    Properties ht = new Properties();
    Enumeration e = req.getParameterNames();
    while (e.hasMoreElements())
    {
      String key = (String) e.nextElement();
      ht.put(key, req.getParameter(key));
    }

    if (ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670032, httpRptServer, 6);
      ServiceLogger.logDebug(6670033, httpRptServer.getHttpUserSessionManager(), 6);
      ServiceLogger.logDebug(6670034, httpRptServer.getResourceManager(), 6);
    }
    // Computed before the login check, which may create the session; it is true only in secure
    // mode for a request that had no session, so the user's resource aliases are loaded after a
    // fresh login.
    boolean needInitUserData = isSecure() && httpRptServer.getHttpUserSessionManager().getUserSession(req) == null;
    
    //check the user is admin
    if(isAdmin && 
      !httpRptServer.getHttpUserSessionManager().checkAdminLogin(req, res, httpRptServer.getResourceManager().getRealm(), ht))
    {
      httpRptServer.getHttpUserSessionManager().sendUnauthorizedResponse(req, res, authScheme, httpRptServer.getResourceManager().getRealm());
      return false;
    }
    
    if (!httpRptServer.getHttpUserSessionManager().checkLogin(req, res, httpRptServer.getResourceManager().getRealm(), ht))
    {
      httpRptServer.getHttpUserSessionManager().sendUnauthorizedResponse(req, res, authScheme, httpRptServer.getResourceManager().getRealm());
      return false;
    }
    else if (needInitUserData)
    {
      initUserData(req);
    }
    // A failure to refresh the access time is logged and does not fail the login.
    UserSession userSession = httpRptServer.getHttpUserSessionManager().getUserSession(req);
    try
    {
      if (userSession != null)
        httpRptServer.getHttpUserSessionManager().refreshLastAccessTime(userSession.getID());
    }
    catch (Throwable e1)
    {
      ServiceLogger.logError(e1);
    }
 
    return true;
  }

  // Get the aliases of the all resources accessed by the user
  private static void initUserData(HttpServletRequest req)
  {
    UserSession userSession = httpRptServer.getHttpUserSessionManager().getUserSession(req);

    Enumeration allUserSessions = httpRptServer.getHttpUserSessionManager().getAllUserSessions();

    int count = 0;

    if (allUserSessions != null)
    {
      while (allUserSessions.hasMoreElements())
      {
        UserSession theUserSession = (UserSession) allUserSessions.nextElement();
        if (theUserSession.getUserID().equals(userSession.getUserID()))
          count++;
      }
    }

    if (count == 1)
      httpRptServer.getResourceManager().loadUserResAliasToMem(userSession.getUserID());

  }

  // uninitUserData
  public static void logout(HttpServletRequest req)
  {
    if (!isSecure())
      return;
    
    UserSession userSession = httpRptServer.getHttpUserSessionManager().getUserSession(req);
    
    if (userSession == null)
      return;


    String userID = userSession.getUserID();
    getHttpRptServer().getHttpUserSessionManager().logout(req);

    Enumeration allUserSessions = httpRptServer.getHttpUserSessionManager().getAllUserSessions();

    if (allUserSessions != null)
    {
      while (allUserSessions.hasMoreElements())
      {
        UserSession theUserSession = (UserSession) allUserSessions.nextElement();
        if (theUserSession.getUserID().equals(userSession.getUserID()))
        {
          return;
        }
      }
    }

    httpRptServer.getResourceManager().rmUserResAliasFromMem(userID);
  }

  /**
   * Commands refused for requests the session manager marks as an extra channel; the command is
   * trimmed and lowercased before comparison, so every entry must be lowercase.
   */
  private static final String[] limitedActions = new String[]{"jrs.submit_schedule_form",
    "jrs.try_vw", "jrs.web_vw", "jrs.submit_schedule", "jrs.submit_schedule_form_old", "jrs.run_vw", "jrs.run_task"};

  /**
   * Timed-out temporary result owners are removed before each check; the command comes from
   * jrs.cmd and falls back to cmd.
   */
  public static boolean checkPermission(HttpServletRequest req) throws NoPrivilegeException
  {
    httpRptServer.getTempResultOwnerManager().removeOwnersIfTimeout();

    String cmd = req.getParameter("jrs.cmd");
    if (cmd != null)
      cmd = cmd.trim().toLowerCase();
    else
    {
      cmd = req.getParameter("cmd");
      if (cmd != null)
        cmd = cmd.trim().toLowerCase();
    }

    if (cmd != null && httpRptServer.getHttpUserSessionManager().isExtraChannel(req))
    {
      for (int i=0; i < limitedActions.length; i++)
      {
        if (cmd.equals(limitedActions[i]))
          throw new NoPrivilegeException(630008);
      }
    }
    
    // Without jrs.path the folder part of jrs.catalog, then jrs.lc, then jrs.report is used, up to
    // and including the last '/'; for example "/Reports/a.cls" gives "/Reports/", and none of them
    // gives "/".
    String path = req.getParameter("jrs.path");
    if (path == null || path.length() == 0)
    {
      String cat = decodeEsc(req.getParameter("jrs.catalog"));
      if (cat != null && cat.length() > 0 && cat.lastIndexOf("/") != -1)
        path = cat.substring(0, cat.lastIndexOf("/") + 1);
      else
      {
        String lc = decodeEsc(req.getParameter("jrs.lc"));
        if (lc != null && lc.length() > 0 && lc.lastIndexOf("/") != -1)
          path = lc.substring(0, lc.lastIndexOf("/") + 1);
        else
        {
          String rpt = decodeEsc(req.getParameter("jrs.report"));
          if (rpt != null && rpt.length() > 0 && rpt.lastIndexOf("/") != -1)
            path = rpt.substring(0, rpt.lastIndexOf("/") + 1);
          else
            path = "/";
        }
      }
    }
    
    // For the two viewing commands the permission is checked on the whole jrs.report value rather
    // than its folder, and dashboard edit mode switches the checked command to
    // "jrs.edit_dashboard".
    boolean isEditDashboard = false;
    if(cmd != null && (cmd.equalsIgnoreCase("jrs.try_vw") || cmd.equalsIgnoreCase("jrs.web_vw")))
    {
      String rpt = req.getParameter("jrs.report");
      if(rpt != null)
        path = rpt;
      String dashboardMode = req.getParameter("jrd_dashboard_mode");
      if(null != dashboardMode && dashboardMode.equals("edit"))
        isEditDashboard = true;
    }
    
    // Only a path without any '/' is decoded here; folder paths derived above were decoded
    // already.
    if (path.indexOf("/") == -1)
      path = decodeEsc(path);
    // -1 is the default when jrs.version_number is missing and selects the unversioned permission
    // check below.
    int verNumber = CSUtil.parseInt(req.getParameter("jrs.version_number"), -1);
    if (ServiceLogger.isLoggable(3, 6))
      ServiceLogger.logEvent(6670035, new Object[] { cmd, path, new Integer(verNumber) }, 6);
 
    UserSession userSession =httpRptServer.getHttpUserSessionManager().getUserSession(req);
    try
    {
      if (userSession != null)
        httpRptServer.getHttpUserSessionManager().refreshLastAccessTime(userSession.getID());
    }
    catch (Throwable e)
    {
      ServiceLogger.logError(e);
    }
    if (ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670036, httpRptServer, 6);
      ServiceLogger.logDebug(6670037, httpRptServer.getHttpUserSessionManager(), 6);
      ServiceLogger.logDebug(6670038, httpRptServer.getHttpUserSessionManager().getAuthenticator(), 6);
      ServiceLogger.logDebug(6670039, userSession, 6);
    }

    // Paths under the user folder root are confined to the caller's own folder: for user "bob",
    // "/USERFOLDERPATH/alice/r.cls" becomes "/USERFOLDERPATH/bob"; without a session the user is
    // "".
    String user = ((userSession != null) ? userSession.getUserID() : "");
    if (path.startsWith("/USERFOLDERPATH") && !(path.startsWith("/USERFOLDERPATH" + "/" + user)))
      path = "/USERFOLDERPATH" + "/" + user;
    // No session means no permission; the checked command is the edit-dashboard command, else the
    // request command, else the HTTP method such as "GET".
    if ( (userSession != null) &&
        checkPermission(userSession.getRealm(), user, path, verNumber, isEditDashboard ? "jrs.edit_dashboard" : cmd == null ? req.getMethod() : cmd))
      return true;

    return false;
  }

  private static boolean checkPermission(String realm, String user, String path, int verNumber, String cmd)
  {
    if (verNumber == -1)
      return httpRptServer.getHttpUserSessionManager().getAuthenticator().isPermissionOk(realm, user, path, cmd);
    return httpRptServer.getHttpUserSessionManager().getAuthenticator().isPermissionOk(realm, user, path, verNumber, cmd);
  }

  /**
   * A zero-length file is only logged and still sent, since the directory and readability checks
   * sit in the same else-if chain.
   */
  public static void sendFile(HttpServletRequest req, HttpServletResponse res, File file) throws java.io.IOException
  {
    if (!file.exists())
      throw new java.io.IOException(JSvrResource.getMessage("SLT_ERR_71", file.getName()));
    if (file.length() <= 0)
      ServiceLogger.logDebug(4670126, file.getName(), 4);
    else if (file.isDirectory())
      throw new java.io.IOException(JSvrResource.getMessage("SLT_ERR_72", file.getName()));
    else if (!file.canRead())
      throw new java.io.IOException(JSvrResource.getMessage("SLT_ERR_73", file.getName()));

    //MIME type
    String fileName = file.getName();
    // The extension keeps its dot, so "r.pdf" looks up ".pdf"; a name like ".profile" has its dot
    // at index 0 and gets no extension, and an unknown type falls back to
    // application/octet-stream.
    String ext = "";
    int ndx = fileName.lastIndexOf('.');
    if (ndx > 0)
      ext = fileName.substring(ndx);

    String mime = httpRptServer.getResourceManager().getMIMEType(ext);
    if (mime == null || mime.trim().length() == 0)
      mime = "application/octet-stream";

    // When the request's conditional headers show the file unchanged, no body is written and the
    // access log records " 304".
    boolean notModified = ServerUtil.isFileNotModified(file, req, res);

    if (!notModified)
    {
      res.setStatus(HttpServletResponse.SC_OK);
      res.setContentType(mime);
      // The length is cast to int; the file is copied in 64 KiB blocks, and a failure while
      // copying is logged while both streams are still closed.
      res.setContentLength((int) file.length());

      java.io.FileInputStream in = new java.io.FileInputStream(file);
      byte[] buff = new byte[65536];

      java.io.OutputStream out = res.getOutputStream();
      try
      {
        int len = in.read(buff);
        while (len >= 0)
        {
          if (len > 0)
            out.write(buff, 0, len);
          len = in.read(buff);
        }
      }
      catch (Throwable t)
      {
        ServiceLogger.logError(t);
      }
      in.close();
      out.flush();
      out.close();
    }
    if (ServiceLogger.isLoggable(0, 5))
    {
      HttpSession ssn = req.getSession(false);
      String id = ssn == null ? null : ssn.getId();
      ServiceLogger.logAccessSuccessEvent(httpRptServer.getResourceManager().getRealm(), getUser(req), id, 5670100, new Object[] { file.getCanonicalPath(), (notModified ? " 304" : " 200") }, 5);
    }
  }

  /**
   * Unlike sendFile, a missing or empty remote file is rejected with the same not-found message;
   * the stream returned by the remote file service is cast to FileInputStream.
   */
  public static void sendRemoteFile(HttpServletRequest req, HttpServletResponse res, String filename) throws java.io.IOException
  {
    if (!getRemoteFileService().exists(filename) || getRemoteFileService().length(filename) <= 0)
      throw new java.io.IOException(JSvrResource.getMessage("SLT_ERR_71", filename));

    //MIME type
    String ext = "";
    int ndx = filename.lastIndexOf('.');
    if (ndx > 0)
      ext = filename.substring(ndx);

    String mime = httpRptServer.getResourceManager().getMIMEType(ext);
    if (mime == null || mime.trim().length() == 0)
      mime = "application/octet-stream";

    res.setStatus(HttpServletResponse.SC_OK);
    res.setContentType(mime);
    res.setContentLength((int) getRemoteFileService().length(filename));
    java.io.FileInputStream in = (java.io.FileInputStream) getRemoteFileService().readFile(filename);
    byte[] buff = new byte[65536];

    java.io.OutputStream out = res.getOutputStream();

    try
    {
      int len = in.read(buff);
      while (len >= 0)
      {
        if (len > 0)
          out.write(buff, 0, len);
        len = in.read(buff);
      }
    }
    catch (Throwable t)
    {
    	ServiceLogger.logError(t);
    }
    in.close();
    out.flush();
    out.close();
    if (ServiceLogger.isLoggable(0, 5))
    {
      HttpSession ssn = req.getSession(false);
      String id = ssn == null ? null : ssn.getId();
      ServiceLogger.logAccessSuccessEvent("", getUser(req), id, 5670100, new Object[] { filename, " 304" }, 5);
    }
  }

  /**
   * Drops anything from the first '?' on, if the request URI contains one.
   */
  private static String getURI(HttpServletRequest req)
  {
    String ret = req.getRequestURI();
    if (ret.indexOf("?") != -1)
      ret = ret.substring(0, ret.indexOf("?"));
    return ret;
  }

  /**
   * Standalone servers get the container's servlet path as is. Otherwise the normalized servlet
   * path is searched case-insensitively in the request URI: for URI "/jr/jrserver/a" and
   * "/jrserver" it is found at index 3, and the result "/jr/jrserver" includes the context path.
   * At index 0 or 1, or when not found, the context path is prefixed unless already present.
   */
  public static String getServletPath(HttpServletRequest req)
  {
    String sp = req.getServletPath();
    if (isMyServer)return sp;
    if (sp == null)
    {
      sp = "";
    }
    else
    {
      if (!sp.startsWith("/"))
        sp = "/" + sp;
      if (sp.endsWith("/"))
        sp = sp.substring(0, sp.length() - 1);
    }

    String uri = req.getRequestURI();

    if (uri == null || uri.length() <= 0)
    {
      return sp;
    }
    if (!uri.startsWith("/"))
      uri = "/" + uri;
    if (uri.endsWith("/"))
      uri = uri.substring(0, uri.length() - 1);

    if (uri.length() > 0 && sp.length() > 0)
    {
      int ndx = uri.toLowerCase().indexOf(sp.toLowerCase());
      if (ndx > 1)
      {
        sp = uri.substring(0, ndx + sp.length());
      }
      else	// if user call servlet with mapped path
      {
        String contextPath = req.getContextPath();
        if (!sp.startsWith(contextPath))
          sp = contextPath + sp;
      }
    }
    return sp;
  }

  /**
   * This and the following option getters read ServerEnv locally and the remote web page options
   * in remote mode, where they need a non-null httpRptServer.
   */
  public static long getReportWaitTimeouts()
  {
    if (!isRemoteServer)
      return ServerEnv.getReportWaitTimeouts();
    else
      return httpRptServer.getServerEnv().getWebPageOptions().getReportWaitTimeouts();
  }

  public static boolean isPublishTempToVersion()
  {
    if (!isRemoteServer)
      return ServerEnv.isPublishTempToVersion();
    else
      return httpRptServer.getServerEnv().getWebPageOptions().isPublishTempToVersion();
  }

  public static boolean isPublishTempToVersion(String filename)
  {
    if (!isRemoteServer)
      return ServerEnv.isPublishTempToVersion(filename);
    else
      return httpRptServer.getServerEnv().getWebPageOptions().isPublishTempToVersion(filename);
  }

  public static boolean isEnableDynamicResource()
  {
    if (!isRemoteServer)
    {
      return ServerEnv.isEnableDynamicResource();
    }
    else
    {
      return httpRptServer.getServerEnv().getWebPageOptions().isEnableDynamicResource();
    }
  }

  public static boolean isEnableTaskDuration()
  {
    if (!isRemoteServer)
    {
      return ServerEnv.isEnableTaskDuration();
    }
    else
    {
      return httpRptServer.getServerEnv().getWebPageOptions().isEnableTaskDuration();
    }
  }

  public static void copyFilesByPrefix(String srcDir, String srcPrefix, String destDir, String destPrefix) throws Exception
  {

    SchdTools.copyFilesByPrefix(srcDir, srcPrefix, destDir, destPrefix);
  }

  /**
   * Returns a handle found in reports, or opens the file read-only and records it in rafs, closing
   * and removing the oldest recorded handle first when rafs holds more than maxFiles.
   */
  private static RandomAccessFile getRandomAccessFile(String path) throws IOException
  {
    RandomAccessFile raf = null;
    raf = (RandomAccessFile) reports.get(path);
    if (raf == null)
    {
      raf = new RandomAccessFile(path, "r");

      if (rafs.size() > maxFiles)
      {
        RandomAccessFile outdated = (RandomAccessFile) rafs.get(rafs.elementAt(0));
        rafs.remove(rafs.elementAt(0));
        outdated.close();
      }
      rafs.put(path, raf);
    }
    return raf;
  }

  /**
   * Serves one byte range from the Range header. Example: "bytes=100-199" gives start 100 and end
   * 199; "bytes=500-" reads to the end of the file; "bytes=-500" is read as start 0, not as a
   * suffix. A list like "bytes=0-9,20-29" fails because "9,20-29" is not a number.
   */
  public static void processPartialRequest(HttpServletRequest req, HttpServletResponse res, File file, Hashtable ht) throws Exception
  {
    RandomAccessFile raf = null;
    String param = req.getHeader("Range");

    // A missing file is answered with status 500 through sendMessage, and a request without Range
    // gets the whole file through sendFile.
    if (!file.exists())
    {
      sendMessage(req, res, 500, JSvrResource.getMessage("SLT_ERR_35", file.getCanonicalPath()));
      return;
    }

    if (param == null)
    {
      sendFile(req, res, file);
      return;
    }

    if (param.indexOf("bytes") < 0)
      throw new java.net.ProtocolException(JSvrResource.getMessage("SLT_ERR_36"));
    int idx = param.indexOf('=');
    if (idx < 0)
      throw new java.net.ProtocolException(JSvrResource.getMessage("SLT_ERR_36"));
    param = param.substring(idx + 1, param.length());
    idx = param.indexOf('-');
    if (idx < 0)
      throw new java.net.ProtocolException(JSvrResource.getMessage("SLT_ERR_36"));

    int startpos = -1;
    String sub = param.substring(0, idx).trim();
    if (sub.length() == 0)
      startpos = 0;
    else
    {
      try
      {
        startpos = Integer.parseInt(sub);
      }
      catch (Throwable e)
      {
        throw new java.net.ProtocolException(JSvrResource.getMessage("SLT_ERR_36"));
      }
    }

    int endpos = -1;
    sub = param.substring(idx + 1, param.length()).trim();
    if (sub.length() == 0)
      endpos = -1;
    else
    {
      try
      {
        endpos = Integer.parseInt(sub);
      }
      catch (Throwable e)
      {
        throw new java.net.ProtocolException(JSvrResource.getMessage("SLT_ERR_36"));
      }
    }

    // The start must fall inside the file and the end must not precede it; an end past the file is
    // clipped by actLen below.
    if (startpos < 0 || startpos >= file.length() || (endpos != -1 && endpos < startpos))
      throw new java.net.ProtocolException(JSvrResource.getMessage("SLT_ERR_36"));

    try
    {
      raf = getRandomAccessFile(file.getCanonicalPath());

      if (endpos == -1)
      {
        endpos = (int) raf.length();
      }

      // Example: a 1000-byte file with "bytes=900-1999" gives min(1100, 100), so 100 bytes are
      // read from offset 900.
      int actLen = Math.min(endpos - startpos + 1, (int) raf.length() - startpos);
      byte[] bytes = new byte[actLen];
      raf.seek(startpos);

      int getLen = raf.read(bytes, 0, actLen);
      if (ServiceLogger.isLoggable(0, 5))
      {
        ServiceLogger.logAccessSuccessEvent(httpRptServer.getResourceManager().getRealm(), getUser(req), getSessionId(req), 5670101, new Object[] { file.getCanonicalPath(), String.valueOf(startpos), String.valueOf(getLen), String.valueOf(raf.length()) }, 5);
      }
      responsePartialData(req, res, bytes, startpos, getLen, (int) raf.length(), "application/octet-stream", "chunked", true);
    }
    catch (IOException e)
    {
    	ServiceLogger.logError(e);
    }
    // The handle is removed from rafs and closed after every response, so each range request
    // reopens the file; IOExceptions are only logged, while ProtocolExceptions thrown above reach
    // the caller.
    if (raf != null)
    {
      rafs.remove(file.getCanonicalPath());
      raf.close();
    }
  }

  /**
   * Sends status 206 with a Content-Range of start, last byte and total; start 100, length 100 and
   * a 1000-byte file give "bytes 100-199/1000".
   */
  private static void responsePartialData(HttpServletRequest req, HttpServletResponse res, byte[] content, int startpos, int partlen, int filelen, String media_type, String transfer_encoding, boolean hasContent) throws Exception
  {
    res.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
    res.setHeader("Content-Range", "bytes " + startpos + "-" + (startpos + partlen - 1) + "/" + filelen);
    res.setContentType(media_type);
    res.setContentLength(partlen);

    res.getOutputStream().write(content, 0, partlen);
  }

  /**
   * Path info is decoded before the ".jsp" suffix test; without path info the raw request URI is
   * tested instead.
   */
  private static boolean isFromJSP(HttpServletRequest req)
  {
    String pi = req.getPathInfo();
    if (pi != null)
    {
      pi = decodeEsc(pi);
      return pi.toLowerCase().endsWith(".jsp");
    }

    String uri = req.getRequestURI();
    if (uri != null)
    {
      return uri.toLowerCase().endsWith(".jsp");
    }
    return false;
  }

  /**
   * Reads the server's web page options in both modes; any failure is logged and yields false.
   */
  public static boolean isShowNameWithPostfix() {
	  boolean isShowPostfix = false;
	  try
	  {
		  isShowPostfix = httpRptServer.getServerEnv().getWebPageOptions().isShowNameWithPostfix();
	  }
	  catch (Throwable t0)
	  {
		  ServiceLogger.logError(t0);
	  }
	  return isShowPostfix;
  }
  
  /**
   * The local value comes first; the remote options are used only in remote mode when the local
   * value is blank.
   */
  public static String getJSPWebAppName(String propname)
  {
    String ret = ServerEnv.getJSPWebAppName(propname);
    if(isRemoteServer && (ret == null || ret.trim().length() == 0))
    {
      return httpRptServer.getServerEnv().getWebPageOptions().getJSPWebAppName(propname);
    }
    return ret;
  }

  public static boolean useRelativeWebAppUrl()
  {
    if(isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().useRelativeWebAppUrl();
    }

    return ServerEnv.useRelativeAppUrl();
  }

  /**
   * In relative mode the leading segments shared by the current folder and the target are dropped,
   * then one "../" is emitted per '/' left in the current folder. Example: URI
   * "/jr/app1/index.jsp" and appName "jr/app2" give folder "/jr/app1" and target "/jr/app2"; "/jr"
   * is shared, leaving "/app1" and "/app2", so the result is "../app2".
   */
  public static String getWebAppUrl(HttpServletRequest req, String appName)
  {
    String ret = "";
    if(useRelativeWebAppUrl())
    {
      String curPath = getURI(req);
      curPath = curPath.substring(0, curPath.lastIndexOf("/"));
      String tarPath = appName;
      if(!tarPath.startsWith("/"))
        tarPath = "/" + tarPath;
      
      tarPath = removeRedundantSlash(tarPath);
      curPath = removeRedundantSlash(curPath);
      
      for(int slashPos;;)
      {
        slashPos = tarPath.indexOf("/", 1);
        if(slashPos == -1)
          break;
        String priorPath = tarPath.substring(0, slashPos);
        if(curPath.startsWith(priorPath))
        {
          curPath = curPath.substring(slashPos);
          tarPath = tarPath.substring(slashPos);
        }
        else
          break;
      }
      int slashPos = 0;
      // A current folder of "/" counts as the root, so no "../" is produced for it.
      if(curPath.equals("/"))
        curPath = "";
      while((slashPos = curPath.indexOf("/", slashPos)) != -1)
      {
        ret += "../";
        slashPos++;
      }
      ret += tarPath.substring(1);
    }
    
    else
    {
      // In absolute mode the app name is only given a leading slash.
      ret = appName;
      if(!ret.startsWith("/"))
        ret = "/" + ret;
    }

    return ret;
  }
  
  /**
   * Rebuilds the path from its non-empty segments, so "//a///b/" becomes "/a/b" and "/" becomes
   * "".
   */
  private static String removeRedundantSlash(String path)
  {
    StringTokenizer tokenizer = new StringTokenizer(path, "/");
    StringBuffer sb = new StringBuffer();
    while(tokenizer.hasMoreTokens())
    {
      sb.append("/").append(tokenizer.nextToken());
    }
    return sb.toString();
  }
  /**
   * Standalone servers list the subdirectories of rptHome/resources/server/languages/; otherwise
   * the archive holding resources/jrnlslocator.txt is scanned for entries ending in
   * "/properties/", taking the segment before it. In both cases '-' becomes '_', so "zh-TW" is
   * listed as "zh_TW", and a missing source raises IOException.
   */
  private static void detectLanguageSupport() throws Exception
  {
	List list=new ArrayList();
	String path=null;
	if (isMyServer)
	{
		path=rptHome+"resources"+File.separator+"server"+File.separator+"languages"+File.separator;
		java.io.File file =new java.io.File(path);
		if(!file.exists())
			throw new IOException("Can not found language resource, Path:"+path);
		File[] dir=file.listFiles();
		for(int i = 0;i<dir.length;i++){
			File f=dir[i];
			if(f.isDirectory()){
				String s=f.getName();
				list.add(s.replace('-', '_'));
			}
		}
	}else
	{
		String resource="resources/jrnlslocator.txt";
		path = ServerUtil.getZipFilePath(resource);
		if(path==null)
			throw new IOException("Can not found language resource, Path:"+path);
		JarFile jar = new JarFile(path);
		try
		{
		Enumeration entry = jar.entries();
		while(entry.hasMoreElements())
		{
			String temp = entry.nextElement().toString();
			if(temp!=null&&temp.endsWith("/properties/")){
				String s=temp.substring(0,temp.indexOf("/properties/"));
				s=s.substring(s.lastIndexOf("/")+1);
				list.add(s.replace('-','_'));
			}
		}		
		}
		finally
		{
			jar.close();
		}
	}
	// The list is published only after a complete scan, so a failure leaves LanguageList null.
	LanguageList=list;
  }
  /**
   * Can return null when detection fails; the exception is printed and detection runs again on the
   * next call.
   */
  public static List getLanguageList()
  {
  	if(LanguageList==null)
  	{
  		try
  		{
  			detectLanguageSupport();
  		}catch(Exception ex)
  		{
  			ex.printStackTrace();
  		}
  	}
  	return LanguageList;
  }
  public static boolean isPipeline()
  {
    if(isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().isPipeline();
    }

    return ServerEnv.isPipeline();
  }
  public static boolean isShowVersionParamContents() {
	  if(isRemoteServer)
	  {
	    return httpRptServer.getServerEnv().getWebPageOptions().isShowVersionParamContents();
	  }
	  
	  return ServerEnv.isShowVersionParamContents();
  }
  /**
   * Inserts commas every three digits from the right: 1234567 has length 7, so commas go in at 4
   * and then 1, giving "1,234,567".
   */
  private static String longToString( long l ){
	    StringBuffer sb = new StringBuffer( "" + l );
	    int length = sb.length();
	    if( length > 3 ){
	        for( int i = length - 3; i > 0; i -=3 ){
	            sb.insert(i, ",");
	        }
	    }
	    return sb.toString();
  }
  public static String getProductVersionInfo()
  {
	    // The four non-breaking spaces indent the text in the HTML page that shows it.
	    String sp = "&nbsp;&nbsp;&nbsp;&nbsp;";
	    String ver = sp + "Version " + ReportEnv.getVerWithoutProducteInfo();
	    return ver;
  }
  
  public static String getProductLicense()
  {
	    String showMsg = "&nbsp;&nbsp;&nbsp;&nbsp;" + ReportEnv.getProductLicense("<br>" + "&nbsp;&nbsp;&nbsp;&nbsp;");
	    return showMsg;
  }
  
  /**
   * Produces HTML: total and free heap in comma-grouped bytes, a line break, then the count of
   * active threads.
   */
  public static String getProductSystemInfo()
  {
	    String sp = "&nbsp;&nbsp;&nbsp;&nbsp;";
	    String ln = "<br>";
	    String info= "";
	    Runtime rt = Runtime.getRuntime();
	    info += sp + "Total memory available for objects: " + longToString( rt.totalMemory() ) + " bytes (" + longToString( rt.freeMemory() ) + " bytes free)" + System.getProperty("line.separator") + ln;
	    info += sp + "Active threads count: " + Thread.activeCount();
	    return info;
  }
  public static String getAdhocServletPath()
  {
    if(isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().getAdhocServletPath();
    }

    return ServerEnv.getAdhocServletPath();
  }
  public static String getAdhocJspPath()
  {
    if(isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().getAdhocJspPath();
    }

    return ServerEnv.getAdhocJspPath();
  }
  public static String getJRServletPath()
  {
    if(isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().getJRServletPath();
    }
    return ServerEnv.getJRServletPath();
  }
  public static boolean isEnableMonitorLink()
  {
	    if(isRemoteServer)
	    {
	      return httpRptServer.getServerEnv().getWebPageOptions().isEnableMonitorLink();
	    }
	    return ServerEnv.isEnableMonitorLink();
  }
  /**
   * Lists each system property as an indented HTML line, skipping keys that contain ".separator"
   * such as line.separator and file.separator.
   */
  public static String getProductSystemProp()
  {
	    String sp = "&nbsp;&nbsp;&nbsp;&nbsp;";
	    String ln = "<br>";
	    String info= "";
	    Properties props = System.getProperties();
	    Enumeration e = props.keys();
	    while(e.hasMoreElements())
	    {
	    	String key = (String)e.nextElement();
	    	if(key.indexOf(".separator")<0)
	    		info += sp+key+": "+(String) props.get(key)+ln;
	    }
	    return info;
  }
  /**
   * Locally, ad hoc is on when ServerEnv reports more than zero ad hoc users.
   */
  public static boolean getAdHoc ()
  {
    if(isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().getAdHoc();
    }
    
    if (ServerEnv.getAdHocUser() > 0)
      return true;
    return false;

  }

  /**
   * Starts with "requestClass@hash->responseClass@hash"; HTTP requests add method, URI, protocol
   * and one tab-indented line per header with the Authorization value masked. On a standalone
   * server the response is assumed to be HttpResponse, and logging is switched on so
   * getLogInfoAfterService can read what was written.
   */
  public static String getLogInfoBeforeService(ServletRequest _req, ServletResponse _res){
	  StringBuffer sb = new StringBuffer( _req.getClass().getName() + "@"+Integer.toHexString(_req.hashCode()) + "->" + _res.getClass().getName()+"@"+Integer.toHexString(_res.hashCode()));
	  if (!(_req instanceof HttpServletRequest))
	    return sb.append(" "+_req.getProtocol()).toString();

	  HttpServletRequest req = (HttpServletRequest)_req;
		sb.append(CSUtil.LINE+"\t"+req.getMethod()+" "+req.getRequestURI()+" "+req.getProtocol());
		Enumeration e = req.getHeaderNames();
		if(e!=null)
			while(e.hasMoreElements()){
				String name = (String)e.nextElement();
				if(name.equalsIgnoreCase("Authorization")){
					sb.append(CSUtil.LINE+"\t" + name+":" + "(username and password)");
				}else
					sb.append(CSUtil.LINE+"\t"+name+":"+req.getHeader(name));
			}
		if (isMyServer){
			sb.append(CSUtil.LINE +"\t" + "(Content length:"+req.getContentLength()+")");
			((HttpResponse) _res).setLogging(true);
		}
		return sb.toString();
  }
  
  /**
   * On a standalone server the response is finished and its captured output is read back line by
   * line, so only the status line and headers are logged and the body is replaced by a marker.
   */
  public static String getLogInfoAfterService(ServletRequest _req, ServletResponse _res){
	  StringBuffer sb = new StringBuffer( _req.getClass().getName() + "@"+Integer.toHexString(_req.hashCode()) + "->" + _res.getClass().getName()+"@"+Integer.toHexString(_res.hashCode()));
	  if (!(_res instanceof HttpServletResponse))
	    return sb.append(_res.toString()).toString();

	  if (isMyServer) {
		  try {
			HttpResponse res = (HttpResponse) _res;
			res.finish();
			byte[] data = (byte[])res.getLog();
			// ISO-8859-1 maps each byte to one character, so captured header bytes are read back
			// without decoding errors.
			BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "ISO-8859-1"));
			String line;
			while ((line=in.readLine()) != null) {
				sb.append(CSUtil.LINE + "\t" + line);
				//an empty line ends the headers; the contents follow
				if (line.length()==0){
					sb.append(CSUtil.LINE + "\t" + "(Contents...)");
					break;
				}
			}
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	  }
	  return sb.toString();
  }
  /**
   * The three upload methods only delegate to UploadFileUtil with the caller's temporary
   * directory.
   */
  public static Properties uploadSkinFile(HttpServletRequest req, String tempDir) throws IOException
  {
    return UploadFileUtil.uploadSkinFile(req, tempDir);
  }
  
  public static Properties getUploadFileProperties(HttpServletRequest req, String tempDir) throws IOException
  {
    return UploadFileUtil.getUploadFileProperties(req, tempDir);
  }
  public static Properties getUploadFileProperties(HttpServletRequest req, String tempDir, boolean isZip) throws IOException
  {
	    return UploadFileUtil.getUploadFileProperties(req, tempDir, isZip);
  }

  public static boolean isStandaloneServer()
  {
    return isMyServer;
  }
  /**
   * Runs once per servlet context, marked by the "jreport_servlet_paths_updated" attribute;
   * standalone servers skip it.
   */
  public static void updateServletPaths(ServletContext context, HttpServletRequest request)
  {
    if (!isMyServer && context.getAttribute("jreport_servlet_paths_updated") == null)
    {
      ServerEnv.updateServletPaths(request);
      context.setAttribute("jreport_servlet_paths_updated", "true");
    }
  }
  
  private static void doRemoveNotify()
  {
    ServiceLogger.logDebug(4670040, 4);
    killAWTEventThread();
    ServiceLogger.logDebug(4670041, 4);
  }
  
  /**
   * Walks every live thread: threads with the listed AWT, Java2D, RMI reaper or timer names, or
   * whose name contains "ExecutorPool", are interrupted and stopped; any other thread is stopped
   * when a frame of its stack mentions one of the listed server classes. A failure on one thread
   * is logged and the walk goes on.
   */
  private static void killAWTEventThread()
  {
    ServiceLogger.logDebug(4670042, 4);

    Map<Thread, StackTraceElement[]> activeThreads = Thread.getAllStackTraces();

    for (Thread thread : activeThreads.keySet())
    {
      try
      {
        String name = thread.getName();

        if (name.equalsIgnoreCase("AWT-EventQueue-0") || name.equalsIgnoreCase("AWT-Shutdown") || name.indexOf("ExecutorPool") >= 0 || name.equalsIgnoreCase("Java2D Disposer") || name.equalsIgnoreCase("AWT-Windows") || name.equalsIgnoreCase("ObjectManagerImplTimer") || name.equalsIgnoreCase("RMI Reaper"))
        {
          ServiceLogger.logDebug(4670043, name, 4);
          thread.interrupt();
          thread.stop();
          ServiceLogger.logDebug(4670044, name, 4);
        }
        else
        {
          StackTraceElement[] thread_content = activeThreads.get(thread);
          for (int j = 0; j < thread_content.length; j++)
          {
             if(thread_content[j].toString().indexOf("jet.server.jrc.TaskStatisticRecorder") > -1
                     ||thread_content[j].toString().indexOf("jet.server.jrc.track.Tracker") > -1
                     || thread_content[j].toString().indexOf("jet.dataservice.impl.QueryKeyManager") > -1
                     || thread_content[j].toString().indexOf("server.servlet.http.HttpDateUpdater") > -1)
             {
              ServiceLogger.logDebug(4670043, name, 4);
              thread.interrupt();
              thread.stop();
              ServiceLogger.logDebug(4670044, name, 4);
            }
          }
        }
      }
      catch (Throwable t)
      {
        ServiceLogger.logError(t);
      }
    }
  }
  /**
   * Captures the current call stack by throwing and catching an exception and printing it to a
   * string; true only when the stack contains "jet.server.servlets." together with either the
   * Tomcat bootstrap or the StandardContext.stop frame.
   */
  private static boolean isCallByJRServerContextListener()
  {
    String strContextListener = "jet.server.servlets.";
    String strTomcatShutdown = "org.apache.catalina.startup.Bootstrap";
    String strTomcatShutdown1 = "org.apache.catalina.core.StandardContext.stop";
    
    try
    {
      throw new Exception();
    }
    catch (Exception e)
    {
      String emsg = new String();
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      emsg = sw.toString();
      if (emsg.indexOf(strContextListener) >= 0 && (emsg.indexOf(strTomcatShutdown) >= 0 || emsg.indexOf(strTomcatShutdown1) >= 0))
      {   
        ServiceLogger.logDebug(4670045, 4);
        return true;
      }
      else
      {
        ServiceLogger.logDebug(4670046, 4);
        return false;
      }
    }
  }
   /**
    * The shared realm directory from the cluster configuration wins; a blank value falls back to
    * the server home plus "realm", and a trailing separator is ensured.
    */
   public static String getRealmDir()
   {
       ConfigurationCluster conCluster = httpRptServer.getAdminService().getConfigService().getConfigurationCluster();
       String sharedRealmPath = conCluster.getShareRealmDirectory();
       String ret;
       if (sharedRealmPath == null || sharedRealmPath.length() == 0)
         ret = httpRptServer.getServerEnv().getHomePath() + "realm";
       else
         ret = sharedRealmPath;
       if(!ret.endsWith(File.separator))
         ret += File.separator;
       return ret;
   }
   
   public static boolean isValidMonitoringURL(String sURL, String host, String port)
   {
       boolean isValid = false;
       
       // Normalizing the host lets "localhost" and names be compared with the IP address the
       // monitor reports.
       host = getHostAddress(host);
       
       HttpURLConnection urlConn1 = null;
       HttpURLConnection urlConn2 = null;
       BufferedReader br = null;
       
       try
       {            
           URL url = new URL(sURL);
           urlConn1 = (HttpURLConnection)url.openConnection();
           urlConn1.connect();             
               
           if (urlConn1.getResponseCode()!=HttpURLConnection.HTTP_UNAUTHORIZED)
           {
               int pos = sURL.indexOf(".jsp");
               pos = sURL.lastIndexOf("/", pos);
               String newURL = sURL.substring(0, pos) + "/getServerStatus.jsp";
               //getServerStatus.jsp
               url = new URL( newURL ); 
               urlConn2 = (HttpURLConnection)url.openConnection();
               urlConn2.connect();             
               

               br = new BufferedReader(new InputStreamReader(urlConn2.getInputStream()));  
               
               int start,end;
               start=end=0;
                   
               String line = null;
               ArrayList lines = new ArrayList();
               boolean isStarted = false;
               // Keeps the lines from the first one containing "Admin" up to, not including, the
               // first "</tr>", each inserted at the front so the list runs in reverse order.
               while( (line = br.readLine()) != null)
               {
                   if(line.indexOf("Admin") >= 0) 
                   {
                       isStarted = true;
                   }   
                   if(!isStarted) continue;
               
                   if(line.indexOf("</tr>") >= 0) break;
                   lines.add(0, line);
               }
               
               isStarted = false;
               String monitoredHost = null;
               String monitoredPort = null;
               
               // After a line containing "Admin", the text between '>' and the next '<' of the
               // next matching line is read as the port and of the one after as the host.
               for(int i=0,size=lines.size();i<size;i++)
               {
                   line = (String)lines.get(i);  
                   if(line.indexOf("Admin") >= 0) 
                   {
                       isStarted = true;
                       continue;
                   }
                   
                   if(isStarted && (start=line.indexOf(">"))>0)
                   {                  
                       end = line.indexOf("<", start);
                       if(monitoredPort == null)
                       {
                           monitoredPort = line.substring(start+1,end).trim();                                     
                       }
                       else
                       {
                           monitoredHost = line.substring(start+1,end).trim();                                                       
                           break;
                       }
                   } 
               }  
               
               if(host.equals(monitoredHost) && port.equals(monitoredPort))
               {
                   isValid = true;
               }
           }
           else
           {
               String monitored = urlConn1.getHeaderField("MonitoredTo");
               if(monitored != null)
               {
                   int pos = monitored.indexOf(":");  
                   if(host.equals(monitored.substring(0, pos)) && port.equals(monitored.substring(pos+1)))
                   {
                	   isValid = true;
                   }
               }
           }
       }
       catch (Exception e)
       {
           isValid = false;
       }
       finally
       {
         try
         { 
           if (urlConn1 != null)
             urlConn1.disconnect();
           if (urlConn2 != null)
             urlConn2.disconnect();
         }
         catch (Exception e)
         {
           ServiceLogger.logError(e, 3);
         }
       }
       
       return isValid;
   }

   /**
    * The port compared is the RMI port: the remote RMI port in remote mode, otherwise the active
    * local one.
    */
   public static boolean isValidMonitoringURL(String sURL)
   {
       if(isRemoteServer)
       {
           return isValidMonitoringURL(sURL, HttpUtil.remoteHost, HttpUtil.remoteRMIPort);
       }
       else
       {
           return isValidMonitoringURL(sURL, ServerEnv.getLocalRMIHost(), String.valueOf(ServerEnv.getActiveRMIPort()));
       }
   }

   public static String getValidMonitoringURL()
   {
     return httpRptServer.getServerEnv().getWebPageOptions().getMonitoringWebURL();
   }

   /**
    * Looks up the monitor service over RMI; an unparsable port or a failed lookup is printed and
    * yields null.
    */
   public static String getValidMonitoringURL(String host, String port)
   {
     String ret = null;

     try
     {
       RemoteMonitorService remMonService = (RemoteMonitorService)RemoteObjectFactory.getRemoteObject(host, Integer.parseInt(port), "RemoteMonitorService");

       // may be null
       if (remMonService != null)
       {
         ret = remMonService.getMonitorServerURL();
       }
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }

     return ret;
   }

   public static String getHostAddress(String hostName)
   {
       String hostAddress = null;
       
       try
       {          
           if( hostName.equalsIgnoreCase("localhost") || hostName.equals("127.0.0.1") )
           {
               hostAddress = InetAddress.getLocalHost().getHostAddress();
           }
           else
           {
               hostAddress = InetAddress.getByName(hostName).getHostAddress();
           }
       }
       catch(UnknownHostException uhe)
       {
           hostAddress = hostName;
       }
       
       return hostAddress;
   }
	/**
	 * The auto-recover and priority getters below follow the same local or remote choice as the
	 * other option getters.
	 */
	public static int getAutoRecoverTaskMaxTimes() {
		if (isRemoteServer) {
			return httpRptServer.getServerEnv().getWebPageOptions().getAutoRecoverTaskMaxTimes();
		}
		return ServerEnv.getAutoRecoverTaskMaxTimes();
	}
	public static long getAutoRecoverTaskInterval() {
		if (isRemoteServer) {
			return httpRptServer.getServerEnv().getWebPageOptions().getAutoRecoverTaskInterval();
		}
		return ServerEnv.getAutoRecoverTaskInterval();
	}
	public static boolean getAutoRecoverTaskRedoAll() {
		if (isRemoteServer) {
			return httpRptServer.getServerEnv().getWebPageOptions().getAutoRecoverTaskRedoAll();
		}
		return ServerEnv.getAutoRecoverTaskRedoAll();
	}
	/**
	 * Outside standalone mode an absolute JSP path gets the context path prefixed:
	 * "/mirevo/getOndemand.jsp" under context "/jr" becomes "/jr/mirevo/getOndemand.jsp"; relative
	 * paths are returned unchanged.
	 */
	public static String getJspUri(HttpServletRequest request, String jspPath) {
		if (isStandaloneServer()) {
			return jspPath;
		}
		if (jspPath.startsWith("/")) {
			return request.getContextPath() + jspPath;
		}
		return jspPath;
	}
	
	public static String getOndemandJspUri(HttpServletRequest request) {
	    return HttpUtil.getJspUri(request, "/mirevo/getOndemand.jsp");
	}
	/**
	 * For each '+', the nearest quote before it and the next one after it are found (single quotes
	 * first, then double), and the span between them is cut out with both quotes. Example:
	 * "a'x'+'y'b" becomes "a'xy'b". A '+' with no quote on one side is left in place, and the
	 * search resumes after the old position in the shortened string.
	 */
	public static String filterXSS(String oldVal) {
		if(oldVal != null) {
			int pos = -1;
			//filter +
			while((pos = oldVal.indexOf("+", pos +1)) >= 0) {								
				int pos1 = oldVal.lastIndexOf("'", pos);
				if(pos1 < 0)
					pos1 = oldVal.lastIndexOf("\"", pos);
				if(pos1 >= 0) {
					int pos2 = oldVal.indexOf("'", pos);
					if(pos2 < 0)
						pos2 = oldVal.indexOf("\"", pos);
					if(pos2 > 0) {
						oldVal = oldVal.substring(0, pos1) + oldVal.substring(pos2+1);
					}
				}
			}
		}
		return oldVal;
	}
    public static int getOndemandTaskInitPriority()
    {
      if (isRemoteServer)
      {
        return httpRptServer.getServerEnv().getWebPageOptions().getOndemandTaskInitPriority();
      }
      return ServerEnv.getOndemandTaskInitPriority();
     }
  public static int getScheduleTaskInitPriority()
  {
    if (isRemoteServer)
    {
      return httpRptServer.getServerEnv().getWebPageOptions().getScheduleTaskInitPriority();
    }
    return ServerEnv.getScheduleTaskInitPriority();
   }
}

package jet.server;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import jet.cs.ExProperties;
import jet.server.jrc.JRBackupService;
import jet.server.event.TopicEventImpl;
import jet.server.event.subscriber.SubscribeService;
import jet.server.jrc.JRClusterService;
import jet.server.log.ServiceLogger;
import jet.server.util.MIMETypeTable;
import jet.util.KeyChecker;
import jet.util.rpRW;

/**
 * The report server's environment: its directories, the settings of the server properties file
 * (bin/server.properties under the report home), the MIME table, ports, timeouts and encodings.
 * check() reads them and checks the installed licence key with KeyChecker; without a valid key it
 * refuses (throws), and the values derived from the licence are only given after a passed check.
 */
public class ServerEnv {

	/** Context attribute names under which the HTTP server and its admin server are kept. */
	public static final String ID_SERVER = "jet.server.HttpServer";
	public static final String ID_ADMINSERVER = "jet.server.HttpAdminServer";

	/** The name of the server properties file in the bin directory. */
	private static final String SERVER_PROPERTIES = "server.properties";
	private static final String INSTALL_PROPERTIES = "install.properties";
	private static final String MIME_PROPERTIES = "mime.properties";
	private static final String HELPDOC_PROPERTIES = "helpdoc.properties";

	// the directories, each ending with the file separator
	public static String homePath = null;
	public static String realmsPath = null;
	public static String htmlPath = null;
	public static String helpPath = null;
	public static String stylePath = null;
	public static String temporaryPath = null;
	public static String propertiesPath = null;

	/** Engine side of the server, set when the engine starts. */
	public static EnginePerform enginePerform = null;
	public static JRBackupService backupService = null;
	public static JRClusterService clusterServ = null;

	private static ExProperties serverProps = new ExProperties();
	private static ExProperties installProps = new ExProperties();
	private static MIMETypeTable mimeTypeTable = null;
	private static boolean licenceChecked = false;
	// the values of the licence, set by the check
	private static boolean virtualLicence;
	private static java.util.Date expiry;
	private static int adHocUser;
	private static boolean clusterAdminServer = false;
	private static final Hashtable clusterRegistry = new Hashtable();
	private static final Hashtable servletPaths = new Hashtable();

	/** The engine calls the server makes to cache catalogs and reports at start. */
	public interface EnginePerform {
		/** Returns the files that failed to load, mapped to their Exception. */
		Hashtable cacheCatalogs(Vector files);

		Hashtable cacheReports(Vector files);
	}

	/** The queue of the server's events. */
	public interface EventQueue {
		void postEvent(String topic, int type, Properties props, int level) throws RemoteException;
	}

	private ServerEnv() {
	}

	// ---- start

	/**
	 * Sets the directories, reads the server settings and checks the installed licence key.
	 * Throws a RuntimeException when the key is missing or not valid. A passed check is not run
	 * again (see recheck); the engine's environment (ReportEnv) takes the report home.
	 */
	public static synchronized void check() {
		if (homePath == null)
			initPaths();
		loadProperties();
		if (!licenceChecked)
			checkLicence();
		String message = jet.ReportEnv.checkEnv(homePath);
		if (message != null)
			throw new IllegalStateException(message);
	}

	/**
	 * Reads the settings again and checks the licence again (the server restarts).
	 */
	public static synchronized void recheck() {
		licenceChecked = false;
		check();
	}

	private static void checkLicence() {
		String keyFile = homePath + rpRW.FILE_PATH;
		if (!new File(keyFile).isFile())
			throw new IllegalStateException("No license key file " + keyFile);
		if (!KeyChecker.check(keyFile))
			throw new IllegalStateException("No valid license key is installed in " + homePath);
		readLicence();
		licenceChecked = true;
	}

	/** Reads the server's values of the licence from the key that KeyChecker has just checked. */
	private static void readLicence() {
		throw new UnsupportedOperationException("not written yet");
	}

	private static void requireLicence() {
		if (!licenceChecked)
			throw new IllegalStateException("The license key has not been checked");
	}

	private static void initPaths() {
		String home = System.getProperty("reporthome");
		if (home == null)
			home = System.getProperty("install.root", ".");
		setHome(home);
	}

	static void setHome(String home) {
		homePath = withSep(new File(home).getAbsolutePath());
		realmsPath = homePath + "realms" + File.separator;
		htmlPath = homePath + "public_html" + File.separator;
		helpPath = homePath + "help" + File.separator;
		stylePath = homePath + "style" + File.separator;
		propertiesPath = homePath + "bin" + File.separator;
		String temp = System.getProperty("jrs.dir.temp");
		temporaryPath = withSep(temp != null && temp.trim().length() > 0 ? temp.trim() : homePath + "temp");
	}

	private static String withSep(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	private static void loadProperties() {
		ExProperties props = new ExProperties();
		load(props, getServPropName());
		serverProps = props;
		ExProperties install = new ExProperties();
		load(install, propertiesPath + INSTALL_PROPERTIES);
		installProps = install;
		MIMETypeTable mime = new MIMETypeTable();
		String mimeFile = propertiesPath + MIME_PROPERTIES;
		if (new File(mimeFile).exists()) {
			try {
				mime.load(mimeFile);
			} catch (IOException e) {
				ServiceLogger.logError(e);
			}
		}
		mimeTypeTable = mime;
	}

	private static void load(ExProperties props, String file) {
		if (!new File(file).exists())
			return;
		try {
			props.load(file);
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Empty settings, for a web application that works with a remote server.
	 */
	public static synchronized void initEmptyServerProps() {
		serverProps = new ExProperties();
		installProps = new ExProperties();
	}

	/**
	 * The report home changes to the one of the cluster (admin server): directories and settings
	 * are read again from it.
	 */
	public static synchronized void changReporthome() {
		String home = getPropertyFromClusterRegistry("reporthome");
		if (home != null && home.trim().length() > 0)
			setHome(home.trim());
		loadProperties();
	}

	/** Frees what the environment holds (the server stops). */
	public static synchronized void clearMem() {
		enginePerform = null;
		backupService = null;
		clusterServ = null;
		mimeTypeTable = null;
		clusterRegistry.clear();
		servletPaths.clear();
	}

	// ---- settings

	public static ExProperties getServerProps() {
		return serverProps;
	}

	public static ExProperties getInstallProps() {
		return installProps;
	}

	public static String getServPropName() {
		if (propertiesPath == null)
			initPaths();
		return propertiesPath + SERVER_PROPERTIES;
	}

	private static String get(String key, String def) {
		String v = serverProps.getProperty(key);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	private static boolean get(String key, boolean def) {
		String v = serverProps.getProperty(key);
		return v == null || v.trim().length() == 0 ? def : Boolean.valueOf(v.trim()).booleanValue();
	}

	private static int get(String key, int def) {
		try {
			return Integer.parseInt(get(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static long get(String key, long def) {
		try {
			return Long.parseLong(get(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static String getReportHome() {
		return homePath;
	}

	public static String getResourceRoot() {
		return get("resource.root", (String) null);
	}

	public static String getFontPath() {
		return get("font.path", homePath + "font" + File.separator);
	}

	public static String getGisinfoPath() {
		return get("gisinfo.path", homePath + "gisinfo" + File.separator);
	}

	public static String getDynamicClassDir() {
		return get("jrs.dir.dynamic_class", homePath + "dynamic_class");
	}

	public static boolean isSharedTempDir() {
		return get("cluster.temp_dir.shared", false);
	}

	public static String getSharedTempDir() {
		return get("cluster.temp_dir", temporaryPath);
	}

	public static boolean isSharedHistDir() {
		return get("cluster.history_dir.shared", false);
	}

	public static String getSharedHistDir() {
		return get("cluster.history_dir", homePath + "history");
	}

	public static MIMETypeTable getMimeTypeTable() {
		if (mimeTypeTable == null)
			mimeTypeTable = MIMETypeTable.getDefaultMIMETypeTable();
		return mimeTypeTable;
	}

	public static String getOutputEncoding() {
		return get("httpserver.output.encoding", (String) null);
	}

	public static String getEngineDefaultEncoding() {
		return get("engine.default.encoding", (String) null);
	}

	public static int getShutdownTimeout() {
		return get("httpserver.shutdown.timeout", 0);
	}

	/** In seconds. */
	public static int getSocketTimeout() {
		return get("httpserver.socket.timeout", 0);
	}

	/** In seconds (JRUserSession's 30 minutes where unset). */
	public static int getSessionTimeout() {
		return get("httpserver.session.timeout", 1800);
	}

	/** In seconds. */
	public static int getResultLife() {
		return get("result.life", 900);
	}

	/** In seconds. */
	public static int getOndemandLaggingTime() {
		return get("ondemand.lagging_time", 300);
	}

	/** In seconds. */
	public static int getSecurityCacheExpireTime() {
		return get("security.cache.expire_time", 180);
	}

	public static long getReportWaitTimeouts() {
		return get("report.wait.timeouts", 500L);
	}

	public static boolean getSSLEnable() {
		return get("httpserver.ssl.enabled", false);
	}

	public static boolean isUseOldForwardMethod() {
		return get("httpserver.forward.old", false);
	}

	// ---- security and realm

	public static boolean needSecurity() {
		return get("security.enabled", true);
	}

	public static String getActiveRealm() {
		String realm = (String) clusterRegistry.get("server.realm.active");
		return realm != null ? realm : get("server.realm.active", "defaultRealm");
	}

	public static boolean isEnableRoleBasedAuthorization() {
		return get("security.role_based_authorization", false);
	}

	public static boolean isEnableMultipleLogin() {
		return get("security.multiple_login", true);
	}

	public static boolean invalidateHttpSessionWhenLogout() {
		return get("security.logout.invalidate_session", true);
	}

	public static boolean isUndefinedResourceFree() {
		return get("security.undefined_resource.free", true);
	}

	public static boolean isAutoCleanupUserFolder() {
		return get("security.user_folder.auto_cleanup", false);
	}

	// ---- cluster, RMI, shared memory

	/** Clustering is on when it is set and the licence allows it. */
	public static boolean isClusterEnabled() {
		return get("cluster.enabled", false) && licenceChecked && hasClusterLicense();
	}

	public static boolean hasClusterLicense() {
		requireLicence();
		return KeyChecker.getClusteringServers() > 0;
	}

	public static boolean isClusterAdminServer() {
		return clusterAdminServer || !isClusterEnabled();
	}

	public static void setClusterAdminServer() {
		clusterAdminServer = true;
	}

	public static String getClusterAdminHost() {
		return get("cluster.admin.host", "localhost");
	}

	public static String getClusterAdminRMIPort() {
		return get("cluster.admin.rmi_port", String.valueOf(Registry.REGISTRY_PORT));
	}

	public static String getServerID() {
		return get("server.id", getLocalRMIHost() + ":" + getServerRMIPort());
	}

	/** A server outside a cluster is its own share-memory node. */
	public static boolean isShareMemoryNode() {
		return get("cluster.share_memory_node", !isClusterEnabled());
	}

	public static int getShareMemoryNodeNumber() {
		return get("cluster.share_memory_node.number", 1);
	}

	public static boolean isRMIServerEnable() {
		return get("rmi.server.enabled", false);
	}

	public static boolean isRMIMonitorEnable() {
		return get("rmi.monitor.enabled", false);
	}

	public static String getLocalRMIHost() {
		return get("rmi.host", "localhost");
	}

	public static String getServerRMIPort() {
		return get("rmi.port", String.valueOf(Registry.REGISTRY_PORT));
	}

	public static String getRMIServerFixedPort() {
		return get("rmi.server.fixed_port", "0");
	}

	public static int getActiveRMIPort() {
		try {
			return Integer.parseInt(isClusterEnabled() && !isClusterAdminServer() ? getClusterAdminRMIPort() : getServerRMIPort());
		} catch (NumberFormatException e) {
			return Registry.REGISTRY_PORT;
		}
	}

	public static String getRemoteMonitorServiceName() {
		return get("rmi.monitor.service_name", "RemoteMonitorService");
	}

	/**
	 * A setting shared by the cluster: the registered value, or the server setting of that name.
	 */
	public static String getPropertyFromClusterRegistry(String key) {
		String value = (String) clusterRegistry.get(key);
		return value != null ? value : serverProps.getProperty(key);
	}

	public static void registerProperty(String key, String value) {
		if (value == null)
			clusterRegistry.remove(key);
		else
			clusterRegistry.put(key, value);
	}

	/**
	 * The cluster's admin server could not be reached.
	 */
	public static void dealAdminServerCrash() {
		ServiceLogger.logError("The admin server of the cluster at " + getClusterAdminHost() + ":" + getClusterAdminRMIPort()
				+ " cannot be reached.", 2);
	}

	public static boolean enableNotifyServerDown() {
		return get("cluster.enable_notify_server_down", false);
	}

	public static String getNotifyServerDownAddress() {
		return get("cluster.notify_server_down_address", "");
	}

	/** Posts the events to the subscribers of this server. */
	private static final EventQueue eventQueue = new EventQueue() {
		public void postEvent(String topic, int type, Properties props, int level) {
			SubscribeService.newInstance().publish(new TopicEventImpl(topic, type, props, level));
		}
	};

	public static EventQueue getEventQueue() {
		return eventQueue;
	}

	// ---- engine and tasks

	public static boolean getEngineSingleThread() {
		return get("engine.single_thread", false);
	}

	public static boolean isPipeline() {
		return get("engine.pipeline", true);
	}

	public static int getOndemandTaskInitPriority() {
		return get("task.ondemand.priority", 5);
	}

	public static int getScheduleTaskInitPriority() {
		return get("task.schedule.priority", 5);
	}

	public static int getAutoRecoverTaskMaxTimes() {
		return get("task.auto_recover.max_times", 0);
	}

	public static long getAutoRecoverTaskInterval() {
		return get("task.auto_recover.interval", 60000L);
	}

	public static boolean getAutoRecoverTaskRedoAll() {
		return get("task.auto_recover.redo_all", false);
	}

	public static boolean isEnableTaskDuration() {
		return get("task.duration.enabled", false);
	}

	public static boolean hasTaskListener() {
		return get("task.listener", true);
	}

	// ---- versions and resources

	public static boolean isPublishTempToVersion() {
		return get("version.publish_temp", false);
	}

	/** Whether a temporary result of this file goes to a version. */
	public static boolean isPublishTempToVersion(String fileName) {
		return isPublishTempToVersion();
	}

	public static boolean isShowVersionParamContents() {
		return get("version.show_param_contents", true);
	}

	public static boolean isMarkUnviewedResultVersion() {
		return get("version.mark_unviewed", false);
	}

	public static boolean isEnablePLStoVersion() {
		return get("version.pls", true);
	}

	public static boolean isEnableDynamicResource() {
		return get("resource.dynamic", false);
	}

	public static boolean isEnableLinkedCatalog() {
		return get("jrs.enable.linked.catalog", false);
	}

	public static String getLinkedCatalog() {
		return get("jrs.linked.catalog", "");
	}

	public static String getDefaultPublicCatalog() {
		return get("resource.public.catalog", "");
	}

	public static boolean showCatalogNode() {
		return get("resource.show_catalog_node", false);
	}

	public static boolean isShowNameWithPostfix() {
		return get("resource.show_name_postfix", true);
	}

	// ---- web pages

	public static boolean hasDbOption() {
		return get("web.option.db", true);
	}

	public static boolean hasEncoding() {
		return get("web.option.encoding", true);
	}

	public static boolean usePermissionDialog() {
		return get("web.permission_dialog", false);
	}

	public static boolean hasStyleGroupOption() {
		return get("web.option.style_group", true);
	}

	public static boolean hasConvertEncOption() {
		return get("web.option.convert_encoding", true);
	}

	public static boolean getToApplet() {
		return get("web.format.applet", true);
	}

	public static boolean getToHtml() {
		return get("web.format.html", true);
	}

	public static boolean getToPdf() {
		return get("web.format.pdf", true);
	}

	public static boolean getToText() {
		return get("web.format.text", true);
	}

	public static boolean getToExcel() {
		return get("web.format.excel", true);
	}

	public static boolean getToPs() {
		return get("web.format.ps", true);
	}

	public static boolean getToRtf() {
		return get("web.format.rtf", true);
	}

	public static boolean getToXML() {
		return get("web.format.xml", true);
	}

	public static boolean getToDHTML() {
		return get("web.format.dhtml", true);
	}

	public static boolean useRelativeAppUrl() {
		return get("web.relative_app_url", true);
	}

	public static boolean isEnableMonitorLink() {
		return get("web.monitor_link", true);
	}

	public static String getWebSiteUrl() {
		return get("web.site.url", "");
	}

	public static String getHelpUrl() {
		return get("web.help.url", "");
	}

	public static String getTutorialUrl() {
		return get("web.tutorial.url", "");
	}

	public static String getSkinDir() {
		return get("web.skin.dir", "");
	}

	/** The skin folder for a request: the server's one (all requests share it). */
	public static String getSkinDir(HttpServletRequest request) {
		return getSkinDir();
	}

	public static String getRootDirOfFolderSelector() {
		return get("web.folder_selector.root", "");
	}

	public static String getMultipleParameterValuesDelimiter() {
		return get("web.parameter.values_delimiter", ",");
	}

	public static Properties getHelpDocProperties() {
		Properties props = new Properties();
		String file = propertiesPath + HELPDOC_PROPERTIES;
		if (propertiesPath != null && new File(file).exists()) {
			try {
				java.io.InputStream in = new java.io.FileInputStream(file);
				try {
					props.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				ServiceLogger.logError(e);
			}
		}
		return props;
	}

	/** The path of a web application (setting "jsp.webapp.*"), or "" when not set. */
	public static String getJSPWebAppName(String propName) {
		String path = (String) servletPaths.get(propName);
		return path != null ? path : get(propName, "");
	}

	public static String getJRServletPath() {
		return getJSPWebAppName("jsp.webapp.jrservlet");
	}

	public static String getAdhocServletPath() {
		return getJSPWebAppName("jsp.webapp.adhocservlet");
	}

	public static String getAdhocJspPath() {
		return getJSPWebAppName("jsp.webapp.adhocjsp");
	}

	/**
	 * A web application deployed in another container takes the servlet paths from its context.
	 */
	public static void updateServletPaths(HttpServletRequest request) {
		String context = request.getContextPath();
		if (context == null)
			context = "";
		servletPaths.put("jsp.webapp.jrservlet", context + "/servlet");
		servletPaths.put("jsp.webapp.sendfile", context + "/servlet/sendfile");
	}

	// ---- licence

	public static boolean isVirtualLicence() {
		requireLicence();
		return virtualLicence;
	}

	/** The message of an expired licence, or null while it is valid. */
	public static String checkExpired() {
		requireLicence();
		if (expiry == null || new java.util.Date().before(expiry))
			return null;
		return "The license expired on " + expire() + ".";
	}

	/** The expiry date of the licence, null for a licence that does not expire. */
	public static String expire() {
		requireLicence();
		return expiry == null ? null : java.text.DateFormat.getDateInstance().format(expiry);
	}

	/** The number of ad hoc users of the licence. */
	public static int getAdHocUser() {
		requireLicence();
		return adHocUser;
	}
}

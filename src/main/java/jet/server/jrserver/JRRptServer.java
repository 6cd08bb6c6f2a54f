package jet.server.jrserver;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.security.api.SecurityService;
import com.mirevo.version.PatchLog;

import guitools.toolkit.JDebug;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Env;
import jet.JSvrResource;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.cs.CSUtil;
import jet.cs.CustomTaskIntf;
import jet.cs.ExProperties;
import jet.cs.jacl.JPermissionImpl;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.server.api.CatalogInfo;
import jet.server.api.CompletedTaskTable;
import jet.server.api.ExportedFileList;
import jet.server.api.LargeReportManager;
import jet.server.api.OndemandReportManager;
import jet.server.api.ParameterRecorder;
import jet.server.api.Permissions;
import jet.server.api.ProfileManager;
import jet.server.api.ReportInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.RstResultInfo;
import jet.server.api.SecurityWebAdaptor;
import jet.server.api.ServerEnv;
import jet.server.api.TempResultOwnerManager;
import jet.server.api.TooManyReportsException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.VersionAmountLimitTable;
import jet.server.api.WebPageOptions;
import jet.server.api.admin.AdminService;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.ClusterService;
import jet.server.api.crd.CRDManageException;
import jet.server.api.exception.NoLiveLicenseException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.TaskCancellationException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.api.lc.AliasMappingManager;
import jet.server.api.monitor.ClusterMonitor;
import jet.server.api.monitor.CurrentMonitorStatistics;
import jet.server.api.monitor.FinishedReportTable;
import jet.server.api.monitor.MonitorService;
import jet.server.api.monitor.RunningReportTable;
import jet.server.api.nls.GlobalNLSLibrary;
import jet.server.api.profiling.TaskAuditor;
import jet.server.api.rmi.RemoteSecurityWebAdaptor;
import jet.server.api.rmi.RemoteTriggerManager;
import jet.server.api.trigger.TriggerManager;
import jet.server.api.ui.WebUIConfig;
import jet.server.cluster.ClusterRemoteObjectLocator;
import jet.server.cluster.ClusteredServerChangeListener;
import jet.server.cluster.RemoteObjectInvocationHandler;
import jet.server.cluster.core.ClusterServer;
import jet.server.db.core.GlobalDataService;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.intf.jrs.BackupService;
import jet.server.intf.jrs.ClusteredServer;
import jet.server.intf.jrs.DataService;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.intf.jrs.RemoteCRDManager;
import jet.server.intf.jrs.RemoteCustomFieldManager;
import jet.server.intf.jrs.RemoteFileAccess;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.intf.jrs.RemoteOndemandManager;
import jet.server.intf.jrs.RemoteParameterRecorder;
import jet.server.intf.jrs.RemoteResourceManager;
import jet.server.intf.jrs.ScheduleControllerService;
import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.jrs.TaskManager;
import jet.server.intf.version.PlsResultManager;
import jet.server.intf.version.RemotePlsResultManager;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRClusterService;
import jet.server.jrc.JRDataService;
import jet.server.jrc.JRMemberMonitor;
import jet.server.jrc.JRRemoteCRDManager;
import jet.server.jrc.JRRemoteCustomFieldManager;
import jet.server.jrc.JRRemoteMonitorService;
import jet.server.jrc.JRRemoteOndemandManager;
import jet.server.jrc.JRRemoteResourceManager;
import jet.server.jrc.JRRemoteSecurityWebAdaptor;
import jet.server.jrc.JRSecurityWebAdaptor;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.TableProxyExecutorQueueFactory;
import jet.server.jrc.admin.JRAdminService;
import jet.server.jrc.engine.EngineManager;
import jet.server.jrc.engine.JREngineManager;
import jet.server.jrc.param.ParameterFileManager;
import jet.server.jrc.paramlist.JRRemoteParameterRecorder;
import jet.server.jrc.paramlist.JRRemoteParameterRecorderForCluster;
import jet.server.jrc.quartz.JRSchedulerManger;
import jet.server.jrc.quartz.JRSchedulingServiceQuartzImpl;
import jet.server.jrc.quartz.QuartzEnv;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.resource.lc.AliasMappingManagerImpl;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrc.version.PlsResultManagerImpl;
import jet.server.jrrmisvr.JRReportServerRMIWrapper;
import jet.server.jrrmisvr.JRTriggerManager;
import jet.server.jrserver.cfg.JRConfigurationCache;
import jet.server.jrserver.cfg.custom.JRCustomFieldManager;
import jet.server.jrserver.crd.JRCRDManager;
import jet.server.jrserver.monitor.JRClusterMonitor;
import jet.server.jrserver.monitor.JRCurrentMonitorStatistics;
import jet.server.jrserver.monitor.JRMonitorService;
import jet.server.jrserver.nls.JRGlobalNLSLibrary;
import jet.server.jrserver.rmi.JRRemotePlsResultManager;
import jet.server.jrserver.rmi.JRRemoteRptServer;
import jet.server.jrserver.rmi.JRRemoteTriggerManager;
import jet.server.jrserver.service.JRServiceManager;
import jet.server.jrserver.ui.JRWebUIConfig;
import jet.server.log.ServiceLogger;
import jet.server.objectman.ObjectManagerImpl;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.SchdTools;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.schedule.jrtasks.JRTask;
import jet.server.service.ServiceManager;
import jet.server.trigger.TriggerManagerImpl;
import jet.server.userman.ldap.LdapToolkit;
import jet.server.util.ServerUtil;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHtmlAPI;
import jet.web.dhtml.HelpAPI;
import jet.web.dhtml.JHelpService;
import jet.web.dhtml.SimpleDHtmlAPI;
import jet.webreport.FileAccessService;
import jet.webreport.service.FileAccessServiceImpl;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;
import toolkit.db.gui.ConnectionsBroker;

/**
 * The class also serves as the comparator that MiniSort uses on schedule lists, through
 * isExchangeSortOrder. start registers it with the cluster object locator as a change listener.
 */
public class JRRptServer implements ClusteredServer, 
                                    RptServer, 
                                    SortCompareInterface,
                                    ServerEnv,
                                    ClusteredServerChangeListener {

	/**
	 * Taken from the global environment in init only when clustering is enabled, so it stays null
	 * on a standalone server. clearMem quits it and drops it.
	 */
	protected JRClusterService clusterServ = null;
	protected JRMemberMonitor memberMonitor = null;
	protected JRDataService dataServ = null;
	/**
	 * Holds a local Quartz-based service on a share-memory node, or a proxy to the remote
	 * "SchedulingService" on any other cluster member. Every schedule method below forwards to it.
	 */
	protected SchedulingService schdServ = null;
	protected TaskManager taskMan = null;
	protected SimpleDHtmlAPI dhtmlService = null;
	protected DHTMLClientService clientService = null;
	protected FileAccessService fileAccessService = null;
	protected HelpAPI helpService = null;
	protected RemoteFileAccess remoteFileAccess = null;
	/**
	 * Set only on a share-memory node, in init or in rebuildShareMemoryNode. convert relies on it
	 * to map versioned names and falls back to the raw name while it is null.
	 */
	private ResourceTreeManagerImpl resourceTreeManager = null;
	protected SecurityWebAdaptor swAdaptor = null;
	private JROndemandReportManager ondemandManager = null;
	private JRCustomFieldManager customFieldManager = null;
	protected JRResourceManager rscMan = null;
	private UserSessionManager ssnMan = null;
	protected TempResultOwnerManager ownerMan = null;
	private JRUserPreferenceManager userPrefMan = null;
	private JRParameterRecorder paraRecorder = null;
	private JRProfileManager profileManager = null;
	private JRUserDHTMLPreferenceManager userDhtmlPrefMan = null;
	private AliasMappingManagerImpl aliasMappingManager = null;
	private JRGlobalNLSLibrary          globalNLSLibrary = null;

	/**
	 * Guards start and shutdown so each runs once per cycle. It is set last in start, so a start
	 * that fails part way leaves it false and can be tried again.
	 */
	private boolean isStarted = false;
	
	protected JRMonitorService serMon = null;
    private JRClusterMonitor clusterMon = null;

	/**
	 * True on the cluster admin server. It decides whether the data service and trigger manager
	 * are local, whether a backup service is attached, and whether unused parameter files are
	 * cleaned up.
	 */
	protected boolean isAdmin = false;

	private JRBackupService bakServ = null;
	
	private JRAdminService adminService = null;
	
	/**
	 * On a share-memory node this is a local adaptor that shutdown unexports if it is a
	 * UnicastRemoteObject. On other cluster members it is a proxy to "SecurityWebAdaptor".
	 */
	private RemoteSecurityWebAdaptor rmSecurityWebAdaptor = null;
	
	private TriggerManager trgMan = null;
	
	/**
	 * Resolved once in init from the first source that gives a value. getDynamicClassDir returns
	 * it unchanged.
	 */
	private String dynamicClassDir = null;
	
	private WebUIConfig webUIConfig = null;
	
	private JRCRDManager crdManager = null;
	
	private JRServiceManager serviceManager =null;	
	
	private JRSchedulerManger schedulerManager = null;	
	
    private TaskAuditor taskAuditor;
	
	/**
	 * Synchronized so two callers cannot build the shared services at the same time. Most failures
	 * are logged and swallowed, so init returns normally with later fields left null. A
	 * RuntimeException from the environment check is the only failure that leaves init early.
	 */
	public synchronized void init(Properties svrProps) {
	    Properties props = svrProps;
	    if (props == null) {
            props = System.getProperties();
        }
	    try {
	        // A RuntimeException from the environment check is logged and rethrown, so nothing is
	        // built. Any other Throwable is only logged and init goes on.
	        jet.server.ServerEnv.check();
	    } catch (RuntimeException re) {
	        ServiceLogger.logError(re);
	        throw re;
	    } catch (Throwable t) {
            ServiceLogger.logError(t);
        }
		
		String reportHome = jet.server.ServerEnv.homePath;
		// Ends the home path with a separator so relative directory names can simply be appended
		// below. For example "/srv/home" becomes "/srv/home/".
		if (reportHome != null && !reportHome.endsWith(CSUtil.fileSep)) {
			reportHome += CSUtil.fileSep;
		}

		if (ServiceLogger.isLoggable(4, 6))
			ServiceLogger.logDebug(6670102,reportHome,6);

		if (ServiceLogger.isLoggable(3, 4))
			ServiceLogger.logEvent(4670103, 4);
		
		try {
			JRTask.updateMaxReports();
			
			if (ServiceLogger.isLoggable(3, 4))
	        	ServiceLogger.logEvent(4670104,
                    String.valueOf(JRTask.getMaxReports()), 4);

	        // Result life is read in seconds and stored as milliseconds. For example, 3600 becomes
	        // 3,600,000 ms.
	        SchdTools.TIMEOUT = jet.server.ServerEnv.getResultLife() * 1000L;
		}
		catch (Throwable t) {
	        ServiceLogger.logError(t);
	    }
		
		String realm = jet.server.ServerEnv.getActiveRealm();
        if (realm == null) {
            realm = "defaultRealm";
        }
        if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug (6670105, realm, 6);
		
		// Converts the session timeout from seconds to milliseconds in int arithmetic. A negative
		// setting becomes 0. A product that wraps negative is clamped to Integer.MAX_VALUE:
		// 3,000,000 s times 1000 gives -1,294,967,296, so it is clamped.
		int ssnTimeout = jet.server.ServerEnv.getSessionTimeout();
		if (ssnTimeout < 0) {
            ssnTimeout = 0;
        } else {
            ssnTimeout *= 1000;
            if (ssnTimeout < 0) {
                ssnTimeout = Integer.MAX_VALUE;
            }
        }
		JRUserSession.TIMEOUT = ssnTimeout;
		ServiceLogger.logDebug (4670128, new Integer(JRUserSession.TIMEOUT), 4);
			
		String tempDir = null;
		// A shared cluster temp directory wins. Otherwise "jrs.dir.temp" is used, falling back to
		// the environment's temporary path when absent. A relative value is placed under the home
		// path, so "temp" with home "/srv/" becomes "/srv/temp".
		if (isClusterEnable() && jet.server.ServerEnv.isSharedTempDir()) {
			tempDir = jet.server.ServerEnv.getSharedTempDir();
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug (6670106, tempDir, 6);
		} 
		else {
			tempDir = props.getProperty("jrs.dir.temp");
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug (6670106, tempDir, 6);
		    if (tempDir == null) {
		        tempDir = jet.server.ServerEnv.temporaryPath;
        	}
		    else if (!new File(tempDir).isAbsolute()) {
				tempDir = reportHome + tempDir;
			}	
		}
		
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug (6670107, tempDir, 6);
		
		try {
			// A missing directory is created. A failed mkdirs is only logged, so the path is still
			// used even if it does not exist.
			File f = new File(tempDir);
			if (!f.exists()) {
				if (ServiceLogger.isLoggable(3, 6))
	                ServiceLogger.logEvent (6670108, tempDir, 6);
				if (ServiceLogger.isLoggable(4, 6))
	                ServiceLogger.logDebug (6670109, tempDir, 6);
				
				try {
					if (!f.mkdirs()) {
	                    ServiceLogger.logError (2670110, tempDir, 2);
					}
				}
				catch (Exception ex00) {
	                ServiceLogger.logError (2670110, tempDir, 2);
				}
	        }
			// Canonicalizes the path and appends a separator, because the resource manager later
			// builds file names by appending to it. If getCanonicalPath throws, tempDir keeps its
			// uncanonicalized value.
			tempDir = f.getCanonicalPath() + CSUtil.fileSep;
	        if (ServiceLogger.isLoggable(4, 6))
	            ServiceLogger.logDebug (6670106, tempDir, 6);
		}
		catch (Throwable t) {
	        ServiceLogger.logError(t);
	    }

		String histDir = null;
		// Same order as for the temp directory: shared cluster directory first, then
		// "jrs.dir.history", then "history" under the home path. A relative value is placed under
		// the home path.
		if (isClusterEnable() && jet.server.ServerEnv.isSharedHistDir()) {
			histDir = jet.server.ServerEnv.getSharedHistDir();			
		} else {
			histDir = props.getProperty("jrs.dir.history");
			if (histDir == null) {
				histDir = reportHome + "history";
			} else if (!new File(histDir).isAbsolute()) {
				histDir = reportHome + histDir;
			}
		}

		if (ServiceLogger.isLoggable(4, 6))
			ServiceLogger.logDebug(6670111,histDir, 6);

		try {
			File f = new File(histDir);
			if (!f.exists()) {
				if (ServiceLogger.isLoggable(3, 6))
		            ServiceLogger.logEvent(6670112,histDir, 6);
		
				if (ServiceLogger.isLoggable(4, 6))
		            ServiceLogger.logDebug(6670113,histDir, 6);
				
				try {
					if (!f.mkdirs()) {
			            ServiceLogger.logError(2670114,histDir, 2);
					}
				}
				catch (Exception ex00) {
		            ServiceLogger.logError(2670114,histDir, 2);
				}
	        }
			histDir = f.getCanonicalPath() + CSUtil.fileSep;
			if (ServiceLogger.isLoggable(4, 6))
				ServiceLogger.logDebug(6670115,histDir, 6);
	        
	        
	        int debugLevel = 0;
	        boolean changed = false;
			// "logall" or "logAll" sets level 5 and ignores the other flags. Otherwise "vError"
			// sets bit 4 and "vDebug" sets bit 1, so both together also give 5. The level is only
			// applied when at least one flag is true.
			if (Boolean.getBoolean("logall") || Boolean.getBoolean("logAll")) {
	            changed = true;
	            debugLevel = 5;
			}
			else {
		        if (Boolean.getBoolean("vError") || Boolean.getBoolean("verror")) {
		        	changed = true;
		            debugLevel |= 4;
		        }
		        if (Boolean.getBoolean("vDebug") || Boolean.getBoolean("vdebug")) {
		        	changed = true;
		            debugLevel |= 1;
		        }
			}
			
			if (changed) {
                JDebug.setDebugLevel(debugLevel);
				ServiceLogger.setDebug();
			}
	    } catch (Throwable t) {
	        ServiceLogger.logError(t);
	    }

	    // The monitor service is created before the cluster and data services, so
	    // getMonitorService works even if the try block below fails.
	    serMon = new JRMonitorService(this);

		// Looks up the directory in this order: system property, server properties, environment
		// setting, then the literal "dynamicclasses". Only a value from the first three sources is
		// placed under the home path when relative.
		dynamicClassDir = System.getProperty("server.dynamic.class.dir");
		if (dynamicClassDir == null) {
            dynamicClassDir = props.getProperty("server.dynamic.class.dir");
        }	
		if (dynamicClassDir == null) {
            dynamicClassDir = jet.server.ServerEnv.getDynamicClassDir();
        }		
		if (dynamicClassDir == null) {
            dynamicClassDir = "dynamicclasses";
        }
		else if (!new File(dynamicClassDir).isAbsolute()) {
			dynamicClassDir = reportHome + dynamicClassDir;
		}		
		
		if (ServiceLogger.isLoggable(4, 6))
            ServiceLogger.logDebug (6670116, dynamicClassDir, 6);
		File f = new File(dynamicClassDir);
		// A missing directory is created. Failure is logged, not thrown.
		if (!f.exists()) {
			if (ServiceLogger.isLoggable(3, 6))
                ServiceLogger.logEvent (6670117, dynamicClassDir, 6);
			if (ServiceLogger.isLoggable(4, 6))
                ServiceLogger.logDebug (6670118, dynamicClassDir, 6);
			
			try {
				if (!f.mkdirs()) {
                    ServiceLogger.logError (2670119, dynamicClassDir, 2);
				}
			}
			catch (Exception ex00) {
                ServiceLogger.logError (2670119, dynamicClassDir, 2);
			}
        }
		
		try {
			// With clustering off, adminHost stays null and both ports stay -1. These values are
			// still passed to the data service below.
			isAdmin = jet.server.ServerEnv.isClusterAdminServer();
			String adminHost = null;
			int adminRMIPort = -1;
			int serverRMIPort = -1;
			if (isClusterEnable()) {
				adminHost = jet.server.ServerEnv.getClusterAdminHost();
				adminRMIPort = CSUtil.parseInt(jet.server.ServerEnv.getClusterAdminRMIPort());
				
				serverRMIPort = CSUtil.parseInt(jet.server.ServerEnv.getServerRMIPort());

				// Only non-admin members take the environment's backup service and point it back
				// at this server.
				if (!isAdmin) {
					bakServ = jet.server.ServerEnv.backupService;
					bakServ.setRptServer(this);
				}				
					
				clusterServ = jet.server.ServerEnv.clusterServ;
				
				// The member monitor is registered so other nodes can look it up by name. start
				// uses the admin's copy of it to read the realms path.
				memberMonitor = new JRMemberMonitor(this);
				RemoteObjectFactory.register("MemberMonitor", memberMonitor);				
			} 
			
            //create DataService for each realm if necessary
			if (isAdmin)
				UserDataToolkit.buildResourceAndSecurity(true, jet.server.ServerEnv.isShareMemoryNode(), jet.server.ServerEnv.getServerProps());
			String activeRealm = jet.server.ServerEnv.getActiveRealm();
			// The admin reuses the realm's data service built by buildResourceAndSecurity. Members
			// create their own and point it at the admin host and port through setAdmin.
			if (isAdmin) {
			    dataServ = UserDataToolkit.getDataService(activeRealm);
			} else {
			    dataServ = new JRDataService();
			}
			dataServ.setAdmin(isAdmin, adminHost, adminRMIPort);
			
			RemoteResourceManager rrm = null;
			
			// Only a share-memory node builds the security service, resource tree and remote
			// adaptors locally. Elsewhere rmSecurityWebAdaptor and rrm stay null unless the
			// cluster branch below replaces them with proxies.
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				//create security service for each realm
				UserDataToolkit.getSecurityService(activeRealm);
				
				//create ResourceManager for each realm
				resourceTreeManager = UserDataToolkit.getResourceManager(activeRealm);		
				
				SecurityWebAdaptor securityWebAdaptor = UserDataToolkit.getSecurityWebAdaptor(activeRealm);
				
				rmSecurityWebAdaptor = new JRRemoteSecurityWebAdaptor(securityWebAdaptor);
				
				rrm = new JRRemoteResourceManager(realm, tempDir, histDir, resourceTreeManager);
			}
			
			// Repeats the pattern for each shared service: a share-memory node publishes its local
			// object under a fixed name, and any other cluster member swaps in a proxy whose calls
			// the locator routes to the object of that name.
			if (isClusterEnable()) {
				if (jet.server.ServerEnv.isShareMemoryNode()) {
					RemoteObjectFactory.register("SecurityWebAdaptor", rmSecurityWebAdaptor);
				} else {
					InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "SecurityWebAdaptor");
					rmSecurityWebAdaptor = (RemoteSecurityWebAdaptor)Proxy.newProxyInstance(RemoteSecurityWebAdaptor.class.getClassLoader(), 
							new Class[] { RemoteSecurityWebAdaptor.class }, handler);					
				}
			}
			// The web adaptor wraps whichever remote adaptor was chosen above, local or proxy. It
			// must therefore be built after that choice.
			swAdaptor = new JRSecurityWebAdaptor(rmSecurityWebAdaptor);

			if (isClusterEnable()) {
				if (jet.server.ServerEnv.isShareMemoryNode()) {
					RemoteObjectFactory.register("ResourceManager", rrm);
				} else {
					InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "ResourceManager");
					rrm = (RemoteResourceManager) Proxy.newProxyInstance(RemoteResourceManager.class.getClassLoader(), 
							new Class[] { RemoteResourceManager.class }, handler);					
				}
			}
			
			String localHost = null;
			String localPort = null;
			// In a cluster, the host and port come from the cluster service. Standalone, the host
			// is the local IP address and the port stays null.
			if (isClusterEnable()) {
			    localHost = clusterServ.getLocalHost();
			    localPort = clusterServ.getLocalPort();
			} else {
			    InetAddress netAddr = java.net.InetAddress.getLocalHost();
			    localHost = netAddr.getHostAddress();
			}
			
			RemoteOndemandManager rom = null;
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				rom = new JRRemoteOndemandManager();
				((JRRemoteOndemandManager) rom).setTaskManager ((JRTaskManager)taskMan);
			} 
			
			if (isClusterEnable()) {
				if (jet.server.ServerEnv.isShareMemoryNode()) {
					RemoteObjectFactory.register("OndemandReportManager", rom);
				} else {
					InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "OndemandReportManager");
					rom = (RemoteOndemandManager) Proxy.newProxyInstance(RemoteOndemandManager.class.getClassLoader(), 
							new Class[] { RemoteOndemandManager.class }, handler);
				}
			} 
			
			// The second argument tells the manager whether it holds the local object or a proxy.
			ondemandManager = new JROndemandReportManager(rom, jet.server.ServerEnv.isShareMemoryNode());
			
			registerCustomFieldManager();			
			
			// The resource manager receives the canonical temp and history directories. The object
			// manager is then built on top of it, so this line must come before setObjectManager.
			rscMan = new JRResourceManager(tempDir, histDir, rrm);
						
			UserDataToolkit.setObjectManager(ObjectManagerImpl.getObjectManager(rscMan));
			
			PlsResultManager plsMan = new PlsResultManagerImpl();
			
			UserDataToolkit.setPlsResultManager(plsMan);
			
			// When the RMI server is enabled, the result manager is exported. The member monitor
			// is created and registered again; with clustering also on, this replaces the instance
			// registered above.
			if (jet.server.ServerEnv.isRMIServerEnable()) {
				RemotePlsResultManager remotePlsMan = new JRRemotePlsResultManager(plsMan);
				RemoteObjectFactory.register("PlsResultManager", remotePlsMan);				

				memberMonitor = new JRMemberMonitor(this);
				RemoteObjectFactory.register("MemberMonitor", memberMonitor);
			}
			
			// The task manager receives clusterServ, which is null on a standalone server. It then
			// gets the on-demand and resource managers, and the cluster listener only where a
			// cluster service exists.
			taskMan = new JRTaskManager(this, clusterServ);
			((JRTaskManager)taskMan).setOndemandReportManager(ondemandManager);
			((JRTaskManager)taskMan).setResourceManager(rscMan);

			if (jet.server.ServerEnv.clusterServ != null) {
				jet.server.ServerEnv.clusterServ.clusterTable.addClusterListener((JRTaskManager)taskMan);
			}
					
			// The task manager is wired back into the on-demand side here, after it exists. A
			// share-memory node sets it on the local remote manager; other nodes set it on the
			// wrapper.
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				((JRRemoteOndemandManager) rom).setTaskManager ((JRTaskManager)taskMan);
			} else {
				ondemandManager.setTaskManager ((JRTaskManager)taskMan);
			}

			// The local scheduling service needs the task and resource managers built above. The
			// resource tree is told about it with false as the second argument, while
			// rebuildShareMemoryNode passes true.
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				//create Scheduling service for each realm
				schdServ = new JRSchedulingServiceQuartzImpl((JRTaskManager)taskMan, rscMan);
		
				resourceTreeManager.setSchedulingService (schdServ, false);
			}
			
			if (isClusterEnable()) {
				if (jet.server.ServerEnv.isShareMemoryNode()) {
					RemoteObjectFactory.register("SchedulingService", schdServ);
				} else {
					InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "SchedulingService");
					schdServ = (SchedulingService) Proxy.newProxyInstance(SchedulingService.class.getClassLoader(),
							new Class[] { SchedulingService.class }, handler);
					
				}
			}

			// The data service gets whichever scheduling service was chosen, local or proxy. start
			// later hands the same service to the task and scheduler managers.
			dataServ.setSchdulingService (schdServ, rscMan);
						
		    schedulerManager = JRSchedulerManger.getInstance();			
			
			((JRTaskManager)taskMan).setDataService(dataServ);

			ownerMan = new JRTempResultOwnerManager();
			// Built with the host and port chosen above. It is registered for remote use only in a
			// cluster.
			EngineManager engineMan = new JREngineManager((JRTaskManager)taskMan, rscMan, localHost, localPort);
			if (isClusterEnable()) {
				RemoteObjectFactory.register("EngineManager", engineMan);
			}
			
			// A cluster monitor exists only on the cluster admin. Elsewhere getClusterMonitor
			// returns null.
			if (isClusterEnable() && isAdmin) {
			    clusterMon = new JRClusterMonitor(clusterServ);
			}
			
			// The admin service is built here because the task manager takes its connection-info
			// provider on the next line. The config cache used near the end of init also comes
			// from it.
			adminService = new JRAdminService(this);
			((JRTaskManager)taskMan).setConnectionInfoProvider((ConnectionInfoProvider) adminService.getConnectionInfoProviderService());

			dhtmlService = DHTMLServiceFactory.getDHTMLAPI();
			clientService = DHTMLServiceFactory.getDHTMLClientService();
			fileAccessService = new FileAccessServiceImpl();
			
			helpService = JHelpService.getHelpAPI();
			
			// Only the admin has a local trigger manager. A share-memory node exports it. Other
			// cluster members replace it with a wrapper around a proxy to "RemoteTriggerManager".
			if (isAdmin) {
				trgMan = TriggerManagerImpl.getInstance();
			}
			
			if (isClusterEnable()) {
				if (jet.server.ServerEnv.isShareMemoryNode()) {
				    RemoteTriggerManager rTM = new JRRemoteTriggerManager(trgMan);  
				    RemoteObjectFactory.register("RemoteTriggerManager", rTM);				    
				} else {
				    InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "RemoteTriggerManager");
				    RemoteTriggerManager rTM = (RemoteTriggerManager)Proxy.newProxyInstance(RemoteTriggerManager.class.getClassLoader(),
				            new Class[] { RemoteTriggerManager.class }, handler);
				    if (rTM != null) {
				        trgMan = new JRTriggerManager(rTM);
				    }				    
				}
			}
			// Preloading runs after the resource tree and engine are wired, because converting
			// "-V" entries needs resourceTreeManager.
			cachePreloaded();
			webUIConfig = new JRWebUIConfig();
			
			//create CRDManager
			registerCRDManager();
			registerServiceManager();			
			crdManager.init();
			
			//initialize the autocache of JDataService
			UserDataToolkit.getJDataService().setEnableAutoCache(adminService.getConfigService().getConfigurationCache().isAutoCache());
			this.taskAuditor = new JRTaskAuditor(((JRTaskManager)this.taskMan).getTaskStatRecorder());
		} catch (Throwable t){
	        ServiceLogger.logError(t);
	    }
		
	}
	
	/**
	 * return catalogs to be preloaded.
	 */
	private Vector getCatalogsToBePreloaded(ExProperties serverProps) {
	    // With the default "", an absent property gives an empty list rather than null.
	    String value = "";
	    value = serverProps.getProperty("performance.preloadedcats", value);
	    if (value != null) {
	        return getFilesFromPreloadedList(value, true);
	    } else {
	        return null;
	    }
	}
	
	/**
	 * return reports to be preloaded.
	 */
	private Vector getReportsToBePreloaded(ExProperties serverProps) {
        // Same lookup as for catalogs, under the report key, and passes isCat as false.
        String value = "";
        value = serverProps.getProperty("performance.preloadedrpts", value);
        if (value != null) {
            return getFilesFromPreloadedList(value, false);
        } else {
            return null;
        }
    }
	
	/**
	 * Splits a comma-separated list. Each entry is kept as-is, or mapped to a real versioned path
	 * when it carries a "-V" suffix. Reports can be skipped on a non-live server, as described
	 * below.
	 */
	private Vector getFilesFromPreloadedList(String fileslist, boolean isCat) {
	    Vector ret = new Vector(0);
	    StringTokenizer tokenizer = new StringTokenizer(fileslist, ",");
	    while (tokenizer.hasMoreElements()) {
	        String s = (String) tokenizer.nextElement();
	        
	        // On a non-live server, live reports are dropped from the preload list. The owner is
	        // read from a "/USERFOLDERPATH/<user>/..." prefix: in "/USERFOLDERPATH/u1/r.cls" the
	        // search for "/" starts at 16 and finds index 18, giving "u1". Without that prefix a
	        // fixed system user is used.
	        if (!ReportEnv.isLive() && !isCat) {
	            String userName = "JReport_System_User";
	            if (s.startsWith("/USERFOLDERPATH")) {
	                int splitPos = s.indexOf("/", "/USERFOLDERPATH".length()+1);
	                if (splitPos > -1) {
	                    userName = s.substring("/USERFOLDERPATH".length()+1, splitPos);
	                }
	            }
	            String rptName = "";
	            // The version suffix is stripped before the path lookup. For example,
	            // "/a/r.cls-V3" is looked up as "/a/r.cls".
	            if (s.indexOf("-V") > 0) {
	                rptName = s.substring(0,s.indexOf("-V"));
	            } else {
	                rptName = s;
	            }
	            
	            try {
	                if (HttpUtil.getHttpRptServer().getResourceManager().getPathInfo(userName, rptName).isLiveReport()) {
	                    continue;
	                }
	            } catch (RptServerException re) {
	                ServiceLogger.logError(re, 3);
	                // A lookup failure whose cause's cause is NoLiveLicenseException also skips
	                // the entry. Other failures are only logged and the entry is kept.
	                if (re.getCause().getCause() instanceof NoLiveLicenseException) {
	                    continue;
	                }
	            }
	        }
	        
	        // Entries of file type 1 or 6 are added unchanged, even when they contain "-V".
	        if (Env.getFileType(s) == 1 ||
    	            Env.getFileType(s) == 6) {
    	            ret.addElement(s);
    	            continue;
    	        }
	        
	        if (s.indexOf("-V") < 0) {
	            ret.addElement(s);
	        } else {
	            ret.addElement(convert(s, isCat));
	        }
	    }	    
	    return ret;
	}
	
	/**
	 * Splits at the last "-V". For example, "/a/b.cat-V2" becomes resource "/a/b.cat" and version
	 * 2, whose real path is returned. Without a resource tree, or on any error including a
	 * non-numeric version, the input name is returned unchanged.
	 */
	private String convert(String file, boolean isCat) {
        if (resourceTreeManager != null) {
            String res = file.substring(0, file.lastIndexOf("-V"));
            String v = file.substring(file.lastIndexOf("-V") + 2);
            try {
                String f = resourceTreeManager.getVersion(resourceTreeManager.getNodeByPath(res), Integer.parseInt(v), true).getEntity().getRealPath();
                //keep the logic version in resource list for JRConfigurationCache to manage cache.
                if (!isCat && !f.endsWith(")")) {
                    JRConfigurationCache.resources.put(file+"(None)", f+"(None)");
                } else {
                    JRConfigurationCache.resources.put(file, f);
                }
                return f;
            } catch (Exception e) {
                ServiceLogger.logError(e);
                return file;
            }
        }
        return file;
    }
	
	/**
	 * Reads the pool sizes, which default to 10 each. It trims each preload list to its pool size,
	 * then asks the engine to cache catalogs first and reports second. Files that fail are logged
	 * with their exception messages.
	 */
	private void cachePreloaded() {
	    ExProperties serverProps = null;
	    try {
	        serverProps = jet.server.ServerEnv.getServerProps();
	    } catch (Exception e) {
	        ServiceLogger.logError(e);
	    }
	    int cacheCatSize = serverProps.getProperty("performance.catpoolsize", 10);
	    int cacheRptSize = serverProps.getProperty("performance.rptpoolsize", 10);
	    
	    boolean cacheLoaded = serverProps.getProperty("performance.cachecat", true);

	    Vector cacheFiles = getCatalogsToBePreloaded(serverProps);

	    StringBuffer error = new StringBuffer();
	    int size = cacheFiles == null ? 0 : cacheFiles.size();
	    int rmNum = size - cacheCatSize;
	    
        if (ServiceLogger.isLoggable(4, 6))
            ServiceLogger.logDebug (6670095, String.valueOf(cacheLoaded), 6);

	    Object o = null;
	    // Drops the excess from the end of the list and logs the dropped names. With 12 catalogs
	    // and a pool of 10, rmNum is 2, so the 12th and then the 11th are removed and the log
	    // reads "c12,c11".
	    while(rmNum > 0){
	        o = cacheFiles.elementAt(size - 1);
	        cacheFiles.removeElement(o);
	        error.append(o);
	        if((--rmNum) > 0) {
                error.append(",");
            }
	        size--;
	    }
	    if(error.length() > 0) {
            ServiceLogger.logError (2670096, error.toString(), 2);
        }
        
    	// The result maps each failed file name to its Exception. A null result counts as no
    	// failures.
    	if (size > 0) {
    	    System.out.println ("Loading catalogs...");
    	    Hashtable failed = jet.server.ServerEnv.enginePerform.cacheCatalogs(cacheFiles);
    	    int failedNum = failed == null ? 0 : failed.size();
    	    if(failedNum > 0) {
    	        error.setLength(0);
    	        error.append(JSvrResource.getMessage ("SERVERENV_CACHEERROR2"));
    	        for(Enumeration keys = failed.keys();keys.hasMoreElements();) {
    	            String fileName = (String)keys.nextElement();
    	            error.append(fileName+":"+((Exception)failed.get(fileName)).getMessage());
    	        }
    	        System.out.println (error.toString());
                ServiceLogger.logError (error.toString(), 2);
    	    }
    	}
    	
    	cacheFiles = getReportsToBePreloaded(serverProps);
    	
        size = cacheFiles == null ? 0 : cacheFiles.size();
        // The report list is trimmed the same way, against the report pool size, and the error
        // buffer is reset first.
        rmNum = size - cacheRptSize;
        error.setLength(0);
        
        while(rmNum > 0){
            o = cacheFiles.elementAt(size - 1);
            cacheFiles.removeElement(o);
            error.append(o);
            if((--rmNum) > 0) {
                error.append(",");
            }
            size--;
        }
        if(error.length() > 0) {
            ServiceLogger.logError (2670096, error.toString(), 2);
        }
        
        if (size > 0) {
            System.out.println ("Loading reports...");
            error.setLength(0);
            
            Hashtable failed = jet.server.ServerEnv.enginePerform.cacheReports(cacheFiles);
            int failedNum = failed == null ? 0 : failed.size();
            if(failedNum > 0) {
                error.append(JSvrResource.getMessage ("SERVERENV_CACHEERROR2"));
                for(Enumeration keys = failed.keys();keys.hasMoreElements();) {
                    String fileName = (String)keys.nextElement();
                    error.append(fileName+":"+((Exception)failed.get(fileName)).getMessage());
                }
                ServiceLogger.logError (error.toString(), 2);
            }
        }
    }
	
	/**
	 * Calls shutdown only when running, then init and start, so the full set of services is
	 * rebuilt from svrProps.
	 */
	public void restart(Properties svrProps) {
		if (isStarted) {
			shutdown();
		}
		
		init(svrProps);
        start();
	}

	/**
	 * Returns 0 before init has created the task manager or after clearMem has dropped it.
	 */
	public int getConCurrentReports() {
	    int ret = 0;
	    if (taskMan != null) {
	        ret = ((JRTaskManager)taskMan).getConCurrentReports();
	    }
	    return ret;
	}
	
	/**
	 * Does nothing if already started. The session, preference and profile managers are created
	 * only when null, so a start after a failed one keeps what was already built.
	 */
	public void start() {
		if (isStarted) return;

		try {
	        if (ssnMan == null) {
	            ssnMan = new JRUserSessionManager(new JRAuthenticator());
	        }
	        
			// The admin reads the realms path locally. A member asks the admin's "MemberMonitor"
			// over RMI, so a member cannot start while the admin is unreachable.
			String realmsPath = isAdmin ? jet.server.ServerEnv.realmsPath 
					: ((MemberMonitor)RemoteObjectFactory.getRemoteObject(jet.server.ServerEnv.getClusterAdminHost(), CSUtil.parseInt(jet.server.ServerEnv.getClusterAdminRMIPort()), "MemberMonitor")).getRemoteRealmsPath();
	        // The same preference manager is bound to the session manager and to the DHTML
	        // service, so both see one copy of each user's preferences.
	        if (userPrefMan == null) {
	            userPrefMan = new JRUserPreferenceManager(realmsPath, jet.server.ServerEnv.getActiveRealm());
	            ((JRUserSessionManager)ssnMan).bindingUserPreferenceManager(userPrefMan);
	            //set the preference manager in server side also.
	            ((DHtmlAPI) dhtmlService).setUserPreferenceManager(userPrefMan);
	        }
	        if (profileManager == null) {
	            profileManager = new JRProfileManager(realmsPath, jet.server.ServerEnv.getActiveRealm());
	        }
	        if (userDhtmlPrefMan == null) {
	            userDhtmlPrefMan = new JRUserDHTMLPreferenceManager(realmsPath, jet.server.ServerEnv.getActiveRealm());
	            ((JRUserSessionManager)ssnMan).bindingUserDHTMLPreferenceManager(userDhtmlPrefMan);
	            //set the preference manager in server side also.
	            ((DHtmlAPI) dhtmlService).setUserDHTMLPreferenceManager(userDhtmlPrefMan);
	        }
	        globalNLSLibrary = new JRGlobalNLSLibrary();	        
			
			((JRTaskManager)taskMan).start();
			((JRTaskManager)taskMan).setSchedulingService(schdServ);

			if (jet.server.ServerEnv.isShareMemoryNode()) {
				((JRSchedulingServiceQuartzImpl)schdServ).start(false);
			} else {
				// A member that is not a share-memory node does not run its own scheduler. It
				// installs a proxy to the remote "ScheduleController" in the Quartz environment
				// instead.
				InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "ScheduleController");
				ScheduleControllerService schdController = (ScheduleControllerService) Proxy.newProxyInstance(ScheduleControllerService.class.getClassLoader(),
						new Class[] {ScheduleControllerService.class}, handler);
				QuartzEnv.setScheduleController(schdController);
			}

			// Alias mapping is loaded from the key table and mapping table that the data service
			// holds for the active realm.
			aliasMappingManager = AliasMappingManagerImpl.getInstance(jet.server.ServerEnv.getActiveRealm());
			aliasMappingManager.setAliasMappingKeyTable(dataServ.getAliasMappingKeyTable(), dataServ.getAliasMappingTable());			
			aliasMappingManager.init();
			
			schedulerManager.setSchedulingService(schdServ);
			schedulerManager.start();			
			
			// LDAP user sync runs in both cases. In a cluster the node then joins as a member and
			// reports that startup is finished.
			if (isClusterEnable()) {
				LdapToolkit.runAtServerStart(); // for sync the users by ldap
				clusterServ.registerLocalMember();
				clusterServ.startupFinished();
			} else {
			    LdapToolkit.runAtServerStart();
			}
					
			// When the RMI server is enabled, the server wrapper, remote server, subscribe service
			// and profiling service are all exported under their fixed names.
			if (jet.server.ServerEnv.isRMIServerEnable()) {
				if (RemoteObjectFactory.isStartedRMI()) {
					System.out.println("RMI Report Server started.");
				}				
				JRReportServerRMIWrapper serverRMIWrapper = new JRReportServerRMIWrapper(this);
				JRRemoteRptServer remoteRptServer = new JRRemoteRptServer(this);

				RemoteObjectFactory.register("JReportServerRMIWrapper", serverRMIWrapper, true);				
				RemoteObjectFactory.register("RemoteRptServer", remoteRptServer);
				RemoteObjectFactory.register(jet.server.event.subscriber.SubscribeService.REMOTE_NAME, jet.server.event.subscriber.SubscribeService.newInstance());
				RemoteObjectFactory.register(jet.server.profiling.ProfilingService.REMOTE_NAME, new jet.server.profiling.ProfilingService());
			}

			if (jet.server.ServerEnv.isRMIMonitorEnable()) {
				RemoteMonitorService remoteMonService = null;				
				remoteMonService = new JRRemoteMonitorService(this);					
				
				RemoteObjectFactory.register(jet.server.ServerEnv.getRemoteMonitorServiceName(), remoteMonService);
			}

			// Applies the role-based and need-security settings to the security service singleton
			// before the server is marked started.
			SecurityService.getInstance().setRoleBased(jet.server.ServerEnv.isEnableRoleBasedAuthorization() );
			SecurityService.getInstance().setNeedSecurity(jet.server.ServerEnv.needSecurity());
			
			if (isAdmin) {
			    ParameterFileManager.getInstance(this).deleteUnused();
			}
			
			if (jet.server.ServerEnv.isClusterEnabled()) {
				ClusterRemoteObjectLocator.getInstance().addListener(this);				
			}			
			
			// Reached only when every step above succeeded. serverStatus moves from -1 to 0 here.
			isStarted = true;
			serverStatus = 0;
			ServiceLogger.logEvent (4670120, 4);
		} catch (Throwable t) {
	        ServiceLogger.logError(t);
	    }
		//output patch log:
		com.mirevo.version.PatchLog.ServerPatchLog();
	}
	
	/**
	 * Marks the server stopped early, then stops scheduler, task manager, queues, DHTML service
	 * and service manager, and finally releases cluster, database connections and RMI. The finally
	 * block also runs when the early return fires because the server was never started.
	 */
	public void shutdown() {
		try {
			if (!isStarted) {
				return;
			}
			
			// The admin runs a parameter-file cleanup with false before anything is stopped.
			if (isAdmin) {
			    ParameterFileManager.getInstance(this).deleteUnused(false);
			}
			
			ServiceLogger.logEvent (4670121, 4);
			
			isStarted = false;
			
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				((JRSchedulingServiceQuartzImpl)schdServ).quit();	    		    	    		    
			}
			
			((JRTaskManager)taskMan).quit();
			
			// Queue and service shutdown follow the task manager's quit. Then local references and
			// the toolkit's memory are cleared.
			TableProxyExecutorQueueFactory.distroyQueue();
			DHTMLServiceFactory.getMangedService().stop();
			
			serviceManager.quit();
			
			resourceTreeManager = null;
			swAdaptor = null;	
			// the adaptor exported when it was made (share memory node) is taken back
			if (rmSecurityWebAdaptor instanceof java.rmi.server.UnicastRemoteObject)
				java.rmi.server.UnicastRemoteObject.unexportObject(rmSecurityWebAdaptor, true);
			
			UserDataToolkit.clearMem();
			
			// A cluster node leaves the member list before its cluster service quits.
			if (isClusterEnable()) {
				clusterServ.removeLocalMember();
				clusterServ.quit();
			}
			
			ConnectionsBroker.closeAllCachedConnections();
			// what the server offered over RMI (rmi.server.enabled) is taken back
			RemoteObjectFactory.stopRMI();
			
			ServiceLogger.logEvent (4670122, 4);
		}
		catch (Throwable t) {
			ServiceLogger.logError (t);
		}
		finally {
			// Always runs, even after a failure or the early return. It shuts down the cluster
			// server and global data service and clears memory, which also quits dataServ and
			// ssnMan and nulls most fields.
			ClusterServer.shutdown();
			clearMem();
			GlobalDataService.shutdown();
		}
	}

	public void setUserSessionManager(UserSessionManager ssnMan) {
		this.ssnMan = ssnMan;
	}

	public void setTempResultOwnerManager(TempResultOwnerManager ownerMan) {
		this.ownerMan = ownerMan;
	}

	public ResourceManager getResourceManager() {
		return rscMan;
	}

	public SecurityWebAdaptor getSecurityWebAdaptor (){
		return swAdaptor;
	}
	
	public SimpleDHtmlAPI getSimpleDHtmlService(){
		return dhtmlService;
	}
		
	public DHTMLClientService getDHTMLClientService() {
		return clientService;
	}
	
	public FileAccessService getFileAccessService() {
		return fileAccessService;
	}
	
	public HelpAPI getHelpService() {
		return helpService;
	}
	
	public TempResultOwnerManager getTempResultOwnerManager(){
		return ownerMan;
	}

	public LargeReportManager getLargeReportManager (){
		return ondemandManager;
	}

	public UserSessionManager getUserSessionManager (){
		return ssnMan;
	}

	/**
	 * A report name without a leading "/" is resolved against the catalog's folder. For example,
	 * catalog "/p/a.cat" with "r.cls" gives "/p/r.cls". An unknown resource leaves its version at
	 * -1.
	 */
	public ReportInfo getReportInfo (String userID, String catalog, String report) {
		if (report != null && !report.startsWith("/") && catalog != null) {
			int p = catalog.lastIndexOf("/");
			report = catalog.substring(0, p + 1)+report;
		}
		int catVer = -1;
		int rptVer = -1;
		try{
			catVer = rscMan.getLatestVersionNumber(catalog);
			rptVer = rscMan.getLatestVersionNumber(report);
		}catch(UnknownResource e){
			ServiceLogger.logError(e);
		}
		return new JRReportInfo (userID, catalog, catVer, report, rptVer, rscMan);
	}

	public RstResultInfo getRstResultInfo(String rst) {
		return new JRRstResultInfo(rst);
	}

	public ReportInfo getReportInfo (String userID, String catalog, int catVerNumber, String report, int rptVerNumber) {
		return new JRReportInfo (userID, catalog, catVerNumber, report, rptVerNumber, rscMan);
	}

	public ReportInfo getReportInfo (String userID, String catalog, int catVerNumber, String report, int rptVerNumber, Hashtable ht) {
		return new JRReportInfo (userID, catalog, catVerNumber, report, rptVerNumber, ht, rscMan);
	}

	public CatalogInfo getCatalogInfo (String userID, String catalog, int catVerNumber) {
		return new JRCatalogInfo(userID, catalog, catVerNumber, rscMan);
	}

	/**
	 * Submits one task through the batch method. The clone keeps the caller's object out of the
	 * batch, which passes CRD task properties through unchanged.
	 */
	public String submitScheduledTask(String userID, Properties propScheduledTask) throws RptServerException {
		Properties propScheduledTaskC = (Properties)propScheduledTask.clone();
		Object[] ret = submitScheduledTasks(userID, new Properties[]{propScheduledTaskC});
		
		// A connection failure to the admin triggers the admin-crash handling and returns null.
		// Any other exception is rethrown as an RptServerException. Otherwise the stored String is
		// returned.
		if (ret != null && ret.length > 0) {
			if (ret[0] != null && ret[0] instanceof Exception) {
				ServiceLogger.logError ((Throwable)ret[0]);
				if(ret[0] instanceof ConnectException || ret[0] instanceof ConnectIOException) {
					jet.server.ServerEnv.dealAdminServerCrash();
				}
				else{
					Throwable t = (Throwable) ret[0];
					RptServerException se = null;
					if (t instanceof RptServerException) {
						se = (RptServerException) t;
					} else {
						se = new RptServerException((Throwable)ret[0]);
					}
					throw se;
				}
			} else {
				return (String)ret[0];
			}
		}
		
		return null;
    }
	
	/**
	 * Merges preferences with setPreftoProp, which keeps overridden preference values under a
	 * "#pref" key. It then resolves a bare report name, marks the command as a task run and checks
	 * execute permission on the version in "jrs.rpt_version", where -1 is the default.
	 */
	public String runTask (String userID, Properties propTask) throws RptServerException{
		try{
			Properties newProp = new Properties();
			Properties preference = userPrefMan.getUserPreference(userID);
			newProp = setPreftoProp(propTask, preference);

			String rpt = (String) newProp.get("jrs.report");
			// Only a non-blank name with no "/" is resolved against the catalog's folder, and only
			// when a non-blank catalog is present.
			if (rpt != null && rpt.trim().length() > 0 && rpt.lastIndexOf("/") < 0) {
				String cat = (String) newProp.get("jrs.catalog");
				if (cat != null && cat.trim().length() > 0) {
					int ndx = cat.lastIndexOf("/");
					rpt = cat.substring(0, ndx + 1) + rpt;
				}
				newProp.put("jrs.report", rpt);
			}
			
			newProp.put("jrs.cmd", "jrs.run_task");
			
			int rptVer = CSUtil.parseInt(propTask.getProperty("jrs.rpt_version"), -1);
			try {
				if (!rscMan.checkPermission(userID, rpt, rptVer, Permissions.P_EXECUTE)) {
					throw new RptServerException(new NoPrivilegeException(630096,
							new Object[]{userID, ((JPermissionImpl)Permissions.P_EXECUTE).getName(), rpt}, null));
				}
			} catch (NoSuchUserException e) {
				throw new RptServerException(e);
			} catch (UnknownResource e){
				throw new RptServerException(e);
			}
			return taskMan.runTask(userID, newProp);
		}
		catch (RptServerException se) {
			handleThrowable(se);
			throw se;
		}
		catch (Throwable t) {
			ServiceLogger.logError(t);
			handleThrowable(t);
			throw new RptServerException(t);
		}
    }

	/**
	 * Merges preferences with setPreference, where request values win, and resolves a bare report
	 * name against the catalog. The permission check runs outside the try, so its failures skip
	 * handleThrowable.
	 */
	public String runReport(String userID, String catalog, String _report, Properties propParams) throws RptServerException, TooManyReportsException {
		Properties newProp = new Properties();
		Properties preference = userPrefMan.getUserPreference(userID);
		
		newProp = setPreference(propParams,preference);
		
		String report = _report;
		if( _report.lastIndexOf("/") < 0 ){
			int ndx = catalog.lastIndexOf("/");
			report = catalog.substring(0, ndx + 1) + _report;
		}

		int rptVer = CSUtil.parseInt(propParams.getProperty("jrs.rpt_version"), -1);
		try {
			if (!rscMan.checkPermission(userID, report, rptVer, Permissions.P_EXECUTE)) {
				throw new RptServerException(new NoPrivilegeException(630096,
						new Object[]{userID, ((JPermissionImpl)Permissions.P_EXECUTE).getName(), report}, null));
			}
		} catch (NoSuchUserException e) {
			throw new RptServerException(e);
		} catch (UnknownResource e){
			throw new RptServerException(e);
		}
		
		try {
			return taskMan.runReport(userID, catalog, report, newProp);
		}
		catch (TooManyReportsException tmre) {
			handleThrowable(tmre);
			throw tmre;
		}
		catch (RptServerException se) {
			ServiceLogger.logError(se);
			handleThrowable(se);
			throw se;
		}
		catch (Throwable t) {
			ServiceLogger.logError(t);
			handleThrowable(t);
			throw new RptServerException(t);
		}
	}

    /**
     * Same preparation as runReport. A timeout is not an error here: the partial result name
     * carried by the exception is returned instead.
     */
    public String runReportWithTimeouts (String userID, String catalog, String _report, Properties prop, long timeouts) throws RptServerException, TooManyReportsException {
        Properties newProp = new Properties();
		Properties preference = userPrefMan.getUserPreference(userID);
        newProp = setPreference(prop, preference);
        

		String report = _report;
		if (_report.lastIndexOf("/") < 0) {
			int ndx = catalog.lastIndexOf("/");
			report = catalog.substring(0, ndx + 1)+ _report;
		}

		int rptVer = CSUtil.parseInt(prop.getProperty("jrs.rpt_version"), -1);
		try {
			if (!rscMan.checkPermission(userID, report, rptVer, Permissions.P_EXECUTE)) {
				throw new RptServerException(new NoPrivilegeException(630096,
						new Object[]{userID, ((JPermissionImpl)Permissions.P_EXECUTE).getName(), report}, null));
			}
		} catch (NoSuchUserException e) {
			throw new RptServerException(e);
		} catch (UnknownResource e) {
			throw new RptServerException(e);
		}
		
		String rst = null;
        try {
            rst = taskMan.runReportWithTimeouts(userID, catalog, report, newProp, timeouts);
        }
        catch (JRRunReportTimeoutException rrte) {
        	rst = rrte.getResultName();
        	handleThrowable(rrte);
        }
        catch (TaskCancellationException dure) {
            handleThrowable(dure);
            throw dure;
        }
        catch (TooManyReportsException tmre) {
            handleThrowable(tmre);
            throw tmre;            
        }
        catch (RptServerException se) {
        	ServiceLogger.logError(se);
			handleThrowable(se);
            throw se;
        }
        catch (Throwable t) {
        	ServiceLogger.logError(t);
            handleThrowable(t);
            // ThreadDeath is rethrown as itself so the thread still ends. Every other unexpected
            // error is wrapped.
            if (t instanceof ThreadDeath) {
                throw (ThreadDeath)t;
            }
            throw new RptServerException(t);
        }
        return rst;
	}
    
    /**
     * Resolves a bare report name in the caller's own properties, so the caller sees the change.
     * There is no preference merge or permission check.
     */
    public long runTestReport(Properties ht) throws RptServerException {
        try{
            String rpt = (String)ht.get("jrs.report");
            if(rpt.lastIndexOf("/") < 0){
                String cat = (String)ht.get("jrs.catalog");
                int ndx = cat.lastIndexOf("/");
                rpt = cat.substring(0, ndx + 1) + rpt;
                ht.put("jrs.report", rpt);
            }
            return taskMan.runTestReport(ht);
        }
        catch(RptServerException se){
            throw se;
        }
        catch(Throwable t){
        	ServiceLogger.logError(t);
            throw new RptServerException(t);
        }
    }

	/**
	 * Same preparation and permission check as runReport. The task manager returns the result name
	 * without waiting for the run to finish.
	 */
	public String runReportNotWaitResult(String userID, String catalog, String _report, Properties prop) throws RptServerException, TooManyReportsException{
		Properties newProp = new Properties();
		Properties preference = userPrefMan.getUserPreference(userID);
		newProp = setPreference(prop, preference);

		String report = _report;
		if (_report.lastIndexOf("/") < 0) {
			int ndx = catalog.lastIndexOf("/");
			report = catalog.substring(0, ndx + 1)+ _report;
		}
		
		int rptVer = CSUtil.parseInt(prop.getProperty("jrs.rpt_version"), -1);
		try {
			if (!rscMan.checkPermission(userID, report, rptVer, Permissions.P_EXECUTE)) {
				throw new RptServerException(new NoPrivilegeException(630096,
						new Object[]{userID, ((JPermissionImpl)Permissions.P_EXECUTE).getName(), report}, null));
			}
		} catch (NoSuchUserException e) {
			throw new RptServerException(e);
		} catch (UnknownResource e) {
			throw new RptServerException(e);
		}
		
		try {
			String rst = taskMan.runReportNotWaitResult(userID, catalog, report, newProp);
			return rst;
		}
		catch (TooManyReportsException tmre) {
			handleThrowable(tmre);
			throw tmre;
		}
		catch (RptServerException se) {
			ServiceLogger.logError(se);
			handleThrowable(se);
			throw se;
		}
		catch (Throwable t) {
			ServiceLogger.logError(t);
			handleThrowable(t);
			throw new RptServerException(t);
		}
	}

	public boolean isStarted () {
		return isStarted;
	}

	/**
	 * A result that is ready but has an error recorded by the task manager turns into an
	 * RptServerException carrying that message.
	 */
	public boolean isTempResultReady(String tempResultName) throws RptServerException {
		boolean ret = taskMan.isTempResultReady(tempResultName);
		if (ret) {
			String err = ((JRTaskManager)taskMan).getRunRptErrMsg(tempResultName);
			if (err != null) {
				throw new RptServerException(err);
			}
	    }
	    return ret;
	}
	
	public String waitTempResultReady(String tempResultName) throws InterruptedException{
	    return taskMan.waitTempResultReady(tempResultName);
	}
	
	/**
	 * Each exportResultTo method sets "jrs.result_type" in the caller's properties, or in a new
	 * object when null, and delegates: RST 0, HTML 1, PDF 2, TEXT 3, Excel 4, PS 5.
	 */
	public String exportResultToRST(String userID, String resultFileName, Properties props) throws RptServerException {
		Properties prop = props;
		if (prop == null) {
			prop = new Properties();
		}
		prop.put("jrs.result_type", String.valueOf(0));
		return exportResultToOneFormat(userID, resultFileName, prop);
	}

    public String exportResultToHTML(String userID, String resultFileName, Properties props) throws RptServerException {
        Properties prop = props;
        if (prop == null) {
            prop = new Properties();
        }
        prop.put("jrs.result_type", String.valueOf(1));
        return exportResultToOneFormat(userID, resultFileName, prop);
    }

    public String exportResultToPDF(String userID, String resultFileName, Properties props) throws RptServerException {
       	Properties prop = props;
        if (prop == null) {
            prop = new Properties();
        }
        prop.put("jrs.result_type", String.valueOf(2));
        return exportResultToOneFormat(userID, resultFileName, prop);
    }

    public String exportResultToTEXT(String userID, String resultFileName, Properties props) throws RptServerException {
        Properties prop = props;
        if (prop == null) {
            prop = new Properties();
        }
        prop.put("jrs.result_type", String.valueOf(3));
        return exportResultToOneFormat(userID, resultFileName, prop);
    }

    public String exportResultToExcel(String userID, String resultFileName, Properties props) throws RptServerException {
        Properties prop = props;
        if (prop == null) {
            prop = new Properties();
        }
        prop.put("jrs.result_type", String.valueOf(4));
        return exportResultToOneFormat(userID, resultFileName, prop);
    }

    public String exportResultToPS(String userID, String resultFileName, Properties props) throws RptServerException {
        Properties prop = props;
        if (prop == null) {
            prop = new Properties();
        }
        prop.put("jrs.result_type", String.valueOf(5));
        return exportResultToOneFormat(userID, resultFileName, prop);
    }
	
	/**
	 * The request values override a copy of the user's preferences, so the caller's properties are
	 * not changed by the merge.
	 */
	public String exportResultToOneFormat(String userID, String resultFileName, Properties props) throws RptServerException {
		Properties newProp = new Properties();
		Properties preference = userPrefMan.getUserPreference(userID);
		newProp = setPreference(props,preference);
		return taskMan.exportResultToOneFormat(userID, resultFileName, newProp);
	}

	public ExportedFileList exportResult(String userID, String resultFileName, Properties props) throws RptServerException {
		Properties newProp = new Properties();
		Properties preference = userPrefMan.getUserPreference(userID);
		newProp = setPreference(props,preference);
		return taskMan.exportResult(userID, resultFileName, newProp);
	}

	/**
	 * ConnectException and ConnectIOException mean the scheduling host could not be reached and
	 * trigger the admin-crash handling. Other RemoteExceptions are only logged. Every failure
	 * returns null.
	 */
	public Properties getScheduledTask(String taskID) {
		try {
			return schdServ.getScheduledTask(taskID);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
		}
		return null;
	}

	/**
	 * Follows the same failure handling as getScheduledTask, but returns false instead of null.
	 */
	public boolean removeScheduledTask(String taskID) {
		try {
			return schdServ.removeScheduledTask(taskID);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return false;
		}
	}

	public boolean enableScheduledTask(String taskID){
		try{
			return schdServ.enableScheduledTask(taskID);
		}catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return false;
		}
	}

	public boolean disableScheduledTask(String taskID){
		try{
			return schdServ.disableScheduledTask(taskID);
		}catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return false;
		}
	}
	
	public boolean stopActiveTask(String taskID) {
		try {
			return schdServ.stopActiveScheduledTask(taskID);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return false;
		}
	}

	public boolean stopActiveTaskByUser(String taskID, String userId) {
		try {
			return schdServ.stopActiveScheduledTaskByUser(taskID, userId);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return false;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return false;
		}
	}	

	/**
	 * The list is sorted in place by MiniSort with this object as comparator. On any remote
	 * failure null is returned, not an empty list.
	 */
	public Vector getScheduledTasks(){
		try {
	        Vector ret = schdServ.getScheduledTasks();
	        MiniSort.sort(ret, this);
			return ret;
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
	
	public Vector getActiveTasks(){
		try {
	        Vector ret = schdServ.getActiveScheduledTasks();
	        MiniSort.sort(ret, this);
			return ret;
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}

	public Vector getActiveTasksByUser(String userId) {
		try {
	        Vector ret = schdServ.getActiveScheduledTasksByUser(userId);
	        MiniSort.sort(ret, this);
			return ret;
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}

	public ClusterMonitor getClusterMonitor() {
	    return clusterMon;
	}
	
	public MonitorService getMonitorService(){
		return serMon;
	}
	
	/**
	 * Returns null while the task manager has no running-report monitor.
	 */
	public RunningReportTable getRunningReportTable(){
		if(((JRTaskManager)taskMan).getMonitorRunning() == null) {
			return null;
		}
		return ((JRTaskManager)taskMan).getMonitorRunning().getRunningReportTable();
	}
	
	public UserSessionManager getCurrentUserSessionTable(){
		return ssnMan;
	}
	
	public FinishedReportTable getFinishedReportTable(){
		if(((JRTaskManager)taskMan).getMonitorRunning() == null) {
			return null;
		}
		return ((JRTaskManager)taskMan).getMonitorRunning().getFinishedReportTable();
	}
	
	/**
	 * Returns null unless some finished reports exist. The two zero arguments are passed as they
	 * are.
	 */
	public CurrentMonitorStatistics getCurrentMonitorStatistics(){
        if(getFinishedReportTable() != null){
            if(getFinishedReportTable().getFinishedReports().size() > 0){
                return new JRCurrentMonitorStatistics(getFinishedReportTable().getFinishedReports(), 0L, 0L);
            }
            return null;
        }else{
            return null;
        }
    }
	
	public java.util.Vector getPrinters (){
		Vector v = JREngine.getAllPrinters(jet.server.ServerEnv.homePath);
		return v;
	}
	
	/**
	 * Maps each printer name to its tray list. Printers whose tray attribute lookup fails are
	 * logged and left out of the map.
	 */
	public Hashtable getMediaTray () {
		Hashtable ht = new Hashtable();
		java.util.Vector allPrinters = getPrinters();
		for(int i=0;i<allPrinters.size();i++){
			String printer = (String)allPrinters.elementAt(i);
			try{
				Vector trays = JREngine.getAllMediaTray(printer);
				ht.put(printer, trays);
			}
			catch(NoSuchPrintAttributeException e){
				ServiceLogger.logError(e);
			}
		}
		return ht;
	}

	/**
	 * RptServerExceptions pass through unchanged. Anything else is logged and wrapped.
	 */
	public void setJDBCConnection (String userID, String catalog, String jdbcURL, String dbUser, String dbPswd, String jdbcDriver)
	throws RptServerException {
		try {
			JRTUtil.setJDBCConnection(userID, catalog, jdbcURL, dbUser, dbPswd, jdbcDriver, rscMan);
		}
		catch (RptServerException se) {
			throw se;
		}
		catch (Throwable t) {
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
	}

	/**
	 * Fills the uid, catalog and report keys into the given properties, or into a new object when
	 * null. Null arguments leave their keys untouched.
	 */
	private Properties initProps (String userID, String catalog, String report, Properties propParams)
	throws RptServerException{
		Properties prop = propParams;
		if (prop == null){
			prop = new Properties();
		}
		
		if (userID != null){
			prop.put("jrs.uid", userID);
		}
		if (catalog != null){
			prop.put("jrs.catalog", catalog);
		}
		if (report != null){
			prop.put("jrs.report", report);
		}

		return prop;
	}
	
	/**
	 * Compares task IDs case-insensitively. CustomTaskIntf objects are compared by getId, and
	 * Hashtables by "jrs.task_id", where a missing ID counts as "". It returns true only when
	 * obj1's ID sorts strictly before obj2's, so for "a" and "B" it returns true. Either argument
	 * null gives false.
	 */
	public boolean isExchangeSortOrder (Object obj1, Object obj2){
		if (obj1 == null || obj2 == null) {
            return false;
        }
		
		if (obj1 instanceof CustomTaskIntf) {
			if (((CustomTaskIntf)obj1).getId().toUpperCase().compareTo(((CustomTaskIntf)obj2).getId().toUpperCase()) < 0) {
                return true;
            }			
		} else if (obj1 instanceof Hashtable) { 
			String tid1 = (String) ((Hashtable)obj1).get("jrs.task_id");
			tid1 = tid1 == null ? "" : tid1.toUpperCase(); 
	
			String tid2 = (String) ((Hashtable)obj2).get("jrs.task_id");
			tid2 = tid2 == null ? "" : tid2.toUpperCase(); 
			
			if (tid1.compareTo(tid2) < 0) {
                return true;
            }			
		}
		return false;
	}
    
    /**
     * Both of these always return false. Only isExchangeSortOrder decides the order.
     */
    public boolean isLargerOrEqual (Object obj1, Object obj2){
    	return false;
    }
    
	public boolean isLessOrEqual (Object obj1, Object obj2){
		return false;
	}

	/**
	 * Builds realmsPath + realm + separator + user + separator. For example, user "u1" in realm
	 * "r" gives "<realms>r/u1/".
	 */
	public String getUserhomePath(String user){
		return jet.server.ServerEnv.realmsPath + rscMan.getRealm() +  File.separator + user + File.separator;
	}
	
	/**
	 * Checks for a file next to the result with the name removeExtName gives, plus ".pgn".
	 */
	public static boolean hasPageSecurity(String resultVersionFile) {
		return (new File(CSUtil.removeExtName(resultVersionFile) + ".pgn")).exists();
	}
	
	/**
	 * Takes the catalog, report and temp-result keys out of the caller's properties and resolves a
	 * bare report name. It then hands the remaining properties to the resource manager, together
	 * with the temp and history directories.
	 */
	public void publishResultToVersion(String userid, Properties ht)
	throws RptServerException {
		String cat = (String)ht.remove("jrs.catalog");
		String rpt = (String)ht.remove("jrs.report");
		if(rpt != null && cat != null && !rpt.startsWith("/")) {
			rpt = cat.substring(0, cat.lastIndexOf("/") + 1) + rpt;
		}
		
		String tempRst = (String)ht.remove("jrs.result");
		Properties params = null;
		int prefLen = "jrs.param$".length();
		// Only when "jrs.param_file" is set, each String entry whose key starts with "jrs.param$"
		// is moved into params without the prefix. For example, "jrs.param$Year"="2020" becomes
		// "Year"="2020". Otherwise params stays null.
		if (ht.get("jrs.param_file") != null) {
			String k = null;
			Object o = null;
			String s = null;
			params = new Properties();
			for (Enumeration e = ht.keys(); e.hasMoreElements();){
				o = e.nextElement();
				if (!(o instanceof String)) {
                    continue;
                }
				k = (String)o;
				if (!k.startsWith("jrs.param$")) {
                    continue;
                }
				o = ht.remove(k);
				if (!(o instanceof String)) {
                    continue;
                }
				s = (String)o;
				if (s != null) {
                    params.put(k.substring(prefLen), s);
                }
			}
		}
		
		String rstDir = rscMan.getHistDir ();
		String tmpDir = rscMan.getTempDir();
		try{
			rscMan.publishResultToVersion(cat, rpt, tempRst, tmpDir, rstDir, params, ht, userid);
		}catch(NoPrivilegeException ne){
			throw new RptServerException(ne);
		}catch(UnknownResource ue){
			throw new RptServerException(ue);
		}
	}
	
	/**
	 * These helpers cast taskMan to JRTaskManager, so they assume the task manager built by init,
	 * or one set later of that class.
	 */
	public boolean isRunningQueue() {
		return ((JRTaskManager)taskMan).isRunningQueue();
	}
	
	public boolean isTaskQueueFull(int priority) {
		return ((JRTaskManager)taskMan).isTaskQueueFull(priority);
	}
	
	/**
	 * The script and file methods share the scheduling failure handling: connection failures
	 * trigger the admin-crash handling, and every remote failure returns null.
	 */
	public String saveScheduledToScriptFile (String[] taskid) {
		try {
			return schdServ.saveScheduledToScriptFile(taskid);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}

	public String saveScheduledToFile (String[] taskid, String fileName, boolean bOverWrite) {
		try {
			return schdServ.saveScheduledToFile(taskid, fileName, bOverWrite);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
	
	public String loadScheduledFromFile(String fileName) {
		try {
			return schdServ.loadScheduledFromFile(fileName);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
	
	public String copySchedules(String[] taskids, String user) {
		try {
			return schdServ.copySchedules(taskids, user);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}

	public String deleteSchedules(String[] taskids, String user) {
		try {
			return schdServ.deleteSchedules(taskids, user);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
	
	public String enableSchedules(String[] taskids, String user) {
		try {
			return schdServ.enableSchedules(taskids, user);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
	
	public String disableSchedules(String[] taskids, String user) {
		try {
			return schdServ.disableSchedules(taskids, user);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
	
	public String getFilenames(String name, int index){
		return ((JRTaskManager)taskMan).getFilenames(name, index);
	}
	
	public boolean canAutoRefresh(String name){
		return ((JRTaskManager)taskMan).canAutoRefresh(name);
	}
	
	public void setRefreshed(String name, boolean isRefreshed){
		((JRTaskManager)taskMan).setRefreshed(name, isRefreshed);
	}
	
	public boolean isHtmlPipeLine(String name){
		return ((JRTaskManager)taskMan).isHtmlPipeLine(name);
	}
	
	//************************* New Arch MGTs *************************************//
	public ClusterService getClusterService () {
		return clusterServ;
	}

	/**
	 * The setters cast to the concrete classes used elsewhere, so passing any other implementation
	 * throws ClassCastException.
	 */
	public void setClusterService (ClusterService clusterService) {
		clusterServ = (JRClusterService)clusterService;
	}
	
	public SchedulingService getSchedulingService () {
		return schdServ;
	}

	public void setSchedulingService (SchedulingService schdServ) {
		this.schdServ = schdServ;
	}

	public DataService getDataService () {
		return dataServ;
	}

	public void setDataService (DataService dataServ) {
		this.dataServ = (JRDataService)dataServ;
	}
	
	public TaskManager getTaskManager () {
		return taskMan;
	}

	public void setTaskManager (TaskManager taskMan) {
		this.taskMan = taskMan;
	}
	
	public BackupService getBackupService () {
		return bakServ;
	}

	public AdminService getAdminService() {
		return adminService;
	}
	
	/**
	 * A new table view wrapping this server is built on every call.
	 */
	public ResultVersionTable getResultVersionTable () {
		return new JRResultVersionTable2(this);
	}
	
	public CompletedTaskTable getCompletedTaskTable () {
		return dataServ.getCompletedTaskTable();
	}
	
	public VersionAmountLimitTable getVersionAmountLimitTable () {
		return new JRVersionAmountLimitTable2(this);
	}

	public ServerEnv getServerEnv () {
		return this;
	}
	
	/**
	 * Same normalization as init: a separator is appended when missing, and null stays null.
	 */
	public String getHomePath () {
		String ret = jet.server.ServerEnv.homePath;
		if (ret != null && !ret.endsWith(CSUtil.fileSep)) {
			ret += CSUtil.fileSep;
		}
		return ret;			
	}
	
	public String getDynamicClassDir () {
		return dynamicClassDir;
	}

	public int getBuildNumber () {
		return 1101;
	}

	/**
	 * Turns a member into the admin and share-memory node. It clears the cluster service, builds
	 * security, resources, on-demand, scheduling, engine, CRD and trigger services locally, and
	 * registers each under the names other members' proxies look up. Errors are logged and leave
	 * the node partly rebuilt.
	 */
	public synchronized void rebuildShareMemoryNode() {
		try {
			isAdmin = true;
			
			jet.server.ServerEnv.changReporthome();		
			String path = jet.server.ServerEnv.homePath;
			
			if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
			
			String tempDir;
			// Shared directories are reused from the current resource manager. Otherwise "temp"
			// and "history" under the new home path are used, without canonicalizing.
			if (jet.server.ServerEnv.isSharedTempDir()) {
				tempDir = rscMan.getTempDir();
			} else {
				tempDir = path + "temp" + File.separator;
			}
			
			String histDir;
			if (jet.server.ServerEnv.isSharedHistDir()) {
				histDir = rscMan.getHistDir();
			} else {
				histDir = path + "history" + File.separator;
			}
			
			// The cluster service quits before the local services replace the proxies. It is then
			// used again below for host and port, and stored back in the environment.
			clusterServ.quit();

			String activeRealm = jet.server.ServerEnv.getActiveRealm();
			
			UserDataToolkit.getSecurityService(activeRealm);
			
			resourceTreeManager = UserDataToolkit.getResourceManager(activeRealm);
			resourceTreeManager.initTreeWhenPromote();

			SecurityWebAdaptor securityWebAdaptor = UserDataToolkit.getSecurityWebAdaptor(activeRealm);
			
			rmSecurityWebAdaptor = new JRRemoteSecurityWebAdaptor(securityWebAdaptor);
			RemoteObjectFactory.register("SecurityWebAdaptor", rmSecurityWebAdaptor);

			swAdaptor = new JRSecurityWebAdaptor(rmSecurityWebAdaptor);
			
			JRRemoteResourceManager rrm = null;
			rrm = new JRRemoteResourceManager(jet.server.ServerEnv.getActiveRealm(), tempDir, histDir, resourceTreeManager);
			
			RemoteObjectFactory.register("ResourceManager", rrm);

			rscMan = new JRResourceManager(tempDir, histDir, rrm);


			// The object manager cache is cleared, so the new one is built over the new resource
			// manager rather than the old proxy-backed one.
			ObjectManagerImpl.clear();
			UserDataToolkit.setObjectManager(ObjectManagerImpl.getObjectManager(rscMan));
			UserDataToolkit.promoteSecurityAdapter();
			
			String localHost = clusterServ.getLocalHost();
			String localPort = null;
			localPort = clusterServ.getLocalPort();			
			
			registerCustomFieldManager();
			
			// On promotion the on-demand manager is always local and exported, so the wrapper is
			// created with true.
			RemoteOndemandManager rom = new JRRemoteOndemandManager();
			RemoteObjectFactory.register("OndemandReportManager", rom);

			ondemandManager = new JROndemandReportManager(rom, true);
			((JRTaskManager)taskMan).setOndemandReportManager(ondemandManager);
			((JRTaskManager)taskMan).setResourceManager(rscMan);

			((JRRemoteOndemandManager) rom).setTaskManager ((JRTaskManager)taskMan);
			
			//create Scheduling service for each realm
			schdServ = new JRSchedulingServiceQuartzImpl((JRTaskManager)taskMan, rscMan);			
			schedulerManager = JRSchedulerManger.getInstance();

			dataServ.setSchdulingService (schdServ, rscMan);
			resourceTreeManager.setSchedulingService (schdServ, true);
			RemoteObjectFactory.register("SchedulingService", schdServ);
			((JRTaskManager)taskMan).setSchedulingService(schdServ);
			
			ownerMan = new JRTempResultOwnerManager();
			EngineManager engineMan = new JREngineManager((JRTaskManager)taskMan, rscMan, localHost, localPort);
			
			RemoteObjectFactory.register("EngineManager", engineMan);
			
			((JRTaskManager)taskMan).setConnectionInfoProvider((ConnectionInfoProvider) adminService.getConnectionInfoProviderService());

			clusterMon = new JRClusterMonitor(clusterServ);
			
			//CRDManager
			JRRemoteCRDManager crdm = new JRRemoteCRDManager(this);
			RemoteObjectFactory.register("CRDManager", crdm);
		    crdManager.promoteToShareMemoryNode(crdm);					
			
			trgMan = TriggerManagerImpl.getInstance();
		    RemoteTriggerManager rTM = new JRRemoteTriggerManager(trgMan);
		    RemoteObjectFactory.register("RemoteTriggerManager", rTM);			    
			
			((JRSchedulingServiceQuartzImpl)schdServ).start(true);
			schedulerManager.setSchedulingService((JRSchedulingServiceQuartzImpl)schdServ);
			schedulerManager.start();
			
			LdapToolkit.runAtServerStart(); //for sync the users by ldap
			
			// An admin node has no backup service, so it is unregistered and cleared both here and
			// in the environment.
			RemoteObjectFactory.unregister("BackupService");
			bakServ = null;
			jet.server.ServerEnv.backupService = null;
			
			jet.server.ServerEnv.clusterServ = clusterServ;
			jet.server.ServerEnv.setClusterAdminServer();
			String realmsPath = jet.server.ServerEnv.realmsPath;
			// The remote server object is replaced, so RMI clients reach the promoted instance.
			if (jet.server.ServerEnv.isRMIServerEnable()) {
				JRRemoteRptServer remoteServer = new JRRemoteRptServer(this);
				RemoteObjectFactory.unregister("RemoteRptServer");
				RemoteObjectFactory.register("RemoteRptServer", remoteServer);
			}
			
			ParameterFileManager.getInstance().promoteToShareMemoryNode();			
			((DHtmlAPI)dhtmlService).setResourceManager(rscMan);
		
		} catch (Exception e) {
			ServiceLogger.logError(e,1);
		}	
	}
	
	public boolean isClusterEnable() {
		return jet.server.ServerEnv.isClusterEnabled();
	}
	
	/**
	 * Created on first call: a cluster uses the cluster recorder for the realm, and a standalone
	 * server uses the realm folder under realmsPath. If creation fails the result is null and the
	 * next call tries again.
	 */
	public ParameterRecorder getParameterRecorder () {
		if (paraRecorder == null) {	
			try {
				RemoteParameterRecorder remoteParamRecorder = null;				
				String realm = jet.server.ServerEnv.getActiveRealm();
				if (realm == null) realm = "defaultRealm";
				
				if (isClusterEnable()) {
					remoteParamRecorder = new JRRemoteParameterRecorderForCluster(realm);
				} else {
					String realmPath = jet.server.ServerEnv.realmsPath + realm + File.separator;
					remoteParamRecorder = new JRRemoteParameterRecorder(realmPath);
				}
				paraRecorder = new JRParameterRecorder(remoteParamRecorder);
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			} catch (ClusterException e) {
				ServiceLogger.logError(e);
			}			
		}
		return paraRecorder;
	}

	public UserPreferenceManager getUserPreferenceManager (){
		return userPrefMan;
	}
	
	public ProfileManager getProfileManager () {
	    return profileManager;
	}
	
	public UserPreferenceManager getUserDHTMLPreferenceManager (){
		return userDhtmlPrefMan;
	}	

	/**
	 * Each script method turns any exception into a logged default: an empty array, "", false, or
	 * nothing.
	 */
	public String[] getScriptsList(){
		try{
			return schdServ.getScriptsList();
		}catch(Exception e){
			ServiceLogger.logError(e);
			return new String[0];
		}
	}
	
	public String loadScriptFromFile(String filename){
		try{
			return schdServ.loadScriptFromFile(filename);
		} catch(Exception e){
			ServiceLogger.logError(e);
			return "";
		}
	}
	
	public boolean saveScriptToFile(String script, String filename){
		try{
			return schdServ.saveScriptToFile(script, filename);
		}catch(Exception e){
			ServiceLogger.logError(e);
			return false;
		}
	}
	
	public boolean isScriptFileExist(String filename){
		try{
			return schdServ.isScriptFileExist(filename);
		}catch(Exception e){
			ServiceLogger.logError(e);
			return false;
		}
	}
	
	public void delScriptFile(String filename){
		try{
			schdServ.delScriptFile(filename);
		}catch(Exception e){
			ServiceLogger.logError(e);
		}
	}

	public OndemandReportManager getOndemandReportManager() {
		return ondemandManager;
	}
	
	public Vector getScheduledTasksByUser(String userId) {
		try {
	        Vector ret = schdServ.getScheduledTasksByUser(userId);
	        MiniSort.sort(ret, this);
			return ret;
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}
	}
    
    public WebPageOptions getWebPageOptions(){
    	return new JRWebPageOptions();
    }
    
	public WebUIConfig getWebUIConfig() {
		return webUIConfig;
	}

	public boolean isFreeVirtualAppliance() {
	    return jet.server.ServerEnv.isVirtualLicence();
	}

    public String getLicenceExpiredDate() {
        return jet.server.ServerEnv.expire();
    }
    
	/**
	 * The admin drops its scheduling service reference, while a member keeps its own. In a cluster
	 * the cluster service is cleared and nulled, so a later isClusterEnable branch that uses
	 * clusterServ needs a fresh init. isAdmin is reset only after it has been read.
	 */
	public void clearMem() {
		if (isAdmin) {
			schdServ = null;
		}
		adminService = null;
		if (isClusterEnable()) {
			clusterServ.clearMem();
			clusterServ = null;
			memberMonitor = null;
			clusterMon = null;

			if (!isAdmin) {
			    bakServ = null;
			}
		}

		taskMan = null;

		if (dataServ != null) {
			dataServ.quit();
			dataServ = null;
		}
		rscMan = null;
		if (ssnMan != null) {
			ssnMan.quit();
			ssnMan = null;
		}
		ownerMan = null;
		userPrefMan = null;
		paraRecorder = null;
		serMon = null;
		clusterMon = null;
		remoteFileAccess = null;
	    if (ondemandManager != null) {
	    	ondemandManager.clearMem();
	    	ondemandManager = null;
	    }

		jet.server.ServerEnv.clearMem();
		
		isAdmin = false;
		dhtmlService = null;
		clientService = null;
		fileAccessService = null;
		helpService = null;
		serviceManager = null;
		
		//clear objects for CRD manager (none where init stopped before it)
		if (crdManager != null) {
			crdManager.quit();
			crdManager = null;
		}
	}

	public String exportScripts(String userID, String[] taskIDs) {
		try {
			return schdServ.exportScripts(userID, taskIDs);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A RemoteException returns null. Other exceptions from the service pass through to the
	 * caller.
	 */
	public Properties[] parseScripts(String scripts) throws RptServerException {
		try {
			return schdServ.parseScripts(scripts);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public TriggerManager getTriggerManager() {
		return trgMan; 
	}
	
	/**
	 * Returns null for a null array. Otherwise each slot holds the task ID, or the Exception that
	 * task raised, so one failure does not stop the rest.
	 */
	public Object[] submitScheduledTasks(String userID, Properties[] tasks) throws RptServerException {
		if (tasks == null) {
	        return null;
	    }
	    Object[] ret = new Object[tasks.length];
	    for (int i = 0; i < tasks.length; i++) {
	    	Properties propScheduledTask = tasks[i];
			Properties newProp = new Properties();
		    // A CRD publish task is submitted with the caller's own properties. There is no
		    // preference merge and no report path resolution.
		    boolean isCRDTask = "jet.server.schedule.jrtasks.PublishCRDTask".equals(propScheduledTask.getProperty("jrs.task_class"));
		    if (isCRDTask) {
		        newProp = propScheduledTask;
		    } else {		    
	            Properties preference = userPrefMan.getUserPreference(userID);
	            newProp = setPreftoProp (propScheduledTask, preference);
	            String rpt = (String) newProp.get("jrs.report");
	            if (rpt != null && rpt.lastIndexOf("/") < 0) {
	                String cat = (String) newProp.get("jrs.catalog");
	                int ndx = cat.lastIndexOf("/");
	                rpt = cat.substring(0, ndx + 1) + rpt;
	                newProp.put("jrs.report", rpt);
	            }
		    }
		    
			try {
		        ret[i] = schdServ.submitScheduledTask(userID, newProp);
		    }
		    catch (Exception e) {
		        ret[i] = e;
	            handleThrowable(e);
		    }	    	
	    }	    
	    
	    return ret;
	}
	
	public String[] getPaperList(){
		return JReportSwingPrinter.getPaperList();
	}

	public void dumpEnginesInfo() {
		((JRTaskManager)taskMan).dumpEnginesInfo();
	}

	public List getEngineErrors(String resultFile) {
		return ((JRTaskManager)taskMan).getEngineErrors(resultFile);
	}
	
	/**
	 * Starts from a copy of the preferences, then lets every request key override it. getProperty
	 * is null for non-String values, so those are copied with get. "jrs.matchlayout" is copied to
	 * "jrs.excel_layout" unless the request sets the latter.
	 */
	private Properties setPreference(Properties prop,Properties preference) {
		Properties newProp = (Properties) preference.clone();
		String proKey = null;
		
		for(Enumeration e=prop.propertyNames();e.hasMoreElements();){
			proKey = (String) e.nextElement();
			if(prop.getProperty(proKey)!=null) {
				newProp.put(proKey,prop.getProperty(proKey));
			} else if(prop.get(proKey)!=null) {
				newProp.put(proKey,prop.get(proKey));
			}
		}
		if(!prop.containsKey("jrs.excel_layout") && prop.containsKey("jrs.matchlayout")){
			newProp.put("jrs.excel_layout", prop.get("jrs.matchlayout"));
		}
		
		return newProp;
	}

	/**
	 * Like setPreference, but a preference value that the request overrides is kept under key +
	 * "#pref". For example, pref "a"="x" and request "a"="y" give "a"="y" and "a#pref"="x". There
	 * is no layout key copying.
	 */
	private Properties setPreftoProp(Properties prop,Properties preference) {
		Properties newProp = (Properties) preference.clone();
		String proKey = null;
		for(Enumeration e=prop.propertyNames();e.hasMoreElements();){
			proKey = (String) e.nextElement();
			if (newProp.containsKey(proKey)) {
				newProp.put(proKey+"#pref", newProp.get(proKey));
			}
			if(prop.getProperty(proKey)!=null) {
				newProp.put(proKey,prop.getProperty(proKey));
			} else if(prop.get(proKey)!=null) {
				newProp.put(proKey,prop.get(proKey));
			}
		}
		
		return newProp;
	}
	
	/**
	 * Starts at -1, start sets it to 0, and handleThrowable sets it to 1 when an out-of-memory
	 * cause is seen.
	 */
	int serverStatus = -1;
	
	public int getServerStatus() {
		return serverStatus;
	}
	
	public void setServerStatus(int status) {
		this.serverStatus = status;
	}
	
	/**
	 * Once the status is 1 it stays there. Otherwise it moves to 1 only when ServerUtil finds an
	 * out-of-memory error in the throwable's cause chain.
	 */
	public void handleThrowable(Throwable t) {
	   if (serverStatus == 1)
	   {
			return;
	   }
	   
	   if (ServerUtil.isOOMECause(t)) {
	    	serverStatus = 1;
	   }
	}
	
	public JRCustomFieldManager getCustomFieldManager() {
		return customFieldManager;
	}

	public Properties getCRDTask(String taskID) {
		try {
			return schdServ.getCRDTask(taskID);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
		}
		return null;		
	}
	
	/**
	 * The CRD schedule lists are sorted and handle failures the same way as getScheduledTasks.
	 */
	public Vector getSchedCRDTasks() {
		try {
	        Vector ret = schdServ.getSchedCRDTasks();
	        MiniSort.sort(ret, this);
			return ret;
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}		
	}
	
	public String deleteCRDSchedules(Vector taskids, String user) {
		try {
			return schdServ.deleteCRDSchedules(taskids, user);
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}		
	}

	public Vector getSchedCRDTasksByUser(String userId) {
		try {
	        Vector ret = schdServ.getSchedCRDTasksByUser(userId);
	        MiniSort.sort(ret, this);
			return ret;
		}
		catch (ConnectException ce) {
			ServiceLogger.logError (ce);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (ConnectIOException cie) {
			ServiceLogger.logError (cie);
			jet.server.ServerEnv.dealAdminServerCrash ();
			return null;
		}
		catch (RemoteException e) {
			ServiceLogger.logError (e);
			return null;
		}		
	}
	
	/**
	 * Follows the same local or proxy choice as init. On a standalone node that is not
	 * share-memory, rcfm stays null when the manager is built.
	 */
	private void registerCustomFieldManager() 
	throws RemoteException, MalformedURLException, NotBoundException {
		RemoteCustomFieldManager rcfm = null;
		if (jet.server.ServerEnv.isShareMemoryNode()) {
			rcfm = new JRRemoteCustomFieldManager();
		}
		if (isClusterEnable()) {
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				RemoteObjectFactory.register("CustomFieldManager", rcfm);
			} else {
				InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "CustomFieldManager");
				rcfm = (RemoteCustomFieldManager)Proxy.newProxyInstance(RemoteCustomFieldManager.class.getClassLoader(), 
						new Class[] { RemoteCustomFieldManager.class }, handler);					
			}
		}
		customFieldManager = new JRCustomFieldManager(rcfm);		
	}
	
	/**
	 * The service manager gets this server and is published to the toolkit. init calls it between
	 * CRD registration and crdManager.init.
	 */
	private void registerServiceManager () throws RemoteException,	MalformedURLException, NotBoundException, CRDManageException {
		serviceManager = new JRServiceManager(this);
		UserDataToolkit.setServiceManager(serviceManager);
	}

	// ************ CRD Manager Start ************
	
	private void registerCRDManager() 
	throws RemoteException, MalformedURLException, NotBoundException, CRDManageException {
		// A share-memory node builds and, in a cluster, exports the remote CRD manager. Other
		// cluster members use a proxy to "CRDManager". The flag tells the wrapper which case it
		// holds.
		RemoteCRDManager crdm = null;
		
		if (jet.server.ServerEnv.isShareMemoryNode()) {
			crdm = new JRRemoteCRDManager(this);
		}
	
		if (isClusterEnable()) {
			if (jet.server.ServerEnv.isShareMemoryNode()) {
				RemoteObjectFactory.register("CRDManager", crdm);
			} else {
				InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "CRDManager");
				crdm = (RemoteCRDManager)Proxy.newProxyInstance(RemoteCRDManager.class.getClassLoader(), 
						new Class[] { RemoteCRDManager.class }, handler);					
			}
		}
		crdManager = new JRCRDManager(crdm, jet.server.ServerEnv.isShareMemoryNode());
	}
	
	public JRCRDManager getCRDManager() {
		return crdManager;
	}
	
	public ServiceManager getServiceManager () {
		return serviceManager;
	}	

	// ************ CRD Manager End *************
	
	public ObjectManager getObjectManager () 
	{
		// Returns the singleton from the objmanager package. That is a different class from the
		// ObjectManagerImpl used in init, which is imported from objectman.
		return jet.server.objmanager.ObjectManagerImpl.getInstance();
	}	

	public GregorianCalendar getCurrentCalendar() {
	    // A new calendar is built on every call, set to the current time in the default zone and
	    // locale.
	    return new GregorianCalendar();
	}

	public AliasMappingManager getAliasMappingManager () {
	    return aliasMappingManager;
	}

    public GlobalNLSLibrary getGlobalNLSLibrary() {
        return globalNLSLibrary;
    }
    
    public TaskAuditor getTaskAuditor() {
        return taskAuditor;
    }

}

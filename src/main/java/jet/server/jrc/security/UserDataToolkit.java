/*
 * Builds, stores and tears down each realm's server services, and keeps the server-wide security,
 * NLS, mail list and manager objects in static fields. buildResourceAndSecurity is the main entry.
 * It loads the mail list, then calls rebuildRptResourceManagers, which loads the realms and the
 * security configuration and calls addAllManager for every realm. addAllManager creates a data
 * service, a security cache, a security service, a web adaptor, a version service and a resource
 * tree manager. Each one goes into a Hashtable keyed by realm name, and the realm getters read
 * from these tables. The per-user getters depend on this step having run, and clearMem,
 * removeAllManager and removeManager empty the tables again. Other helpers read and write
 * realm.properties and per-user folder.properties files under ServerEnv.realmsPath.
 */
package jet.server.jrc.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Classes;
import jet.JSRuntimeException;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.cs.CSUtil;
import jet.cs.EncodeExProperties;
import jet.cs.ExProperties;
import jet.dataservice.api.JDataService;
import jet.objectman.ObjectManager;
import jet.server.ServerEnv;
import jet.server.api.RptServer;
import jet.server.api.SecurityWebAdaptor;
import jet.server.api.UserMailList;
import jet.server.api.UserMailListFactory;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.ClusterRemoteObjectLocator;
import jet.server.cluster.RemoteObjectInvocationHandler;
import jet.server.intf.jrs.RemoteNLSManager;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.NLSManager;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.SecurityAdapter;
import jet.server.intf.security.SecurityProvider;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.intf.version.PlsResultManager;
import jet.server.jrc.JRDataService;
import jet.server.jrc.JRRemoteMailList;
import jet.server.jrc.JRRemoteMailListBase;
import jet.server.jrc.JRVersionService;
import jet.server.jrc.resource.AdhocResourceManagerImpl;
import jet.server.jrc.resource.ResourceToolkit;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.resource.nls.NLSManagerImpl;
import jet.server.jrc.security.config.SecurityProvidersManagerImpl;
import jet.server.jrc.security.config.intf.SecurityConfiguration;
import jet.server.jrc.security.config.intf.SecurityProvidersManager;
import jet.server.jrc.security.config.xml.SecurityConfigurationImpl;
import jet.server.jrc.security.custom.SecurityTransceiver;
import jet.server.jrc.security.custom.comp.AuthenticationProviderCompImpl;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.jrc.security.ldap.LDAPManagerImpl;
import jet.server.jrc.security.ldap.intf.LDAPManager;
import jet.server.jrrmisvr.JRNLSManager;
import jet.server.jrserver.rmi.JRRemoteNLSManager;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.service.ManagedService;
import jet.server.service.ServiceManager;
import jet.server.service.ServiceSummary;
import jet.server.userman.UserMailListImpl;
import jet.universe.ConvertCat;

public class UserDataToolkit {
	/**
	 * Name of the realm that initUserData creates when no realm exists yet.
	 */
	public static final String defaultRealm = "defaultRealm";

	/**
	 * Per-user properties file, stored at realmsPath + realm + separator + lowercased user name +
	 * separator.
	 */
	public static final String USER_FOLDER_PROP_FILENAME = "folder.properties";
	/**
	 * Key in that file that holds the path of the user's private folder.
	 */
	public static final String PROP_MY = "my";
	/**
	 * Key in that file that holds the public catalog path; it defaults to
	 * ServerEnv.getDefaultPublicCatalog().
	 */
	public static final String PROP_PUBLIC = "public";

	// support multirealm
	public static Hashtable htResourceManager = new Hashtable();
	/**
	 * Each of these tables maps a realm name to that realm's object. addAllManager fills them. The
	 * removeAll methods clear each table and then replace it with a new one, so any caller still
	 * holding the old table sees it empty.
	 */
	public static Hashtable htSecurityService = new Hashtable();
	public static Hashtable htSecurityProvider = new Hashtable();
	public static Hashtable htVersionService = new Hashtable();
	public static Hashtable htDataService = new Hashtable();
	/**
	 * Values are ExCachedSecurityDataImpl instances; clearMem calls destory on each one before
	 * clearing the table.
	 */
	public static Hashtable htSecurityCache = new Hashtable();
	public static Hashtable htSecurityWebAdaptor = new Hashtable();

	/**
	 * Holds one of three things: a local SecurityAdapterImpl, a cluster proxy from
	 * buildResourceAndSecurity, or a stub fetched from the admin server in loadRemoteServices.
	 * clearMem unexports only the local kind.
	 */
	public static SecurityAdapter securityAdapter = null;

	public static LDAPManager ldapManager;

	/**
	 * Set from the active realm's security service by rebuildRptResourceManagers, or from a remote
	 * wrapper by loadRemoteServices.
	 */
	private static ExSecurityData exsecurityData; // cache security data here

	/**
	 * Null until rebuildRptResourceManagers runs. The two useBuiltin methods return fixed defaults
	 * while it is null, but addResourceManager dereferences it directly, so it must be loaded
	 * before addAllManager.
	 */
	private static SecurityConfiguration securityConfiguration;

	public static ExSecurityData getSecurityData() {
		return exsecurityData;
	}

	/**
	 * Pushes the same object to JREngine as well, so the engine and this class share one security
	 * data instance.
	 */
	private static void setSecurityData(ExSecurityData exsecurityData) {
		UserDataToolkit.exsecurityData = exsecurityData;
		JREngine.setSecurityData(exsecurityData);
	}

	// ldap support
	public static LDAPManager getLdapManager() {
		return ldapManager;
	}

	public static void setLdapManager(LDAPManager ldapManager) {
		UserDataToolkit.ldapManager = ldapManager;
	}

	// nls support
	private static NLSManager nlsManager = null;

	public static NLSManager getNLSManager() {
		return nlsManager;
	}

	public static void setNLSManager(NLSManager manager) {
		nlsManager = manager;
	}

	// adhoc support
	private static AdhocResourceManager adhocResourceManager = null;

	/**
	 * Lazily creates the manager with the given server. Once it exists, later calls ignore their
	 * server argument.
	 */
	public static synchronized AdhocResourceManager getAdhocResourceManager(RptServer server) {
		if (adhocResourceManager == null) {
			adhocResourceManager = new AdhocResourceManagerImpl(server);
		}
		return adhocResourceManager;
	}

	/**
	 * Same lazy creation, but it uses the HTTP report server and is not synchronized.
	 */
	public static AdhocResourceManager getAdhocResourceManager() {
		if (adhocResourceManager == null) {
			adhocResourceManager =
				new AdhocResourceManagerImpl(HttpUtil.getHttpRptServer());
		}
		return adhocResourceManager;
	}

	private static void setAdhocResourceManager(AdhocResourceManager adhocResourceManager) {
		UserDataToolkit.adhocResourceManager = adhocResourceManager;
	}

	private static ObjectManager objMan = null;

	public static void setServiceManager(ServiceManager serviceMan) {
		UserDataToolkit.serviceMan = serviceMan;
	}

	
	public static ServiceManager getServiceManager() {
		return serviceMan;
	}
	
	/**
	 * Lists the services registered under the JDataService class name and returns the first whose
	 * summary is null, or null if there is none. serviceMan must already be set, or this throws.
	 */
	public static JDataService getJDataService(){
		List<ManagedService> list = serviceMan.listServices(JDataService.class.getName());
		int n = list.size();
		for (int i = 0; i < n; i++) {
			ManagedService s = list.get(i);
			ServiceSummary sum = s.getSummary();
			if(sum == null ){
				return ((JDataService)s);
			}
		}
		return null;
	}
	private static ServiceManager serviceMan = null;

	
	public static void setObjectManager(ObjectManager objMan) {
		UserDataToolkit.objMan = objMan;
	}

	public static ObjectManager getObjectManager() {
		return objMan;
	}

	private static PlsResultManager plsResultManager = null;


	/**
	 * Returns the PlsResultManager object.
	 *
	 * @return a PlsResultManager object
	 * @see PlsResultManager
	 */
	
	public static PlsResultManager getPlsResultManager() {
		return plsResultManager;
	}

	
	public static void setPlsResultManager(PlsResultManager plsResultManager) {
		UserDataToolkit.plsResultManager = plsResultManager;
	}
	
	private static UserMailList mailList = null;

	
	public static void setMailList(UserMailList list) {
		mailList = list;
	}

	
	public static UserMailList getMailList() {
		return mailList;
	}
	
	private static UserMailListFactory mailListFactory = null;

	
	public static void setMailListFactory(UserMailListFactory listFactory) {
		mailListFactory = listFactory;
	}

	
	public static UserMailListFactory getMailListFactory() {
		return mailListFactory;
	}
	/**
	 * Accepts only ASCII letters, digits and underscore. For example, "sales_2" returns true and
	 * "my-realm" returns false. An empty string returns true, and null throws.
	 */
	public static boolean isValidName(String name) {
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);

			if (((c < '0') || (c > '9')) && ((c < 'a') || (c > 'z'))
				&& ((c < 'A') || (c > 'Z')) && (c != '_')) {
				return false;
			}

		}
		return true;
	}
	
	/**
	 * With no configuration loaded yet, the built-in API is assumed to be in use.
	 */
	public static boolean useBuiltinSecurityAPI(){
		if(securityConfiguration != null)
			return securityConfiguration.useBuiltinAPI();
		return true;
	}
	/**
	 * With no configuration loaded yet, the built-in authorization provider is assumed not to be
	 * in use.
	 */
	public static boolean useBuiltinAuthorizationProvider(){
		if(securityConfiguration != null)
			return securityConfiguration.useBuiltinAuthorizationProvider();
		return false;
	}
	/**
	 * The order of steps matters. The data service is registered first because the version service
	 * and the resource tree manager are built on it. The web UI controller is shared by the
	 * security service and the web adaptor. The security service is cast and registered as this
	 * realm's SecurityProvider too, so the cast fails if the class does not implement that
	 * interface.
	 */
	public static void addAllManager(String realmName) throws Exception {
		JRDataService dataService = new JRDataService(realmName);

		addDataService(realmName, dataService);
		ServiceLogger.logDebug(6630016, 6);

		// The provider manager is built from the static securityConfiguration, so
		// rebuildRptResourceManagers must have loaded it.
		SecurityProvidersManager secProvidersManager =
			new SecurityProvidersManagerImpl(securityConfiguration);
		SecurityWebUIController securityWebUIController =
			new SecurityWebUIControllerImpl(realmName, secProvidersManager);
		ExCachedSecurityDataImpl secData =
			new ExCachedSecurityDataImpl(realmName, secProvidersManager);
		addSecurityCache(realmName, secData);

		ServiceLogger.logDebug(6630017, 6);
		SecurityService securityService =
			new SecurityServiceImpl(
				realmName,
				secData,
				securityWebUIController
			);
		addSecurityService(realmName, securityService);

		ServiceLogger.logDebug(6630018, 6);
		addSecurityProvider(realmName, (SecurityProvider) securityService);

		ServiceLogger.logDebug(6630019, 6);
		SecurityWebAdaptor securityWebAdaptor = 
			new SecurityWebAdaptorImpl(securityWebUIController);
		addSecurityWebAdaptor(realmName, securityWebAdaptor);

		ServiceLogger.logDebug(6630020, 6);
		//get history_dir
		String histDir = null;
		// The history directory is the "history_dir" system property if set, else
		// ServerEnv.homePath + "history". A shared history directory, when enabled, overrides
		// both.
		histDir =
			System.getProperty("history_dir") != null
				? System.getProperty("history_dir")
				: ServerEnv.homePath + "history";
		histDir =
			ServerEnv.isSharedHistDir()
				? ServerEnv.getSharedHistDir()
				: histDir;
		JRVersionService versionService =
			new JRVersionService(dataService, histDir);
		addVersionService(realmName, versionService);

		ServiceLogger.logDebug(6630021, 6);
		ResourceTreeManagerImpl resourceTreeManager =
			new ResourceTreeManagerImpl(
				dataService,
				versionService,
				securityService,
				realmName);
		// Old node-table information is merged from the version service before the tree manager is
		// registered in the realm table.
		dataService.getResourceNodeTable().mergeOldInformation(versionService);
		addResourceManager(realmName, resourceTreeManager);
		//merge the acl information from ResourceNodeTable to AclsWithResourceTable
		dataService.getAclsWithResourceTable().mergeOldInformation(resourceTreeManager);
		ServiceLogger.logDebug(6630022, 6);
	}

	/**
	 * initTree loads the stored tree. A null root means a first start, so the default tree, ACLs,
	 * permissions and file resources are set up; otherwise upgrade steps run. Checked exceptions
	 * are only logged and the manager is still registered. Runtime exceptions propagate, so the
	 * manager is then never registered.
	 */
	private static void addResourceManager(
		String realmName,
		ResourceTreeManagerImpl rscManager)
		 {
			try {
				rscManager.initTree();

				if (rscManager.getRoot() == null) {

					rscManager.loadDefaultTree();

					// Default ACLs are loaded only when the built-in security API is configured.
					if (securityConfiguration.useBuiltinAPI()) {
						SecurityDBEnv.loadDefaultAcl(realmName);
					}

					//grant the everyone role permission on the component library folder
					Hashtable[] permissions = new Hashtable[3];
					// Only index 1 of the three-slot permissions array is filled, with a
					// role-name-to-permission-string map; slots 0 and 2 stay null.
					Hashtable rolePer = new Hashtable();
					rolePer.put("everyone", "100000000");
					permissions[1] = rolePer;
					rscManager.setPermissions(
						"/COMPONENT_LIB",
						-1,
						permissions,
						"JReport_System_User");

					//import resource into tree
					if (!ServerEnv.isClusterEnabled()) {
						// Resources are imported from disk only when clustering is off. A null
						// property set means the server resource root, if any, is imported under
						// both the main root and the LC root.
						ExProperties props =
							ResourceToolkit.getResources(realmName);

						if (props == null) {
							if (ServerEnv.getResourceRoot() != null) {
								ResourceToolkit.importResourcesWithConvert(
									new File(ServerEnv.getResourceRoot()),
									rscManager.getRoot(),
									true,
									true,
									rscManager,
									"JReport_System_User");
								ResourceToolkit.importResourcesWithConvert(
									new File(ServerEnv.getResourceRoot()),
									rscManager.getLCRoot(),
									true,
									true,
									rscManager,
									"JReport_System_User");
							}
						} else {
							// The "/" entry names the directory to import under both roots. Every
							// key is then walked as a folder path below the main root.
							File fRootPath =
								new File(props.getProperty("/"));
							ResourceToolkit.importResourcesWithConvert(
								fRootPath,
								rscManager.getRoot(),
								true,
								true,
								rscManager,
								"JReport_System_User");
							ResourceToolkit.importResourcesWithConvert(
								fRootPath,
								rscManager.getLCRoot(),
								true,
								true,
								rscManager,
								"JReport_System_User");

							String path = null, realPath = null;
							Folder addedFolder = null;
							StringTokenizer tokenizer;
							Node existingNode;
							Hashtable ht = null;
							String name = null;
							// The "/" key yields no tokens, so addedFolder stays the root and the
							// check below skips a second import.
							for (Enumeration e = props.keys();
								e.hasMoreElements();
								) {
								path = (String) e.nextElement();
								realPath = props.getProperty(path);

								// For example, key "/a/b" with value "/data/x" creates or reuses
								// folder a, then b inside it, and imports /data/x into b.
								tokenizer = new StringTokenizer(path, "/");
								addedFolder = rscManager.getRoot();
								while (tokenizer.hasMoreTokens()) {
									name = tokenizer.nextToken();
									ht = new Hashtable();
									ht.put("jrs.node_name", name);
									ht.put(
										"jrs.ignore_permissions",
										"true");

									try {
										addedFolder =
											rscManager.addSubFolder(
												addedFolder,
												ht,
												"JReport_System_User");
									} catch (NodeExistsException ne) {
										// An existing child is reused only when its node type is
										// 1, the type that is cast to Folder. Otherwise the key is
										// abandoned by setting addedFolder to null.
										existingNode =
											addedFolder.getChild(name);
										if (existingNode.getNodeType()
											== 1) {
											addedFolder =
												(Folder) existingNode;
										} else {
											addedFolder = null;
											break;
										}
									}
								}

								// Nothing is imported when the path was abandoned or resolved to
								// the root itself.
								if (addedFolder != null
									&& addedFolder != rscManager.getRoot()) {
									ResourceToolkit.importResourcesWithConvert(
										new File(realPath),
										addedFolder,
										true,
										true,
										rscManager,
										"JReport_System_User");
								}

							}
						}

						//ACL hacking for hide all reports specified in hiddenReports.lst
						String sFile =
							ServerEnv.getReportHome()
								+ "bin"
								+ File.separator
								+ "hiddenReports.lst";
						// Each line of the file is a node path. Only nodes of type 2 (cast to
						// Resource) whose resource type is also 2 get the everyone-role permission
						// map. Unknown paths are logged and skipped.
						File file = new File(sFile);
						if (file.exists() && !file.isDirectory()) {

							String rptName = null;
							BufferedReader reader =
								new BufferedReader(
									new FileReader(file));
							permissions = new Hashtable[3];
							rolePer = new Hashtable();
							rolePer.put(
								"everyone",
								"010000000");
							permissions[1] =
								rolePer;
							while ((rptName = reader.readLine())
								!= null) {
								try {
									Node node =
										rscManager.getNodeByPath(rptName);
									if (node != null
										&& node.getNodeType()
											== 2) {
										Resource resource = (Resource) node;
										if (resource.getResourceType()
											== 2) {
											rscManager.setPermissions(
												rptName,
												-1,
												permissions,
												"JReport_System_User");
										}
									}
								} catch (UnknownResource e) {
									ServiceLogger.logError(e, 3);
								}
							}
							reader.close();
						}

					}
				} else
					{
						// On an existing tree these three upgrade and cleanup steps run in this
						// order on every startup.
						rscManager.upgradeLinkedCatalogIDForLC();
						rscManager.cleanupUserFolder();
						rscManager.upgradeDashboardPermission();
					}	

			} catch (RuntimeException e) {
				// Runtime exceptions escape before the put below, so the realm gets no resource
				// manager.
				throw e;
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}



		// Reached after a first-start setup, an upgrade, or a logged checked exception.
		htResourceManager.put(realmName, rscManager);
	}

	private static void removeResourceManager(String realmName) {
		htResourceManager.remove(realmName);
	}

	/**
	 * Calls quit on every tree manager before emptying the table.
	 */
	private static void removeAllResourceManager() {
		for (Enumeration e = htResourceManager.elements();
			e.hasMoreElements();
			) {
			((ResourceTreeManagerImpl) e.nextElement()).quit();
		}
		// Clearing first empties the old table for anyone who still holds a reference to it; the
		// field then points to a new table.
		htResourceManager.clear();
		htResourceManager = new Hashtable();
	}

	public static ResourceTreeManagerImpl getResourceManager(String realmName) {
		return (ResourceTreeManagerImpl) htResourceManager.get(realmName);
	}	

	private static void addSecurityService(
		String realmName,
		SecurityService secServ) {
		htSecurityService.put(realmName, secServ);
	}

	private static void removeSecurityService(String realmName) {
		htSecurityService.remove(realmName);
	}

	private static void removeAllSecurityService() {
		htSecurityService.clear();
		htSecurityService = new Hashtable();
	}

	public static SecurityService getSecurityService(String realmName) {
		return (SecurityService) htSecurityService.get(realmName);
	}
	



	private static void addSecurityCache(
		String realmName,
		ExCachedSecurityDataImpl securityData) {
		htSecurityCache.put(realmName, securityData);
	}

	public static ExCachedSecurityDataImpl getSecurityCache(String realmName) {
		return (ExCachedSecurityDataImpl) htSecurityCache.get(realmName);
	}

	private static void removeSecurityCache(String realmName) {
		htSecurityCache.remove(realmName);
	}

	private static void removeAllSecurityCache() {
		htSecurityCache.clear();
		htSecurityCache = new Hashtable();
	}

	
	private static void addSecurityProvider(
		String realmName,
		SecurityProvider secProvider) {
		htSecurityProvider.put(realmName, secProvider);
	}

	private static void removeSecurityProvider(String realmName) {
		htSecurityProvider.remove(realmName);
	}

	private static void removeAllSecurityProvider() {
		htSecurityProvider.clear();
		htSecurityProvider = new Hashtable();
	}

	public static SecurityProvider getSecurityProvider(String realmName) {
		return (SecurityProvider) htSecurityProvider.get(realmName);
	}

	private static void addSecurityWebAdaptor(
		String realmName,
		SecurityWebAdaptor securityWebAdaptor) {
			htSecurityWebAdaptor.put(realmName, securityWebAdaptor);
	}

	private static void removeSecurityWebAdaptor(String realmName) {
		htSecurityWebAdaptor.remove(realmName);
	}

	private static void removeAllSecurityWebAdaptor() {
		htSecurityWebAdaptor.clear();
		htSecurityWebAdaptor = new Hashtable();
	}

	public static SecurityWebAdaptor getSecurityWebAdaptor(String realmName) {
		return (SecurityWebAdaptor) htSecurityWebAdaptor.get(realmName);
	}

	private static void addVersionService(
		String realmName,
		JRVersionService verService) {
		htVersionService.put(realmName, verService);
	}

	private static void removeVersionService(String realmName) {
		htVersionService.remove(realmName);
	}

	private static void removeAllVersionService() {
		htVersionService.clear();
		htVersionService = new Hashtable();
	}

	public static JRVersionService getVersionService(String realmName) {
		return (JRVersionService) htVersionService.get(realmName);
	}

	private static void addDataService(
		String realmName,
		JRDataService dataService) {
		htDataService.put(realmName, dataService);
	}

	private static void removeDataService(String realmName) {
		// Unlike removeAllDataService, which calls quit, this calls destroy on the removed
		// service.
		JRDataService dataService = (JRDataService) htDataService.remove(realmName);
		dataService.destroy();
	}

	private static void removeAllDataService() {
		for (Enumeration e = htDataService.elements(); e.hasMoreElements();) {
			((JRDataService) e.nextElement()).quit();
		}
		htDataService.clear();
		htDataService = new Hashtable();
	}

	/**
	 * Replaces any existing entry without calling quit or destroy on the previous service.
	 */
	public static void setDataService(
		String realmName,
		JRDataService dataService) {
		htDataService.put(realmName, dataService);

	}

	public static JRDataService getDataService(String realmName) {
		return (JRDataService) htDataService.get(realmName);
	}	

	/**
	 * If a custom user authenticator is installed, its realm names are copied into a list.
	 * Otherwise the names come from the Realm registry.
	 */
	public static Iterator getRealmNames() {
		if (AuthenticationProviderCompImpl.getUserAuthenticator() != null){
			Enumeration e =
				AuthenticationProviderCompImpl
					.getUserAuthenticator()
					.getRealmNames();

			ArrayList list = new ArrayList();

			while (e.hasMoreElements()) {
				list.add(e.nextElement());
			}
			return list.iterator();

		}

		return Realm.getRealmNames();
	}	

	public static void saveRealmProperties(ExProperties ep, String realmName)
		throws IOException {
		// Writes realmsPath + realm + separator + "realm.properties", creating the realm directory
		// first if needed.
		String path = ServerEnv.realmsPath + realmName + File.separator;
		File f = new File(path);

		if (!f.exists())
			f.mkdirs();
		ep.save(path + "realm.properties", "");
	}

	public static void saveOldRealmProperties(
		ExProperties ep,
		String newPath,
		String realmName)
		throws IOException {
		// Same as saveRealmProperties, but under a caller-given base path, which must end with a
		// separator.
		String path = newPath + realmName + File.separator;
		File f = new File(path);

		if (!f.exists())
			f.mkdirs();
		ep.save(path + "realm.properties", "");
	}	

	public static void loadRealmProperties(ExProperties ep, String realmName)
		throws IOException {
		// Returns without changes for a null argument or an empty realm name, and also when the
		// file does not exist, leaving ep as it was.
		if (ep == null || realmName == null || realmName.length() == 0)
			return;
		String path =
			ServerEnv.realmsPath
				+ realmName
				+ File.separator
				+ "realm.properties";
		File f = new File(path);

		if (!f.exists())
			return;
		ep.load(f);
	}	
	public static EncodeExProperties loadRealmProperties(String realmName)
		throws IOException {
		// Returns null only for a null or empty name. A missing file still yields an empty
		// EncodeExProperties.
		if (realmName == null || realmName.length() == 0)
			return null;
		EncodeExProperties ep = new EncodeExProperties();
		loadRealmProperties(ep, realmName);
		return ep;
	}	
	
	public static void deleteRealmData(String realmName) {
		// The empty-name guard keeps the realm root from being deleted; a name such as "sales"
		// removes realmsPath/sales/ recursively.
		if (realmName.equals(""))
			return;
		String path = ServerEnv.realmsPath + realmName + File.separator;
		deleteFile(path);
	}
	
	/**
	 * Deletes depth-first. The return values of delete are ignored, so a file that cannot be
	 * removed leaves its parent directory in place without any error.
	 */
	public static void deleteFile(String fn) {
		File f = new File(fn);

		if (f.isDirectory()) {
			if (!fn.endsWith(File.separator)) {
				fn += File.separator;
			}
			
			String[] fl = f.list();
			File fs;

			if (fl != null && fl.length > 0) {
				for (int i = 0; i < fl.length; ++i) {
					fs = new File(fn + fl[i]);
					
					if (fs.isDirectory()) {
						deleteFile(fs.getPath());
					} else {
						fs.delete();
					}
				}
			}
		}
		f.delete();
	}

	/**
	 * Empties the Realm registry, then adds and saves a single realm named by defaultRealm. Any
	 * failure is only logged.
	 */
	public static void initUserData() {
		try {
			Realm.clearAll();
			SharedPasswordRealm2 defaultRealm = new SharedPasswordRealm2(UserDataToolkit.defaultRealm);
			Realm.add(defaultRealm);
			defaultRealm.save();
		} catch (Exception e1) {
			ServiceLogger.logError(e1);
		}
	}

	/**
	 * Only resource managers and data services get quit calls; the other tables are simply emptied
	 * and replaced.
	 */
	private static void removeAllManager() {
		removeAllResourceManager();
		removeAllSecurityService();
		removeAllSecurityProvider();
		removeAllSecurityWebAdaptor();
		removeAllSecurityCache();
		removeAllVersionService();
		removeAllDataService();
	}

	/**
	 * Removes one realm's entries from all seven tables; its data service is also destroyed.
	 */
	public static void removeManager(String realmName) {
		removeResourceManager(realmName);
		removeSecurityService(realmName);
		removeSecurityProvider(realmName);
		removeSecurityWebAdaptor(realmName);
		removeSecurityCache(realmName);
		removeVersionService(realmName);
		removeDataService(realmName);
	}

	/**
	 * SQL errors are logged per realm so that the remaining trees still reload.
	 */
	public static void reloadAllResourceTree() {
		for (Enumeration e = htResourceManager.keys(); e.hasMoreElements();) {
			ResourceTreeManagerImpl rscMan =
				(ResourceTreeManagerImpl) htResourceManager.get(e.nextElement());
			try {
				rscMan.reloadTree();
			} catch (SQLException e1) {
				ServiceLogger.logError(e1, 2);
			}
		}
	}	
	
	public static ExProperties checkUserFolderProperties(
		String realmName,
		String userName)
		throws IOException {
		// The user name is lowercased, so "Bob" and "bob" share one folder and one properties
		// file.
		String resName = userName.toLowerCase();

		String uh =
			ServerEnv.realmsPath
				+ realmName
				+ File.separator
				+ resName
				+ File.separator;
		ExProperties props = new ExProperties();
		String prop = uh + USER_FOLDER_PROP_FILENAME;
		File propf = new File(prop);

		// When the file is missing, defaults are written into props and saved, so the returned
		// object is filled in either case.
		if (!propf.exists()) {
			saveUserFolderProperties(
				getDefaultUserFolderProperties(props,realmName, resName),
				realmName,
				resName);
		} else {
			props.load(uh + USER_FOLDER_PROP_FILENAME);
		}
		return props;
	}

	/**
	 * Creates the user directory and fills ep, or a new ExProperties if ep is null. For example,
	 * with realmsPath "/r/", realm "sales" and user "Bob", "my" becomes "/r/sales/bob/my" and
	 * "public" becomes the server default catalog.
	 */
	public static ExProperties getDefaultUserFolderProperties(
		ExProperties ep, String realmName, String userName)
		throws IOException {
		String resName = userName.toLowerCase();

		String path =
			ServerEnv.realmsPath
				+ realmName
				+ File.separator
				+ resName
				+ File.separator;

		File f = new File(path);

		if (!f.exists())
			f.mkdirs();

		String defPublic = ServerEnv.getDefaultPublicCatalog();

		String fullname = path + PROP_MY;

		ExProperties exp = ep == null ? new ExProperties() : ep;
		
		exp.setProperty(PROP_PUBLIC, defPublic);
		exp.setProperty(PROP_MY, fullname);
		
		return exp; 
	}
	/**
	 * Saves folder.properties, makes sure the private folder exists, then copies the public
	 * catalog into it through ConvertCat unless a file with that name is already there.
	 */
	public static void saveUserFolderProperties(
		ExProperties ep,
		String realmName,
		String userName)
		throws IOException {
		String resName = userName.toLowerCase();

		String path =
			ServerEnv.realmsPath
				+ realmName
				+ File.separator
				+ resName
				+ File.separator;

		File f = new File(path);

		if (!f.exists())
			f.mkdirs();

		ExProperties exp = ep;
		// Missing keys fall back to the same defaults that getDefaultUserFolderProperties writes.
		String defPublic =
			exp.getProperty(PROP_PUBLIC, ServerEnv.getDefaultPublicCatalog());

		String fullname = exp.getProperty(PROP_MY, path + PROP_MY);

		exp.save(path + USER_FOLDER_PROP_FILENAME, "User Resource");

		File fmy = new File(fullname);

		if (!fmy.exists())
			fmy.mkdirs();

		try {
			// The catalog path is looked up with the original-case user name, while the
			// directories above use the lowercased name. Any failure from here on is logged and
			// not rethrown.
			String p =
				getResourceManager(realmName).getRealPath(userName, defPublic);
			if(p == null){
				ServiceLogger.logError(2630023, new Object[]{defPublic, USER_FOLDER_PROP_FILENAME, userName},2);
			}
			p = CSUtil.getStdName(p);

			File catFile = new File(p);

			// The private copy keeps the public catalog's file name inside the private folder.
			String mycat = fullname + File.separator + catFile.getName();

			if (!new File(mycat).exists()) {
				new ConvertCat(p, mycat).convert();
			}
		} catch (Throwable ex) {
			ServiceLogger.logError(ex);
		}
	}

	/**
	 * Resource, version and data services get clearMem, security caches are destroyed, and
	 * security services and providers are only dropped. The tables are cleared but not replaced,
	 * and the security adapter is released last.
	 */
	public static void clearMem(){
		//release rsc mgr mem
		ResourceTreeManagerImpl resTreeImpl;
		ExCachedSecurityDataImpl secSerChe;
		SecurityService secSer;
		JRVersionService verSer;
		JRDataService dataSer;
		SecurityProvider secPvi;

		if(htResourceManager != null){
			for(Enumeration e = htResourceManager.elements(); e.hasMoreElements();){
				resTreeImpl = (ResourceTreeManagerImpl)e.nextElement();
				resTreeImpl.clearMem();
				resTreeImpl = null;
			}
			htResourceManager.clear();
		}	

		//clear sec cache mem
		if(htSecurityCache != null){
			for(Enumeration e = htSecurityCache.elements(); e.hasMoreElements();){
				secSerChe = (ExCachedSecurityDataImpl)e.nextElement();
				secSerChe.destory();
				secSerChe = null;
			}
			htSecurityCache.clear();
		}

		//clear sec service mem
		if(htSecurityService != null){
			for(Enumeration e = htSecurityService.elements(); e.hasMoreElements();){
				secSer = (SecurityService)e.nextElement();
				secSer = null;
				secSer = null;
			}
			htSecurityService.clear();
		}

		//clear security db mem
		SecurityDBEnv.clearMem();

		//clear version service manager mem
		if(htVersionService != null){
			for(Enumeration e = htVersionService.elements(); e.hasMoreElements();){
				verSer = (JRVersionService)e.nextElement();
				verSer.clearMem();
				verSer = null;
			}
			htVersionService.clear();				
		}

		//clear data service manager mem
		if(htDataService != null){
			for(Enumeration e = htDataService.elements(); e.hasMoreElements();){
				dataSer = (JRDataService)e.nextElement();
				dataSer.clearMem();
				dataSer = null;
			}
			htDataService.clear();				
		}	

		//clear security provider mem
		if(htSecurityProvider != null){
			for(Enumeration e = htSecurityProvider.elements(); e.hasMoreElements();){
				secPvi = (SecurityProvider)e.nextElement();
				secPvi = null;
				
			}
			htSecurityProvider.clear();				
		}	

		//clear (the local adapter was exported when it was made)
		if (securityAdapter instanceof SecurityAdapterImpl) {
			try {
				// Passing true unexports the adapter even if remote calls are still running on it.
				java.rmi.server.UnicastRemoteObject.unexportObject((SecurityAdapterImpl) securityAdapter, true);
			} catch (java.rmi.NoSuchObjectException e) {
				ServiceLogger.logError(e);
			}
		}
		securityAdapter = null;
	}

	/**
	 * Replaces the adapter with a new local implementation and registers it as "securityAdapter"
	 * when RMI is running. A RemoteException is logged and rethrown as a runtime exception.
	 */
	public static void promoteSecurityAdapter(){
		try {
			securityAdapter =
				new SecurityAdapterImpl();
			if (RemoteObjectFactory.isStartedRMI())
				RemoteObjectFactory.register("securityAdapter", securityAdapter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			throw new JSRuntimeException(e);
		}
	}
	
	/**
	 * The steps run in this order: mail list, realm managers, security adapter, NLS registration.
	 * Returns the realm names that rebuildRptResourceManagers built.
	 */
	public static Vector buildResourceAndSecurity(
			boolean isStart,
			boolean isShareMemoryNode,
			ExProperties serverProps)
			throws Exception {
		//on a shared memory node create the security adapter locally, otherwise link to the remote one

			Vector ret = null;
			loadMailList();
			
			ret = rebuildRptResourceManagers(isStart, serverProps);

			if(isShareMemoryNode){
				try {
					securityAdapter =
						new SecurityAdapterImpl();
					if (RemoteObjectFactory.isStartedRMI())
						RemoteObjectFactory.register("securityAdapter", securityAdapter);
				} catch (RemoteException e) {
					ServiceLogger.logError(e);
					throw new JSRuntimeException(e);
				}
			} else {

				// On other nodes the proxy forwards every SecurityAdapter call through the cluster
				// locator to the object named "securityAdapter".
				InvocationHandler handler = new RemoteObjectInvocationHandler(ClusterRemoteObjectLocator.getInstance(), "securityAdapter");
		     
				securityAdapter = (SecurityAdapter) 
				   Proxy.newProxyInstance(SecurityAdapter.class.getClassLoader(),
						   new Class[] {SecurityAdapter.class}, handler);		
	
				// The local RMI name is bound to a wrapper around the proxy rather than to the
				// proxy itself.
				SecurityAdapter remoteAdapter = new SecurityAdapterRemoteImpl(securityAdapter);
	
				if (RemoteObjectFactory.isStartedRMI())
					RemoteObjectFactory.register("securityAdapter", remoteAdapter);
			}
			
			try {
				// rebuildRptResourceManagers has already set a new NLSManagerImpl, so the existing
				// manager is the one that gets exported here.
				if (nlsManager == null) 
					nlsManager = new NLSManagerImpl();
				
				RemoteNLSManager remoteNLSManager = new JRRemoteNLSManager(nlsManager);
				if (RemoteObjectFactory.isStartedRMI())
					RemoteObjectFactory.register("nlsManager", remoteNLSManager);
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
				throw new RuntimeException("can not build NLS system, failed.");
			}

			try {
				String realmsPath = ServerEnv.realmsPath;
				// Any exception from the active realm lookup aborts the build as a
				// RuntimeException.
				ServerEnv.getActiveRealm();
			} catch (Exception e) {
				ServiceLogger.logError(e);
				throw new RuntimeException("can not build Adhoc resource manager, failed.");
			}
			
			return ret;
		}


	/**
	 * Fetches the admin server's security adapter and NLS manager over RMI, installs local
	 * wrappers around them, and re-registers them locally. The mail list becomes a remote list on
	 * the same host and port. A failure in either lookup aborts with an exception.
	 */
	private static void loadRemoteServices(String adminHost, int adminRMIPort) {
		try {
			securityAdapter =
				(SecurityAdapter)
					RemoteObjectFactory.getRemoteObject(
						adminHost,
						adminRMIPort,
						"securityAdapter");
			UserDataToolkit.setSecurityData(new SecurityDataRemoteImpl(securityAdapter));
			
			//wrap the remote adapter before registering it locally
			SecurityAdapter remoteAdapter = new SecurityAdapterRemoteImpl(securityAdapter);

			if (RemoteObjectFactory.isStartedRMI())
				RemoteObjectFactory.register("securityAdapter", remoteAdapter);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new JSRuntimeException(630062);
		}

		try {
			RemoteNLSManager remoteNLSManager =
				(RemoteNLSManager) RemoteObjectFactory.getRemoteObject(adminHost, adminRMIPort, "nlsManager");
			UserDataToolkit.setNLSManager(new JRNLSManager(remoteNLSManager));
			
			// When this node runs its own RMI server, it also exports the NLS manager it just
			// installed.
			if(ServerEnv.isRMIServerEnable()) {
				NLSManager nlsManager = UserDataToolkit.getNLSManager();
				if (nlsManager == null){
					nlsManager = new NLSManagerImpl();
				}
				RemoteObjectFactory.register("nlsManager", new JRRemoteNLSManager(nlsManager));
			}

		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RuntimeException("can not build NLS system, failed.");
		}
	
		mailList = new JRRemoteMailList(adminHost, adminRMIPort);
	}
	/**
	 * Precedence for the mail list: an instance from the factory class named by
	 * "com.mirevo.mailListFactory", then the class named by "com.mirevo.mailList", then the
	 * "class.UserMailList" entry of bin/classes.properties. That entry defaults to
	 * UserMailListImpl. A failure with the system-property class falls back to UserMailListImpl,
	 * but a failure with classes.properties aborts.
	 */
	private static void loadMailList() {

		String path = ReportEnv.homePath;
		// The home path is given a trailing separator so that the "bin" path below is well formed.
		if (!path.endsWith(File.separator))
			path += File.separator;

		UserMailListFactory factory = null;

		if (System.getProperty("com.mirevo.mailListFactory") != null) {
			try {
				// The named class must be a UserMailListFactory with a public no-argument
				// constructor. Any failure only logs and leaves factory null.
				factory =
					(UserMailListFactory) Class
						.forName(
							System.getProperty("com.mirevo.mailListFactory"))
						.newInstance();
				UserDataToolkit.setMailListFactory(factory);
			} catch (Throwable t) {
				ServiceLogger.logError(t);
			}
		}
		UserMailList list = null;

		try {
			// A factory that returns null or throws falls through to the system-property and
			// classes.properties options.
			if (factory != null)
				list = factory.getInstance(null);
		} catch (Throwable t) // try to get the instance from factory
			{
			ServiceLogger.logError(t, 3);
		}

		if (list != null) // get the user mail list from factory
			{
			UserDataToolkit.setMailList(list);

		} else if (System.getProperty("com.mirevo.mailList") != null) // get the user mail list
			// from system
			// property
			{
			try 
			{
				UserDataToolkit.setMailList(
					(UserMailList) Class
						.forName(
							System.getProperty("com.mirevo.mailList"))
						.newInstance());
			} catch (Throwable t) {
				UserDataToolkit.setMailList(new UserMailListImpl());
				ServiceLogger.logError(t);
			}
		} else // lastly, get the user mail list from classes.properties
			{
			String file =
				path
					+ "bin"
					+ File.separator
					+ "classes.properties";
			try {
				ExProperties def = new ExProperties();

				// Putting the default into def means a classes.properties without this entry still
				// yields UserMailListImpl.
				def.put("class.UserMailList", "jet.server.userman.UserMailListImpl");
				Classes.loadData(file, def);

				UserDataToolkit.setMailList(
					(UserMailList) Classes.newInstance("UserMailList"));
				
				String cls = "";
				cls += "class.UserMailList" + " = " + Classes.getClass("UserMailList");
				ServiceLogger.logDebug(4630024, cls, 4);
			} catch (Exception ex) {
				ServiceLogger.logError(ex);
				throw new JSRuntimeException(630093, new Object[]{ex.getMessage()},null);
			}
		}

		try {
			// The mail list is exported as "UserMailList" only when RMI is running; a
			// RemoteException is logged and startup continues.
			if (RemoteObjectFactory.isStartedRMI())
			{
				JRRemoteMailListBase remoteMailListBase = new JRRemoteMailListBase(getMailList());				
				RemoteObjectFactory.register("UserMailList", remoteMailListBase);
			}
		} catch (RemoteException e) {
			ServiceLogger.logError(e, 3);
		}
	}

	/**
	 * Loads the realms, sets up LDAP, the security DB and the security configuration, validates
	 * the realm names, and builds managers for the active realm first. It then fixes the active
	 * realm in the properties, installs its security data and a new NLS manager, and returns the
	 * realm names.
	 */
	private static Vector rebuildRptResourceManagers(boolean isStart, ExProperties serverProps) throws Exception {

		// get all realms when staring jrserver
		if (isStart) {
			// On startup the Realm registry is rebuilt from the realm folders on disk; on a
			// rebuild the registry is kept.
			loadRealmsFromFolder();			
		}

		LDAPData.setPath(ServerEnv.propertiesPath);

		// create ldap manager for once
		LDAPManager ldapManager = new LDAPManagerImpl();

		setLdapManager(ldapManager);

		Iterator ite = getRealmNames();
		// create a default realm when server first start.
		if (!ite.hasNext()) {
			ServiceLogger.logDebug(4630025, 4);
			initUserData();		
			ServiceLogger.logDebug(4630026, 4);
			ite = getRealmNames();
		}

		if (!isStart) {
			// On a rebuild, the existing managers are torn down before new ones are created, and
			// resource trees and data services are quit.
			removeAllManager();
		}
		
		String home = ServerEnv.getReportHome();
		
		String path = "";
		
		// Builds the bin directory path whether or not the report home ends with a separator.
		if (home.endsWith(File.separator))
			path = home + "bin";
		else
			path = home + File.separator + "bin";
		
		// The security DB is initialized before the configuration is read from the bin directory.
		SecurityDBEnv.init();
		securityConfiguration = new SecurityConfigurationImpl(path);
		
		// With the built-in API the realm names are fetched again after the DB init; otherwise the
		// security DB is told the built-in API is off.
		if(securityConfiguration.useBuiltinAPI()){
			ServiceLogger.logDebug(6630027, 6);
			ite = getRealmNames();
		}else{
			SecurityDBEnv.isBuiltinAPI = false;
		}	
		
		// In cluster mode a SecurityTransceiver is constructed here, and no reference to it is
		// kept.
		if(ServerEnv.isClusterEnabled())
			new SecurityTransceiver();
		
		Vector v = new Vector();
		
		// collect and validate the realm names
		while (ite.hasNext()) {	
			String realmName = (String) ite.next();

			// One invalid realm name aborts the whole rebuild with a logged JSRuntimeException.
			if (!isValidName(realmName)) {
				RuntimeException re =
					new JSRuntimeException(
						630094,
						new Object[]{realmName},null);
				ServiceLogger.logError(re);
				throw re;
			}
			// With a custom authenticator, each of its realm names is also added to the Realm
			// registry and saved.
			if (AuthenticationProviderCompImpl.getUserAuthenticator() != null) {
				SharedPasswordRealm2 realm =	new SharedPasswordRealm2(realmName);
				Realm.add(realm);
				realm.save();				
			}
			
			v.addElement(realmName);
		}
		
		String activeRealm = ServerEnv.getActiveRealm();		
		// The active realm's managers are built before all other realms. The second loop skips it
		// by an exact match, so a stored realm whose name differs from it only in case is still
		// built there.
		if (v.contains(activeRealm)) {
			ServiceLogger.logDebug(6630028, activeRealm, 6);
			addAllManager(activeRealm);			
			ServiceLogger.logDebug(6630029, activeRealm, 6);
		}
		Iterator i = v.iterator();
		while (i.hasNext()) {
			String realmName = (String) i.next();
			if (!realmName.equals(activeRealm)) {
				ServiceLogger.logDebug(6630028, realmName, 6);
				addAllManager(realmName);				
				ServiceLogger.logDebug(6630029, realmName, 6);
			}
		}

		
		// set security data for static usage, this data will change when
		// active Realm changed
		if (serverProps != null){
			//make sure that activeRealm contains in realms, if not adjust activeReal
			if(activeRealm != null){
				// An active realm missing from the list is replaced with the first realm, and the
				// change is logged.
				if(!(v.contains(activeRealm))){
					ServiceLogger.logError(3670001, new Object[]{activeRealm, v.elementAt(0)},3);
					activeRealm = (String)v.elementAt(0);
				} 
			} else {				
				activeRealm = (String)v.elementAt(0);
				ServiceLogger.logError(3670002, v.elementAt(0),3);
			}

			ServiceLogger.logDebug(4670003, activeRealm, 4);
			// The chosen realm goes into the server properties, or into the cluster-wide
			// properties when clustering is enabled.
			if (!ServerEnv.isClusterEnabled()) {
				serverProps.setProperty("server.realm.active", activeRealm);
			} else {
				ServerEnv.registerProperty("server.realm.active", activeRealm);
			}
		}
		
		// The security data comes from the realm that ServerEnv currently reports as active, not
		// from the local activeRealm variable.
		setSecurityData(getSecurityService(ServerEnv.getActiveRealm()).getSecurityData());
		
		ServiceLogger.logDebug(4630030, v, 4);
		// The NLS manager is always replaced with a new local one on each rebuild.
		setNLSManager(new NLSManagerImpl());
		
		// An empty realm list ends the rebuild with a JSRuntimeException.
		if (v.size() == 0) {
			ServiceLogger.logError("No realm found!");
			throw new JSRuntimeException(630095);
		}

		ServiceLogger.logDebug(4630031, ServerEnv.getActiveRealm(), 4);
		
		return v;
	}
	
	/**
	 * Every subdirectory of realmsPath becomes a realm loaded from its realm.properties. For
	 * example, entries "sales", "hr" and a file "x.txt" yield two realms. The first exception
	 * stops the loop and is only logged.
	 */
	private static void loadRealmsFromFolder() {

		Realm.clearAll();

		String home = ServerEnv.realmsPath;

		File f = new File(home);

		String[] dirs = f.list();

		if (dirs != null && dirs.length > 0) {
			try {
				for (int i = 0; i < dirs.length; ++i) {

					// Plain files in the realms directory are skipped.
					if (new File(home + dirs[i]).isDirectory()) {
						SharedPasswordRealm2 realm =
							new SharedPasswordRealm2(dirs[i]);

						Realm.add(realm);
						realm.load(
							home
								+ dirs[i]
								+ File.separator
								+ "realm.properties");
					}

				}
			} catch (Exception ex) {
				ServiceLogger.logError(ex);
			}
		}
	}
}

/*
 * Manages CRDs for the report server and exports the manager over RMI. CRD definitions live in a
 * database table and are mirrored into cluster-shared maps, together with their saved parameter
 * values, a generated configuration file of parameter options and connection properties, and the
 * result file their query produced. Result files are written under homePath and also pushed to
 * shared storage. init must run before any other call: it builds the maps, recovers CRDs on the
 * first or coordinating member, and deletes result files that no result refers to. A second,
 * size-bounded auto cache keyed by query keeps results on disk and evicts expired and least
 * recently used entries.
 */
package jet.server.jrc;

import com.mirevo.api.crd.CRDResult;
import com.mirevo.api.crd.DataResult;
import com.mirevo.api.crd.QueryInformation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JException;
import jet.JSvrResource;
import jet.cache.Cache;
import jet.cache.CacheImpl;
import jet.cache.CacheManager;
import jet.cache.Status;
import jet.cs.CSUtil;
import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.formula.ParamDesc;
import jet.server.ServerEnv;
import jet.server.api.ParamInfo;
import jet.server.api.ParameterManager;
import jet.server.api.ResourceManager;
import jet.server.api.RptServerException;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationAdvanced;
import jet.server.api.admin.cfg.ConfigurationCache;
import jet.server.api.cluster.ClusterException;
import jet.server.api.crd.CRDInfo;
import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.api.crd.CompletedCRDInfo;
import jet.server.api.exception.UnknownResource;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.blocks.MapFlags;
import jet.server.cluster.blocks.MapListenerAdapter;
import jet.server.cluster.core.ClusterServer;
import jet.server.cluster.util.ClusterInitLocker;
import jet.server.crd.AutoCacheResult;
import jet.server.crd.CRDResultKey;
import jet.server.crd.CRDResultToolkit;
import jet.server.crd.CRDSimpleResult;
import jet.server.crd.ExtCRDInfo;
import jet.server.crd.ExtCompletedCRDInfo;
import jet.server.crd.ExtRunningCRDInfo;
import jet.server.db.dao.CRDInfoDAO;
import jet.server.db.dao.CompletedCRDInfoDAO;
import jet.server.db.model.AbstractCRDInfoModel;
import jet.server.db.model.CRDInfoModel;
import jet.server.db.model.CompletedCRDInfoModel;
import jet.server.db.resource.ResourceNodeTableImpl;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.intf.jrs.RemoteCRDManager;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.security.SecurityService;
import jet.server.intf.version.CatalogVersionTable;
import jet.server.jrc.resource.PathInfoImpl;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRCatalogInfo;
import jet.server.jrserver.JRParamInfo;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.rmi.JRRemoteParamInfo;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.storage.Storage;
import jet.server.storage.StorageEnv;
import jet.server.storage.StorageException;
import jet.server.util.ParamUtil;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.universe.tools.IQueryKey;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.universe.tools.QueryKeyFactory;

public class JRRemoteCRDManager extends UnicastRemoteObject implements RemoteCRDManager {

	private static final long serialVersionUID = 2865233522836770643L;

	/**
	 * Directory names joined into every cache path below. They are public and not final, so a
	 * change made at run time alters every path built afterwards, including the paths compared by
	 * cleanOrphanFiles.
	 */
	public static String CACHE_DIR_NAME = "cache";
	public static String CRD_DIR_NAME = "crd";
	public static String AUTO_CACHE_DIR_NAME = "auto";

	private JRRptServer					server;
	private JRDataService				dataService;
	private JDataService jDataService;
	private CatalogVersionTable			catalogVersionTable;
	private ResourceNodeTableImpl			resourceNodeTable;
	private ResourceManager				resourceManager;
	private CacheManager cacheManager;
	/**
	 * Shared in-memory cache looked up by name in init and handed to every CRD and auto cache
	 * result through setCRDCache; quit disposes it and sets the field to null.
	 */
	private Cache cache;
	/**
	 * Server home directory with any trailing separator removed in init, so that homePath plus a
	 * cache path such as /cache/crd/x.rst forms one absolute file name.
	 */
	private String							homePath;
	private ConfigurationCache configurationCache;
	private ConfigurationAdvanced configurationAdvanced;
	private ConnectionInfoProvider connectionInfoProvider;
	/**
	 * Cluster-wide map from CRDInfoKey to ExtCRDInfo and the source for every lookup;
	 * extCrdInfoList is this member's own list, kept in step by a map listener and used only for
	 * listings.
	 */
	private ClusterMap							extCrdInfoMap;
	private List								extCrdInfoList;
	/**
	 * Both map a CRDInfoKey to a Map of name to String[]: paramMap holds the saved values read
	 * from the CRD's parameter file, configMap the entries of its generated configuration file,
	 * whose keys carry prefixes such as jrs.param.values$ and jrs.conn.info$.
	 */
	private ClusterMap							paramMap;
	private ClusterMap							configMap;
	/**
	 * Per-CRD monitor objects handed out by lockFor. They are local to this member, so they order
	 * threads of one JVM only.
	 */
	private Map<Object, Object>						objectLocks;

	/**
	 * Cluster maps of usable results: CRD results by CRDInfoKey and auto cache results by
	 * JAutoCacheKey. Removal from either marks the removed result expired through the listeners
	 * installed in initMaps.
	 */
	private ClusterMap 							crdResultMap;
	private ClusterMap 							autoCacheResultMap;
	/**
	 * Next number tried for an auto cache file name. It starts at 1 in every manager instance and
	 * only grows, because getAutoCacheResultFile skips names that are already taken.
	 */
	private int resultFileCounter = 1;
	private Storage storage;
	
	/**
	 * 
	 * Creates the CRD manager for the given report server.
	 * 
	 * @param server
	 * 
	 * @throws RemoteException
	 */
	public JRRemoteCRDManager(JRRptServer server) throws RemoteException, CRDManageException {
		// A fixed RMI port from the server environment is used when set; a value of 0 lets RMI
		// export the object on any free port. Everything else is set up in init.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		objectLocks = new HashMap<Object, Object>();
		this.server = server;
	}

	/**
	 * coordinatorOnly matters only for a member joining an already initialised cluster: when true,
	 * just the coordinator recovers CRDs; when false, such a member never recovers and only
	 * rebuilds its local views from the shared maps. Any failure after the cache setup is wrapped
	 * in CRDManageException.
	 */
	public void init(boolean coordinatorOnly) throws CRDManageException, RemoteException {
		ServiceLogger.logDebug(6690001, 6);

		dataService = (JRDataService) server.getDataService();
		catalogVersionTable = dataService.getCatalogVersionTable();
		resourceNodeTable = dataService.getResourceNodeTable();
		resourceManager = server.getResourceManager();

		homePath = server.getHomePath();
		// Strip one trailing separator, for example /opt/jrs/ becomes /opt/jrs, because every
		// cache path appended later starts with a slash.
		if (homePath.endsWith(File.separator)) {
			homePath = homePath.substring(0, homePath.length() - 1);
		}

		ConfigService cfg = server.getAdminService().getConfigService();
		configurationCache = cfg.getConfigurationCache();
		configurationAdvanced = cfg.getConfigurationAdvanced();
		connectionInfoProvider = (ConnectionInfoProvider) server.getAdminService().getConnectionInfoProviderService();

		
		cacheManager = CacheManager.getInstance();
		
        // change the cache to use the shared cache
        cache = cacheManager.getCache("File InputStream Cache");
        
        if ( cache == null )
        {
        	// create the shared cache with default configuration
        	cache = new CacheImpl("File InputStream Cache");
        	cache.initialise();
        }
        
        // change the cache size through configuration
        cache.setMaxMemorySize(getCacheSize());
		
		try {
			// the first member initialises the maps and recovers the CRDs,
			// later members reuse the shared maps
			if (!ClusterInitLocker.hasInited(getClass().getName())) {
				try {
					initMaps();
					recoverCRDs();
					ClusterInitLocker.setInited(getClass().getName());
				} catch (Exception e) {
					// Releasing the init mark before rethrowing lets another member, or a later
					// call, take the first-member path again instead of trusting half-built maps.
					ClusterInitLocker.cancelInit(getClass().getName());
					throw e;
				}
			} else {
				// A later member reuses the cluster maps but must still fill its own
				// extCrdInfoList and attach its own cache instance to every shared result, because
				// the listeners only react to changes made after initMaps registers them.
				initMaps();
				boolean shouldRecover = coordinatorOnly && ClusterServer.getMemberService().isCoordinator();
				if (shouldRecover) {
					recoverCRDs();
				} else {
					for (ExtCRDInfo info : (Collection<ExtCRDInfo>)extCrdInfoMap.values()) {
						extCrdInfoList.add(info);
					}
					for (CRDSimpleResult result : (Collection<CRDSimpleResult>)crdResultMap.values()) {
						result.setCRDCache(cache);
					}
					for (AutoCacheResult result : (Collection<AutoCacheResult>)autoCacheResultMap.values()) {
						result.setCRDCache(cache);
					}
				}
			}

			// Runs on every member once the maps are ready, deleting local and stored result files
			// that no shared result refers to.
			cleanOrphanFiles();
			
		}
		catch (Exception ex) {
			throw new CRDManageException(ex);
		}
		ServiceLogger.logDebug(6690002, 6);
	}

	/**
	 * Storage is fetched before the maps because every later file operation goes through it. Each
	 * listener pairs a generic override, which casts the key and values and forwards them, with a
	 * typed overload of the same name; a change of key or value type has to be mirrored in both.
	 */
	private void initMaps() throws CRDManageException {
		try {
			storage = StorageEnv.getStorage();
			extCrdInfoList = new ArrayList();
			extCrdInfoMap = MapFactory.getMap(MapAttr.EXT_CRD_INFO_MAP);
			
			// Keeps this member's extCrdInfoList aligned with the shared map: a clear empties the
			// list, and a removal drops the removed value when one is given.
			extCrdInfoMap.addListener(new MapListenerAdapter() {
				@Override
				public void afterClear(String mapName, int operation, MapFlags flags) {
					extCrdInfoList.clear();
				}
				
				public void afterPut(String mapName, int operation,
						CRDInfoKey key, ExtCRDInfo oldValue,
						ExtCRDInfo newValue, MapFlags flags) {
					if (extCrdInfoList.contains(oldValue)) {
						extCrdInfoList.remove(oldValue);
					}
					extCrdInfoList.add(oldValue);
				}
				
				public void afterRemove(String mapName, int operation,
						CRDInfoKey key, ExtCRDInfo value, MapFlags flags) {
					if (value != null) extCrdInfoList.remove(value);
				}

				@Override
				public void afterRemove(String mapName, int operation,
						Object key, Object value, MapFlags flags) {
					afterRemove(mapName, operation, (CRDInfoKey) key, (ExtCRDInfo) value, flags);
				}

				@Override
				public void afterPut(String mapName, int operation,
						Object key, Object oldValue,
						Object newValue, MapFlags flags) {
					afterPut(mapName, operation, (CRDInfoKey) key, (ExtCRDInfo) oldValue, (ExtCRDInfo) newValue, flags);
				}
			});
			
			paramMap = MapFactory.getMap(MapAttr.CRD_PARAM_MAP);
			configMap = MapFactory.getMap(MapAttr.CRD_CONFIG_MAP);
			crdResultMap = MapFactory.getMap(MapAttr.CRD_RESULT_USABLED_MAP);
			// A removed CRD result is marked expired, so any holder of that object on this member
			// stops treating it as usable.
			crdResultMap.addListener(new MapListenerAdapter() {
				public void afterPut(String mapName, int operation,
						CRDInfoKey key, CRDSimpleResult oldValue,
						CRDSimpleResult newValue, MapFlags flags) {
					oldValue.setCRDCache(cache);
				}
				
				public void afterRemove(String mapName, int operation,
						CRDInfoKey key, CRDSimpleResult value, MapFlags flags) {
					CRDSimpleResult result = value;
					if (result != null) result.setExpired(true);;
				}

				@Override
				public void afterRemove(String mapName, int operation,
						Object key, Object value, MapFlags flags) {
					afterRemove(mapName, operation, (CRDInfoKey) key, (CRDSimpleResult) value, flags);
				}

				@Override
				public void afterPut(String mapName, int operation,
						Object key, Object oldValue,
						Object newValue, MapFlags flags) {
					afterPut(mapName, operation, (CRDInfoKey) key, (CRDSimpleResult) oldValue, (CRDSimpleResult) newValue, flags);
				}
			});
			autoCacheResultMap = MapFactory.getMap(MapAttr.AUTO_CACHE_RESULT_USABLED_MAP);
			// Same handling for auto cache results, keyed by JAutoCacheKey.
			autoCacheResultMap.addListener(new MapListenerAdapter() {
				public void afterPut(String mapName, int operation,
						JAutoCacheKey key, AutoCacheResult oldValue,
						AutoCacheResult newValue, MapFlags flags) {
					oldValue.setCRDCache(cache);
				}
				
				public void afterRemove(String mapName, int operation,
						JAutoCacheKey key, AutoCacheResult value, MapFlags flags) {
					AutoCacheResult result = value;
					if (result != null) result.setExpired(true);;
				}

				@Override
				public void afterRemove(String mapName, int operation,
						Object key, Object value, MapFlags flags) {
					afterRemove(mapName, operation, (JAutoCacheKey) key, (AutoCacheResult) value, flags);
				}

				@Override
				public void afterPut(String mapName, int operation,
						Object key, Object oldValue,
						Object newValue, MapFlags flags) {
					afterPut(mapName, operation, (JAutoCacheKey) key, (AutoCacheResult) oldValue, (AutoCacheResult) newValue, flags);
				}
			});
		} catch (StorageException e) {
			throw new CRDManageException(e);
		} catch (ClusterException e) {
			throw new CRDManageException(e);
		}
	}
	
	/**
	 * 
	 * Gets cache size configured by user.
	 * 
	 * @return
	 */
	public int getCacheSize() {
		// Configured memory in megabytes converted to bytes; an unset or non-positive setting
		// falls back to 4, giving 4 * 1048576 = 4194304. The product is computed in int, which
		// holds settings up to 2047.
		int value = 4;
		if (configurationCache != null) {
			value = configurationCache.getCRDMemoryUsage();
			if (value <= 0) {
				value = 4;
			}
		}
		return value * 1048576; 
	}
	
	public String getHomePath() {
		return homePath;
	}

    public long getAutoCacheSize() {
        // Disk limit of the auto cache in bytes; the default 512 gives 512 * 1048576 = 536870912,
        // and the long literal keeps large settings from overflowing int.
        int value = 512;
        if (configurationCache != null)
        {
            value = configurationCache.getMaxDiskUsage();
            if (value <= 0) {
                value = 512;
            }
        }
        return value * 1048576L; 
    }
	
	public long getAutoCacheExpired() {
	    // Expiry period in milliseconds, with 0 meaning never; for example 3600 configured seconds
	    // give 3600000. Unlike the size getters this one reads configurationCache without a null
	    // check, so init must have run.
	    if (configurationCache.isNeverExpire())
	    {
	        return 0;
	    }
	    
	    return configurationCache.getExpiredTime() * 1000L;
	}
	
	/**
     * Returns a new auto cache result file name. When a server id is set,
     * the server id and "_" are put before resultFileCounter to keep the
     * file name unique.
     * 
     * @return result file name
     */
    public synchronized String getAutoCacheResultFile() 
    {
        // The counter starts at 1 for each manager and is not stored, so names still used by a
        // result in the shared map or by a local file are skipped. With server id "s2" and "/"
        // as separator, the third call gives "/cache/auto/s2_3.rst" when no name is skipped.
        String serverId = ServerEnv.getServerID();
        String path;
        do {
            if (serverId != null && serverId.trim().length() > 0) {
                path = getAutoCacheDir() + ServerEnv.getServerID() + "_" + resultFileCounter++ + ".rst";
            } else {
                path = getAutoCacheDir() + resultFileCounter++ + ".rst";
            }
        } while (autoCacheFileInUse(path));
        return path;
    }

    /**
     * A name counts as taken when any shared auto cache result already persists to it or a file of
     * that name exists under homePath. Both sides are compared with separators turned into
     * slashes, so the same path written with either separator matches. Each call scans the whole
     * map.
     */
    private boolean autoCacheFileInUse(String path) {
        String target = path.replace(File.separator, "/");
        for (AutoCacheResult result : (Collection<AutoCacheResult>) autoCacheResultMap.values()) {
            String used = result.getPersistFile();
            if (used != null && used.replace(File.separator, "/").equals(target)) {
                return true;
            }
        }
        return new File(homePath + path).exists();
    }
	
	/**
	 * Root of all local cache paths relative to homePath, /cache by default; storage keys are
	 * formed by cutting this prefix out of such paths.
	 */
	public static String getCachePath()  {
		return "/" + CACHE_DIR_NAME;
	}
		
	/**
	 * Local CRD directory relative to homePath, ending in a separator so a file name can be
	 * appended; with / as separator it is /cache/crd/.
	 */
	public String getCRDCacheDir() {
		return getCachePath() + File.separator + CRD_DIR_NAME + File.separator;
	}

	/**
	 * Local auto cache directory, /cache/auto/ with / as separator; getAutoCacheResultFile appends
	 * generated names to it.
	 */
	public String getAutoCacheDir() {
		return getCachePath() + File.separator + AUTO_CACHE_DIR_NAME + File.separator;
	}
	
	/**
	 * Storage-side counterparts of the local directories, always joined with / whatever the
	 * platform separator is.
	 */
	private String crdRootPath() {
		return Storage.StorageRoot.CRD_CACHE.getRootPath() + "/" + CRD_DIR_NAME + "/";
	}

	private String autoCacheRootPath() {
		return Storage.StorageRoot.CRD_CACHE.getRootPath() + "/" + AUTO_CACHE_DIR_NAME + "/";
	}
	
	/**
	 * Looked up once on first use and kept for later calls.
	 */
	private JDataService getJDataService() {
		if (jDataService == null) {
			jDataService = UserDataToolkit.getJDataService();
		}
		return jDataService;
	}
			
	/**
	 * 
	 * Creates CRD information in database, also caches CRD information, creates CRD
	 * configuration file and caches the configuration values.
	 * 
	 * @param loginUser
	 * @param crdInfo
	 * 
	 * @throws CRDManageException
	 */
	public void createCRD(String loginUser, CRDInfo crdInfo) throws CRDManageException {
		// Requires an admin login that can also resolve the catalog path. The database insert and
		// all cluster map updates run on one uncommitted connection and the commit is the last
		// step, so an exception anywhere leaves no row. A failure writing the configuration file
		// is rethrown here, while saveCRD only logs it.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: createCRD...(crdInfo=%s, loginUser=%s)", crdInfo, loginUser), 6);
		}
		try {
			getActiveRealm(loginUser, crdInfo.getCatalogPath());
		} catch (RptServerException e) {
			throw new CRDManageException(e);
		}
		CRDInfoModel model = toModel(crdInfo);
		CRDInfoDAO dao = CRDInfoDAO.getInstance();
		Connection conn = null;
		ExtCRDInfo putInfo = null;
		try {
			conn = dao.getConnection();
	        conn.setAutoCommit(false);

			// A model whose catalog lookup failed in toModel has no catalog path and is rejected
			// here as an unknown catalog.
			validate(model);

			if (dao.existed(conn, model)) {
				throw new CRDManageException("CRD has existed.");
			}

			// From here on, the cluster maps are changed before the commit. On failure the
			// database row is rolled back and those map entries are removed.
			dao.insert(conn, model);

			ExtCRDInfo info = toExtInfo(model);
			putCrdInfo(info);
			putInfo = info;
			CRDInfoKey key = info.getCRDKey();
			
			// putCrdInfo must come first: loadParamValues and createConfigFile both find the CRD
			// through extCrdInfoMap, and createConfigFile reads the values loadParamValues stores
			// in paramMap.
			loadParamValues(key);
			
			try {
				createConfigFile(crdInfo.getCRDKey());
			} catch (Exception ex) {
				if (ServiceLogger.isLoggable(4, 6)) {
					ServiceLogger.logDebug(String.format("CRDManager: createCRD: create config file failed! %s [crdKey=%s]", ex, crdInfo.getCRDKey()), 6);
				}
				ServiceLogger.logError(ex, 2);
				throw ex;
			}
			// Reads the file just written back into configMap, so every member sees the same
			// option lists and connection entries.
			refreshConfigMap(key);
			
	        conn.commit();
		}
		catch (CRDManageException ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: createCRD: failed! %s [crdKey=%s]", ex, crdInfo.getCRDKey()), 6);
			}
			if (putInfo != null) removeCrdInfo(putInfo);
			try {
				conn.rollback();
			} catch (SQLException sqlex) {
				ServiceLogger.logError(sqlex, 2);
			}
			throw ex;
		}
		catch (Exception ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: createCRD: failed! %s [crdKey=%s]", ex, crdInfo.getCRDKey()), 6);
			}
			if (putInfo != null) removeCrdInfo(putInfo);
			try {
				conn.rollback();
			} catch (SQLException sqlex) {
				ServiceLogger.logError(sqlex, 2);
			}
			throw new CRDManageException(ex);
		}
		finally {
			// if conn.close() throws an exception, it's hard to handle so no exception instead
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					ServiceLogger.logError(ex, 2);
				}
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: createCRD: success![crdKey=%s]", crdInfo.getCRDKey()), 6);
	}
	

    /**
     * update crdInfo in db and cache
     * 
     * @param loginUser
     * @param crdInfo
     * @throws CRDManageException
     */
	public void updateCRD(String loginUser, CRDInfo crdInfo) throws CRDManageException {
		try {
			getActiveRealm(loginUser, crdInfo.getCatalogPath());
		} catch (RptServerException e) {
			throw new CRDManageException(e);
		}
		saveCRD(crdInfo);
	}

	/**
	 * Used by updateCRD and, with the ExtCRDInfo held in the map, by refreshResult to persist a
	 * new result version. Only the editable fields are copied onto the stored row; catalog id,
	 * catalog version, config file and login user keep their stored values.
	 */
	private void saveCRD(CRDInfo crdInfo) throws CRDManageException {
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: updateCRD...(crdInfo=%s)", crdInfo), 6);
		}

		CRDInfoModel model = toModel(crdInfo);

		CRDInfoDAO dao = CRDInfoDAO.getInstance();
		Connection conn = null;
		try {
			conn = dao.getConnection();
	        conn.setAutoCommit(false);

			validate(model);

			// The stored row is read before the existence check, and the update is applied to that
			// row rather than to the incoming model.
			CRDInfoModel oldModel = dao.get(conn, model);
			if (!dao.existed(conn, model)) {
				throw new CRDManageException("CRD hasn't existed.");
			}
			
			oldModel.setCatalogLastModified(model.getCatalogLastModified());
			oldModel.setDataSource(model.getDataSource());
			oldModel.setLastModified(model.getLastModified());
			oldModel.setLazy(model.getLazy());
			oldModel.setParamFile(model.getParamFile());
			oldModel.setPassword(model.getPassword());
			oldModel.setTaskId(model.getTaskId());
			oldModel.setUserName(model.getUserName());
			// A result version of 0 or less counts as none supplied, so the stored version stays;
			// toModel sets a version only for an ExtCRDInfo.
			if (model.getResultVersion() > 0) oldModel.setResultVersion(model.getResultVersion());
            
			dao.update(conn, oldModel);

			ExtCRDInfo info = toExtInfo(oldModel);
			putCrdInfo(info);
			
			CRDInfoKey key = info.getCRDKey();
			loadParamValues(key);
			
			try {
				createConfigFile(crdInfo.getCRDKey());
			} catch (Exception ex) {
				if (ServiceLogger.isLoggable(4, 6)) {
					ServiceLogger.logDebug(String.format("CRDManager: updateCRD: create config file failed! %s [crdKey=%s]", ex, crdInfo.getCRDKey()), 6);
				}
				// Logged and swallowed, so the update still commits; refreshConfigMap below
				// creates the file again when storage does not have it.
				ServiceLogger.logError(ex, 2);
			}
			refreshConfigMap(key);
	        conn.commit();
		}
		catch (CRDManageException ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: updateCRD: failed! %s [crdKey=%s]", ex, crdInfo.getCRDKey()), 6);
			}
			try {
				conn.rollback();
			} catch (SQLException sqlex) {
				ServiceLogger.logError(sqlex, 2);
			}
			throw ex;
		}
		catch (Exception ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: updateCRD: failed! %s [crdKey=%s]", ex, crdInfo.getCRDKey()), 6);
			}
			try {
				conn.rollback();
			} catch (SQLException sqlex) {
				ServiceLogger.logError(sqlex, 2);
			}
			throw new CRDManageException(ex);
		}
		finally {
			// if conn.close() throws an exception, it's hard to handle so no exception instead
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					ServiceLogger.logError(ex, 2);
				}
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRD: success![crdKey=%s]", crdInfo.getCRDKey()), 6);
	}
	
	/**
	 * 
	 * Deletes CRD by the given CRD key. Deletes CRD information including data in
	 * database, cache and CRD configuration file in local disk, deletes CRD's
	 * local result file.
	 * 
	 * @param loginUser
	 * @param crdKey
	 * 
	 * @throws CRDManageException
	 */
	public void deleteCRD(String loginUser, CRDInfoKey crdKey) throws CRDManageException {
		// Admin only. The row is deleted, then the parameter and configuration files, then the
		// current result is expired, and last the cluster maps are cleared, all before the commit.
		// Files removed before a failed commit are not brought back by the rollback.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: deleteCRD...(crdKey=%s, loginUser=%s)", crdKey, loginUser), 6);
		}
		getAdminService(loginUser);
		CRDInfoModel model = keyToModel(crdKey);
		CRDInfoDAO dao = CRDInfoDAO.getInstance();
		Connection conn = null;
		try {
			conn = dao.getConnection();
	        conn.setAutoCommit(false);

			validate(model);
			// dao.get reads the full row, so deleteFiles can find the stored parameter file name
			// and toExtInfo can return the map's object for this key.
			CRDInfoModel crdInfoModel = dao.get(conn, model);
			dao.delete(conn, crdInfoModel);
			ExtCRDInfo crdInfo = toExtInfo(crdInfoModel);
			deleteFiles(crdInfo);
			deleteCRDResult(crdKey);
			removeCrdInfo(crdInfo);
	        conn.commit();
		}
		catch (CRDManageException ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: deleteCRD: failed! %s [crdKey=%s]", ex, crdKey), 6);
			}
			try {
				conn.rollback();
			} catch (SQLException sqlex) {
				ServiceLogger.logError(sqlex, 2);
			}
			throw ex;
		}
		catch (Exception ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: deleteCRD: failed! %s [crdKey=%s]", ex, crdKey), 6);
			}
			try {
				conn.rollback();
			} catch (SQLException sqlex) {
				ServiceLogger.logError(sqlex, 2);
			}
			ServiceLogger.logError(ex, 2);
			throw new CRDManageException(ex);
		}
		finally {
			// if conn.close() throws an exception, it's hard to handle so no exception instead
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					ServiceLogger.logError(ex, 2);
				}
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: deleteCRD: success![crdKey=%s]", crdKey), 6);
	}

    public void clearCompletedCRD(Connection conn) throws SQLException
    {
		// Trims completed-run history to the configured count, using the caller's connection and
		// transaction. Rows are deleted from the end of the listAll order down to the limit,
		// keeping the first ones: with 12 rows and a limit of 10, indices 11 and 10 go.
		// refreshResult inserts right after this call, so the table can hold one row more than the
		// limit.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: clearCompletedCRD... (conn=%s)", conn), 6);
		}
		
		CompletedCRDInfoDAO dao = CompletedCRDInfoDAO.getInstance();
		List<CompletedCRDInfoModel> models = dao.listAll(conn);
		if (models != null) {
			for (int i = models.size() - 1; i >= configurationAdvanced.getMaxCompletedRecordCount(); i--) {
				dao.delete(conn, models.get(i));
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: clearCompletedCRD: success![conn=%s]", conn), 6);
    }

	public CRDInfo getCRD(String loginUser, CRDInfoKey crdKey) throws CRDManageException {
		// Reads only the shared map, not the database. A null result, or an admin caller, gets the
		// map's object as it is; everyone else gets a fresh ExtCRDInfo with just the fields copied
		// below, which also leaves out result version, catalog version, config file and runtime
		// connection fields.
		CRDInfo info = findCrdInfo(crdKey);
		SecurityService security = UserDataToolkit.getSecurityService(ServerEnv.getActiveRealm());
		if (info == null || (security != null && security.isAdminUser(loginUser))) {
			return info;
		}
		// A caller that is not an admin user (ParamsController passes a report path) gets a copy
		// without the data source password.
		ExtCRDInfo copy = new ExtCRDInfo(info.getCatalogPath(), info.getDataSource(), info.getQueryType(), info.getQueryName());
		copy.setLoginUser(info.getLoginUser());
		copy.setUserName(info.getUserName());
		copy.setParamFile(info.getParamFile());
		copy.setTaskId(info.getTaskId());
		copy.setLastModified(info.getLastModified());
		copy.setLazy(info.isLazy());
		copy.setParamValues(info.getParamValues());
		return copy;
	}

	private CRDInfo findCrdInfo(CRDInfoKey crdKey) {
		return (CRDInfo) extCrdInfoMap.get(crdKey);
	}

    /**
     * return a list of CompletedCRDInfo objects
     * 
     * @param loginUser
     * @return
     * @throws CRDManageException
     */
	public Vector listCompletedCRDs(String loginUser) throws CRDManageException {
		// Admin only; reads every history row. toCompletedInfo gives null for a row whose catalog
		// node no longer resolves, and that null is added to the Vector as it is. A failure
		// closing the connection is thrown here, while the other methods only log it.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: listCompletedCRDs... (loginUser=%s)", loginUser), 6);
		}
		getAdminService(loginUser);
		CompletedCRDInfoDAO dao = CompletedCRDInfoDAO.getInstance();
		Vector<CompletedCRDInfo> list = new Vector<CompletedCRDInfo>();
		Connection conn = null;
		try {
			conn = dao.getConnection();
			List<CompletedCRDInfoModel> models = dao.listAll(conn);
			for (CompletedCRDInfoModel model : models) {
				list.add(toCompletedInfo(model));
			}
		}
		catch (SQLException ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: listCompletedCRDs: failed! %s [loginUser=%s]", ex, loginUser), 6);
			}
			throw new CRDManageException(ex);
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					throw new CRDManageException(e);
				}
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: listCompletedCRDs: success![resultSize=%s]", list.size()), 6);
		return list;
	}

	/**
	 * return a list of RunningCRDInfo objects
	 * 
	 */
	public Vector listRunningCRDs(String loginUser) throws CRDManageException {
		// Works from this member's extCrdInfoList. A CRD is marked running by refreshResult,
		// recoverCRDs and a lazy updateCRDResult, and stays so until ready or notReady is set.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: listRunningCRDs... (loginUser=%s)", loginUser), 6);
		}
		getAdminService(loginUser);
		Vector<ExtRunningCRDInfo> list = new Vector<ExtRunningCRDInfo>();
		Iterator<ExtCRDInfo> iter = extCrdInfoList.iterator();
		while (iter.hasNext()) {
			ExtCRDInfo info = iter.next();
			if (info.isRunning()) {
				list.add(new ExtRunningCRDInfo(info));
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: listRunningCRDs: success![resultSize=%s]", list.size()), 6);
		return list;
	}

	/**
	 *  return a list of ExtCRDInfo object
	 *  
	 * @param loginUser
	 * @return
	 * @throws CRDManageException
	 */
	public Vector listCRDs(String loginUser) throws CRDManageException {
		// Admin check first; the listing itself comes from this member's list, not from the
		// database.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: listCRDs... (loginUser=%s)", loginUser), 6);
		}
		getAdminService(loginUser);
		return listExtCrds();
	}

    /**
     * return the collection of registered extend CRDInfo object
     * 
     * @return
     */
	private Vector listExtCrds() {
		// Copies the local list into a new Vector, so callers and RMI serialisation get a snapshot
		// rather than the live list.
		Vector<ExtCRDInfo> list = new Vector<ExtCRDInfo>();
		Iterator<ExtCRDInfo> iter = extCrdInfoList.iterator();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: listCRDs: success![resultSize=%s]", list.size()), 6);
		return list;
	}

    /**
     * return a list of ParamInfo object
     * 
     * @param loginUser
     * @param crdKey
     * @return
     * @throws RemoteException
     * @throws CRDManageException
     */
	public List getParamInfos(String loginUser, CRDInfoKey crdKey) throws RemoteException, CRDManageException {
		// Returns null when checkResult finds no usable result; for a lazy CRD with a result
		// version above 0 that check regenerates the result first. Each ParamInfo is wrapped in
		// JRRemoteParamInfo for return over RMI.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: getParamInfos... (crdKey=%s, loginUser=%s)", crdKey, loginUser), 6);
		}
		CRDSimpleResult result = checkResult(crdKey);
		if (result == null) {
			return null;
		}
		List<JRRemoteParamInfo> list = new ArrayList<JRRemoteParamInfo>();
		List params = getParamInfos(crdKey);
		if (params != null) {
			for (Object param : params) {
				list.add(new JRRemoteParamInfo((ParamInfo)param));
			}
		}
		return list;
	}
	
	private String loginUserOf(CRDInfoKey key) {
		CRDInfo info = findCrdInfo(key);
		return loginUser(info);
	}
	
	/**
	 * Falls back to the system user name when there is no CRD or its login user is null or blank,
	 * so every catalog lookup has a user.
	 */
	private String loginUser(CRDInfo info) {
		String loginUser = "JReport_System_User";
		if (info != null) {
			loginUser = info.getLoginUser();
		}
		if (loginUser == null || loginUser.trim().length() == 0) {
			loginUser = "JReport_System_User";
		}
		return loginUser;
	}
	
    /**
     * return a list of ParamInfo object from ParamMap
     * in CRDManager
     * 
     * @param crdKey
     * @return
     * @throws RemoteException
     * @throws CRDManageException
     */
	public List getParamInfos(CRDInfoKey crdKey) throws RemoteException, CRDManageException {
		// Builds the catalog's parameter list for the CRD's data source and query at the catalog's
		// latest version, then overlays the saved values from paramMap and the option lists saved
		// in configMap. Returns null when no values were saved for the key.
		Map<String, String[]> origin = (Map<String, String[]>) paramMap.get(crdKey);
		if (origin == null) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: getParamInfos: no parameter. [crdKey=%s]", crdKey), 6);
			}
			return null;
		}
		Map<String, String[]> config = (Map<String, String[]>)configMap.get(crdKey);
		Map<String, String[]> real = (Map<String, String[]>)paramMap.get(crdKey);
		Vector<ParamInfo> params;
		ParameterManager paramManager = null;
		String loginUser = loginUserOf(crdKey);
		try {
			PathInfoImpl info = (PathInfoImpl) resourceManager.getPathInfo(loginUser, crdKey.getCatalogPath());
			paramManager = server.getCatalogInfo(loginUser, crdKey.getCatalogPath(), info.getLatestVersionNumber())
					.getParameterManager(crdKey.getDataSource(), new String[] {crdKey.getQueryName()});
			params = paramManager.getAllParametersWithChanging(new HashMap<String, Object>());
		} catch (RptServerException ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: getParamInfos: fail! %s [crdKey=%s]", ex, crdKey), 6);
			}
			throw new CRDManageException(ex);
		}

		// One timestamp for the whole loop, so every parameter value in this call is set against
		// the same time.
		long t = System.currentTimeMillis();
		for (ParamInfo para : params) {
			String name = para.getName();
			ParamDesc paramDesc = ((JRParamInfo)para).getParamDesc();
			Locale locale = Locale.getDefault();
			para.setLocale(locale);
			// Saved values are String[]: a date-time parameter passes through makeUserInput, a
			// single-value parameter keeps only the first element, and a multi-value one takes the
			// whole array. A missing or empty array leaves the catalog's value in place.
			String[] datas = real.get(name);
			try {				
				if (datas != null && datas.length > 0) {
					Object value = null;
					if (ParamUtil.isDateTime(paramDesc)) {
						if (!paramDesc.isMultipleValue()) {
							value = ParamUtil.makeUserInput(datas)[0];
						}
						else {
							value = ParamUtil.makeUserInput(datas);
						}
					}
					else {
						if (!paramDesc.isMultipleValue()) {
							value = datas[0];
						}
						else {
							value = datas;
						}
					}
					ParamUtil.setParamValue(paramDesc, value, locale, t);
				}
				// Option lists saved by createConfigFile for cascading parameters replace the
				// catalog's values and display values when present.
				datas = config.get("jrs.param.values$" + name);
				if (datas != null) {
					Vector vdatas = new Vector();
					for (String data : datas) {
						vdatas.add(data);
					}
					paramDesc.setValues(vdatas, locale);
				}
				datas = config.get("jrs.param.display.values$" + name);
				if (datas != null) {
					Vector vdatas = new Vector();
					for (String data : datas) {
						vdatas.add(data);
					}
					paramDesc.setShowValues(vdatas);
				}
			} catch (Exception ex) {
				if (ServiceLogger.isLoggable(4, 6)) {
					ServiceLogger.logDebug(String.format("CRDManager: getParamInfos: fail! %s [crdKey=%s]", ex, crdKey), 6);
				}
				throw new CRDManageException(ex);
			}
		}
		paramManager.clear();
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: getParamInfos: success! [crdKey=%s, resultSize=%s]", crdKey, params.size()), 6);
		}
		return params;
	}

	/**
	 * Removing before putting makes the shared map see a fresh insert for the key. The local list
	 * then drops an equal entry and appends the new one, so a re-put CRD moves to the end of the
	 * listings.
	 */
	private void putCrdInfo(ExtCRDInfo crdInfo) {
		if (extCrdInfoMap.containsKey(crdInfo.getCRDKey())) {
			extCrdInfoMap.remove(crdInfo.getCRDKey());
		}
		extCrdInfoMap.put(crdInfo.getCRDKey(), crdInfo);
		
		if (extCrdInfoList.contains(crdInfo)) {
			extCrdInfoList.remove(crdInfo);
		}
		extCrdInfoList.add(crdInfo);
	}
	
	/**
	 * Clears the key from every per-CRD map and from the local list; the result in crdResultMap is
	 * left alone and is dropped separately through deleteCRDResult.
	 */
	private void removeCrdInfo(ExtCRDInfo info) {
		extCrdInfoMap.remove(info.getCRDKey());
		extCrdInfoList.remove(info);
		paramMap.remove(info.getCRDKey());
		configMap.remove(info.getCRDKey());
	}
	
	/**
	 * Only the four key fields are set on the CRDInfo, so the model carries the catalog data from
	 * toModel and empty values elsewhere; deleteCRD uses it only to look the row up.
	 */
	private CRDInfoModel keyToModel(CRDInfoKey key) {
		return toModel(new CRDInfo(key.getCatalogPath(), key.getDataSource(), key.getQueryType(), key.getQueryName()));
	}
	
	/**
	 * A null last-modified date is stored as 0 and lazy as 1 or 0, the forms copyModelFields turns
	 * back into a Date and a boolean.
	 */
	private void copyCommonFields(AbstractCRDInfoModel model, CRDInfo info) {
		model.setDataSource(info.getDataSource());
		Date lastModifiedDate = info.getLastModified(); 
		model.setLastModified(lastModifiedDate == null ? 0 : lastModifiedDate.getTime());
        model.setLazy(info.isLazy() ? 1 : 0);
        model.setParamFile(info.getParamFile());
        model.setPassword(info.getPassword());
        model.setQueryName(info.getQueryName());
        model.setQueryType(info.getQueryType());
        model.setUserName(info.getUserName());
        model.setLoginUser(info.getLoginUser());
	}
	
    /**
     * convert CRDInfo object to CRDInfoModel object
     * 
     * @param info
     * @return
     */
	private CRDInfoModel toModel(CRDInfo info) {
		// Catalog id, version and last-modified time come from the resource tree as seen by the
		// CRD's login user. If that lookup throws, the error is logged and a bare model is
		// returned with no catalog path or other fields, which validate then rejects as an unknown
		// catalog.
		if (info == null) {
			return null;
		}
		CRDInfoModel model = new CRDInfoModel();
		String catalogPath = info.getCatalogPath();
		String loginUser = loginUser(info);
		try {
			PathInfoImpl pathInfo = (PathInfoImpl) resourceManager.getPathInfo(loginUser, catalogPath);
			int catalogId = pathInfo.getID();
			model.setCatalogLastModified(pathInfo.getLastModified());
			model.setCatalogId(catalogId);
			model.setCatalogPath(catalogPath);
			model.setCatalogVersion(pathInfo.getLatestVersionNumber());
			model.setTaskId(info.getTaskId());

	        copyCommonFields(model, info);
	        if (info instanceof ExtCRDInfo) {
	        	model.setResultVersion(((ExtCRDInfo) info).getResultVersion());
	        	model.setConfigFile(((ExtCRDInfo)info).getConfigFile());
	        }
		} catch (RptServerException ex) {
			ServiceLogger.logError(ex);
		}
		return model;
	}
	
    /**
     * convert CompletedCRDInfo object to CompletedCRDInfoModel object
     * 
     * @param info
     * @return
     */
	private CompletedCRDInfoModel toCompletedModel(CompletedCRDInfo info) {
		// Same lookup as toModel, with the CRD fields taken from the wrapped CRD; completed and
		// start times must be set, since both are read through getTime.
		if (info == null) {
			return null;
		}
		CompletedCRDInfoModel model = new CompletedCRDInfoModel();
		String catalogPath = info.getCatalogPath();
		String loginUser = loginUser(info.getCrdInfo());
		try {
			PathInfoImpl pathInfo = (PathInfoImpl) resourceManager.getPathInfo(loginUser, catalogPath);
			int catalogId = pathInfo.getID();
			model.setCatalogLastModified(pathInfo.getLastModified());
			model.setCatalogId(catalogId);
			model.setCatalogPath(catalogPath);
			model.setCatalogVersion(pathInfo.getLatestVersionNumber());

			copyCommonFields(model, info.getCrdInfo());
			
	        model.setId(info.getId());
	        model.setCompletedTime(info.getCompletedTime().getTime());
	        model.setStartTime(info.getStartTime().getTime());
	        model.setSuccess(info.isSuccess() ? 1 : 0);
		} catch (RptServerException ex) {
			ServiceLogger.logError(ex);
		}
		return model;
	}

    /**
     * set fields in ExtCRDInfo object
     * 
     * @param crd
     * @param model
     */
	private void copyModelFields(ExtCRDInfo crd, AbstractCRDInfoModel model) {
		// Times stored as epoch milliseconds become Date objects, so a stored 0 becomes the epoch
		// rather than null. Only fields that both model kinds share are copied.
		crd.setLastModified(new Date(model.getLastModified()));
		crd.setLazy(model.getLazy() > 0);
		crd.setParamFile(model.getParamFile());
		crd.setPassword(model.getPassword());
		crd.setUserName(model.getUserName());
		crd.setCatalogLastModified(new Date(model.getCatalogLastModified()));
		crd.setLastModified(new Date(model.getLastModified()));
		crd.setCatalogVersion(model.getCatalogVersion());
		crd.setLoginUser(model.getLoginUser());
	}
	
    /**
     * convert the CRDInfoModel to ExtCRDInfo object.
     * or return the object from map.
     * 
     * @param model
     * @return
     */
	private ExtCRDInfo toExtInfo(CRDInfoModel model) {
		// Returns null when the catalog path no longer resolves to a node in the active realm. The
		// key uses the node's absolute path, and an ExtCRDInfo already in the shared map under
		// that key is updated in place, so its run state and runtime fields survive; otherwise a
		// new one is created.
		if (model == null) {
			return null;
		}

		String catalogPath = null;
		// This local resourceManager is the realm's resource tree, not the field of the same name.
		ResourceTreeManagerImpl resourceManager = UserDataToolkit.getResourceManager(ServerEnv.getActiveRealm());

		Node node = null;
		try {
			node = resourceManager.getNodeByPath(model.getCatalogPath());
		} catch (UnknownResource ex) {
			ServiceLogger.logError(ex, 2);
		}
		if (node == null) {
			return null;
		}
		catalogPath = node.getAbsolutePath();
		String catalogName = node.getName();
		ExtCRDInfo crd = (ExtCRDInfo) findCrdInfo(new CRDInfoKey(catalogPath, model.getDataSource(), model.getQueryType(), model.getQueryName()));
		
		if (crd == null) {
			crd = new ExtCRDInfo(catalogPath, model.getDataSource(), model.getQueryType(), model.getQueryName());
		}
		crd.setCatalogName(catalogName);
		crd.setResultVersion(model.getResultVersion());
		crd.setConfigFile(model.getConfigFile());
        crd.setId(model.getId());
		crd.setTaskId(model.getTaskId());
		copyModelFields(crd, model);
		return crd;
	}

    /**
     * convert the CompletedCRDInfoModel to CompletedCRDInfo object.
     * 
     * @param model
     * @return
     */
    private CompletedCRDInfo toCompletedInfo(CompletedCRDInfoModel model)
    {
        // Always builds a fresh ExtCRDInfo wrapped in ExtCompletedCRDInfo, without reading or
        // changing the shared map; a row whose catalog is gone gives null.
        if (model == null)
        {
            return null;
        }

        String catalogPath = null;

        ResourceTreeManagerImpl resourceManager = UserDataToolkit
                .getResourceManager(ServerEnv.getActiveRealm());

        Node node = null;
        try
        {
            node = resourceManager.getNodeByPath(model.getCatalogPath());
        }
        catch (UnknownResource ex)
        {
            ServiceLogger.logError(ex, 2);
        }
        if (node == null)
        {
            return null;
        }
        if (node.getNodeType() == 2)
        {
            ((Resource) node).getLatestVersionNumber();
        }
        catalogPath = node.getAbsolutePath();
        String catalogName = node.getName();

        ExtCRDInfo crd = new ExtCRDInfo(catalogPath, model.getDataSource(), model.getQueryType(),
                model.getQueryName());
        crd.setCatalogName(catalogName);
        copyModelFields(crd, model);
        
        ExtCompletedCRDInfo completed = new ExtCompletedCRDInfo(crd);
        completed.setId(model.getId());
        completed.setCompletedTime(new Date(model.getCompletedTime()));
        completed.setStartTime(new Date(model.getStartTime()));
        completed.setSuccess(model.getSuccess() > 0);

        return completed;
    }

	/**
	 * Checks only the four key fields: blank strings and a negative query type are rejected, while
	 * query type 0 passes.
	 */
	private void validate(CRDInfoModel model) throws CRDManageException {

		if (model.getCatalogPath() == null || model.getCatalogPath().trim().length() == 0) {
			throw new CRDManageException("unknown catalog.");
		}
		
		if (model.getDataSource() == null || model.getDataSource().trim().length() == 0) {
			throw new CRDManageException("unknown datasouce.");
		}
		
		if (model.getQueryType() < 0) {
			throw new CRDManageException("unknown query type.");
		}
		
		if (model.getQueryName() == null || model.getQueryName().trim().length() == 0) {
			throw new CRDManageException("unknown query name.");
		}
	}

    /**
     * load parameter values from the param file to instance,
     * then put instance to paramMap
     * 
     * @param crdKey
     * @throws IOException
     * @throws StorageException 
     */
	private void loadParamValues(CRDInfoKey crdKey) throws IOException, StorageException {
		// The CRD must already be in extCrdInfoMap, which is why callers run putCrdInfo first. The
		// map entry is reused after clearing, attached to the CRD as its parameter values, filled
		// from the parameter file, and put back so the cluster holds the new values. A CRD without
		// a parameter file ends with an empty map.
		Map<String, String[]> params = (Map<String, String[]>) paramMap.get(crdKey);
		if (params == null) {
			params = new HashMap();
		} else {
			params.clear();
		}
		ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(crdKey);
		crdInfo.setParamValues(params);

		
		String paramFile = crdInfo.getParamFile();
		if (paramFile != null && paramFile.trim().length() > 0) {
			// The parameter file is fetched from history storage before being read from the local
			// history directory.
			storage.get(Storage.StorageRoot.HISTORY, paramFile);
			readParamFile(crdKey, resourceManager.getHistDir() + paramFile, params);
		}
		paramMap.put(crdKey, params);
	}

    /**
     * reload configuration file to instance
     * then put instance to configmap
     * @param crdKey
     * @throws IOException 
     */
	private void refreshConfigMap(CRDInfoKey crdKey) throws IOException {
		// Same reuse-and-put pattern as loadParamValues, for the configuration file. If storage
		// does not have the file, createConfigFile writes and adds it; errors there are only
		// logged, and a still missing local file just leaves the entry empty.
		Map<String, String[]> params = (Map<String, String[]>) configMap.get(crdKey);
		if (params == null) {
			params = new HashMap();
		} else {
			params.clear();
		}
		ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(crdKey);
		String configFilePath = configFilePath(crdInfo);
		//load config file in storage to local
		try {
			storage.get(storageKey(crdInfo));
		} catch (FileNotFoundException e) {
			try{ // the storage may not have the file yet
				createConfigFile(crdKey);
			}catch (Exception e1) {
				ServiceLogger.logError(e1, 2);
			}
		}
		catch (StorageException e) {
			try{ // the storage may not have the file yet
				createConfigFile(crdKey);
			}catch (Exception e1) {
				ServiceLogger.logError(e1, 2);
			}
		}
		readParamFile(crdKey, homePath + configFilePath, params);
		configMap.put(crdKey, params);
	}
	
    /**
     * compare params in cache and params,if the
     * same, return true
     * 
     * @param crdParams
     * @param queryParams
     * @return
     */
	private boolean sameParams(Map<String, String[]> crdParams, Map<String, String[]> queryParams) {
		// Null maps count as empty. Value order and surrounding spaces are ignored, so {A=["1
		// ","2"]} matches {A=["2","1"]}. Names must match exactly, and the check runs from the CRD
		// side: each CRD value must appear among the query values for that name.
		if (crdParams == null) crdParams = new HashMap();
		if (queryParams == null) queryParams = new HashMap();
		if (crdParams.size() == 0 && queryParams.size() == 0) {
			return true;
		}
		if (crdParams.size() != queryParams.size()) {
			return false;
		}
		Iterator<String> pnames = crdParams.keySet().iterator();
		while (pnames.hasNext()) {
			String name = pnames.next();
			if (!queryParams.containsKey(name)) {
				return false;
			}
			String[] cvalues = crdParams.get(name);
			String[] qvalues = queryParams.get(name);
			if (cvalues.length != qvalues.length) {
				return false;
			}

			List<String> clist = new ArrayList<String>();
			for (String cv : cvalues) {
				clist.add(cv.trim());
			}
			List<String> qlist = new ArrayList<String>();
			for (String qv : qvalues) {
				qlist.add(qv.trim());
			}
			Iterator<String> cvalueIter = clist.iterator();
			while (cvalueIter.hasNext()) {
				String cvalue = cvalueIter.next();
				if (!qlist.contains(cvalue)) {
					return false;
				}
			}
		}
		return true;
	}
	
    /**
     * get database connection info from configMap
     * 
     * @param crdKey
     * @return
     */
	private Map<String, String[]> connInfoOf(CRDInfoKey crdKey) {
		// Connection entries saved by createConfigFile, keyed by the property names the provider
		// uses.
		return valuesWithPrefix(crdKey, "jrs.conn.info$");
	}
	
	private Map<String, String[]> paramValuesOf(CRDInfoKey crdKey) {
		return valuesWithPrefix(crdKey, "jrs.param.values$");
	}

	private Map<String, String[]> displayValuesOf(CRDInfoKey crdKey) {
		return valuesWithPrefix(crdKey, "jrs.param.display.values$");
	}
	
	/**
	 * Returns the matching configMap entries with the prefix cut off, for example
	 * jrs.conn.info$user becomes user; null when the CRD has no configuration entry, and an empty
	 * map when nothing matches.
	 */
	private Map<String, String[]> valuesWithPrefix(CRDInfoKey crdKey, String prefix) {
		Map<String, String[]> config = (Map<String, String[]>) configMap.get(crdKey);
		if (config == null) {
			return null;
		}
		Map<String, String[]> conn = new HashMap<String, String[]>();
		Iterator<String> iter = config.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if (key.startsWith(prefix)) {
				conn.put(key.substring(prefix.length()), config.get(key));
			}
		}
		return conn;
	}
	
    /**
     * read data from param file
     * to params instance
     * 
     * @param crdKey
     * @param paramValueFile
     * @param params
     */
	private void readParamFile(CRDInfoKey crdKey, String paramValueFile, Map<String, String[]> params){
		// A missing file leaves params untouched. JRTUtil gives name to List; each list becomes a
		// String[], a null list stays null, and entries with other names remain because params is
		// only added to.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: readParamFile... [crdKey=%s, paramValueFile=%s]", crdKey, paramValueFile), 6);
		}
		if (!new File(paramValueFile).exists()) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: readParamFile: failed! file not exists.[crdKey=%s]", crdKey), 6);
			}
			return;
		}
		Map<String, List> origin = JRTUtil.readParamFile(paramValueFile);
		if (origin != null && !origin.isEmpty()) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: readParamFile: success. [crdKey=%s, paramSize=%s]", crdKey, origin.size()), 6);
			}
			Object[] pnames = origin.keySet().toArray();
			for (Object pname : pnames) {
				List<String> values = origin.get((String)pname);
				params.put((String)pname, values == null ? null : values.toArray(new String[values.size()]));
			}
		}
		else {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: readParamFile: file is empty. [crdKey=%s]", crdKey), 6);
			}
		}
	}


    /**
     * delete param and configuration file in filesystem
     * 
     * @param crdInfo
     * @throws IOException 
     * @throws StorageException 
     */
	private void deleteFiles(ExtCRDInfo crdInfo) throws IOException, StorageException {
		// Removes each file from shared storage first and then from this member's disk: the
		// parameter file under the history directory and the generated configuration file under
		// homePath.
		File histFile = new File(resourceManager.getHistDir() + crdInfo.getParamFile());
		File configFile = new File(homePath + configFilePath(crdInfo));
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: deleteFiles... [crdInfo=%s, paramFile=%s, configFile=%s]", crdInfo, histFile.getAbsolutePath(), configFile.getAbsoluteFile()), 6);
		}
		if (crdInfo.getParamFile() != null) {
			storage.delete(Storage.StorageRoot.HISTORY, crdInfo.getParamFile());
		}
		if (histFile.exists()) {
			histFile.delete();
		}
		storage.delete(storageKey(crdInfo));
		if (configFile.exists()) {
			configFile.delete();
		}
	}

    /**
     * create file from cached values
     * 
     * @param crdKey
     * @throws Exception
     */
	private void createConfigFile(CRDInfoKey crdKey) throws Exception {
		// Regenerates a CRD's configuration file from the catalog at its latest version and the
		// saved values in paramMap, then adds it to storage. It records option lists for cascading
		// parameters, the saved parameter names the query does not use under jrs.nonequery.param$,
		// and the connection properties under jrs.conn.info$. The CRD must be in extCrdInfoMap.
		String loginUser = loginUserOf(crdKey);
		PathInfoImpl info = (PathInfoImpl) resourceManager.getPathInfo(loginUser, crdKey.getCatalogPath());
		JRCatalogInfo catalog = (JRCatalogInfo) server.getCatalogInfo(loginUser, crdKey.getCatalogPath(), info.getLatestVersionNumber());
		ParameterManager paramManager = catalog.getParameterManager(crdKey.getDataSource(),
			new String[] {crdKey.getQueryName()});
		Hashtable params = paramManager.getAllParameters();
		ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(crdKey);
		Iterator iter = params.values().iterator();
		Hashtable configs = new Hashtable();
		String pname;
		Map<String, String[]> values = (Map<String, String[]>) paramMap.get(crdKey);
		while (iter.hasNext()) {
			ParamInfo param = (ParamInfo) iter.next();
			String nextLevel = param.getNextLevel();
			// Only a parameter with a next level drives a cascade: its saved first value, or its
			// default, is applied, and paramValueChanged returns the parameters whose options
			// depend on it.
			if (nextLevel != null && nextLevel.trim().length() != 0) {
				pname = param.getName();
				// The parameter table is looked up with the upper-cased name to read the
				// multi-value flag.
				ParamInfo originalParam = (ParamInfo) params.get(pname.toUpperCase());
				String[] newValues = values == null ? null : values.get(pname);
				String tmpValue = param.getDefaultValue();
				if (newValues != null && newValues.length > 0) {
					tmpValue = newValues[0];
				}
				Vector affectedParams = null;
				// A multi-value parameter without saved values turns a non-blank default into a
				// one-element array; with neither, no change is signalled and no options are
				// recorded.
				if (originalParam.isMultiple()) {
					if (newValues == null) {
						if (tmpValue != null && tmpValue.trim().length() > 0) {
							newValues = new String[] {tmpValue};
						}
					}
					if (newValues != null) {
						param.setValue(newValues);
						affectedParams = paramManager.paramValueChanged(pname, newValues);
					}
				}
				else {
					if (tmpValue != null && tmpValue.trim().length() > 0) {
						param.setValue(tmpValue);
						affectedParams = paramManager.paramValueChanged(pname, tmpValue);
					}
				}
				if (affectedParams != null) {
					Iterator iter2 = affectedParams.iterator();
					while (iter2.hasNext()) {
						ParamInfo param2 = (ParamInfo) iter2.next();
						String pname2 = param2.getName();
						// Only direct children, whose previous level is this parameter, get their
						// new value options and display values stored; empty lists are not stored.
						if (pname.equals(param2.getPreviousLevel())) {
							String pkey = "jrs.param.values$" + pname2;
							String dkey = "jrs.param.display.values$" + pname2;
							Vector valueList = param2.getValueOptions();
							Vector displayList = param2.getDisplayValues();
							if (valueList != null && valueList.size() > 0) {
								configs.put(pkey, valueList);
							}
							if (displayList != null && displayList.size() > 0) {
								configs.put(dkey, displayList);
							}
						}
					}
				}
			}
			pname = "jrs.param.values$" + param.getName();
			String dname = "jrs.param.display.values$" + param.getName();
			// If an earlier parent already stored options for this parameter, they are replaced
			// with this parameter's current ones. Whether that happens depends on the Hashtable's
			// iteration order reaching the parent first.
			if (configs.get(pname) != null) {
				Vector valueList = param.getValueOptions();
				Vector displayList = param.getDisplayValues();
				if (valueList != null && valueList.size() > 0) {
					configs.put(pname, valueList);
				}
				if (displayList != null && displayList.size() > 0) {
					configs.put(dname, displayList);
				}
			}
		}
		JetUUniverse universe = catalog.getUniverse();
		// query type 6 has no query parameters to check
		if (crdKey.getQueryType() != 6) {
			String[] paramsFromQuery = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe, crdKey.getDataSource(), crdKey.getQueryName()).getParameterNamesInQuery();
			if (paramsFromQuery != null) {
				List<String> qparams = new ArrayList<String>();
				for (String param : paramsFromQuery) {
					qparams.add(paramName(param));
				}
				// Saved names the query does not reference are listed so runtimeParams can leave
				// them out when matching queries; the list is written even when empty.
				List<String> nonParams = new ArrayList<String>();
				if (values != null) {
					Iterator<String> names = values.keySet().iterator();
					while (names.hasNext()) {
						String param = paramName(names.next());
						if (!qparams.contains(param)) {
							nonParams.add(param);
						}
					}
				}
				configs.put("jrs.nonequery.param$", nonParams);
			}
		}

		JetUDatabase database = universe.getDatabase(crdInfo.getDataSource());
		if (database != null) {
			JetUConnection connection = database.getConnection();
			if (connection != null) {
				String resourceName = connection.getResourceName();
				// Each property becomes a one-element list, so readParamFile later yields a
				// one-element String[] and recoverCRDs can compare it with toStringArrayMap of the
				// live properties.
				Properties props = connectionInfoProvider.getConnectionInfo(resourceName);
				if (props != null) {
					Iterator keys = props.keySet().iterator();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						String value = (String) props.get(key);
						List valueList = new ArrayList();
						valueList.add(value);
						configs.put("jrs.conn.info$" + key, valueList);
					}
				}
			}
		}
		
		// The universe and parameter manager are released before the file is written, since
		// nothing below needs them.
		universe.free();
		paramManager.clear();
		String configFilePath = configFilePath(crdInfo);
		File configFile = new File(homePath + configFilePath);
		File configFileParent = configFile.getParentFile();
		configFileParent.mkdirs();
		// An existing file is recreated empty; writeParamFile then fills it in full.
		if (configFile.exists()) {
			configFile.delete();
			configFile.createNewFile();
		}
		writeParamFile(configFile, configs);
		
		// The file is added under the storage key built from the CRD root path, the same key
		// refreshConfigMap and deleteFiles use.
		storage.add(storageKey(crdInfo), null);
	}

	/**
	 * Returns the name unchanged; every comparison of names between saved values, query parameters
	 * and the non-query list goes through it.
	 */
	private String paramName(String pname) {
		return pname;
	}
	
    /**
     * mainly used to write param value to
     * configuration file in filesystem before create CRD
     * 
     * @param paramFile
     * @param params
     * @return
     * @throws Exception
     */
	private String writeParamFile(File paramFile, Hashtable params)	throws Exception {
		// Writes each entry as key=value lines in a properties-like form and returns the canonical
		// path, or null when an argument is null or any step fails, since exceptions are logged
		// here rather than thrown. Expression values are evaluated on a clone, so the caller's
		// table keeps its contents.
		if (paramFile == null || params == null) {
			return null;
		}
		String strPath = null;
		FileOutputStream fos = null;
		Hashtable cloneTable;
		// Compute the expression values
		Map valueTable;
		cloneTable = (Hashtable) params.clone();
		try {
			fos = new FileOutputStream(paramFile);
			valueTable = ParamUtil.evalExpressionValues(cloneTable);
			Iterator keyIter = valueTable.keySet().iterator();

			while (keyIter.hasNext()) {
				Object key = keyIter.next();
				if (key instanceof String) {
					String strKey = (String) key;
					String strValue = null;
					Object objValue = valueTable.get(strKey);
					if (objValue == null || (objValue instanceof String)) {
						strValue = (String) objValue;
						// A value ending in a backslash gets a second one, so its last character
						// is not read back as a line continuation.
						if (strValue != null && strValue.endsWith("\\")) {
							strValue += "\\";
						}
						if (strValue != null) {
							// Format key
							StringTokenizer token = new StringTokenizer(strKey, "=");
							String tmp = "";
							while (token.hasMoreTokens()) {
								if (tmp.length() == 0) {
									tmp += token.nextToken();
								} else {
									tmp += "\\\\=" + token.nextToken();
								}
							}
							// Format value
							String value = "";
							BufferedReader reader = new BufferedReader(new StringReader(strValue));
							String line;
							StringBuffer sb = new StringBuffer();
							// Lines of a multi-line value are joined with a backslash and a
							// newline, with a space inserted first when the previous line already
							// ends in a backslash; x and y on two lines are written as x,
							// backslash, newline, y.
							while ((line = reader.readLine()) != null) {
								int lastPos = sb.length();
								if (lastPos == 0) {
									sb.append(line);
								} else {
									if (sb.charAt(lastPos - 1) == '\\') {
										sb.append(' ');
									}
									sb.append('\\').append('\n').append(line);
								}
							}
							value = sb.toString();
							// getBytes uses the platform default charset.
							fos.write((tmp + "=" + value + "\n").getBytes());
						}
					} else if ((objValue instanceof List) || (objValue instanceof String[])) {
						// Lists and String[] values are written one line per element under the
						// same key; null and non-String elements are skipped.
						if (objValue instanceof String[]) {
							objValue = Arrays.asList((String[]) objValue);
						}
						StringTokenizer token = new StringTokenizer(strKey, "=");
						String tmp = "";
						while (token.hasMoreTokens()) {
							if (tmp.length() == 0) {
								tmp += token.nextToken();
							} else {
								tmp += "\\\\=" + token.nextToken();
							}
						}
						List valueList = (List) objValue;
						int size = valueList.size();
						for (int i = 0; i < size; i++) {
							Object obj = valueList.get(i);
							if (obj != null && !(obj instanceof String)) {
								continue;
							}
							strValue = (String) obj;
							if (strValue != null && strValue.endsWith("\\")) {
								strValue += "\\";
							}
							if (strValue != null) {
								// Format value
								String value = "";
								BufferedReader reader = new BufferedReader(new StringReader(strValue));
								String line;
								StringBuffer sb = new StringBuffer();
								while ((line = reader.readLine()) != null) {
									int lastPos = sb.length();
									if (lastPos == 0) {
										sb.append(line);
									} else {
										if (sb.charAt(lastPos - 1) == '\\') {
											sb.append(' ');
										}
										sb.append('\\').append('\n').append(line);
									}
								}
								value = sb.toString();
								fos.write((tmp + "=" + value + "\n").getBytes());
							}
						}
					}
				}
			}
			fos.close();
			strPath = paramFile.getCanonicalPath();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		return strPath;
	}

	
	/**
	 * 
	 * Returns object lock by the given CRD information for thread safe purpose.
	 * 
	 * @param crdInfo
	 * 
	 * @return
	 */
	private synchronized Object lockFor(ExtCRDInfo crdInfo) {
		// Synchronised so two threads asking for the same key get the same monitor. Locks are
		// never removed and only order threads within this member.
		CRDInfoKey key = crdInfo.getCRDKey();
		Object lock = objectLocks.get(key);
		if (lock == null) {
			lock = new Object();
			objectLocks.put(key, lock);
		}
		return lock;
	}
	
	/**
	 * Local path relative to homePath; storageKey puts the same auto config file name under the
	 * storage root, which links the two copies.
	 */
	private String configFilePath(ExtCRDInfo crdInfo) {
		return getCRDCacheDir() + crdInfo.getAutoConfigFile();
	}

	private String storageKey(ExtCRDInfo crdInfo) {
		return crdRootPath() + crdInfo.getAutoConfigFile();
	}
	
	/**
	 * CRD result files are kept by file name alone: a name some CRD result persists to survives,
	 * and other files whose names contain .rst are deleted locally and in storage. Auto cache
	 * files are compared by full relative path, and every file there that no result uses is
	 * deleted whatever its extension.
	 */
	private void cleanOrphanFiles() throws IOException, StorageException {
		listExtCrds();
		List<String> used = new ArrayList<String>();
		for (CRDSimpleResult result : (Collection<CRDSimpleResult>)crdResultMap.values()) {
			String tempPath = result.getPersistFile().replace(File.separator, "/");
			int index = tempPath.lastIndexOf("/");
			if (index != -1) tempPath = tempPath.substring(index + 1);
			used.add(tempPath);
		}
		File crdDir = new File(homePath + getCRDCacheDir());
		if (crdDir.exists()) {
			File[] crdFiles = crdDir.listFiles();
			for (File crdFile : crdFiles) {
				String crdFileName = crdFile.getName();
				if (!used.contains(crdFileName) && crdFileName.indexOf(".rst") > -1) {
					crdFile.delete();
					// Storage key from the absolute path: with homePath /opt/jrs,
					// /opt/jrs/cache/crd/a.rst becomes /crd/a.rst, the form updateCRDResult stores
					// under.
					String storageKey = crdFile.getAbsolutePath().replace(File.separator, "/").replace(homePath.replace(File.separator, "/"), "").replace(getCachePath(), "");
					storage.delete(Storage.StorageRoot.CRD_CACHE, storageKey);
				}
			}
		}

		File autoCacheDir = new File(homePath + getAutoCacheDir());
		if (autoCacheDir.exists()) {
			List<String> fileList = new ArrayList<String>();
			for (AutoCacheResult result : (Collection<AutoCacheResult>)autoCacheResultMap.values()) {
				fileList.add(result.getPersistFile().replace(File.separator, "/"));
			}
			File[] cacheFiles = autoCacheDir.listFiles();
			for (File cacheFile : cacheFiles) {
				String tempPath = cacheFile.getAbsolutePath().replace(File.separator, "/").replace(homePath.replace(File.separator, "/"), "");
				// Persist files are kept relative to homePath, such as /cache/auto/s2_3.rst, so
				// the local path is cut to that form before the lookup.
				if (!fileList.contains(tempPath)) {
					cacheFile.delete();
					String storageKey = tempPath.replace(getCachePath(), "");
					storage.delete(Storage.StorageRoot.CRD_CACHE, storageKey);
				}
			}
		}
	}

	private String resultFilePath(ExtCRDInfo crdInfo) {
		return getCRDCacheDir() + crdInfo.getResultFile();
	}
	
    /**
     * runtime param values of the CRD without the
     * params that are not used in the query
     * 
     * @param crdInfo
     * @return
     */
	private Map runtimeParams(ExtCRDInfo crdInfo) {
		// Starts from the CRD's runtime parameter values and removes the names listed under
		// jrs.nonequery.param$, so parameters the query does not use do not block a match; returns
		// null when the CRD has no runtime values. The list is read as String[] because
		// readParamFile converts every list.
		Map<String, String[]> cacheParams = crdInfo.getRuntimeParamValues();
		Map<String, String[]> runtimeParams = null;
		if (cacheParams != null) {
			runtimeParams = new HashMap();
			runtimeParams.putAll(cacheParams);
			Map config = (Map) configMap.get(crdInfo.getCRDKey());
			if (config != null) {
				String[] nonparams = (String[]) config.get("jrs.nonequery.param$");
				if (nonparams != null) {
					for (String nonparam : nonparams) {
						runtimeParams.remove(paramName(nonparam));
					}
				}
			}
		}
		return runtimeParams;
	}

	/**
	 * 
	 * Queries CRD by the CRD query information. 
	 * 
	 * @param queryInfo
	 * 
	 * @return
	 */
	private ExtCRDInfo findCrdForQuery(QueryInformation queryInfo) {
		// Only the first candidate key present in the shared map is checked, and later candidates
		// are not tried when it fails. That CRD must then match the query's catalog, its parameter
		// values through sameParams, and its runtime connection settings through
		// runtimeConnInfoEquals; any mismatch gives null.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: queryCRDInfo...(queryInfo=%s)", queryInfo), 6);
		}
		List<CRDInfoKey> keys = candidateKeys(queryInfo);
		ExtCRDInfo find = null;
		CRDInfoKey findKey = null;
		if (keys != null) {
			Iterator<CRDInfoKey> keyIter = keys.iterator();
			while (keyIter.hasNext()) {
				CRDInfoKey key = keyIter.next();
				ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(key);
				if (crdInfo != null) {
					find = crdInfo;
					findKey = key;
					break;
				}
			}
		}
		if (find == null) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: queryCRDInfo: failed! CRD not existed. [queryInfo=%s]", queryInfo), 6);
			}
			return null;
		}
		else {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: queryCRDInfo. [\nqueryInfo=%s\ncrdInfo=%s]", queryInfo, find), 6);
			}
		}
		int catalogVersion = find.getCatalogVersion();
		// Both the catalog version number and the catalog's last-modified time must equal the
		// query's; upgradeCRD refreshes both on the CRD when a catalog changes.
		if (catalogVersion != queryInfo.getCatalogVersionNumber() || queryInfo.getCatalogLastModified() != find.getCatalogLastModified().getTime()) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: queryCRDInfo: failed! catalog version not equals. [crdCatalogVersion=%s, crdCatalogLastModified=%s][queryCatalogVersion=%s, queryCatalogLastModified=%s]",
						catalogVersion, find.getCatalogLastModified().getTime(),
						queryInfo.getCatalogVersionNumber(), queryInfo.getCatalogLastModified()), 6);
			}
			return null;
		}

		Map cachedParams = runtimeParams(find);
		Map queryParams = queryInfo.getParamValues();
		if (sameParams(cachedParams, queryParams)) {
			boolean success = find.runtimeConnInfoEquals(queryInfo);
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: queryCRDInfo: success? %s [queryInfo=%s, crdInfo=%s]", Boolean.valueOf(success), queryInfo, find), 6);
			}
			return success ? find : null;
		}
		else {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: queryCRDInfo: failed! param values not equals. [crdParamValues=%s, queryParamValues=%s]", cachedParams, queryParams), 6);
			}
		}
		return null;
	}
	
    /**
     * when server starts up, this method should be called
     * at first, the work inside this methods include some steps:
     * 1. cache crdInfos
     * 2. update the result of crdInfos whose connection changed
     * 3. try to load available file of crdResult back to map
     * 
     * @throws RemoteException 
     */
	public void recoverCRDs() throws RemoteException, CRDManageException {
		// Each CRD row is handled on its own and any Throwable is logged, so one bad entry does
		// not stop the rest; a database error ending the whole loop is logged, not thrown. A CRD
		// whose catalog is gone is skipped.
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: recoverCRDs..."), 6);
		}
		CRDInfoDAO dao = CRDInfoDAO.getInstance();
		Connection conn = null;
		try {
			conn = dao.getConnection();
			List<CRDInfoModel> crds = dao.listAll(conn);
			for (CRDInfoModel crdModel : crds) {
				try {
					ExtCRDInfo crdInfo = toExtInfo(crdModel);
					if (crdInfo == null) {
						continue;
					}
					// Remove then put drops stale map entries from an earlier run, and the
					// parameter and configuration maps are reloaded before the connection check
					// that reads them.
					removeCrdInfo(crdInfo);
					putCrdInfo(crdInfo);
					loadParamValues(crdInfo.getCRDKey());
					refreshConfigMap(crdInfo.getCRDKey());
					// Connection properties saved in the configuration file are compared with the
					// provider's current ones; saved jrs.conn.info$user=a and a live user=a both
					// become {user=[a]} and match. A difference regenerates the result instead of
					// reusing the old file.
					Map<String, String[]> runtimeConn = toStringArrayMap(connectionInfoOf(crdInfo));
					if (!sameParams(connInfoOf(crdInfo.getCRDKey()), runtimeConn)) {
						updateCRDResult(crdInfo.getCRDKey());
						continue;
					}
					// Marked running before the lock is taken, so getCRDResult callers on this
					// member wait on that lock until the file is bound.
					crdInfo.running();
					synchronized (lockFor(crdInfo)) {
						try {
							recoverCRDResult(crdInfo);
							crdInfo.ready();
						} catch (CRDManageException ex) {
							ServiceLogger.logError(ex);
							crdInfo.notReady();
						} catch (RemoteException ex) {
							ServiceLogger.logError(ex);
							crdInfo.notReady();
						}
					}
	
				} catch (Throwable t) {
					ServiceLogger.logError(t);
				}
			}
		} catch (SQLException ex) {
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: recoverCRDs: failed! %s", ex), 6);
			}
			ServiceLogger.logError(ex);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					ServiceLogger.logError(ex);
				}
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) {
			ServiceLogger.logDebug(String.format("CRDManager: recoverCRDs: end!"), 6);
		}
	}

    /**
     * 
     * Re-generates CRD result by the given CRD key.
     * 
     * @param crdKey
     * 
     * @return
     * 
     * @throws CRDManageException
     * @throws RemoteException
     */
	public boolean updateCRDResult(CRDInfoKey crdKey) throws CRDManageException, RemoteException {
		// A lazy CRD is not generated here. With no result version yet, it only gets version 1 and
		// false is returned; otherwise the current result is expired, the CRD marked running and
		// false returned, and the next checkResult regenerates it because it is lazy with a
		// version above 0. A non-lazy CRD is regenerated at once through refreshResult.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult...(crdInfoKey=%s)", crdKey), 6);
		ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(crdKey);
		if (crdInfo == null) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: failed! CRD is not existed.[crdInfoKey=%s]", crdKey), 6);
			throw new CRDManageException("CRD is not existed");
		}
		
		if (crdInfo.isLazy()) {
			if (crdInfo.getResultVersion() <= 0) {
				crdInfo.setResultVersion(1);
				if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: failed! CRD result version is 0.[crdInfoKey=%s]", crdKey), 6);
				return false;
			}
			deleteCRDResult(crdKey);
			crdInfo.running();
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: failed! CRD is running.[crdInfoKey=%s]", crdKey), 6);
			return false;
		} else {
			boolean success = refreshResult(crdKey);
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: success? %s [crdInfoKey=%s]", Boolean.valueOf(success), crdKey), 6);
			return success;
		}
	}

    /**
     * 1.generate file of crd result in filesystem
     * 2.upgrade crdInfo
     * 3.insert completed log record
     * 
     * @param crdKey
     * @return
     * @throws CRDManageException
     * @throws RemoteException
     */
	private boolean refreshResult(CRDInfoKey crdKey) throws CRDManageException, RemoteException {
		// Generation runs under the CRD's lock, so readers waiting in getCRDResult see the
		// finished state. On success saveCRD stores the new result version in the database. A
		// history row is written either way, and true is returned once it is committed, so a
		// generation failure shows only as notReady and an unsuccessful history row.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy...(crdInfoKey=%s)", crdKey), 6);
		ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(crdKey);
		if (crdInfo == null) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy: failed! CRD is not existed.[crdInfoKey=%s]", crdKey), 6);
			throw new CRDManageException("CRD is not existed");
		}
		ExtCompletedCRDInfo completed = new ExtCompletedCRDInfo(crdInfo);
		completed.setStartTime(new Date());
		// Set before the lock is entered, so readers arriving meanwhile see running and block on
		// the lock instead of returning an old result.
		crdInfo.running();
		synchronized (lockFor(crdInfo)) {
			boolean success = updateCRDResult(crdInfo);
			if (success) {
				saveCRD(crdInfo);
				completed.setSuccess(true);
				crdInfo.ready();
				if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy: success! CRD is ready [crdInfoKey=%s]", crdKey), 6);
			}
			else {
				completed.setSuccess(false);
				crdInfo.notReady();
				if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy: failed! CRD not ready [crdInfoKey=%s]", crdKey), 6);
			}
			completed.setCompletedTime(new Date());
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy: insert completed crd record to DB. [crdInfoKey=%s]", crdKey), 6);
			
			CompletedCRDInfoDAO dao = CompletedCRDInfoDAO.getInstance();
	
	        Connection conn = null;
	        try
	        {
	            conn = dao.getConnection();
	            conn.setAutoCommit(false);
		        // clearCompletedCRD runs on the same transaction, so trimming and inserting commit
		        // or roll back together.
		        CompletedCRDInfoModel model = toCompletedModel(completed);
	            clearCompletedCRD(conn);
				dao.insert(conn, model);
	            conn.commit();
	        }
	        catch(Exception ex)
	        {
				if (ServiceLogger.isLoggable(4, 6)) {
					ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy: failed! %s [crdInfoKey=%s]", ex, crdKey), 6);
				}
	            try {
	                conn.rollback();
	            }
	            catch (SQLException sqlex) {
	            	ServiceLogger.logError(sqlex, 2);
	            }
	            throw new CRDManageException(ex);
	        }
	        finally {
	            if (conn != null) {
	                try {
	                    conn.close();
	                } catch (SQLException e) {
	                	ServiceLogger.logError(e, 2);
	                }
	            }
	        }
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResultWithoutLazy: success! [crdInfoKey=%s]", crdKey), 6);
		return true;
	}

    /**
     * upgrade the CRDs of the given catalog to its latest version
     * and update their results
     * 
     * @param catalogPath
     * @throws CRDManageException
     * @throws RemoteException
     */
	public void upgradeCRD(String catalogPath) throws CRDManageException, RemoteException {
		// The catalog lookup uses the system user. CRDs are found by catalog id when it is
		// positive and by path otherwise, and each row gets the catalog's latest version and
		// modification time plus a new last-modified time, all in one transaction. After the
		// commit, only CRDs that currently yield a result are regenerated.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: upgradeCRD...(catalogPath=%s)", catalogPath), 6);
		List<CRDInfoKey> updatedCRDKeys = new LinkedList<CRDInfoKey>();
		CRDInfoDAO dao = CRDInfoDAO.getInstance();

        Connection conn = null;
        try
        {
            conn = dao.getConnection();
            conn.setAutoCommit(false);
            PathInfoImpl pathInfo = (PathInfoImpl) resourceManager.getPathInfo(
                "JReport_System_User", catalogPath);
            int catalogId = pathInfo.getID();
		List<CRDInfoModel> models;
		if (catalogId > 0) {
			models = dao.getByCatalog(conn, catalogId);
		} else {
			models = dao.getByCatalog(conn, catalogPath);
		}
			if (ServiceLogger.isLoggable(4, 6)) {
				ServiceLogger.logDebug(String.format("CRDManager: upgradeCRD: %s CRD will be updated. (catalogPath=%s, catalogVersion=%s)", models == null ? 0 : models.size(), catalogPath, pathInfo.getLatestVersionNumber()), 6);
			}
			for (CRDInfoModel model : models) {
				model.setCatalogLastModified(pathInfo.getLastModified());
				model.setCatalogVersion(pathInfo.getLatestVersionNumber());
				model.setLastModified(new java.util.Date().getTime());
				
				dao.update(conn, model);
				ExtCRDInfo info = toExtInfo(model);
				putCrdInfo(info);
				updatedCRDKeys.add(info.getCRDKey());
			}
            conn.commit();
        }
        catch(Exception ex)
        {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: upgradeCRD: failed! %s [catalogPath=%s]", ex, catalogPath), 6);
            try {
                conn.rollback();
            }
            catch (SQLException sqlex) {
            	ServiceLogger.logError(sqlex, 2);
            }
            throw new CRDManageException(ex);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                	ServiceLogger.logError(e, 2);
                }
            }
        }
		int count = 0;
		for (CRDInfoKey updatedKey : updatedCRDKeys) {
			// getCRDResult can itself regenerate a lazy CRD, and it raises the reference count of
			// what it returns before the data is released.
			CRDResult result = getCRDResult(updatedKey);
			if (result != null) {
				result.releaseDataResult();
				deleteCRDResult(updatedKey);
				updateCRDResult(updatedKey);
				count++;
			}
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: upgradeCRD: success! update %s CRD result. [catalogPath=%s]", count, catalogPath), 6);
	}
	
    /**
     * query crd result
     * 1.find explicitly crd
     * 2.if null, return null directly
     * 3.otherwise return the result once the crd is not running
     * @param queryInfo
     * @return
     * @throws RemoteException
     */
	public CRDResult getCRDResult(QueryInformation queryInfo) throws RemoteException {
		// No result for a CRD that is not ready, and a ready CRD's result is returned at once.
		// Otherwise the CRD is running and the call blocks on its lock, which refreshResult and
		// recoverCRDs hold while they generate or bind, so the answer reflects the finished run.
		// The lock covers this member only.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult...(queryInfo=%s)", queryInfo), 6);
		ExtCRDInfo crdInfo = findCrdForQuery(queryInfo);
		if (crdInfo == null) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult: failed! CRD not existed. (queryInfo=%s)", queryInfo), 6);
			return null;
		}
		CRDInfoKey crdKey = crdInfo.getCRDKey();
		if (crdInfo == null) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult: failed! (queryInfo=%s, crdKey=null)", queryInfo), 6);
			return null;
		}
		if (crdInfo.isNotReady()) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult: failed! CRD is not ready (queryInfo=%s, crdKey=%s)", queryInfo, crdKey), 6);
			return null;
		}
		if (crdInfo.isReady()) {
			CRDResult result = getCRDResult(crdKey);
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult: success! CRD is ready (queryInfo=%s, crdKey=%s)", queryInfo, crdKey), 6);
			return result;
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult: CRD is running (queryInfo=%s, crdKey=%s)", queryInfo, crdKey), 6);
		synchronized (lockFor(crdInfo)) {
			CRDResult result = getCRDResult(crdKey);
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: queryCRDResult: success? %s [queryInfo=%s, crdKey=%s)", result != null, queryInfo, crdKey), 6);
			return result;
		}
	}
		
	/**
	 * Wraps each property as a one-element array, the shape connInfoOf returns; null gives an
	 * empty map, which sameParams treats like no entries.
	 */
	private Map<String, String[]> toStringArrayMap(Properties props) {
		Map<String, String[]> result = new HashMap<String, String[]>();
		if (props == null) return result;
		
		Iterator it = props.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) props.get(key);
			result.put(key, new String[] {value});
		}
		return result;
	}

	/**
	 * Resolves the CRD's data source in the catalog's latest version and returns the provider's
	 * properties for its connection, or null when the data source or its connection is missing;
	 * the universe is freed in every case.
	 */
	private Properties connectionInfoOf(ExtCRDInfo crdInfo) throws Exception {
		// The properties are looked up under the connection resource name, as createConfigFile does.
		String loginUser = loginUser(crdInfo);
		PathInfoImpl info = (PathInfoImpl) resourceManager.getPathInfo(loginUser, crdInfo.getCatalogPath());
		JRCatalogInfo catalog = (JRCatalogInfo) server.getCatalogInfo(loginUser, crdInfo.getCatalogPath(), info.getLatestVersionNumber());
		JetUUniverse universe = catalog.getUniverse();
		try {
			JetUDatabase database = universe.getDatabase(crdInfo.getDataSource());
			if (database != null && database.getConnection() != null) {
				return connectionInfoProvider.getConnectionInfo(database.getConnection().getResourceName());
			}
			return null;
		} finally {
			universe.free();
		}
	}
	
	/**
	 * 
	 * Returns CRD keys for the given CRD query information in priority order.
	 * 
	 * @param queryInfo
	 * 
	 * @return
	 */
	private List<CRDInfoKey> candidateKeys(QueryInformation queryInfo) {
		// A query of type 2 maps only to CRD query type 6; any other query is tried as CRD query
		// types 5, 3, 1, 2 and 4 in that order, and findCrdForQuery takes the first that exists.
		// Returns null for a null query.
		if (queryInfo == null) {
			return null;
		}
		String catalogPath = queryInfo.getCatalogPath();
		String dataSourceU = queryInfo.getDataSource();
		String queryName = queryInfo.getName();
		List<CRDInfoKey> keys = new ArrayList<CRDInfoKey>();
		if (queryInfo.getType() == 2) {
			keys.add(new CRDInfoKey(catalogPath, dataSourceU, 6, queryName));
		} else {
			keys.add(new CRDInfoKey(catalogPath, dataSourceU, 5, queryInfo.getName()));
			keys.add(new CRDInfoKey(catalogPath, dataSourceU, 3, queryInfo.getName()));
			keys.add(new CRDInfoKey(catalogPath, dataSourceU, 1, queryInfo.getName()));
			keys.add(new CRDInfoKey(catalogPath, dataSourceU, 2, queryInfo.getName()));
			keys.add(new CRDInfoKey(catalogPath, dataSourceU, 4, queryInfo.getName()));
		}
		return keys;
	}
	
	private boolean sameQuery(ExtCRDInfo crdInfo, ExtCRDInfo queryInfo) throws JException {
		String loginUser = loginUser(queryInfo);
		JRCatalogInfo queryCat = (JRCatalogInfo) server.getCatalogInfo(loginUser, queryInfo.getCatalogPath(), queryInfo.getCatalogVersion());
		JetUUniverse queryUni = queryCat.getUniverse();
		JRCatalogInfo crdCat = (JRCatalogInfo) server.getCatalogInfo(loginUser, crdInfo.getCatalogPath(), crdInfo.getCatalogVersion());
		JetUUniverse crdUni = crdCat.getUniverse();
		try {
			IQueryKey queryKey = QueryKeyFactory.build(queryUni, queryInfo.getDataSource(), queryInfo.getQueryName(), null, null);
			return QueryKeyFactory.build(crdUni, crdInfo.getDataSource(), crdInfo.getQueryName(), null, null).equals(queryKey);
		} catch (DSException e) {
			ServiceLogger.logError(e);
			return false;
		} finally {
			queryUni.free();
			crdUni.free();
		}
		
	}
	
    /**
     * fill runtime fields for crdInfo: user name, password,
     * jdbc url and jndi name which differ from the catalog connection
     * 
     * @param crdInfo
     */
	private void fillRuntimeFields(ExtCRDInfo crdInfo) {
		// Each runtime connection field is set only where the CRD's value differs from the catalog
		// connection, and to an empty string where it matches. User and password come from the
		// CRD, or from jrs.ds_user and jrs.ds_pswd in its saved entries when blank: a blank CRD
		// user, saved user bob and catalog UID admin give runtime user bob, while a catalog UID of
		// bob gives an empty one.
		String password = "";
		String userName = "";
		String jdbcUrl = "";
		String jndiName = "";
		String loginUser = loginUser(crdInfo);
		JRCatalogInfo originalCatalog = (JRCatalogInfo) server.getCatalogInfo(loginUser, crdInfo.getCatalogPath(), crdInfo.getCatalogVersion());

		JetUUniverse originalUniverse = null;
		try {
			originalUniverse = originalCatalog.getUniverse();
			// Only a JDBC connection supplies catalog values; for other kinds they stay empty, so
			// any non-empty CRD value counts as different.
			JetUConnection connection = originalUniverse.getDatabase(crdInfo.getDataSource()).getConnection();
			if (connection != null) {
				if (connection instanceof JetUJDBCConnection) {
					JetUJDBCConnection jdbcConn = (JetUJDBCConnection) connection;
					userName = jdbcConn.getUID().trim();
					password = jdbcConn.getPSWD().trim();
					jdbcUrl = jdbcConn.getURL().trim();
				}
			}
		} catch (JException e) {
			ServiceLogger.logError(e, 3);
		} finally {
			if (originalUniverse != null) {
				originalUniverse.free();
			}
		}
		Map config = connInfoOf(crdInfo.getCRDKey());
		String tmp = crdInfo.getPassword();
		if (tmp == null) {
			tmp = "";
		}
		if (tmp.length() == 0 && config != null) {
			String[] pvalues = (String[]) config.get("jrs.ds_pswd");
			if (pvalues != null && pvalues.length > 0) {
				tmp = pvalues[0] ;
			}
		}
		if (!tmp.equals(password)) {
			crdInfo.setRuntimePassword(tmp);
		}
		else {
			crdInfo.setRuntimePassword("");
		}
		tmp = crdInfo.getUserName();
		if (tmp == null) {
			tmp = "";
		}
		if (tmp.length() == 0 && config != null) {
			String[] pvalues = (String[]) config.get("jrs.ds_user");
			if (pvalues != null && pvalues.length > 0) {
				tmp = pvalues[0] ;
			}
		}
		if (!tmp.equals(userName)) {
			crdInfo.setRuntimeUserName(tmp);
		}
		else {
			crdInfo.setRuntimeUserName("");
		}
		
		// The JDBC URL applies only when the saved connection type is JDBC, the JNDI name only
		// when it is JNDI; jndiName stays empty, so a saved JNDI name is always used as the
		// runtime value.
		tmp = "";		
		if (config != null) {
			String[] ctype = (String[]) config.get("jrs.catalog_connection_type");
			if (ctype != null && ctype.length > 0 && ctype[0].equalsIgnoreCase("JDBC")) {
				String[] value = (String[]) config.get("jrs.jdbc_url");
				if (value != null && value.length > 0) {
					tmp = value[0];
				}
			}
		}
		if (!tmp.equals(jdbcUrl)) {
			crdInfo.setRuntimeJdbcUrl(tmp);
		} else {
			crdInfo.setRuntimeJdbcUrl("");
		}
		
		tmp = "";
		if (config != null) {
			String[] ctype = (String[]) config.get("jrs.catalog_connection_type");
			if (ctype != null && ctype.length > 0 && ctype[0].equalsIgnoreCase("JNDI")) {
				String[] value = (String[]) config.get("jrs.jndi_datasource");
				if (value != null && value.length > 0) {
					tmp = value[0];
				}
			}			
		}
		if (!tmp.equals(jndiName)) {
			crdInfo.setRuntimeJndiName(tmp);
		} else {
			crdInfo.setRuntimeJndiName("");
		}
		
		crdInfo.setConnConfigs(config);
	}
	
    /**
     * remove crd result from crdResultMap
     * and set result to be expired
     * 
     * @param crdKey
     * @throws RemoteException
     * @throws CRDManageException
     */
	public void deleteCRDResult(CRDInfoKey crdKey) throws RemoteException, CRDManageException {
		// Removing from the shared map makes the listener on each member mark the result expired,
		// and expire marks the object returned here as well. A key with no result only logs.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: deleteCRDResult...(crdKey=%s)", crdKey), 6);
		CRDSimpleResult result = (CRDSimpleResult) crdResultMap.remove(crdKey);
		expire(result);
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: deleteCRDResult: result is %s [crdKey=%s]", result == null ? "null" : (result.isExpired() ? "expired" : "normal"), crdKey), 6);
	}

    /**
     * query crd result from crdResultMap, if the
     * result is not cached or the cached result is
     * expired and the crd is lazy, refreshResult
     * is called to create the crd result.
     * 
     * @param crdKey
     * @return
     * @throws RemoteException
     */
	private CRDSimpleResult checkResult(CRDInfoKey crdKey) throws RemoteException {
		// A missing or expired result is regenerated only for a lazy CRD with a result version
		// above 0, through refreshResult under the CRD's lock; a failure there gives null. An
		// expired result that was not replaced also gives null.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: checkCRDResult...(crdKey=%s)", crdKey), 6);
		CRDSimpleResult result = (CRDSimpleResult) crdResultMap.get(crdKey);
		if (result == null || result.isExpired()) {
			ExtCRDInfo crdInfo = (ExtCRDInfo) findCrdInfo(crdKey);
			if (crdInfo != null && crdInfo.isLazy() && crdInfo.getResultVersion() > 0) {
				try {
					refreshResult(crdKey);
					result = (CRDSimpleResult) crdResultMap.get(crdKey);
				} catch (CRDManageException e) {
					if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: checkCRDResult: update lazy CRD result failed! [crdKey=%s, e=%s]", crdKey, e), 6);
					return null;
				}
			}
		}
		if (result != null && result.isExpired()) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: checkCRDResult: result existed but expired.[crdKey=%s]", crdKey), 6);
			return null;
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: checkCRDResult: result existed? %s [crdKey=%s]", result != null, crdKey), 6);
		return result;
	}
	/**
	 * 
	 * Output the result stream according to the given CRD key.
	 * 
	 * @param crdKey CRD information key
	 * 
	 * @return CRD result
	 * 
	 * @throws RemoteException
	 */
	public CRDResult getCRDResult(CRDInfoKey crdKey) throws RemoteException {
		// Each non-null result returned has its reference count raised by one.
		CRDSimpleResult result = checkResult(crdKey);
		if (result != null) result.increaseRefrenced();
		return result;
	}
	
	/**
	 * 
	 * return a boolean value to indicate whether the cached result is expired.
	 * 
	 * @param resultKey CRD result key
	 * 
	 * @return value that indicates result is expired or not
	 * 
	 * @throws RemoteException
	 * @throws CRDManageException
	 */
	public boolean isExpired(CRDResultKey resultKey) throws RemoteException, CRDManageException {
		// Only the CRD key part of resultKey is used to find the result; a missing result counts
		// as expired.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: isExpired... (resultKey=%s)", resultKey), 6);
		CRDInfoKey crdKey = resultKey.getCRDKey();
		CRDSimpleResult result = (CRDSimpleResult) crdResultMap.get(crdKey);
		if (result != null) {
			boolean expired = result.isExpired(); 
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: isExpired: CRD result is expired? %s [resultKey=%s]", expired, resultKey), 6);
			return expired;
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: isExpired: CRD result is expired. [resultKey=%s]", resultKey), 6);
		return true;
	}
	
    /**
     * re-bind crd result file and cache it to crdResultMap
     * 
     * @param crdInfo  The information of the CRD to be recovered.
     * 
     * @throws RemoteException
     * @throws CRDManageException
     */
	public void recoverCRDResult(ExtCRDInfo crdInfo) throws RemoteException, CRDManageException {
		// Lazy CRDs and CRDs with no result version yet are left without a result. The result type
		// is 2 for query type 6 and 1 otherwise. An existing local result file is bound as it is
		// and runtime fields are filled afterwards; a missing file leads to full regeneration,
		// which fills them itself.
		if (crdInfo.getResultVersion() <= 0 || crdInfo.isLazy()) {
			return;
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: recoverCRDResult... (crdInfo=%s)", crdInfo), 6);
		CRDResultKey resultKey = new CRDResultKey(crdInfo.getCRDKey(), crdInfo.getResultVersion());
		int resultType = crdInfo.getQueryType() == 6 ? 2 : 1;
		CRDSimpleResult result = new CRDSimpleResult(resultKey, resultType);
		
		try {
			bindCRDResult(crdInfo, result);
			fillRuntimeFields(crdInfo);
		} catch (FileNotFoundException e) {
			updateCRDResult(crdInfo);
		}
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: recoverCRDResult: end. [crdInfo=%s]", crdInfo), 6);
	}
	
    /**
     * generate crd result, that is called by 
     * refreshResult and recoverCRDResult
     * 
     * @param crdInfo  The information of the CRD to be updated.
     * 
     * @return
     * @throws RemoteException
     * @throws CRDManageException
     */
	public boolean updateCRDResult(ExtCRDInfo crdInfo) throws RemoteException, CRDManageException {
		// The old result is expired and removed and the result version advanced before generation.
		// The generated stream is copied to the local result file in 8 KB blocks and uploaded to
		// storage, then the file is bound into crdResultMap. A null result or a write failure
		// returns false with the old result already gone; a missing file at bind time is thrown as
		// CRDManageException.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult... (crdInfo=%s)", crdInfo), 6);
		fillRuntimeFields(crdInfo);
		CRDSimpleResult oldResult = (CRDSimpleResult)crdResultMap.remove(crdInfo.getCRDKey());
		if (oldResult != null) {
			expire(oldResult);
		}
		
		crdInfo.nextResultVersion();
		CRDSimpleResult result = CRDResultToolkit.generateCRDResult(this, getJDataService(), crdInfo);
		if (result == null) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: failed! result is null [crdInfo=%s]", crdInfo), 6);
			return false;
		}
		
		InputStream in = result.getStream();
		OutputStream bout = null;
		String resultPath = resultFilePath(crdInfo);
		String resultFile = homePath + resultPath;
		try {
			File distFile = new File(resultFile);
			// Missing parent directories are created on first use; an existing file is truncated
			// by the FileOutputStream below.
			if (!distFile.exists()) {
				File distParent = distFile.getParentFile();
				distParent.mkdirs();
				distFile.createNewFile();
			}
			
			bout = new FileOutputStream(distFile);
			int bufsize = 8192;		
			byte[] buffer = new byte[bufsize];
			int len = 0;
			while ((len = in.read(buffer, 0, bufsize)) != -1) {
				bout.write(buffer, 0, len);		
			}
	
			bout.flush();
			// Storage key from the local path: backslashes become slashes and the /cache prefix is
			// cut, so a path under /cache/crd/ is stored under /crd/.
			storage.add(Storage.StorageRoot.CRD_CACHE, resultPath.replace("\\", "/").replace(getCachePath(), ""), distFile);
		} catch (Throwable e) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: failed! %s [crdInfo=%s, resultFile=%s]", e, crdInfo, resultPath), 6);
			ServiceLogger.logError(e, 2);
			return false;
	    } finally {
	    	if (in != null) {
	            try {
	            	in.close();
	            } catch (IOException e) {
	            }			    		
	    	}
	    	if (bout != null) {
	        	try {
	        		bout.close();
	        	} catch (IOException e) {
	        	}
	    	}
	    	// The stream is detached in every case, so the result kept in the map carries only its
	    	// file path.
	    	result.setStream(null);
	    }
	    
	    try {
			bindCRDResult(crdInfo, result);
		} catch (FileNotFoundException e) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: recover CRD result failed! %s [crdInfo=%s, resultFile=%s]", e, crdInfo, resultPath), 6);
			throw new CRDManageException(e);
		}
		
	    if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: updateCRDResult: success! [crdInfo=%s, resultFile=%s]", crdInfo, resultPath), 6);
	    return true;
	}

	
    /**
     * cache persist result to crdResultMap
     * 
     * @param crdInfo  The information of the CRD to be bound.
     * @param result   The result of the CRD.
     * 
     * @throws FileNotFoundException if the result file does not exists
     */
	private void bindCRDResult(ExtCRDInfo crdInfo, CRDSimpleResult result) throws FileNotFoundException {
		// The file must exist under homePath; the result then gets this member's cache and the
		// relative path and is published in crdResultMap, replacing any entry for the key.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: recoverCRDResult... (crdInfo=%s, result=%s)", crdInfo, result), 6);
		String resultPath = resultFilePath(crdInfo); 
		String resultFile = homePath + resultPath;
		File file = new File(resultFile);
		if (!file.exists()) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: recoverCRDResult: failed! file not found [crdInfo=%s, resultFile=%s]", crdInfo, resultPath), 6);
			throw new FileNotFoundException(resultFile);
		}

		CRDInfoKey crdKey = crdInfo.getCRDKey();
		result.setCRDCache(cache);
		result.setPersistFile(resultPath);
		crdResultMap.put(crdKey, result);
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: recoverCRDResult: success! [crdInfo=%s]", crdInfo), 6);
	}

    /**
     * mark the result as expired
     * 
     * @param oldResult  result to be expired
     */
	private void expire(CRDSimpleResult oldResult) {
		// Accepts null, so callers can pass whatever a map removal returned.
		if (oldResult != null) {
			oldResult.setExpired(true);
		}
	}

	/**
	 * 
	 * Output the result stream according to the given CRD query key.
	 * 
	 * @param queryKey CRD query key
	 * 
	 * @return Auto cached result
	 * 
	 * @throws RemoteException
	 */
	public AutoCacheResult getAutoCacheResult(JAutoCacheKey queryKey) throws RemoteException {
		// A missing or expired entry is removed and released, giving null. A live one is given the
		// configured expiry period, 0 when results never expire, rechecked, and put back so the
		// shared map holds its updated state; its file is then fetched from storage. Only a result
		// that reaches the end has its reference count raised.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: getAutoCacheResult... (queryKey=%s)", queryKey), 6);
		AutoCacheResult result = (AutoCacheResult) autoCacheResultMap.get(queryKey);
		if (result == null || isExpired(queryKey)) {
			if (result != null) {
				autoCacheResultMap.remove(queryKey);
				result.release();
			}
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: getAutoCacheResult: failed! result is %s [queryKey=%s]", result == null ? "null" : "expired", queryKey), 6);
			return null;
		}
		result.setExpired(getAutoCacheExpired());
		if (result.isExpired()) {
			autoCacheResultMap.remove(queryKey);
			result.release();
			return null;
		} else {
			autoCacheResultMap.put(queryKey, result);
		}
		try {
			// Storage key from the persist path, as in updateCRDResult: /cache/auto/s2_3.rst
			// becomes /auto/s2_3.rst.
			String resultFile = result.getPersistFile().replace("\\", "/").replace(getCachePath(), "");
			storage.get(Storage.StorageRoot.CRD_CACHE, resultFile);
		} 
		catch (Exception e) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: getAutoCacheResult: failed! %s [queryKey=%s]", e, queryKey), 6);
			ServiceLogger.logError(e, 2);
			return null;
		}
		result.increaseRefrenced();
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: getAutoCacheResult: success! [queryKey=%s]", queryKey), 6);
		return result;
	}

    /**
     * clean cache entry
     * 
     * @param queryKey  The key of the query that will be released.
     */
	private void releaseEntry(JAutoCacheKey queryKey) {
		// The key must be present, because the result read before the removal is released without
		// a null check.
		AutoCacheResult refResult = (AutoCacheResult) autoCacheResultMap.get(queryKey);
		autoCacheResultMap.remove(queryKey);
		refResult.release();
	}
	
	/**
	 * 
	 * Before creates auto cache result, release disk space according to LRU
	 * or max limitation time.
	 * 
	 * @param resultSize The size of the result to be bound.
	 * 
	 * @return Value indicates release disk space successful or not.
	 */
    private boolean releaseDisk(long resultSize)
    {
        // Expired entries are released first, and a result larger than the whole limit is refused.
        // Otherwise the space to free is resultSize minus the free space: with a limit of
        // 536870912 bytes, 524288000 used and a 20971520-byte result, 8388608 bytes must be freed.
        long maxDisk = getAutoCacheSize();
        
        // First, check expired cache entry
        Iterator iter = autoCacheResultMap.keySet().iterator();
        // Expired keys are collected first and released after the scan, so the key set is not
        // changed while it is being iterated.
        List<JAutoCacheKey> expired = new LinkedList<JAutoCacheKey>();
        while (iter.hasNext()) {
            JAutoCacheKey key = (JAutoCacheKey) iter.next();
            if (((AutoCacheResult)autoCacheResultMap.get(key)).isExpired()) {
                expired.add(key);
            }
        }
        for (JAutoCacheKey exp : expired) {
            releaseEntry(exp);
            if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: release expired auto cached result [expiredKey=%s]", exp), 6);
        }
        
        if (resultSize > maxDisk) {
            if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: failed! Auto cache max disk limitation is %sB, current result is %sB", maxDisk, resultSize), 6);
            return false;
        }
        
        // check the disk usage
        String path = homePath + getAutoCacheDir();
        File dir = new File(path);
        long diskUsage = 0;
        // Only files directly in the auto cache directory are counted; listFiles returns null when
        // the directory does not exist yet, leaving usage at 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                diskUsage += file.length();
            }
        }
        long needSize = resultSize - (maxDisk - diskUsage);
        if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk. [maxDisk=%s, usageDisk=%s, currentResultSize=%s, needDisk=%s]", maxDisk, diskUsage, resultSize, needSize), 6);
        // if enough disk size, do nothing
        if (needSize <= 0) {
            return true;
        } else {
            
            // order the results by recent usage time, most recently used first
            Iterator iterator = autoCacheResultMap.keySet().iterator();
            List<JAutoCacheKey> sortedResultKeys = new LinkedList<JAutoCacheKey>();
            while (iterator.hasNext()) {
                JAutoCacheKey queryKey = (JAutoCacheKey) iterator.next();
                AutoCacheResult cachedResult = (AutoCacheResult) autoCacheResultMap.get(queryKey);
                
                int orderIndex = 0;
                
                // Insertion by recent usage time: scanning from the tail, the new key goes just
                // after the last entry used later than it. With times A=3, B=5 and C=1 in map
                // order, the list becomes [A], then [B, A], then [B, A, C].
                for (int index = sortedResultKeys.size() - 1; index >= 0; index--) {
                    JAutoCacheKey sortedKey = sortedResultKeys.get(index);
                    AutoCacheResult sortedResult = (AutoCacheResult) autoCacheResultMap.get(sortedKey);
                    
                    Date usageTime = sortedResult.getRecentUsaged();
                    Date cachedUsageTime = cachedResult.getRecentUsaged();
                    
                    // if found, set index and break
                    if (usageTime.getTime() > cachedUsageTime.getTime()) {
                        orderIndex = index + 1;
                        break;
                    }
                }
                if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: order result by recent usage time. orderIndex = %s [cachedResult=%s]", orderIndex, cachedResult), 6);
                
                if (orderIndex >= sortedResultKeys.size()) {
                    sortedResultKeys.add(queryKey);
                } else {
                    sortedResultKeys.add(orderIndex, queryKey);
                }
            }

            long releasedSize = 0;
            
            // release the results not in use, least recently used first
            int index = sortedResultKeys.size() - 1;
            for (; index >= 0; index--) 
            {
                JAutoCacheKey sortedKey = sortedResultKeys.get(index);
                AutoCacheResult sortedResult = (AutoCacheResult) autoCacheResultMap.get(sortedKey);
                
                String resultFile = homePath + sortedResult.getPersistFile();
                File file = new File(resultFile);
                // Entries whose local file is gone or that a caller still references are skipped
                // and free nothing.
                if (!file.exists()) {
                    if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: local file not existed! [sortedResult=%s]", sortedResult), 6);
                    continue;
                }

                if (sortedResult.getRefrencedCount() > 0) {
                    // be using
                    if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: auto cached result be using, refrencedCount = %s [sortedResult=%s]", sortedResult.getRefrencedCount(), sortedResult), 6);
                    continue;
                }
                sortedResult.setExpired(true);
                releaseEntry(sortedKey);
                if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: release the most recent not be used result [sortedResult=%s]", sortedResult), 6);
                // Freed space is counted from the size recorded at registration, not the file's
                // length on disk.
                releasedSize += sortedResult.getSize();
                
                // check the released size
                if (releasedSize >= needSize) {
                    if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: success! [releasedDisk=%s, needDisk=%s]", releasedSize, needSize), 6);
                    break;
                }
            }
            if (releasedSize < needSize) {
                if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: releaseAutoCacheDisk: failed! [releasedDisk=%s, needDisk=%s]", releasedSize, needSize), 6);
                return false;
            }
            return true;
        }
    }

	/**
	 * 
	 * Creates auto cache result according to the given query key and DataResult.
	 * 
	 * @param queryKey query key
	 * @param result data result
	 * 
	 * @throws RemoteException
	 */
	public void registerDataResult(JAutoCacheKey queryKey, DataResult result) throws RemoteException {
		// Failures are logged and never thrown, so the caller cannot tell whether the result was
		// cached; when releaseDisk cannot make room nothing is written. The size comes from
		// available(), the byte count the stream reports readable without blocking, and serves
		// both as the space requested and the size recorded on the result.
		if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: registerDataResult...(queryKey=%s, result=%s)", queryKey, result), 6);
		
		InputStream in = result.getStream();
		File distFile = null;
		OutputStream bout = null;
		try {
			int resultSize = in.available();
			boolean released = releaseDisk(resultSize);
			if (!released) {
			    return;
			}
			String resultPath = getAutoCacheResultFile();
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: registerDataResult: make file. [queryKey=%s, resultFile=%s]", queryKey, resultPath), 6);
			String resultFile = homePath + resultPath;
			distFile = new File(resultFile);
			if (!distFile.exists()) {
				File distParent = distFile.getParentFile();
				distParent.mkdirs();
				distFile.createNewFile();
			}
			bout = new FileOutputStream(distFile);
			int bufsize = 8192;		
			byte[] buffer = new byte[bufsize];
			int len = 0;
			while ((len = in.read(buffer, 0, bufsize)) != -1) {
				bout.write(buffer, 0, len);		
			}
	
			bout.flush();
			storage.add(Storage.StorageRoot.CRD_CACHE, resultPath.replace("\\", "/").replace(getCachePath(), ""), distFile);
			// The result is created only after the file is written and uploaded, so a failure
			// before this point leaves a file without a map entry, which cleanOrphanFiles deletes
			// at the next init.
			AutoCacheResult registeredResult = new AutoCacheResult(queryKey, getAutoCacheExpired(), result.getType(), resultSize);
			registeredResult.setPersistFile(resultPath);
			registeredResult.setCRDCache(cache);
			registerAutoCacheResult(queryKey, registeredResult);
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: registerDataResult: success! [queryKey=%s]", queryKey), 6);
		} catch (Throwable e) {
			if (ServiceLogger.isLoggable(4, 6)) ServiceLogger.logDebug(String.format("CRDManager: registerDataResult: failed! %s [queryKey=%s]", e, queryKey), 6);
			ServiceLogger.logError(e, 2);
		} finally {
	    	if (in != null) {
	            try {
	            	in.close();
	            } catch (IOException e) {
	            }			    		
	    	}
	    	if (bout != null) {
	        	try {
	        		bout.close();
	        	} catch (IOException e) {
	        	}
	    	}
	    }
			
	}
		
	/**
	 * 
	 * Registers auto cache result according the given query key and auto cache
	 * result.
	 * 
	 * @param queryKey query key
	 * @param result auto cache result
	 */
	public void registerAutoCacheResult(JAutoCacheKey queryKey, AutoCacheResult result) {
		// Publishes the result to the shared map, replacing any earlier entry for the key.
		autoCacheResultMap.put(queryKey, result);
	}
	
	/**
	 * A key with no entry counts as expired.
	 */
	public boolean isExpired(JAutoCacheKey queryKey) throws RemoteException {
		AutoCacheResult cacheResult = (AutoCacheResult) autoCacheResultMap.get(queryKey);
		if (cacheResult == null) {
			return true;
		}
		return cacheResult.isExpired();
	}
		
	/**
	 * 
	 * Releases caches before quitting the CRDManager.
	 */
	public void quit() {
		// Only an alive cache or manager is disposed or shut down, so a second call just resets
		// the fields to null. The cache was obtained from CacheManager by name, so disposing it
		// affects every other holder of that cache.
		if (cache != null && cache.getStatus() == Status.STATUS_ALIVE) {
            cache.dispose();
        }
                
		if (cacheManager != null && cacheManager.getStatus() == Status.STATUS_ALIVE) {
            cacheManager.shutdown();
        }
		cache = null;
		cacheManager = null;
	}

	

	/**
	 * Admin only; an unknown id rolls back and is reported with the id in the message.
	 */
	public void deleteCompletedCRD(String loginUser, int id) throws RemoteException,
			CRDManageException{
		getAdminService(loginUser);
		CompletedCRDInfoDAO dao = CompletedCRDInfoDAO.getInstance();
        Connection conn = null;
	    try {
	        conn = dao.getConnection();
	        conn.setAutoCommit(false);
			CompletedCRDInfoModel model = dao.get(conn, id);
			if (model == null) {
				throw new CRDManageException("completed CRD information not existed for id " + id + ".");
			}
			dao.delete(conn, model);
	        conn.commit();
	    } catch (Exception ex) {
	        try {
	            conn.rollback();
	        } catch (SQLException sqlex) {
	        	ServiceLogger.logError(sqlex, 2);
	        }
	        throw new CRDManageException(ex);
	    } finally {
	        // if conn.close() throws an exception, it's hard to handle so no exception instead
	        if (conn != null) {
	        	try {
	        		conn.close();
	    		} catch (SQLException ex) {
	    			ServiceLogger.logError(ex, 2);
	    		}
	        }
	    }
	}

	/**
	 * All deletions share one transaction: an unknown id rolls back every deletion made before it,
	 * and an empty array commits nothing.
	 */
	public void deleteCompletedCRD(String loginUser, int[] ids)	throws RemoteException, CRDManageException {
		getAdminService(loginUser);
		CompletedCRDInfoDAO dao = CompletedCRDInfoDAO.getInstance();
        Connection conn = null;
	    try {
	        conn = dao.getConnection();
	        conn.setAutoCommit(false);
	        for (int id : ids) {
				CompletedCRDInfoModel model = dao.get(conn, id);
	        	if (model == null) {
					throw new CRDManageException("completed CRD information not existed for id " + id + ".");
	        	}
				dao.delete(conn, model);
	        }
	        conn.commit();
	    } catch (Exception ex) {
	        try {
	            conn.rollback();
	        } catch (SQLException sqlex) {
        		ServiceLogger.logError(sqlex, 2);
	        }
	        throw new CRDManageException(ex);
	    } finally {
	        // if conn.close() throws an exception, it's hard to handle so no exception instead
	        if (conn != null) {
	        	try {
	        		conn.close();
	    		} catch (SQLException ex) {
	    			ServiceLogger.logError(ex, 2);
	    		}
	        }
	    }
	}

	/**
	 * Admin only; a missing row or any error gives null, with errors logged rather than thrown.
	 */
	public CompletedCRDInfo getCompletedCRD(String loginUser, int id)
			throws RemoteException, CRDManageException {
		getAdminService(loginUser);
		CompletedCRDInfoDAO dao = CompletedCRDInfoDAO.getInstance();
        Connection conn = null;
	    try {
	        conn = dao.getConnection();
	        conn.setAutoCommit(false);
			CompletedCRDInfoModel model = dao.get(conn, id);
			if (model != null) {
				return toCompletedInfo(model);
			}
		    return null;
	    } catch (Exception ex) {
    		ServiceLogger.logError(ex, 2);
		    return null;
	    } finally {
	        // if conn.close() throws an exception, it's hard to handle so no exception instead
	        if (conn != null) {
	        	try {
	        		conn.close();
	    		} catch (SQLException ex) {
	    			ServiceLogger.logError(ex, 2);
	    		}
	        }
	    }
	}

	/**
	 * Checks admin rights, then that the catalog path resolves for the user; either failure is
	 * thrown.
	 */
	private void getActiveRealm(String loginUser, String catalogPath) throws RptServerException, CRDManageException {
		getAdminService(loginUser);
		resourceManager.getPathInfo(loginUser, catalogPath);
	}

	/**
	 * Throws the SVR_125 message both when the active realm has no security service and when the
	 * user is not an admin; nothing is returned on success.
	 */
	private void getAdminService(String loginUser) throws CRDManageException {
		SecurityService security = UserDataToolkit.getSecurityService(ServerEnv.getActiveRealm());
    	if (security == null) {
    		throw new CRDManageException(JSvrResource.getMessage("SVR_125"));
    	}
        if (!security.isAdminUser(loginUser)) {
    		throw new CRDManageException(JSvrResource.getMessage("SVR_125"));
        }
	}
}

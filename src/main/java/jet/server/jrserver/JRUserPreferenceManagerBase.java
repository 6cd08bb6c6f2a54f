/*
 * Keeps preference properties for a realm default and for each user, caching them in a cluster map
 * and persisting them to a props table when clustering is enabled or to .properties files under
 * the realm directory otherwise. Reads build a three-layer Properties chain: the user's stored
 * entries over the realm default entries over application defaults supplied by the subclass.
 * Writes merge into the current values, replace the cached object and then write through to
 * storage. The subclass hooks are called from the constructor, so their overrides cannot rely on
 * subclass instance fields.
 */
package jet.server.jrserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.UserPreferenceManager;
import jet.server.api.cluster.ClusterException;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.cfg.PropsTable;
import jet.server.jrc.JRDataService;
import jet.server.log.ServiceLogger;

public abstract class JRUserPreferenceManagerBase implements UserPreferenceManager {

	private final String realmPath;
	protected final String realmName;
	private final String prefName;
	private final String ext = ".properties";
	private String realmPrefKey;
	private Properties appDefaultPref;
	private PropsTable propsTable;
	private ClusterMap<String, Properties> prefMap;

	protected JRUserPreferenceManagerBase(String realmPath, String realmName, String prefName) throws Exception {
		this.realmPath = new File(realmPath, realmName).getCanonicalPath();
		this.realmName = realmName;
		this.prefName = prefName;
		init();
	}
	
	/**
	 * The subclass hooks run here, after realmName is assigned but before any subclass instance
	 * field initializers; in cluster mode propsTable is set before any load can use it.
	 */
	private void init() throws Exception {
		realmPrefKey = prefName;
		if (ServerEnv.isClusterEnabled()) {
			JRDataService dataService = (JRDataService) ((JRRptServer) HttpUtil.getHttpRptServer()).getDataService();
			propsTable = dataService.getPropsTable();
		}
		prefMap = getPrefClusterMap();
		appDefaultPref = getAppDefaultPref();
	}

	/**
	 * Only the empty string counts; null is not special and means the realm default, so reads for
	 * "" fall back to the realm default entries while writes and deletes for "" are ignored.
	 */
	private boolean isSpecialUser(String userName) {
		return userName != null && userName.length() == 0;
	}

	/**
	 * Null or "" map to prefName alone; any other user gets prefName + "_" + user, for example
	 * "preference_u1".
	 */
	private String getPrefKey(String user) {
		if (user==null || isSpecialUser(user))
			return realmPrefKey;
		else
			return realmPrefKey + "_" + user;
	}

	/**
	 * The realm default lives at <realm>/preference.properties and a user's entries at
	 * <realm>/<user>/preference.properties.
	 */
	private File getPrefFile(String user) {
		if (user==null || isSpecialUser(user))
			return new File(realmPath, prefName + ext);
		else
			return new File(new File(realmPath, user), prefName + ext);
	}

	/**
	 * Checks the cache first; in cluster mode the table is tried next and a non-empty result is
	 * cached, otherwise the file is read if it exists. Errors are logged, and whatever was loaded,
	 * or empty properties, is still cached so later calls skip storage.
	 */
	private Properties loadPreference(String user) {
		String prefKey = getPrefKey(user);
		Properties pref = prefMap.get(prefKey);
		// return the cached object reference, not a copy
		if (pref != null)
			return pref;
		
		ServiceLogger.logDebug(prefName + " load: " + user);
		try {
			boolean useSharedStorage = ServerEnv.isClusterEnabled();
			if (useSharedStorage) {
				pref = propsTable.queryProp(prefKey);
				if (pref.size() > 0) {
					prefMap.put(prefKey, pref);
					return pref;
				}
			}

			pref = new Properties();
			File prefFile = getPrefFile(user);
			if (prefFile.exists()) {
				InputStream in = new FileInputStream(prefFile);
				try {
					pref.load(in);
				} finally {
					try {
						in.close();
					} catch (Throwable t) {
					}
				}
			}
		} catch (Throwable e) {
			ServiceLogger.logError(e, 3);
		}
		pref = pref == null ? new Properties() : pref;
		prefMap.put(prefKey, pref);
		return pref;
	}
	
	private void savePreference(String user, Properties preference) throws IOException {
		if (isSpecialUser(user)) {
			return;
		}

		ServiceLogger.logDebug(prefName + " save: " + user);
		Properties pref = getUserPreference(user);
		// putAll writes only into the copy's own entries, so the saved result holds the previous
		// stored entries plus the new ones but not the inherited defaults, because
		// Properties.store skips the defaults chain.
		pref.putAll(preference);
		save(user, pref);
	}
	
	private void save(String user, Properties pref) throws IOException{
		if (isSpecialUser(user)) {
			return;
		}

		// The merged copy replaces the cached object; in cluster mode only the table is written,
		// not the file.
		filterPreference(appDefaultPref, pref);
		String prefKey = getPrefKey(user);
		prefMap.put(prefKey, pref);
		if (ServerEnv.isClusterEnabled()) {
			try {
				propsTable.doUpdateProp(prefKey, pref, true);
			} catch (SQLException e) {
				throw new IOException(e);
			}
		} else {
			File prefFile = getPrefFile(user);
			// Creates the user's directory on the first save.
			prefFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(prefFile);
			try {
				pref.store(out, null);
			} finally {
				try {
					out.close();
				} catch (Throwable t) {
				}
			}
		}
	}
	
	public void set(String userName, String key, String value) throws IOException {
		if (isSpecialUser(userName)) {
			return;
		}

		ServiceLogger.logDebug(prefName + " save: " + userName);
		Properties pref = getUserPreference(userName);
		pref.put(key, value);
		save(userName, pref);
	}
	
	private void deletePreference(String user) throws IOException {
		if (isSpecialUser(user)) {
			return;
		}
		
		ServiceLogger.logDebug(prefName + " delete: " + user);
		String prefKey = getPrefKey(user);
		prefMap.remove(prefKey);
		if (ServerEnv.isClusterEnabled()) {
			try {
				propsTable.deleteProp(prefKey);
			} catch (SQLException e) {
				throw new IOException(e);
			}
		}
		// The file is deleted in both modes; with a null user this removes the realm default
		// entries.
		getPrefFile(user).delete();
	}

	private void filterPreference(Properties defaults, Properties preference) {
		if (isFilterInvalidKeysOnSave()) {
			for (Iterator it = preference.keySet().iterator(); it.hasNext();) {
				Object k = it.next();
				if (defaults.get(k) == null)
					it.remove();
			}
		}
	}
	
	public final Properties getUserPreference(String userName) {
		Properties defaults = getDefaultUserPreference();
		Properties pref = loadPreference(userName);
		// getProperty searches ret's own entries (the user's), then the realm defaults, then
		// appDefaultPref; keys(), keySet() and putAll see only the user's own entries.
		Properties ret = new Properties(defaults);
		// clone(copy) the pref props from cache to prohibit any modification to the props in our cache
		if (pref != null)
			ret.putAll(pref);
		return ret;
	}

	public final void saveUserPreference(String userName, Properties preference) throws IOException {
		savePreference(userName, preference);
	}

	public final Properties getDefaultUserPreference() {
		Properties defaults = appDefaultPref;
		Properties pref = loadPreference(null);
		Properties ret = new Properties(defaults);
		if (pref != null)
			ret.putAll(pref);
		return ret;
	}

	public final void saveDefaultUserPreference(Properties defaultPreference)
			throws IOException {
		savePreference(null, defaultPreference);
	}

	public final boolean useDefaultUserPreference(String userName) {
		try {
			deletePreference(userName);
			return true;
		} catch (IOException e) {
			ServiceLogger.logError(e, 3);
			return false;
		}
	}
	
	public final boolean useDefaultUserPreference(String userName,
			List<String> keys) {
		if (!isSpecialUser(userName) && keys != null) {
			try {
				Properties pref = getUserPreference(userName);
				// Removing keys from the copy lets them fall back to the realm or application
				// defaults once saved; true is returned even when none of the keys were present.
				if (pref.keySet().removeAll(keys)) {
					ServiceLogger.logDebug(prefName + " useDefault: " + userName + ", keys=" + keys);
					// resetting the display language setting marks the language as forced
					if (keys.contains("enable_setting_display_language")) {
						pref.setProperty("is_forced_language", "true");
					}
					save(userName, pref);
				}
				return true;
			} catch (IOException e) {
				ServiceLogger.logError(e, 3);
			}
		}
		return false;
	}

	public final void unloadInvlaidUserPreferences(Enumeration validUserNames) {
		ServiceLogger.logDebug(prefName + " unloadInvlaidUserPreferences");
		List<String> validKeys = new ArrayList<String>();
		validKeys.add(getPrefKey(null)); // saved list should contains default pref
		while (validUserNames.hasMoreElements()) {
			validKeys.add(getPrefKey((String)validUserNames.nextElement()));
		}
		// Only the cache is trimmed; storage keeps every user's entries, and they reload on the
		// next lookup.
		prefMap.retainAll(validKeys);
	}

	protected abstract ClusterMap getPrefClusterMap() throws ClusterException;
	protected abstract boolean isFilterInvalidKeysOnSave();
	protected abstract Properties getAppDefaultPref();
	
	
	public Properties getUserPreference(String userName, String keyPrefix) {
		Properties prop = new Properties();
		Properties all = getUserPreference(userName);
		// keys() enumerates only the user's own stored entries, so inherited default values whose
		// keys match the prefix are not returned.
		for (Enumeration keys=all.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			if (key.startsWith(keyPrefix)) {
				prop.put(key, all.get(key));
			}
		}
		return prop;
	}
	
	public String get(String userName, String key) {
		return getUserPreference(userName).getProperty(key);
	}
}

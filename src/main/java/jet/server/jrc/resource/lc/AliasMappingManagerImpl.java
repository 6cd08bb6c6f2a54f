/*
 * Keeps alias mappings in a database table and mirrors them in a cluster-shared map that serves
 * reads. Each mapping is a key mapped to a list of field descriptions. init must run after
 * setAliasMappingKeyTable: it attaches the shared map and, on a standalone server or the cluster
 * coordinator, loads every stored mapping into it. Changes need an admin user and go to the
 * database first, then to the shared map. Readers receive cloned lists, and parseAliasMapping
 * builds mappings of JRFieldInfo entries from JSON.
 */
package jet.server.jrc.resource.lc;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.cluster.ClusterException;
import jet.server.api.lc.AliasMappingManager;
import jet.server.api.lc.FieldInfo;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.core.ClusterServer;
import jet.server.db.lc.AliasMappingKeyTable;
import jet.server.db.lc.AliasMappingTable;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;

public class AliasMappingManagerImpl implements AliasMappingManager {
	private String securityKey = null;
	private AliasMappingKeyTable keyTable = null;
	private ClusterMap aliasMap = null;

	AliasMappingManagerImpl(String securityKey) {
		this.securityKey = securityKey;
	}

	/**
	 * Creates a new manager on every call; no instance is cached or shared.
	 */
	public static AliasMappingManagerImpl getInstance(String securityKey)
			throws RptServerException {
		return new AliasMappingManagerImpl(securityKey);
	}

	public void setAliasMappingKeyTable(AliasMappingKeyTable keyTable,
			AliasMappingTable mappingTable) {
		this.keyTable = keyTable;
		// Links the mapping table into the key table, which init and the save and delete methods
		// then use through keyTable.
		keyTable.setAliasMappingTable(mappingTable);
	}

	public void init() throws RptServerException {
		try {
			aliasMap = MapFactory
					.getMap(MapAttr.aliasMappingMap);
		} catch (ClusterException e) {
			// A ClusterException is logged here rather than thrown.
			ServiceLogger.logError(e);
		}

		// Only the coordinator in a cluster, or the lone server when clustering is off, loads from
		// the database. Other members skip loading and read whatever the shared map holds.
		if (!ServerEnv.isClusterEnabled()
				|| ClusterServer.getMemberService().isCoordinator()) {
			Map map = null;
			try {
				map = keyTable.queryAllAliasMapping();
			} catch (Exception e) {
				throw new RptServerException(e);
			}

			Iterator iterator = map.keySet().iterator();
			synchronized (aliasMap) {
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					aliasMap.put(key, map.get(key));
				}
			}
		}
	}

	private boolean isAdmin(String uid) {
		SecurityService securityService = UserDataToolkit
				.getSecurityService(this.securityKey);
		if (securityService == null) {
			// Admin status comes from the security service registered for this manager's key. If
			// no service is found, only the uid "admin" passes.
			return "admin".equals(uid);
		}
		return securityService.isAdminUser(uid);
	}

	@Override
	public synchronized void saveAliasMappings(Map mappings, String uid)
			throws RptServerException {
		if (!isAdmin(uid)) {
			// A non-admin caller gets error 600036 before the database or the map is touched.
			throw new RptServerException(600036);
		}

		try {
			// Every stored mapping is deleted first. A null mappings argument therefore clears the
			// database but returns before the shared map is changed.
			keyTable.deleteAllAliasMapping();
		} catch (Exception e) {
			throw new RptServerException(e);
		}

		if (null == mappings) {
			return;
		}

		// save to DB first, if fails, then no in-memory change
		Set keySet = mappings.keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			List fields = (List) mappings.get(key);
			try {
				keyTable.saveAliasMapping(key, fields);
			} catch (Exception e) {
				throw new RptServerException(e);
			}
		}

		// if save to DB succeed, then do cascading in-memory change
		Iterator iterator = mappings.keySet().iterator();
		synchronized (aliasMap) {
			// Keys missing from the new mappings are dropped from the shared map first, then each
			// new key is put with a cloned list, so later edits to the caller's lists don't reach
			// the map.
			Iterator keyIter = aliasMap.keySet().iterator();

			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				if (!mappings.containsKey(key)) {
					aliasMap.remove(key);
				}
			}

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				List fields = (List) mappings.get(key);
				// Each value must be an ArrayList, since a different List type fails this cast.
				ArrayList tmp = (ArrayList) fields;
				tmp = (ArrayList) tmp.clone();
				aliasMap.put(key, tmp);
			}
		}
	}

	public synchronized void removeAliasMappings(String key, String uid)
			throws RptServerException {
		// A null key returns before the admin check. Otherwise the entry is deleted in the
		// database and only then removed from the shared map.
		if (null == key) {
			return;
		}
		if (!isAdmin(uid)) {
			throw new RptServerException(600036);
		}

		try {
			keyTable.deleteAliasMapping(key);
		} catch (Exception e) {
			throw new RptServerException(e);
		}

		aliasMap.remove(key);
	}

	@Override
	public synchronized Map getAllAlisasMappings() throws RptServerException {
		// Builds a new map with cloned lists, so callers can change the result without affecting
		// the shared map.
		Map mappings = new HashMap();

		synchronized (aliasMap) {
			Iterator iterator = aliasMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				ArrayList fields = (ArrayList) aliasMap.get(key);
				ArrayList clonedFields = (ArrayList) fields.clone();
				mappings.put(key, clonedFields);
			}
		}

		return mappings;
	}

	@Override
	public List getAllKeys() throws RptServerException {
		List keys = new ArrayList();

		Iterator iterator = null;
		synchronized (aliasMap) {
			iterator = aliasMap.keySet().iterator();
		}
		while (iterator.hasNext()) {
			keys.add((String) iterator.next());
		}

		return keys;
	}

	@Override
	public List getFieldsByKey(String key) throws RptServerException {
		if (null == key) {
			return null;
		}

		// A null key and an unknown key both give null; a found list is returned as a clone.
		ArrayList fields = null;
		synchronized (aliasMap) {
			ArrayList tmp = (ArrayList) aliasMap.get(key);
			fields = null == tmp ? null : (ArrayList) tmp.clone();
		}

		return fields;
	}

	@Override
	public FieldInfo parseFieldInfo(String catalogFileName,
			String datasetName, String dataTableName, String[] aliasRefs)
			throws RptServerException {
		// Builds a JRFieldInfo from the arguments in the same order that parseAliasMapping uses.
		return new JRFieldInfo(catalogFileName, datasetName, dataTableName,
				aliasRefs);
	}

	@Override
	public Map parseAliasMapping(String json) throws RptServerException {
		Map mapping = new HashMap();
		try {
			// Expects an object whose "container" maps each key to an array of fields. For
			// example,
			// {"container":{"k":[{"catalog":"a","dataSource":"d","query":"q","fieldDetails":["x","y"]}]}}
			// gives k mapped to one JRFieldInfo with alias refs x and y.
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonMappings = jsonObject.optJSONObject("container");
			// A missing container yields an empty map. A key whose value is not an array maps to
			// an empty list, and array items that are not objects are skipped.
			if (null != jsonMappings) {
				Iterator iterator = jsonMappings.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					JSONArray jsonFields = jsonMappings.optJSONArray(key);
					List fields = new ArrayList();
					if (null != jsonFields) {
						for (int i = 0; i < jsonFields.length(); ++i) {
							JSONObject jsonField = jsonFields.optJSONObject(i);
							if (null != jsonField) {
								JSONArray jsonAliasRefs = jsonField
										.optJSONArray("fieldDetails");
								// A missing fieldDetails array gives a zero-length alias array
								// instead of null.
								String[] aliasRefs = new String[null == jsonAliasRefs ? 0
										: jsonAliasRefs.length()];
								if (null != jsonAliasRefs) {
									for (int j = 0; j < jsonAliasRefs.length(); ++j) {
										aliasRefs[j] = jsonAliasRefs
												.getString(j);
									}
								}
								fields.add(new JRFieldInfo(jsonField
										.getString("catalog"), jsonField
										.getString("dataSource"), jsonField
										.getString("query"), aliasRefs));
							}
						}
					}
					mapping.put(key, fields);
				}
			}
		} catch (JSONException e) {
			// Any JSON parsing error surfaces as an RptServerException, and no partial mapping is
			// returned.
			throw new RptServerException(e);
		}
		return mapping;
	}
}

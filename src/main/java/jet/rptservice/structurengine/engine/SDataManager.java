/*
 * Keeps, for each data container instance name, the ids of four kinds of open query (complete,
 * group, iterative and local raw) and closes them through a JDataService. Each register method
 * stores an id under a name, replacing any earlier one. The close methods call closeQuery for the
 * ids they find and drop them from the tables. Iterative and local raw ids are closed either
 * together with the complete query of the same name or by closeAllQuerys, and clone copies all
 * four tables into a new manager.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.dataservice.api.JDataService;

/**
 *
 * 缩减分析数据管理器，用于提供数据查询的重要id.
 *
 */
public class SDataManager {

	/**
	 * <java>dcName, 完全查询ID</java>的哈希表.
	 *
	 */
	private Hashtable<String, Integer> htNameToCompQueryIds = new Hashtable<String, Integer>();

	/**
	 * <java>dcName, 聚组查询id</java>的哈希表.
	 *
	 */
	private Hashtable<String, Integer> htNameToGroupQueryIds = new Hashtable<String, Integer>();

	/**
	 * <java>dcName, 迭代查询id</java>的哈希表.
	 *
	 */
	private Hashtable<String, Integer> htNameToIterativeQueryIds = new Hashtable<String, Integer>();

	/**
	 * <java>dcName, 本地原始数据查询id</java>的哈希表.
	 *
	 */
	private Hashtable<String, Integer> htNameToLocalRawQueryIds = new Hashtable<String, Integer>();

	/**
	 * CloneAble.
	 */
	@Override
	public SDataManager clone() {
		// Each table is copied entry by entry into fresh tables, so later registers or closes on
		// one manager leave the other's tables unchanged.
		SDataManager dm = new SDataManager();
		dm.htNameToCompQueryIds.putAll(htNameToCompQueryIds);
		dm.htNameToGroupQueryIds.putAll(htNameToGroupQueryIds);
		dm.htNameToIterativeQueryIds.putAll(htNameToIterativeQueryIds);
		dm.htNameToLocalRawQueryIds.putAll(htNameToLocalRawQueryIds);
		return dm;
	}

	/**
	 * 读取数据容器名称对应的完全查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @return 完全查询id.
	 */
	public Integer getCompQueryId(String dcInstName) {
		// Returns null when no complete query is registered for the name, and Hashtable throws on
		// a null name.
		return htNameToCompQueryIds.get(dcInstName);
	}

	/**
	 * 读取数据容器名称对应的聚组查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @return 聚组查询id.
	 */
	public Integer getGroupQueryId(String dcInstName) {
		return htNameToGroupQueryIds.get(dcInstName);
	}

	/**
	 * 注册完全查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @param queryId 完全查询id.
	 */
	public void registerCompQueryId(String dcInstName, int queryId) {
		// A second registration for the same name overwrites the id without closing the earlier
		// query.
		htNameToCompQueryIds.put(dcInstName, new Integer(queryId));
	}

	/**
	 * 注册迭代查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @param queryId 迭代查询id.
	 */
	public void registerIterativeQueryId(String dcInstName, int queryId) {
		htNameToIterativeQueryIds.put(dcInstName, new Integer(queryId));
	}

	/**
	 * 注册聚组查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @param queryId 聚组查询id.
	 */
	public void registerGroupQueryId(String dcInstName, int queryId) {
		htNameToGroupQueryIds.put(dcInstName, new Integer(queryId));
	}

	/**
	 * 注册原始数据查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @param queryId 原始数据查询id.
	 */
	public void registerLocalRawQueryId(String dcInstName, int queryId) {
		htNameToLocalRawQueryIds.put(dcInstName, new Integer(queryId));
	}

	/**
	 * 关闭完全查询id.
	 *
	 * @param dcInstName 数据容器名称.
	 * @param dataService 数据服务.
	 */
	public void closeCompQuery(String dcInstName, JDataService dataService) {
		Integer curQueryID = getCompQueryId(dcInstName);
		// Without a complete id nothing is closed, not even an iterative or local raw query
		// registered under the same name.
		if (curQueryID == null) {
			JRLog.trace(6, "SDataManager:closeCompQuery, getCompQueryID=null; dcInstName="
					+ dcInstName);
			return;
		}

		int id = curQueryID.intValue();
		// The id is removed only after closeQuery returns, so if that call throws, the entry stays
		// registered.
		dataService.closeQuery(id);
		JRLog.trace(6, "SDataManager:closeCompQuery, id=" + id);
		htNameToCompQueryIds.remove(dcInstName);

		// The iterative and local raw queries of the same container are closed together with its
		// complete query.
		Integer queryId = htNameToIterativeQueryIds.get(dcInstName);
		if (queryId != null) {
			id = queryId.intValue();
			dataService.closeQuery(id);
			JRLog.trace(6, "SDataManager:closeIterativeQuery, id=" + id);
			htNameToIterativeQueryIds.remove(dcInstName);
		}

		Integer localRawQueryId = htNameToLocalRawQueryIds.get(dcInstName);
		if (localRawQueryId != null) {
			id = localRawQueryId.intValue();
			dataService.closeQuery(id);
			JRLog.trace(6, "SDataManager:closeRawQuery for local, id=" + id);
			htNameToLocalRawQueryIds.remove(dcInstName);
		}
	}

	/**
	 * 关闭特定聚组查询.
	 *
	 * @param dcInstName 数据容器名称.
	 * @param dataService 数据服务.
	 */
	public void closeGroupQuery(String dcInstName, JDataService dataService) {
		Integer queryId = getGroupQueryId(dcInstName);
		if (queryId == null) {
			JRLog.trace(6, "SDataManager:closeGroupQuery, getGroupQueryId=null; dcInstName="
					+ dcInstName);
			return;
		}
		int id = queryId.intValue();
		dataService.closeQuery(id);
		JRLog.trace(6, "SDataManager:closeGroupQuery, id=" + id);
		htNameToGroupQueryIds.remove(dcInstName);
	}

	/**
	 * 关闭全部查询.
	 *
	 * @param dataService 数据服务.
	 */
	public void closeAllQuerys(JDataService dataService) {
		// Group queries go first, and closeGroupQuery closes and removes each one.
		Enumeration enumerationTemp = htNameToGroupQueryIds.keys();
		while (enumerationTemp.hasMoreElements()) {
			String dcInstNameTemp = (String) enumerationTemp.nextElement();
			closeGroupQuery(dcInstNameTemp, dataService);
		}
		htNameToGroupQueryIds.clear();

		// Closing complete queries also closes the iterative and local raw queries of the same
		// names, so the loops below see only ids that had no complete query.
		enumerationTemp = htNameToCompQueryIds.keys();
		while (enumerationTemp.hasMoreElements()) {
			String dcInstNameTemp = (String) enumerationTemp.nextElement();
			closeCompQuery(dcInstNameTemp, dataService);
		}
		htNameToCompQueryIds.clear();
		// Iterative and local raw ids whose name had no complete query are closed here.
		Enumeration<Integer> idsTemp = htNameToIterativeQueryIds.elements();
		while (idsTemp.hasMoreElements()) {
			dataService.closeQuery(idsTemp.nextElement().intValue());
		}
		htNameToIterativeQueryIds.clear();
		idsTemp = htNameToLocalRawQueryIds.elements();
		while (idsTemp.hasMoreElements()) {
			dataService.closeQuery(idsTemp.nextElement().intValue());
		}
		htNameToLocalRawQueryIds.clear();
	}
}

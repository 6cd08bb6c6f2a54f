/*
 * Holds the names of the cluster maps as string constants, each equal to its own identifier.
 * MapFactory keeps one map per name, so every caller that asks with the same constant shares one
 * map, and a changed value would lead to a new, empty map.
 */
package jet.server.cluster.blocks;

/**
 * Names of the cluster maps.
 */
public final class MapAttr {

	/**
	 * No instances: the class only holds constants.
	 */
	private MapAttr() {
	}

	public static final String ALL_REALMS_INFO = "ALL_REALMS_INFO";
	public static final String AUTO_CACHE_RESULT_USABLED_MAP = "AUTO_CACHE_RESULT_USABLED_MAP";
	public static final String CRD_CONFIG_MAP = "CRD_CONFIG_MAP";
	public static final String CRD_PARAM_MAP = "CRD_PARAM_MAP";
	public static final String CRD_RESULT_USABLED_MAP = "CRD_RESULT_USABLED_MAP";
	public static final String DHTML_PREFERENCE_MANAGER = "DHTML_PREFERENCE_MANAGER";
	public static final String EXT_CRD_INFO_MAP = "EXT_CRD_INFO_MAP";
	public static final String JROndemandReportRecord = "JROndemandReportRecord";
	public static final String JRTempResultOwnerManager = "JRTempResultOwnerManager";
	public static final String PROFILE_MANAGER = "PROFILE_MANAGER";
	public static final String RESOURCE_ALIAS = "RESOURCE_ALIAS";
	public static final String RESOURCE_NODE_RECORD_MAP = "RESOURCE_NODE_RECORD_MAP";
	public static final String RESOURCE_VERSION_NODE_RECORD_MAP = "RESOURCE_VERSION_NODE_RECORD_MAP";
	public static final String RESOURCE_VERSION_RECORD_MAP = "RESOURCE_VERSION_RECORD_MAP";
	public static final String USER_PREFERENCE_MANAGER = "USER_PREFERENCE_MANAGER";
	public static final String aliasMappingMap = "aliasMappingMap";
}

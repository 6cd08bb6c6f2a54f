package jet.datastream.chartConditionFC.cache;

import java.util.Hashtable;

/**
 * The cached conditional formatting of one chart: a CacheShowValue_ConditionInfo for each
 * condition control, by its instance name.
 */
public class CacheChartInfo {

	private Hashtable<String, CacheShowValue_ConditionInfo> conditionInfos = new Hashtable<String, CacheShowValue_ConditionInfo>();

	/** The info cached under this key, or null. */
	public CacheShowValue_ConditionInfo getConditionInfo(String key) {
		return conditionInfos.get(key);
	}

	public void addShowValue_ConditionInfo(String key, CacheShowValue_ConditionInfo info) {
		conditionInfos.put(key, info);
	}

}

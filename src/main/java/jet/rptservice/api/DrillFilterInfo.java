/*
 * Collects drill filters in the order they are added, together with business entity info keyed by
 * resource name. toString pairs each filter with the entity info stored under that filter's
 * resource name. Both collections are created lazily on the first add, so an unused object holds
 * no lists at all.
 */
package jet.rptservice.api;

import java.util.ArrayList;
import java.util.HashMap;

import jet.reportLogic.objectInfo.BusinessEntityInfo;

public class DrillFilterInfo {
	private ArrayList<IDrillFilter> alFilter;
	private HashMap<String, BusinessEntityInfo> hmEntityInfo;

	public void addDrillFilter(IDrillFilter filter) {
		if (alFilter == null) {
			alFilter = new ArrayList<IDrillFilter>();
		}
		alFilter.add(filter);
	}

	public void setBusinessEntityInfo(String resourceName, BusinessEntityInfo entityInfo) {
		if (hmEntityInfo == null) {
			hmEntityInfo = new HashMap<String, BusinessEntityInfo>();
		}
		hmEntityInfo.put(resourceName, entityInfo);
	}

	/**
	 * Returns null rather than an empty array when no filter was added, so callers must check for
	 * null.
	 */
	public IDrillFilter[] getDrillFilters() {
		return alFilter == null || alFilter.isEmpty() ? null : alFilter
		        .toArray(new IDrillFilter[0]);
	}

	/**
	 * A later call to setBusinessEntityInfo with the same resource name replaces the earlier
	 * entry.
	 */
	public BusinessEntityInfo getBusinessEntityInfo(String resourceName) {
		return hmEntityInfo == null || hmEntityInfo.isEmpty() ? null : hmEntityInfo
		        .get(resourceName);
	}

	/**
	 * Returns null when no filter was ever added. One filter REGION=East with display name Region
	 * gives "filter: [[col: REGION value: East]]", a newline, then "entityInfo: [[resourceName:
	 * REGION displayName: Region]]". A filter with no entity info prints NULL as its display name.
	 */
	public String toString() {
		if (alFilter == null) {
			return null;
		}
		StringBuffer sbFilter = new StringBuffer();
		StringBuffer sbEntityInfo = new StringBuffer();
		sbFilter.append("filter: [");
		sbEntityInfo.append("entityInfo: [");
		for (int i = 0; i < alFilter.size(); i++) {
			IDrillFilter filter = alFilter.get(i);
			sbFilter.append("[col: ").append(filter.getResourceName()).append(" value: ")
			        .append(filter.getValue()).append(']');
			BusinessEntityInfo entityInfo = hmEntityInfo == null ? null : hmEntityInfo.get(filter
			        .getResourceName());
			sbEntityInfo.append("[resourceName: ").append(filter.getResourceName())
			        .append(" displayName: ")
			        .append(entityInfo == null ? "NULL" : entityInfo.getDisplayName()).append(']');
			// Commas go between entries only, never after the last one.
			if (i<alFilter.size()-1){
				sbFilter.append(',');
				sbEntityInfo.append(',');				
			}
		}
		sbFilter.append(']');
		sbEntityInfo.append(']');
		return new StringBuffer(sbFilter.toString()).append('\n').append(sbEntityInfo.toString())
		        .toString();
	}
}

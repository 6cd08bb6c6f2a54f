package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;

/**
 * A marker of a Google map as information: the field it groups by and how, its group filters, its behaviors (event to action) and its sub marker.
 */
public class GMarkerInfo extends AbstractObjectInfo {

	private String bLGroupBy;
	private String groupBy;
	private int sortType;
	private int groupType;
	private SpecialFunction specialFunction;
	private AdvanceOption advOption;
	private Vector<SortInfo> sortInfos;
	private SpecifieldOption specOption;
	private List<EventToActionInfo> behaviorList;
	private GMarkerInfo subGMarkerInfo;
	/** whether the marker matches the data set of its map */
	private boolean dataMatch = true;

	/** The plain values of the properties, by name (a bound property keeps its plain value here). */
	private Hashtable<String, String> propNormals = new Hashtable<String, String>();

	public Hashtable<String, String> getPropNormals() {
		return propNormals;
	}

	/** Sets the plain value of a property. */
	public void setPropertyNormalValue(String name, String value) {
		if (value == null)
			return;
		propNormals.put(name, value);
		properties.put(name, value);
	}

	/** Binds a property: its value names what it is bound to, the tag tells the kind (tens digit). */
	public void setPropertyChangeByValue(String name, String value, Integer tag) {
		if (value != null)
			properties.put(name, value);
		if (tag != null)
			propMarks.put(name, tag);
	}

	private Vector<FilterInfo> groupFilterInfos = new Vector<FilterInfo>();

	/**
	 * @param blGroupBy the business view column the markers are grouped by
	 * @param groupBy the mapping name they are grouped by
	 */
	public GMarkerInfo(String blGroupBy, String groupBy) {
		this.bLGroupBy = blGroupBy;
		this.groupBy = groupBy;
	}

	public String getBLGroupBy() {
		return bLGroupBy;
	}

	public Vector<FilterInfo> getGroupFilterInfos() {
		return groupFilterInfos;
	}

	public void addGroupFilterInfo(FilterInfo info) {
		groupFilterInfos.add(info);
	}

	public String getGroupBy() {
		return groupBy;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public SpecialFunction getSpecialFunction() {
		return specialFunction;
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
		this.specialFunction = specialFunction;
	}

	public AdvanceOption getAdvOption() {
		return advOption;
	}

	public void setAdvOption(AdvanceOption advOption) {
		this.advOption = advOption;
	}

	public Vector<SortInfo> getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(Vector<SortInfo> sortInfos) {
		this.sortInfos = sortInfos;
	}

	public SpecifieldOption getSpecOption() {
		return specOption;
	}

	public void setSpecOption(SpecifieldOption specOption) {
		this.specOption = specOption;
	}

	public List<EventToActionInfo> getBehaviorList() {
		return behaviorList;
	}

	public void setBehaviorList(List<EventToActionInfo> behaviorList) {
		this.behaviorList = behaviorList;
	}

	public GMarkerInfo getSubGMarkerInfo() {
		return subGMarkerInfo;
	}

	public void setSubGMarkerInfo(GMarkerInfo subGMarkerInfo) {
		this.subGMarkerInfo = subGMarkerInfo;
	}

	public boolean isDataMatch() {
		return dataMatch;
	}

}

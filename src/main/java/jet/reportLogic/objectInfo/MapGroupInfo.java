package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;

/**
 * The grouping of a map: the field it groups by and how: by an order (type 0), by sorts (type 1) or by specified groups (type 2).
 */
public class MapGroupInfo extends GroupInfo {

	private String groupBy;
	private int groupType;
	/** the order of the groups (type 0), -1 when the groups are specified */
	private int groupOrder;
	private Vector sortInfos;
	private SpecifieldOption specOption;
	private AdvanceOption advOption;
	private Vector groupFilterInfos;
	private Vector summaryInfos;
	private SpecialFunction specialFunction;

	/** Groups in the given order (type 0). */
	public MapGroupInfo(String groupBy, int groupOrder, AdvanceOption advOption) {
		this.groupBy = groupBy;
		this.groupType = 0;
		this.groupOrder = groupOrder;
		this.advOption = advOption;
	}

	/** Groups sorted by the given sorts (type 1, SortInfo). */
	public MapGroupInfo(String groupBy, Vector sortInfos) {
		this.groupBy = groupBy;
		this.groupType = 1;
		this.sortInfos = sortInfos;
	}

	/** Specified groups (type 2). */
	public MapGroupInfo(String groupBy, SpecifieldOption specOption) {
		this.groupBy = groupBy;
		this.groupType = 2;
		this.groupOrder = -1;
		this.specOption = specOption;
	}

	/** Sets the order of the groups; -1 when the groups are specified. */
	public void setSortType(int sortType) {
		this.groupOrder = sortType;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public int getGroupType() {
		return groupType;
	}

	public int getGroupOrder() {
		return groupOrder;
	}

	public Vector getSortInfos() {
		return sortInfos;
	}

	public SpecifieldOption getSpecOption() {
		return specOption;
	}

	public AdvanceOption getAdvOption() {
		return advOption;
	}

	public void setAdvOption(AdvanceOption advOption) {
		this.advOption = advOption;
	}

	public Vector getGroupFilterInfos() {
		return groupFilterInfos;
	}

	public void setGroupFilterInfos(Vector groupFilterInfos) {
		this.groupFilterInfos = groupFilterInfos;
	}

	public Vector getSummaryInfos() {
		return summaryInfos;
	}

	public void setSummaryInfos(Vector summaryInfos) {
		this.summaryInfos = summaryInfos;
	}

	public SpecialFunction getSpecialFunction() {
		return specialFunction;
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
		this.specialFunction = specialFunction;
	}

}

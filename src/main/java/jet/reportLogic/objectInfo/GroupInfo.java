package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;

/**
 * A group of a data container: the field it groups by, its order and options, its headers, footers and children (details and sub groups) and how its group name is shown.
 */
public class GroupInfo extends AbstractObjectInfo {

	private String bLName;
	/** the order of the groups, -1 for a specified grouping */
	private int sortType;
	private int groupType;
	private SpecialFunction specialFunction;
	private AdvanceOption advOption;
	private SpecifieldOption specOption;
	/** the field that shows the group name */
	private DisplayFieldInfo groupFieldInfo;
	/** the header or detail the group name stands in */
	private Object groupNameContainer;
	private int groupNameLocation;
	private int groupNameRowLocation;
	private Object firstVisibleRow;
	private boolean createGroupColumn;
	private boolean combineGroupHeader;
	private boolean indentGroupName;
	private int indentSize;
	private boolean parallel;
	private Vector groupFilterInfos = new Vector();
	/** whether the group matches the data set of its container */
	private boolean dataMatch = true;

	private boolean createWithGroupName = false;

	private Vector headerInfos = new Vector();

	private Vector footerInfos = new Vector();

	private Vector children = new Vector();

	private Vector sortInfos = new Vector();

	public GroupInfo() {
	}

	/**
	 * @param blName the business view column the group is by
	 * @param groupFieldName the mapping name the group is by
	 * @param sortType the order of the groups
	 */
	public GroupInfo(String blName, String groupFieldName, int sortType) {
		this.bLName = blName;
		this.sortType = sortType;
		this.groupFieldInfo = new DisplayFieldInfo(blName, groupFieldName, groupFieldName, null);
		this.groupFieldInfo.setParent(this);
	}

	public GroupInfo(String blName, String groupFieldName, int sortType, SpecialFunction specialFunction) {
		this(blName, groupFieldName, sortType);
		this.specialFunction = specialFunction;
	}

	/**
	 * @param createWithGroupName whether a group name field is created with the group
	 */
	public GroupInfo(String blName, String groupFieldName, int sortType, SpecialFunction specialFunction,
			boolean createWithGroupName) {
		this(blName, groupFieldName, sortType, specialFunction);
		this.createWithGroupName = createWithGroupName;
	}

	public String getBLName() {
		return bLName;
	}

	public int getSortType() {
		return sortType;
	}

	/** Whether a group name field is created with the group. */
	public boolean doseCreateWithGroupName() {
		return createWithGroupName;
	}

	/** The mapping name the group is by. */
	public String getGroupFieldName() {
		return groupFieldInfo == null ? null : groupFieldInfo.getFieldName();
	}

	public void setGroupFieldName(String groupFieldName) {
		if (groupFieldInfo == null) {
			groupFieldInfo = new DisplayFieldInfo(bLName, groupFieldName, groupFieldName, null);
			groupFieldInfo.setParent(this);
		} else
			groupFieldInfo.setFieldName(groupFieldName);
	}

	public void setGroupFieldInfo(DisplayFieldInfo groupFieldInfo) {
		this.groupFieldInfo = groupFieldInfo;
		if (groupFieldInfo != null)
			groupFieldInfo.setParent(this);
	}

	public void setGroupNameContainer(HeaderInfo header) {
		this.groupNameContainer = header;
	}

	public void setGroupNameContainer(DetailInfo detail) {
		this.groupNameContainer = detail;
	}

	/** Two groups are the same group when they group by the same column. */
	public boolean isGroupIdentEquals(GroupInfo other) {
		if (other instanceof MapGroupInfo)
			return isGroupIdentEquals((MapGroupInfo) other);
		return other != null && same(bLName, other.bLName) && same(getGroupFieldName(), other.getGroupFieldName());
	}

	/** A group and a map group are the same group when they group by the same field. */
	public boolean isGroupIdentEquals(MapGroupInfo other) {
		return other != null && same(getGroupFieldName(), other.getGroupBy());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public Vector getHeaderInfos() {
		return headerInfos;
	}

	public void setHeaderInfos(Vector headerInfos) {
		this.headerInfos = headerInfos == null ? new Vector() : headerInfos;
		for (int i = 0; i < this.headerInfos.size(); i++)
			adopt(this.headerInfos.get(i));
	}

	public HeaderInfo getHeaderInfo(int index) {
		return (HeaderInfo) headerInfos.get(index);
	}

	public void addHeaderInfo(HeaderInfo header) {
		headerInfos.add(header);
		adopt(header);
	}

	public Vector getFooterInfos() {
		return footerInfos;
	}

	public void setFooterInfos(Vector footerInfos) {
		this.footerInfos = footerInfos == null ? new Vector() : footerInfos;
		for (int i = 0; i < this.footerInfos.size(); i++)
			adopt(this.footerInfos.get(i));
	}

	public FooterInfo getFooterInfo(int index) {
		return (FooterInfo) footerInfos.get(index);
	}

	public void addFooterInfo(FooterInfo footer) {
		footerInfos.add(footer);
		adopt(footer);
	}

	/** The details and sub groups of the group, in order. */
	public Vector getChildren() {
		return children;
	}

	public void setChildren(Vector children) {
		this.children = children == null ? new Vector() : children;
		for (int i = 0; i < this.children.size(); i++)
			adopt(this.children.get(i));
	}

	public void addChild(Object child) {
		children.add(child);
		adopt(child);
	}

	public void addChild(GroupInfo child) {
		addChild((Object) child);
	}

	public void addChild(DetailInfo child) {
		addChild((Object) child);
	}

	/** A header given as a child is a header of the group (the table logic adds the header its group name stands in so). */
	public void addChild(HeaderInfo child) {
		addHeaderInfo(child);
	}

	public void removeChild(GroupInfo child) {
		if (children.remove(child) && child.getParent() == this)
			child.setParent(null);
	}

	/** The sorts of the group, in order (SortInfo). */
	public Vector getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(Vector sortInfos) {
		this.sortInfos = sortInfos == null ? new Vector() : sortInfos;
	}

	public SortInfo getSortInfo(int index) {
		return (SortInfo) sortInfos.get(index);
	}

	public void addSortInfo(SortInfo sortInfo) {
		sortInfos.add(sortInfo);
	}

	/** Makes this group the parent of the information; headers and footers become group ones. */
	private void adopt(Object o) {
		if (o instanceof HeaderInfo)
			((HeaderInfo) o).setHeaderType(2);
		if (o instanceof FooterInfo)
			((FooterInfo) o).setFooterType(2);
		if (o instanceof AbstractObjectInfo)
			((AbstractObjectInfo) o).setParent(this);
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

	public SpecifieldOption getSpecOption() {
		return specOption;
	}

	public void setSpecOption(SpecifieldOption specOption) {
		this.specOption = specOption;
	}

	public DisplayFieldInfo getGroupFieldInfo() {
		return groupFieldInfo;
	}

	public Object getGroupNameContainer() {
		return groupNameContainer;
	}

	public int getGroupNameLocation() {
		return groupNameLocation;
	}

	public void setGroupNameLocation(int groupNameLocation) {
		this.groupNameLocation = groupNameLocation;
	}

	public int getGroupNameRowLocation() {
		return groupNameRowLocation;
	}

	public void setGroupNameRowLocation(int groupNameRowLocation) {
		this.groupNameRowLocation = groupNameRowLocation;
	}

	public Object getFirstVisibleRow() {
		return firstVisibleRow;
	}

	/** The first visible row (a JetRptTableRowObject) of the group in the table. */
	public void setFirstVisibleRow(Object firstVisibleRow) {
		this.firstVisibleRow = firstVisibleRow;
	}

	public boolean isCreateGroupColumn() {
		return createGroupColumn;
	}

	public void setCreateGroupColumn(boolean createGroupColumn) {
		this.createGroupColumn = createGroupColumn;
	}

	public boolean isCombineGroupHeader() {
		return combineGroupHeader;
	}

	public void setCombineGroupHeader(boolean combineGroupHeader) {
		this.combineGroupHeader = combineGroupHeader;
	}

	public boolean isIndentGroupName() {
		return indentGroupName;
	}

	public void setIndentGroupName(boolean indentGroupName) {
		this.indentGroupName = indentGroupName;
	}

	public int getIndentSize() {
		return indentSize;
	}

	public void setIndentSize(int indentSize) {
		this.indentSize = indentSize;
	}

	public boolean isParallel() {
		return parallel;
	}

	public void setParallel(boolean parallel) {
		this.parallel = parallel;
	}

	public Vector getGroupFilterInfos() {
		return groupFilterInfos;
	}

	public void setGroupFilterInfos(Vector groupFilterInfos) {
		this.groupFilterInfos = groupFilterInfos;
	}

	public boolean isDataMatch() {
		return dataMatch;
	}

}

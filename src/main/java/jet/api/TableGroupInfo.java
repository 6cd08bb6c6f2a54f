/*
 * Describes one grouping band in a table template tree: the group field, its sort type and
 * options, its sort and group-filter lists, its header and footer bands, and child nodes that are
 * further groups or detail bands. The full constructor builds a DisplayFieldInfo for the group
 * field and creates empty Vectors for headers, footers, children, sorts and filters, so the list
 * methods work straight away. The setters replace those Vectors as given, and a null passed to
 * them stays null. The sort type passed to the constructor decides which of the two option objects
 * exists afterwards. Calling setSortType later does not rebuild that option.
 */
package jet.api;

import guitools.toolkit.Unit;

import java.util.Vector;

/**
 * 作为TableTemplateInfo中一个单元对象。用于描述一个分类带的相关信息。<br>
 * 
 * 分类带的相关信息包括：水平还是垂直（isParallel为true,表示生成垂直带，反之，为水平带）；<br>
 * 
 * 分类带上显示的字段信息（displayInfos），可以参见DisplayFieldInfo的构造函数或说明<br>
 * 
 * 分类带的宽度(width)<br>
 * 
 * 
 * @see DisplayFieldInfo
 * 
 */
public class TableGroupInfo {
	/**
	 * 升序
	 */
	public final static int ASCENDING = 0;

	/**
	 * 降序
	 */
	public final static int DESCENDING = 1;

	/**
	 * 指定顺序
	 */
	public final static int SPECIFIEDORDER = 2;

	/**
	 * Means no sorting; the constructor gives this type a TableAdvanceOption, the same as
	 * ascending and descending.
	 */
	public final static int NOTSORTED = 3;

	/**
	 * Has the same value, 1, as DESCENDING, so any code comparing sortType against these constants
	 * sees the two as equal; the constructor gives it a TableAdvanceOption.
	 */
	public final static int ADVANCEDSORT = 1;

	private boolean isParallel;

	private Vector headerInfos;

	private Vector footerInfos;

	/**
	 * Meant to hold TableGroupInfo and TableDetailInfo objects, but addChild takes any Object and
	 * does no type check.
	 */
	private Vector children;

	/**
	 * The group field name and BL name are read from and written to this object, so
	 * getGroupFieldName and setGroupFieldName are views onto it rather than separate state.
	 */
	private DisplayFieldInfo groupFieldInfo;

	/**
	 * 表明分类排序排序类型，该值在ADVANCEDSORT ,SPECIFIEDORDER之间选择，如果需要自定义则设置为Other
	 */
	private int sortType;

	/**
	 * 一般排序
	 */
	private Vector sortInfos;

	/**
	 * Holds FilterInfo elements; getGroupFilterInfo casts each one it returns.
	 */
	private Vector groupFilterInfos;

	/**
	 * 过滤情况，是否设置了先分类后过滤
	 */
	private int specialFunctionType;

	/**
	 * Set by the constructor only when sortType is 0, 1 or 3; in every other case it stays null
	 * until setAdvOption is called.
	 */
	private TableAdvanceOption advOption;

	/**
	 * Set by the constructor only when sortType is not 0, 1 or 3, for example SPECIFIEDORDER;
	 * otherwise it stays null until setSpecOption is called.
	 */
	private TableSpecifieldOption specOption;

	private boolean isIndentGroup;

	private double indentInterval;

	/**
	 * Passes a null BL name and -1 as the special function type.
	 */
	public TableGroupInfo(String groupFieldName, int sortType) {
		this(null, groupFieldName, sortType, -1);
	}

	public TableGroupInfo(String blName, String groupFieldName, int sortType,
			int specialFunctionType) {
		// The group field's display item is built from the BL name and field name plus fixed
		// further arguments; this class exposes only its field name and BL name through accessors.
		groupFieldInfo = new DisplayFieldInfo(blName, groupFieldName, null,
				null, Unit.convertUnitToInch(6000), Unit
						.convertUnitToInch(1200), 0.0, 0.0);
		this.sortType = sortType;
		this.specialFunctionType = specialFunctionType;
		headerInfos = new Vector();
		footerInfos = new Vector();
		children = new Vector();
		sortInfos = new Vector();

		groupFilterInfos = new Vector();

		// Example: sortType 2 (SPECIFIEDORDER) fails all three tests and takes the else branch,
		// which creates a TableSpecifieldOption named "Others" and leaves advOption null; sortType
		// 1 takes the first branch and leaves specOption null.
		if (sortType == ASCENDING || sortType == DESCENDING
				|| sortType == NOTSORTED) {
			setAdvOption(new TableAdvanceOption());
		} else {
			setSpecOption(new TableSpecifieldOption("Others"));
		}
	}

	/**
	 * @return jet.api.TableAdvanceOption
	 */
	public TableAdvanceOption getAdvOption() {
		return advOption;
	}

	/**
	 * @param advOption
	 *            jet.api.TableAdvanceOption
	 */
	public void setAdvOption(TableAdvanceOption advOption) {
		this.advOption = advOption;
	}

	/**
	 * 返回分类字段显示项信息
	 */
	public DisplayFieldInfo getGroupFieldInfo() {
		return groupFieldInfo;
	}

	/**
	 * 创建分类时分类字段的名称
	 */
	public String getGroupFieldName() {
		// groupFieldInfo is assigned in the constructor and has no setter, so it is never null
		// when this call or the other name accessors use it.
		return groupFieldInfo.getFieldName();
	}

	/**
	 * 设置分类字段名称，如必要 通过getBLName和本方法可以唯一的确定一个业务列的名称
	 * 
	 * @param groupFieldName
	 */
	public void setGroupFieldName(String groupFieldName) {
		groupFieldInfo.setFieldName(groupFieldName);
	}

	/**
	 * 返回分类字段业务列名称，如必要 通过本方法和getGroupFieldName可以唯一的确定一个业务列的名称
	 */
	public String getBLName() {
		return groupFieldInfo.getBLName();
	}

	/**
	 * 设置分类字段所属的业务列名称
	 * 
	 * @param blName
	 */
	public void setBLName(String blName) {
		groupFieldInfo.setBLName(blName);
	}

	/**
	 * 返回组过滤项集合
	 * 
	 * @see FilterInfo
	 */
	public Vector getGroupFilterInfos() {
		return groupFilterInfos;
	}

	/**
	 * 设置组过滤集合
	 * 
	 * @param groupFilterInfos
	 */
	public void setGroupFilterInfos(Vector groupFilterInfos) {
		this.groupFilterInfos = groupFilterInfos;
	}

	/**
	 * 在指定位置插入过滤项
	 * 
	 * @param index
	 * @param element
	 */
	public void addGroupFilterInfo(int index, FilterInfo element) {
		groupFilterInfos.add(index, element);
	}

	/**
	 * 添加过滤项到集合中
	 * 
	 * @param filterInfo
	 * @return 是否添加成功
	 */
	public boolean addGroupFilterInfo(FilterInfo filterInfo) {
		return groupFilterInfos.add(filterInfo);
	}

	/**
	 * 清除所有组过滤
	 */
	public void clearGroupFilterInfos() {
		groupFilterInfos.clear();
	}

	/**
	 * 返回指定位置的组过滤项
	 * 
	 * @param index
	 * @return 过滤项
	 */
	public FilterInfo getGroupFilterInfo(int index) {
		return (FilterInfo) groupFilterInfos.get(index);
	}

	/**
	 * 移除指定位置的过滤项
	 * 
	 * @param index
	 * @return 被移除的过滤项
	 */
	public FilterInfo removeGroupFilterInfo(int index) {
		return (FilterInfo) groupFilterInfos.remove(index);
	}

	/**
	 * 在集合中移除指定过滤项
	 * 
	 * @param filterInfo
	 * @return 是否移除成功
	 */
	public boolean removeGroupFilterInfo(FilterInfo filterInfo) {
		return groupFilterInfos.remove(filterInfo);
	}

	/**
	 * 返回排序方案集合
	 */
	public Vector getSortInfos() {
		return sortInfos;
	}

	/**
	 * 设置排序方案集
	 * 
	 * @param sortInfos
	 */
	public void setSortInfos(Vector sortInfos) {
		this.sortInfos = sortInfos;
	}

	/**
	 * 在指定位置插入排序方案
	 * 
	 * @param index
	 * @param element
	 */
	public void addSortInfo(int index, SortInfo element) {
		sortInfos.add(index, element);
	}

	/**
	 * 添加排序方案到集合中
	 * 
	 * @param sortInfo
	 * @return 是否添加成功
	 */
	public boolean addSortInfo(SortInfo sortInfo) {
		return sortInfos.add(sortInfo);
	}

	/**
	 * 清除所有排序方案
	 */
	public void clearSortInfos() {
		sortInfos.clear();
	}

	/**
	 * 获取指定位置的一般排序方案
	 * 
	 * @param index
	 * @return 指定位置的一般排序方案
	 */
	public SortInfo getSortInfo(int index) {
		return (SortInfo) sortInfos.get(index);
	}

	/**
	 * 移除指定位置的一般排序方案
	 * 
	 * @param index
	 * @return 该一般排序方案
	 */
	public SortInfo removeSortInfo(int index) {
		return (SortInfo) sortInfos.remove(index);
	}

	/**
	 * 移除参数指定的一般排序方案
	 * 
	 * @param o
	 * @return 是否移除成功
	 */
	public boolean removeSortInfo(SortInfo o) {
		return sortInfos.remove(o);
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * 设置分类排序方式。
	 * 
	 * @param sortType
	 */
	public void setSortType(int sortType) {
		// Only records the new type; advOption and specOption keep whatever the constructor or
		// their own setters put there, so switching between sorted and specified order also means
		// setting the matching option.
		this.sortType = sortType;
	}

	public int getSpecialFunctionType() {
		return specialFunctionType;
	}

	public void setSpecialFunctionType(int specialFunctionType) {
		this.specialFunctionType = specialFunctionType;
	}

	/**
	 * @return jet.api.TableSpecifieldOption
	 */
	public TableSpecifieldOption getSpecOption() {
		return specOption;
	}

	/**
	 * @param specOption
	 *            jet.api.TableSpecifieldOption
	 */
	public void setSpecOption(TableSpecifieldOption specOption) {
		this.specOption = specOption;
	}

	/**
	 * 返回组下的所有子组信息或者叶子节点（TableDetailInfo）的集合
	 */
	public Vector getChildren() {
		return children;
	}

	public void setChildren(Vector children) {
		this.children = children;
	}

	/**
	 * Inserts at index and shifts later children to the right; Vector throws
	 * ArrayIndexOutOfBoundsException when index is negative or larger than the current size.
	 */
	public void addChild(int index, Object element) {
		children.add(index, element);
	}

	public boolean addChild(Object child) {
		return children.add(child);
	}

	public void clearChildren() {
		children.clear();
	}

	/**
	 * Returns a plain Object, so the caller has to test for TableGroupInfo or TableDetailInfo
	 * before casting.
	 */
	public Object getChild(int index) {
		return children.get(index);
	}

	public Object removeChild(int index) {
		return children.remove(index);
	}

	/**
	 * Removes the first element that equals o and reports whether such an element was found.
	 */
	public boolean removeChild(Object o) {
		return children.remove(o);
	}

	public boolean isParallel() {
		return isParallel;
	}

	/**
	 * 设置是水平方向还是垂直方向
	 * 
	 * @param isParallel
	 */
	public void setParallel(boolean isParallel) {
		this.isParallel = isParallel;
	}

	/**
	 * 返回分类带下的所有footer信息的集合
	 */
	public Vector getFooterInfos() {
		return footerInfos;
	}

	/**
	 * 设置footer信息集
	 * 
	 * @param footerInfos
	 */
	public void setFooterInfos(Vector footerInfos) {
		this.footerInfos = footerInfos;
	}

	/**
	 * 在指定位置插入footer信息
	 * 
	 * @param index
	 * @param element
	 */
	public void addFooterInfo(int index, TableHeaderFooterInfo element) {
		footerInfos.add(index, element);
	}

	/**
	 * 添加footer信息到集合中
	 * 
	 * @param footerInfo
	 * @return 是否添加成功
	 */
	public boolean addFooterInfo(TableHeaderFooterInfo footerInfo) {
		return footerInfos.add(footerInfo);
	}

	/**
	 * 清除所有footer
	 */
	public void clearFooterInfos() {
		footerInfos.clear();
	}

	/**
	 * 获取指定位置的一般footer方案
	 * 
	 * @param index
	 * @return 指定位置的一般footer方案
	 */
	public TableHeaderFooterInfo getFooterInfo(int index) {
		return (TableHeaderFooterInfo) footerInfos.get(index);
	}

	/**
	 * 移除指定位置的一般footer方案
	 * 
	 * @param index
	 * @return 该一般footer方案
	 */
	public TableHeaderFooterInfo removeFooterInfo(int index) {
		return (TableHeaderFooterInfo) footerInfos.remove(index);
	}

	/**
	 * 移除参数指定的一般footer方案
	 * 
	 * @param o
	 * @return 是否移除成功
	 */
	public boolean removeFooterInfo(TableHeaderFooterInfo o) {
		return footerInfos.remove(o);
	}

	/**
	 * 返回分类带下的所有header信息的集合
	 */
	public Vector getHeaderInfos() {
		return headerInfos;
	}

	/**
	 * 设置header信息集
	 * 
	 * @param headerInfos
	 */
	public void setHeaderInfos(Vector headerInfos) {
		this.headerInfos = headerInfos;
	}

	/**
	 * 在指定位置插入header信息
	 * 
	 * @param index
	 * @param element
	 */
	public void addHeaderInfo(int index, TableHeaderFooterInfo element) {
		headerInfos.add(index, element);
	}

	/**
	 * 添加header信息到集合中
	 * 
	 * @param headerInfo
	 * @return 是否添加成功
	 */
	public boolean addHeaderInfo(TableHeaderFooterInfo headerInfo) {
		return headerInfos.add(headerInfo);
	}

	/**
	 * 清除所有header
	 */
	public void clearHeaderInfos() {
		headerInfos.clear();
	}

	/**
	 * 获取指定位置的一般header方案
	 * 
	 * @param index
	 * @return 指定位置的一般header方案
	 */
	public TableHeaderFooterInfo getHeaderInfo(int index) {
		return (TableHeaderFooterInfo) headerInfos.get(index);
	}

	/**
	 * 移除指定位置的一般header方案
	 * 
	 * @param index
	 * @return 该一般header方案
	 */
	public TableHeaderFooterInfo removeHeaderInfo(int index) {
		return (TableHeaderFooterInfo) headerInfos.remove(index);
	}

	/**
	 * 移除参数指定的一般header方案
	 * 
	 * @param headerInfo
	 * @return 是否移除成功
	 */
	public boolean removeHeaderInfo(TableHeaderFooterInfo headerInfo) {
		return headerInfos.remove(headerInfo);
	}

	/**
	 * 是否是缩进式
	 */
	public boolean isIndentGroup() {
		return isIndentGroup;
	}

	/**
	 * 设置分类带是缩进式
	 * 
	 * @param isIndentGroup
	 */
	public void setIndentGroup(boolean isIndentGroup) {
		// Only stores the flag; indentInterval is a separate setting and stays 0 until it is set.
		this.isIndentGroup = isIndentGroup;
	}

	/**
	 * 获取缩进尺寸
	 */
	public double getIndentInterval() {
		return indentInterval;
	}

	/**
	 * 设置缩进尺寸
	 * 
	 * @param indentInterval
	 */
	public void setIndentInterval(double indentInterval) {
		this.indentInterval = indentInterval;
	}

	/**
	 * This flag and combineGroupHeader both start as false and change only through their setters
	 * below.
	 */
	private boolean createGroupColumn = false;

	private boolean combineGroupHeader = false;

	/**
	 * 是否将具有相同值的分类信息不单独显示在一列。
	 */
	public boolean isCombineGroupHeader() {
		return combineGroupHeader;
	}

	/**
	 * 将具有相同值的分类信息不单独显示在一列。
	 * 
	 * @param combineGroupHeader
	 */
	public void setCombineGroupHeader(boolean combineGroupHeader) {
		this.combineGroupHeader = combineGroupHeader;
	}

	/**
	 * 是否将分类单元合并到记录单元
	 */
	public boolean isCreateGroupColumn() {
		return createGroupColumn;
	}

	/**
	 * 将分类单元合并到记录单元
	 * 
	 * @param createGroupColumn
	 */
	public void setCreateGroupColumn(boolean createGroupColumn) {
		this.createGroupColumn = createGroupColumn;
	}
}

/*
 * Forms the root of a table template tree. It names the data set, holds the table-level header and
 * footer bands, and keeps child nodes that are TableGroupInfo or TableDetailInfo objects, together
 * with the size, growth direction and style options. The constructor stores the given objects by
 * reference. Width and height start at 0 and styleInherit starts as true; clearCurStyle,
 * alignSummaryVertically and isInheritDataSet start as false, and tableType starts as
 * GROUP_LEFT_ABOVE. The class only stores these values and never checks them against each other.
 */
package jet.api;

import java.util.Vector;

/**
 * 透视表模板接口，表格模板的设置信息均已Table为根建立树形结构，树的根为TableTemplateInfo对象，树的节点可以为TableGroupInfo对象（作为分类带）或者TableDetailInfo对象（作为明细带），一个树的分支表示为一个分类轨道。<br>
 * 
 * TableTemplateInfo用于描述与一个基础数据查询信息相关，没有设置具体的分类信息的表格信息。<br>
 * 
 * 表格相关信息包括：表格的宽度（width）、高度（height）；<br>
 * 
 * 表格包含的头部信息（header）和尾部信息（footer），这两个属性为TableHeaderFooterInfo对象<br>
 * 
 * 子对象集（children），包括分类带信息和明细带信息<br>
 * 
 * 该表格是横向还是纵向生长（isHorizontal,为true，表示表格横向生长，否则为纵向）<br>
 * 
 * @see TableGroupInfo
 * @see TableDetailInfo
 * @see TableHeaderFooterInfo
 * 
 * 
 */
public class TableTemplateInfo {
	private double height;

	private double width;

	private String dataSetName;

	private TableHeaderFooterInfo headerInfo;

	private TableHeaderFooterInfo footerInfo;

	/**
	 * 存放的对象为TableDetailInfo 或者TableGroupInfo
	 */
	private Vector children;

	private boolean isHorizontal;

	/**
	 * Defaults to true, so the existing style is kept unless setStyleInherit(false) is called.
	 */
	private boolean styleInherit = true;

	/**
	 * Defaults to false, so the current style information is kept unless setClearCurStyle(true) is
	 * called.
	 */
	private boolean clearCurStyle = false;

	private boolean alignSummaryVertically;

	private boolean isInheritDataSet;

	/**
	 * 按某个组分层,组名在下面
	 */
	public static final int GROUP_ABOVE = 0;

	/**
	 * 按照某个组分层,左侧显示数据内容
	 */
	public static final int GROUP_LEFT = 1;

	/**
	 * 按照多个分类分层，相邻的两层中上一层在左侧，下一层在上侧；例如：省分按第四象限显示，地区在省份上侧显示，在该省份左侧显示地区信息，而上面最右侧的用象限显示
	 */
	public static final int GROUP_LEFT_ABOVE = 2;

	/**
	 * 摘要表
	 */
	public static final int SUMMARY_TABLE = 3;

	/**
	 * 用于记录表格的类型
	 */
	private int tableType = GROUP_LEFT_ABOVE;

	/**
	 * Header, footer and children are stored exactly as passed, null included, and their setters
	 * can replace them later.
	 */
	public TableTemplateInfo(String dataSetName,
			TableHeaderFooterInfo headerInfo, TableHeaderFooterInfo footerInfo,
			Vector children, boolean isHorizontal) {
		this.dataSetName = dataSetName;
		this.headerInfo = headerInfo;
		this.footerInfo = footerInfo;
		this.children = children;
		this.isHorizontal = isHorizontal;
	}

	/**
	 * @return 数据集名称
	 */
	public String getDataSet() {
		return dataSetName;
	}

	/**
	 * @param dataSet
	 *            数据集名称
	 */
	public void setDataSet(String dataSet) {
		this.dataSetName = dataSet;
	}

	/**
	 * Elements are not type-checked, so callers must tell TableGroupInfo nodes apart from
	 * TableDetailInfo nodes themselves.
	 */
	public Vector getChildren() {
		return children;
	}

	public void setChildren(Vector children) {
		this.children = children;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * 获取透视表高度
	 * 
	 * @return 透视表高度
	 */

	public double getHeight() {
		return height;
	}

	/**
	 * 设置表格高度
	 * 
	 * @param height
	 */
	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * 获取透视表的footer信息
	 * 
	 * @return 透视表的footer信息
	 */
	public TableHeaderFooterInfo getFooterInfo() {
		return footerInfo;
	}

	/**
	 * 设置透视表的footer信息
	 * 
	 * @param footerInfo
	 */
	public void setFooterInfo(TableHeaderFooterInfo footerInfo) {
		this.footerInfo = footerInfo;
	}

	/**
	 * 获取透视表的header信息
	 * 
	 * @return 透视表的header信息
	 */
	public TableHeaderFooterInfo getHeaderInfo() {
		return headerInfo;
	}

	/**
	 * 设置透视表的header信息
	 * 
	 * @param headerInfo
	 */
	public void setHeaderInfo(TableHeaderFooterInfo headerInfo) {
		this.headerInfo = headerInfo;
	}

	/**
	 * 获取透视表是横向生长还是纵向生长
	 * 
	 * @return true 则为横向生长，否则为纵向生长
	 */
	public boolean isHorizontal() {
		return isHorizontal;
	}

	/**
	 * 设置透视表是横向生长还是纵向生长
	 * 
	 * @param isHorizontal
	 *            true 则为横向生长，否则为纵向生长
	 */
	public void setHorizontal(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	/**
	 * 设置透视表是否使用原来的图表，还是根据主题重新创建
	 * 
	 * @param styleInherit
	 *            true 则使用原始图表，而不是根据主题进行创建
	 */
	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}

	/**
	 * 设置透视表是否使用原来的图表，还是根据主题重新创建
	 * 
	 * @return styleInherit
	 *            true 则使用原始图表，而不是根据主题进行创建
	 */
	public boolean isStyleInherit() {
		return styleInherit;
	}

	/**
	 * 是否删除样式信息
	 */
	public boolean isClearCurStyle() {
		return clearCurStyle;
	}

	/**
	 * 删除样式信息
	 * 
	 * @param clearCurStyle
	 */
	public void setClearCurStyle(boolean clearCurStyle) {
		this.clearCurStyle = clearCurStyle;
	}

	/**
	 * 是否对齐摘要
	 */
	public boolean isAlignSummaryVertically() {
		return alignSummaryVertically;
	}

	/**
	 * 设置是否对齐摘要
	 * 
	 * @param alignSummaryVertically
	 */
	public void setAlignSummaryVertically(boolean alignSummaryVertically) {
		this.alignSummaryVertically = alignSummaryVertically;
	}

	public boolean isInheritDataSet() {
		return isInheritDataSet;
	}

	public void setInheritDataSet(boolean isInheritDataSet) {
		this.isInheritDataSet = isInheritDataSet;
	}

	/**
	 * 设置表格的类型
	 * 
	 * @param tableType
	 *            表格类型，取值为GROUP_ABOVE、GROUP_LEFT、GROUP_LEFT_ABOVE或SUMMARY_TABLE
	 */
	public void setTableType(int tableType) {
		// Any int is accepted; a value outside GROUP_ABOVE to SUMMARY_TABLE (0 to 3) is stored
		// unchanged.
		this.tableType = tableType;
	}

	/**
	 * Package-private, so only classes in jet.api can read the table type back.
	 */
	int getTableType() {
		return tableType;
	}
}

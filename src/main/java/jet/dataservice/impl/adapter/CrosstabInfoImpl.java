/*
 * Holds the layout settings for a crosstab: metadata lists for row and column headers, aggregates
 * and formulas, label texts for titles, totals and aggregate captions, flags that place the totals
 * and repeat aggregates, a boundary value, and a window of rows and columns given as a start
 * position plus a count. Every member is a plain field with a getter and setter, and nothing is
 * validated or derived. Unset lists and the map stay null, booleans start false and boundaryValue
 * starts 0.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.CrosstabInfo;

public class CrosstabInfoImpl implements CrosstabInfo {

	private List aggLabelTexts; // 汇总标题标签中存储的字符串数据
	private List aggMetas; // 汇总数据字段信息
	private int boundaryValue; // 边界值
	private List columnMetas; // 列表头字段的元数据
	private List rowMetas; // 行表头字段的元数据
	private List columnTitleTexts; // 列标题中的文本
	private List columnTotalTexts; // 列的合计标签中存储的字符串
	private List rowTitleTexts; // 行中标题的内容
	private List rowTotalTexts; // 行的合计标签中存储的字符串
	private boolean columnTotalOnLeft; // 列总计是否在左边
	private boolean repeatAgg; // 表头区的汇总是否重复显示
	private boolean rowTotalOnTop; // 行总计在 true 上面或 false 下面
	private List formulaMetas;
	/**
	 * The column window starts at position 0 and, with columnCount at Integer.MAX_VALUE - 1
	 * (2147483646), is not narrowed until the setters are called.
	 */
	private int columnStartPosition = 0;
	private int columnCount = Integer.MAX_VALUE - 1;
	/**
	 * Row window defaults mirror the column window: start 0, count Integer.MAX_VALUE - 1.
	 */
	private int rowStartPosition = 0;
	private int rowCount = Integer.MAX_VALUE - 1;
	private Map<String, String> depth2Pattern = null;

	public List getAggLabelTexts() {
		return aggLabelTexts;
	}

	public void setAggLabelTexts(List aggLabelTexts) {
		this.aggLabelTexts = aggLabelTexts;
	}

	public List getAggMetas() {
		return aggMetas;
	}

	public void setAggMetas(List aggMetas) {
		this.aggMetas = aggMetas;
	}

	public int getBoundaryValue() {
		return boundaryValue;
	}

	public void setBoundaryValue(int boundaryValue) {
		this.boundaryValue = boundaryValue;
	}

	public List getColumnMetas() {
		return columnMetas;
	}

	public void setColumnMetas(List columnMetas) {
		this.columnMetas = columnMetas;
	}

	public List getRowMetas() {
		return rowMetas;
	}

	public void setRowMetas(List rowMetas) {
		this.rowMetas = rowMetas;
	}

	public List getColumnTitleTexts() {
		return columnTitleTexts;
	}

	public void setColumnTitleTexts(List columnTitleTexts) {
		this.columnTitleTexts = columnTitleTexts;
	}

	public List getColumnTotalTexts() {
		return columnTotalTexts;
	}

	public void setColumnTotalTexts(List columnTotalTexts) {
		this.columnTotalTexts = columnTotalTexts;
	}

	public List getRowTitleTexts() {
		return rowTitleTexts;
	}

	public void setRowTitleTexts(List rowTitleTexts) {
		this.rowTitleTexts = rowTitleTexts;
	}

	public List getRowTotalTexts() {
		return rowTotalTexts;
	}

	public void setRowTotalTexts(List rowTotalTexts) {
		this.rowTotalTexts = rowTotalTexts;
	}

	public boolean isRepeatAgg() {
		return repeatAgg;
	}

	public void setRepeatAgg(boolean repeatAgg) {
		this.repeatAgg = repeatAgg;
	}

	public boolean isRowTotalOnTop() {
		return rowTotalOnTop;
	}

	public void setRowTotalOnTop(boolean rowTotalOnTop) {
		this.rowTotalOnTop = rowTotalOnTop;
	}

	public boolean isColumnTotalOnLeft() {
		return columnTotalOnLeft;
	}

	public void setColumnTotalOnLeft(boolean columnTotalOnLeft) {
		this.columnTotalOnLeft = columnTotalOnLeft;
	}

	public List getFormulaMetas() {
		return formulaMetas;
	}

	public void setFormulaMetas(List formulaMetas) {
		this.formulaMetas = formulaMetas;
	}

	public int getColumnStartPosition() {
		return columnStartPosition;
	}

	/**
	 * No check ties the start position to the count; the two are stored independently.
	 */
	public void setColumnStartPosition(int columnStartPosition) {
		this.columnStartPosition = columnStartPosition;
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Stores the count as given with no range check, so 0 or a negative value is kept unchanged.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRowStartPosition() {
		return rowStartPosition;
	}

	public void setRowStartPosition(int rowStartPosition) {
		this.rowStartPosition = rowStartPosition;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * As with setColumnCount, no range check is applied to the row count.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public Map<String, String> getDepth2Pattern() {
		return depth2Pattern;
	}

	/**
	 * Stores the caller's map reference itself, so later changes the caller makes to that map show
	 * through getDepth2Pattern.
	 */
	public void setDepth2Pattern(Map<String, String> depth2Pattern) {
		this.depth2Pattern = depth2Pattern;
	}

}

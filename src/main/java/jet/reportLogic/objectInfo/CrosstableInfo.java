package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.reportset.DataSet;

/**
 * A crosstab as information: its data set and filter, its column, row and summary fields (CTHdFldInfo, CTSumFldInfo), its layout, totals and style.
 */
public class CrosstableInfo extends AbstractObjectInfo {

	private DataSet dataSet;
	private IExpression filter;
	private Vector columnFldInfos;
	private Vector rowFldInfos;
	private int boundary;
	private int position;
	/** the gap between the columns (a unit value) */
	private String hGap;
	/** the gap between the rows (a unit value) */
	private String vGap;
	private boolean horizontal;
	private boolean inheritDataSet;
	private boolean columnTotalOnLeft;
	private boolean rowTotalOnTop;
	private boolean repeatColumnHeader;
	private boolean repeatAgg;
	/** whether the summary titles stand outside */
	private boolean outSetTitle;
	private boolean suppressXHeaderGroundTotal;
	private boolean suppressYHeaderGroundTotal;
	private boolean tableStyle;
	private Hashtable columnSingleTotalProperties = new Hashtable();
	private Hashtable rowSingleTotalProperties = new Hashtable();
	private String style;
	private boolean styleInherit;
	/** whether the current style is cleared before the new one is applied */
	private boolean clearCurStyle;

	private Vector smrFldInfos;

	/**
	 * @param dataSet the data set of the crosstab
	 * @param filter its filter
	 * @param columnFldInfos its column headers (CTHdFldInfo)
	 * @param rowFldInfos its row headers (CTHdFldInfo)
	 * @param smrFldInfos its summaries (CTSumFldInfo)
	 */
	public CrosstableInfo(DataSet dataSet, IExpression filter, Vector columnFldInfos, Vector rowFldInfos,
			Vector smrFldInfos) {
		this.dataSet = dataSet;
		this.filter = filter;
		this.columnFldInfos = columnFldInfos;
		this.rowFldInfos = rowFldInfos;
		this.smrFldInfos = smrFldInfos;
	}

	/**
	 * The information of the crosstab of the report, read from it: its data set and its column and
	 * row header fields in the order of their depth (the column, business view column, sort order and
	 * the field's properties by name). Its filter, summaries, layout, totals and style are not read
	 * (null, the defaults).
	 */
	public static CrosstableInfo getCrosstableInfo(JetRptCTCrossTab crosstab) {
		Vector columns = new Vector(), rows = new Vector();
		for (Object o : crosstab.getChildren()) {
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) o;
				CTHdFldInfo info = new CTHdFldInfo(field.columnName.get(), field.isXheader.get());
				info.set_blColumnName(field.blColumnName.get());
				info.set_sortOrder(field.sortOrder.get());
				info.setProperties(new Hashtable(field.getProperties()));
				Vector infos = field.isXheader.get() ? columns : rows;
				infos.setSize(Math.max(infos.size(), field.depth.get() + 1));
				infos.set(field.depth.get(), info);
			}
		}
		return new CrosstableInfo((DataSet) crosstab.dataSet.getObject(), null, columns, rows, null);
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public Vector getSummaryFldInfos() {
		return smrFldInfos;
	}

	public CTSumFldInfo getSummaryFldInfo(int index) {
		return (CTSumFldInfo) smrFldInfos.get(index);
	}

	public void setsmrFldInfos(Vector smrFldInfos) {
		this.smrFldInfos = smrFldInfos;
	}

	public IExpression getFilter() {
		return filter;
	}

	/** The info of the column header field at pos. */
	public CTHdFldInfo getColumnFldInfo(int pos) {
		return (CTHdFldInfo) columnFldInfos.elementAt(pos);
	}

	/** The info of the row header field at pos. */
	public CTHdFldInfo getRowFldInfo(int pos) {
		return (CTHdFldInfo) rowFldInfos.elementAt(pos);
	}

	public Vector getColumnFldInfos() {
		return columnFldInfos;
	}

	public void setColumnFldInfos(Vector columnFldInfos) {
		this.columnFldInfos = columnFldInfos;
	}

	public Vector getRowFldInfos() {
		return rowFldInfos;
	}

	public void setRowFldInfos(Vector rowFldInfos) {
		this.rowFldInfos = rowFldInfos;
	}

	public int getBoundary() {
		return boundary;
	}

	public void setBoundary(int boundary) {
		this.boundary = boundary;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getHGap() {
		return hGap;
	}

	public String getVGap() {
		return vGap;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isInheritDataSet() {
		return inheritDataSet;
	}

	public void setInheritDataSet(boolean inheritDataSet) {
		this.inheritDataSet = inheritDataSet;
	}

	public boolean isColumnTotalOnLeft() {
		return columnTotalOnLeft;
	}

	public boolean isRowTotalOnTop() {
		return rowTotalOnTop;
	}

	public boolean isRepeatColumnHeader() {
		return repeatColumnHeader;
	}

	public boolean isRepeatAgg() {
		return repeatAgg;
	}

	public boolean isOutSetTitle() {
		return outSetTitle;
	}

	public boolean isSuppressXHeaderGroundTotal() {
		return suppressXHeaderGroundTotal;
	}

	public boolean isSuppressYHeaderGroundTotal() {
		return suppressYHeaderGroundTotal;
	}

	public boolean isTableStyle() {
		return tableStyle;
	}

	public Hashtable getColumnSingleTotalProperties() {
		return columnSingleTotalProperties;
	}

	public Hashtable getRowSingleTotalProperties() {
		return rowSingleTotalProperties;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public boolean isStyleInherit() {
		return styleInherit;
	}

	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}

	public void setClearCurStyle(boolean clearCurStyle) {
		this.clearCurStyle = clearCurStyle;
	}

}

package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

import com.mirevo.util.JRLog;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdTextField;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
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
	 * The information of the crosstab of the report, read from it as CrosstabLogicImpl.formatCrosstab
	 * and createCrossTable write it: its data set and filter, its column and row header fields in the
	 * order of their depth (the column, business view column, sort order, title and the field's
	 * properties by name), its summaries in the order of their index (the field, function, label,
	 * business view column and the format and alignments of their fields), its layout, totals and
	 * style.
	 */
	public static CrosstableInfo getCrosstableInfo(JetRptCTCrossTab crosstab) {
		Vector columns = new Vector(), rows = new Vector(), sums = new Vector();
		CrosstableInfo ctInfo = new CrosstableInfo((DataSet) crosstab.dataSet.getObject(), null, columns, rows, sums);
		for (Object o : crosstab.getChildren()) {
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) o;
				CTHdFldInfo info = new CTHdFldInfo(field.columnName.get(), field.isXheader.get());
				info.set_blColumnName(field.blColumnName.get());
				info.set_sortOrder(field.sortOrder.get());
				info.runtimeColumnName = field.runtimeColumnName.get();
				info.setProperties(new Hashtable(field.getProperties()));
				Vector infos = field.isXheader.get() ? columns : rows;
				infos.setSize(Math.max(infos.size(), field.depth.get() + 1));
				infos.set(field.depth.get(), info);
			} else if (o instanceof JetRptCTAggInfo) {
				JetRptCTAggInfo agg = (JetRptCTAggInfo) o;
				CTSumFldInfo info = new CTSumFldInfo();
				info.set_relativeField(agg.field.get());
				info.set_aggFunc(agg.aggFunc.get());
				info.set_label(agg.label.get());
				info.set_blColumnName(agg.blColumnName.get());
				info.runtimeColumnName = agg.getBasedField();
				sums.setSize(Math.max(sums.size(), agg.index.get() + 1));
				sums.set(agg.index.get(), info);
			} else if (JetRptCTHdTextField.class == o.getClass() && ((JetRptCTHdTextField) o).depth.get() == 0) {
				// the grand total of the axis
				if (((JetRptCTHdTextField) o).isXheader.get())
					ctInfo.suppressXHeaderGroundTotal = ((JetRptCTHdTextField) o).suppressAggreate.get();
				else
					ctInfo.suppressYHeaderGroundTotal = ((JetRptCTHdTextField) o).suppressAggreate.get();
			}
		}
		for (Object o : crosstab.getChildren()) {
			if (o instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField title = (JetRptCTHdDBTitleField) o;
				Vector infos = title.isXheader.get() ? columns : rows;
				if (title.depth.get() < infos.size())
					((CTHdFldInfo) infos.get(title.depth.get())).set_title(title.text.get());
			} else if (o instanceof JetRptCTAggField && ((JetRptCTAggField) o).xdepth.get() == 0
					&& ((JetRptCTAggField) o).ydepth.get() == 0 && ((JetRptCTAggField) o).index.get() < sums.size()) {
				// the format and alignments of the summary's fields, as its grand total's field has them
				JetRptCTAggField field = (JetRptCTAggField) o;
				CTSumFldInfo info = (CTSumFldInfo) sums.get(field.index.get());
				info.setProperty("Format", field.format.get());
				info.setProperty("HorizontalAlignment", field.HAlignment.toUnitString());
				info.setProperty("VerticalAlignment", field.VAlignment.toUnitString());
			}
		}
		try {
			ctInfo.filter = ObjectLogicFactory.getDataContainerLogic().getIExpression(crosstab);
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}
		ctInfo.boundary = crosstab.boundaryValue.get();
		ctInfo.position = crosstab.position.get();
		ctInfo.hGap = crosstab.hGap.toUnitString();
		ctInfo.vGap = crosstab.vGap.toUnitString();
		ctInfo.horizontal = !crosstab.verticalLayout.get();
		ctInfo.inheritDataSet = crosstab.dataInherit.get();
		ctInfo.columnTotalOnLeft = crosstab.columnTotalOnLeft.get();
		ctInfo.rowTotalOnTop = crosstab.rowTotalOnTop.get();
		ctInfo.repeatColumnHeader = Boolean.valueOf(crosstab.repeatRowHeader.get()).booleanValue();
		ctInfo.repeatAgg = crosstab.repeatAgg.get();
		ctInfo.outSetTitle = crosstab.isOutSideAggTitle.get();
		ctInfo.tableStyle = crosstab.isTableStyle.get();
		ctInfo.style = crosstab.styleFile.get();
		ctInfo.styleInherit = crosstab.styleInherit.get();
		return ctInfo;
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

/*
 * Declares crosstab operations on top of the data-container ones, in two styles. Most plain
 * structural edits take a crosstab and return a JetRptCTCrossTab. Each method ending in 2 has an
 * undo partner: those returning a Vector get that Vector back in their undo, and those returning
 * void (the inserts) are undone by position. The rest read or set sizes, the suppression of totals
 * and the layout, and build info objects from a crosstab.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TransferCTInfo;
import jet.universe.JetUUniverse;

/**
 * Operations on crosstabs: their structure, fields, summaries and layout.
 */
public interface CrosstabLogic extends DataContainerLogic {

	public JetRptCTCrossTab moveAggregation(JetRptCTCrossTab crosstab, int sumSrc, int sumDes);

	public JetRptCTCrossTab moveColumn(JetRptCTCrossTab crosstab, int colSrc, int colDes);

	public JetRptCTCrossTab moveRow(JetRptCTCrossTab crosstab, int rowSrc, int rowDes);

	/**
	 * fromColumnToRow chooses which way the header field moves, and srcPos and destPos are
	 * positions on the two sides.
	 */
	public JetRptCTCrossTab pivotHeader(JetRptCTCrossTab crosstab, boolean fromColumnToRow, int srcPos, int destPos);

	public JetRptCTCrossTab resetAggregation(JetRptCTCrossTab crosstab, CTSumFldInfo si, int pos);

	public JetRptCTCrossTab resetColumn(JetRptCTCrossTab crosstab, CTHdFldInfo ci, int pos);

	public JetRptCTCrossTab resetRow(JetRptCTCrossTab crosstab, CTHdFldInfo ri, int pos);

	public JetRptCTCrossTab resetSpecialAggregation(JetRptCTCrossTab crosstab, CTSpecialFldInfo si, int pos);

	public JetRptCTCrossTab rotateCrosstab(JetRptCTCrossTab crosstab);

	/**
	 * Unlike rotateCrosstab it returns a Vector, not the crosstab; undoRotateCrosstab2 takes the
	 * same crosstab and a Vector.
	 */
	public java.util.Vector rotateCrosstab2(JetRptCTCrossTab crosstab);

	public void undoRotateCrosstab2(JetRptCTCrossTab crosstab, java.util.Vector undoInfo);

	public void undoPivotHeader2(JetRptCTCrossTab crosstab, java.util.Vector undoInfo);

	public JetRptCTCrossTab setVerticalLayout (JetRptCTCrossTab crosstab , boolean isVerticalLayout);

	public JetRptCTCrossTab insertRow(JetRptCTCrossTab crosstab, CTHdFldInfo rowInfo, int pos);

	public JetRptCTCrossTab removeRow(JetRptCTCrossTab crosstab, int pos);

	public JetRptCTCrossTab insertColumn(JetRptCTCrossTab crosstab, CTHdFldInfo colIndo, int pos);

	public JetRptCTCrossTab removeColumn(JetRptCTCrossTab crosstab, int pos);

	public JetRptCTCrossTab insertAggregation(JetRptCTCrossTab crosstab, CTSumFldInfo sumInfo, int pos);

	public JetRptCTCrossTab removeAggregation(JetRptCTCrossTab crosstab, int pos);

	/**
	 * Builds from one CrosstableInfo; the overload below builds from separate column, row and
	 * summary vectors plus the aggregate direction and a layout boundary.
	 */
	public JetRptCTCrossTab createCrossTable(CrosstableInfo crosstabInfo);

	public JetRptCTCrossTab formatCrosstab(JetRptCTCrossTab crosstab, CrosstableInfo ctInfo);

	/**
	 * isXHeader chooses which header's subtotals are meant; isSuppressAllSubTotal reads the same
	 * setting with the same flag.
	 */
	public JetRptCTCrossTab setSuppressAllSubTotal(JetRptCTCrossTab crosstab, boolean isXHeader, boolean isSuppress);

	/**
	 * Paired with isSuppressGroundTotal, which takes the same isXHeader flag.
	 */
	public JetRptCTCrossTab setSuppressGroundTotal(JetRptCTCrossTab crosstab, boolean isXHeader, boolean isSuppress);

	public boolean IsCubeableCrosstab(JetRptCTCrossTab crosstab);

	public JetRptCTCrossTab createCrossTable(Vector columnInfos, Vector rowInfos, Vector summaryInfos, boolean isVerticalAgg, int layoutboundary);

	public int getCrosstabHeight(JetRptCTCrossTab crosstab);

	public int getCrosstabWidth(JetRptCTCrossTab crosstab);

	/**
	 * Both lookups read a Hashtable the caller passes in; getMDMNameByMappingName also takes a
	 * function type.
	 */
	public String getDimensionNameByMappingName(String mappingName, Hashtable mdtable);

	public String getMDMNameByMappingName(String mappingName, String functionType, Hashtable mdtable);

	public boolean isBlankDimension(JetRptCTCrossTab crosstab);

	public boolean isBlankMeasure(JetRptCTCrossTab crosstab);

	public boolean isBlankStructureCrosstab(JetRptCTCrossTab crosstab);

	public boolean isSuppressAllSubTotal(JetRptCTCrossTab crosstab, boolean isXHeader);

	public boolean isSuppressGroundTotal(JetRptCTCrossTab crosstab, boolean isXHeader);

	public JetRptCTCrossTab setCrosstabHeight(JetRptCTCrossTab crosstab, int newHeight);

	public JetRptCTCrossTab setCrosstabWidth(JetRptCTCrossTab crosstab, int newWidth);

	/**
	 * Aggregate fields are addressed by depth and index, while aggregate titles are addressed by
	 * index alone.
	 */
	public JetRptCTCrossTab setHeightOfAggField(JetRptCTCrossTab crosstab, int depth, int index, int height);

	public JetRptCTCrossTab setHeightOfAggTitle(JetRptCTCrossTab crosstab, int index, int height);

	public JetRptCTCrossTab setHeightOfColumnDBHDField( JetRptCTCrossTab crosstab, int depth, int height);

	public JetRptCTCrossTab setRepeatAggregation(JetRptCTCrossTab crosstab, boolean isRepeat);

	/**
	 * One overload takes a width in ints, the other an Object named changeBy; getWidthOfAggField
	 * returns a JetProperty rather than an int.
	 */
	public JetRptCTCrossTab setWidthOfAggField(JetRptCTCrossTab crosstab, int depth, int index, int width);

	public JetRptCTCrossTab setWidthOfAggField(JetRptCTCrossTab crosstab, int depth, int index, Object changeBy);

	public JetProperty getWidthOfAggField(JetRptCTCrossTab crosstab, int depth, int index);

	public JetRptCTCrossTab setWidthOfAggTitle(JetRptCTCrossTab crosstab, int index, int width);

	public JetRptCTCrossTab setWidthOfRowDBHDField(JetRptCTCrossTab crosstab, int depth, int width);

	public List getAvailableRscListForLink(JetRptField field, boolean fromBl);

	/**
	 * Returns a Vector; undoDrill2 takes the same crosstab, direction, column name, format and
	 * position plus a Vector named cfPairs.
	 */
	public Vector doDrill2(JetRptCTCrossTab crosstab, boolean onColumn, String blColumnName, String format, int pos);

	public void undoDrill2(JetRptCTCrossTab crosstab, boolean onColumn, String blColumnName, String format, int pos, Vector cfPairs);

	/**
	 * Returns a Vector where removeAggregation returns the crosstab; undoRemoveAggregation2 takes
	 * a Vector back.
	 */
	public Vector removeAggregation2(JetRptCTCrossTab crosstab, int pos);

	public void undoRemoveAggregation2(JetRptCTCrossTab crosstab, Vector undoInfo);

	public void insertAggregation2(JetRptCTCrossTab crosstab, CTSumFldInfo insertSumInfo, int pos);

	public void undoInsertAggregation2(JetRptCTCrossTab crosstab, int pos);

	/**
	 * The row and column removals return a Vector, and their undo methods take both the position
	 * and that kind of Vector.
	 */
	public Vector removeRow2(JetRptCTCrossTab crosstab, int pos);

	public void undoRemoveRow2(JetRptCTCrossTab crosstab, int pos, Vector undoInfo);

	public Vector removeColumn2(JetRptCTCrossTab crosstab, int pos);

	public void undoRemoveColumn2(JetRptCTCrossTab crosstab, int pos, Vector undoInfo);

	/**
	 * Returns void, and undoInsertRow2 needs only the crosstab and the position.
	 */
	public void insertRow2(JetRptCTCrossTab crosstab, CTHdFldInfo rowInfo, int pos);

	public void undoInsertRow2(JetRptCTCrossTab crosstab, int pos);

	public void insertColumn2(JetRptCTCrossTab crosstab, CTHdFldInfo colInfo, int pos);

	public void undoInsertColumn2(JetRptCTCrossTab crosstab, int pos);

	public Vector pivotHeader2(JetRptCTCrossTab crosstab, boolean fromColumnToRow, int srcPos, int destPos);

	public Vector moveRow2(JetRptCTCrossTab crosstab, int rowSrc, int rowDes);

	public Vector moveColumn2(JetRptCTCrossTab crosstab, int rowSrc, int rowDes);

	public void undoMoveRow2(JetRptCTCrossTab crosstab, Vector undoInfo);

	public void undoMoveColumn2(JetRptCTCrossTab crosstab, Vector undoInfo);

	/**
	 * Returns an int and needs the universe, the aggregate field, the report and a base name.
	 */
	public int getAggFieldSqlType(JetUUniverse universe, JetRptCTAggField aggField, IReport iReport, String basedName);

	public DisplayFieldInfo getComponentTitleInfo(JetRptCTCrossTab ct);

	public CrosstableInfo getCrosstableInfo(JetRptCTCrossTab ct);

	/**
	 * A TransferCTInfo wraps a CrosstableInfo with a title DisplayFieldInfo of the same type
	 * getComponentTitleInfo returns, and a flag for whether that title was updated.
	 */
	public TransferCTInfo getTranferedCrosstabInfo(JetRptCTCrossTab ct);
}

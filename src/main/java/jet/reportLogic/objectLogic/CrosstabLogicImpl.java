/*
 * Builds the child fields of a JetRptCTCrossTab from a CrosstableInfo description and edits
 * existing crosstabs. The first group of edits (moveRow, insertColumn, rotateCrosstab and the
 * like) changes the row, column or summary info lists and then calls formatCrosstab.
 * formatCrosstab removes every JetRptField and JetRptCTAggInfo child and rebuilds the header,
 * total, title, label and aggregate fields; it then applies style, evens out sizes, rewrites
 * conditional-format references and refreshes geometry. The methods whose names end in 2 instead
 * shift the depth and index numbers of the existing children in place. Those that remove, move,
 * pivot or rotate return undo data that pairs each removed object with its conditional-format
 * list, and the matching undo method uses it to put them back. Explicit size setters build a new
 * CrosstableGeometryState from the current children, change it, and write every child's size back
 * through refreshCrosstabGeometryInfo.
 */
package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetStringList;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import java.util.Hashtable;
import jet.ireport.IReport;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.AggFieldKey;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import com.mirevo.util.JRLog;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IReference;
import jet.report.JetRptDataContainer;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.util.StringToolKit;
import java.util.Iterator;
import jet.report.JRObjectTemplate;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.mode.common.RptRenderer;
import java.util.Collections;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.controls.JetNumber;
import jet.report.JetRptTitleTextField;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TransferCTInfo;
import jet.universe.JetUUniverse;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;

/**
 * Crosstab-specific logic: renaming references in conditional-format expressions, hiding header
 * labels, laying out and sizing aggregate cells, and finding the data set a crosstab uses.
 *
 * Keeps crosstab layout in step with its geometry state: size changes go through a fresh
 * CrosstableGeometryState and are then written back to every child field.
 *
 * Editing logic for crosstabs: inserting summaries and removing row or column dimensions, with the
 * undo data each removal needs.
 *
 * Inserts and removes crosstab row or column dimensions: shifts the depths of existing fields,
 * creates the new fields and refreshes the geometry.
 */
public class CrosstabLogicImpl extends DataContainerLogicImpl implements
		CrosstabLogic {
    /**
     * Bit flags tested against Version whenever a mapping name is chosen for a header or a
     * summary. With Version equal to V_Server, formatCrosstab and setAggFieldHVAlignmentFormat
     * take the server branch, where the BL column name is preferred and the plain field name is
     * only the fallback.
     */
    private static int V_Server = 0x01;
	private static int V_Designer = 2;
	private static int Version = V_Server;
	
	
	/** 
	 * Swaps the aggregations at the two given indexes.
	 */
	public JetRptCTCrossTab moveAggregation(JetRptCTCrossTab crosstab, int sumSrc, int sumDes) {
		// Equal indexes return the crosstab untouched, skipping the full rebuild that
		// formatCrosstab would otherwise do.
		if (sumSrc == sumDes)
			return crosstab;
		
		// The summary list is read back from the crosstab's current children, and two entries are
		// swapped rather than shifted. With summaries [A, B, C], sumSrc 0 and sumDes 2 give [C, B,
		// A], not [B, C, A]. Both indexes must lie inside the list, or get and set throw.
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		Object obj = sumInfos.get(sumDes);
		sumInfos.set(sumDes, sumInfos.get(sumSrc));
		sumInfos.set(sumSrc, obj);
		info.setsmrFldInfos(sumInfos);
		// formatCrosstab rebuilds every aggregate cell, label and agg info from the reordered
		// list, so each summary's index follows its new position in the list.
		return formatCrosstab(crosstab, info);
	}
	
	
	/**
	 * Swaps the two column header infos in the same way moveAggregation does, so moving column 0
	 * to 2 in [A, B, C] yields [C, B, A]. There is no early return for equal indexes, so that call
	 * still rebuilds the whole crosstab.
	 */
	public JetRptCTCrossTab moveColumn(JetRptCTCrossTab crosstab, int colSrc, int colDes) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = info.getColumnFldInfos();
		Object o = colInfos.get(colDes);
		colInfos.set(colDes, colInfos.get(colSrc));
		colInfos.set(colSrc, o);
		info.setColumnFldInfos(colInfos);
		return formatCrosstab(crosstab, info);
	}
	
	
	/**
	 * to set a new order to the row fields .
	 * @param rowSrc  original index;
	 * @param rowDes	 Destination index;
	 */
		
	
	public JetRptCTCrossTab moveRow(JetRptCTCrossTab crosstab, int rowSrc, int rowDes) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		Object o = rowInfos.get(rowDes);
		rowInfos.set(rowDes, rowInfos.get(rowSrc));
		rowInfos.set(rowSrc, o);
		info.setRowFldInfos(rowInfos);
		return formatCrosstab(crosstab, info);
	}
	
	
	
	/**
	 * @param  srcPos --- the one that want to put into the column location
	 * @param  destPos --- the position it want to be located
	 */
	public JetRptCTCrossTab pivotHeader(JetRptCTCrossTab crosstab, boolean fromColumnToRow,
			int srcPos, int destPos) {		
		// The header info is taken from the list it is leaving: colInfos when fromColumnToRow is
		// true, otherwise rowInfos. srcPos indexes that list. destPos indexes the list the header
		// joins, where insertElementAt accepts any value from 0 up to that list's size.
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		Vector colInfos = info.getColumnFldInfos();
		CTHdFldInfo fldinfo = null;		
		if (fromColumnToRow)  fldinfo = (CTHdFldInfo)colInfos.get(srcPos);
		else fldinfo = (CTHdFldInfo)rowInfos.get(srcPos);
		// createHdDBField takes a header's axis from this flag, not from the list that holds the
		// info. Flipping the flag before the move is what puts the rebuilt header on its new axis.
		fldinfo.set_isXheader(!fldinfo.get_isXheader()); 
		if (fromColumnToRow) {
			// remove(Object) drops the first entry that equals fldinfo from the list the header is
			// leaving.
			colInfos.remove(fldinfo);
			rowInfos.insertElementAt(fldinfo, destPos);
			
		}
		else {
			rowInfos.remove(fldinfo);
			colInfos.insertElementAt(fldinfo, destPos );
		}		
		info.setRowFldInfos(rowInfos);
		info.setColumnFldInfos(colInfos);		
		
		return formatCrosstab(crosstab, info);
		
	}
	

	/**
	 * reset the aggregation to a new one diffent from the original one
	 */
	public JetRptCTCrossTab resetAggregation(JetRptCTCrossTab crosstab, CTSumFldInfo si, int pos) {
		// Replaces the summary at pos outright, so nothing stored on the old info is carried over
		// unless si already holds it. pos must be an existing index, or set throws.
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);		
		Vector sumInfos = info.getSummaryFldInfos();
		sumInfos.set(pos, si);
		info.setsmrFldInfos(sumInfos);
		return formatCrosstab(crosstab, info);
	}

	/**
	 * modifys the properties of the column except the position
	 */
	public JetRptCTCrossTab resetColumn(JetRptCTCrossTab crosstab, CTHdFldInfo ci, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos  = info.getColumnFldInfos();
		// The existing info is duplicated so that its sort order, axis flag, title and stored
		// appearance survive; only the field name, the BL column name and Format come from ci. A
		// Format held as a String is set directly, and one held as a JetStringList is copied
		// through its unit string. Any other value leaves the duplicate's format as it was.
		CTHdFldInfo cii = ((CTHdFldInfo)colInfos.get(pos)).duplicate();
		cii.set_fldname(ci.get_fldname());
		cii.set_blColumnName(ci.get_blColumnName());
		Object o = ci.getProperty("Format");
		if(o instanceof String)
			((JetStringList)cii.getProperty("Format")).set((String)o);
		else if(o instanceof JetStringList)
			((JetStringList)cii.getProperty("Format")).set(((JetStringList)o).toUnitString());
		// The duplicate is stored in place of ci, so later changes to ci do not reach the
		// crosstab.
		colInfos.set(pos, cii);
		info.setColumnFldInfos(colInfos);
		return formatCrosstab(crosstab, info);
	}

	/**
	 * modifys the properties of the row except the position
	 */
	public JetRptCTCrossTab resetRow(JetRptCTCrossTab crosstab, CTHdFldInfo ri, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos  = info.getRowFldInfos();
		// Same copy rules as resetColumn, applied to the row header at pos: the name, BL column
		// name and Format are taken from ri, and everything else is kept from the existing row
		// info.
		CTHdFldInfo rii = ((CTHdFldInfo)rowInfos.get(pos)).duplicate();
		rii.set_fldname(ri.get_fldname());
		rii.set_blColumnName(ri.get_blColumnName());
		Object o = ri.getProperty("Format");
		if(o instanceof String)
			((JetStringList)rii.getProperty("Format")).set((String)o);
		else if(o instanceof JetStringList)
			((JetStringList)rii.getProperty("Format")).set(((JetStringList)o).toUnitString());
		rowInfos.set(pos, rii);
		info.setRowFldInfos(rowInfos);
		return formatCrosstab(crosstab, info);
	}
	
	/**
	 * A CTSpecialFldInfo is a CTSumFldInfo, so it is stored in the summary list exactly like an
	 * ordinary aggregation and rebuilt by the same formatCrosstab pass.
	 */
	public JetRptCTCrossTab resetSpecialAggregation(JetRptCTCrossTab crosstab, CTSpecialFldInfo si, int pos) {
		return resetAggregation(crosstab, si, pos) ;
	} 
	
	/**
	 * Flips every header's axis flag first, because createHdDBField places each header by that
	 * flag; the two lists then trade places. A crosstab with rows [R0, R1] and columns [C0] ends
	 * with rows [C0] and columns [R0, R1].
	 */
	public JetRptCTCrossTab rotateCrosstab(JetRptCTCrossTab crosstab) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		Vector colInfos = info.getColumnFldInfos();		
		for (int i = 0; i< rowInfos.size(); i++){
			CTHdFldInfo inf = (CTHdFldInfo)rowInfos.get(i);
			inf.set_isXheader(!inf.get_isXheader());
		}
		for (int i = 0; i< colInfos.size(); i++){
			CTHdFldInfo inf = (CTHdFldInfo)colInfos.get(i);
			inf.set_isXheader(!inf.get_isXheader());
		}
		// tmp is a separate copy of the row list, taken before the info's row list is replaced
		// with the column list.
		Vector tmp = (Vector)rowInfos.clone();
		info.setRowFldInfos(colInfos);
		info.setColumnFldInfos(tmp);
		return formatCrosstab(crosstab, info);
	}
	
	/**
	 * The info stores the inverse flag, and formatCrosstab writes !isHorizontal back into
	 * crosstab.verticalLayout, so passing true here ends with verticalLayout true.
	 */
	public JetRptCTCrossTab setVerticalLayout (JetRptCTCrossTab crosstab , boolean isVerticalLayout){
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		info.setHorizontal(!isVerticalLayout);
		return formatCrosstab(crosstab, info);
	}
	
	/**
	 * Inserting a row at pos pushes every later row one depth deeper. Row-axis special summaries
	 * whose breakBy or refer is at or past pos therefore move by one to keep pointing at the same
	 * header, while -1 means unset and is kept. Example: refer 1 and breakBy 2 with an insert at 1
	 * give refer 2 and breakBy 3; an insert at 3 leaves both unchanged.
	 */
	public JetRptCTCrossTab insertRow(JetRptCTCrossTab crosstab, CTHdFldInfo rowInfo, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		rowInfos.insertElementAt(rowInfo, pos);
		info.setRowFldInfos(rowInfos);
		
		Vector sumInfos = info.getSummaryFldInfos();
		for (int i = 0; i < sumInfos.size(); i++){
			CTSumFldInfo inf = (CTSumFldInfo)sumInfos.get(i);
			if (inf instanceof CTSpecialFldInfo){
				CTSpecialFldInfo ctinf = (CTSpecialFldInfo) inf;
				// Column-axis specials count column depths and are unaffected by a row change.
				if (ctinf.get_isX()) continue;
				int breakby = ctinf.get_breakBy();
				int refer = ctinf.get_refer();
				if(breakby != -1 && breakby >= pos) ctinf.set_breakBy(breakby + 1);
				if(refer != -1 && refer >= pos) ctinf.set_refer(refer + 1);
			}
		}
		return formatCrosstab(crosstab, info);
	}
	
	/**
	 * Row-axis specials that break by or refer to the removed row are dropped, because their
	 * anchor no longer exists; those anchored past it move up one. Example with pos 1: a special
	 * with breakBy 1 is dropped, and one with breakBy 3 and refer 0 becomes breakBy 2 with refer
	 * 0.
	 */
	public JetRptCTCrossTab removeRow(JetRptCTCrossTab crosstab, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		rowInfos.remove(pos);
		info.setRowFldInfos(rowInfos);
		
		Vector shouldBeRemoved = new Vector();
		
		Vector sumInfos = info.getSummaryFldInfos();		
		for (int i = 0; i < sumInfos.size(); i++){
			CTSumFldInfo inf = (CTSumFldInfo)sumInfos.get(i);
			if (inf instanceof CTSpecialFldInfo){
				CTSpecialFldInfo ctinf = (CTSpecialFldInfo) inf;
				if (ctinf.get_isX()) continue;
				int breakby = ctinf.get_breakBy(); 
				int refer = ctinf.get_refer();				
				if(breakby != -1 && breakby >= pos)	{
					// continue skips the refer check, so an info dropped for its breakBy is queued
					// only once.
					if (breakby == pos) {
						shouldBeRemoved.add(ctinf);
						continue;
					}
					ctinf.set_breakBy(breakby - 1);
				}
				if(refer != -1 && refer >= pos) {
					if (refer == pos) {
						shouldBeRemoved.add(ctinf);						
					}
					else ctinf.set_refer(refer - 1);
				}	
			}
		}
		
		// Dropping happens after the scan so that the indexes the loop walks stay valid.
		// remove(Object) takes out the first entry equal to each queued info.
		for (int i = 0; i < shouldBeRemoved.size(); i++) sumInfos.remove(shouldBeRemoved.get(i));
		return formatCrosstab(crosstab, info);
	}
	
	
	
	/**
	 * Column counterpart of insertRow: only specials with get_isX true are shifted. Example:
	 * breakBy 0 with an insert at 0 becomes breakBy 1, so it still names the same column.
	 */
	public JetRptCTCrossTab insertColumn(JetRptCTCrossTab crosstab, CTHdFldInfo colIndo, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = info.getColumnFldInfos();
		colInfos.insertElementAt(colIndo, pos);
		info.setColumnFldInfos(colInfos);

		Vector sumInfos = info.getSummaryFldInfos();
		for (int i = 0; i < sumInfos.size(); i++){
			CTSumFldInfo inf = (CTSumFldInfo)sumInfos.get(i);
			if (inf instanceof CTSpecialFldInfo){
				CTSpecialFldInfo ctinf = (CTSpecialFldInfo) inf;
				if (!ctinf.get_isX()) continue;
				int breakby = ctinf.get_breakBy();
				int refer = ctinf.get_refer();
				if(breakby != -1 && breakby >= pos) ctinf.set_breakBy(breakby + 1);
				if(refer != -1 && refer >= pos) ctinf.set_refer(refer + 1);
			}
		}
		return formatCrosstab(crosstab, info);
	}
	
	/**
	 * Column counterpart of removeRow: column-axis specials anchored at pos are dropped, and those
	 * anchored after it move up one.
	 */
	public JetRptCTCrossTab removeColumn(JetRptCTCrossTab crosstab, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = info.getColumnFldInfos();
		colInfos.remove(pos);
		info.setColumnFldInfos(colInfos);
		
		Vector shouldBeRemoved = new Vector();
		Vector sumInfos = info.getSummaryFldInfos();		
		for (int i = 0; i < sumInfos.size(); i++){
			CTSumFldInfo inf = (CTSumFldInfo)sumInfos.get(i);
			if (inf instanceof CTSpecialFldInfo){
				CTSpecialFldInfo ctinf = (CTSpecialFldInfo) inf;
				if (!ctinf.get_isX()) continue;
				int breakby = ctinf.get_breakBy(); 
				int refer = ctinf.get_refer();
				if(breakby != -1 && breakby >= pos )	{
					if (breakby == pos) {
						shouldBeRemoved.add(ctinf);
						continue;
					}
					ctinf.set_breakBy(breakby - 1);
				}
				if(refer != -1 && refer >= pos) {
					if (refer == pos) {
						shouldBeRemoved.add(ctinf);						
					}
					else ctinf.set_refer(refer - 1);
				}	
			}
		}
		
		for (int i = 0; i < shouldBeRemoved.size(); i++) sumInfos.remove(shouldBeRemoved.get(i));
		
		return formatCrosstab(crosstab, info);
	}
	
	public JetRptCTCrossTab insertAggregation(JetRptCTCrossTab crosstab, CTSumFldInfo sumInfo, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		// A single summary with a null or empty function is treated as a blank placeholder and
		// replaced, rather than kept beside the new summary; pos is ignored in that case.
		if (sumInfos.size() == 1){
			CTSumFldInfo inf = (CTSumFldInfo)sumInfos.get(0);
			if(inf.get_aggFunc() == null || inf.get_aggFunc().length() == 0){
				sumInfos.clear();
				sumInfos.add(sumInfo);
				return formatCrosstab(crosstab, info);
			}
		}
		// Otherwise the new summary goes in at pos. Every summary from pos on moves up one index
		// when formatCrosstab rebuilds the cells.
		sumInfos.insertElementAt(sumInfo, pos);
		info.setsmrFldInfos(sumInfos);
		return formatCrosstab(crosstab, info);
	}
	
	public JetRptCTCrossTab removeAggregation(JetRptCTCrossTab crosstab, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		// With a single summary, pos 1 is mapped to 0, so asking to remove the slot just after the
		// only summary removes that summary. Example: size 1 with pos 1 removes index 0, while
		// size 2 with pos 1 removes index 1.
		int deleteIndex = pos;
		if (sumInfos.size() == 1 && pos == 1) deleteIndex = 0;	
		sumInfos.remove(deleteIndex);
		info.setsmrFldInfos(sumInfos);
	
		return formatCrosstab(crosstab, info);
	}
	
	public JetRptCTCrossTab createCrossTable(CrosstableInfo crosstabInfo) {	
		// setEditable is called on the new object before any property is written, as it is for
		// every field this class creates.
		JetRptCTCrossTab crosstab = new JetRptCTCrossTab();
		crosstab.setEditable();
		crosstab.styleInherit.set(crosstabInfo.isStyleInherit());
		crosstab.styleFile.set(crosstabInfo.getStyle());
		// The filter expression is set only when the info carries one; a null filter leaves the
		// new crosstab without one.
		if (crosstabInfo.getFilter()!= null)
			setIExpression(crosstab, crosstabInfo.getFilter());
		// formatCrosstab builds all children. A geometry state is then built from those children
		// and written back, so the crosstab's own width and height match them.
		formatCrosstab(crosstab, crosstabInfo);			
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

    // format crosstab object from CrosstabInfo.
    @Override
    public JetRptCTCrossTab formatCrosstab(JetRptCTCrossTab crosstab, CrosstableInfo ctInfo) {
        // This step tests if DisplayName or Label is set up by user.
        // rowHasDisplayNmae and columnHasDisplayName are for the titles of the column/row headers.
        boolean sumHasDisplayName = summaryHasDisplayName(ctInfo);
        boolean rowHasDisplayNmae = rowHasDisplayName(ctInfo);
        boolean columnHasDisplayName = columnHasDisplayName(ctInfo);

        // Titles on any row or column header create title fields for both axes. Summary label
        // fields are created when any of the three lists has a name, so a single row title also
        // brings in summary labels. Example: one row title and no summary labels make both flags
        // true.
        boolean shouldAddRowAndColumnDisplayName = rowHasDisplayNmae | columnHasDisplayName;
        boolean shouldAddSumDisplayName = shouldAddRowAndColumnDisplayName | sumHasDisplayName;

        // These three lists drive everything below. Each row or column info gets one header, one
        // total and an optional title, and each summary info gets one agg info plus a grid of
        // cells.
        Vector newRowInfo = ctInfo.getRowFldInfos();
        Vector newColInfo = ctInfo.getColumnFldInfos();
        Vector newSumInfo = ctInfo.getSummaryFldInfos();

        // copy some properties to crosstab ;
        crosstab.dataSet.setObject(ctInfo.getDataSet());
        // isInheritDataSet decides whether getUsedDataSet walks up to a parent container instead
        // of reading this crosstab's own dataSet.
        crosstab.dataInherit.set(ctInfo.isInheritDataSet());

        crosstab.boundaryValue.set(ctInfo.getBoundary());
        crosstab.isTableStyle.set(ctInfo.isTableStyle());
        crosstab.hGap.setUnitValue(ctInfo.getHGap());
        crosstab.vGap.setUnitValue(ctInfo.getVGap());
        crosstab.columnTotalOnLeft.set(ctInfo.isColumnTotalOnLeft());

        // copy crosstab related propeties.
        crosstab.isOutSideAggTitle.set(ctInfo.isOutSetTitle());
        crosstab.repeatRowHeader.set(ctInfo.isRepeatColumnHeader());
        crosstab.rowTotalOnTop.set(ctInfo.isRowTotalOnTop());
        crosstab.repeatAgg.set(ctInfo.isRepeatAgg());

        // mark these changes.
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.repeatRowHeader, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.repeatAgg, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.isOutSideAggTitle, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.rowTotalOnTop, null);

        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.isTableStyle, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.boundaryValue, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.hGap, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.vGap, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.columnTotalOnLeft, null);

        // copy this vertical and position informations.
        crosstab.verticalLayout.set(!ctInfo.isHorizontal());
        crosstab.position.set(Integer.valueOf(ctInfo.getPosition()));
        // create these component
        Vector shouldBeApplyStyleObjects = new Vector();
        Vector newChildren = new Vector();

        // copy these column header
        if (newColInfo.size() > 0) {
            // For each column depth i, this makes a header field at depth i, a total text field at
            // depth i and, when titles are shown, a title field. They are queued in the order
            // title, header, total.
            for (int i = 0; i < newColInfo.size(); i++) {
                CTHdFldInfo info = (CTHdFldInfo) newColInfo.get(i);
                // The header's axis comes from info.get_isXheader(), so a column info must carry a
                // true flag for its field to land on the column axis.
                JetRptCTHdDBField field = createHdDBField(i, info); // i , mappingName
                // Every new object starts at the same default size of 1037 high by 4800 wide.
                // Width and Height are among the appearance keys, so copied appearance can replace
                // these values.
                field.height.setUnitValue(1037);
                field.width.setUnitValue(4800);

                JetRptCTHdTextField total = createHdTextField(i, true);
                total.height.setUnitValue(1037);
                total.width.setUnitValue(4800);
                JetRptCTHdDBTitleField label = null; // label field for the title of the column
                if (shouldAddRowAndColumnDisplayName) {
                    label = createHdDBTitleField(i, true, info.get_title());
                    label.height.setUnitValue(1037);
                    label.width.setUnitValue(4800);
                    // add to crosstab
                    newChildren.add(label);
                }
                // add to crosstab
                newChildren.add(field);
                newChildren.add(total);
                // if info is new, copy catalog properties and apply style.
                if (info.isNew() && !info.isReplaced()) {
                    copyCatalogDefinedPropertiesToField(field, ((CTHdFldInfo) newColInfo.get(i)).getProperties());
                    if (label != null) {
                        shouldBeApplyStyleObjects.add(label);
                    }
                    shouldBeApplyStyleObjects.add(field);
                    shouldBeApplyStyleObjects.add(total);
                }// if info not new, need copy information from old field.
                else {
                    if (label != null) {
                        // A title with no stored title-field properties is styled, because
                        // copyAppearanceToColumnOrRowField returns false only for an empty table.
                        if (!copyAppearanceToColumnOrRowField(info, label)) {
                            shouldBeApplyStyleObjects.add(label);
                        }
                    }
                    // The results for the header and the total are not checked. An existing header
                    // with an empty property table therefore keeps its defaults and is not queued
                    // for styling.
                    copyAppearanceToColumnOrRowField(info, field);
                    copyAppearanceToColumnOrRowField(info, total);
                    /* copy conditional formating */
                    copyConditionalFormat(info, field);
                    // Copied Width or Height may be zero. A column header left with zero height,
                    // or a row header left with zero width, is reset to the default so that it
                    // stays visible. Example: a column header copied with height 0 becomes 1037.
                    if (field.isXheader.get() && field.height.get() == 0) {
                        field.height.setUnitValue(1037);
                    } else
                        if (!field.isXheader.get() && field.width.get() == 0) {
                            field.width.setUnitValue(4800);
                        }
                }
                // set whether the total field suppresses the aggregate
                setTotalTextFieldSuppressAgg(total, info);
            }
        } // with no column, column header shoud show a empty text field label as
        // 'total'
        else {
            // With no columns, a single total at depth 0 stands in for the whole column header.
            // Its appearance comes from the crosstab-level single-total properties, and it is
            // styled only when that table is empty.
            JetRptCTHdTextField total = createHdTextField(0, true);
            total.height.setUnitValue(1037);
            total.width.setUnitValue(4800);
            // add to crosstab
            newChildren.add(total);

            Hashtable srcprops = ctInfo.getColumnSingleTotalProperties();
            if (!copyAppearanceToSingleColRowTitleField(srcprops, total)) {
                shouldBeApplyStyleObjects.add(total);
            }
        }

        // Copy These Row Header
        if (newRowInfo.size() > 0) {
            // Rows follow the same steps as columns, with the header, total and title fields built
            // on the row axis.
            for (int i = 0; i < newRowInfo.size(); i++) {
                CTHdFldInfo info = (CTHdFldInfo) newRowInfo.get(i);
                JetRptCTHdDBField field = createHdDBField(i, info);
                field.height.setUnitValue(1037);
                field.width.setUnitValue(4800);

                JetRptCTHdTextField total = createHdTextField(i, false);
                total.height.setUnitValue(1037);
                total.width.setUnitValue(4800);
                JetRptCTHdDBTitleField label = null; // label field for the title of the row
                if (shouldAddRowAndColumnDisplayName) {
                    label = createHdDBTitleField(i, false, info.get_title());
                    label.height.setUnitValue(1037);
                    label.width.setUnitValue(4800);
                    // add to crosstab
                    newChildren.add(label);
                }
                // add to crosstab
                newChildren.add(field);
                newChildren.add(total);
                // if info is new, copy catalog properties and apply style.
                if (info.isNew() && !info.isReplaced()) {
                    copyCatalogDefinedPropertiesToField(field, ((CTHdFldInfo) newRowInfo.get(i)).getProperties());
                    if (label != null) {
                        shouldBeApplyStyleObjects.add(label);
                    }
                    shouldBeApplyStyleObjects.add(field);
                    shouldBeApplyStyleObjects.add(total);
                }// if info not new, need copy information from old field.
                else {
                    if (label != null) {
                        if (!copyAppearanceToColumnOrRowField(info, label)) {
                            shouldBeApplyStyleObjects.add(label);
                        }
                    }
                    copyAppearanceToColumnOrRowField(info, field);
                    copyAppearanceToColumnOrRowField(info, total);
                    /* copy conditional formating */
                    copyConditionalFormat(info, field);

                    if (field.isXheader.get() && field.height.get() == 0) {
                        field.height.setUnitValue(1037);
                    } else
                        if (!field.isXheader.get() && field.width.get() == 0) {
                            field.width.setUnitValue(4800);
                        }
                }
                // set whether the total field suppresses the aggregate
                setTotalTextFieldSuppressAgg(total, info);
            }
        } // with no row, row header shoud show a empty text field label as
        // 'total'
        else {
            // With no rows, the row single-total table styles the lone depth-0 total, just as the
            // column single-total table does for columns.
            JetRptCTHdTextField total = createHdTextField(0, false);
            total.height.setUnitValue(1037);
            total.width.setUnitValue(4800);
            // add to crosstab
            newChildren.add(total);
            Hashtable srcprops = ctInfo.getRowSingleTotalProperties();
            if (!copyAppearanceToSingleColRowTitleField(srcprops, total)) {
                shouldBeApplyStyleObjects.add(total);
            }

        }

        // Copy These Summary (Aggregate) fields and Aggregate object.
        DataSet dataset = ctInfo.getDataSet();
        if (newSumInfo.size() > 0) {
            for (int newSumInfoCount = 0; newSumInfoCount < newSumInfo.size(); newSumInfoCount++) {
                CTSumFldInfo info = (CTSumFldInfo) newSumInfo.get(newSumInfoCount);
                // Each summary's agg info carries its position in the list as its index, and every
                // cell and label of that summary repeats that index.
                JetRptCTAggInfo aggInfo = createAggInfo(newSumInfoCount, info);
                newChildren.add(aggInfo);

                // Create Label Field
                if (shouldAddSumDisplayName) {
                    // In horizontal layout, one label is made per column depth from 0 to the
                    // column count, each on the column axis and carrying the summary's index.
                    // Depth 0 takes the appearance stored under GRAND_TOTAL, and depth d takes the
                    // one stored under column info d-1. With two columns, depths 0, 1 and 2 read
                    // GRAND_TOTAL, column 0 and column 1.
                    if (ctInfo.isHorizontal()) {
                        // varies x and label y
                        for (int newColInfoCount = 0; newColInfoCount < newColInfo.size() + 1; newColInfoCount++) {
                            JetRptCTHdLabelField label = createHdLabelField(newColInfoCount, true, newSumInfoCount, info
                                    .get_label());
                            label.height.setUnitValue(1037);
                            label.width.setUnitValue(4800);
                            newChildren.add(label);
                            // A new summary's labels are always styled. An existing summary's
                            // labels are styled only when no appearance was stored under that key.
                            if (info.isNew()) {
                                shouldBeApplyStyleObjects.add(label);
                            } else {
                                boolean bTmp = false;
                                // apply the column field's appearance to the label
                                if (newColInfoCount > 0) {
                                    bTmp = copyAppearanceToLabelField(info, label, (CTHdFldInfo) newColInfo
                                            .get(newColInfoCount - 1));
                                }
                                else {
                                    bTmp = copyAppearanceToLabelField(info, label, "GRAND_TOTAL");
                                }
                                // nothing copied: apply style.
                                if (!bTmp)
                                {
                                    shouldBeApplyStyleObjects.add(label);
                                }
                            }

                        }
                    } else {
                        // varies y and label x
                        for (int newRowInfoCount = 0; newRowInfoCount < newRowInfo.size() + 1; newRowInfoCount++) {
                            // In vertical layout one label is made per row depth, but a type 2
                            // special gets labels only on the depths that carry its cells. With
                            // refer -1 that is depths 0 to breakBy; otherwise it is refer to
                            // breakBy. Example: refer 1 and breakBy 2 with three rows give labels
                            // at depths 1 and 2 only.
                            if (info instanceof CTSpecialFldInfo) {
                                CTSpecialFldInfo spinf = (CTSpecialFldInfo) info;
                                int type = spinf.get_type();
                                if (type == 2) {
                                    if (spinf.get_refer() == -1) // all rows: break by
                                    {
                                        if (newRowInfoCount > spinf.get_breakBy()) // no
                                        // aggregate
                                        {
                                            continue;
                                        }
                                    }// not all rows: only depths from refer to break by
                                    else if (newRowInfoCount > spinf.get_breakBy() || newRowInfoCount < spinf.get_refer()) {
                                        continue;
                                    }
                                }
                            }

                            // create label field
                            JetRptCTHdLabelField label = createHdLabelField(newRowInfoCount, false, newSumInfoCount, info
                                    .get_label());
                            label.height.setUnitValue(1037);
                            label.width.setUnitValue(4800);
                            newChildren.add(label);
                            if (info.isNew()) {
                                shouldBeApplyStyleObjects.add(label);
                            } else {
                                boolean bTmp = false;
                                // apply the row field's appearance to the label
                                if (newRowInfoCount > 0) {
                                    bTmp = copyAppearanceToLabelField(info, label, (CTHdFldInfo) newRowInfo
                                            .get(newRowInfoCount - 1));
                                }
                                else {
                                    bTmp = copyAppearanceToLabelField(info, label, "GRAND_TOTAL");
                                }

                                if (!bTmp) {
                                    shouldBeApplyStyleObjects.add(label);
                                }
                            }
                        }
                    }
                }

                // Each summary gets a cell for every pair of column depth j and row depth k, each
                // running from 0 to its header count. Two columns and one row therefore give 3 × 2
                // = 6 cells per summary. Depth 0 on an axis is the level whose label appearance is
                // stored under GRAND_TOTAL.
                for (int j = 0; j < newColInfo.size() + 1; j++) {
                    for (int k = 0; k < newRowInfo.size() + 1; k++) {
                        int xDepth = j;
                        int yDepth = k;
                        // create agg field.
                        // collect the column and row mapping names for the agg field key.
                        Vector colMappingNames = new Vector();
                        Vector rowMappingNames = new Vector();
                        if (xDepth != 0 && newColInfo.size() > 0) {
                            for (int tmp = 0; tmp <= xDepth - 1; tmp++) {
                                String name = null;
                                // With Version set to V_Server, the BL column name is used, and
                                // the field name only when the BL name is null; an empty BL name
                                // is kept as it is.
                                if ((Version & V_Server) != 0) {
                                    name = ((CTHdFldInfo) newColInfo.get(tmp)).get_blColumnName();
                                    if (name == null) {
                                        name = ((CTHdFldInfo) newColInfo.get(tmp)).get_fldname();
                                    }
                                } else if ((Version & V_Designer) != 0) {
                                    name = ((CTHdFldInfo) newColInfo.get(tmp)).get_fldname();
                                }
                                colMappingNames.add(name);
                            }
                        }
                        if (yDepth != 0 && newRowInfo.size() > 0) {
                            for (int tmp = 0; tmp <= yDepth - 1; tmp++) {
                                String name = null;
                                if ((Version & V_Server) != 0) {
                                    name = ((CTHdFldInfo) newRowInfo.get(tmp)).get_blColumnName();
                                    if (name == null) {
                                        name = ((CTHdFldInfo) newRowInfo.get(tmp)).get_fldname();
                                    }
                                } else if ((Version & V_Designer) != 0) {
                                    name = ((CTHdFldInfo) newRowInfo.get(tmp)).get_fldname();
                                }
                                rowMappingNames.add(name);
                            }
                        }

                        // The key lists the names of the first xDepth columns and the first yDepth
                        // rows, so it identifies a cell by the headers it is grouped under. It
                        // selects that cell's stored appearance and conditional formats. Example:
                        // xDepth 2 and yDepth 0 give columns [C0, C1] and rows [].
                        AggFieldKey akey = new AggFieldKey(colMappingNames, rowMappingNames);

                        // Special summaries get a cell only where their type and range allow it. A
                        // type other than 0, 1 or 2 leaves add false and creates no cell.
                        if (info instanceof CTSpecialFldInfo) {
                            CTSpecialFldInfo spinf = (CTSpecialFldInfo) info;
                            boolean add = false;
                            int type = spinf.get_type();
                            // Type 0 with refer -1 fills every cell. With a refer set, it fills
                            // the cells whose depth on the special's own axis is at least refer.
                            // Example: get_isX true and refer 1 with two columns fill j 1 and 2
                            // for every k.
                            if (type == 0) {
                                if (spinf.get_refer() == -1) // all columns: from refer
                                {
                                    add = true;
                                }// not all: only depths from refer on
                                else {
                                    if (spinf.get_isX()) {
                                        if (j >= spinf.get_refer()) {
                                            add = true;
                                        }
                                    } else {
                                        if (k >= spinf.get_refer()) {
                                            add = true;
                                        }
                                    }
                                }
                            } else if (type == 1) {
                                // Type 1 tests only the column depth j. With refer -1 it fills j
                                // up to breakBy; otherwise it fills j from refer to breakBy.
                                // Example: breakBy 1 and refer -1 with two columns create cells at
                                // j 0 and 1 but not at j 2.
                                if (spinf.get_refer() == -1) // all columns: to refer
                                {
                                    if (j <= spinf.get_breakBy()) {
                                        add = true;
                                    }
                                }// not all columns: only depths from refer to break by
                                else {
                                    if (j <= spinf.get_breakBy() && j >= spinf.get_refer()) {
                                        add = true;
                                    }
                                }
                            } else if (type == 2) {
                                // Type 2 applies the same rule to the row depth k, matching the
                                // label filter used in vertical layout.
                                if (spinf.get_refer() == -1) // all rows: break by
                                {
                                    if (k <= spinf.get_breakBy()) {
                                        add = true;
                                    }
                                }// not all rows: only depths from refer to break by
                                else {
                                    if (k <= spinf.get_breakBy() && k >= spinf.get_refer()) {
                                        add = true;
                                    }
                                }
                            }

                            if (add) {
                                JetRptCTAggSpecialField spfield = createAggSpecialField(xDepth, yDepth, newSumInfoCount,
                                        (CTSpecialFldInfo) info, dataset);
                                spfield.height.setUnitValue(1037);
                                spfield.width.setUnitValue(4800);
                                // Fills the cell's format and alignments from the summary's own
                                // properties. Any that are missing fall back to defaults from the
                                // info's data set, not from the one getUsedDataSet would find.
                                setAggFieldHVAlignmentFormat(spfield, dataset, info, crosstab);
                                newChildren.add(spfield);

                                // For special cells only isNew decides styling, so a replaced
                                // special still copies stored appearance and formats. Ordinary
                                // cells below also style replaced summaries.
                                if (info.isNew()) {
                                    shouldBeApplyStyleObjects.add(spfield);
                                } else {
                                    if (!copyAppearanceToAggField(info, spfield, akey)) // style.
                                    {
                                        shouldBeApplyStyleObjects.add(spfield);
                                    }
                                    // ceate conditional formatting
                                    copyConditionalFormat(info, spfield, akey);
                                }
                            }

                        } else {
                            JetRptCTAggField field = createAggField(xDepth, yDepth, newSumInfoCount, info, dataset);
                            field.height.setUnitValue(1037);
                            field.width.setUnitValue(4800);
                            setAggFieldHVAlignmentFormat(field, dataset, info, crosstab);
                            newChildren.add(field);

                            // A new or replaced ordinary summary is styled and receives no stored
                            // appearance or conditional formats.
                            if (info.isNew() || info.isReplaced()) {
                                shouldBeApplyStyleObjects.add(field);
                            } else {
                                if (!copyAppearanceToAggField(info, field, akey)) // style.
                                {
                                    shouldBeApplyStyleObjects.add(field);
                                }
                                // ceate conditional formatting
                                copyConditionalFormat(info, field, akey);
                            }
                        }

                    }
                }
            }
        }// end of summary field > 0
        else {
            // summary's count is 0;
            JetRptCTAggInfo aggInfo = createAggInfo(0, null);
            // With no summaries, the crosstab still gets one blank agg info at index 0 and a full
            // grid of blank cells, all of them styled. The grid therefore exists even without a
            // measure, and its labels get empty text.
            newChildren.add(aggInfo);

            // Create Label Field
            if (shouldAddSumDisplayName) {
                if (ctInfo.isHorizontal()) {
                    // varies x and label y
                    for (int newColInfoCount = 0; newColInfoCount < newColInfo.size() + 1; newColInfoCount++) {
                        JetRptCTHdLabelField label = createHdLabelField(newColInfoCount, true, 0, "");
                        label.height.setUnitValue(1037);
                        label.width.setUnitValue(4800);
                        newChildren.add(label);
                        shouldBeApplyStyleObjects.add(label);

                    }
                } else {
                    // varies y and label x
                    for (int newRowInfoCount = 0; newRowInfoCount < newRowInfo.size() + 1; newRowInfoCount++) {
                        // create label field
                        JetRptCTHdLabelField label = createHdLabelField(newRowInfoCount, false, 0, "");
                        label.height.setUnitValue(1037);
                        label.width.setUnitValue(4800);
                        newChildren.add(label); // newChildren means to be copyed to
                        // crosstab;
                        shouldBeApplyStyleObjects.add(label); // shouldBeApplyStyleObjects
                        // means should be
                        // styled
                    }
                }
            }

            // Blank cells skip setAggFieldHVAlignmentFormat, since there is no summary info to
            // read format or alignment from.
            for (int j = 0; j < newColInfo.size() + 1; j++) {
                for (int k = 0; k < newRowInfo.size() + 1; k++) {
                    int xDepth = j;
                    int yDepth = k;
                    // create agg field.
                    JetRptCTAggField field = createAggField(xDepth, yDepth, 0, null, dataset);
                    field.height.setUnitValue(1037);
                    field.width.setUnitValue(4800);
                    newChildren.add(field);
                    shouldBeApplyStyleObjects.add(field);
                }
            }
        }

        // Remove all Structural Elements From Crosstab.
        Vector v = (Vector) crosstab.getChildren().clone();
        // The loop walks a clone, so whatever remove does to the crosstab's own child list cannot
        // disturb the index in use.
        for (int i = 0; i < v.size(); i++) {
            JetRptObject obj = (JetRptObject) v.get(i);
            // Only JetRptField and JetRptCTAggInfo children are taken out; a child of any other
            // kind stays attached across the rebuild.
            if (isCrosstabStrutureObj(obj)) {
                this.basicComponentLogic.remove(obj);
            }
        }
        // Create All Structural Elements of Crosstab.
        for (int i = 0; i < newChildren.size(); i++) {
            // All new children are attached after every old one is gone, in the order they were
            // collected above.
            JetRptObject obj = (JetRptObject) newChildren.get(i);
            this.basicComponentLogic.add(crosstab, obj);
        }

        // 1. Apply Style To CrossTab.
        Vector styleFile = crosstab.styleList.get();
        // Only the objects queued above are styled; those that received stored appearance keep it.
        applyStyle(crosstab, shouldBeApplyStyleObjects, styleFile);

        // 2. Adjust Crosstab Width & Height.
        adjustFiledSizeofCrosstab(crosstab, newColInfo.size(), newRowInfo.size(), newSumInfo.size());
        // 3. Remove the crosstab's view component.
        IReport iRpt = this.basicComponentLogic.getIReportOf(crosstab);
        // The view component is dropped only when the crosstab belongs to a JetRptReport.
        if (iRpt instanceof JetRptReport) {
            ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) iRpt, crosstab, true);
        }
        // 4. Suppress grand totals and copy conditional formatting.
        setSuppressGroundTotal(crosstab, true, ctInfo.isSuppressXHeaderGroundTotal());
        // The suppress flags from the info are applied after the new children exist, because
        // setSuppressGroundTotal searches the live children for the depth-0 totals.
        setSuppressGroundTotal(crosstab, false, ctInfo.isSuppressYHeaderGroundTotal());
        // Existing conditional formats may name headers that are no longer available to a rebuilt
        // field. This pass rewrites those names to ones each field can use.
        processConditionalFormatting(crosstab);
        // refresh Hide Label
        processHideLabel(crosstab, ctInfo.isHorizontal(), rowHasDisplayNmae, columnHasDisplayName, sumHasDisplayName);
        // 5. Recreate Geometry Information of Crosstab.
        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        // Geometry is computed last, from the sizes left by copying, equalizing and label hiding,
        // so the crosstab's own width and height and each child's size agree.
        new CrosstabLogicImpl().refreshCrosstabGeometryInfo(crosstab, ctgState);

        return crosstab;
    }

	// set whether the total field suppresses the aggregate
	private void setTotalTextFieldSuppressAgg(JetRptCTHdTextField total, CTHdFldInfo info) {
		// A Boolean clears any binding and sets the value. A String is stored as the change-by
		// object instead of as a value. Anything else is stored through toString, so the value
		// must not be null.
		Object totalFieldSuppressAggValue = info.getTotalFieldSuppressAggValue();
		if (totalFieldSuppressAggValue instanceof Boolean) {
			total.suppressAggreate.setChangeByObject(null);
			total.suppressAggreate.set(((Boolean)totalFieldSuppressAggValue).booleanValue());
		} else if (totalFieldSuppressAggValue instanceof String) {
			total.suppressAggreate.setChangeByObject((String)totalFieldSuppressAggValue);
		} else {
			total.suppressAggreate.setChangeByObject(totalFieldSuppressAggValue.toString());
		}
	}

    /**
     * Everything formatCrosstab removes before a rebuild: fields of any kind, and agg infos.
     */
    private boolean isCrosstabStrutureObj(JetRptObject o) {
        return o instanceof JetRptField || o instanceof JetRptCTAggInfo;
    }


    /**
     * In horizontal layout, when neither summaries nor rows have names, row-axis title fields and
     * all label fields get height 0; otherwise any of them at height 0 gets the default back.
     * Vertical layout does the same with width, column-axis titles and column names. Plain total
     * fields are left alone.
     */
    private void processHideLabel(JetRptCTCrossTab crosstab,
                                  boolean isHorizontal,
                                  boolean rowHasDisplayNmae,
                                  boolean columnHasDisplayName,
                                  boolean sumHasDisplayName) {
        Vector newChildren = crosstab.getChildren();
        for (int i = 0; i < newChildren.size(); i++) {
            JetRptObject obj = (JetRptObject) newChildren.get(i);
            // Title and label fields are subclasses of the header text field, which is why this
            // one instanceof test finds them both.
            if (obj instanceof JetRptCTHdTextField) {
                JetRptCTHdTextField label = (JetRptCTHdTextField) obj;
                if (isHorizontal) {
                    // hide height
                    if (sumHasDisplayName == false && rowHasDisplayNmae == false) {
                        if (label instanceof JetRptCTHdDBTitleField &&
                            label.isXheader.get() == false) {
                            label.height.setUnitValue(0);
                        } else if (label instanceof JetRptCTHdLabelField) {
                            label.height.setUnitValue(0);
                        }
                    }
                    // show height
                    else {
                        // Only zero sizes are restored, so a non-zero size set earlier is kept
                        // when names come back.
                        if (label.height.getUnit() == 0) {
                            if (label instanceof JetRptCTHdDBTitleField &&
                                label.isXheader.get() == false) {
                                label.height.setUnitValue(1037);
                            } else if (label instanceof JetRptCTHdLabelField) {
                                label.height.setUnitValue(1037);
                            }
                        }
                    }
                } else {
                    // hide width
                    if (sumHasDisplayName == false && columnHasDisplayName == false) {
                        if (label instanceof JetRptCTHdDBTitleField &&
                            label.isXheader.get() == true) {
                            label.width.setUnitValue(0);
                        } else if (label instanceof JetRptCTHdLabelField) {
                            label.width.setUnitValue(0);
                        }
                    }
                    // show width
                    else {
                        if (label.width.getUnit() == 0) {
                            if (label instanceof JetRptCTHdDBTitleField &&
                                label.isXheader.get() == true) {
                                label.width.setUnitValue(4800);
                            } else if (label instanceof JetRptCTHdLabelField) {
                                label.width.setUnitValue(4800);
                            }
                        }
                    }
                }
            }
        }
    }

    private void processConditionalFormatting(JetRptCTCrossTab crosstab) {
        // For each child with conditional formats, rewrites the reference names that are not in
        // the child's list of available qualified names. A format whose expression throws
        // ConditionException causes the child's whole conditional format list to be removed.
        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.
                                             getConditionalFormattingLogic();
        DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
        // A data container type of 2 makes the available names use BL mapping names instead of
        // field names.
        boolean fromBl = false;
        if (dcLogic.getDataContainerType(crosstab) == 2) {
            fromBl = true;
        }
        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetObject obj = (JetObject) children.get(i);
            if (obj instanceof ConditionalFormatable) {
                ConditionalFormatable cf = (ConditionalFormatable) obj;
                if (cf.hasConditionalFormat()) {
                    List availableList = getAvailableRscListForConditionFM( (
                            JetRptField) cf, fromBl);
                    // getAvailableReferenceList writes a display name before each qualified name.
                    // Calling remove(k) on the shrinking list for k from 0 up to half its size
                    // drops exactly the display names. Example: [n0, q0, n1, q1] becomes [q0, n1,
                    // q1] after remove(0) and [q0, q1] after remove(1).
                    int j = availableList.size() / 2;
                    for (int k = 0; k < j; k++) {
                        availableList.remove(k);
                    }
                    Vector cfList = cf.getConditionalFormatList().getChildren();
                    for (int tmp = 0; tmp < cfList.size(); tmp++) {
                        JetRptConditionalFormat f = (JetRptConditionalFormat)
                                                    cfList.get(tmp);
                        try {
                            IExpression oldExp = f.getIExpression(true);
                            // processIExpression works on a clone and returns null when nothing
                            // changed, so only changed formats are written back and trigger a
                            // recompile.
                            IExpression newExp = processIExpression(oldExp,
                                    availableList);
                            if (newExp != null) {
                                f.setIExpression(newExp);
                                JRLog.trace(6,
                                            "[ConditionalFormatting]Corsstab after action: (" +
                                            oldExp.toExpString() +
                                            ") be converted to (" +
                                            newExp.toExpString() + ")");
                                IReport rpt = basicComponentLogic.getIReportOf( (
                                        JetObject) cf);
                                // After each rewritten expression, the report's conditional
                                // formatting manager is told to recompile.
                                rpt.getConditionalFormattingManager().
                                        forceRecompile(true);
                            }
                        } catch (ConditionException e) {
                            // One bad expression removes the conditional format list of the whole
                            // field, not just that one format.
                            cfLogic.removeConditionalFormatList(cf);
                            JRLog.error(2, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gathers references and formulas from a clone of the expression and renames those not found
     * in availableList to the name getReplaceName picks. For each reference, the available names
     * are scanned in order, and every non-matching name met before a match triggers the rename. A
     * reference equal to the first available name is therefore left alone. Returns null when
     * nothing changed or on any Exception.
     */
    private IExpression processIExpression(IExpression oldExp, List availableList) {
        try {
            IExpression newExp = ExpressionToolKit.cloneExpression(oldExp);
            boolean hasChanged = false;
            Vector formulas = ExpressionToolKit.getFormulaChildren(newExp);
            Vector refs = ExpressionToolKit.getRefChildren(newExp);
            Vector references = new Vector();
            if (refs != null) {
                references.addAll(refs);
            }
            if (formulas != null) {
                references.addAll(formulas);
            }
            for (int i = 0; i < references.size(); i++) {
                Object obj = references.get(i);
                if (obj instanceof IReference) {
                    IReference ref = (IReference) references.get(i);
                    String refName = ref.getName().trim();
                    for (int j = 0; j < availableList.size(); j++) {
                        String availableName = (String) availableList.get(j);
                        if (availableName.trim().equalsIgnoreCase(refName)) {
                            break;
                        } else {
                            hasChanged = true;
                            // getReplaceName throws Error here when no candidate fits. Error is
                            // not an Exception, so the catch below does not stop it and it reaches
                            // the caller.
                            String replaceName = getReplaceName(refName,
                                    availableList);
                            ExpressionToolKit.rename(ref, replaceName);
                        }
                    }
                } else if (obj instanceof IFormula) {
                    IFormula ref = (IFormula) references.get(i);
                    String refName = ref.getName().trim();
                    for (int j = 0; j < availableList.size(); j++) {
                        String availableName = (String) availableList.get(j);
                        if (availableName.trim().equalsIgnoreCase(refName)) {
                            break;
                        } else {
                            hasChanged = true;
                            String replaceName = getReplaceName(refName,
                                    availableList);
                            ExpressionToolKit.rename(ref, replaceName);
                        }
                    }
                }
            }
            if (hasChanged == false) {
                return null;
            }
            return newExp;
        } catch (Exception e) {
            JRLog.error(2, e);
        }
        return null;
    }

    /**
     * @param name
     * @return return a string array having three parts: two dimension and one agg field info
     */
    public static String[] splitCrosstabCFQualifyName(String name) {
        // The non-greedy group captures the contents of each bracket pair. The first three are
        // kept, trimmed, as the row, column and aggregate parts; missing parts stay empty and
        // further brackets are ignored. Example: "[R0.R1][C0][1]" gives {"R0.R1", "C0", "1"}, and
        // "[][C0][]" gives {"", "C0", ""}.
        String regex = "\\[(.*?)\\]";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(name);
        String row = "";
        String column = "";
        String aggInfoStr = "";
        int iTmp = 0;
        while (mat.find()) {
            if (iTmp == 0) {
                row = mat.group(1);
            } else if (iTmp == 1) {
                column = mat.group(1);
            } else if (iTmp == 2) {
                aggInfoStr = mat.group(1);
            }
            iTmp++;
        }
        row = row.trim();
        column = column.trim();
        aggInfoStr = aggInfoStr.trim();
        return new String[] {
                row, column, aggInfoStr};
    }

    /**
     * Picks a name from availableList to stand in for refName. A name with an aggregate part is
     * replaced by the first candidate that also has one, whatever its index. Otherwise, the last
     * dot-separated segment of the row part (or of the column part, when the row part is empty) is
     * matched case-insensitively against the same segment of each candidate that has no aggregate
     * part. Example: "[Region.City][][]" matches "[Country.City][][]".
     */
    private String getReplaceName(String refName, List availableList, boolean throwError) {
        String[] rca = splitCrosstabCFQualifyName(refName);
        String row = rca[0];
        String column = rca[1];
        String aggInfoStr = rca[2];
        if (aggInfoStr.length() > 0) {
            for (int i = 0; i < availableList.size(); i++) {
                String candidate = (String) availableList.get(i);
                String[] tmp = splitCrosstabCFQualifyName(candidate);
                if (tmp[2].length() > 0) {
                    return candidate;
                }
            }
        } else {
            String name = row;
            if (name.length() == 0) {
                name = column;
            }
            String[] tmp = StringToolKit.splitString(name, ".");
            name = tmp[tmp.length - 1];
            for (int i = 0; i < availableList.size(); i++) {
                String candidate = (String) availableList.get(i);
                String[] tmp2 = splitCrosstabCFQualifyName(candidate);
                if (tmp2[2].length() > 0) {
                    continue;
                }
                String s = tmp2[0];
                if (s.length() == 0) {
                    s = tmp2[1];
                }
                String[] tmp3 = StringToolKit.splitString(s, ".");
                s = tmp3[tmp3.length - 1];
                if (name.trim().equalsIgnoreCase(s.trim())) {
                    return candidate;
                }
            }
        }
        // With no match, throwError decides between logging and throwing an Error that lists the
        // available names, or quietly returning null for the caller to handle.
        if (throwError) {
            StringBuffer sb = new StringBuffer(
                    "[ConditionalFormatting] Can't find available qualifyname in ");
            sb.append(availableList);
            sb.append(" which can replace the original qualifyname which is: ");
            sb.append(refName);
            JRLog.error(2, sb.toString());
            throw new Error(sb.toString());
        } else {
            return null;
        }
    }

    /**
     * Hands the vector stored for this cell's key to the field through
     * tempSaveConditionalFormatInfoVectorForCrosstab; an empty vector is not passed on.
     */
    private void copyConditionalFormat(CTSumFldInfo info,
                                       JetRptCTAggField field, AggFieldKey akey) {
        Vector v = info.getConditionalFormatInfoVector(akey);
        if (v.size() > 0) {
            ConditionalFormatable c = field;
            c.tempSaveConditionalFormatInfoVectorForCrosstab(v);
        }
    }

    /**
     * A header has only one position, so its formats are kept on the info as a single vector and
     * no key is needed.
     */
    private void copyConditionalFormat(CTHdFldInfo info, JetRptCTHdDBField field) {
        Vector v = info.getConditionalFormatInfoVector();
        if (v.size() > 0) {
            ConditionalFormatable c = field;
            c.tempSaveConditionalFormatInfoVectorForCrosstab(v);
        }
    }

    /**
     * Names of the catalog-defined properties copied into new header and aggregate fields; a new
     * Vector is built on each call.
     */
    private Vector getCatalogDefinedPropertyKeys() {
        Vector keys = new Vector();
        keys.add("SQLType");
        keys.add("padding-right");
        keys.add("RightLine");
        keys.add("HorizontalAlignment");
        keys.add("PatternStyle");
        keys.add("Format");
        keys.add("Precision");
        keys.add("Bold");
        keys.add("AutoFit");
        keys.add("GUIField");
        keys.add("padding-bottom");
        keys.add("Array");
        keys.add("Name");
        keys.add("ShadowColor");
        keys.add("BottomLine");
        keys.add("padding-top");
        keys.add("Description");
        keys.add("BorderWidth");
        keys.add("Background");
        keys.add("Scale");
        keys.add("DisplayWidth");
        keys.add("VerticalAlignment");
        keys.add("PatternColor");
        keys.add("TopLine");
        keys.add("FontSize");
        keys.add("Underline");
        keys.add("LeftLine");
        keys.add("Nullable");
        keys.add("FontFace");
        keys.add("Alignment");
        keys.add("padding-left");
        keys.add("WordWrap");
        keys.add("Italic");
        keys.add("StrikeOut");
        keys.add("BorderColor");
        keys.add("Currency");
        keys.add("Foreground");
        keys.add("Shadow");
        return keys;
    }

    /**
     * Copies only values that are non-blank Strings and whose names the field resolves through
     * nameToProperty; other values and unknown names are skipped. Example: Format "0.00" is set,
     * while Format "  " is not.
     */
    private void copyCatalogDefinedPropertiesToField(JetRptCTHdDBField field,
            Hashtable properties) {
        Vector keys = getCatalogDefinedPropertyKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            if (properties.containsKey(key)) {
                JetProperty dest = field.nameToProperty(key);
                Object prop = properties.get(key);
                if (dest != null && prop != null && prop instanceof String) {
                    String value = (String) prop;
                    if (value.trim().length() > 0) {
                        dest.setUnitValue(value);
                    }
                }
            }
        }
    }

    /**
     * Places every aggregate cell into a grid whose first index is a horizontal slot and whose
     * second is a vertical slot. adjustFiledSizeofCrosstab then evens out widths along the first
     * index and heights along the second. Depths are reversed (count minus depth), so the deepest
     * level comes first and depth 0 last. Slots where a special summary has no cell stay null.
     */
    private JetRptCTAggField[][] getAggFieldMatrix(JetRptCTCrossTab crosstab,
            int columnCount, int rowCount, int aggCount) {
        // No summaries means an empty grid and no cell resizing.
        if (aggCount == 0) {
            return new JetRptCTAggField[0][0];
        }
        boolean repeatAgg = crosstab.repeatAgg.get();
        boolean isVertical = crosstab.verticalLayout.get();
        int boundaryValue = crosstab.boundaryValue.get();
        Vector children = crosstab.getChildren();
        JetRptCTAggField[][] aggFieldMatrix = null;
        int firstD = 0;
        int secondD = 0;
        // Wrapping applies when boundaryValue lies between 1 and aggCount - 1 and repeatAgg is
        // off. Summaries are then laid out boundaryValue at a time in increaceRatio groups, which
        // is aggCount divided by boundaryValue, rounded up. Example: aggCount 5 and boundaryValue
        // 2 give 5 / 2 = 2, plus 1 for the remainder, so 3 groups.
        if (boundaryValue > 0 && boundaryValue < aggCount && !repeatAgg) {
            int increaceRatio = aggCount / boundaryValue;
            if (aggCount % boundaryValue != 0) {
                increaceRatio++;
            }
            if (isVertical) {
                firstD = increaceRatio * (columnCount + 1);
                secondD = (rowCount + 1) * boundaryValue;
                aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
                for (int i = 0; i < children.size(); i++) {
                    Object o = children.get(i);
                    if (!(o instanceof JetRptCTAggField)) {
                        continue;
                    }
                    JetRptCTAggField aggField = (JetRptCTAggField) o;
                    int index = aggField.index.get();
                    int xDepth = aggField.xdepth.get();
                    int yDepth = aggField.ydepth.get();
                    // In vertical wrapping, a summary's group picks one of the increaceRatio
                    // columns inside each column depth, and its remainder picks one of the
                    // boundaryValue rows inside each row depth. Example: 5 summaries, boundary 2,
                    // one column and one row give a 6 × 4 grid. Index 4 at xDepth 0 and yDepth 1
                    // lands at first 3 × 1 + 2 = 5 and second 2 × 0 + 0 = 0.
                    int first = increaceRatio * (columnCount - xDepth) +
                                index / boundaryValue;
                    int second = boundaryValue * (rowCount - yDepth) +
                                 index % boundaryValue;
                    aggFieldMatrix[first][second] = aggField;
                }
            } else {
                firstD = (columnCount + 1) * boundaryValue;
                secondD = increaceRatio * (rowCount + 1);
                aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
                for (int i = 0; i < children.size(); i++) {
                    Object o = children.get(i);
                    if (!(o instanceof JetRptCTAggField)) {
                        continue;
                    }
                    JetRptCTAggField aggField = (JetRptCTAggField) o;
                    int index = aggField.index.get();
                    int xDepth = aggField.xdepth.get();
                    int yDepth = aggField.ydepth.get();
                    // Horizontal wrapping swaps the roles: the remainder picks among boundaryValue
                    // columns inside each column depth, and the group picks among increaceRatio
                    // rows inside each row depth.
                    int first = boundaryValue * (columnCount - xDepth) +
                                index % boundaryValue;
                    int second = increaceRatio * (rowCount - yDepth) +
                                 index / boundaryValue;
                    aggFieldMatrix[first][second] = aggField;
                }
            }
        } else if (isVertical) {
            firstD = columnCount + 1;
            secondD = (rowCount + 1) * aggCount;
            aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
            for (int i = 0; i < children.size(); i++) {
                Object o = children.get(i);
                if (!(o instanceof JetRptCTAggField)) {
                    continue;
                }
                JetRptCTAggField aggField = (JetRptCTAggField) o;
                int index = aggField.index.get();
                int xDepth = aggField.xdepth.get();
                int yDepth = aggField.ydepth.get();
                // Vertical layout without wrapping stacks the summaries inside each row depth, at
                // aggCount × (rowCount - yDepth) + index. With repeatAgg, the summary comes first
                // and the depth second: (rowCount + 1) × index + rowCount - yDepth. Example:
                // aggCount 2, rowCount 1, index 0 and yDepth 0 give 2 × 1 + 0 = 2 normally and 0 ×
                // 2 + 1 = 1 when repeated.
                int first = columnCount - xDepth;
                int second = aggCount * (rowCount - yDepth) + index;
                if (repeatAgg) {
                    second = (rowCount + 1) * index + rowCount - yDepth;
                }
                aggFieldMatrix[first][second] = aggField;
            }
        } else {
            firstD = (columnCount + 1) * aggCount;
            secondD = rowCount + 1;
            aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
            for (int i = 0; i < children.size(); i++) {
                Object o = children.get(i);
                if (!(o instanceof JetRptCTAggField)) {
                    continue;
                }
                JetRptCTAggField aggField = (JetRptCTAggField) o;
                int index = aggField.index.get();
                int xDepth = aggField.xdepth.get();
                int yDepth = aggField.ydepth.get();
                // Horizontal layout without wrapping applies the same two orderings to column
                // slots. The summaries sit side by side inside each column depth or, under
                // repeatAgg, each summary is repeated across all column depths.
                int first = aggCount * (columnCount - xDepth) + index;
                if (repeatAgg) {
                    first = (columnCount + 1) * index + columnCount - xDepth;
                }
                int second = rowCount - yDepth;
                aggFieldMatrix[first][second] = aggField;
            }
        }
        return aggFieldMatrix;
    }

    /**
     * Gives every cell in a slot the widest width and the tallest height found in it. All label
     * fields then get the same width (vertical layout) or height (horizontal layout) as the
     * largest one. Example: two cells in a slot with widths 4800 and 6000 both end at 6000.
     */
    private void adjustFiledSizeofCrosstab(JetRptCTCrossTab crosstab,
                                           int columnCount, int rowCount,
                                           int aggCount) {
        JetRptCTAggField[][] aggFieldMatrix = getAggFieldMatrix(crosstab,
                columnCount, rowCount,
                aggCount);
        int firstDimentionLength = aggFieldMatrix.length;
        if (firstDimentionLength > 0) {
            // All rows of the grid have the same length, so the first row's length serves every
            // column loop.
            int secondDimentionLength = aggFieldMatrix[0].length;
            for (int i = 0; i < firstDimentionLength; i++) {
                int maxWidth = 0;
                for (int j = 0; j < secondDimentionLength; j++) {
                    if (aggFieldMatrix[i][j] != null) {
                        maxWidth = Math.max(maxWidth,
                                            aggFieldMatrix[i][j].width.get());
                    }
                }
                for (int j = 0; j < secondDimentionLength; j++) {
                    if (aggFieldMatrix[i][j] != null) {
                        aggFieldMatrix[i][j].width.set(maxWidth);
                    }
                }
            }
            for (int j = 0; j < secondDimentionLength; j++) {
                int maxHeight = 0;
                for (int i = 0; i < firstDimentionLength; i++) {
                    if (aggFieldMatrix[i][j] != null) {
                        maxHeight = Math.max(maxHeight,
                                             aggFieldMatrix[i][j].height.get());
                    }
                }
                for (int i = 0; i < firstDimentionLength; i++) {
                    if (aggFieldMatrix[i][j] != null) {
                        aggFieldMatrix[i][j].height.set(maxHeight);
                    }
                }
            }
        }
        //reset labels
        Vector children = crosstab.getChildren();
        int maxHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < children.size(); i++) {
            Object o = children.get(i);
            if (!(o instanceof JetRptCTHdLabelField)) {
                continue;
            }
            JetRptCTHdLabelField label = (JetRptCTHdLabelField) o;
            if (crosstab.verticalLayout.get()) {
                maxWidth = Math.max(maxWidth, label.width.get());
            } else {
                maxHeight = Math.max(maxHeight, label.height.get());
            }
        }
        for (int i = 0; i < children.size(); i++) {
            Object o = children.get(i);
            if (!(o instanceof JetRptCTHdLabelField)) {
                continue;
            }
            JetRptCTHdLabelField label = (JetRptCTHdLabelField) o;
            if (crosstab.verticalLayout.get()) {
                label.width.set(maxWidth);
            } else {
                label.height.set(maxHeight);
            }
        }

        crosstab.hGap.get();
        crosstab.vGap.get();
    }

    @Override
    public DataSet getUsedDataSet(JetRptDataContainer dataContainer) {
        // Walks up from the given container for as long as it inherits its data set, and returns
        // the first data set a container owns. When the chain of containers ends first, the result
        // is null.
        DataSet result = null;
        JetRptDataContainer resultDataContainer = dataContainer;
        while (resultDataContainer != null) {
            boolean isDatasetInherit = isInheritDataSet(resultDataContainer);
            if (isDatasetInherit == false) {
                result = (DataSet) resultDataContainer.dataSet.getObject();
                break;
            } else {
                resultDataContainer = getDataContainer(resultDataContainer, true);
            }
        }
        return result;
    }

	/**
	 * Names of the properties copied as appearance between stored property tables and fields.
	 * Width and Height are included, so copying appearance also copies size. A fresh list is built
	 * on each call.
	 */
	private Vector getApperanceKeys(JetRptObject obj)
	{
		Vector catalog = new Vector();
		catalog.add("Width");
		catalog.add("Height");
		catalog.add("Background");
		catalog.add("Foreground");

		catalog.add("Style");
		catalog.add("id");
		catalog.add("class");
		catalog.add("padding-top");
		catalog.add("padding-bottom");
		catalog.add("padding-left");
		catalog.add("padding-right");
		catalog.add("BorderWidth");
		catalog.add("TopLine");
		catalog.add("BottomLine");
		catalog.add("LeftLine");
		catalog.add("RightLine");
		catalog.add("Shadow");

		catalog.add("BorderColor");
		catalog.add("ShadowColor");

		catalog.add("PatternColor");
		catalog.add("PatternStyle");

		catalog.add("FontFace");
		catalog.add("FontSize");
		catalog.add("Bold");
		catalog.add("Italic");
		catalog.add("StrikeOut");
		catalog.add("Underline");

		catalog.add("Format");
		catalog.add("MaxWidth");
		catalog.add("WordWrap");
		catalog.add("TransWhileToHtml");

		catalog.add("VerticalAlignment");
		catalog.add("HorizontalAlignment");

		catalog.add("ExportToDHTML");
		catalog.add("Suppressed");
		catalog.add("SuppressedIfNoRecords");
		catalog.add("RecordLocation");

		catalog.add("ExportToCSV");
		catalog.add("ExportToXLS");
		catalog.add("Link");
		catalog.add("EnableHyperlinkOnPDF");
		catalog.add("EnableHyperlinkOnExcel");
		catalog.add("EnableHyperlinkOnHTML");
		catalog.add("TransferStyle");
		catalog.add("GotoDetail");

		catalog.add("FilterOptions");
		catalog.add("DataMappingFile");
		catalog.add("SuppressedIfNull");
		catalog.add("DisplayNull");
		catalog.add("ValueDelimiter");
		catalog.add("CacheValue");
		catalog.add("ExportToPDF");
		catalog.add("ExternalCSSClassValue");
		catalog.add("ExternalID");
		catalog.add("ExternalStyle");
		catalog.add("ExternalAccessKey");
		catalog.add("ExternalDir");
		catalog.add("ExternalTabIndex");
		catalog.add("ExternalTitle");
		catalog.add("LongDesc");
		catalog.add("Lang");
		catalog.add("HrefLang");
		catalog.add("Abbr");
		catalog.add("Axis");
		catalog.add("Headers");
		catalog.add("Scope");
		catalog.add("isExpandData");
		catalog.add("ExpandData");

		catalog.add("LinkTargetCompCondition");
		catalog.add("LinkDefTargetCompInst");
		catalog.add("LinkTargetComponent");
		catalog.add("LinkURLTargetFrame");
		catalog.add("DetailFields");
		
		catalog.add("AutoFit");
		return catalog;
	}

	private boolean copyAppearanceToSingleColRowTitleField(Hashtable srcprops, JetRptCTHdTextField field)
	{
		// An empty table returns false, which tells the caller to style the field instead.
		if (srcprops.size() <= 0)
			return false;

		Vector keys = getApperanceKeys(field);
		copyStyleProperties(srcprops, field, keys);

		// A stored renderer switches the field to the same render type, then copies each stored
		// renderer property onto the renderer that changeRenderer returns.
		RptRenderer render = (RptRenderer) srcprops.get("RENDERER_PROPERTY_NAME");
		RptRenderer current;
		if (render != null)
		{
			current = ObjectLogicFactory.getModeRendererLogic().changeRenderer(field, render.getRenderType());
			Iterator itr = render.getRenderProperties().values().iterator();
			while (itr.hasNext())
			{
				current.setRenderValueByProperty((JetProperty) itr.next());
			}
		}

		//refmode
		field.refMode.setObject(srcprops.get("RENDERER_REFMODE_NAME"));
		// true means the appearance came from the table, whether or not it held renderer and
		// reference-mode entries. A missing reference-mode entry sets the field's reference mode
		// to null.
		return true;
	}

	private boolean copyAppearanceToColumnOrRowField(CTHdFldInfo info, JetRptObject field)
	{
		Vector keys = getApperanceKeys(field);
		Hashtable propertiesTable = null;

		// The table depends on the field's class: header fields read the info's own properties,
		// title fields its title-field properties, and plain total fields its total-field
		// properties. The title test comes before the text-field test because a title field is
		// also a text field. Callers pass only these three kinds, since any other leaves the table
		// null.
		if (field instanceof JetRptCTHdDBField)
		{
			propertiesTable = info.getProperties();
		} else if (field instanceof JetRptCTHdDBTitleField)
		{
			propertiesTable = info.getTitleFieldProperties();
		} else if (field instanceof JetRptCTHdTextField)
		{
			propertiesTable = info.getTotalFieldProperties();
		}

		if (propertiesTable.size() == 0)
			return false;

		copyStyleProperties(propertiesTable, field, keys);

		RptRenderer render = (RptRenderer) propertiesTable.get("RENDERER_PROPERTY_NAME");
		RptRenderer current;
		if (render != null)
		{
			current = ObjectLogicFactory.getModeRendererLogic().changeRenderer(field, render.getRenderType());
			Iterator itr = render.getRenderProperties().values().iterator();
			while (itr.hasNext())
			{
				current.setRenderValueByProperty((JetProperty) itr.next());
			}
		}

		//refmode
		((JRObjectTemplate) field).refMode.setObject(propertiesTable.get("RENDERER_REFMODE_NAME"));
		return true;
	}

	private boolean copyAppearanceToAggField(CTSumFldInfo info, JetRptCTAggField aggfield, AggFieldKey key)
	{
		Vector keys = getApperanceKeys(aggfield);
		Hashtable prps = info.getAggFieldProperties(key);

		if (prps.size() == 0)
			return false;

		// Unlike the other copy methods, this one sets the renderer and the reference mode before
		// the style properties.
		RptRenderer render = (RptRenderer) prps.get("RENDERER_PROPERTY_NAME");
		RptRenderer current;
		if (render != null)
		{
			current = ObjectLogicFactory.getModeRendererLogic().changeRenderer(aggfield, render.getRenderType());
			Iterator itr = render.getRenderProperties().values().iterator();
			while (itr.hasNext())
			{
				current.setRenderValueByProperty((JetProperty) itr.next());
			}
		}

		//refmode
		aggfield.refMode.setObject(prps.get("RENDERER_REFMODE_NAME"));
		copyStyleProperties(prps, aggfield, keys);
		return true;
	}

	/**
	 * Label appearance is stored on the summary under a key: either a column or row header info,
	 * or the string GRAND_TOTAL for depth 0. Only style properties are copied, with no renderer.
	 */
	private boolean copyAppearanceToLabelField(CTSumFldInfo info, JetRptCTHdLabelField labelField, Object infokey)
	{
		Vector keys = getApperanceKeys(labelField);
		Hashtable prps = info.getTitleFieldProperties(infokey);
		if (prps.size() == 0)
			return false;

		copyStyleProperties(prps, labelField, keys);
		return true;
	}

	/**
	 * Values in the table must be JetProperty objects. For each listed key that both sides have,
	 * the destination's binding is cleared, the source's unit string is copied, and the source's
	 * change-by object is copied back only if the source is bound. The destination therefore ends
	 * up bound exactly when the source is.
	 */
	private void copyStyleProperties(Hashtable properties, JetRptObject field, Vector keys)
	{
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			if (properties.containsKey(key))
			{
				JetProperty dest = field.nameToProperty(key);
				JetProperty src = (JetProperty) properties.get(key);
				if (src != null && dest != null)
				{
					dest.setChangeByObject(null);
					dest.setUnitValue(src.toUnitString());
					if (src.isChangeByOther())
						dest.setChangeByObject(src.getChangeByObject());
				}
			}
		}
	}

	/**
	 * The field's axis comes from info.get_isXheader() and its depth from the caller. The column
	 * name, sort order, background, BL name and dimension name all come from the info.
	 */
	private JetRptCTHdDBField createHdDBField(int depth, CTHdFldInfo info)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();
		JetRptCTHdDBField field = (JetRptCTHdDBField) simpleLogic.createField(JetRptCTHdDBField.class,
				0);

		field.setEditable();
		field.nameToProperty("ColumnName").set(info.get_fldname());

		field.sortOrder.set(info.get_sortOrder());
		field.isXheader.set(info.get_isXheader());
		field.depth.set(depth);
		field.bgColor.set(info.get_bgColor());
		field.blColumnName.set(info.get_blColumnName());
		field.dimensionName.set(info.get_dimensionName());
		return field;
	}

	/**
	 * A total text field's scope is Column on the column axis and Row on the row axis.
	 */
	private JetRptCTHdTextField createHdTextField(int depth, boolean isXheader)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTHdTextField field = (JetRptCTHdTextField) simpleLogic.createField(JetRptCTHdTextField.class,
				"", 0);

		field.setEditable();
		field.isXheader.set(isXheader);
		field.depth.set(depth);

		if (isXheader == true)
			field.scope.set("Column");
		else
			field.scope.set("Row");

		return field;
	}

	/**
	 * Title fields carry their header's text and start at the default size.
	 */
	private JetRptCTHdDBTitleField createHdDBTitleField(int depth, boolean isXheader, String text)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTHdDBTitleField dbTitleField = (JetRptCTHdDBTitleField) simpleLogic.createField(JetRptCTHdDBTitleField.class,
				"", 0);

		dbTitleField.setEditable();
		dbTitleField.depth.set(depth);
		dbTitleField.isXheader.set(isXheader);
		dbTitleField.text.set(text);

		dbTitleField.width.setUnitValue(4800);
		dbTitleField.height.setUnitValue(1037);
		return dbTitleField;
	}

	/**
	 * With no info, the agg info gets empty strings and index 0, the blank form that
	 * isBlankMeasure treats as having no measure.
	 */
	private JetRptCTAggInfo createAggInfo(int index, CTSumFldInfo info)
	{
		JetRptCTAggInfo aggInfo = new JetRptCTAggInfo();
		aggInfo.setEditable();

		if (info != null)
		{
			aggInfo.aggFunc.set(info.get_aggFunc());
			aggInfo.field.set(info.get_relativeField());
			aggInfo.label.set(info.get_label());
			aggInfo.index.set(index);
			aggInfo.blColumnName.set(info.get_blColumnName());
			aggInfo.mDMName.set(info.get_MDMName());

		} else
		{
			aggInfo.aggFunc.set("");
			aggInfo.field.set("");
			aggInfo.label.set("");
			aggInfo.index.set(0);
			aggInfo.blColumnName.set("");
			aggInfo.mDMName.set("");

		}
		return aggInfo;
	}

	/**
	 * Summary label fields carry the summary index and a depth on one axis, and start at the
	 * default size.
	 */
	private JetRptCTHdLabelField createHdLabelField(int depth, boolean isXheader, int index, String text)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTHdLabelField field = (JetRptCTHdLabelField) simpleLogic.createField(JetRptCTHdLabelField.class, "", 0);

		field.setEditable();
		field.isXheader.set(isXheader);
		field.depth.set(depth);
		field.index.set(index);
		field.text.set(text);

		field.width.setUnitValue(4800);
		field.height.setUnitValue(1037);

		return field;
	}

	/**
	 * Format and both alignments are first read from the summary's own properties, which must be
	 * Strings or null. When any is missing, a mapping name is chosen: the BL column's mapping
	 * under V_Server when the BL name is non-empty, otherwise the relative field. Each null or
	 * empty value is then filled from the data set's defaults for that mapping and function.
	 */
	private void setAggFieldHVAlignmentFormat(JetRptCTAggField field, DataSet dataset, CTSumFldInfo info, JetRptCTCrossTab crosstab)
	{
		String format = (String) info.getProperty("Format");
		String valign = (String) info.getProperty("VerticalAlignment");
		String halign = (String) info.getProperty("HorizontalAlignment");
		if (format == null || valign == null || halign == null)
		{
			try
			{
				if (info != null && dataset != null)
				{
					String mappingName = "";
					if ((Version & CrosstabLogicImpl.V_Server) != 0)
					{
						if (info.get_blColumnName() != null && !info.get_blColumnName().equals(""))
							mappingName = getMappingName(info.get_blColumnName(), crosstab);
						else
							mappingName = info.get_relativeField();
					} else if ((Version & CrosstabLogicImpl.V_Designer) != 0)
					{
						mappingName = info.get_relativeField();
					}

					// The function comes from the BL measure when the BL name resolves to one.
					// Otherwise getAggFunction returns null and the summary's own function is
					// used.
					String aggFunction = getAggFunction(info.get_blColumnName(), crosstab);
					if (aggFunction == null)
						aggFunction = info.get_aggFunc();
					// An empty mapping name fetches no defaults, so missing values stay null.
					if (dataset != null && !mappingName.equals(""))
					{
						if (halign == null || halign.equals(""))
							halign = ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(dataset, mappingName, aggFunction);
						if (valign == null || valign.equals(""))
							valign = ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(dataset, mappingName, aggFunction);
						if (format == null || format.equals(""))
							format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataset, mappingName, aggFunction);
					}
				}

			} catch (Exception ex)
			{
				if (halign == null || halign.equals(""))
					halign = "Right";
			}
		}
		// All three values are written even when still null. When the lookup above throws, only
		// the horizontal alignment gets its fallback of Right.
		field.format.set(format);
		field.VAlignment.setUnitValue(valign);
		field.HAlignment.setUnitValue(halign);
	}

	/**
	 * A special cell copies its type, function, breakBy, refer and referIndex from the info, and
	 * takes its axis from get_isX. Unlike createAggField, it copies no catalog-defined properties.
	 */
	private JetRptCTAggSpecialField createAggSpecialField(int xDepth, int yDepth, int index, CTSpecialFldInfo si, DataSet dataset)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTAggSpecialField field = (JetRptCTAggSpecialField) simpleLogic.createField(JetRptCTAggSpecialField.class, "", 0);

		field.setEditable();
		field.xdepth.set(xDepth);
		field.ydepth.set(yDepth);
		field.index.set(index);

		field.type.set(si.get_type());
		field.function.set(si.get_function());
		field.breakBy.set(si.get_breakBy());
		field.refer.set(si.get_refer());
		field.referIndex.set(si.get_referIndex());

		field.isXheader.set(si.get_isX());

		return field;
	}

	/**
	 * The cell's position is given by its column depth, row depth and summary index. With an info,
	 * its non-blank String catalog-defined properties are copied under the same rules as
	 * copyCatalogDefinedPropertiesToField.
	 */
	private JetRptCTAggField createAggField(int xDepth, int yDepth, int index, CTSumFldInfo info, DataSet dataset)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTAggField field = (JetRptCTAggField) simpleLogic.createField(JetRptCTAggField.class, "", 0);

		field.setEditable();
		field.xdepth.set(xDepth);
		field.ydepth.set(yDepth);
		field.index.set(index);

		if (info != null)
		{
			Vector keys = getCatalogDefinedPropertyKeys();
			Hashtable properties = info.getProperties();

			for (int i = 0; i < keys.size(); i++)
			{
				String key = (String) keys.get(i);
				if (properties.containsKey(key))
				{
					JetProperty dest = field.nameToProperty(key);
					Object prop = properties.get(key);
					
					// only non-blank string values are copied
					if (dest != null && prop != null && prop instanceof String)
					{
						String value = (String) prop;
						if (value.trim().length() > 0)
							dest.setUnitValue(value);
					}
				}
			}
		}

		return field;
	}

	/**
	 * The exact class test skips title and label fields, which are subclasses. Every plain total
	 * on the chosen axis whose depth is not 0 gets the flag; depth-0 totals are left to
	 * setSuppressGroundTotal.
	 */
	@Override
	public JetRptCTCrossTab setSuppressAllSubTotal(JetRptCTCrossTab crosstab, boolean isXHeader, boolean isSuppress)
	{
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass())
			{
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader)
				{
					if (ctText.isXheader.get() && ctText.depth.get() != 0)
						ctText.suppressAggreate.set(isSuppress);
				} else
				{
					if (!ctText.isXheader.get() && ctText.depth.get() != 0)
						ctText.suppressAggreate.set(isSuppress);
				}
			}
		}
		return crosstab;
	}

	@Override
	public JetRptCTCrossTab setSuppressGroundTotal(JetRptCTCrossTab crosstab, boolean isXHeader, boolean isSuppress)
	{
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass())
			{
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader)
				{
					// Only the first depth-0 plain total on the axis is changed, and the loop
					// stops there.
					if (ctText.isXheader.get() && ctText.depth.get() == 0)
					{
						ctText.suppressAggreate.set(isSuppress);
						break;
					}
				} else
				{
					if (!ctText.isXheader.get() && ctText.depth.get() == 0)
					{
						ctText.suppressAggreate.set(isSuppress);
						break;
					}
				}
			}
		}
		return crosstab;
	}

	/**
	 * When the crosstab inherits style, each object gets the style names of the crosstab's parent.
	 * Otherwise the style list is applied only when the crosstab has a non-blank CSS file name
	 * other than "None*.css" and the list is non-empty. In every other case the objects keep their
	 * current values.
	 */
	private void applyStyle(JetRptCTCrossTab parent, Vector objs, Vector styleFile)
	{
		String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(parent);
		if (ObjectLogicFactory.getViewLogic().isStyleInherit(parent))
		{
			// The crosstab's parent must be a JetRptObject for this cast.
			Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject) parent.getParent());
			for (int ii = 0; ii < objs.size(); ii++)
			{
				ObjectLogicFactory.getViewLogic().applyStyle(objs.elementAt(ii), styleList, true);
			}
		} else if (stl != null && stl.trim().length() != 0 && !stl.equals("None*.css") && (styleFile != null) && (styleFile.size() > 0))
		{
			for (int ii = 0; ii < objs.size(); ii++)
			{
				ObjectLogicFactory.getViewLogic().applyStyle(objs.elementAt(ii), styleFile, true);
			}
		}
	}

	/**
	 * True as soon as any row or column title, or any summary label, is non-empty; it combines the
	 * three separate checks below.
	 */
	private boolean hasDisplayName(CrosstableInfo ctInfo)
	{

		Vector newRowInfo = ctInfo.getRowFldInfos();
		Vector newColInfo = ctInfo.getColumnFldInfos();
		Vector newSumInfo = ctInfo.getSummaryFldInfos();
		for (int i = 0; i < newRowInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newRowInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}
		for (int i = 0; i < newColInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newColInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}
		for (int i = 0; i < newSumInfo.size(); i++)
		{
			CTSumFldInfo inf = (CTSumFldInfo) newSumInfo.get(i);
			if (inf.get_label() != null && inf.get_label().length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * One non-empty summary label is enough, and null and empty labels are treated alike.
	 */
	private boolean summaryHasDisplayName(CrosstableInfo ctInfo)
	{

		Vector newSumInfo = ctInfo.getSummaryFldInfos();
		for (int i = 0; i < newSumInfo.size(); i++)
		{
			CTSumFldInfo inf = (CTSumFldInfo) newSumInfo.get(i);
			if (inf.get_label() != null && inf.get_label().length() > 0)
				return true;
		}
		return false;
	}

	private boolean columnHasDisplayName(CrosstableInfo ctInfo)
	{

		Vector newColInfo = ctInfo.getColumnFldInfos();
		for (int i = 0; i < newColInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newColInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}

		return false;
	}

	private boolean rowHasDisplayName(CrosstableInfo ctInfo)
	{
		Vector newRowInfo = ctInfo.getRowFldInfos();
		for (int i = 0; i < newRowInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newRowInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * A crosstab qualifies only when it has its own data set and no typed filter expression among
	 * its children.
	 */
	@Override
	public boolean IsCubeableCrosstab(JetRptCTCrossTab crosstab)
	{
		if (crosstab.dataInherit.get() || crosstab.dataSet.getObject() == null)
			return false;

		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object object = children.get(i);
			if (object instanceof JetRptTypedFilterExpression)
				return false;
		}
		return true;
	}


	/**
	 * The first two constructor arguments are left null. isVerticalAgg is stored inverted as the
	 * horizontal flag, and the crosstab is then built by createCrossTable(CrosstableInfo).
	 */
	@Override
	public JetRptCTCrossTab createCrossTable(Vector columnInfos, Vector rowInfos,
			Vector summaryInfos, boolean isVerticalAgg, int layoutboundary) {
		CrosstableInfo ctInfo = new CrosstableInfo(null, null, columnInfos,
				rowInfos, summaryInfos);
		ctInfo.setBoundary(layoutboundary);
		ctInfo.setHorizontal(!isVerticalAgg);
		return createCrossTable(ctInfo);
	}

	@Override
	public int getCrosstabHeight(JetRptCTCrossTab crosstab) {
		// Reads from a state built from the current children, so it reflects the sizes as they are
		// now.
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		return ctState.getCrosstabHeight();
	}

	@Override
	public int getCrosstabWidth(JetRptCTCrossTab crosstab) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		return ctState.getCrosstabWidth();
	}

	@Override
	public String getDimensionNameByMappingName(String mappingName,
			Hashtable mdtable) {
		// A known mapping name keeps the name it already has. A new one is numbered from the
		// table's size plus one, so the number counts every entry already in the shared table.
		// With two entries, a new name becomes "dimeansion3".
		if (mdtable.containsKey(mappingName)) {
			return (String) mdtable.get(mappingName);
		}

		int index = mdtable.size();
		String dmName = "dimeansion" + String.valueOf(index + 1);

		mdtable.put(mappingName, dmName);

		return dmName;
	}

	@Override
	public String getMDMNameByMappingName(String mappingName,
			String functionType, Hashtable mdtable) {
		// The key joins the mapping name and the function with "~@MF~", so the same field under
		// different functions gets different names. Example: ("Sales", "Sum") on an empty table
		// gives "MDMName1", and ("Sales", "Avg") next gives "MDMName2".
		String key = mappingName + "~@MF~" + functionType;

		if (mdtable.containsKey(key)) {
			return (String) mdtable.get(key);
		}

		int index = mdtable.size();
		String mdmName = "MDMName" + String.valueOf(index + 1);

		mdtable.put(key, mdmName);

		return mdmName;
	}

	@Override
	public boolean isBlankDimension(JetRptCTCrossTab crosstab) {
		// Blank when no header field exists on either axis.
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object object = children.get(i);
			if (object instanceof JetRptCTHdDBField)
				return false;
		}

		return true;
	}

	@Override
	public boolean isBlankMeasure(JetRptCTCrossTab crosstab) {
		// Blank when no agg info names a relative field or a BL column. A crosstab with no agg
		// info at all also counts as blank.
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object object = children.get(i);
			if (object instanceof JetRptCTAggInfo) {
				if (!((JetRptCTAggInfo) object).getRelativeField().equals("")
						|| (((JetRptCTAggInfo) object).blColumnName.get() != null && !((JetRptCTAggInfo) object).blColumnName
								.get().equals("")))
					return false;
			}
		}

		return true;
	}

	@Override
	public boolean isBlankStructureCrosstab(JetRptCTCrossTab crosstab) {
		// Only the measures are checked; dimensions do not affect the result.
		return isBlankMeasure(crosstab);
	}

	@Override
	public boolean isSuppressAllSubTotal(JetRptCTCrossTab crosstab,
			boolean isXHeader) {
		// Returns the flag of the first plain total on the axis whose depth is not 0;
		// setSuppressAllSubTotal sets all of them to one value. The result is false when the axis
		// has none.
		boolean result = false;
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass()) {
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader) {
					if (ctText.isXheader.get() && ctText.depth.get() != 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				} else {
					if (!ctText.isXheader.get() && ctText.depth.get() != 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean isSuppressGroundTotal(JetRptCTCrossTab crosstab,
			boolean isXHeader) {

		// Reads the first depth-0 plain total on the axis, and returns false when none exists.
		boolean result = false;
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass()) {
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader) {
					if (ctText.isXheader.get() && ctText.depth.get() == 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				} else {
					if (!ctText.isXheader.get() && ctText.depth.get() == 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				}
			}
		}

		return result;
	}

	/*
	 * 依新的 geometry state 重新調整 Crosstab 及其子元素的高度與寬度
	 */
	private JetRptCTCrossTab refreshCrosstabGeometryInfo(
			JetRptCTCrossTab oldCrosstab, CrosstableGeometryState newState) {
		// Writes the state's overall width and height onto the crosstab, then sizes each child by
		// kind. Header fields go by axis and depth, labels by summary index along the layout
		// direction, cells by depth and index, and plain totals by axis and depth.
		oldCrosstab.width.setUnitValue(newState.getCrosstabWidth());
		oldCrosstab.height.setUnitValue(newState.getCrosstabHeight());
		Vector children = oldCrosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) children
						.elementAt(i);
				if (dbField.isXheader.get()) {
					dbField.height.setUnitValue(newState
							.getColCTDBFieldHeight(dbField.depth.get()));
					dbField.width.setUnitValue(newState
							.getColCTDBFieldWidth(dbField.depth.get()));
				} else {
					dbField.width.setUnitValue(newState
							.getRowCTDBFieldWidth(dbField.depth.get()));
					dbField.height.setUnitValue(newState
							.getRowCTDBFieldHeight(dbField.depth.get()));
				}
			} else if (children.elementAt(i) instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField aggTitleField = (JetRptCTHdLabelField) children
						.elementAt(i);
				if (oldCrosstab.verticalLayout.get()) {
					aggTitleField.width.setUnitValue(newState
							.getVerticalAggTitleWidth(aggTitleField.index.get()));
				} else {
					aggTitleField.height.setUnitValue(newState
							.getHorizontalAggTitleHeight(aggTitleField.index
									.get()));
				}
			} else if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				aggField.width.setUnitValue(newState.getAggFieldWidth(
						aggField.xdepth.get(), aggField.index.get()));
				aggField.height.setUnitValue(newState.getAggFieldHeight(
						aggField.ydepth.get(), aggField.index.get()));
			} else if (children.elementAt(i).getClass() == JetRptCTHdTextField.class) {
				JetRptCTHdTextField textField = (JetRptCTHdTextField) children
						.elementAt(i);
				if (textField.isXheader.get()) {
					textField.height
							.setUnitValue(newState
									.getColHeaderTextHeight(textField.depth
											.get()));
					textField.width.setUnitValue(newState
							.getColCTTextFieldWidth(textField.depth.get()));
				} else {
					textField.width
							.setUnitValue(newState
									.getRowHeaderTextWidth(textField.depth
											.get()));
					textField.height.setUnitValue(newState
							.getRowCTTextFieldHeight(textField.depth.get()));
				}
			}
		}

		return oldCrosstab;
	}

	/*
	 * 設置新的高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setCrosstabHeight(JetRptCTCrossTab crosstab,
			int newHeight) {
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		// The state is built from the current children, given the new height, and then written
		// back to the crosstab and every child.
		ctgState.setCrosstableHeight(newHeight);
		return refreshCrosstabGeometryInfo(crosstab, ctgState);
	}

	/*
	 * 設置新的寬度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setCrosstabWidth(JetRptCTCrossTab crosstab,
			int newWidth) {
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		ctgState.setCrosstableWidth(newWidth);
		return refreshCrosstabGeometryInfo(crosstab, ctgState);
	}

	/*
	 * 設置 summary 欄位高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setHeightOfAggField(JetRptCTCrossTab crosstab,
			int depth, int index, int height) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		// Changes one cell height in a state built from the current children, then writes the
		// whole state back to every child.
		ctState.setAggFieldHeight(depth, index, height);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 summary title 高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setHeightOfAggTitle(JetRptCTCrossTab crosstab,
			int index, int height) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		// Summary label heights are stored per summary index in the state and take effect in
		// horizontal layout.
		ctState.setHorizontalAggTitleHeight(index, height);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 column DB header 欄位高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setHeightOfColumnDBHDField(
			JetRptCTCrossTab crosstab, int depth, int height) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		// Column header fields are sized per depth, so every column header at that depth is
		// written from the new state.
		ctState.setColCTDBFieldHeight(depth, height);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 repeatAgg 與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setRepeatAggregation(JetRptCTCrossTab crosstab,
			boolean isRepeat) {
		// The flag is set before the state is built, so the state reads the new layout.
		crosstab.repeatAgg.set(isRepeat);
		CrosstableGeometryState geometryState = new CrosstableGeometryState(
				crosstab);
		refreshCrosstabGeometryInfo(crosstab, geometryState);
		return crosstab;
	}

	/*
	 * 設置 summary 欄位寬度, 並清除同 xdepth 欄位寬度的 changeBy
	 */
	@Override
	public JetRptCTCrossTab setWidthOfAggField(JetRptCTCrossTab crosstab,
			int depth, int index, int width) {
		// After the resize, the width binding of every cell at this column depth is cleared,
		// across all summary indexes.
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setAggFieldWidth(depth, index, width);
		refreshCrosstabGeometryInfo(crosstab, ctState);

		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				if (aggField.xdepth.get() == depth) {
					aggField.width.setChangeByObject(null);
				}
			}
		}

		return crosstab;
	}

	/*
	 * 設置同 xdepth summary 欄位寬度的 changeBy
	 */
	@Override
	public JetRptCTCrossTab setWidthOfAggField(JetRptCTCrossTab crosstab,
			int depth, int index, Object changeBy) {
		// Binds the width of every cell at this column depth to changeBy. Cells are matched on
		// xdepth alone, across summary indexes.
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				if (aggField.xdepth.get() == depth) {
					aggField.width.setChangeByObject(changeBy);
				}
			}
		}
		return crosstab;
	}

	/*
	 * 讀取同 xdepth 第一個 summary 欄位的寬度屬性
	 */
	@Override
	public JetProperty getWidthOfAggField(JetRptCTCrossTab crosstab, int depth,
			int index) {
		// Returns the width property of the first cell found at this column depth, whatever its
		// index, or null when none exists.
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				if (aggField.xdepth.get() == depth) {
					return aggField.width;
				}
			}
		}

		return null;
	}

	/*
	 * 設置 summary title 寬度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setWidthOfAggTitle(JetRptCTCrossTab crosstab,
			int index, int width) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		// Summary label widths are stored per summary index in the state and take effect in
		// vertical layout.
		ctState.setVerticalAggTitleWidht(index, width);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 row DB header 欄位寬度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setWidthOfRowDBHDField(JetRptCTCrossTab crosstab,
			int depth, int width) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		// Row header fields are sized per depth, so every row header at that depth is written from
		// the new state.
		ctState.setRowCTDBFieldWidth(depth, width);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	@Override
	public List getAvailableRscListForConditionFM(JetRptField field,
			boolean fromBl) {
		// Condition-format names cover only the field itself and the headers that group it.
		return getAvailableReferenceList(field, fromBl, false);
	}

	@Override
	public List getAvailableRscListForLink(JetRptField field, boolean fromBl) {
		// Link names also include, for a header field, the lists of every header above it on its
		// axis.
		return getAvailableReferenceList(field, fromBl, true);
	}

	/**
	 * Returns the first header field with this axis and depth, or null.
	 */
	private JetRptCTHdDBField getCtHdDbField(JetRptCTCrossTab crosstab,
			boolean isXheader, int depth) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f = (JetRptCTHdDBField) obj;
				if (f.isXheader.get() == isXheader && f.depth.get() == depth)
					return f;
			}
		}
		return null;
	}

	/**
	 * Builds the names a field's expressions may refer to, as display-name and qualified-name
	 * pairs. For a cell, the qualified name is "[rows][columns][index]", with rows and columns
	 * dot-joined, followed by one pair per row prefix "[...][][]" and per column prefix
	 * "[][...][]". Example with rows R0 and R1, column C0, and a cell at index 1, yDepth 2, xDepth
	 * 1: field name, "[R0.R1][C0][1]", "R0", "[R0][][]", "R1", "[R0.R1][][]", "C0", "[][C0][]".
	 */
	private List getAvailableReferenceList(JetRptField field, boolean fromBl,
			boolean includeUpHeader) {
		// The field's bound data container must be a crosstab.
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) getBindDataContainer(field);

		List list = new Vector();
		CrosstableInfo ctinfo = CrosstableInfo.getCrosstableInfo(crosstab);
		if (field instanceof JetRptCTAggField) {

			JetRptCTAggField aggField = (JetRptCTAggField) field;
			int index = aggField.index.get();
			int xdepth = aggField.xdepth.get();
			int ydepth = aggField.ydepth.get();
			Vector columnInfos = ctinfo.getColumnFldInfos();
			Vector rowInfos = ctinfo.getRowFldInfos();
			String tmp = "";

			if (ydepth == 0) {
				tmp = "[]";
			} else {
				tmp = "[";
				for (int i = 0; i < ydepth; i++) {
					CTHdFldInfo info = (CTHdFldInfo) rowInfos.get(i);
					if (i == ydepth - 1) {
						// With fromBl, the names are mapping names resolved from each header's BL
						// column; otherwise they are the infos' field names.
						if (!fromBl) {
							tmp += info.get_fldname() + "]";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + "]";
						}
					} else {
						if (!fromBl) {
							tmp += info.get_fldname() + ".";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + ".";
						}
					}
				}
			}
			if (xdepth == 0) {
				tmp += "[]";
			} else {
				tmp += "[";
				for (int i = 0; i < xdepth; i++) {
					CTHdFldInfo info = (CTHdFldInfo) columnInfos.get(i);
					if (i == xdepth - 1) {
						if (!fromBl) {
							tmp += info.get_fldname() + "]";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + "]";
						}
					} else {
						if (!fromBl) {
							tmp += info.get_fldname() + ".";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + ".";
						}
					}
				}
			}
			tmp += "[" + index + "]";

			// The display name shown for a cell is its summary's BL column name or its relative
			// field.
			String nameForShow = "";
			if (fromBl)
				nameForShow = ctinfo.getSummaryFldInfo(index)
						.get_blColumnName();
			else
				nameForShow = ctinfo.getSummaryFldInfo(index)
						.get_relativeField();
			list.add(nameForShow);
			list.add(tmp);
			if (ydepth != 0) {
				for (int i = 0; i < ydepth; i++) {
					String tmp2 = "[";
					for (int j = 0; j <= i; j++) {
						CTHdFldInfo info = (CTHdFldInfo) rowInfos.get(j);
						if (j == i) {
							if (!fromBl) {
								list.add(info.get_fldname());
								tmp2 += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								tmp2 += info.get_fldname() + ".";
							} else {
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
					tmp2 += "[][]";
					list.add(new String(tmp2));
				}
			}
			if (xdepth != 0) {
				for (int i = 0; i < xdepth; i++) {
					String tmp2 = "[][";
					for (int j = 0; j <= i; j++) {
						CTHdFldInfo info = (CTHdFldInfo) columnInfos.get(j);
						if (j == i) {
							if (!fromBl) {
								list.add(info.get_fldname());
								tmp2 += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								tmp2 += info.get_fldname() + ".";
							} else {
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
					tmp2 += "[]";
					list.add(new String(tmp2));
				}
			}
		} else if (field instanceof JetRptCTHdDBField) {

			// A header field yields one pair: its name, and a qualified name prefixed by every
			// header above it on its axis, such as "[][C0.C1][]" for column depth 1 or "[R0][][]"
			// for row depth 0. A field of any other kind yields an empty list.
			JetRptCTHdDBField dbf = (JetRptCTHdDBField) field;
			int depth = dbf.depth.get();
			if (includeUpHeader && depth > 0) {
				for (int i = 0; i <= depth - 1; i++) {
					list.addAll(getAvailableRscListForLink(
							getCtHdDbField(crosstab, dbf.isXheader.get(), i),
							fromBl));
				}
			}
			String ret;
			if (dbf.isXheader.get()) {
				ret = "[][";
				// Depth 0 reads the name from the field itself rather than from the info list.
				if (depth == 0) {
					if (!fromBl) {
						list.add(dbf.columnName.get());
						ret += dbf.columnName.get() + "]";
					} else {
						list.add(dbf.blColumnName.get());
						ret += getMappingName(dbf.blColumnName.get(), crosstab)
								+ "]";
					}
				} else {
					Vector columnInfos = ctinfo.getColumnFldInfos();
					for (int i = 0; i <= depth; i++) {
						CTHdFldInfo info = (CTHdFldInfo) columnInfos.get(i);
						if (i == depth) {
							if (!fromBl) {
								list.add(info.get_fldname());
								ret += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								ret += info.get_fldname() + ".";
							} else {
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
				}
				ret += "[]";
			} else {
				ret = "[";
				if (depth == 0) {
					if (!fromBl) {
						list.add(dbf.columnName.get());
						ret = "[" + dbf.columnName.get() + "]";
					} else {
						list.add(dbf.blColumnName.get());
						ret = "["
								+ getMappingName(dbf.blColumnName.get(),
										crosstab) + "]";
					}
				} else {
					Vector rowInfos = ctinfo.getRowFldInfos();
					for (int i = 0; i <= depth; i++) {
						CTHdFldInfo info = (CTHdFldInfo) rowInfos.get(i);
						if (i == depth) {
							if (!fromBl) {
								list.add(info.get_fldname());
								ret += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								ret += info.get_fldname() + ".";
							} else {
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
				}
				ret += "[][]";
			}
			list.add(ret);
		}

		if (includeUpHeader)
			JRLog.trace(6,
					"[CrosstabLink] getAvailableRscListForLink : " + list);
		else
			JRLog.trace(6,
					"[ConditionalFormatting] getAvailableRscListForConditionFM : "
							+ list);

		return list;
	}


	/**
	 * Resolves a BL qualified name in a Scope built for the crosstab's report and data set, and
	 * returns the mapping name of the element it names. The name must resolve to a
	 * DataElementInfo.
	 */
	private String getMappingName(String blQualifyName, JetRptObject crosstab) {
		IReport report = this.basicComponentLogic.getIReportOf(crosstab);
		DataSet dataset = ReportTools.getDataSet(crosstab);
		Scope scope = new Scope(report, dataset);
		
		BLNode node = scope.getBLNodeByBLQualifyName(blQualifyName);
		return ((DataElementInfo) node).getRefMappingName();
	}

	/**
	 * Same lookup for a measure. Any failure, including a node that is not a MeasureInfo, gives
	 * null.
	 */
	private String getAggFunction(String blQualifyName, JetRptObject crosstab) {
		try {
			IReport report = this.basicComponentLogic.getIReportOf(crosstab);
			DataSet dataset = ReportTools.getDataSet(crosstab);
			Scope scope = new Scope(report, dataset);
			
			BLNode node = scope.getBLNodeByBLQualifyName(blQualifyName);
			return ((MeasureInfo) node).getAggFunction();
		} catch (Exception x) {
			return null;
		}
	}
	
	/**
	 * This function returns the replacement of the old name in the available list.
	 */
	private String getReplaceName(String refName, List availableList) {
		// The two-argument form throws an Error when no replacement exists.
		return getReplaceName(refName, availableList, true);
	}
    
	/**
	 * Rebuild the conditional format list with new names of fields
	 */
	private Vector generateNewCFInfos(JetRptConditionalFormatList cfList, List availableList) throws ConditionException {
		// Rebuilds each format of the list as a ConditionalFormatInfo, with every reference
		// renamed to its replacement and the same borders, font and colors. If any reference has
		// no replacement, or an entry is neither a reference nor a formula, the whole result is an
		// empty Vector.
		Vector retCfInfos = new Vector(0);
		
		Vector children = cfList.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptConditionalFormat f = (JetRptConditionalFormat) children.get(i);
			
			IExpression exp = ExpressionToolKit.cloneExpression(f.getIExpression(false));
			Vector formulas = ExpressionToolKit.getFormulaChildren(exp);
			Vector refs = ExpressionToolKit.getRefChildren(exp);
			Vector references = new Vector();
			
			if (refs != null)
				references.addAll(refs);
			
			if (formulas != null)
				references.addAll(formulas);
			
			for (int j = 0; j < references.size(); j++) {
				Object obj = references.get(j);
				
				if (obj instanceof IReference) {
					IReference ref = (IReference) obj;
					String refName = ref.getName().trim();
					String replaceName = this.getReplaceName(refName, availableList, false);
					if (replaceName == null)
						return new Vector(0);
					
					ExpressionToolKit.rename(ref, replaceName);
				} else if (obj instanceof IFormula) {
					IFormula ref = (IFormula) obj;
					String refName = ref.getName().trim();
					String replaceName = this.getReplaceName(refName, availableList, false);
					if (replaceName == null)
						return new Vector(0);
					
					ExpressionToolKit.rename(ref, replaceName);
				} else {
					return new Vector(0);
				}
			}
			
			ConditionalFormatInfo info = new ConditionalFormatInfo(exp, 
				f.getTopBorder(), f.getBottomBorder(), f.getLeftBorder(), 
				f.getRightBorder(), f.getFontFace(), f.getFontSize(), 
				f.isBold(), f.isItalic(), f.isUnderline(), f.getFontColor(), 
				f.getBgColor());
			retCfInfos.add(info);
		}
		
		return retCfInfos;
	}
		
	/**
	 * Trimmed, case-insensitive membership test. An object that is neither a reference nor a
	 * formula counts as absent.
	 */
	private boolean referenceExistsInAvailableList(Object obj, List availableList) throws ConditionException {
		String refName = null;
		if (obj instanceof IReference) {
			IReference ref = (IReference) obj;
			refName = ref.getName().trim();	
		} else if (obj instanceof IFormula) {
			IFormula ref = (IFormula) obj;
			refName = ref.getName().trim();
		}
		
		if (refName != null) {
			for (int k = 0; k < availableList.size(); k++) {
				String availableName = (String) availableList.get(k);
				if (availableName.trim().equalsIgnoreCase(refName))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Valid only when every reference and formula in every format is in the list. The expressions
	 * are cloned, so the check changes nothing.
	 */
	private boolean conditionalFormatListIsValid(JetRptConditionalFormatList cfList, List availableList) throws ConditionException {
		Vector children = cfList.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptConditionalFormat f = (JetRptConditionalFormat) children.get(i);
			
			IExpression exp = ExpressionToolKit.cloneExpression(f.getIExpression(false));
			Vector formulas = ExpressionToolKit.getFormulaChildren(exp);
			Vector refs = ExpressionToolKit.getRefChildren(exp);
			Vector references = new Vector();
			
			if (refs != null)
				references.addAll(refs);
			
			if (formulas != null)
				references.addAll(formulas);
			
			for (int j = 0; j < references.size(); j++) {
				Object obj = references.get(j);
				
				if (this.referenceExistsInAvailableList(obj, availableList) == false)
					return false;
			}
		}
		
		return true;
	}
	
	/** 
	 * Conditional format on fields of contentarea may be effected during
	 * geometry changing of crosstab. the functon fix this problem.
	 */
	private Vector processConditionalFormat(JetRptCTCrossTab crosstab) {
		// For each child whose conditional formats name something no longer available, records the
		// child and its current formatting as a pair, then replaces the list with one whose names
		// are rewritten. Returns those pairs for undo. A ConditionException is logged, and the
		// child's list is removed.
		Vector children = crosstab.getChildren();
		Vector removedConditionalObjectAndCFList=new Vector();
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		DataContainerLogic dcLogic=ObjectLogicFactory.getDataContainerLogic();
		boolean fromBl = false;
		if(dcLogic.getDataContainerType(crosstab)==2) {
			fromBl=true;
		}
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			
			if (o instanceof ConditionalFormatable) {
				ConditionalFormatable cf = (ConditionalFormatable) o;
				if (cf.hasConditionalFormat()) {
					List availableList = getAvailableRscListForConditionFM ((JetRptField)cf,fromBl);
					// Same pair trim as in processConditionalFormatting, so only the qualified
					// names remain.
					int j = availableList.size() / 2;
					for (int k=0;k<j;k++) {
						availableList.remove(k);
					}
					
					JetRptConditionalFormatList cfList = cf.getConditionalFormatList();
					
					try {
						// Lists that are still valid are left as they are and are not recorded.
						if (this.conditionalFormatListIsValid(cfList, availableList) == false) {
							removedConditionalObjectAndCFList.add(cf);
							removedConditionalObjectAndCFList.add(cfLogic.getConditionalFormatting(cf));
							Vector cfInfos = this.generateNewCFInfos(cfList, availableList);
							
							cfLogic.removeConditionalFormatList(cf);
							cfLogic.setConditionalFormatting(cf, cfInfos);
						}
					} catch (ConditionException e) {
						JRLog.error(2, e);
						cfLogic.removeConditionalFormatList(cf);
					}
				}
			}
		}
		return removedConditionalObjectAndCFList;
	}
	
	@Override
	public Vector doDrill2(JetRptCTCrossTab crosstab, boolean onColumn, String blColumnName, String format, int pos) {		
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) o;
				// Only the first header on the given axis at the given depth is changed; on a query
				// the column goes into its ColumnName, on a business view into its BLColumnName.
				if (field.isXheader.get() == onColumn && field.depth.get() == pos) {
					field.format.set(format);
					(getDataContainerType(crosstab) == 2 ? field.blColumnName : field.columnName).set(blColumnName);
					
					break;
				}
			}
		}
		
		// The returned pairs let undoDrill2 put back the formats that had to be rewritten for the
		// new header.
		Vector removedConditionalObjectAndCFList=this.processConditionalFormat(crosstab);
		return removedConditionalObjectAndCFList;
	}

	@Override
	public void undoDrill2(JetRptCTCrossTab crosstab, boolean onColumn, String blColumnName, String format, int pos, Vector cfPairs) {		
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) o;
				// The format and name passed in are the values to restore, written to the same
				// header and the same property that doDrill2 changed.
				if (field.isXheader.get() == onColumn && field.depth.get() == pos) {
					field.format.set(format);
					(getDataContainerType(crosstab) == 2 ? field.blColumnName : field.columnName).set(blColumnName);
					break;
				}
			}
		}
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		// Pairs hold a formatted object at even positions and its saved format infos at odd ones.
		// A pair that fails to restore leaves that object with no conditional formats.
		for(int i=0;i<cfPairs.size();i+=2){
			ConditionalFormatable cf=(ConditionalFormatable)cfPairs.get(i);
			Vector v=(Vector)cfPairs.get(i+1);
			try {
				cfLogic.setConditionalFormatting(cf,v);
			} catch (ConditionException e) {
				JRLog.error(2, "[undoDrill on Crosstab] " + e.getMessage());
				cfLogic.removeConditionalFormatList(cf); 
			}
		}
		
	}
	
	@Override
	public Vector removeAggregation2(JetRptCTCrossTab crosstab, int pos) {		
        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
	
		// Returns one of three shapes. It is empty when the only summary is already blank. It is
		// [old info, cell, formats, cell, formats, ...] when the only real summary is blanked
		// instead of removed. Otherwise it is [remaining old indexes, removed objects paired with
		// their format lists].
		Vector ret = new Vector(0);
		
		//get crosstab children
		Vector children = crosstab.getChildren();
		
		//get summaryfield info from crosstab
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		int deleteIndex=pos;
		/**
		 * if the aggregation that will be deleted is the only base aggregation,
		 * just set it to be blank.
		 */
		if(pos == 0 && sumInfos.size() == 1) {
			// With one summary left, its objects are kept and blanked, so the crosstab keeps a
			// grid. Undo recognises this case because element 0 is a CTSumFldInfo.
			CTSumFldInfo sumInfo = (CTSumFldInfo)sumInfos.get(0);
			if(sumInfo.get_aggFunc().equals("")) {
				return ret;
			}
			ret.add(sumInfo);
			//iterate crosstab children to set aggInfo to be blank (because there is only one aggregation remain)
			for(int i=0;i<children.size();i++){
				Object obj = children.get(i);
				if (obj instanceof JetRptCTAggInfo) {
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					aggInfo.aggFunc.set("");
					aggInfo.field.set("");
					aggInfo.blColumnName.set("");
					aggInfo.mDMName.set("");
				}
				else if (obj instanceof JetRptCTAggField) {
					JetRptCTAggField aggField = (JetRptCTAggField) obj;
					ConditionalFormatable cf = (ConditionalFormatable) aggField;
					
					// Each formatted cell's formats are saved and then removed. A cell whose
					// formats cannot be read is not recorded, but its list is still removed.
					if(cf.hasConditionalFormat()){
						Vector cfInfoList=new Vector(0);
						try {
							//back up conditional format in aggfield before removing
							cfInfoList = cfLogic.getConditionalFormatting(aggField);
							ret.add(aggField);
							ret.add(cfInfoList);
						} catch (ConditionException e) {
							if(JRLog.isError(2)){
								JRLog.error(2,e);
							}
						}
						cfLogic.removeConditionalFormatList(cf);
					}
					
				}
			}
			return ret;
		}
		
		
		//record the index of delete aggregation and all other remained aggregations
		Vector deletedIndexOfAggInfo=new Vector();
		Vector remainedIndexOfAggInfo=new Vector();
		// Removing a summary also removes every special summary whose referIndex points at it.
		// Example: [A, B, S] with S referring to index 0; deleting 0 gives deleted {0, 2} and
		// remaining [1].
		deletedIndexOfAggInfo.add(new Integer(deleteIndex));
		//iterate all aggregation info to get delete aggregation index list
		for(int i=0;i<sumInfos.size();i++){
			CTSumFldInfo inf=(CTSumFldInfo)sumInfos.get(i);
			//special summary field deleted
			if(inf instanceof CTSpecialFldInfo){
				CTSpecialFldInfo spInfo = (CTSpecialFldInfo)inf;
				if(spInfo.get_referIndex()==deleteIndex){
					deletedIndexOfAggInfo.add(new Integer(i));
					continue;
				}
			}
			if(i!=deleteIndex)
				remainedIndexOfAggInfo.add(new Integer(i));
		}
	
		//iterate all crosstab children to get list of object already deleted and relative conditional format list
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
	
			if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) obj;
				// Integers are compared by value, so contains finds an index whichever Integer
				// object holds it.
				if(deletedIndexOfAggInfo.contains(new Integer(aggField.index.get()))){
					Vector cfInfoList=new Vector(0);
					try {
						//back up conditional format in aggfield before removing
						cfInfoList = cfLogic.getConditionalFormatting(aggField);
					} catch (ConditionException e) {
						if(JRLog.isError(2)){
							JRLog.error(2,e);
						}
					}
					ret.add(aggField);
					ret.add(cfInfoList);
				}
			} else if (obj instanceof JetRptCTAggInfo) {
				JetRptCTAggInfo aggInfo = (JetRptCTAggInfo) obj;
				if(deletedIndexOfAggInfo.contains(new Integer(aggInfo.index.get()))){
					ret.add(aggInfo);
					ret.add(new Vector(0));
				}
			}else if(obj instanceof JetRptCTHdLabelField){
				JetRptCTHdLabelField label = (JetRptCTHdLabelField)obj;
				if(deletedIndexOfAggInfo.contains(new Integer(label.index.get()))){
					ret.add(label);
					ret.add(new Vector(0));
				}
			}
		}
		
		//remove the objs from crosstab
		BasicComponentLogic bcl=ObjectLogicFactory.getBasicComponentLogic();
		// Objects are removed only after the scan; only the even positions hold objects, and the
		// odd ones hold their format lists.
		for(int i=0;i<ret.size();i+=2){
			bcl.remove((JetObject)ret.get(i));
		}
		
		//renumber all remained aggInfos, aggfields and labels in order
		Collections.sort(remainedIndexOfAggInfo);
		// The remaining old indexes, sorted, are mapped onto 0, 1, 2 and so on in order. Example:
		// remaining [1, 3] maps 1 to 0 and 3 to 1. Each new index is below its old one and below
		// every later old index, so an object already renumbered is never matched again.
		for(int i=0;i<remainedIndexOfAggInfo.size();i++){
			int oldIndex=((Integer)remainedIndexOfAggInfo.get(i)).intValue();
			int newIndex=i;
			if(oldIndex==newIndex)
				continue;
			//search the Crosstab to chang the sumfields position and aggInfo Index
			for(int j=0;j<children.size();j++){
				Object obj=children.get(j);
				if(obj instanceof JetRptCTAggField){
					JetRptCTAggField aggField=(JetRptCTAggField)obj;
					if(aggField.index.get()==oldIndex){
						aggField.index.set(newIndex);
					}
					// Special cells also renumber referIndex, so they keep pointing at their base
					// summary.
					if(aggField instanceof JetRptCTAggSpecialField){
						JetRptCTAggSpecialField spcAggField=(JetRptCTAggSpecialField)aggField;
						if(spcAggField.referIndex.get()==oldIndex){
							spcAggField.referIndex.set(newIndex);
						}
					}
		
				}else if(obj instanceof JetRptCTAggInfo){
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					if(aggInfo.index.get()==oldIndex){
						aggInfo.index.set(newIndex);
					}
				}else if(obj instanceof JetRptCTHdLabelField){
					JetRptCTHdLabelField label = (JetRptCTHdLabelField)obj;
					if(label.index.get()==oldIndex){
						label.index.set(newIndex);
					}
				}
			}
		}
		
		//update conditional formatting and refresh the crosstab geometry
		this.processConditionalFormatting(crosstab);
		
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
		crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
		
		// The remaining list is the mapping that undoRemoveAggregation2 reverses.
		Vector v=new Vector(2);
		v.add(remainedIndexOfAggInfo);
		v.add(ret);
		return v;
	}
	
	@Override
	public void undoRemoveAggregation2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		// Empty undo info comes from removing a summary that was already blank, so there is
		// nothing to restore.
		if(undoInfo.size()==0)
			return;
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		Object firstElement=undoInfo.get(0);
		Vector children = crosstab.getChildren();
		
		/**
		 * if the only base aggregation was set to be blank,
		 * restore it.
		 */
		if(firstElement instanceof CTSumFldInfo){
			// The blanked-summary case: the first agg info gets its values back, and the saved
			// formats, stored in pairs from position 1, are reapplied.
			CTSumFldInfo info = (CTSumFldInfo)firstElement;
			for(int i=0;i<children.size();i++){
				Object obj = children.get(i);
				if(obj instanceof JetRptCTAggInfo) {
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					aggInfo.aggFunc.set(info.get_aggFunc());
					aggInfo.field.set(info.get_relativeField());
					aggInfo.blColumnName.set(info.get_blColumnName());
					aggInfo.mDMName.set(info.get_MDMName());
					break;
				}
			}
			
			//reset conditional format for crosstab
			for(int i=1;i<undoInfo.size();i+=2){
				ConditionalFormatable	cf		=	(ConditionalFormatable)undoInfo.get(i);
				Vector cfInfoList		=	(Vector)undoInfo.get(i+1);
				try {
					cfLogic.setConditionalFormatting(cf,cfInfoList);
				} catch (ConditionException e) {
					if(JRLog.isError(2)){
						JRLog.error(2,e);
					}
				}
			}
			return;
		}
			
		Vector Indexes=(Vector)undoInfo.get(0);
		Vector deletedObjAndCF=(Vector)undoInfo.get(1);
		//iterate all crosstab children and remap all aggInfo/sumfield index 
		for(int i=Indexes.size()-1;i>=0;i--){
			// Reverses the renumbering from the highest position down, so position i returns to
			// its old index, which is never below i. Example: remaining [1, 3] first moves 1 to 3,
			// then 0 to 1. Going upward instead would move 0 to 1 and then carry that same object
			// on to 3.
			int newIndex=((Integer)Indexes.get(i)).intValue();
			int oldIndex=i;
			if(oldIndex==newIndex)
				continue;
	
			for(int j=0;j<children.size();j++){
				Object obj=children.get(j);
				if(obj instanceof JetRptCTAggField){
					JetRptCTAggField aggField=(JetRptCTAggField)obj;
					if(aggField.index.get()==oldIndex){
						aggField.index.set(newIndex);
					}
					if(aggField instanceof JetRptCTAggSpecialField){
						JetRptCTAggSpecialField spcAggField=(JetRptCTAggSpecialField)aggField;
						if(spcAggField.referIndex.get()==oldIndex){
							spcAggField.referIndex.set(newIndex);
						}
					}
				
				}else if(obj instanceof JetRptCTAggInfo){
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					if(aggInfo.index.get()==oldIndex){
						aggInfo.index.set(newIndex);
					}
				}else if(obj instanceof JetRptCTHdLabelField){
					JetRptCTHdLabelField label = (JetRptCTHdLabelField)obj;
					if(label.index.get()==oldIndex){
						label.index.set(newIndex);
					}
				}
			}
		}
		
		//add deleted obj and conditional format into crosstab
		BasicComponentLogic bcl=ObjectLogicFactory.getBasicComponentLogic();
		// Removed objects are re-added carrying their own indexes, and any non-empty saved format
		// list is reapplied.
		for(int i=0;i<deletedObjAndCF.size();i+=2){
			JetObject jobj = (JetObject)deletedObjAndCF.get(i);
			bcl.add(crosstab,jobj);
			if(jobj instanceof ConditionalFormatable){
				ConditionalFormatable cf = (ConditionalFormatable)jobj;
				Vector cfInfoList = (Vector)deletedObjAndCF.get(i+1);
				//reset conditional format for crosstab
				if(cfInfoList.size()>0){
					try {
						cfLogic.setConditionalFormatting(cf,cfInfoList);
					} catch (ConditionException e) {
						if(JRLog.isError(2)){
							JRLog.error(2,e);
						}
					}
				}
			}
		}
		
	
		//update conditional formatting
		this.processConditionalFormatting(crosstab);
		//refresh the crosstab geometry
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
		crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
	}

	/**
	 * Blank means exactly one summary with neither a function nor a BL column.
	 */
	private boolean isBlankAgg(Vector sumInfos) {
		boolean ret = false;
		String temp = null;
		
		if(sumInfos.size() == 1) {
			temp = ((CTSumFldInfo)sumInfos.get(0)).get_aggFunc();
			if(temp == null || temp.length() ==0) {
				temp = ((CTSumFldInfo)sumInfos.get(0)).get_blColumnName();
				if(temp == null || temp.length() == 0) {
					ret = true;
				}
			}
		}
		
		return ret;
	}


    @Override
    public void insertAggregation2(JetRptCTCrossTab crosstab, CTSumFldInfo insertSumInfo, int pos) {
        Vector children = crosstab.getChildren();

        CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
        Vector sumInfos = ctInfo.getSummaryFldInfos();
        // A blank placeholder is filled in rather than joined. Its agg info takes the new values,
        // existing cells take the new format and alignment, and pos is not used.
        if (isBlankAgg(sumInfos)) {
            DataSet dataset = getUsedDataSet(crosstab);
            for (int i = 0; i < children.size(); i++) {
                Object obj = children.get(i);
                if (obj instanceof JetRptCTAggInfo) {
                    JetRptCTAggInfo aggInfo = (JetRptCTAggInfo) obj;
                    aggInfo.aggFunc.set(insertSumInfo.get_aggFunc());
                    aggInfo.field.set(insertSumInfo.get_relativeField());
                    aggInfo.blColumnName.set(insertSumInfo.get_blColumnName());
                    aggInfo.mDMName.set(insertSumInfo.get_MDMName());
                } else if (obj instanceof JetRptCTAggField) {
                    JetRptCTAggField aggField = (JetRptCTAggField) obj;
                    setAggFieldHVAlignmentFormat(aggField, dataset, insertSumInfo, crosstab);
                }
            }
            return;
        }

        // Inserting before the end moves every object whose index is at or past pos up by one,
        // including the referIndex of special cells, to free index pos. Example: with three
        // summaries, inserting at 1 turns indexes 1 and 2 into 2 and 3. Appending at the end needs
        // no shift.
        if (sumInfos.size() != pos) {

            for (int i = 0; i < children.size(); i++) {
                Object obj = children.get(i);
                if (obj instanceof JetRptCTAggField) {
                    JetRptCTAggField aggField = (JetRptCTAggField) obj;
                    if (aggField.index.get() >= pos) {
                        aggField.index.set(aggField.index.get() + 1);
                    }
                    if (aggField instanceof JetRptCTAggSpecialField) {
                        JetRptCTAggSpecialField spAggFld = (JetRptCTAggSpecialField) aggField;
                        if (spAggFld.referIndex.get() >= pos) {
                            spAggFld.referIndex.set(spAggFld.referIndex.get() + 1);
                        }
                    }

                } else if (obj instanceof JetRptCTAggInfo) {
                    JetRptCTAggInfo info = (JetRptCTAggInfo) obj;
                    if (info.index.get() >= pos) {
                        info.index.set(info.index.get() + 1);
                    }
                } else if (obj instanceof JetRptCTHdLabelField) {
                    JetRptCTHdLabelField label = (JetRptCTHdLabelField) obj;
                    if (label.index.get() >= pos) {
                        label.index.set(label.index.get() + 1);
                    }
                }
            }
        }


        //check if the summaryField's HD has the display name;
        Vector newChildren = new Vector();
        // The flags come from the info read before the new summary's objects are added, so a label
        // on the inserted summary alone does not create label fields.
        boolean sumHasDisplayName = summaryHasDisplayName(ctInfo);
        boolean rowHasDisplayNmae = rowHasDisplayName(ctInfo);
        boolean columnHasDisplayName = columnHasDisplayName(ctInfo);
        boolean shouldAddRowAndColumnDisplayName = (rowHasDisplayNmae | columnHasDisplayName);
        boolean shouldAddSumDisplayName = (shouldAddRowAndColumnDisplayName | sumHasDisplayName);

        //get the columnFieldAggInfo and rowFieldAggInfo
        Vector colInfos = ctInfo.getColumnFldInfos();
        Vector rowInfos = ctInfo.getRowFldInfos();
        DataSet dataset = getUsedDataSet(crosstab);

        JetRptCTAggInfo agginfo = createAggInfo(pos, insertSumInfo);
        newChildren.add(agginfo);


        //add the sum Text Label if neccessary;
        if (shouldAddSumDisplayName) {
            if (ctInfo.isHorizontal()) {
                // Horizontal labels are made for every column depth; each takes the height of the
                // first existing label at the same depth, or the default.
                for (int colCount = 0; colCount < colInfos.size() + 1; colCount++) {
                    JetRptCTHdLabelField f = createHdLabelField(colCount, true, pos, insertSumInfo.get_label());
                    //get the height of the sumnary label
                    int labelHeight = 1037;
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTHdLabelField) {
                            JetRptCTHdLabelField f1 = ((JetRptCTHdLabelField) obj);
                            if (f1.depth.get() == colCount) {
                                labelHeight = f1.height.getUnit();
                                break;
                            }
                        }
                    }
                    f.height.setUnitValue(labelHeight);

                    f.width.setUnitValue(4800);

                    newChildren.add(f);
                }
            } else {
                // Vertical labels are made for every row depth; each takes the width of the first
                // existing label at the same depth, or the default.
                for (int rowCount = 0; rowCount < rowInfos.size() + 1; rowCount++) {
                    JetRptCTHdLabelField f = createHdLabelField(rowCount, false, pos, insertSumInfo.get_label());
                    // get the wdith of the sumnary label
                    int labelWidth = 4800;
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTHdLabelField) {
                            JetRptCTHdLabelField f1 = ((JetRptCTHdLabelField) obj);
                            if (f1.depth.get() == rowCount) {
                                labelWidth = f1.width.getUnit();
                                break;
                            }
                        }
                    }
                    f.height.setUnitValue(1037);
                    f.width.setUnitValue(labelWidth);

                    newChildren.add(f);
                }
            }
        }

        //add the aggField;

        for (int j = 0; j < colInfos.size() + 1; j++) {
            // Every cell of the grid is a plain aggregate field. In horizontal layout it takes the
            // height of the first existing cell at its row depth, and in vertical layout the width
            // of the first at its column depth; the other dimension keeps the default.
            for (int k = 0; k < rowInfos.size() + 1; k++) {
                int xDepth = j;
                int yDepth = k;
                //create Aggfield here
                JetRptCTAggField field = createAggField(xDepth, yDepth, pos, insertSumInfo, dataset);
                int newAggWidth = 4800;
                int newAggHeight = 1037;
                if (ctInfo.isHorizontal()) {
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTAggField) {
                            JetRptCTAggField af = ((JetRptCTAggField) obj);
                            if (af.ydepth.get() == yDepth) {
                                newAggHeight = af.height.getUnit();
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTAggField) {
                            JetRptCTAggField af = ((JetRptCTAggField) obj);
                            if (af.xdepth.get() == xDepth) {
                                newAggWidth = af.width.getUnit();
                                break;
                            }
                        }
                    }
                }
                field.height.setUnitValue(newAggHeight);
                field.width.setUnitValue(newAggWidth);
                setAggFieldHVAlignmentFormat(field, dataset, insertSumInfo, crosstab);
                newChildren.add(field);
            }
        }
        // All new objects are attached first. They are then styled, conditional formats are
        // rewritten, and the geometry is refreshed.
        BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();
        for (int i = 0; i < newChildren.size(); i++) {
            blc.add(crosstab, (JetObject) newChildren.get(i));
        }

        //after finished, to do the style;
        Vector styleFile = crosstab.styleList.get();
        applyStyle(crosstab, newChildren, styleFile);

        processConditionalFormatting(crosstab);

        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
        crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
    }


    @Override
    public void undoInsertAggregation2(JetRptCTCrossTab crosstab, int pos) {
        CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
        Vector sumInfos = info.getSummaryFldInfos();
        int deleteIndex = pos;
        // After a blank placeholder is filled, the new summary sits at index 0, so pos 1 with one
        // summary is mapped to 0. The removal's own undo data is discarded.
        if (sumInfos.size() == 1 && sumInfos.size() == 1 && pos == 1) {
            deleteIndex = 0;
        }
        removeAggregation2(crosstab, deleteIndex);
    }

    /**
     * Removes header pos on one axis, together with the cells, labels, titles and totals tied to
     * it, and renumbers the deeper depths. Returns [removed objects with their formats, rewritten
     * formats, undo data for the special summaries removed along with it].
     */
    private Vector removeDimention(JetRptCTCrossTab crosstab, boolean onColumn, int pos) throws ConditionException {
        CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);

        Vector colInfos = ctInfo.getColumnFldInfos();
        Vector rowInfos = ctInfo.getRowFldInfos();

        Vector removedObjectAndItsCF = new Vector();

        Vector children = crosstab.getChildren();

        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();

        //collect the special aggregations that refer to or break by the removed dimension
        Vector removeSpecAggUndoInfo = new Vector(0);
        Vector shouldRemoveAggIndexes = new Vector();
        // Special summaries anchored at the removed header on their own axis (type 1 for columns,
        // type 2 for rows) are collected by index, each only once.
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTAggSpecialField) {
                JetRptCTAggSpecialField specAggFld = ((JetRptCTAggSpecialField) obj);
                if ((onColumn && specAggFld.type.get() == 1) || ((!onColumn) && specAggFld.type.get() == 2)) {
                    if (specAggFld.breakBy.get() == pos || specAggFld.refer.get() == pos) {// this agg field to be removed;
                        Integer delIndex = new Integer(specAggFld.index.get());
                        if (!shouldRemoveAggIndexes.contains(delIndex)) {
                            shouldRemoveAggIndexes.add(delIndex);
                        }
                    }
                }
            }
        }
        Collections.sort(shouldRemoveAggIndexes);

        // They are removed from the highest index down, so earlier removals do not renumber those
        // still waiting. Example: with indexes [1, 3], removing 1 first would turn 3 into 2.
        for (int i = shouldRemoveAggIndexes.size() - 1; i >= 0; i--) {
            int delPos = ((Integer) shouldRemoveAggIndexes.get(i)).intValue();
            removeSpecAggUndoInfo.add(removeAggregation2(crosstab, delPos));
        }

        // A cell at depth d is grouped under the first d headers, so removing header pos drops the
        // cells at depth pos + 1 and moves deeper ones up. Example: with three columns, removing
        // column 1 drops the cells at xdepth 2 and moves xdepth 3 to 2.
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTAggField) {
                JetRptCTAggField aggField = ((JetRptCTAggField) obj);
                JetNumber depth = onColumn ? aggField.xdepth : aggField.ydepth;

                if (aggField instanceof JetRptCTAggSpecialField) {
                    JetRptCTAggSpecialField specAggFld = ((JetRptCTAggSpecialField) aggField);
                    int type = specAggFld.type.get();
                    int refer = specAggFld.refer.get();
                    int breakby = specAggFld.breakBy.get();
                    if ((onColumn && type == 1) || ((!onColumn) && type == 2)) {
                        // Specials on the affected axis follow their anchors. Removing at or
                        // before refer moves refer, and any set breakBy, down one; removing after
                        // refer but at or before breakBy moves only breakBy. Example: refer 2,
                        // breakBy 3 and pos 1 give 1 and 2. These cells treat depth pos itself as
                        // the removed depth.
                        if (pos <= refer) {
                            specAggFld.refer.set(refer - 1);
                            if (breakby != (-1)) {
                                specAggFld.breakBy.set(breakby - 1);
                            }
                        } else if (pos > refer && pos <= breakby) {
                            specAggFld.breakBy.set(breakby - 1);
                        }

                        if (depth.get() == pos) {
                            removedObjectAndItsCF.add(aggField);
                            // Formats are read before removal so that undo can restore them.
                            removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(aggField));
                        } else if (depth.get() > pos) {
                            depth.set(depth.get() - 1);
                        }
                    } else {
                        if (depth.get() == (pos + 1)) {
                            removedObjectAndItsCF.add(aggField);
                            removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(aggField));
                        } else if (depth.get() > (pos + 1)) {
                            depth.set(depth.get() - 1);
                        }
                    }
                } else {
                    if (depth.get() == (pos + 1)) {
                        removedObjectAndItsCF.add(aggField);
                        removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(aggField));
                    } else if (depth.get() > (pos + 1)) {
                        depth.set(depth.get() - 1);
                    }
                }

            } else if (obj instanceof JetRptCTHdLabelField) {
                JetRptCTHdLabelField agglabelField = ((JetRptCTHdLabelField) obj);
                // Labels follow the cell rule, so depth pos + 1 is removed and deeper labels move
                // up.
                if (agglabelField.isXheader.get() == onColumn) {
                    if (agglabelField.depth.get() == (pos + 1)) {
                        removedObjectAndItsCF.add(agglabelField);
                        removedObjectAndItsCF.add(new Vector(0));
                    } else if (agglabelField.depth.get() > (pos + 1)) {
                        agglabelField.depth.set(agglabelField.depth.get() - 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField hdDbField = (JetRptCTHdDBField) obj;
                if (hdDbField.isXheader.get() == onColumn) {
                    // A header field's depth is the header's own position, so depth pos itself is
                    // removed.
                    if (hdDbField.depth.get() == pos) {
                        removedObjectAndItsCF.add(hdDbField);
                        removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(hdDbField));
                    } else if (hdDbField.depth.get() > pos) {
                        hdDbField.depth.set(hdDbField.depth.get() - 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBTitleField) {
                JetRptCTHdDBTitleField dbtitleField = ((JetRptCTHdDBTitleField) obj);
                if (dbtitleField.isXheader.get() == onColumn) {
                    if (dbtitleField.depth.get() == pos) {
                        removedObjectAndItsCF.add(dbtitleField);
                        removedObjectAndItsCF.add(new Vector(0));
                    } else if (dbtitleField.depth.get() > pos) {
                        dbtitleField.depth.set(dbtitleField.depth.get() - 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdTextField) {
                if (!(obj instanceof JetRptCTHdDBTitleField)) {
                    if (!(obj instanceof JetRptCTHdLabelField)) {
                        JetRptCTHdTextField txtField = (JetRptCTHdTextField) obj;
                        if (txtField.isXheader.get() == onColumn) {
                            // Plain totals change only when the axis has more than one header,
                            // counted from the info before removal. Removing the last header drops
                            // the total at its depth; removing any other drops the total at pos +
                            // 1 and moves deeper ones up. Example with totals at 0, 1 and 2:
                            // removing column 2 drops total 2, and removing column 0 drops total 1
                            // and moves 2 to 1.
                            int size = onColumn ? colInfos.size() : rowInfos.size();
                            if (size > 1) {
                                if (pos == size - 1) {
                                    if (txtField.depth.get() == pos) {
                                        removedObjectAndItsCF.add(txtField);
                                        removedObjectAndItsCF.add(new Vector(0));
                                    }

                                } else {
                                    if (txtField.depth.get() == pos + 1) {
                                        removedObjectAndItsCF.add(txtField);
                                        removedObjectAndItsCF.add(new Vector(0));
                                    } else if (txtField.depth.get() > pos + 1) {
                                        txtField.depth.set(txtField.depth.get() - 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Removal happens after the scan, once every object to drop is known.
        BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();
        for (int i = 0; i < removedObjectAndItsCF.size(); i += 2) {
            bcl.remove((JetObject) removedObjectAndItsCF.get(i));
        }

        // Conditional formats that named the removed header are rewritten, and their old forms are
        // recorded.
        Vector changedAggAndItsCF = processConditionalFormat(crosstab);

        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
        crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);

        Vector ret = new Vector(3);
        ret.add(removedObjectAndItsCF);
        ret.add(changedAggAndItsCF);
        ret.add(removeSpecAggUndoInfo);
        return ret;
    }

    /**
     * First makes room: depths at or above the same thresholds removeDimention used are raised by
     * one, so the re-added objects land in the freed slots. Removed objects and their formats then
     * come back, rewritten formats are restored, and the special summaries removed with the header
     * are restored.
     */
    private void undoRemoveDimention(JetRptCTCrossTab crosstab, boolean onColumn, int pos, Vector undoInfo) {
        CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);

        Vector colInfos = ctInfo.getColumnFldInfos();
        Vector rowInfos = ctInfo.getRowFldInfos();

        Vector children = crosstab.getChildren();

        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTAggField) {
                JetRptCTAggField aggField = ((JetRptCTAggField) obj);
                JetNumber depth = onColumn ? aggField.xdepth : aggField.ydepth;

                if (depth.get() >= pos + 1) {
                    depth.set(depth.get() + 1);
                }
            } else if (obj instanceof JetRptCTHdLabelField) {
                JetRptCTHdLabelField agglabelField = ((JetRptCTHdLabelField) obj);
                if (agglabelField.isXheader.get() == onColumn) {
                    if (agglabelField.depth.get() >= pos + 1) {
                        agglabelField.depth.set(agglabelField.depth.get() + 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField hdDbField = (JetRptCTHdDBField) obj;
                if (hdDbField.isXheader.get() == onColumn) {
                    if (hdDbField.depth.get() >= pos) {
                        hdDbField.depth.set(hdDbField.depth.get() + 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBTitleField) {
                JetRptCTHdDBTitleField dbtitleField = ((JetRptCTHdDBTitleField) obj);
                if (dbtitleField.isXheader.get() == onColumn) {
                    if (dbtitleField.depth.get() >= pos) {
                        dbtitleField.depth.set(dbtitleField.depth.get() + 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdTextField) {
                if (!(obj instanceof JetRptCTHdDBTitleField)) {
                    if (!(obj instanceof JetRptCTHdLabelField)) {
                        JetRptCTHdTextField txtField = (JetRptCTHdTextField) obj;
                        if (txtField.isXheader.get() == onColumn) {
                            // The header count here is read after the removal.
                            int size = onColumn ? colInfos.size() : rowInfos.size();
                            if (size >= 1) {
                                if (txtField.depth.get() >= pos + 1) {
                                    txtField.depth.set(txtField.depth.get() + 1);
                                }
                            }
                        }
                    }
                }
            }
        }

        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();

        Vector deletedObjectAndItsCF = (Vector) undoInfo.get(0);
        Vector changedAggAndItsCF = (Vector) undoInfo.get(1);

        BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();
        for (int i = 0; i < deletedObjectAndItsCF.size(); i += 2) {
            bcl.add(crosstab, (JetObject) deletedObjectAndItsCF.get(i));
        }
        //restore the conditional formatting of the re-added objects
        for (int i = 0; i < deletedObjectAndItsCF.size(); i += 2) {
            Object obj = deletedObjectAndItsCF.get(i);
            if (obj instanceof ConditionalFormatable) {
                Vector cfInfos = (Vector) deletedObjectAndItsCF.get(i + 1);
                try {
                    cfLogic.setConditionalFormatting((ConditionalFormatable) obj, cfInfos);
                } catch (ConditionException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
        }

        for (int i = 0; i < changedAggAndItsCF.size(); i += 2) {
            Object obj = changedAggAndItsCF.get(i);
            if (obj instanceof ConditionalFormatable) {
                Vector cfInfos = (Vector) changedAggAndItsCF.get(i + 1);
                try {
                    cfLogic.setConditionalFormatting((ConditionalFormatable) obj, cfInfos);
                } catch (ConditionException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
        }
        processConditionalFormatting(crosstab);
        Vector removeSpecAggUndoInfo = (Vector) undoInfo.get(2);
        // Reverse order mirrors the high-to-low removal, so each undo sees the index layout its
        // own removal left.
        for (int i = removeSpecAggUndoInfo.size() - 1; i >= 0; i--) {
            Vector undoRemoveAggInfo = (Vector) removeSpecAggUndoInfo.get(i);
            undoRemoveAggregation2(crosstab, undoRemoveAggInfo);
        }
        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
        crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
    }

    @Override
    public Vector removeRow2(JetRptCTCrossTab crosstab, int pos) {
        // A ConditionException is logged and null is returned, so the caller gets no undo data.
        try {
            return removeDimention(crosstab, false, pos);
        } catch (ConditionException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return null;
    }

    @Override
    public void undoRemoveRow2(JetRptCTCrossTab crosstab, int pos, Vector undoInfo) {
        undoRemoveDimention(crosstab, false, pos, undoInfo);
    }

    @Override
    public Vector removeColumn2(JetRptCTCrossTab crosstab, int pos) {
        try {
            return removeDimention(crosstab, true, pos);
        } catch (ConditionException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return null;
    }


	public void undoRemoveColumn2(JetRptCTCrossTab crosstab, int pos, Vector undoInfo){
		undoRemoveDimention(crosstab,true,pos,undoInfo);
	}

	/**
	 * Adds a header at pos on one axis. It shifts existing depths, creates cells for every summary
	 * at the new depth, adds labels and the header, title and total fields, and copies Format from
	 * existing cells. It then styles, rewrites formats and refreshes geometry, and returns the new
	 * objects.
	 */
	private Vector insertDimention(JetRptCTCrossTab crosstab, boolean onColumn,
			CTHdFldInfo newInfo, int pos) {
		//-----vars needed------//
		Vector children = crosstab.getChildren();
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = ctInfo.getSummaryFldInfos();
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		boolean isHorizontal = ctInfo.isHorizontal();
		boolean sumHasDisplayName = summaryHasDisplayName(ctInfo);
		boolean rowHasDisplayNmae = rowHasDisplayName(ctInfo);
		boolean columnHasDisplayName = columnHasDisplayName(ctInfo);
		boolean shouldAddRowAndColumnDisplayName = rowHasDisplayNmae | columnHasDisplayName;
		boolean shouldAddSumDisplayName = shouldAddRowAndColumnDisplayName | sumHasDisplayName;

		Vector addedNewObjects = new Vector(10);
		DataSet dataset = getUsedDataSet(crosstab);
		///-end of vars needed-///

		// step 1: update exists objects
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) obj;
				// Cells at depth pos + 1 or deeper move down one level, freeing depth pos + 1 for
				// the new header. Example: with two columns, inserting at 1 moves xdepth 2 to 3,
				// and the new cells take xdepth 2.
				JetNumber depth = onColumn ? aggField.xdepth : aggField.ydepth;					
				if (aggField instanceof JetRptCTAggSpecialField){
					JetRptCTAggSpecialField specAggFld = (JetRptCTAggSpecialField)aggField;
					int type = specAggFld.type.get();
					int refer = specAggFld.refer.get();
					int breakby = specAggFld.breakBy.get();
					
					if (( onColumn && type == 1)||
						(!onColumn && type == 2)){
						// Specials on this axis shift their anchors, the reverse of what
						// removeDimention does. The change is also written to their summary info,
						// so the checks in step 2 see the new values. Their cells move from depth
						// pos on.
						if (pos <= refer){
							specAggFld.refer.set(refer+1);							
							((CTSpecialFldInfo)sumInfos.get(specAggFld.index.get())).set_refer(refer+1);
							if (breakby != -1){
								specAggFld.breakBy.set(breakby+1);
								((CTSpecialFldInfo)sumInfos.get(specAggFld.index.get())).set_breakBy(breakby+1);
							}
						} else if (pos > refer && pos <=breakby){
							specAggFld.breakBy.set(breakby+1);
							((CTSpecialFldInfo)sumInfos.get(specAggFld.index.get())).set_breakBy(breakby+1);
						}

						if (depth.get() >= pos){							
							depth.set(depth.get() + 1);
						}
					} else {
						if (depth.get() >= pos+1){
							depth.set(depth.get() + 1);
						}
					}
					
				} else {

					if (depth.get() >= pos+1){
						depth.set(depth.get() + 1);
					}
				}
				

			} else if (obj instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField labelField = (JetRptCTHdLabelField) obj;
				// Labels shift like cells (from pos + 1), header and title fields by their own
				// position (from pos), and plain totals from pos + 1, but only when the axis
				// already has more than one header.
				if (labelField.isXheader.get() == onColumn && labelField.depth.get() >= pos + 1){
					labelField.depth.set(labelField.depth.get() + 1);
				}
			} else if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) obj;
				if (dbField.isXheader.get() == onColumn && dbField.depth.get() >= pos){					
					dbField.depth.set(dbField.depth.get() + 1);
				}
			} else if (obj instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField dbTitleField = (JetRptCTHdDBTitleField) obj;
				if (dbTitleField.isXheader.get() == onColumn && dbTitleField.depth.get() >= pos){
					dbTitleField.depth.set(dbTitleField.depth.get() + 1);
				}			
			} else if (obj instanceof JetRptCTHdTextField){
				// title and label fields are text fields too; only plain text fields move here
				if (obj instanceof JetRptCTHdDBTitleField || obj instanceof JetRptCTHdLabelField) {

				} else {
					int count = onColumn?colInfos.size():rowInfos.size();
					if (count > 1){
						JetRptCTHdTextField txtField = (JetRptCTHdTextField)obj;
						if (txtField.isXheader.get() == onColumn && txtField.depth.get() >= pos + 1){
							txtField.depth.set(txtField.depth.get() + 1);
						} 	
					}
				}
					
			}
		}

		// step 2: iterate through summary fields
		boolean fromBl = false;
		if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(
				crosstab) == 2) {
			fromBl = true;
		}

		for (int index = 0; index < sumInfos.size(); index++) {
			// Each summary gets one new cell per depth of the other axis, from 0 to that axis's
			// header count, at depth pos + 1 on this axis. Example: inserting a column with two
			// rows and two summaries adds 3 × 2 = 6 cells.
			int count = onColumn ? rowInfos.size() + 1 : colInfos.size() + 1;
			for (int j = 0; j < count; j++) {
				int xDepth = onColumn ? pos + 1 : j;
				int yDepth = onColumn ? j : pos + 1;
				// add new agg fields
				int newAggWidth = 4800;
				int newAggHeight = 1037;

				// get width & height information
				if (onColumn) {
					// A new column's cell copies the height of the first existing cell at the same
					// row depth. A new row's cell copies the width of the first existing cell at
					// the same column depth.
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTAggField) {
							JetRptCTAggField af = (JetRptCTAggField) obj;
							if (af.ydepth.get() == yDepth) {
								newAggHeight = af.height.getUnit();
								break;
							}
						}
					}
				} else {
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTAggField) {
							JetRptCTAggField af = (JetRptCTAggField) obj;
							if (af.xdepth.get() == xDepth) {
								newAggWidth = af.width.getUnit();
								break;
							}
						}
					}
				}

				// add agg field
				CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(index);
				if (info instanceof CTSpecialFldInfo) {
					CTSpecialFldInfo spinf = (CTSpecialFldInfo) info;
					int type = spinf.get_type();
					int refer = spinf.get_refer();
					int breakby = spinf.get_breakBy();
					boolean shouldAddSpecAgg = false;
					// Type 0 specials always get cells. Specials on this axis get one when pos
					// lies in their range: breakBy set with no refer and pos ≤ breakBy; refer set
					// with no breakBy and pos ≥ refer; or refer ≤ pos ≤ breakBy. Their cell then
					// sits at depth pos. Type 1 or 2 specials of the other axis get none.
					if (type == 0){						
						shouldAddSpecAgg = true;						
					} else if (( onColumn && type == 1)||
							(!onColumn && type == 2)){
						if (refer == -1 && pos <= breakby) {// break by without refer
							shouldAddSpecAgg = true;
						} else if (breakby == -1 && pos >= refer) {// refer without breakby
							shouldAddSpecAgg = true;
						} else if (pos >= refer && pos <= breakby) {
							shouldAddSpecAgg = true;
						}
						//gat a value for its add posistion:)
						xDepth = onColumn? pos : j;
						yDepth = onColumn? j : pos;
					}
					
					if (shouldAddSpecAgg){
						JetRptCTAggSpecialField spfield = createAggSpecialField(xDepth, yDepth, index, spinf, dataset);
						spfield.height.setUnitValue(newAggHeight);
						spfield.width.setUnitValue(newAggWidth);
						setAggFieldHVAlignmentFormat(spfield, dataset,
								info, crosstab);
					
						addedNewObjects.add(spfield);						
					}
				} else {
					JetRptCTAggField field = createAggField(xDepth, yDepth,
							index, info, dataset);
					field.height.setUnitValue(newAggHeight);
					field.width.setUnitValue(newAggWidth);
					setAggFieldHVAlignmentFormat(field, dataset, info, crosstab);
					addedNewObjects.add(field);
				}
			}
		}
		// add label field
		if (shouldAddSumDisplayName) {
			// Labels are added only when they run along the changed axis, meaning a new row in
			// vertical layout or a new column in horizontal layout. One is added per summary at
			// depth pos + 1, sized from an existing label at that depth.
			if (!isHorizontal && !onColumn) {
				for (int index = 0; index < sumInfos.size(); index++) {
					CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(index);
					JetRptCTHdLabelField labelField = createHdLabelField(pos + 1,
							false, index, info.get_label());
					int labelHeight = 1037;
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTHdLabelField) {
							JetRptCTHdLabelField f = (JetRptCTHdLabelField) obj;
							if (f.depth.get() == pos + 1) {
								labelHeight = f.height.getUnit();
								break;
							}
						}
					}
					labelField.height.setUnitValue(labelHeight);
					labelField.width.setUnitValue(4800);
					addedNewObjects.add(labelField);
				}
			} else if (isHorizontal && onColumn) {
				for (int index = 0; index < sumInfos.size(); index++) {
					CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(index);
					JetRptCTHdLabelField labelField = createHdLabelField(pos + 1,
							true, index, info.get_label());
					int labelWidth = 4800;
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTHdLabelField) {
							JetRptCTHdLabelField f = (JetRptCTHdLabelField) obj;
							if (f.depth.get() == pos + 1) {
								labelWidth = f.width.getUnit();
								break;
							}
						}
					}
					labelField.width.setUnitValue(labelWidth);
					labelField.height.setUnitValue(1037);
					addedNewObjects.add(labelField);
				}
			}
		}
	
		// add HdDB field
		JetRptCTHdDBField dbField = createHdDBField(pos, newInfo);
		// The new header takes the catalog-defined properties of its own info.
		copyCatalogDefinedPropertiesToField(dbField, newInfo.getProperties());
		dbField.height.setUnitValue(1037);
		dbField.width.setUnitValue(4800);
		addedNewObjects.add(dbField);

		// add DBTtile field
		if (shouldAddRowAndColumnDisplayName) {
			JetRptCTHdDBTitleField dbTitleField = createHdDBTitleField(pos,
					onColumn, newInfo.get_title());
			addedNewObjects.add(dbTitleField);
		}

		// add text field
		int count = onColumn ? colInfos.size() : rowInfos.size();
		// The header count is read before insertion. With one header, the new total goes to depth
		// 1; when appending (pos equal to the count) it goes to pos; otherwise it goes to pos + 1.
		// With no headers no total is added, and the existing depth-0 total remains.
		if (count >= 1) {
			int depth;
			if (count == 1){
				depth = 1;
			}else if (count == pos){
				depth = pos;
			} else {
				depth = pos+1;
			}
			JetRptCTHdTextField txtField = createHdTextField(depth, onColumn);
			addedNewObjects.add(txtField);
		}
		// copy common properties from existing agg fields of the same summary
		for (int i = 0; i < addedNewObjects.size(); i++) {
			Object newObj = addedNewObjects.get(i);
			if (newObj instanceof JetRptCTAggField) {
				JetRptCTAggField src = null;
				JetRptCTAggField dest = (JetRptCTAggField) newObj;
				// Looks for an existing cell of the same summary to copy from. Scanning from the
				// end, the first match is taken and is replaced only by one that is deeper on both
				// axes. Only Format is copied.
				for (int j = children.size() - 1; j >= 0; j--) {
					Object currentObj = children.get(j);
					if (currentObj instanceof JetRptCTAggField) {
						JetRptCTAggField f = (JetRptCTAggField) currentObj;
						if (f.index.get() == dest.index.get()) {
							if (src == null) {
								src = f;
							} else {
								if (f.xdepth.get() > src.xdepth.get() &&
										f.ydepth.get() > src.ydepth.get()){
									src = f;
								}
							}
						}
					}
				}
				if (src != null) {
					Vector v = getAggFieldCommonPropertyNames();
					for (int k = 0; k < v.size(); k++) {
						String pn = (String) v.get(k);
						dest.getProperty(pn).setUnitValue(
								src.getProperty(pn).toUnitString());
					}
				}
			}
		}

		// step3 copy default style for them
		BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();
		for (int i = 0; i < addedNewObjects.size(); i++) {
			blc.add(crosstab, (JetObject) addedNewObjects.get(i));
		}

		Vector styleFile = crosstab.styleList.get();
		applyStyle(crosstab, addedNewObjects, styleFile);

		this.processConditionalFormatting(crosstab);
		
		// refresh the crosstab geometry
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		new CrosstabLogicImpl().refreshCrosstabGeometryInfo(crosstab, ctgState);

		return addedNewObjects;
	}

	private Vector getAggFieldCommonPropertyNames() {
		Vector ret = new Vector(10);
		ret.add("Format");
		return ret;
	}

	/**
	 * Removing the inserted header undoes the insert. The removal's own undo data is discarded,
	 * and a ConditionException is only logged.
	 */
	private void undoInsertDimention(JetRptCTCrossTab crosstab, boolean onColumn,
			int pos) {
		try {
			removeDimention(crosstab, onColumn, pos);
		} catch (ConditionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
	}

	public void insertRow2(JetRptCTCrossTab crosstab, CTHdFldInfo rowInfo, int pos) {
		insertDimention(crosstab, false, rowInfo, pos);
	}

	public void undoInsertRow2(JetRptCTCrossTab crosstab, int pos) {
		undoInsertDimention(crosstab, false, pos);
	}

	public void insertColumn2(JetRptCTCrossTab crosstab, CTHdFldInfo colInfo, int pos) {
		insertDimention(crosstab, true, colInfo, pos);
	}

	public void undoInsertColumn2(JetRptCTCrossTab crosstab, int pos) {
		undoInsertDimention(crosstab, true, pos);
	}

	public Vector pivotHeader2(JetRptCTCrossTab crosstab,
			boolean fromColumnToRow, int srcPos, int destPos) {
		
		// The info is rebuilt from the children, and its axis flag is flipped before
		// insertDimention uses it to make the new header.
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		
		CTHdFldInfo info = fromColumnToRow ? (CTHdFldInfo) colInfos.get(srcPos)
				: (CTHdFldInfo) rowInfos.get(srcPos);
		info.set_isXheader(!info.get_isXheader());
		
		// Remove first
		Vector removeDimUndoInfo = null;
		// If removal throws, it is only logged, removeDimUndoInfo stays null, the property copy
		// is skipped and the result holds null.
		try {
			// fromColumnToRow is passed as onColumn, because a column-to-row pivot removes the
			// header from the column axis.
			removeDimUndoInfo = removeDimention(crosstab, fromColumnToRow, srcPos);
		} catch (ConditionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}

		// then insert
		Vector newObjects = insertDimention(crosstab, !fromColumnToRow, info,
				destPos);
		// Removed objects lend their appearance and formats to the matching new ones, but only
		// when the removal succeeded.
		if (removeDimUndoInfo != null)
			tryCopyPropertiesAfterPivot(newObjects, removeDimUndoInfo, fromColumnToRow);

		//should process conditional formatting
		processConditionalFormatting(crosstab);

		// The undo data holds the direction, both positions and the removal's own undo data.
		Vector ret = new Vector(4);
		ret.add(new Boolean(fromColumnToRow));
		ret.add(new Integer(srcPos));
		ret.add(new Integer(destPos));
		ret.add(removeDimUndoInfo);
		return ret;
	}


	/**
	 * Try to copy properties: since a new pivot table is created after pivot,
	 * therefore, try to copy properties that are still available after pivot
	 * from the removed pivot table to the newly created one
	 */
	@SuppressWarnings("rawtypes")
	private void tryCopyPropertiesAfterPivot(Vector newObjects, Vector removeDimUndoInfo, boolean fromColumnToRow) {
		// Copies appearance, and for cells and headers also conditional formats, from removed
		// objects onto new ones. Cells match on summary index and transposed depth. A header field
		// takes the first removed header field, a title the first removed title, a total the first
		// removed plain total, and a label every removed label with the same index, so the last
		// one applied wins. Each target's view component is removed first.
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		Vector deletedObjectAndItsCF = (Vector) removeDimUndoInfo.get(0);
		l1: for (int i = 0; i < newObjects.size(); i++) {
			Object obj = newObjects.get(i);
			if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField dest = (JetRptCTAggField) obj;

				IReport report = basicComponentLogic.getIReportOf(dest);

				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTAggField) {
						JetRptCTAggField src = (JetRptCTAggField) obj2;

						// When a column became a row, a new cell matches a removed cell of the
						// same index whose row depth equals the new cell's column depth; the
						// reverse pivot mirrors this.
						if (((dest.index.get() == src.index.get()) && ((fromColumnToRow && (dest.xdepth.get() == src.ydepth.get())) || (!fromColumnToRow && (dest.ydepth.get() == src.xdepth.get()))))) {

							if (report instanceof JetRptReport) {
								ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, dest, true);
							}

							copyStyleProperties(src.getProperties(), dest, getApperanceKeys(dest));

							Vector cfList = (Vector) deletedObjectAndItsCF.get(j + 1);
							if ((cfList != null) && (cfList.size() > 0)) {
								try {
									cfLogic.setConditionalFormatting(dest, cfList);
								} catch (ConditionException e) {
									if (JRLog.isError(2)) {
										JRLog.error(2, e);
									}
								}
							}
						}
					}
				}
			} else if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dest = (JetRptCTHdDBField) obj;
				IReport report = basicComponentLogic.getIReportOf(dest);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTHdDBField) {
						JetRptCTHdDBField src = (JetRptCTHdDBField) obj2;

						if (report instanceof JetRptReport) {
							ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, dest, true);
						}

						copyStyleProperties(src.getProperties(), dest, getApperanceKeys(dest));

						Vector cfList = (Vector) deletedObjectAndItsCF.get(j + 1);
						if ((cfList != null) && (cfList.size() > 0)) {
							try {
								cfLogic.setConditionalFormatting(dest, cfList);
							} catch (ConditionException e) {
								if (JRLog.isError(2)) {
									JRLog.error(2, e);
								}
							}
						}
						// Only the first removed header field is used; the outer loop then moves
						// on to the next new object.
						continue l1;
					}
				}
			} else if (obj instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField dest = (JetRptCTHdDBTitleField) obj;
				IReport report = basicComponentLogic.getIReportOf(dest);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTHdDBTitleField) {
						JetRptCTHdDBTitleField src = (JetRptCTHdDBTitleField) obj2;

						if (report instanceof JetRptReport) {
							ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, dest, true);
						}

						copyStyleProperties(src.getProperties(), dest, getApperanceKeys(dest));
						continue l1;
					}
				}
			} else if (obj instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField f = (JetRptCTHdLabelField) obj;
				IReport report = basicComponentLogic.getIReportOf(f);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTHdLabelField) {
						JetRptCTHdLabelField f2 = (JetRptCTHdLabelField) obj2;
						if (f.index.get() == f2.index.get()) {
							if (report instanceof JetRptReport) {
								ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, f, true);
							}

							copyStyleProperties(f2.getProperties(), f, getApperanceKeys(f));
						}
					}
				}
			} else if (obj instanceof JetRptCTHdTextField) {
				JetRptCTHdTextField f = (JetRptCTHdTextField) obj;
				IReport report = basicComponentLogic.getIReportOf(f);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if ((obj2 instanceof JetRptCTHdTextField) && !(obj2 instanceof JetRptCTHdLabelField) && !(obj2 instanceof JetRptCTHdDBTitleField)) {
						JetRptCTHdTextField f2 = (JetRptCTHdTextField) obj2;
						if (report instanceof JetRptReport) {
							ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, f, true);
						}

						copyStyleProperties(f2.getProperties(), f, getApperanceKeys(f));

						break;
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public void undoPivotHeader2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		// Undoes in reverse order: first the header inserted on the other axis is removed, then
		// the removed one is restored.
		boolean fromColumnToRow = (Boolean) undoInfo.get(0);
		int srcPos = (Integer) undoInfo.get(1);
		int destPos = (Integer) undoInfo.get(2);
		Vector removeDimUndoInfo = (Vector) undoInfo.get(3);

		undoInsertDimention(crosstab, !fromColumnToRow, destPos);
		undoRemoveDimention(crosstab, fromColumnToRow, srcPos, removeDimUndoInfo);
	}

	@SuppressWarnings("rawtypes")
	private Vector moveDimension(JetRptCTCrossTab crosstab, boolean onColumn, int srcPos, int destPos) {
		// The undo data is [srcPos, destPos, onColumn, rewritten formats]. The positions are kept
		// as given, and undo passes them back through the same clamping.
		Vector ret = new Vector(3);
		ret.add(new Integer(srcPos));
		ret.add(new Integer(destPos));
		ret.add(new Boolean(onColumn));
		ret.add(new Vector(0));

		int src = srcPos;
		int dest = destPos;
		if (dest == src) {
			return ret;
		}

		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		Vector children = crosstab.getChildren();

		int dimensionCount = onColumn ? colInfos.size() : rowInfos.size();

		// Positions past the last header are clamped to it, and a move that becomes empty returns
		// early.
		if (src >= dimensionCount) {
			src = dimensionCount - 1;
		}
		if (dest >= dimensionCount) {
			dest = dimensionCount - 1;
		}

		if (dest == src) {
			return ret;
		}

		JetRptCTHdDBField moveField = null;

		// Only header fields move; cells, labels and totals keep their depths. The moved header
		// takes dest, and the headers between shift one place toward src. Example with four
		// headers: moving 0 to 2 gives 0→2, 1→0, 2→1, and moving 3 to 1 gives 3→1, 1→2, 2→3.
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) obj;
				if (dbField.isXheader.get() == onColumn) {
					int depth = dbField.depth.get();
					if (depth == src) {
						moveField = dbField;
						dbField.depth.set(dest);
					} else if (dbField != moveField) {
						if (src > dest) {
							if ((depth >= dest) && (depth < src)) {
								dbField.depth.set(depth + 1);
							}
						} else {
							if ((depth > src) && (depth <= dest)) {
								dbField.depth.set(depth - 1);
							}
						}
					}
				}
			}
		}

		// Rewrites the formats whose qualified names depend on header order, and keeps the old
		// ones for undo.
		Vector cfPair = processConditionalFormat(crosstab);
		ret.set(3, cfPair);

		return ret;
	}

	@SuppressWarnings("rawtypes")
	private void undoMoveDimension(JetRptCTCrossTab crosstab, Vector undoInfo) {
		int src = (Integer) undoInfo.get(0);
		int dest = (Integer) undoInfo.get(1);
		boolean onColumn = (Boolean) undoInfo.get(2);
		Vector cfPair = (Vector) undoInfo.get(3);

		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		
		// Moving back restores the depths. The saved formats are then set over whatever the
		// reverse move rewrote.
		moveDimension(crosstab, onColumn, dest, src);
		for (int i = 0; i < cfPair.size(); i += 2) {
			Object obj = cfPair.get(i);
			if (obj instanceof ConditionalFormatable) {
				Vector cfInfos = (Vector) cfPair.get(i + 1);
				try {
					cfLogic.setConditionalFormatting((ConditionalFormatable) obj, cfInfos);
				} catch (ConditionException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Vector moveRow2(JetRptCTCrossTab crosstab, int rowSrc, int rowDes) {
		// Reorders only the row header fields, so the cells keep their depths while the headers
		// above them change.
		return moveDimension(crosstab, false, rowSrc, rowDes);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Vector moveColumn2(JetRptCTCrossTab crosstab, int rowSrc, int rowDes) {
		// Column counterpart of moveRow2, working on column-axis header fields.
		return moveDimension(crosstab, true, rowSrc, rowDes);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void undoMoveRow2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		undoMoveDimension(crosstab, undoInfo);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void undoMoveColumn2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		undoMoveDimension(crosstab, undoInfo);
	}

	/**
	 * Rotate crosstab
	 * 
	 * @param crosstab
	 * @return Vector empty if no label fields were added or removed; otherwise
	 *         a Boolean telling whether label fields were added (true) or
	 *         removed (false), followed by the Vector of those label fields
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	public Vector rotateCrosstab2(JetRptCTCrossTab crosstab) {
		// Swaps axes in place: header, title and total fields flip their axis flag, and cells swap
		// xdepth and ydepth. Label fields keep their axis, since the layout direction does not
		// change, so when the row and column counts differ, labels are added or removed to keep
		// one per depth. Labels are untouched when the crosstab has none.
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);

		Vector sumInfos = ctInfo.getSummaryFldInfos();
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		boolean isHorizontal = ctInfo.isHorizontal();
		Vector children = crosstab.getChildren();
		JetRptCTHdLabelField f;
		int rowCount = rowInfos.size();
		int colCount = colInfos.size();
		Vector addedLabelField = new Vector(0);
		Vector removedLabelField = new Vector(0);
		boolean crosstabContainsHdLabelField = false;
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdLabelField) {
				crosstabContainsHdLabelField = true;
				break;
			}
		}

		// Horizontal layout with more rows than columns gets column-axis labels for depths
		// colCount + 1 to rowCount, one per summary; vertical layout does the same on rows.
		// Example: horizontal, three rows, one column and two summaries add labels at depths 3 and
		// 2 for each summary, four in all.
		if ((rowCount != colCount) && crosstabContainsHdLabelField) {
			if (isHorizontal) {
				if (rowCount > colCount) {
					int count = rowCount - colCount;
					int depth = rowCount;

					for (int i = 0; i < count; i++) {
						for (int j = 0; j < sumInfos.size(); j++) {
							CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(j);
							f = createHdLabelField(depth, true, j, info.get_label());
							f.height.setUnitValue(1037);
							f.width.setUnitValue(4800);

							addedLabelField.add(f);
						}
						depth--;
					}

				}
			} else {
				if (colCount > rowCount) {
					int count = colCount - rowCount;
					int depth = colCount;

					for (int i = 0; i < count; i++) {
						for (int j = 0; j < sumInfos.size(); j++) {
							CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(j);
							f = createHdLabelField(depth, false, j, info.get_label());
							f.height.setUnitValue(1037);
							f.width.setUnitValue(4800);

							addedLabelField.add(f);
						}
						depth--;
					}
				}
			}
		}

		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f1 = (JetRptCTHdDBField) obj;
				f1.isXheader.set(!f1.isXheader.get());
			} else if (obj instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField tf = (JetRptCTHdDBTitleField) obj;
				tf.isXheader.set(!tf.isXheader.get());
			} else if (obj instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField lf = (JetRptCTHdLabelField) obj;
				if (rowCount != colCount) {
					if (isHorizontal) {
						if (colCount > rowCount) {
							int count = colCount - rowCount;
							int depth = colCount;
							// The opposite case removes labels at depths rowCount + 1 to colCount
							// in horizontal layout, or colCount + 1 to rowCount in vertical
							// layout.
							if ((lf.depth.get() <= depth) && (lf.depth.get() > (depth - count))) {
								removedLabelField.add(lf);
							}
						}
					} else {
						if (rowCount > colCount) {
							int count = rowCount - colCount;
							int depth = rowCount;
							if ((lf.depth.get() <= depth) && (lf.depth.get() > (depth - count))) {
								removedLabelField.add(lf);
							}
						}
					}
				}
			} else if (obj instanceof JetRptCTHdTextField) {

				JetRptCTHdTextField tf = (JetRptCTHdTextField) obj;
				tf.isXheader.set(!tf.isXheader.get());

			} else if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField af = (JetRptCTAggField) obj;

				int xDepth = af.xdepth.get();
				int yDepth = af.ydepth.get();
				af.xdepth.set(yDepth);
				af.ydepth.set(xDepth);
			}
		}

		Vector ret = new Vector(0);

		BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();

		if (addedLabelField.size() > 0) {
			for (int i = 0; i < addedLabelField.size(); i++) {
				blc.add(crosstab, (JetObject) addedLabelField.get(i));
			}

			Vector styleFile = crosstab.styleList.get();
			applyStyle(crosstab, addedLabelField, styleFile);

			ret.add(new Boolean(true));
			ret.add(addedLabelField);
		} else if (removedLabelField.size() > 0) {
			for (int i = 0; i < removedLabelField.size(); i++) {
				blc.remove((JetObject) removedLabelField.get(i));
			}
			ret.add(new Boolean(false));
			ret.add(removedLabelField);
		}
		// Conditional format names are rewritten for the swapped depths.
		processConditionalFormatting(crosstab);
		return ret;
	}

	/**
	 * Undo rotating crosstab
	 * 
	 * @param crosstab
	 * @param undoInfo
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	public void undoRotateCrosstab2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		// Rotating again swaps the depths back. Labels that were added are removed by that second
		// rotation. Labels that were removed come back as new objects, which are then replaced by
		// the original ones so their properties survive.
		if (undoInfo.size() == 0) {
			rotateCrosstab2(crosstab);
		} else {
			boolean addedLabels = (Boolean) undoInfo.get(0);
			Vector labels = (Vector) undoInfo.get(1);
			if (addedLabels) {
				rotateCrosstab2(crosstab);
			} else {
				Vector v = rotateCrosstab2(crosstab);
				Vector v2 = (Vector) v.get(1);
				BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();
				for (int i = 0; i < v2.size(); i++) {
					JetRptCTHdLabelField f = (JetRptCTHdLabelField) v2.get(i);
					blc.remove(f);
				}
				for (int i = 0; i < labels.size(); i++) {
					JetRptCTHdLabelField f = (JetRptCTHdLabelField) labels.get(i);
					blc.add(crosstab, f);
				}
			}
		}
	}

	@Override
	public int getAggFieldSqlType(JetUUniverse universe, JetRptCTAggField aggField, IReport iReport, String basedName) {
		// For data resource type 0, the base type of basedName is looked up and passed through
		// getFuncSqlType with the agg info's function. Otherwise basedName is resolved in a Scope.
		// A measure's SQL type is returned as looked up, while any other element's mapping name
		// gives the base type that then goes through the function.
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
		int index = aggField.index.get();
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) aggField.getParent();
		// The agg info is found by the cell's index, and the cell's parent must be a crosstab.
		JetRptCTAggInfo aggInfo = getAggInfo(crosstab, index);

		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		DataSet dst = dcLogic.getUsedDataSet((JetRptDataContainer) aggField.getParent());
		int dataResourceType = dst.getDataResourceType();

		if (dataResourceType == 0) {
			int baseSqlType = dsLogic.getDataSqlType(universe, iReport, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType,
					basedName, false);
			return dsLogic.getFuncSqlType(aggInfo.aggFunc.get(), baseSqlType);
		}

		Scope scope = new Scope(iReport, universe, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType);
		BLNode blNode = scope.getBLNodeByBLQualifyName(basedName);
		if (blNode instanceof MeasureInfo) {
			return dsLogic.getDataSqlType(universe, iReport, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType, basedName, true);
		}
    	String basedMapping = ((DataElementInfo)blNode).getRefMappingName();
		int baseSqlType = dsLogic.getDataSqlType(universe, iReport, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType,
				basedMapping, false);
		return dsLogic.getFuncSqlType(aggInfo.aggFunc.get(), baseSqlType);

	}

	/**
	 * Returns the first agg info with this index, or null.
	 */
	private JetRptCTAggInfo getAggInfo(JetRptCTCrossTab crosstab, int index) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof JetRptCTAggInfo) {
				JetRptCTAggInfo ai = (JetRptCTAggInfo) o;
				if (ai.index.get() == index) {
					return ai;
				}
			}
		}
		return null;
	}
	
	@Override
	public DisplayFieldInfo getComponentTitleInfo(JetRptCTCrossTab ct) {
		// Returns null when the crosstab has no title object.
		JetRptTitleTextField titleObj = ct.getTitleObject();
		if(titleObj != null) {
			return ObjectLogicFactory.getSimpleComponentLogic().createFieldInfo(titleObj, null);
		}
		return null;
	}
	
	@Override
	public CrosstableInfo getCrosstableInfo(JetRptCTCrossTab ct) {
		return CrosstableInfo.getCrosstableInfo(ct);
	}
	
	@Override
	public TransferCTInfo getTranferedCrosstabInfo(JetRptCTCrossTab ct) {
		// The transfer info wraps the crosstab info and adds the title field info, which may be
		// null.
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(ct);
		TransferCTInfo retInfo = new TransferCTInfo(ctInfo);
		
		retInfo.setTitleObjInfo(getComponentTitleInfo(ct));
		return retInfo;
	}
	

	

}

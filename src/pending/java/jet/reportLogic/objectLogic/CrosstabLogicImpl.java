package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetStringList;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;

public class CrosstabLogicImpl extends DataContainerLogicImpl implements
		CrosstabLogic {
	private static int V_Server = 1;
	private static int V_Designer = 2;
	private static int Version = V_Server;
	
	
	/** 
	 * Swaps the aggregations at the two given indexes.
	 */
	public JetRptCTCrossTab moveAggregation(JetRptCTCrossTab crosstab, int sumSrc, int sumDes) {
		// This swaps the two entries rather than shifting them: moving 0 to 2 in [A,B,C] gives
		// [C,B,A]. Equal indexes return the crosstab without reformatting.
		if (sumSrc == sumDes)
			return crosstab;
		
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		Object obj = sumInfos.get(sumDes);
		sumInfos.set(sumDes, sumInfos.get(sumSrc));
		sumInfos.set(sumSrc, obj);
		info.setsmrFldInfos(sumInfos);
		return formatCrosstab(crosstab, info);
	}
	
	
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
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		Vector colInfos = info.getColumnFldInfos();
		CTHdFldInfo fldinfo = null;		
		if (fromColumnToRow)  fldinfo = (CTHdFldInfo)colInfos.get(srcPos);
		else fldinfo = (CTHdFldInfo)rowInfos.get(srcPos);
		// The axis flag is flipped before the field changes lists, so it always matches the list
		// that holds it.
		fldinfo.set_isXheader(!fldinfo.get_isXheader()); 
		if (fromColumnToRow) {
			// This removes by object and takes the first equal element. destPos indexes the target
			// list and must be from 0 to its size.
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
		// A duplicate is edited so all other properties of the existing header are kept. Only the
		// name, the column name and Format are taken from ci.
		CTHdFldInfo cii = (CTHdFldInfo)((CTHdFldInfo)colInfos.get(pos)).duplicate();
		cii.set_fldname(ci.get_fldname());
		cii.set_blColumnName(ci.get_blColumnName());
		// Format may arrive as a String or a JetStringList. Any other type leaves the existing
		// format unchanged.
		Object o = ci.getProperty("Format");
		if(o instanceof String)
			((JetStringList)cii.getProperty("Format")).set((String)o);
		else if(o instanceof JetStringList)
			((JetStringList)cii.getProperty("Format")).set(((JetStringList)o).toUnitString());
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
		// Same as resetColumn, applied to the row at pos.
		CTHdFldInfo rii = (CTHdFldInfo)((CTHdFldInfo)rowInfos.get(pos)).duplicate();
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
	
	public JetRptCTCrossTab resetSpecialAggregation(JetRptCTCrossTab crosstab, CTSpecialFldInfo si, int pos) {
		// A special field is a summary entry and is stored in the same summary list.
		return resetAggregation(crosstab, si, pos) ;
	} 
	
	public JetRptCTCrossTab rotateCrosstab(JetRptCTCrossTab crosstab) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector rowInfos = info.getRowFldInfos();
		Vector colInfos = info.getColumnFldInfos();		
		// Every header flips its axis flag to match the list it lands in after the swap.
		for (int i = 0; i< rowInfos.size(); i++){
			CTHdFldInfo inf = (CTHdFldInfo)rowInfos.get(i);
			inf.set_isXheader(!inf.get_isXheader());
		}
		for (int i = 0; i< colInfos.size(); i++){
			CTHdFldInfo inf = (CTHdFldInfo)colInfos.get(i);
			inf.set_isXheader(!inf.get_isXheader());
		}
		// The old row list is copied before the swap, so the column list gets its own vector
		// holding the former rows.
		Vector tmp = (Vector)rowInfos.clone();
		info.setRowFldInfos(colInfos);
		info.setColumnFldInfos(tmp);
		return formatCrosstab(crosstab, info);
	}
	
	public JetRptCTCrossTab setVerticalLayout (JetRptCTCrossTab crosstab , boolean isVerticalLayout){
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		// The info stores horizontal layout, so the flag is inverted.
		info.setHorizontal(!isVerticalLayout);
		return formatCrosstab(crosstab, info);
	}
	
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
				if (ctinf.get_isX()) continue;
				int breakby = ctinf.get_breakBy();
				int refer = ctinf.get_refer();
				// Row indexes at or after the insert point shift up by one, so each entry keeps
				// pointing at the same field. For example, inserting at 1 turns breakBy 1 into 2
				// and leaves breakBy 0. Column-axis entries (isX) are skipped above.
				if(breakby != -1 && breakby >= pos) ctinf.set_breakBy(breakby + 1);
				if(refer != -1 && refer >= pos) ctinf.set_refer(refer + 1);
			}
		}
		return formatCrosstab(crosstab, info);
	}
	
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
				// A row-axis special aggregation that breaks by or refers to the removed row is
				// collected for deletion. One that points past it shifts down by one. For example,
				// removing row 1 drops an entry with breakBy 1 and turns breakBy 3 into 2. -1
				// means no reference and is left alone.
				if(breakby != -1 && breakby >= pos)	{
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
		
		// Entries are deleted only after the scan, because removing them inside the index loop
		// would skip the next entry.
		for (int i = 0; i < shouldBeRemoved.size(); i++) sumInfos.remove(shouldBeRemoved.get(i));
		return formatCrosstab(crosstab, info);
	}
	
	
	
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
				// Only column-axis special aggregations hold column indexes, so row-axis ones are
				// skipped here.
				if (!ctinf.get_isX()) continue;
				int breakby = ctinf.get_breakBy();
				int refer = ctinf.get_refer();
				if(breakby != -1 && breakby >= pos) ctinf.set_breakBy(breakby + 1);
				if(refer != -1 && refer >= pos) ctinf.set_refer(refer + 1);
			}
		}
		return formatCrosstab(crosstab, info);
	}
	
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
				// Same rules as removeRow, applied to column-axis entries only.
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
		// A lone summary with a null or empty aggregation function is replaced rather than joined,
		// and pos is ignored in that case.
		if (sumInfos.size() == 1){
			CTSumFldInfo inf = (CTSumFldInfo)sumInfos.get(0);
			if(inf.get_aggFunc() == null || inf.get_aggFunc().length() == 0){
				sumInfos.clear();
				sumInfos.add(sumInfo);
				return formatCrosstab(crosstab, info);
			}
		}
		sumInfos.insertElementAt(sumInfo, pos);
		info.setsmrFldInfos(sumInfos);
		return formatCrosstab(crosstab, info);
	}
	
	public JetRptCTCrossTab removeAggregation(JetRptCTCrossTab crosstab, int pos) {
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		int deleteIndex = pos;
		// With one summary left, position 1 is treated as position 0.
		if (sumInfos.size() == 1 && pos == 1) deleteIndex = 0;	
		sumInfos.remove(deleteIndex);
		info.setsmrFldInfos(sumInfos);
	
		return formatCrosstab(crosstab, info);
	}
	
	public JetRptCTCrossTab createCrossTable(CrosstableInfo crosstabInfo) {	
		JetRptCTCrossTab crosstab = new JetRptCTCrossTab();
		crosstab.setEditable();
		crosstab.styleInherit.set(crosstabInfo.isStyleInherit());
		crosstab.styleFile.set(crosstabInfo.getStyle());
		if (crosstabInfo.getFilter()!= null)
			setIExpression(crosstab, crosstabInfo.getFilter());
		// The crosstab is formatted first because the geometry state is built from its current
		// contents.
		formatCrosstab(crosstab, crosstabInfo);			
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}
	

	

}

/*
 * Static helpers that find the table, cell and column holding a selected report object and decide
 * which table edits that column allows. Most lookups climb the parent chain from the target to the
 * enclosing cell and table, then use the cell's X index to pick the table column. The column's
 * class is reduced to a short code, GC, DC, SC or CC, which drives the permission checks. SQL type
 * lookups go through the data source held by the DHTMLService singleton.
 */
package jet.web.dhtml;

import java.util.Vector;

import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.DataElement;

public class NewTableTools{
	
	/**
	 * The target itself is tested first; null is returned when no ancestor is a table.
	 */
	public static JetRptNewTable getTableByChild( JetRptObject target ){
		JetRptObject obj = target;
		while( obj != null){
			if( obj instanceof JetRptNewTable )
				break;
			obj = (JetRptObject)obj.getParent();
		}
		return (JetRptNewTable)obj;
	}
	
	public static JetRptTableCell getTableCellByChild( JetRptObject target ){
		JetRptObject obj = target;
		while( obj != null){
			if( obj instanceof JetRptTableCell )
				break;
			obj = (JetRptObject)obj.getParent();
		}
		return (JetRptTableCell)obj;		
	}
	
	/**
	 * upLevel caps the parent steps: with 0 only the target is checked, and with 1 the target and
	 * its parent. The final instanceof also covers walking past the top, where obj is null.
	 */
	public static JetRptTableCell getTableCellByChild( JetRptObject target, int upLevel ){
		JetRptObject obj = target;

		while( obj != null){
			if( obj instanceof JetRptTableCell ){
				break;
			}
			
			if( upLevel <= 0 )
				return null;
			
			obj = (JetRptObject)obj.getParent();
			-- upLevel;
		}

		if( obj instanceof JetRptTableCell )
			return (JetRptTableCell)obj;
		
		return null;
	}
	
	/**
	 * False if the group columns on both sides of the cell's column
	 * are bound to the same group level.
	 */
	public static boolean isCanInsertGroup(JetRptNewTable table,JetRptTableCell curCell){
		// Scans group columns in vector order: l_gc is the last one whose index is below the
		// cell's column and r_gc the first at or after it. With group columns at 0 and 3, both
		// bound to level 1, and the cell at 2, the result is false.
		int colIdx = curCell.getXIndex();
		boolean left = true;
		Vector groups = table.getTableGroupColumns();
		JetRptTableGroupColumn l_gc = null ,  r_gc =null;
		for( int i = 0; i < groups.size(); i ++){
			JetRptTableGroupColumn gc = (JetRptTableGroupColumn)groups.get(i);
			int gIdx = table.getColumnIndex( gc );
			
			if( left ){
				if (gIdx >= colIdx ){
					r_gc = gc;
					break;
				}
				l_gc = gc;
			}else{
				if (gIdx >= colIdx + 1){
					r_gc = gc;
					break;
				}
				l_gc = gc;
			}
		}
		
		// If either side has no group column, insertion is allowed.
		if( l_gc != null && r_gc != null && 
				l_gc.getBindGroupLevel() == r_gc.getBindGroupLevel() )
			return false;
		return true;
	}
	
	public static JetRptTableColumn getColumnByChild( JetRptObject target){
		JetRptTableCell cell = getTableCellByChild( target );
		JetRptNewTable table = getTableByChild( target );
		// target must sit inside a table cell; otherwise cell is null and getXIndex throws.
		int colIndex = cell.getXIndex(); 
		JetRptTableColumn col = table.getTableColumn( colIndex );
		return col;
	}
	
	public static String getSelectColumnType(JetRptObject target){
		JetRptTableCell cell = getTableCellByChild( target );
		JetRptNewTable table = getTableByChild( target );
		int colIndex = cell.getXIndex(); 
		JetRptTableColumn col = table.getTableColumn( colIndex );
		
		// Checked in this order; a column matching none of the three classes is reported as CC.
		if( col instanceof JetRptTableGroupColumn )
			return "GC";
		
		if( col instanceof JetRptTableDetailColumn )
			return "DC";
		
		if( col instanceof JetRptTableSummaryColumn )
			return "SC";
		return "CC";
	}
	
	public static int getColumnSqlType(String sessionId,
			String dRptSetId,String drptName,String subEngineKey, boolean isBC,
			JetRptTableColumn col, JetRptNewTable table)throws JRScheduleException{
		String colName = col.getBindDataName();	
		String MappingName = null;
		// The dataset is found through the table's instance name as the component name.
		String datasetId = RptToolkit.getDatasetIdByComName( 
				DHTMLService.getInstance().ds , dRptSetId, drptName, 
					subEngineKey, table.getInstName() );
		// Without isBC, the bound data name is the mapping name. With it, the name is resolved
		// through the dataset's business-logic element: element types 7 and 4 give their
		// referenced mapping name, and any other type, 5 included, throws RuntimeException.
		if( !isBC ){
			MappingName = colName;
		}else{
			DataSet dataset = ReportTools.getDataSet( col );
			BLNode blNode =  ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset,colName);
			int nodeType = blNode.getElementType();
			if( 5 == nodeType ){
				throw new RuntimeException();
			}
			else if( 7 == nodeType || 4 == nodeType ){
				DataElement dinfo = (DataElement)blNode;
				MappingName = dinfo.getRefMappingName();
			}else{
				throw new RuntimeException();
			}
		}
		return DHTMLService.getInstance().ds.
			getResourceSqlTypeForDataset(dRptSetId,drptName,
				datasetId, MappingName, subEngineKey);
	}
	
	/**
	 * True for a group column, and for a detail column whose SQL type
	 * is not a binary type.
	 */
	public static boolean isCanConvert(String sessionId,
			String dRptSetId,String drptName,String subEngineKey, boolean isBC, JetRptObject target)throws JRScheduleException{
		String type = getSelectColumnType( target );
		if( type.equals("GC") || type.equals("DC") ){
			// The SQL type lookup runs only for detail columns, so group columns are accepted
			// without a data source call.
			if( "DC".equals( type ) ){
				//judge type of bin.
				JetRptTableColumn col = NewTableTools.getColumnByChild( target );
				JetRptNewTable table = NewTableTools.getTableByChild( target );

				int sqlType = getColumnSqlType(sessionId,
						dRptSetId,drptName,subEngineKey,isBC,col,table);
				return DHTMLUtil.indexOf(DHTMLConstant.SQL_BINARY_TYPES, sqlType) == -1; 
			}
			return true;
		}
		return false;		
	}
	
	public static boolean isCanAggregateOn( JetRptObject target ){
		String type = getSelectColumnType( target );
		// Only detail columns can be aggregated; group, summary and other columns return false.
		if( type.equals("DC") )
			return true;
		return false;		
	}
	
	public static String getSelectColumnBLName( JetRptObject target ){
		return getSelectColumn( target ).getBindDataName();
	}
	
	public static JetRptTableColumn getSelectColumn( JetRptObject target ){
		JetRptTableCell cell = getTableCellByChild( target );
		JetRptNewTable table = getTableByChild( target );
		int colIndex = cell.getXIndex(); 
		JetRptTableColumn col = table.getTableColumn( colIndex );
		return col;
	}
	
	public static String getSelectColumnDisplayName( JetRptObject target ){
		return getSelectColumn( target ).getDisplayName();
	}
	
	static char getSelectColumnDType(String rptset_id,
			String sheet_id,String subKey,JetRptObject target)
				throws JRScheduleException{
		int sqlType =  getSelectColumnSqlType( rptset_id, sheet_id, subKey, target );
		// The SQL type is reduced to the single-character data type that DataTools uses.
		return DataTools.getDataType( sqlType );
	}
	
	static int getSelectColumnSqlType(String rptset_id,
			String sheet_id,String subKey,JetRptObject target)
				throws JRScheduleException{
		JetRptTableCell cell = getTableCellByChild( target );
		JetRptNewTable table = getTableByChild( target );
		int colIndex = cell.getXIndex(); 
		JetRptTableColumn col = table.getTableColumn( colIndex );
		// Unlike getColumnSqlType, the dataset comes from the table rather than the column, and
		// the bound name is always resolved to a business-logic element. The component's RC name
		// is looked up first and then passed to getDataSqlType.
		DataSet dataset = ReportTools.getDataSet( table );
		BLNode blNode =  ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset,col.getBindDataName());
		String RCName = DHTMLService.getInstance().ds.
			getRCNameForComp( rptset_id,sheet_id,table.getInstName(),subKey);
		int sqlType = DHTMLService.getInstance().ds.
			getDataSqlType(rptset_id,sheet_id,RCName,1,blNode,subKey);
		return sqlType;
	}
}

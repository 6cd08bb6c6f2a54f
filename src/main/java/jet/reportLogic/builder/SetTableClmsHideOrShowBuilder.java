/*
 * Queues one PropertyAction per listed table column, setting the column's invisible property to
 * the matching value. The constructor first reconciles the three parallel arrays so build() can
 * index them together, and it resolves the original table through getOriginalObject. When that
 * original is a different object, build() repeats every edit on it after the edits on the given
 * table.
 */
package jet.reportLogic.builder;

import com.mirevo.util.JRLog;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class SetTableClmsHideOrShowBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int[] colIndex;
	private Object[] values;
	private boolean[] changeByMarks;
	
	public SetTableClmsHideOrShowBuilder( Object report, Object table, int[] colIndex, Object[] values, boolean[] changeByMarks ){
		
		JRLog.trace( 6, "SetTableClmsHideOrShowBuilder column: " + colIndex.length + " ; " + colIndex + "  values:  " + values.length + " ; " +
				"  changeByMarks:  " + changeByMarks.length);
		
		this.report = report == null ? null : ( IReport )report;
		this.table = ( JetRptNewTable )table;
		originalTable = ( JetRptNewTable )getOriginalObject( this.report, this.table );
		
		// Trims colIndex to the length of values; with colIndex {0,2,5} and two values, only
		// columns 0 and 2 are edited. Values beyond the length of colIndex are ignored.
		if( values.length < colIndex.length ){
			int[] oldV = colIndex;
			colIndex = new int[ values.length ];
			System.arraycopy( oldV, 0, colIndex, 0, values.length );
		}
		
		// Pads changeByMarks with false up to the length of values. One mark for two values gives
		// {mark0, false}, so changeByMarks[i] exists for every index build() reads.
		if( changeByMarks.length < values.length ){
			boolean[] oldV = changeByMarks;
			changeByMarks = new boolean[ values.length ];
			System.arraycopy( oldV, 0, changeByMarks, 0, oldV.length );
			for( int i = oldV.length; i < values.length; i ++ ){
				changeByMarks[i] = false;
			}
		}
		
		this.colIndex = colIndex;
		this.values = values;
		this.changeByMarks = changeByMarks;
	}

	public Action build(){
		
		for( int i = 0; i < colIndex.length; i ++ ){
			PropertyAction ptAction = new PropertyAction();
			JetRptTableColumn col = table.getTableColumn( colIndex[i] );
			// The property name comes from col.getInvisible(), and values[i] and changeByMarks[i]
			// pair with colIndex[i] by position.
			ptAction.prepareToEditProperty( report, col, col.getInvisible().getName(), values[i], changeByMarks[i] );
			getAction().addAtomicAction( ptAction );			
		}
		
		if( originalTable != table ){
			for( int i = 0; i < colIndex.length; i ++ ){
				PropertyAction ptAction = new PropertyAction();
				JetRptTableColumn col = originalTable.getTableColumn( colIndex[i] );
				ptAction.prepareToEditProperty( report, col, col.getInvisible().getName(), values[i], changeByMarks[i] );
				getAction().addAtomicAction( ptAction );
			}
		}		
		
		return getAction();
	}
}

/*
 * Builds a table cell merge for the given table and cells. When the table has a distinct original
 * counterpart in the report, it adds a second merge on that original table using the original
 * cells. Both merges go into the same inherited Action.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class MergeTableCellsBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptNewTable table,originalTable;
	
	private Vector cells;
	
	private Vector originalCells;

	public MergeTableCellsBuilder(Object report,Object table,Vector cells) {
		this.report = report==null?null:(IReport)report;
		this.table = (JetRptNewTable)table;
		this.originalTable = (JetRptNewTable)getOriginalObject(this.report,this.table);
		this.cells = cells;
		// originalCells is filled one for one with cells, so index i in each list refers to the
		// same cell.
		this.originalCells = new Vector(cells.size());
		for(int i = 0; i < cells.size(); i ++) {
			this.originalCells.add(getOriginalObject(this.report,cells.get(i)));
		}
	}

	public Action build() {								
		
		TableAction tAction = new TableAction();
		tAction.prepareToMergeCells(table, cells);
		getAction().addAtomicAction(tAction);
		
		// Only the table's identity is tested; the cells mapped in the constructor are used as
		// they were looked up.
		if(originalTable != table) {
			tAction = new TableAction();
			tAction.prepareToMergeCells(originalTable,originalCells);
			getAction().addAtomicAction(tAction);
		}
		
		return getAction();
	}

}

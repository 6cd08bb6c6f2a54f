/*
 * Builds a tabular cell merge identified by cell IDs, optionally keeping the size of the other
 * cells. When the tabular has a distinct original counterpart, it adds a second merge on that
 * original. Both merges are appended to the same inherited Action.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.util.IntVector;

public class MergeTabulaCellsBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptTabular tabula;
    private JetRptTabular originalTabula;
	
	private IntVector mergableCellIDs;

    /**
     * The false initializer never survives construction, because both constructors assign this
     * field.
     */
    private boolean keepOtherCellSize = false;
	
	public MergeTabulaCellsBuilder(Object report,Object tabula,IntVector mergableCellIDs) {
		// The shorter constructor merges with keepOtherCellSize set to true.
		this(report, tabula, mergableCellIDs, true);
	}
	public MergeTabulaCellsBuilder(Object report,Object tabula,IntVector mergableCellIDs,boolean keepOtherCellSize) {
		this.report = report==null?null:(IReport)report;
		this.tabula = (JetRptTabular)tabula;
		this.originalTabula = (JetRptTabular)getOriginalObject(this.report,this.tabula);
		// The IntVector is stored by reference and shared by both merges in build.
		this.mergableCellIDs = mergableCellIDs;	
		this.keepOtherCellSize = keepOtherCellSize;
	}

	public Action build() {								
		
		TabulaAction tAction = new TabulaAction();
		tAction.prepareToMerge(tabula, mergableCellIDs, keepOtherCellSize);
		getAction().addAtomicAction(tAction);
		
		// The original tabular gets the same cell IDs, so they must name the same cells there.
		// This call passes keepOtherCellSize as well.
		if(originalTabula != tabula) {
			tAction = new TabulaAction();
			tAction.prepareToMerge(originalTabula,mergableCellIDs,keepOtherCellSize);
			getAction().addAtomicAction(tAction);
		}
		
		return getAction();
	}

}

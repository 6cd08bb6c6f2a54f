/*
 * Builds the action that inserts a column into a tabular next to a selected cell. keepTabularSize
 * is true unless the five-argument constructor says otherwise. build queues the insert and repeats
 * it on the original tabular when that is a different object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class InsertTabulaColumnBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int selectedCellID;
	private int direction;
	/**
	 * The four-argument constructor passes true explicitly, so this default matters only as the
	 * field's initial value.
	 */
	private boolean keepTabularSize = true;
	
	public InsertTabulaColumnBuilder(Object report,Object tabula,int selectedCellID,int direction){
		this(report,tabula,selectedCellID,direction,true);
	}
	
	public InsertTabulaColumnBuilder(Object report,Object tabula,int selectedCellID,int direction,boolean keepTabularSize){
		this.report = report == null ? null : (IReport)report;
		this.tabula = (JetRptTabular)tabula;
		// The original is resolved once, at construction; build compares it by identity.
		this.originalTabula = (JetRptTabular)this.getOriginalObject(this.report, this.tabula);
		this.selectedCellID = selectedCellID;
		this.direction = direction;
		this.keepTabularSize = keepTabularSize;
	}
	
	public Action build(){
		TabulaAction tAction = new TabulaAction();
		tAction.prepareToInsertColumn(this.tabula,this.selectedCellID,this.direction,this.keepTabularSize);
		this.getAction().addAtomicAction(tAction);
		
		// The same cell ID and direction are reused on the original, so cell IDs must match
		// between the two tabulars.
		if(originalTabula != tabula){
			tAction = new TabulaAction();
			tAction.prepareToInsertColumn(this.originalTabula,this.selectedCellID,this.direction,this.keepTabularSize);
			this.getAction().addAtomicAction(tAction);
		}	
		return this.getAction();
	}
}

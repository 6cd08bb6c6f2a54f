/*
 * Builds an undoable action that changes a tabular object's total height by dispersion, adding one
 * TabulaAction for the edited tabular and a matching one for its original when getOriginalObject
 * returns a different instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class ChangeTabulaTotalHeightBuider extends EditingActionBuilder {
	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int dispersion;
	
	public ChangeTabulaTotalHeightBuider(Object report, Object tabula, int dispersion) {
		this.report = (report == null ? null : (IReport)report);
		this.tabula = (JetRptTabular)tabula;
		this.originalTabula = (JetRptTabular)this.getOriginalObject(this.report,this.tabula);
		this.dispersion = dispersion;
	}

	public Action build() {
		// Modify tabula Height
		TabulaAction tAction = new TabulaAction();
		tAction.prepareToChangeTotalHeight(tabula, this.dispersion);
		this.getAction().addAtomicAction(tAction);
		// Skipped when the original is the same instance, so the height change is never queued
		// twice on one object.
		if (this.originalTabula != this.tabula) {
			tAction = new TabulaAction();
			tAction.prepareToChangeTotalHeight(this.originalTabula, this.dispersion);
			this.getAction().addAtomicAction(tAction);
		}
		return this.getAction();
	}
}

/*
 * Builds an undoable action that changes the width of one cell in a tabular object by dispersion,
 * queuing one TabulaAction for the edited tabular and, when getOriginalObject returns a different
 * instance, a second identical TabulaAction for that original.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class ChangeTabulaCellWidthBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int selectedCellId;
	private int dispersion;
	private boolean resizeTabular;
	
	/**
	 * Defaults resizeTabular to false, while the short constructor of the cell height builder
	 * passes true.
	 */
	public ChangeTabulaCellWidthBuilder(Object report, Object tabula, int selectedCellId, int dispersion) {
		this(report, tabula, selectedCellId, dispersion, false);
	}
	
	public ChangeTabulaCellWidthBuilder(Object report,Object tabula, int selectedCellId, int dispersion, boolean resizeTablular) {
		this.report = (report == null ? null : (IReport)report);
		this.tabula = (JetRptTabular)tabula;
		this.originalTabula = (JetRptTabular)this.getOriginalObject(this.report,this.tabula);
		this.selectedCellId = selectedCellId;
		this.dispersion = dispersion;
		this.resizeTabular = resizeTablular;
	}
	
	public Action build() {
		// Modify tabula Width
		TabulaAction tAction = new TabulaAction();
		tAction.prepareToChangeCellWidth(tabula, this.selectedCellId, this.dispersion, this.resizeTabular);
		this.getAction().addAtomicAction(tAction);
		// This is an identity comparison, so when getOriginalObject returned the edited tabular
		// itself, the width change is queued only once.
		if (this.originalTabula != this.tabula) {
			tAction = new TabulaAction();
			tAction.prepareToChangeCellWidth(this.originalTabula, this.selectedCellId, this.dispersion, this.resizeTabular);
			this.getAction().addAtomicAction(tAction);
		}
		return this.getAction();
	}
}

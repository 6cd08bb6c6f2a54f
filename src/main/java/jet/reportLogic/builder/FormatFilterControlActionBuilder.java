/*
 * Builds an editing action that applies new filter-control info to an on-screen filter through one
 * ControlObjAction.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.OnScreenFilter;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class FormatFilterControlActionBuilder extends EditingActionBuilder {
	
	private IReport iReport;
	private OnScreenFilter onScreenFilter;
	private FilterControlInfo newInfo;
	
	public FormatFilterControlActionBuilder(IReport report, OnScreenFilter osf, FilterControlInfo newInfo) {
		this.iReport = report;
		this.onScreenFilter = osf;
		this.newInfo = newInfo;
		// The check runs after the fields are assigned, but a failure still aborts construction,
		// so no builder exists with a null filter or null info. The report may be null.
		if (osf == null || newInfo == null) throw new IllegalArgumentException();
	}
	
	public Action build() {
		ControlObjAction ctrlAction = new ControlObjAction(0);
		ctrlAction.prepareToFormatOSF(onScreenFilter, newInfo );
		getAction().addAtomicAction(ctrlAction);
		return getAction();
	}

}

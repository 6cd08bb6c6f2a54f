/*
 * Builds an editing action that reformats a map object with the given map info through a single
 * MapObjectAction. No second object from getOriginalObject is formatted here.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptMap;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.MapObjectAction;
import jet.reportLogic.objectInfo.MapInfo;

public class FormatMapObjectBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptMap mapObj;
	private MapInfo info;

	/**
	 * The cast runs here, so a map object of the wrong type fails with ClassCastException at
	 * construction.
	 */
	public FormatMapObjectBuilder(Object report, Object mapObj, MapInfo info) {
		this.report = report == null ? null : (IReport) report;
		this.mapObj = (JetRptMap) mapObj;
		this.info = info;
	}

	public Action build() {
		MapObjectAction mAction = new MapObjectAction();
		mAction.prepareToFormat(mapObj, info);
		getAction().addAtomicAction(mAction);

		return getAction();
	}

}

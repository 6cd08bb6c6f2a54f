/*
 * Builds an editing action that applies map info to a map object. When getOriginalObject yields a
 * different map object for it, the same info is applied to that object as well.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.gmap.JetRptGMap;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GMapObjectAction;
import jet.reportLogic.objectInfo.GMapInfo;

public class FormatGMapObjectBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptGMap gMap;
	private GMapInfo info;

	public FormatGMapObjectBuilder(IReport report, JetRptGMap gMap,GMapInfo info) {
		this.report = report == null ? null : report;
		this.gMap = gMap;
		this.info = info;
	}

	public Action build() {
		GMapObjectAction sAction = new GMapObjectAction();
		sAction.prepareToFormatGroup(gMap, info);
		getAction().addAtomicAction(sAction);

		Object realObj = getOriginalObject(report, gMap);
		// The instanceof test also rejects null, so the second action is added only for an object
		// of this map type. Any other result leaves a single action.
		if (realObj != gMap && realObj instanceof JetRptGMap) {
			sAction = new GMapObjectAction();
			sAction.prepareToFormatGroup((JetRptGMap) realObj, info);
			getAction().addAtomicAction(sAction);
		}

		return getAction();
	}

}

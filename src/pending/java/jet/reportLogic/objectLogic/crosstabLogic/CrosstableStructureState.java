package jet.reportLogic.objectLogic.crosstabLogic;

import jet.report.JetRptCTCrossTab;

public class CrosstableStructureState {

	public CrosstableStructureState(JetRptCTCrossTab arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

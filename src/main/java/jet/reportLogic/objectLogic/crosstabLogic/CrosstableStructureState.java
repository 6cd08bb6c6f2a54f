package jet.reportLogic.objectLogic.crosstabLogic;

import java.util.Vector;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.objectInfo.CrosstableInfo;

/**
 * The structure of a crosstab as it stands: the infos of its summary fields, in order.
 */
public class CrosstableStructureState {

	/** The infos of the summary fields (CTSumFldInfo, CTSpecialFldInfo). */
	public Vector vecSum;

	public CrosstableStructureState(JetRptCTCrossTab crossTab) {
		vecSum = CrosstableInfo.getCrosstableInfo(crossTab).getSummaryFldInfos();
	}

}

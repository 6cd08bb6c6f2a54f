package jet.rptservice.design.masterdetail;

import jet.JRStopEngineException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ActiveMastDetailExecutor;

public class MasterDetailAPITools {

	/**
	 * Makes the executor that walks the master records of a running master report for its
	 * detail report, placed on the given record of the given group tree and group node.
	 */
	public static ActiveMastDetailExecutor createActiveExecutor(Group[] groupTrees, int groupTreeIndex,
			int[][] groupNodeIndex, JetRptObject masterObject, JetRptDataContainer queryDataContainer,
			JRecord record) throws JRStopEngineException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

}

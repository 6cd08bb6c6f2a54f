package jet.rptservice.design.helper;

import java.sql.ResultSet;
import java.util.List;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.valuelist.ValueListLoader;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.report.JetRptObject;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;

public class DataHelper {

	public DataHelper(JRptSetEngine setEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The groups a go-to can reach from the group node of the section. */
	public BrowseInfo[] getGoToValues(String rptName, String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex, int branchIndex) throws DSException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The branches a go-down can take from the group node of the section. */
	public BrowseInfo[] getGoDownBranches(String rptName, String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex) throws DSException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The groups a go-down reaches from the group node of the section, on the branch. */
	public BrowseInfo[] getGoDownValues(String rptName, String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex, int branchIndex) throws DSException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The groups a go-up reaches from the group node of the section. */
	public BrowseInfo[] getGoUpValues(String rptName, String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex) throws DSException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The records of the data container at the groups gone to (their values located). */
	public ResultSet getGoToActionResultSet(String rptName, String viewName, String dcName, int groupTreeIndex,
			int[] groupIndexes, DbValue[] values, boolean locateSingleValue)
			throws DSException, JRScheduleException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Group[] getGroupTrees(JReportEngine viewEngine, JetRptObject masterObject) throws JRStopEngineException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> getValueList(DbBufferDataAdapterRelation buffer, String mappingName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ValueListLoader getValueListLoader(JReportEngine viewEngine, String dataSetName, String mappingName, boolean isDistinct, int recNumber, boolean arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ValueListLoader getValueListLoader(JReportEngine viewEngine, String dsName, String queryName, String mappingName, boolean isDistinct, int recNumber) {
		throw new UnsupportedOperationException("not written yet");
	}

}

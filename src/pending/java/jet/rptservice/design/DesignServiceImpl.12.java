package jet.rptservice.design;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.security.api.exception.NoPermissionException;
import com.mirevo.util.JRLog;
import java.security.acl.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.group.GroupTool;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;

public class DesignServiceImpl implements DesignService {

	/** dataengine api's <code>Group</code> of a report. */
	private class GroupInfo {
		/**
		 * Holds one group node and its group number, a two-row array with one column per level.
		 */
		private Group node;
		private int[][] groupNo;
	}

	/**
	 * Traverse the group tree recursively.
	 * 
	 * @param groupInfo
	 *            group information
	 * @param groupIndex
	 *            group index
	 */
	private void traverseGroupTree(Group node, Group locateroot,
			GroupInfo groupInfo, ArrayList list, int groupIndex, boolean flag) {
		// Collection only starts once the walk reaches locateroot. From there, flag is true for
		// that node and everything below it. flag is a parameter, so setting it here only affects
		// this call and the calls it makes.
		boolean locatesibling = true;
		if (node == locateroot) {
			flag = true;
			// At locateroot the siblings are not walked, so the matches come only from
			// locateroot's own subtree and the nodes visited after it.
			locatesibling = false;
		}
		// get children from the node
		Vector childrens = node.getChildren();

		if (childrens != null) {
			int size = childrens.size();
			for (int i = 0; i < size; i++) {
				Group child = (Group) childrens.get(i);

				GroupInfo childInfo = new GroupInfo();
				// A child builds its group number from its parent's groupNo as it stands.
				setGroupInfo(child, childInfo, groupInfo.groupNo);

				// A group is collected only if it is at the requested group index, lies under
				// locateroot, and is available.
				if (child.getGroupModel().getGroupIndex() == groupIndex
						&& flag && child.isAvail()) {
					list.add(childInfo);
				}
				traverseGroupTree(child, locateroot, childInfo, list,
						groupIndex, flag);
			}
		}
		if (!locatesibling)
			return;

		Vector siblings = node.getSiblings();

		if (siblings != null) {
			int size = siblings.size();
			for (int i = 0; i < size; i++) {
				Group sibling = (Group) siblings.get(i);

				GroupInfo siblingInfo = new GroupInfo();

				// Siblings share this node's parent, so their group number is built from this
				// node's groupNo with the last column dropped.
				int[][] parentInfo = getParentInfo(groupInfo.groupNo);

				setGroupInfo(sibling, siblingInfo, parentInfo);

				if (sibling.getGroupModel().getGroupIndex() == groupIndex
						&& flag && sibling.isAvail()) {
					list.add(siblingInfo);
				}

				traverseGroupTree(sibling, locateroot, siblingInfo, list,
						groupIndex, flag);
			}
		}
	}

	/**
	 * Get eliminated group no.
	 * 
	 * @param array
	 *            the group no relative
	 * @return <code>int [][]</code>
	 */
	private int[][] getParentInfo(int[][] array) {
		// A null input gives null, and setGroupInfo then gets a null parent group number.
		if (array == null)
			return null;

		// The array must have two rows and at least one column. With zero columns the new size is
		// -1, and the allocation throws NegativeArraySizeException. Example: {{1,2,3},{4,5,6}}
		// becomes {{1,2},{4,5}}.
		int column = array[0].length;
		int[][] newarray = new int[2][column - 1];

		for (int i = 0; i < column - 1; i++) {
			newarray[0][i] = array[0][i];
			newarray[1][i] = array[1][i];

		}
		return newarray;
	}

	/**
	 * Engines keyed by report set id. Hashtable synchronizes each single call, and a null id makes
	 * get throw NullPointerException.
	 */
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();

	/**
	 * Get the topN values of the specified column in the group tree of the
	 * specified data component.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param compName
	 *            component name
	 * @param groupTreeIndex
	 *            groupTree index
	 * @param colName
	 *            column name
	 * @param topN
	 *            top number
	 * @return legal top N column values
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 */
	@Override
	public DbValue[] getTopNValues(String rptSetId, String rptName,
			String engineKeyword, String compName, int groupTreeIndex,
			String colName, int topN) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					strCat(new String[] { "DesignService.getTopNValues()..., rptSetId: ",
							rptSetId,
							" rptName: ",
							rptName,
							" engineKeyword: ",
							engineKeyword,
							" compName: ",
							compName,
							" groupTreeIndex: ",
							String.valueOf(groupTreeIndex),
							" colName: ",
							colName,
							" topN: ",
							String.valueOf(topN) }));

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);
		JReportEngine viewEngine = viewCenter.getReportViewEngine();

		JetRptReport view = viewEngine.getReport();
		JetRptDataContainer dc = (JetRptDataContainer) view
				.nameToObject(compName);

		Group group = null;
		DbValue[] values = null;

		try {
			// groupTreeIndex picks an entry from the container's current query ids. An index
			// outside that list throws IndexOutOfBoundsException, which is not converted to
			// JRScheduleException.
			List ids = viewEngine.getCurQueryIds(dc);
			group = viewEngine.getDataService().getResult(
					((Integer) ids.get(groupTreeIndex)).intValue());

			values = GroupTool.getTopNValues(topN, colName, group);
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getTopNValues().");

		return values;
	}

	/**
	 * Get the bottomN values of the specified column in the group tree of the
	 * specified data component.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param compName
	 *            component name
	 * @param groupTreeIndex
	 *            groupTree index
	 * @param colName
	 *            column name
	 * @param bottomN
	 *            bottom N number
	 * @return legal bottom N column values
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 * @see #getTopNValues(String, String, String, String, int, String, int)
	 */
	@Override
	public DbValue[] getBottomNValues(String rptSetId, String rptName,
			String engineKeyword, String compName, int groupTreeIndex,
			String colName, int bottomN) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					strCat(new String[] { "DesignService.getBottomNValues()..., rptSetId: ",
							rptSetId,
							" rptName: ",
							rptName,
							" engineKeyword: ",
							engineKeyword,
							" compName: ",
							compName,
							" groupTreeIndex: ",
							String.valueOf(groupTreeIndex),
							" colName: ",
							colName,
							" topN: ",
							String.valueOf(bottomN) }));

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		JetRptReport view = viewEngine.getReport();
		JetRptDataContainer dc = (JetRptDataContainer) view
				.nameToObject(compName);

		Group group = null;
		DbValue[] values = null;

		try {
			// Same lookup as getTopNValues, so the same index range applies and the same failures
			// map to 250019.
			List ids = viewEngine.getCurQueryIds(dc);
			group = viewEngine.getDataService().getResult(
					((Integer) ids.get(groupTreeIndex)).intValue());

			values = GroupTool.getBottomNValues(bottomN, colName, group);
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getBottomNValues().");

		return values;
	}

	/* Concatenates the given strings. */
	private String strCat(String[] strs) {
		// A null array gives null and an empty one gives "". A single element is returned as is,
		// even if it is null; in longer arrays a null element is appended as the text "null".
		if (strs == null)
			return null;

		if (strs.length == 0)
			return "";

		if (strs.length == 1)
			return strs[0];

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++)
			sb.append(strs[i]);

		return sb.toString();
	}

	/**
	 * Get the engine keyword list of the specified report, which is the array
	 * of the engine keywords of all of the subreports in the report.
	 * 
	 * @param rptSetId
	 *            the specified report headquarter id
	 * @param rptName
	 *            the specified report name
	 * @return <code>String[]</code>, the array of the engine keywords
	 * @throws JRScheduleException 
	 *             exception during getting sub engine keyword array
	 */
	@Override
	public String[] getSubEngineKeyword(String rptSetId, String rptName)
			throws JRScheduleException {
		JRptSetEngine setEngine = getJREngine(rptSetId).getRptSetEngine();
		// Only the report's current view is used, so subreports of other views are not listed.
		String viewName = setEngine.getReport(rptName).getCurViewName();
		ReportViewCenter viewCenter = setEngine.getViewEngine(rptName, viewName)
				.getReportViewCenter();

		JSubReportEngine[] subRptEngines = viewCenter.getAllSubReportEngine();
		Vector ret = new Vector();

		for (int i = 0; i < subRptEngines.length; i++) {
			JSubReportEngine subengine = subRptEngines[i];
			ret.addElement(subengine.getEngineKeyWord());
		}

		// When there are no subreports the result is an empty array, not null.
		return (String[]) ret.toArray(new String[0]);
	}

	/**
	 * Get the JetRptReport instance of the specified report and corresponding
	 * engineKeyword.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @return JetRptReport JetRptReport of specified resource
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 *             if meet exception during geting JetRptReport according to
	 *             given parameters
	 */
	@Override
	public JetRptReport getReport(String rptSetId, String rptName,
			String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		return viewCenter.getReportViewEngine().getReport();
	}

	/**
	 * To know whether data in the query result specified by dataset is in
	 * alphabetic order.
	 * 
	 * @param rptSetId
	 *            id of reportset where the report is
	 * @param rptName
	 *            name of the report
	 * @param dataSetName
	 *            dataset name
	 * @param engineKeyword
	 *            engine keyword which points to the specified report in the
	 *            reportset
	 * @return <code>true</code> if data in the query result specified by
	 *         dataset is in alphabetic order, otherwise return
	 *         <code>false</code>
	 * @throws JRScheduleException
	 *             exception during judging whether data in the query result
	 *             specified by dataset is in alphabetic order
	 */
	@Override
	public boolean isAlphabeticOrder(String rptSetId, String rptName,
			String dataSetName, String engineKeyword)
			throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		DataSetCenter datasetcenter = viewCenter.getReportViewEngine()
				.getReportSetCenter().getDataSetCenter(dataSetName);

		// A missing dataset center is reported with the report set id (250001). A center without a
		// dataset is reported with the dataset name (250009).
		if (datasetcenter == null) {
			throw new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
		}
		JetRptDataSet dataset = datasetcenter.getDataSet();
		if (dataset != null) {
			return dataset.isAlphabeticOrder.get();
		}

		throw new JRSInvalidParameterException(250009,
				new String[] { dataSetName }, null);
	}

	/**
	 * Get the cssfile name of the specified report.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @return the css file name
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 *             if meet exception during getting cssfile name for the report
	 */
	@Override
	public String getCSSFileName(String rptSetId, String rptName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getCSSFileName()..., rptSetId: "
					+ rptSetId + " rptName: " + rptName);

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		String name = mainViewCenter.getRptCenter().getReport()
				.getCurrentViewObject().getCSSFileName();

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of DesignService.getCSSFileName(), return: " + name);

		return name;
	}

	/**
	 * <pre>
	 * Refreshes the specified dataset of the report:
	 * 1. Refresh the dataset through the action helper.
	 * 2. Stop the invalid reports.
	 * 3. Re-run the main report.
	 * 4. Return the resulting ReportRst.
	 * </pre>
	 */
	@Override
	public ReportRst refresh(String rptSetId, String mainRptName,
			String dataSetName, String engineKeyword)throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.refresh()..., rptSetId: " + rptSetId
					+ " rptName: " + mainRptName + " engineKeyword: "
					+ engineKeyword + " dataSetName: " + dataSetName);

		// The engine must already be in htEngine. If it is not, the error is logged and thrown,
		// and nothing is refreshed.
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		if (jrEngine == null) {
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			throw e;
		}

		JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
		//if main is rsd, throw exception
		if(mainRptSetEngine.isRsd() || mainRptSetEngine.isBurstingRsd()){
			JRScheduleException exception = new JRScheduleException(250030);
			Tools.logTrace(4, exception);
			throw exception;
		}
		
		ReportViewCenter mainViewCenter = null;
		try {
			// If the main report's view center cannot be found, no exception is thrown. Instead
			// the caller gets a ReportRst with status 3 that carries the error and names all three
			// keys.
			mainViewCenter = getRptViewCenter(rptSetId, mainRptName);
		} catch (JRSInvalidParameterException e) {
			JRSInvalidParameterException exp = new JRSInvalidParameterException(
					250004,new String[] {
							rptSetId + "," + mainRptName + ","+ engineKeyword
					}, null);
			return new ReportRst(rptSetId, mainRptName,
					null, 3, exp, this);
		}
		String mainViewName = mainViewCenter.getViewName();
		ReportSetActionResult rsar = new ActionHelper(mainRptSetEngine).refresh(
						mainRptName, mainViewName, engineKeyword, dataSetName);
		HashMap hmActionRst = new HashMap();
		// The run step gets the refresh result keyed by engine keyword, so it can match the result
		// to the engine that owns the dataset.
		hmActionRst.put(getKeyOfEngineKeyword(engineKeyword), rsar);

		ReportRst rst = null;
		
		// stop all the invalid reportes first
		ScheduleHelper scheduleHelper = new ScheduleHelper(mainRptSetEngine);
		// Invalid reports must be stopped before their subreports are prepared and the main report
		// is run again.
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);

		try {
			// prepare the invalid subreports before running the report
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName,	hmActionRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			// A run failure gives status -1 and a null service reference, instead of the exception
			// going up to the caller.
			rst = new ReportRst(rptSetId, mainRptName, mainViewName,
					-1, e, null);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: " + rst);

			return rst;
		}

		rst = getReportRst(rptSetId, mainRptName, mainViewName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: "
					+ rst);

		return rst;
	}

	/**
	 * <pre>
	 * Refreshes the whole report set:
	 * 1. Refresh the datasets through the action helper.
	 * 2. If nothing has to be re-run, return a ReportRst with status 0.
	 * 3. Otherwise stop the invalid reports and re-run the main report.
	 * 4. Return the resulting ReportRst.
	 * </pre>
	 */
	@Override
	public ReportRst refresh(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.refresh()..., rptSetId: " + rptSetId);

		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		if (jrEngine == null) {
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			throw e;
		}

		JRptSetEngine setEngine = jrEngine.getRptSetEngine();
		//if main is rsd, throw exception
		if(setEngine.isRsd() || setEngine.isBurstingRsd()){
			JRScheduleException exception = new JRScheduleException(250030);
			Tools.logTrace(4, exception);
			throw exception;
		}
		
		JetRptReportSet rptset = setEngine.getReportSet();
		String mainRptName = rptset.getCurReportId();
		String mainViewName = rptset.getReport(mainRptName).getCurViewName();

		HashMap hmActionRst = new ActionHelper(setEngine).refresh();

		ReportRst rst = null;
		// A null map from the action helper means nothing needs to be run again. Status 0 is
		// returned without stopping or running any report.
		if (hmActionRst == null) {
			rst = new ReportRst(rptSetId, mainRptName,
					mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords(), same record number, return: "
						+ rst);

			return rst;
		}
		
		ScheduleHelper scheduleHelper = new ScheduleHelper(setEngine);
		// stop all the invalid reports first
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		
		try {
			// prepare the invalid subreports before running the report
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName,	hmActionRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName,
					-1, e, null);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: "
								+ rst);

			return rst;
		}
		
		rst = getReportRst(rptSetId, mainRptName, mainViewName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: "
					+ rst);

		return rst;
	}

	/**
	 * add view name to View map
	 * 
	 * @param mRptViews
	 *            Rpt View map
	 * @param rptName
	 *            report name
	 * @param viewName
	 *            view name
	 */
	private void addRptViews(Map mRptViews, String rptName, String viewName) {
		// A null report or view name is ignored without error.
		if (rptName == null || viewName == null)
			return;

		Vector v = null;
		if (mRptViews.containsKey(rptName)) {
			v = (Vector) mRptViews.get(rptName);
		} else {
			v = new Vector();
			mRptViews.put(rptName, v);
		}
		// Each report keeps its view names once, in the order they were first added.
		if (!v.contains(viewName))
			v.addElement(viewName);
	}

	/**
	 * Get the business logic of the specified dataset, filtered by the
	 * visible permission. Return null if the dataset is not based on business
	 * logic.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param dataSetName
	 *            dataset name
	 * @return the business logic, null if it is not based on business logic.
	 * @throws JRScheduleException
	 *             the error infomation
	 */
	@Override
	public JBusinessLogic getBusinessLogic(String rptSetId, String rptName,
			String engineKeyword,String dataSetName) throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getBusinessLogic()..., rptSetId: "
					+ rptSetId + " rptName: " + rptName
					+ " engineKeyword: " + engineKeyword
					+ " dataSetName: " + dataSetName);

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

		JetRptDataSet dataSet = viewCenter.getReportViewEngine().getReportSetCenter()
				.getDataSetCenter(dataSetName).getDataSet();

		// A null or empty business logic name means the dataset is not based on business logic.
		// This gives null, not an error.
		if (dataSet.getBlName() == null|| dataSet.getBlName().length() == 0) {
			// it's not based on business logic
			JRLog.trace(6,"End of DesignService.getBusinessLogic(), not base on bl, return null");
			return null;
		}
	
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();

		JetUUniverse unv = viewCenter.getRptCenter().getRptSetCenter()
				.getRptSetEngine().getUniverse();
		JetUQueriable query = unv.getQueriableByResourceName(dataSourceName,
				queryName);
		// A missing query is reported as 220035. A query without business logic, or a failed
		// permission filter, is reported as 220036.
		if (query == null)
			throw new JRScheduleException(220035, new String[] {
					dataSetName, dataSourceName, queryName }, null);

		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
				
		if (bl == null)
			throw new JRScheduleException(220036, new String[] {
					dataSetName,dataSourceName, queryName }, null);

		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		AccessController ac = getAccessController(rptSetEngine);
		
		try {
			// Only the visible permission is applied. The returned logic is the filtered copy,
			// with denied children removed.
			bl = checkBLbyPermission(bl, ac, Permissions.P_VISIBLE);
		} catch (InvalidResource e) {
			JRLog.error(1, e.getMessage(), e);
			throw new JRScheduleException(220036, new String[] {
					dataSetName, dataSourceName, queryName }, e);
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getBusinessLogic(), return " + bl);
		}
		
		return bl;
	}

	private JBusinessLogic rootBL = null;
	private static final int GO_TO = 1;
	private static final int GO_UP = 2;
	private static final int GO_DOWN = 3;
	private static final int GO_TO_DETAIL = 4;

	/**
	 * check JBusinessLogic by permissions
	 * 
	 * @param bl
	 *            the <code>JBusinessLogic</code>
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 * @return the filtered copy of the JBusinessLogic
	 * @throws InvalidResource
	 *             the shared exception
	 */
	private JBusinessLogic checkBLbyPermission(JBusinessLogic bl,
			AccessController ac, Permission permission) throws InvalidResource {
		// Filtering removes children from retBL, the object returned by copy(), so the bl argument
		// itself is never handed to the filter.
		JBusinessLogic retBL = bl.copy();
		// This must be assigned before filtering, since filterCategoryByPermission uses it to tell
		// the root apart. It is an instance field, so it holds the root of the most recent call.
		rootBL = retBL;
		checkCateByPermission(retBL, ac, permission);

		return retBL;
	}

	/**
	 * check Category by permission
	 * 
	 * @param cate
	 *            the <code>CategoryInfo</code>
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 */
	private void checkCateByPermission(CategoryInfo cate, AccessController ac,
			Permission permission) {
		try {
			filterCategoryByPermission(cate, ac, permission);
		} catch (InvalidResource e) {
			JRLog.error(1, e.getMessage(), e);
			// Each NoPermissionException means exactly one child was removed, so the whole walk
			// restarts on the same category. Because removed children are gone, every restart does
			// one less removal, and the loop ends after one clean pass. An exception thrown deep
			// in a subcategory comes back up here, so the restart begins again at the top.
			checkCateByPermission(cate, ac, permission);
		} catch (NoPermissionException e) {
			checkCateByPermission(cate, ac, permission);
		}
	}

	/**
	 * filter Category by permission
	 * 
	 * @param cate
	 *            the <code>CategoryInfo</code>
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 * @throws InvalidResource
	 *             the shared exception
	 * @throws NoPermissionException
	 *             the shared exception
	 */
	private void filterCategoryByPermission(CategoryInfo cate,
			AccessController ac, Permission permission)
			throws InvalidResource, NoPermissionException {

		// The root is found by identity against rootBL, so rootBL must be set to this same object
		// before the walk starts. The root's own permission is never checked. Any other category
		// that fails the check is removed from its parent and throws, which aborts this pass.
		if (cate != rootBL) {
			if (!ac.hasPermission(cate.getBLQualifyName(), permission)) {
				cate.getBLParent().removeChildByName(cate.getName());
				throw new NoPermissionException(permission.toString());
			} else {
				checkBLChildren(cate, ac, permission);
			}
		} else
			checkBLChildren(cate, ac, permission);
	}

	/**
	 * check Business Logic children by permissions
	 * 
	 * @param cate
	 *            the <code>CategoryInfo</code>
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 * @throws InvalidResource
	 *             the shared exception
	 * @throws NoPermissionException
	 *             the shared exception
	 */
	private void checkBLChildren(CategoryInfo cate, AccessController ac,
			Permission permission) throws InvalidResource,
			NoPermissionException {

		CategoryInfo[] categories = cate.getCategories();
		DimensionInfo[] dimensions = cate.getDimensions();
		DetailInformation[] details = cate.getDetailInfos();
		MeasureInfo[] measures = cate.getMeasures();

		// Every removal below throws at once. This stops the loops from going on over arrays read
		// before the removal, which would still hold the removed child; the caller then reads the
		// children fresh.
		for (int i = 0; i < details.length; i++) {
			DetailInformation detail = details[i];
			if (!ac.hasPermission(detail.getBLQualifyName(), permission)) {
				cate.removeChildByName(detail.getName());

				throw new NoPermissionException(permission.toString());
			}
		}

		for (int i = 0; i < dimensions.length; i++) {
			DimensionInfo dimension = dimensions[i];
			if (!ac.hasPermission(dimension.getBLQualifyName(), permission)) {
				cate.removeChildByName(dimension.getName());

				throw new NoPermissionException(permission.toString());
			} else {
				// For a dimension that is kept, its informations are checked too. Removing one of
				// them changes the dimension, not the category.
				details = dimension.getInformations();
				for (int j = 0; j < details.length; j++) {
					DetailInformation detail = details[j];
					if (!ac.hasPermission(detail.getBLQualifyName(), permission)) {
						dimension.removeChildByName(detail.getName());

						throw new NoPermissionException(permission.toString());
					}
				}
			}
		}

		for (int i = 0; i < measures.length; i++) {
			MeasureInfo measure = measures[i];
			if (!ac.hasPermission(measure.getBLQualifyName(), permission)) {
				cate.removeChildByName(measure.getName());
				throw new NoPermissionException(permission.toString());
			} else {
				details = measure.getInformations();
				for (int j = 0; j < details.length; j++) {
					DetailInformation detail = details[j];
					if (!ac.hasPermission(detail.getBLQualifyName(), permission)) {
						measure.removeChildByName(detail.getName());

						throw new NoPermissionException(permission.toString());
					}
				}
			}
		}

		// Subcategories are checked last, only after this category's details, dimensions and
		// measures have all passed. The nested call throws on the first removal anywhere below.
		for (int i = 0; i < categories.length; i++) {
			CategoryInfo cateInfo = categories[i];
			filterCategoryByPermission(cateInfo, ac, permission);
		}
	}

	/**
	 * check base on BL
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param compName
	 *            component name
	 * @return true, if it's based on business logic, else return false
	 */
	@Override
	public boolean isBaseOnBusinessLogic(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignService.isBaseOnBusinessLogic()..., rptSetId: "
							+ rptSetId + " rptName: " + rptName
							+ " engineKeyword: " + engineKeyword
							+ " compName: " + compName);

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		JetRptDataContainer dc = (JetRptDataContainer) viewCenter
				.getReportViewEngine().getReport().nameToObject(compName);
		// An unknown component is an error (250003), not a false result.
		if (dc == null)
			throw new JRScheduleException(250003, new String[] { compName },
					null);

		// The result is true only when the container type is 2.
		boolean ret = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dc) == 2;

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.isBaseOnBusinessLogic(), return "
							+ ret);

		return ret;
	}

	/**
	 * get report status
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            rptName
	 * @return always null
	 */
	@Override
	public ReportStatus getReportStatus(String rptSetId, String rptName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(
					6,
					"DesignService.getReportStatus()..., rptSetId: " + rptSetId
							+ " rptName: " + rptName);
		return null;
	}
	
	
}

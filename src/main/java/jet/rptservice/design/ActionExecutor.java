/*
 * Runs actions on a report view that belongs to a ReportSetCenter, including actions that change
 * the view's template. The constructor decides which view center, report, view, action manager and
 * view engine to use. The overridden hooks of AbstractActionExecutor work around each action: a
 * deep copy of the view is taken, data set centers are backed up and cleared, and afterwards the
 * parameters each data set uses are merged back in. genFinalActionResults runs template changes
 * through the view engine, refreshes the data set centers of every view engine, and adds a data
 * set result for each backed-up data set that changed. Validation contexts and resource names for
 * removal actions are built from the parsed action and the component's data set.
 */
package jet.rptservice.design;

import com.mirevo.security.api.Permissions;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.expression.ConditionException;
import jet.exception.EngingPreinitException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptView;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionResult;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.design.LinkToDetailValueInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.design.validation.BLSecurityValidationContext;
import jet.rptservice.design.validation.RSDValidationContext;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.security.AccessController;
import jet.rptservice.security.AccessControllerFactory;
import jet.rptservice.util.ActionRelationInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * 执行报表视图上的action, 包括针对修改模板的操作.
 */
public class ActionExecutor extends AbstractActionExecutor
{

	/**
	 * 还原视图
	 */
	protected JetRptReport oriView = null;
	
	/**
	 * The report set center passed to the constructor. It is the source for report and view
	 * lookups, the universe, and the RSD and bursting flags used in validation.
	 */
	private ReportSetCenter rptSetCenter = null;
	/**
	 * 修改模板后需要的引擎
	 */
	private JReportEngine viewEngine = null;
	
	/**
	 * The center is stored before getReportSetInfo runs because that method reads rptSetCenter. As
	 * a result, a bad report name, view name or engine keyword makes construction fail.
	 */
	public ActionExecutor(ActionParameter actionParameter, ReportSetCenter rptSetCenter) throws JRSInvalidParameterException
	{
		super(actionParameter);
		this.rptSetCenter = rptSetCenter;
		getReportSetInfo();
	}
	
	/**
	 * Reads "rpt_name" and "engine_keyword" from props and takes the view name from the action
	 * parameter. Op 0 takes the view center from the main view's undo action and op 1 from its
	 * redo action; any other op takes the center of the engine found by the keyword.
	 */
	private void getReportSetInfo() throws JRSInvalidParameterException
	{
		String reportName = (String) props.get("rpt_name");
		String engineKeyword = (String) props.get("engine_keyword");
		String viewName = actionParam.getViewName();
		ReportViewCenter mainViewCenter = rptSetCenter.getReportCenter(reportName).getReportViewCenter(viewName);

		int op = actionParam.getOp();
		if( op == 0 )
		{
			rptViewCenter = mainViewCenter.getActionManager().getUndoActionRVC();
		}
		else if( op == 1 )
		{
			rptViewCenter = mainViewCenter.getActionManager().getRedoActionRVC();
		}
		else
		{
			try
			{
				rptViewCenter = mainViewCenter.getRptViewEngine(engineKeyword)
						.getReportViewCenter();
			}
			catch( JRSInvalidParameterException e )
			{
				throw e;
			}
		}
		
		// Report and view are first read from the center chosen above. For ops 0 and 1 these
		// values are kept.
		report = getViewCenter().getRptCenter().getReport();
		view = getViewCenter().getOriReportView();
		
		ReportViewCenter subViewCenter = null;
		try
		{
			subViewCenter = mainViewCenter.getRptViewEngine(engineKeyword)
				.getReportViewCenter();
		}
		catch( JRScheduleException e )
		{
			//未能获得时下面改用主视图中心
		}
		// Only for ops other than 0 and 1, the center, report and view are replaced, either with
		// the engine's center or, when that lookup failed, with the main view center. Undo and
		// redo keep the center taken from the action manager.
		if( subViewCenter != null && op != 0 && op != 1 )
		{
			rptViewCenter = subViewCenter;
			report = subViewCenter.getRptCenter().getReport();
			view = subViewCenter.getOriReportView();
		}
		else if( op != 0 && op != 1 )
		{
			rptViewCenter = mainViewCenter;
			report = mainViewCenter.getRptCenter().getReport();
			view = mainViewCenter.getOriReportView();
		}
		
		// The action manager comes from the set center's view center for this report and view name
		// whatever the op, so undo, redo and plain actions all use the same manager.
		am = rptSetCenter.getReportViewCenter(reportName, viewName).getActionManager();
		
		// Kept in a field so getClearFCNames and the RSD branch of genValidationContexts use this
		// engine rather than the one behind the chosen center.
		viewEngine = mainViewCenter.getRptViewEngine(engineKeyword);
		
		String envStr = (String) props.get("is_studio_env");
		// actionEnv is 1 only when "is_studio_env" parses as true. A missing key or a false value
		// gives 0.
		actionEnv = envStr == null ? 0 : ((Tools.parseBoolean(envStr, false)
					? 1 : 0));
	}
	
	/**
	 * Typed access to the inherited rptViewCenter field, which getReportSetInfo sets.
	 */
	private ReportViewCenter getViewCenter()
	{
		return (ReportViewCenter) rptViewCenter;
	}
	
	@Override
	protected void prepareLocalEnv()
	{
		// A named deep copy of the view as it stands before the action. parseReport looks up
		// containers for op 2 results in it, and genActionRst hands it to ActionRst.
		oriView = ObjectLogicFactory.getReportLogic()
				.deepDupReportWithName(rptViewCenter.getOriReportView());
		
		oriView.createNamingSystem();//根据名字为对象产生namingsystem
	}

	@Override
	protected void cleanUpEnvironment()
	{
		// The null check covers the case where prepareLocalEnv never ran. clearReport drops the
		// copy.
		if( oriView != null )
			oriView.clearReport();
	}

	@Override
	protected void beforeAction()
	{
		// The order matters here: the drill path table is emptied, then the environment is backed
		// up, and only after that are the data set centers cleared. If the clearing came first,
		// the backup would capture the reset state instead of the state before the action. The
		// initial view is generated only once, when none exists.
		InfoCenterProvider provider = getViewCenter().getReportViewEngine().getRptSetEngine()
				.getInfoCenterProvider();
		clearDrillPathInfo();
		//备份环境
		backupEnvironment(provider);
		//备份完成后重置.
		if( rptViewCenter.getInitialView() == null )
			rptViewCenter.generateInitialView();
		resetEnvironmentBeforeAction(provider);
	}
	
	@Override
	protected void afterAction(ReportSetActionResult rsar) throws JRScheduleException
	{
		// The superclass hook runs first. A null result stops here, and the data set info is
		// touched only when the result carries data set results.
		super.afterAction(rsar);
		if( rsar == null )
			return;
		DataSetActionResult[] dsars = rsar.getDataSetActionResults();
		//重置数据集信息.
		if( dsars != null && dsars.length > 0 )
			resetDataSetInfo(dsars, getViewCenter().getRptCenter().getRptSetCenter());
	}

	private void clearDrillPathInfo()
	{
		// The table is created the first time and reused and emptied on later calls.
		if( valueInfoForDrillPath == null )
			valueInfoForDrillPath= new Hashtable();
		else
			valueInfoForDrillPath.clear();
	}
	
	private void resetEnvironmentBeforeAction(InfoCenterProvider provider)
	{
			clearDataSetCenters(provider);
	}

	/**
	 * For each data set result whose info exists, there are two cases. If the data set is gone
	 * from the report set, the info's initial used parameters are reset. Otherwise each parameter
	 * the data set uses is recorded upper-cased if it is not already there. For example, "pDate"
	 * is recorded as PDATE only once. Parameters already recorded are never removed in this
	 * method.
	 */
	private void resetDataSetInfo(DataSetActionResult[] dsars, ReportSetCenter rptSetCenter)
	{
		if( dsars != null )
		{
			JetRptReportSet rptSet = rptSetCenter.getRptSet();
			DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
			for( int i = 0; i < dsars.length; i++ )
			{
				String dataSetName = dsars[i].getObjectName();
				jet.rptservice.engine.infocenter.DataSetInfo info = rptSetCenter
						.getDataSetInfo(dataSetName);
				if( info != null )
				{
					JetRptDataSet dataSet = rptSet.getDataSet(dataSetName);
					if( dataSet == null )
						info.resetInitUsedParameter();
					else
					{
						Hashtable htParamSelf = dsLogic.getParametersInDataset(dataSet, false);
						if( htParamSelf == null || htParamSelf.isEmpty() )
						{
							//如果该数据集没有用到任何的参数,那么将不用改变
						}
						else
						{
							for( Iterator it = htParamSelf.keySet().iterator(); it.hasNext(); )
							{
								String paramName = ((String) it.next()).toUpperCase();
								if( !info.containsUsedParameter(paramName) )
								{
									info.addUsedParameter(paramName);
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	
	@Override
	protected int getBusinessType()
	{
		return 1;
	}
	
	@Override
	protected JetUUniverse getUniverse(){
		return rptSetCenter.getRptSetEngine().getUniverse();
	}
	
	@Override
	protected InfoCenterProvider getActionInfoCenterProvider()
	{
		ReportViewCenter viewCenter = getViewCenter();
		return viewCenter.getReportViewEngine().getRptSetEngine().getInfoCenterProvider();
	}

	/**
	 * When template actions exist, they are applied through parseReport and the engine's
	 * parameters are refreshed. The data set centers of all view engines are then refreshed, and
	 * each backed-up data set is compared against its center.
	 */
	@Override
	public ActionResult[] genFinalActionResults(String rptName, String viewName,
			DataContainerActionResult[] dcars, DataSetActionResult[] dsars) throws JRScheduleException
	{
		ReportViewCenter viewCenter = getViewCenter();
		if( dcars != null && dcars.length > 0 )
		{
			JRLog.trace(6, "do action on template.");
			dcars = parseReport(dcars, oriView, viewCenter);
			viewCenter.getReportViewEngine().getRptSetEngine().refreshParameter(viewCenter.getParameters());
		}
		
		ReportSetCenter rptSetCenter = getViewCenter().getRptCenter().getRptSetCenter();
		Vector vViewEngine = rptSetCenter.getRptSetEngine().getAllReportViewEngines();
		for( int i = 0; i < vViewEngine.size(); i++ )
		{
			JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(i);
			rptSetCenter.refreshDataSetCenter(viewEngine.getReportViewCenter());
		}

		// Data set results from the action, keyed by data set name. The loop below adds results
		// for data sets whose raw or cube state changed.
		Hashtable<String, DataSetActionResult> htDsar = dataSetActionRstToHash(dsars);
		
		//验证数据源，参数，改动是否有所改动.
		for( Iterator it = hmDataSetInfo.keySet().iterator(); it.hasNext(); )
		{
			String dataSetName = (String) it.next();
			BackupDataSetInfo info = hmDataSetInfo.get(dataSetName);
			DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSetName);
			//刷新dataSetCenter
			dataSetCenter.refresh(rptSetCenter.getRptSetEngine().getUniverse());
			

			//raw equals
			if( info.equalsForRawData(dataSetCenter) )
			{
				//raw相等的情况
				dataSetCenter.setNeedInitQuery(info.needInitRawQuery());
				dataSetCenter.setNeedRefresh(info.needRefresh());
				
				//cube equals
				if( info.equalsForCube(dataSetCenter) )
				{
					//cube 相等的情况
					dataSetCenter.setNeedInitCubeQuery(info.needInitCubeQuery());
					dataSetCenter.setNeedRefreshCube(info.needRefreshCube());
				}
				else
				{
					//数据集 cube 不相等的情况
					putDataSetActionRst(htDsar, new DataSetActionResult(dataSetName, 3, 1));
				}
			}
			else
			{
				//数据集Raw不相等的情况
				putDataSetActionRst(htDsar, new DataSetActionResult(dataSetName, 3, 3));
			}
		}

		// Container results come first and data set results follow. The method returns null, not
		// an empty array, when neither exists.
		ArrayList<ActionResult> al = new ArrayList<ActionResult>();
		if( dcars != null && dcars.length > 0 )
			al.addAll(Arrays.asList(dcars));
		//将数据源的结果放在container后面
		if( !htDsar.isEmpty() )
			al.addAll(htDsar.values());
		
		return al.isEmpty() ? null : al.toArray(new ActionResult[0]);
	}

	@Override
	protected ActionRst genActionRst(List<ActionResultInfo> actionResultInfos, String rptName, String viewName)
			throws JRScheduleException
	{
		// Bundles the action results with oriView, dcNodeRoot, the backed-up data set info and the
		// info center provider of the set engine.
		ReportViewCenter viewCenter = getViewCenter();
		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		ActionRst rst = new ActionRst(actionResultInfos, this, rptName, viewName, oriView, 
				dcNodeRoot, hmDataSetInfo, rptSetEngine.getInfoCenterProvider());
		return rst;
	}
	
	
	/**
	 * Steps in order: load the current view into the engine as its template, split the results
	 * into data-related and other, turn the data-related ones into ActionRelationInfo, let the
	 * engine compute the affected containers, map the engine's answer back to results, then
	 * re-preinit and init the engine. Engine stop and preinit failures are wrapped in
	 * JRScheduleException.
	 */
	private DataContainerActionResult[] parseReport(DataContainerActionResult[] dcars, JetRptReport oriView,
			ReportViewCenter viewCenter) throws JRScheduleException
	{
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		viewEngine.updateRptTemplateAbso(viewCenter.getOriReportView());

		//组件的action被分成两种体系:与数据相关与与数据无关
		ArrayList alDataRel = new ArrayList();
		ArrayList alNonDataRel = new ArrayList();
		splitActionResult(dcars, alDataRel, alNonDataRel);

		//转换结果，传给引擎计算.
		ActionRelationInfo[] infos = actionResultToInfo(
			(DataContainerActionResult[]) alDataRel
					.toArray(new DataContainerActionResult[alDataRel.size()]), oriView, viewCenter);
		
		try
		{
			infos = viewEngine.doActionInfo(infos);
		}
		catch( JRStopEngineException e )
		{
			throw new JRScheduleException(e);
		}


		//将引擎的结果转换为action结果.
		DataContainerActionResult[] ret = actionInfoToResult(infos, (DataContainerActionResult[]) alDataRel
				.toArray(new DataContainerActionResult[alDataRel.size()]),
				(DataContainerActionResult[]) alNonDataRel
						.toArray(new DataContainerActionResult[alNonDataRel.size()]), viewCenter
						.getOriReportView());

		try
		{
			viewEngine.preinitEngine(true);
		}
		catch( EngingPreinitException e )
		{
			throw new JRScheduleException(e);
		}
		viewEngine.initRun();
		return ret;
	}

	/**
	 * A result counts as data-related when its operation is 1 or 2 or its data level is 31 or 15.
	 * Example: operation 3 with level 15 counts as data-related, while operation 3 with level 3
	 * does not.
	 */
	private void splitActionResult(DataContainerActionResult[] dcars, List dataResult,
			List nonDataResult)
	{
		for( int i = 0; i < dcars.length; i++ )
		{
			int op = dcars[i].getOperation();
			int dataLevel = dcars[i].getDataLevel();
			List list = null;
			
			if( op == 1 || op == 2 || //
					dataLevel == 31 || dataLevel == 15 )
				list = dataResult;
			else
				list = nonDataResult;

			list.add(dcars[i]);
		}
	}

	/**
	 * 转换action结果为ActionRelationInfo.
	 */
	private ActionRelationInfo[] actionResultToInfo(DataContainerActionResult[] dcars,
			JetRptReport oriView, ReportViewCenter viewCenter)
	{
		// Operation 2 looks up the container in oriView, the copy taken before the action. Other
		// operations use the current view. Operation 1 or 2, or level 31, maps to DataLevel_R2,
		// and anything else maps to R1, including level 15.
		ArrayList al = new ArrayList();
		for( int i = 0; i < dcars.length; i++ )
		{
			JetRptReport view = dcars[i].getOperation() == 2 ? oriView
					: viewCenter.getOriReportView();
			JetRptDataContainer dc = (JetRptDataContainer) view
					.nameToObject(dcars[i].getObjectName());
			
			//根据operation 来决定引用的DataLevel
			int op = dcars[i].getOperation();
			int dataLevel = 
				op == 2 || op == 1 ||
				dcars[i].getDataLevel() == 31 ? ActionRelationInfo.DataLevel_R2
			 	: ActionRelationInfo.DataLevel_R1;

			al.add(new ActionRelationInfo(dc, dataLevel));
		}
		return (ActionRelationInfo[]) al.toArray(new ActionRelationInfo[al.size()]);
	}

	/**
	 * For each container the engine returned, the operation comes from the data-related result
	 * with the same name, otherwise from the other results, otherwise it is 4. R1 maps back to
	 * level 15 and anything else to 31.
	 */
	private DataContainerActionResult[] actionInfoToResult(ActionRelationInfo[] infos,
			DataContainerActionResult[] dataRelativeRsts,
			DataContainerActionResult[] nonDataRelativeRsts, JetRptReport view)
	{
		ArrayList al = new ArrayList();

		//先遍历传进来的数组，避免一些无关联的产生的action的丢失
		Map mDataRel = putMap(dataRelativeRsts);
		Map mNonDataRel = putMap(nonDataRelativeRsts);
		Map mResultRel = new HashMap();

		for( int i = 0; i < infos.length; i++ )
		{
			String dcName = infos[i].getContainer().getInstName();
			
			int op;
			// A matched entry is removed from the non-data map so the values appended after the
			// loop do not list that container twice.
			if( mDataRel.containsKey(dcName) )
				op = ((DataContainerActionResult) mDataRel.get(dcName)).getOperation();
			else if( mNonDataRel.containsKey(dcName) )
				op = ((DataContainerActionResult) mNonDataRel.remove(dcName)).getOperation();
			else
				op = 4;

			int dataLevel = infos[i].getDataLevel() == ActionRelationInfo.DataLevel_R1 ? 
					15 : 31;

			al.add(new DataContainerActionResult(dcName, op, dataLevel));
		}

		// The non-data results the engine did not return are kept as they are.
		al.addAll(mNonDataRel.values());
		
		//如果最终的结果为空，那么手动加入一个结果
		if( al.isEmpty() )
		{
			// Fallback result for the first data-related name at level 3: operation 3, or 2 when
			// the view no longer contains that name.
			int op = 3;
			String dcName = dataRelativeRsts[0].getObjectName();
			if( view.nameToObject(dcName) == null )
				op = 2;
			al.add(new DataContainerActionResult(dcName, op, 3));
		}
		
		return (DataContainerActionResult[]) al.toArray(new DataContainerActionResult[al.size()]);
	}

	/**
	 * Keys results by object name, so a later duplicate replaces an earlier one. A null or empty
	 * array yields an empty map.
	 */
	private Map putMap(DataContainerActionResult[] dcars)
	{
		HashMap hm = new HashMap();
		if( dcars != null && dcars.length > 0 )
			for( int i = 0; i < dcars.length; i++ )
				hm.put(dcars[i].getObjectName(), dcars[i]);
		return hm;
	}

	/**
	 * Reads "comp_name" and the first value info, finds the component's data container, and peeks
	 * the group node inside the chosen group tree. Engine, schedule and data source failures
	 * become ActionException.
	 */
	@Override
	protected Vector LinkToDetail() throws ActionException
	{
		String compName = (String) props.get("comp_name");
        Vector valueInfos = (Vector)props.get("value_info");
        LinkToDetailValueInfo info = (LinkToDetailValueInfo)valueInfos.elementAt(0);
       
        JetObject comp = view.nameToObject(compName);

        int grouptreeIndex = info.getGroupTreeIndex();
        int[][] groupNodeIndex = info.getGroupNodeIndex();
	    JetRptDataContainer dc = ReportTools.getDataContainer((JetRptObject)comp, true);
        ReportViewCenter viewCenter = getViewCenter();
        Group g=null;
        try
        {
			Group root = viewCenter.getReportViewEngine().getGroupTree(dc,grouptreeIndex);
			g =root.peek(groupNodeIndex, true);

		}
        catch(JRScheduleException e)
        {
        	throw new ActionException(e);
		} catch (JRStopEngineException e) {
			throw new ActionException(e);
		} catch (DSException e) {
			throw new ActionException(e);
		}
        
		IntVector vIndex = new IntVector();
		Vector vValue = new Vector();
        
        //按层次级别, 包含分组对象收集分组的字段索引及其字段的展示的值
        for(; g!= null; g = g.getParent())
        {
        	vIndex.insertElementAt(g.getGroupModel().getGroupIndex(),0);
        	vValue.insertElementAt(g.getGroupName(),0);
        }
        
        // Chart group indexes are stored as strings and parsed with Integer.parseInt, so they must
        // be numeric. They are appended after the group indexes.
        List chartIndex = info.getGroupIndexes();
        if(chartIndex != null) {
        	for(int i =0; i<chartIndex.size(); i++) {
        			vIndex.addElement(Integer.parseInt((String)chartIndex.get(i)));
        	}
        }
       
        int[] iGIndex = new int[vIndex.size()];
        for (int i = 0; i < iGIndex.length; i++) iGIndex[i] = vIndex.elementAt(i);
        
        
        List chartV = info.getValues();
        if(chartV != null)
        	vValue.addAll(chartV);
        
        
		// Group names and chart values must all be DbValue instances to fit into this typed array.
		DbValue[] iv = (DbValue[]) vValue.toArray(new DbValue[vValue.size()]);
        GoToInfoCenter center = rptViewCenter.getGotoInfoCenter();
        return editService.linkToDetail(am, report, comp, rptViewCenter, center, iGIndex, iv);
	}
	
	/**
	 * The component named by "comp_name" must exist, otherwise error 250004 is thrown with that
	 * name. Each subreport of the engine is mapped to its subreport engine; a missing engine is
	 * logged and that subreport is skipped.
	 */
	@Override
	protected Vector changeRptStyle() throws ActionException, JRScheduleException
	{
		String compName = (String) props.get("comp_name");
		String style = (String) props.get("style_name");
		String sURL = (String) props.get("is_url");
		String strStyleInherit = (String) props.get("style_inherit");
		String strRplCurStyle = (String) props.get("replace_current_style");
		boolean inhertStl = Tools.parseBoolean(strStyleInherit, false);
		boolean replaceCurStl = Tools.parseBoolean(strRplCurStyle, false);
		JetObject comp = null;
		if( compName != null )
			comp = view.nameToObject(compName);
		if( comp == null )
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);

		ReportViewCenter viewCenter = getViewCenter();
		JetRptView viewObj = viewCenter.getRptCenter().getReport().getCurrentViewObject();
		JReportEngine rptEngine = viewCenter.getReportViewEngine();
		Vector rptSubReports = rptEngine.getRptSubReports();
		Hashtable rptSubReportMap = new Hashtable(0);
		for(int i=0; i<rptSubReports.size(); i++)
		{
			JetRptSubReport rptsubreport = (JetRptSubReport)rptSubReports.get(i);
			
			JSubReportEngine supRptEngine = null;
			try
			{
				supRptEngine = rptEngine.getSubReportEngine(rptsubreport);
			}
			catch(JRSubReportMissedException e)
			{
				//未能找到对应的子报表引擎
				//不影响变换父报表的属性, 只是跳过未找到对应的子报表引擎的子报表而已
				JRLog.error(2, e);
			}
		
			if(supRptEngine == null) continue;
			
			rptSubReportMap.put(rptsubreport, supRptEngine);
		}
		
		Vector objs = new Vector();
		objs.add(comp);
		// v holds the results of applying the style to the component itself. The objs vector is
		// then reused for the subreport targets.
		Vector v = editPropService.setCSSAndApply(am, report, viewObj, 
					objs.toArray(), style, Tools.parseBoolean(sURL, false), inhertStl, 
					replaceCurStl, rptViewCenter);
		
			//对组件内的子报表做相应变换
		objs.clear();
		// For each subreport inside the component that has an engine, the style goes to that
		// engine's report and to every subreport view engine under it.
		Vector rptSubReportObjs = getRptSubReports(comp);
		for (int i = 0; i < rptSubReportObjs.size(); i++)
		{
			JetRptSubReport rptsubrpt = (JetRptSubReport)rptSubReportObjs.get(i);
			if(rptSubReportMap.containsKey(rptsubrpt))
			{
				JSubReportEngine supRptEngine = (JSubReportEngine)rptSubReportMap.get(rptsubrpt);
				
				objs.add(supRptEngine.getReport());
				JSubReportEngine[] allsubviewengines = 
					supRptEngine.getReportViewCenter().getAllSubReportEngine();
				
				//将当前父报表上所有子报表所对应的所有子报表视图
				//(包括协作子报表, 钻取导致的子报表视图)的view做相应变化
				for(int j=0; j<allsubviewengines.length; j++){
					objs.add(allsubviewengines[j]);
				}
			}		
		}
		Vector subv = editPropService.setCSSAndApply(am, report, viewObj, 
				objs.toArray(), style, Tools.parseBoolean(sURL, false), inhertStl, 
				replaceCurStl, rptViewCenter);

		// When only the subreports changed, a result of action type 3 and operation 3 is added for
		// the component and its parent. v may still be null on return.
		if((v == null || v.size() == 0) && (subv != null && subv.size() != 0))
		{
			//修改报表样式
			ActionResultInfo r = new ActionResultInfo(comp);
			r.setActionType(3);
			r.setOperation(3);
			r.setParentcomponent((JetObject)comp.getParent());
			if(v == null)
				v = new Vector();
			v.add(r);
		}
		
		JRptSetEngine rptSetEngine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		while (rptSetEngine instanceof JSubRptSetEngine) {
			viewEngine = rptSetEngine.getParentEngine();
			rptSetEngine = viewEngine.getRptSetEngine();
		}
		return v;
	}
	
	/**
	 * 获取一个对象下面的所有的子报表组件.
	 * @param c
	 * @return 报表对象列表
	 */
	private Vector getRptSubReports(JetObject c)
	{
		Vector ret = new Vector(0);
		TreeIterater iterater = new TreeIterater(c, false);
		JetObject o;
		while ((o = (JetObject) iterater.next()) != null)
		{
			if (o instanceof JetRptSubReport)
			{
				ret.add(o);
			}
		}
		return ret;
	}
	
	@Override
	protected List<String> getClearFCNames(JetRptFilterControl fc, List value) 
		throws ConditionException, DSException, JRScheduleException {
		// Uses the engine stored by the constructor, the one taken from the main view center by
		// engine keyword.
		return viewEngine.getShouldClearFCs( fc, value );
	}
	
	/**
	 * A non-RSD set gets one BL security context for the user, the accessed BL names and
	 * P_VISIBLE. An RSD set gets contexts only when the parser finds an inductive data set;
	 * otherwise the list stays empty.
	 */
	@Override
	protected List<ValidationContext> genValidationContexts(ActionParser parser) {
		JRptSetEngine mainRptSetEngine = rptSetCenter.getRptSetEngine();
		List<ValidationContext> listValidateContext = new ArrayList<ValidationContext>();
		
		String[] accessBlNames = parser.getAccessBlName();
		
		if(!mainRptSetEngine.isRsd() && !mainRptSetEngine.isBurstingRsd()){
			//非RSD
			BLSecurityValidationContext blContext = genNormalaBlSecurityValidationContext(
					mainRptSetEngine.getUserName(),
					mainRptSetEngine.getReportSet(), accessBlNames,
					Permissions.P_VISIBLE);
			listValidateContext.add(blContext);
		} else {
			//RSD
			DataSet dataSet = parser.getInductiveDataSet();
			if (dataSet != null) {
				//是数据集归纳
				String[] addedMappingNames = parser
						.getAddedResourceNames(true);
				// The RSD context is built from the engine behind viewEngine, which may be a sub
				// set engine. genRSDValidationContext resolves its main engine.
				JRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
				RSDValidationContext rsdContext = genRSDValidationContext(rptSetEngine,
						dataSet.getName(), addedMappingNames);
				listValidateContext.add(rsdContext);
				
				// A bursting RSD is checked like a normal BL. A plain RSD adds a BL context only
				// when there are denied BL names of type 1, with an access controller built from
				// them.
				if(mainRptSetEngine.isBurstingRsd()){
					//BurstingRSD,获取该数据集的参数借助于BL
					//Burst的被认为是普通的BL
					BLSecurityValidationContext blContext = genNormalaBlSecurityValidationContext(
							mainRptSetEngine.getUserName(),
							mainRptSetEngine.getReportSet(), accessBlNames,
							Permissions.P_VISIBLE);
					listValidateContext.add(blContext);
				} else {
					//普通RSD，获取该数据集的参数借助于BL
					String[] deniedBlNames = mainRptSetEngine.getRSDInfo().getDeniedBLNames(1);
					if(deniedBlNames != null && deniedBlNames.length > 0){
						//存在未映射的BL，实现BL安全
						AccessController ac = AccessControllerFactory.createAccessController(deniedBlNames);
						BLSecurityValidationContext blContext = new BLSecurityValidationContext(ac, accessBlNames, Permissions.P_VISIBLE);
						listValidateContext.add(blContext);
					}
				}
			}
		}
		return listValidateContext;
	}
	
	/**
	 * Returns null when the main engine is neither RSD nor bursting RSD. For bursting, the RSD
	 * index is the sub engine's key, or 0 for the main engine, and the bind info comes from that
	 * index's result set provider for the data set. Otherwise the bind info is the map entry for
	 * the data set name, which is null if absent.
	 */
	private RSDValidationContext genRSDValidationContext(JRptSetEngine rptSetEngine,
			String dataSetName, String[] mappingNames) {
		JRptSetEngine mainRptSetEngine = rptSetEngine instanceof JSubRptSetEngine ? 
				((JSubRptSetEngine)rptSetEngine).getMainRptSetEngine() : rptSetEngine;
		RSDValidationContext rsdContext = null;
		if (mainRptSetEngine.isRsd() || mainRptSetEngine.isBurstingRsd()) {
			String[][] bindInfo = null;
			if (mainRptSetEngine.isBurstingRsd()) {
				int rsdIndex = rptSetEngine instanceof JSubRptSetEngine ? 
						rptSetEngine.getRSDKey() : 0;
				RSDBurstingProvidor providor = mainRptSetEngine.getBurstingRSDProvidor();
				ReportSetEnv rptSetEnv = providor.getReportSetEnv(rsdIndex);
				ResultSetProvidor rsProvidor = rptSetEnv.getResultSetProvidor(dataSetName);
				bindInfo = rsProvidor.getBindInfo();
			} else {
				RSDInfoForSingleRptSet rsdInfoRptSet = rptSetEngine.getRSDInfoForRptSet();
				Map mBindInfo = rsdInfoRptSet.getBindInfo();
				bindInfo = (String[][]) mBindInfo.get(dataSetName);
			}
			rsdContext = new RSDValidationContext(dataSetName, bindInfo,
					mappingNames);
		}
		return rsdContext;
	}

	/**
	 * "comp_name" may be a String or a String[], in which case the first element is used. An empty
	 * vector is returned when there is no name, container or data set, or when op is not 63, 64,
	 * 74, 76 or 98.
	 */
	@Override
	protected Vector<RscNameInfo> getActionRscNames(int op, Hashtable props, JetRptReport view) throws JRScheduleException {
		
		String compName = null;
		Object comp_name = props.get("comp_name");
		if(comp_name instanceof String){
			compName = (String)comp_name;
		}else
		if(comp_name instanceof String[]){
			compName = ((String[])comp_name)[0];
		}
		if(compName == null){
			return new Vector<RscNameInfo>();
		}
		JetRptObject comp = (JetRptObject)view.nameToObject(compName);
		JetRptDataContainer dc = ReportTools.getDataContainer(comp, true);
		if(dc == null){
			return new Vector<RscNameInfo>();
		}
		
		DataSet dataSet = ReportTools.getDataSet(dc);
		if(dataSet == null){
			return new Vector<RscNameInfo>();
		}

		int resourceType = dataSet.getDataResourceType();
		
		Vector names = new Vector();
		switch(op){
		case 63:
		case 64:
			names = getNamesOfRemoveGP(view, props, resourceType);
			break;
		case 74:
			names = getNamesOfRemoveDbs(view, props, resourceType);
			break;
        case 76:
        case 98:
        	names = getNamesOfRemoveTCol(view, props, resourceType);
        	break;
		default:
			return new Vector<RscNameInfo>();
		}
		
		Scope scope = new Scope(view,dataSet);
		Vector<RscNameInfo> nameinfos = new Vector<RscNameInfo>();
		switch (resourceType) {
		// Standard resources use the name itself, upper-cased as the resource and mapping name.
		// Example: "Sales" gives SALES with display name "Sales".
		case 0:
			//对标准资源.
			for(int i = 0; i < names.size(); i++){
				String refMappingName = (String)names.get(i);
				RscNameInfo nameinfo = new RscNameInfo();
				nameinfo.rscName = refMappingName.toUpperCase();
				nameinfo.displayName = refMappingName;
				nameinfo.mappingName = refMappingName.toUpperCase();
				nameinfos.add(nameinfo);
			}
			break;
		case 1:
		case 2:
			//如果是BL的，那么需要获得相应的mappingName作为rscName.
			for(int i = 0; i < names.size(); i++){
				String refMappingName = null;
				BLNode node = scope.getBLNodeByBLQualifyName((String)names.get(i));
				if(node instanceof DataElementInfo){
					refMappingName = ((DataElementInfo)node).getRefMappingName();
					RscNameInfo nameinfo = new RscNameInfo();
					nameinfo.rscName = refMappingName.toUpperCase();
					nameinfo.displayName = ((DataElementInfo)node).getDisplayName();
					nameinfo.mappingName = refMappingName.toUpperCase();
					nameinfos.add(nameinfo);
				}
			}
			break;
		default:
			break;
		}
		return nameinfos;
	}
	
}

package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.bean.EngineProperties;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.impl.ParameterValueDescImpl;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.ParameterValueDesc;
import jet.util.RuntimeInfo;

public class DesignServiceImpl implements DesignService
{
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>(); /* engine map */
	private Vector vRptSetId = new Vector();		/* a vector of report set ids */

	/**
	 * Internal method that does actual goTo/goUp/goDown/goToDetail action.
	 * @param actionType
	 * 		<p>Specifies the action type: 1 (go to), 2 (go up), 3 (go down) or 4 (go to detail).</p>
	 * @param rptSetId
	 * 		<p>The report set ID.</p>
	 * @param rptName
	 * 		<p>The report name.</p> 
	 * @param engineKeyword
	 * 		<p>The dynamic report set name like:speed.nav01.sub1.sub3</p>
	 * @param compName
	 * 		<p>The component name.</p>
	 * @param groupTreeIndex
	 * 		<p>The group tree level index.</p> 
	 * @param groupIndexes
	 * 		<p>An integer array, from the root level of the group instance
	 * 		to detail level of the group instance on the group tree.</p> 
	 * @param values
	 * 		<p>A db-value array, should be in the above groupIndexes sequence</p>
	 * @param props
	 * 		<p>The URL parameters, only traced</p>
	 * @param engineErrListeners
	 * 		<p>The engine error listeners.</p>
	 * @return
	 * 		<p>The report running result.</p>
	 */
	private ReportRst goToAction(
		int actionType,
		String rptSetId,
		String rptName,
		String engineKeyword,
		String compName,
		int groupTreeIndex,
		int[] groupIndexes,
		DbValue[] values,
		Properties props,
		EngineErrorListener[] engineErrListeners
	)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.goToAction()..." 
			+ ", actionType: " + actionType
			+ " rptSetId: " + rptSetId 
			+ " rptName: " + rptName
			+ " engineKeyword: " + engineKeyword + " compName: " + compName + " groupTreeIndex: " + groupTreeIndex
			+ " groupIndexes: " + Tools.toString(groupIndexes) + " values: " + Tools.toString(values) 
			+ " props: " + props + " engineErrListeners: " + Tools.toString(engineErrListeners)
			);
		}

		ReportRst rst = null;

		if (!(rptSetId != null && vRptSetId.contains(rptSetId)))
		{
			rst =
				new ReportRst(
					rptSetId,
					rptName,
					null,
					3,
					new JRScheduleException(250001, new String[]{rptSetId}, null),
					null);

			if (JRLog.isTrace(6))
			{
				JRLog.trace(6, "invalid report set id: " + rptSetId);
				JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
			}

			return rst;
		}

		ReportViewCenter viewCenter = null, mainViewCenter = null;
		try
		{
			mainViewCenter = getRptViewCenter(rptSetId, rptName);
			viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		} catch (JRSInvalidParameterException e)
		{
			JRSInvalidParameterException exp = new JRSInvalidParameterException(250004,
					new String[]{rptSetId + "," + rptName +"," + engineKeyword}, null);
			rst = new ReportRst(rptSetId, rptName, null, 3, exp, this);

			if(JRLog.isTrace(6))
				JRLog.trace(6,"End of DesignService.goToAction(), return: " + rst);
			return rst;
		}

		JREngine srcJREngine = getJREngine(rptSetId);
		JRptSetEngine srcMainRptSetEngine = srcJREngine.getRptSetEngine();
		JetRptReportSet mainRptSet = srcMainRptSetEngine.getReportSet(),
		srcRptSet = null;

		JRptSetEngine srcRptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		srcRptSet = srcRptSetEngine.getReportSet();
		JetRptObject comp = (JetRptObject)viewCenter.getReportView().nameToObject(compName);
		JetRptDataContainer dc = ReportTools.getDataContainer(comp, true);
		String[] childDcNames = viewCenter.getChildrenDataContainerNames(dc.getInstName());
		JetRptReportSet destRptSet = ReportTools.createReportSet(srcMainRptSetEngine.getUniverse(), srcRptSet, viewCenter.getReportView(), dc.getInstName(), childDcNames);
		if(System.getProperty("saveTemplate") != null && System.getProperty("saveTemplate").equals("true"))				
			saveTemplate(destRptSet, "reportset_before_gotoaction_"+ actionType + "_");

		JetRptObject toGroup = null;
		if (actionType != 1 && actionType != 2 && actionType != 3)
		{
			toGroup = (JetRptObject)viewCenter.getOriReportView().nameToObject(compName);
		} else
		{
			try
			{
				toGroup = getGroupPanelFromGroupTree(viewCenter, dc, groupTreeIndex, groupIndexes[groupIndexes.length - 1]);
			} catch (JRScheduleException e)
			{
				rst = new ReportRst(rptSetId, rptName, null, 3, e, this);

				if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);

				return rst;
			}
		}

		boolean locateSingleValue = false;
		
		switch (actionType)
		{
			case 1:
				ReportTools.doGoTo(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = false;
				break;
			case 2:
				ReportTools.doGoUp(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = true;
				break;
			case 3:
				ReportTools.doGoDown(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = true;
				break;
			case 4 :
				ReportTools.doGoToDetail(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = true;
				break;
			default :
				JRScheduleException e = new JRScheduleException(250033);
				rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

				if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);

				return rst;
		}

		/* prepare JREngine */
		EngineProperties engineProps = srcJREngine.getEngineProperties();

		ResultSet resultSet = null;
		try
		{
			resultSet =
				new DataHelper(srcRptSetEngine).getGoToActionResultSet(
					viewCenter.getRptCenter().getRptName(),
					viewCenter.getViewName(),
					dc.getInstName(),
					groupTreeIndex,
					groupIndexes,
					values,
					locateSingleValue);
		} catch (DSException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRScheduleException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRStopEngineException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		}

		JREngine destJREngine = new JREngine(engineProps);
		try
		{
			prepareGoToActionEngineInfo(
				destJREngine,
				srcMainRptSetEngine,
				destRptSet,
				rptName,
				mainViewCenter.getViewName(),
				resultSet,
				engineErrListeners,
				viewCenter.getReportViewEngine(),
				dc.getInstName(),
				groupTreeIndex);
		} catch (DSException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRScheduleException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRStopEngineException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		}

		destJREngine.runReport(false);

		Throwable ex = destJREngine.getThreadError();

		if (ex != null)
		{
			Tools.logTrace(5, "run report failed.");

			Tools.logTrace(5, ex);

			return new ReportRst(rptSetId, null, null, -1, ex, null);
		}

		String newRptSetId = getReportId();
		htEngine.put(newRptSetId, destJREngine);

		String[] names = ReportTools.getCurrentReportName(destRptSet);

		String curRptName = names[0];
		String curViewName = names[1];

		String[] rptNames = {curRptName};
		Vector[] vViewNames = {new Vector()};
		vViewNames[0].addElement(curViewName);

		JRptSetEngine destRptSetEngine = destJREngine.getRptSetEngine();

		rst = getReportRst(newRptSetId, curRptName, curViewName);

		genAllDrillPathInfo(destRptSetEngine, rptNames, vViewNames);

		if (!destRptSetEngine.isDhtmlPipeline() && !destRptSetEngine.isOnDemandReport())
			waitEngineFinished(destRptSetEngine, rptNames, vViewNames);

		if (JRLog.isTrace(6))
		JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
		
		if(System.getProperty("saveTemplate") != null && System.getProperty("saveTemplate").equals("true")){
			try {		
				String tmpFileName = Env.temporaryPath+ "reportset_gotoaction_"+ actionType + ".rpt";			
				ReportTools.saveToXml(destRptSet,tmpFileName);
			} catch (Exception e) {
				JRLog.error(2, e.getMessage(), e);
			}
			
			int iNum = 10;
			if(System.getProperty("templateNum") != null){							
				String num = System.getProperty("templateNum");
				try{
					iNum = Integer.parseInt(num);	
				}catch(Exception e){
					
				}
				
			}	
		}

		return rst;
	}

	private JetRptGroupPanel getGroupPanelFromGroupTree(ReportViewCenter viewCenter, JetRptDataContainer comp, int groupTreeIndex, int groupIndex)
	throws JRScheduleException
	{
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		Group root = null;
		GroupModel model = null;
		try
		{
			root = viewEngine.getGroupTree(comp, groupTreeIndex);
		} catch (JRScheduleException e)
		{
			throw new JRSInvalidParameterException(250004, new String[]{"0"}, e);
		} catch (JRStopEngineException e)
		{
			throw new JRScheduleException(250004, new String[]{"0"}, e);
		}
		model = root.getGroupModel();
		if (model == null)
			throw new JRSInvalidParameterException(250004, new String[]{"0"}, null);

		while (model != null && model.getGroupIndex() != groupIndex)
		{
			model = model.nextToMe();
		}
		if (model == null)
			throw new JRSInvalidParameterException(250004, new String[]{String.valueOf(groupIndex)}, null);

		JetRptGroupPanel groupPanel = (JetRptGroupPanel)model.getModelCreater();
		groupPanel = (JetRptGroupPanel)viewCenter.getOriReportView().nameToObject(groupPanel.getInstName());

		if (groupPanel == null)
		{
			throw new JRSInvalidParameterException(250004, new String[]{String.valueOf(groupIndex)}, null);
		}

		return groupPanel;
	}

	private void prepareGoToActionEngineInfo(
		JREngine dest,
		JRptSetEngine mainRptSetEngine,
		JetRptReportSet rptSet,
		String mainRptName,
		String mainViewName,
		ResultSet resultSet,
		EngineErrorListener[] engineErrListener,
		JReportEngine srcViewEngine,
		String dcName,
		int groupTreeIndex
	)
	throws DSException, JRScheduleException, JRStopEngineException
	{
		dest.setCatalogBean(null);
		dest.setUniverse(mainRptSetEngine.getUniverse());
		dest.setReportSet(rptSet);
		dest.setAllowFFP(mainRptSetEngine.isAllowFFP());
		dest.setLimitedRecNum(mainRptSetEngine.getLimitedRecNum());

		dest.setSecurityContext(mainRptSetEngine.getSecurityContext());
		dest.setPriority(mainRptSetEngine.getPriority());
		dest.setSingleThread(mainRptSetEngine.isSingleThread());
		dest.setLocale(mainRptSetEngine.getLocale());
		dest.setEncoding(mainRptSetEngine.getEncoding());
		dest.setConvertEncoding(mainRptSetEngine.getFromEncoding(), mainRptSetEngine.getToEncoding());
		dest.setTimeZone(mainRptSetEngine.getTimeZone());
		dest.setClientName(mainRptSetEngine.getClientName());
		dest.setServerInfo(mainRptSetEngine.getServerInfo());

		for (int i = 0; engineErrListener != null && i < engineErrListener.length; ++i)
		{
			dest.addEngineListener(engineErrListener[i]);
		}

		/* set runtime information */
		RuntimeInfo oriRuntimeInfo = mainRptSetEngine.getRuntimeInfo(mainRptName, mainViewName);

		if (oriRuntimeInfo != null)
		{
			RuntimeInfo runtimeInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
			runtimeInfo.setHighPrecision(oriRuntimeInfo.isHighPrecision());
			dest.setRuntimeInfo(runtimeInfo);
		}

		dest.setDHTML(true);
		dest.setIsDHtmlPipe(mainRptSetEngine.isDhtmlPipeline());
		dest.setDhtmlInteract(true);
		dest.setOnDemandReport(mainRptSetEngine.isOnDemandReport());

		dest.setUserName(mainRptSetEngine.getUserName());
		dest.setUserResultSet(resultSet);

		dest.setEngineType(3);
		dest.setSortMemorySize(mainRptSetEngine.getSortMemorySize());
		Map mParamValues = mainRptSetEngine.getValidParamValues();
		HashMap<String, ParameterValueDesc> hm = new HashMap<String, ParameterValueDesc>();
		if(mParamValues != null)
			hm.putAll(mParamValues);

		mParamValues = getGoToParamValues(srcViewEngine, dcName, groupTreeIndex);
		if(mParamValues != null)
			hm.putAll(mParamValues);
		
		if(!hm.isEmpty())
			dest.setParamValueDescs(hm);
	}

	public Map<String,ParameterValueDesc> getGoToParamValues(JReportEngine srcViewEngine, String dcName, int groupTreeIndex) throws
	DSException, JRScheduleException, JRStopEngineException
	{
		JetRptDataContainer dc = (JetRptDataContainer)srcViewEngine.getReport().nameToObject(dcName);
		JGroupQuery query = srcViewEngine.getGroupQuery(dc, groupTreeIndex);
		HashMap<String, ParameterValueDesc> mParamValues = null;
		if(query != null)
		{
			ParameterValueList pvl = query.getParameterValues();
			ParamDesc[] pds = null;
			if(pvl != null)
				pds = pvl.getParameterDescriptions();
			String[] values = null;
			if(pds != null && pds.length > 0)
			{
				mParamValues = new HashMap<String, ParameterValueDesc>();
				Locale loc = srcViewEngine.getRptSetEngine().getLocale();
				ParameterValueDescImpl pvd = null;
				for(int i = 0; i < pds.length; i++)
				{
					values = null;
					DbValue pv = pds[i].getValue();
					if(!pds[i].isMultipleValue())
					{
						String v = pds[i].getDisplayValue(pv, loc);
						if(!"".equals(v))
							values = new String[]{v};
					}
					else if(pds[i].isAllSelected())
					{
						values = new String[]{"\u0007"};
					}
					else if(pv != null)
					{
						values = pds[i].getMultiDisplayValue((fArray)pv, loc);
					}
					if(values != null && values.length > 0)
					{
						pvd = new ParameterValueDescImpl(values);
						mParamValues.put(pds[i].getName().toUpperCase(), pvd);
					}
				}
			}
		}
		return mParamValues == null || mParamValues.isEmpty() ? null : mParamValues;
	}

	/**
	 * Sets the sort memory size for the specified report
	 * */
	@Override
	public void setSortMemorySize(String rptSetId, int size) throws JRSInvalidParameterException
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6,"DesignServiceImpl.setSortMemorySize()..., rptSetId: " + rptSetId
			+ " size: " + size);

		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRSInvalidParameterException e =
				new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			throw e;
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		rptSetEngine.setSortMemorySize(size);

		Tools.logTrace(6, "End of DesignServiceImpl.setSortMemorySize().");
	}
/**
		Returns query category for the specified query of the specified datasource in the specified report.

		@param rptSetId The report set id.
		@param dataSourceName The data source name.
		@param queryName The query name.
		@throws JRScheduleException If the report set id is not valid.
		@return The query category result object
	*/
	@Override
	public QueryCategory getQueryCategory(String rptSetId, String dataSourceName, String queryName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(
				6,
				"DesignServiceImpl.getQueryCategory()..., rptSetId: "
				+ rptSetId
				+ " dataSourceName: "
				+ dataSourceName
				+ " queryName: "
				+ queryName);
		}
		JREngine jrEngine = htEngine.get(rptSetId);

		if (jrEngine == null)
		{
			JRSInvalidParameterException e =
				new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			throw e;
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if (rptSetEngine == null)
		{
			JRSInvalidParameterException e =
				new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			throw e;
		}
        QueryCategory qc = new QueryCategory(rptSetEngine.getUniverse(), dataSourceName, queryName);
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "End of DesignServiceImpl.getQueryCategory(), return: " + qc);
		}

		return qc;
	}

    @Override
    public String[] getAllDataContainerNames(String rptSetId, String rptName, String engineKeyword)
    throws JRScheduleException
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllDataContainerNames()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);				
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

		String[] dcNames = viewCenter.getAllDataContainerNames();
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllDataContainerNames()..., return: " + dcNames);
		
		return dcNames;
	}
    
    @Override
    public Vector getConditionalFormatInfos(String reportId, String rptName, String engineKeyword, String fieldName)
    throws JRScheduleException
    {
    	if(JRLog.isTrace(6))
    		JRLog.trace(6, "DesignServiceImpl.getConditionalFormatInfos()..., rptSetId: " + reportId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
    	ReportViewCenter mainViewCenter = getRptViewCenter(reportId, rptName);				
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetRptField field = (JetRptField)view.nameToObject(fieldName);
		Vector infos = new Vector();
		try
		{
			infos = ObjectLogicFactory.getConditionalFormattingLogic().getConditionalFormatting(field);
		} catch (ConditionException e)
		{
			throw new JRScheduleException(e);
		}
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getConditionalFormatInfos()..., return: " + infos);
		
		return infos;
    }

}

package jet.rptservice.design;

import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.report.JetRptColAttr;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.InnerDrillPathInfo;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.IntKeyHashtable;
import jet.util.ParameterValueDesc;

public class DesignServiceImpl implements DesignService
{	
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();

	/*
	 * get component's resources that are used 
	 * @param isBl true means return the resource which is defined in Business Logic
	 * <Integer, Vector<String>>, 0 db fields, 1 formulas
	 */
	private Hashtable<Integer, Vector<String>> getRequiredRscs(ReportViewCenter viewCenter, DataContainerInfo info,
			int[] rscType, boolean isBl)
	{
		Hashtable<Integer, Vector<String>> ret = new Hashtable<Integer, Vector<String>>();
		// Maps each resource entity to the first bl column name that refers to it.
		Hashtable<JetUResourceEntity, String> refentities = new Hashtable<JetUResourceEntity, String>(); // resource entity <- bl column name
		if (isBl)
		{
			Vector blcolnames = info.getBlColumnNames(false);
			for (int i = 0; i < blcolnames.size(); i++)
			{
				BLNode node = getRefDataElement(viewCenter.getReportView(), info.getDataSet(), (String)blcolnames.elementAt(i));
				if (node != null && node instanceof DataElementInfo)
				{
					JetUResourceEntity en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
						info.getDataSet().getCurrentUniverse(),
						viewCenter.getReportView(), info.getDataSet().getDataSourceName(),
						info.getDataSet().getQueryName(), info.getDataSet().getBlName(),
						info.getDataSet().getDataResourceType(), (DataElementInfo)node);
					// The first bl column name that maps to an entity wins. Later columns
					// resolving to the same entity are dropped, so each entity is reported once.
					if (en != null && !refentities.containsKey(en))
					{
						refentities.put(en, (String)blcolnames.elementAt(i));
					}
				}
			}
		}

		if (checkIntValue(rscType, 0)) // get database fields
		{
			Vector<String> rscs = new Vector<String>();
			if (isBl)
			{
				// Hashtable key order is unspecified, so the returned names do not follow the bl
				// column order.
				Enumeration<JetUResourceEntity> entities = refentities.keys();
				while (entities.hasMoreElements())
				{
					JetUResourceEntity en = entities.nextElement();
					if (en instanceof JetUDBField)
						rscs.add(refentities.get(en));
				}
			}
			else
			{
				rscs = info.getDbFields(false);
				rscs.addAll(info.getDataSetDbFields(false));
			}
			// Key 0 holds db field names and key 1 holds formula names. Each key is present only
			// when its type is requested in rscType, so an empty rscType gives an empty table.
			ret.put(0, rscs);
		}
		if (checkIntValue(rscType, 1)) // get formulas
		{
			Vector<String> rscs = new Vector<String>();
			if (isBl)
			{
				Enumeration<JetUResourceEntity> entities = refentities.keys();
				while (entities.hasMoreElements())
				{
					JetUResourceEntity en = entities.nextElement();
					if (en instanceof JetUFormulaInterface)
						rscs.add(refentities.get(en));
				}
			}
			else
			{
				rscs = info.getFmlNames(false);
				rscs.addAll(info.getDataSetFmlNames(false));
			}
			ret.put(1, rscs);
		}
		return ret;
	}
	/**
	 * Linear membership test; an empty array always gives false.
	 */
	private boolean checkIntValue(int[] values, int v)
	{
		for (int i : values)
		{
			if (i == v)
				return true;
		}
		return false;
	}

	private Vector getColAttributeChangeBy(DataSet dataset)
	{
		Vector ret = new Vector(0);
		Vector attrs = dataset.getResourceAttrs();
		// A null attribute list gives an empty result. Formula names are kept once each, in
		// first-seen order.
		for (int i = 0; attrs != null && i < attrs.size(); i++)
		{
			JetRptColAttr attr = (JetRptColAttr)attrs.elementAt(i);
			if (attr.displayName.isChangeByOther())
			{
				String fmlName = attr.displayName.getChangeByObjectName();
				if (!ret.contains(fmlName))
					ret.add(fmlName);
			}
		}
		return ret;
	}

	private boolean isBusinessLogic(JetRptObject obj)
	{
		boolean fromBl = false;
		int DCType = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(
				ReportTools.getDataContainer(obj, true));
		// Data container type 2 is treated as business logic, as in the table display-name lookup.
		if (DCType == 2)
			fromBl = true;
		return fromBl;
	}

	@Override
	public IntKeyHashtable getTableDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName,
			String engineKeyword) throws JRScheduleException
	{
		// returnValue
		IntKeyHashtable ret = new IntKeyHashtable();

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		JetRptReport view = viewCenter.getReportView(); // 取得报表视图
		JetObject obj = view.nameToObject(compName);
		JetRptDataContainer dc = ReportTools.getDataContainer((JetRptObject) obj, true);
		// Only JetRptNewTable exposes cell column positions; other containers return nothing.
		if (!(dc instanceof JetRptNewTable))
			return ret;
		DataSet dataset = ReportTools.getDataSet((JetRptObject) view.nameToObject(compName));
		boolean fromBl = false;
		int DCType = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(
				ReportTools.getDataContainer((JetRptObject) obj, true));
		if (DCType == 2)
			// if the parent data container is from business logic
			fromBl = true;

		Vector flds = ((JetRptNewTable) dc).getAllDbField();
		for (int i = 0; i < flds.size(); i++)
		{
			JetRptDBField fld = (JetRptDBField) flds.elementAt(i);
			JetRptTableCell cell = null;
			JetObject parent = (JetObject) fld.getParent();
			if (parent instanceof JetRptTableCell)
				cell = (JetRptTableCell) parent;
			else if (parent instanceof JetRptParaReplaceElement) {
				parent = (JetObject) ((JetObject) parent.getParent()).getParent();
				if (parent instanceof JetRptTableCell)
					cell = (JetRptTableCell) parent;
			}
			if (cell != null)
			{
				String mappingName = fld.columnName.get();
				String displayName = "";
				if (fromBl)
				{
					// When the element cannot be resolved to a DataElementInfo, the display name
					// stays "".
					BLNode element = getRefDataElement(view, dataset, fld.blColumnName.get());
					if (element != null && element instanceof DataElementInfo)
						displayName = ((DataElementInfo) element).getDisplayName();
				}
				else
					displayName = mappingName;
				// A field in a cell spanning several columns is listed under each spanned column.
				// For example, xIndex 2 with colNum 3 adds the name under keys 2, 3 and 4.
				for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++)
				{
					Vector dispNames = (Vector) ret.get(k);
					if (dispNames == null)
					{
						dispNames = new Vector();
						ret.put(k, dispNames);
					}
					dispNames.add(displayName);
				}
			}
		}

		return ret;
	}
	
	@Override
	public DrillPathInfo getDrillPathInfo(String rptSetId, String rptName, String engineKeyword, String dataContainerName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDrillPathInfo()..., rptSetId: " + rptSetId
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " dcName: " + dataContainerName);
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		InnerDrillPathInfo innerInfo = viewCenter.getDrillPathInfo(dataContainerName);
		// Returns null when the view center has no drill path info for the container.
		DrillPathInfo info = innerInfo == null ? null : new DrillPathInfo(innerInfo);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.getDrillPathInfo(). return:\n" + info);
		return info;
	}
	
	/*
	 * 预先生成所有表的drill path info信息
	 */
	private void genAllDrillPathInfo(JRptSetEngine mainRptSetEngine, String[] rptNames, Vector[] vViewNames)
	{
		// rptNames and vViewNames are parallel arrays: vViewNames[i] lists the views of
		// rptNames[i] and must be at least as long.
		for (int i = 0; i < rptNames.length; i ++)
		{
			for (int j = 0; j < vViewNames[i].size(); j ++)
			{
				String viewName = (String)vViewNames[i].elementAt(j);
				JReportEngine mainViewEngine = mainRptSetEngine.getReportViewEngine(rptNames[i], viewName);
				JSubReportEngine[] vViewEngine = mainViewEngine.getReportViewCenter().getAllSubReportEngine();
				JReportEngine viewEngine = null;
				// k starts at -1 so the main view engine is handled first, before each sub-report
				// engine, all in one loop.
				for (int k = -1; k < vViewEngine.length; k ++)
				{
					if (k == -1)
						viewEngine = mainViewEngine;
					else
						viewEngine = vViewEngine[k];
					ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
					String[] dcNames = viewCenter.getAllDataContainerNames();
					for (int l = 0; dcNames != null && l < dcNames.length; l ++)
					{
						// Drill components are looked up in the original report view, not the
						// current one.
						JetRptDataContainer dc = (JetRptDataContainer)viewCenter.getOriReportView().nameToObject(dcNames[l]);
						if (ReportTools.isDrillPathComponent(dc))
							try {
								viewCenter.generateDrillPathInfo(dcNames[l], -1, null);
							} catch (JRScheduleException e) {
								JRLog.error(2, e);
							}
					}
				}
			}
		}
	}

	@Override
	public boolean canReset(String rptSetId, String rptName, String compName, String engineKeyword)
			throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.canReset()..., rptSetId: " + rptSetId + " rptName: "
					+ rptName + " compName: " + compName);
		JREngine jrEngine = htEngine.get(rptSetId);
		// An unknown report set id is logged and thrown before any view lookup.
		if (jrEngine == null)
		{
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		// Reset is possible only if an initial view exists and still holds the component.
		return viewCenter.getInitialView() != null && viewCenter.getInitialView().nameToObject(compName) != null;
	}

	@Override
	public ReportRst setLimitedRecords(String rptSetId, int recordNumber)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.setLimitedRecords()..., rptSetId: " + rptSetId
					+ " recordNumber: " + recordNumber);
		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			// Status 6 is returned for an unknown report set id, without a result owner.
			ReportRst rst = new ReportRst(rptSetId, null, null, 6, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords(), invalid rptSetId, return: " + rst);
			return rst;
		}
		JRptSetEngine setEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptset = setEngine.getReportSet();
		String mainRptName = rptset.getCurReportId();
		String mainViewName = rptset.getReport(mainRptName).getCurViewName();

		// 设置记录数
		HashMap hmActionRst = new ActionHelper(setEngine).setLimitedRecords(recordNumber);
		ReportRst rst = null;
		if (hmActionRst == null) // 行数相同，无需执行表
		{
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords(), same record number, return: " + rst);
			return rst;
		}
		ScheduleHelper scheduleHelper = new ScheduleHelper(setEngine);
		// 停止执行无效的报表
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		// 添加job到执行队列中
		try {
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName, hmActionRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			// Status -1 marks a scheduling failure. The record limit set above has already been
			// applied.
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: " + rst);
			return rst;
		}
		rst = getReportRst(rptSetId, mainRptName, mainViewName);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: " + rst);
		return rst;
	}

	private ReportRst doChangeParameterValues(String rptSetId, Hashtable params)
	{
		List<IActionParameter> list = (List<IActionParameter>) params.get("sub_action_params");
		ArrayList<IActionParameter> changeParams = new ArrayList<IActionParameter>();
		// Walks backwards so that removing entry i never shifts an entry still to be visited.
		// Inserting at index 0 keeps the original order, so [A(123), B, C(123)] yields
		// changeParams [A, C] and leaves list as [B]. The caller's list is changed in place.
		for (int i = list.size(); i-- > 0;)
		{
			IActionParameter subParams = list.get(i);
			if (subParams.getOp() == 123)
			{
				list.remove(i);
				changeParams.add(0, subParams);
			}
		}
		if (changeParams.isEmpty())
			return null;
 
		// Maps are merged in list order, so if two parameter-change actions set the same name, the
		// later one wins.
		HashMap hm = new HashMap();
		for (int i = 0; i < changeParams.size(); i++)
			hm.putAll(changeParams.get(i).getParams());
		// The report runs now only when no other sub-actions remain. Otherwise only the data level
		// is prepared, so the remaining actions can run first.
		return changeParameterValues(rptSetId, hm, list.isEmpty());
	}

	@Override
	public ReportRst changeParameterValues(String rptSetId, Map mParamValue)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.changeParameterValues()..., rptSetId: " + rptSetId
					+ " mParamValue: " + mParamValue);
		ReportRst rst = changeParameterValues(rptSetId, mParamValue, true);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
		return rst;
	}

	private ReportRst changeParameterValues(String rptSetId, Map<String, ParameterValueDesc> mParamValue, boolean runReport)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.changeParameterValues()..., rptSetId: " + rptSetId
					+ " mParamValue: " + mParamValue + " runReport: " + runReport);
		JREngine jrEngine = this.htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			return new ReportRst(rptSetId, null, null, 6, e, null);
		}
		JRptSetEngine setEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptset = setEngine.getReportSet();
		String mainRptName = rptset.getCurReportId();
		String mainViewName = rptset.getReport(mainRptName).getCurViewName();

		HashMap hmCurrRst = null;
		ReportRst rst = null;
		try {
			// Status 3 is returned if the new values are rejected; nothing has been stopped or
			// rescheduled at that point.
			hmCurrRst = new ActionHelper(setEngine).changeParameterValues(mParamValue);
		} catch (JRScheduleException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
			return rst;
		}

		// Null means no value actually changed, so nothing is stopped or rerun.
		if (hmCurrRst == null)
		{
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterValues()..., no parameter values are changed, return: " + rst);
			return rst;
		}

		ScheduleHelper scheduleHelper = new ScheduleHelper(setEngine);
		// 停止执行无效的报表
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		// 清空参数界面catch中的本参数
		Vector<String> vParamName = new Vector<String>(mParamValue.keySet());
		String[] rptNames = setEngine.getReportNames();
		for (int i = 0; i < rptNames.length; i++)
		{
			JRSReportEngine rptEngine = setEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++)
			{
				JReportEngine viewEngine = rptEngine.getViewEngine(viewNames[j]);
				viewEngine.removeParamFormCatch(vParamName);
			}
		}
		// 添加job到执行队列中
		int dataLevel = 1;
		try {
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			if (runReport)
				scheduleHelper.runReport(mainRptName, mainViewName, hmCurrRst);
			else
				// prepare search view level
				dataLevel = scheduleHelper.prepareRunReport(setEngine, mainRptName, mainViewName, hmCurrRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
			return rst;
		}

		rst = getReportRst(rptSetId, mainRptName, mainViewName);
		rst.setDataLevel(dataLevel);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
		return rst;
	}

	@Override
	public ReportRst changeParameterFormValues(String rptSetId, String rptName, String engineKeyword, String compName)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(
					6,
					"DesignService.changeParameterFormValues()..., rptSetId: " + rptSetId + " rptName: " + rptName
							+ " engineKeyword: " + engineKeyword + " compName: " + compName);
		ReportRst rst = null;

		ReportViewCenter mainViewCenter = null, viewCenter = null;
		try {
			mainViewCenter = getRptViewCenter(rptSetId, rptName);
			viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			// Here the main view name is not yet known, so it is reported as null.
			rst = new ReportRst(rptSetId, rptName, null, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: "
						+ rst);
			return rst;
		}
		String mainRptName = mainViewCenter.getRptName();
		String mainViewName = mainViewCenter.getViewName();

		ParameterFormEnv env = null;
		String[] paramNames = env.updateParams(); // 更新环境中的值

		// 环境中返回为空，则说明没有改变参数值
		if (paramNames == null || paramNames.length == 0)
		{
			// 说明不需要更新参数值
			JRLog.trace(6, "not change parameter values.");
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}

		JRptSetEngine mainRptSetEngine = mainViewCenter.getReportViewEngine().getRptSetEngine();
		// 选择action
		ArrayList<String> alParamName = new ArrayList<String>();
		// Parameter names are upper-cased before the action is chosen, so the match does not
		// depend on case.
		for (int i = 0; i < paramNames.length; i++)
			alParamName.add(paramNames[i].toUpperCase());

		HashMap hmCurrRst = null;
		try {
			hmCurrRst = new ActionHelper(mainRptSetEngine).afterChangeParamValues(alParamName);
		} catch (JRScheduleException e) {
			JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}

		if (hmCurrRst == null)
		{
			// 说明不需要更新参数值
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., no parameter values are changed, return: " + rst);
			return rst;
		}
		ScheduleHelper scheduleHelper = new ScheduleHelper(mainRptSetEngine);
		// 停止执行无效的报表
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		// 添加job到执行队列中
		int dataLevel = 1;
		try {
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName, hmCurrRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}

		rst = getReportRst(rptSetId, mainRptName, mainViewName);
		rst.setDataLevel(dataLevel);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
		return rst;
	}

}

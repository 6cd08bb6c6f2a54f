package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.util.Hashtable;

import jet.JDException;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.FlyMeasureInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.web.dhtml.exception.ActionJump;
import jet.web.dhtml.exception.AlertMessage;
import jet.web.dhtml.exception.ConfirmDialog;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.table.group.TableGroupEditor;
import jet.webreport.service.FlyResourceScopeImpl;

// Handlers that build request parameters for table, cross-tab, group and column actions,
// then submit them.
public class DHTMLActLogic {

	/**
	 * Design service passed to the assemblers and queried for field checks and fly-resource names.
	 */
	private DesignService ds = null;

	private Hashtable pivotTableGroup(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException{
		Hashtable returnParam = new Hashtable();

		// Params are built even when resumeAction is set; only the op number differs from
		// pivotSectionGroup (51 here, 50 there).
		Hashtable params = DHTMLAssembler.getPivotTableGroupParams(ds, oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 51, params, returnParam, (String)oriParams.get("resumeAction"));

		// These entries are written after submitAction, so they replace any refreshDIVs or
		// targeturi that submitAction left in returnParam. Each pane name is wrapped in its own
		// pair of bars, for example "|report||mainmenu|".
		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable pivotSectionGroup(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException{
		Hashtable returnParam = new Hashtable();

		// Uses the same assembler as pivotTableGroup; only op 50 distinguishes a section group
		// from a table group.
		Hashtable params = DHTMLAssembler.getPivotTableGroupParams(ds, oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 50, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable insertDimsOnCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		// When resumeAction is set, params stay null and no filter scene is attached. The engine
		// is expected to continue the suspended action named by resumeAction.
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertDimsOnCrossTabParams(oriParams);
			setFilterScene(dSession, oriParams, params);
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 25, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable insertDBFields(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertDBFieldsParams(ds, oriParams);
			setFilterScene(dSession, oriParams, params);

			String rptSetId = (String)params.get("rpt_set_id");
			String rptSheetName = (String)params.get("rpt_name");
			String comName = (String)params.get("comp_name");
			String dhtmlViewName = (String)params.get("dhtml_view");
			String[] fieldQulifyNames = (String[]) params.get("field_names");
			for(int i=0; i<fieldQulifyNames.length; i++){
				// Names are unescaped in place, so the params submitted below carry the unescaped
				// names. The first field that fails the check returns an alert and nothing is
				// submitted. An empty array skips the check and submits.
				fieldQulifyNames[i] = DHTMLUtil.unescape(fieldQulifyNames[i]);
				if(!ds.checkInsertDbfield(rptSetId, rptSheetName, comName, dhtmlViewName, fieldQulifyNames[i])){
					returnParam.put("alertItem", "|invalidDBField|");
					returnParam.put("invalidDBField", fieldQulifyNames[i]);
					returnParam.put("targeturi", "actionjsp/alert.jsp");
					// The trace message is built only when level-5 tracing is on.
					if(JDLog.isTrace(5)){
						JDLog.trace(5, 34930242, "" + fieldQulifyNames[i]);
					}
					return returnParam;
				}
			}
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 73, params, returnParam, (String)oriParams.get("resumeAction"));

		// The insert and remove field handlers refresh the data-source tree instead of the link
		// path and TOC.
		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeDBFields(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		// Params are rebuilt even on resume and no filter scene is attached, unlike the insert
		// handlers.
		Hashtable params = DHTMLAssembler.getRemoveDBFieldsParams(oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 74, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable insertGroupOnTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertGroupOnTabParams(ds, oriParams, dRpt);
			setFilterScene(dSession, oriParams, params);
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
        submitAction(sessionid, rptsetid, rptname, 26, params, returnParam, (String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable editGroupOnTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();
		Hashtable retParams = new Hashtable();

		if(oriParams.get("resumeAction") == null){
			String sceneid = (String)oriParams.get("sceneid");
			UIScene scene = sceneid != null ? dSession.getSceneContainer().getUIScene(sceneid) : null;
			TableGroupEditor tableGroupEditor = (TableGroupEditor)scene;
			String rptSetId = (String)oriParams.get("rptsetid");
			String rptSheetName = (String)oriParams.get("rptname");
			String compname = tableGroupEditor.getTableInstanceName();

			retParams.put("rpt_set_id", rptSetId);
			retParams.put("rpt_name", rptSheetName);
			retParams.put("comp_name", compname);
			String subRptKey = tableGroupEditor.getSubRptKey();
			// engine_keyword is sent only for a table inside a sub-report.
			if(subRptKey != null)retParams.put("engine_keyword", subRptKey);
			// Hashtable rejects null values, so getTableInfo and getTableInstanceName must not
			// return null, and rptsetid and rptname must be present.
			retParams.put("table_infomation", tableGroupEditor.getTableInfo());
			// The scene is destroyed only after everything it holds has been copied into
			// retParams. The lookup result is cast to TableGroupEditor, so sceneid must name a
			// group-editor scene.
			scene.destroy();
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// On resume, retParams is an empty Hashtable rather than null, unlike the other handlers.
		submitAction(sessionid, rptsetid, rptname, 114, retParams, returnParam, (String)oriParams.get("resumeAction"));	

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable insertTableColumn(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException,ActionJump,JRScheduleException{
		Hashtable returnParam = new Hashtable();
		Hashtable params = null;
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");

		if(oriParams.get("resumeAction") == null){
			try {
				params = DHTMLAssembler.getInsertTableColumnParams(oriParams, sessionid, rptsetid, dRpt);
				setFilterScene(dSession, oriParams, params);
			} catch (AlertMessage e) {
				// An alert from the assembler ends the action before submitAction, so the report
				// is left unchanged.
				return e.toHashtable();
			} catch (ConfirmDialog e) {
				params = e.getEngineParams();
				setFilterScene(dSession, oriParams, params);
				e.setEngineOP(75);
				e.putActionReturnParam("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
				e.putActionReturnParam("targeturi", "actionjsp/refresh.jsp");
				// The dialog carries op 75, the engine params and the same refresh targets as the
				// normal path, and is registered on the sheet. A later request with resumeAction
				// set can then submit without rebuilding params. Nothing is submitted now.
				dRpt.registerConfirmDialog(e);
				return e.toHashtable();
			}
		}

		submitAction(sessionid, rptsetid, rptname, 75, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

	/**
	 * Walks up the parent chain from target and returns the first JetRptNewTable, which may be
	 * target itself. Returns null when target is null or no ancestor is a table. Every parent must
	 * be a JetRptObject or the cast fails.
	 */
	public static 	JetRptNewTable getTableByChild(JetRptObject target)
	{
		JetRptObject obj = target;
		while(obj != null)
		{
			if(obj instanceof JetRptNewTable)
				break;
			obj = (JetRptObject)obj.getParent();
		}

		return (JetRptNewTable)obj;
	}

    @SuppressWarnings("unchecked")
	private Hashtable tableAggregateOnDC(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet rpt) throws JDException, ActionJump{

		String function = (String) oriParams.get("function");
		String  basedResource = DHTMLUtil.unescape((String)oriParams.get("blName"));
		String  rcName = DHTMLUtil.unescape((String) oriParams.get("bcname"));
		String dsid   = (String)oriParams.get("dsid");

		JRObjectResult jrObj = rpt.getRstObj(dsid);
        JetRptObject target = (JetRptObject)jrObj.getTemplate();
        
        JetRptNewTable table = getTableByChild(target);
        
        DataSet dataset = ReportTools.getDataSet(table);
		BLNode blNode = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, basedResource);
		String  basedResourceqd = blNode.getQualifyDisplayName();
		// The display name is "<function>_<BL display name>", for example "Sum_Amount". It is
		// built from the data set that feeds the enclosing table of the clicked object.
		String displayName = function +"_"+ blNode.getDisplayName();

		FlyMeasureInfo info = null;
		FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
		// The scope ties the new measure to this report and the named business view, so uniqueness
		// is checked only within that scope.
		scope.setResourceType(1);
		scope.setReportName(rpt.getRptId());
		scope.setBLName(rcName);
		DisplayName measure = null;
		try {
			if(!ds.checkFlyResourceName(dRptSet.getRptSetId(), scope, displayName)){
				// name is taken: append the first free numeric suffix
				int i = 1;
				while(!ds.checkFlyResourceName(dRptSet.getRptSetId(), scope, displayName +"_"+ i )){
					i++;
				}
				info = new FlyMeasureInfo(basedResourceqd, displayName +"_"+ i, function);
			}else{
				info = new FlyMeasureInfo(basedResourceqd, displayName, function);
			}
			// The fly measure is added on every call, including when resumeAction is set. Any
			// failure, checked or not, is rethrown as JDException.
			measure = ds.addFlyMeasure(dRptSet.getRptSetId(), scope, info);
		} catch (Throwable e) {
			throw new JDException(e);
		}
        String measureField = measure.getBlColumnName();

		// This writes the new column name into the caller's map as "fieldname".
		oriParams.put("fieldname", measureField);
		Hashtable returnParam = new Hashtable();
		Hashtable params = new Hashtable();

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// Hashtable rejects null values, so rptsetid, rptname, com_inst_name and colindex must all
		// be present in oriParams.
		params.put("rpt_set_id", oriParams.get("rptsetid"));
		params.put("rpt_name", oriParams.get("rptname"));
		params.put("comp_name", oriParams.get("com_inst_name"));
		params.put("column_index", oriParams.get("colindex"));
		putSubReportKey(oriParams, params);
		params.put("field_name", measureField);
		submitAction(sessionid, rptsetid, rptname, 121, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

	private static String putSubReportKey(Hashtable ori, Hashtable ret){
		// The sheet is read from the "rptsheet" entry of ori, not from a method argument.
		// engine_keyword is added only when dsid is present and a sub-report key is found, and the
		// returned key is null otherwise.
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet) ori.get("rptsheet");
		String dsid = (String)ori.get("dsid");
		String subRptKey = null;
		if(dsid != null){
			subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
			if(subRptKey != null)ret.put("engine_keyword", subRptKey);
		}
		return subRptKey;
	}

	private Hashtable convertTableColumn(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)throws JDException{
		Hashtable returnParam = new Hashtable();
		Hashtable params = null;

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// Op 113 is used when groupStyle is absent and op 112 when it is present. The choice is
		// made even on resume, so a resumed request must repeat groupStyle.
		int op = oriParams.get("groupStyle") == null ? 113 : 112;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getConvertTableColumnParams(oriParams, sessionid, rptsetid);
		}
		submitAction(sessionid, rptsetid, rptname, op, params, returnParam, (String)oriParams.get("resumeAction"));
		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	@SuppressWarnings("unchecked")
	private Hashtable replaceTableColumn(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getReplaceTableColumnParams(oriParams);
			setFilterScene(dSession, oriParams, params);
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 98, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeTableColumn(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveTableColumnParams(oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 76, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}



	private Hashtable insertGroupOnSection(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertGroupOnSectionParams(ds, oriParams);
			setFilterScene(dSession, oriParams, params);
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
        submitAction(sessionid, rptsetid, rptname, 27, params, returnParam, (String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	/**
	 * Unlike the other handlers, this one receives only the session and the request map.
	 */
	private Hashtable insertMeasOnCrossTab(DHTMLSession dSession, Hashtable oriParams) throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertMeasOnCrossTabParams(oriParams);
			setFilterScene(dSession, oriParams, params);
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 24, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeDimsOnCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveDimsOnCrossTabParams(oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 62, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeGroupOnTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		// Params are rebuilt even on resume; the design service is passed so the assembler can
		// read the current group.
		Hashtable params = DHTMLAssembler.getRemoveGroupOnTableParams(ds, oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 63, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

	private Hashtable removeGroupOnSection(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveGroupOnSectionParams(ds, oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 64, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeMeasOnCrossTab(Hashtable oriParams) throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveMeasOnCrossTabParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 61, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}
}

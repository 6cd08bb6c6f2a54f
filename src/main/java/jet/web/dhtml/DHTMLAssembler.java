/*
 * Turns the parameters of a web command, held in a Hashtable under request keys such as rptsetid,
 * rptname, dsid and com_inst_name, into the Hashtables and info objects the report engine takes,
 * under keys such as rpt_set_id, rpt_name, comp_name and engine_keyword. Most public methods copy
 * the report set, report and component names and add the sub-report key through putSubReportKey or
 * DToolkit.getSubReportKey before adding values for their own action. Screen coordinates go
 * through transActualPixel to become engine pixels. Several methods walk the template tree from a
 * clicked object up to its container to choose an engine operation code. Some methods also change
 * state kept on the DHTMLRptSheet or DHTMLRptSet, such as drill paths, browse information and the
 * last wizard information, and some hand a follow-up action back to the caller by throwing
 * ActionJump, ConfirmGCasDC or AlertMessage.
 */
package jet.web.dhtml;

import chart.ChartDefinition;

import com.mirevo.util.JDLog;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParamFormControlDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.modules.component.service.util.EngineDrillValue;
import com.mirevo.web.modules.component.service.util.EngineDrillValueInfo;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data.sql.Type;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.render.type.DefaultRenderType;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.ReportEnv;
import jet.connect.DbValue;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.IBusinessValue;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.web.dhtml.drillpath.ComponentDrillPath;
import jet.web.dhtml.drillpath.DrillPath;
import jet.web.dhtml.drillpath.DrillPathNode;
import jet.web.dhtml.exception.ActionJump;
import jet.web.dhtml.exception.AlertMessage;
import jet.web.dhtml.exception.ConfirmGCasDC;
import jet.web.dhtml.exception.InsertBetweenSameLevelGCS;
import jet.web.dhtml.filter.FilterCondition;
import jet.web.dhtml.filter.FilterConditionException;
import jet.web.dhtml.filter.FilterLogic;
import jet.web.dhtml.filter.FilterToolkit;
import jet.web.dhtml.noise.DataContainerWizardInformation;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

/**
 * Assembler class
 * 
 * 1. assemble web command paramters into engine needed parameters, if it needs more 
 *    than transfering, an assembler function will be implemented.
 * 2. transfer values in web command after assembling if needed.
 */

public class DHTMLAssembler {
	/**
	 * since the class has static function only, make the constructor private
	 */
	private DHTMLAssembler() {
		super();
	}
	
	/**
	 * obtain the operation value of the command
	 * 
	 * @param oriParams
	 * 
	 * @return the operation value of the command
	 */
	public static int getOP(Hashtable oriParams) {
		// Starts at -1, and that value is returned when the op entry is missing, is not a String
		// or does not parse as an integer; parsing or casting fails with an exception that is
		// caught and logged at level 2 instead of being passed on.
		int op = -1;
		try {
			op = Integer.parseInt((String)oriParams.get("op"));
		} catch(Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return op;
	}
	
	/**
	 * obtain parameters using by drill down by comparing the tree 
	 * to find out the drill down target, if the drill down column is unspecified
	 * the method will cause the engine to get the default drill down column 
	 * through DHTMLService.getDrillDownColumns 
	 * 
	 * @param ds
	 * @param oriParams
	 * 
	 * @return parameters using by drill down 
	 */
	static Hashtable getDrillDownParams(DesignService ds, Hashtable oriParams) {
		// The rptsheet entry holds the sheet object itself, not a string. jrObj is the rendered
		// result for dsid, and it supplies the group values that are sent as value_info.
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String instName = (String)oriParams.get("inst_name");//back engine inst_name, not pseudo_inst_name
		String dsid = (String)oriParams.get("dsid");
		JRObjectResult jrObj = dRptSheet.getRstObj(dsid);

		//find the root container
		JetRptObject target = getComponent(ds, dRptSheet, instName, dsid);
		
		// The target found just above comes from getComponent, which prefers inst_name and falls
		// back to the template of the dsid result.
		String dRptSetId = (String)oriParams.get("rptsetid");
		String dRptId = (String)oriParams.get("rptname");
		String drillCol = (String)oriParams.get("col");
		// With no column in the request, the first column that getDrillDownColumns offers for the
		// target is used; element 0 of each entry is the business column name. If the service
		// offers none, null is returned and no drill is assembled.
		if (drillCol == null) {	
			Vector drillDownCol = new Vector(); //String[2][] first array is blName column, second one is title
			DHTMLService.getInstance().getDrillDownColumns(drillDownCol, dRptSetId, dRptId, target);
			if (drillDownCol.size() <= 0)
				return null;
			
			drillCol = ((String[])drillDownCol.get(0))[0];
		}
		
		//watch the tree to find the reference target and the drill operation
		JetRptObject temp = target;
		int op = -1;
		// Walks parent links from the clicked object up to, but not including, the report panel.
		// target is replaced by the nearest enclosing JetRptTableGroup or JetRptGroupPanel met on
		// the way, and an outer group never replaces one already found. The walk stops at the
		// first table, crosstab or section container. Example: a field inside a table group inside
		// a JetRptNewTable moves target to the group, then stops at the table with op 38; a field
		// in a crosstab gives op 37 whatever target is.
		while(!(temp instanceof JetRptReportPanel)) {
			if (temp instanceof JetRptTableGroup && !(target instanceof JetRptTableGroup)){
				target = temp;
			}
			if (temp instanceof JetRptGroupPanel && !(target instanceof JetRptGroupPanel)){
				target = temp;
			}
			if (temp instanceof JetRptNewTable){
				if (target instanceof JetRptTableGroup) {
					op = 38;
				}
				break;
			}
			if (temp instanceof JetRptCTCrossTab) {
				op = 37;
				break;
			}
			if (temp instanceof JetRptSectionObject) {
				if (target instanceof JetRptGroupPanel) {
					op = 39;
				} 
				break;
			}
			temp = (JetRptObject)temp.getParent();
		}
		
		// A table or section container without an enclosing group leaves op at -1, as does a walk
		// that reaches the report panel, and null tells the caller that no drill down applies.
		if (op == -1) {
			return null;
		}
		
		Hashtable drillParam = new Hashtable();
		drillParam.put("op", String.valueOf(op));
		drillParam.put("rpt_set_id", dRptSetId);
		drillParam.put("rpt_name", dRptId);
		// drill_source is the enclosing group found by the walk, not the clicked object, while
		// value_info carries the group values of the clicked result under that group's name.
		drillParam.put("drill_source", target.getInstName());
		drillParam.put("drill_destination", drillCol);
		drillParam.put("value_info", getDrillValueInfo(jrObj, target.getInstName()));
		// engine_keyword is added only for a result inside a sub-report; for the main report the
		// key is null and the entry is left out.
		String subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
		if (subRptKey != null) {
			drillParam.put("engine_keyword", subRptKey);
		}
		return drillParam;
	}
	
	/**
	 * obtain parameters using by drill up, if the drill up column is unspecified
	 * the method will cause the engine to get the default drill up column 
	 * through DHTMLService.getDrillUpColumns 
	 * 
	 * @param ds
	 * @param oriParams
	 * 
	 * @return parameters using by drill up
	 */
	static Hashtable getDrillUpParams(DesignService ds, Hashtable oriParams) {
		// Unlike drill down, no tree walk is done: drill_source is the component named by
		// inst_name or dsid itself, and the op is always 126.
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String instName = (String)oriParams.get("inst_name");
		String dsid = (String)oriParams.get("dsid");

		String dRptSetId = (String)oriParams.get("rptsetid");
		String dRptId = (String)oriParams.get("rptname");
		String drillCol = (String)oriParams.get("col");
		
		//find the root container
		JetRptObject target = getComponent(ds, dRptSheet, instName, dsid);
		
		// Same default rule as drill down: the first column from getDrillUpColumns is used, and
		// null is returned when the service offers no column.
		if (drillCol == null) {
			Vector drillUpCol = new Vector();//String[2][] first array is blName column, second one is title
			DHTMLService.getInstance().getDrillUpColumns(drillUpCol, dRptSetId, dRptId, target);
			if (drillUpCol.size() <= 0) {
				return null;
			}
			
			drillCol = ((String[])drillUpCol.get(0))[0];
		}
		
		Hashtable drillParam = new Hashtable();
		drillParam.put("op", String.valueOf(126));
		drillParam.put("rpt_set_id", dRptSetId);
		drillParam.put("rpt_name", dRptId);
		drillParam.put("drill_source", target.getInstName());
		drillParam.put("drill_destination", drillCol);
		String subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
		if (subRptKey != null) {
			drillParam.put("engine_keyword", subRptKey);
		}
		return drillParam;
	}
	
	/**
	 * obtain parameters using by drill to by comparing the tree 
	 * to find out the target container
	 * 
	 * @param ds
	 * @param oriParams
	 * @param byValue
	 * 
	 * @return parameters using by drill to
	 */
	static Hashtable getDrillToParams(DesignService ds, Hashtable oriParams, boolean byValue) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String dRptSetId = (String)oriParams.get("rptsetid");
		String dRptId = (String)oriParams.get("rptname");
		String instName = (String)oriParams.get("inst_name");
		String dsid = (String)oriParams.get("dsid");
		String drillCol = (String)oriParams.get("col");
		String fromDhtmlView = (String)oriParams.get("dhtmlview");
		JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
		
		//find the root container
		JetRptObject target = getComponent(ds, dRptSheet, instName, dsid);
		
		//watch the tree to find the reference target
		JetRptObject temp = target;
		int op = -1;
		// Same walk as in getDrillDownParams, but byValue picks one of two codes per container: a
		// table with a table group gives 35 or 32, any crosstab 34 or 31, and a section with a
		// group panel 36 or 33. Example: byValue true on a crosstab cell gives op 34.
		while(!(temp instanceof JetRptReportPanel)) {
			if (temp instanceof JetRptTableGroup && !(target instanceof JetRptTableGroup)){
				target = temp;
			}
			
			if (temp instanceof JetRptGroupPanel && !(target instanceof JetRptGroupPanel)){
				target = temp;
			}
			
			if (temp instanceof JetRptNewTable) {
				if (target instanceof JetRptTableGroup) {
						if (byValue) 
							op = 35;
						else
							op = 32;
				}
				break;
			}
			
			if (temp instanceof JetRptCTCrossTab) {
				if (byValue) 
					op = 34;
				else
					op = 31;
				break;
			}
			
			if (temp instanceof JetRptSectionObject) {
				if (target instanceof JetRptGroupPanel) {
					if (byValue) 
						op = 36;
					else
						op = 33;
				}
				break;
			}
			
			temp = (JetRptObject)temp.getParent();
		}
		
		if (op == -1) {
			return null;
		}
		
		Hashtable drillParam = new Hashtable();
		drillParam.put("op", String.valueOf(op));
		drillParam.put("rpt_set_id", dRptSetId);
		drillParam.put("rpt_name", dRptId);
		// comp_name is the container where the walk stopped (table, crosstab or section), while
		// drill_source below is the enclosing group.
		drillParam.put("comp_name", temp.getInstName());
		
		//using target container's name as a drill source to process details info. 
		drillParam.put("drill_source", target.getInstName());
		drillParam.put("drill_destination", drillCol);
		drillParam.put("if_new_report", "false");
		// from_dhtml_view is "true" when the request has no dhtmlview entry; any value present is
		// passed on as it is.
		drillParam.put("from_dhtml_view", (fromDhtmlView == null) ? "true" : fromDhtmlView);
		// Only a drill by value carries value_info, built from the group chain of the clicked
		// result.
		if (byValue) {
			drillParam.put("value_info", getDrillValueInfo(jrObj,target.getInstName()));
		}
		
		String subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
		if (subRptKey != null) {
			drillParam.put("engine_keyword", subRptKey);
		}
		return drillParam;
	}
	
	/**
	 * Returns the business column name of a DB field or group panel, and "" for any other object
	 * type.
	 */
	private static String getBlNameByTarget(JetRptObject target) {
		String sourceBlName = "";
		if (target instanceof JetRptDBField) {
			sourceBlName = ((JetRptDBField)target).blColumnName.get();
		}
		else if (target instanceof JetRptGroupPanel){
			sourceBlName = ((JetRptGroupPanel)target).blColumnName.get();
		}
		return sourceBlName;
	}
	
	/**
	 * obtain parameters using by drill detail by comparing the tree 
	 * to find out the target container				  
	 * 
	 * @param ds
	 * @param oriParams
	 * 
	 * @return parameters using by drill detail
	 */
	static Hashtable getDrillDetailParams(DesignService ds, Hashtable oriParams) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String dRptSetId = (String)oriParams.get("rptsetid");
		String dRptId = (String)oriParams.get("rptname");
		String instName = (String)oriParams.get("inst_name");
		String dsid = (String)oriParams.get("dsid");
		JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
		
		//find the root container
		JetRptObject target = getComponent(ds, dRptSheet, instName, dsid);
		
		//watch the tree to find the reference target
		int op = -1;
		// Only a crosstab ancestor allows a drill to detail; for anything else op stays -1 and
		// null is returned. No comp_name or drill_source is added, so the engine gets the crosstab
		// through the value_info named after the clicked object.
		JetRptObject temp = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"CrossTab"});
		if (temp != null && temp instanceof JetRptCTCrossTab) {
			op = 40;
		}
		
		if (op == -1) {
			return null;
		}
		
		Hashtable drillDetailParam = new Hashtable();
		drillDetailParam.put("op", String.valueOf(op));
		drillDetailParam.put("rpt_set_id", dRptSetId);
		drillDetailParam.put("rpt_name", dRptId);
		drillDetailParam.put("value_info", getDrillValueInfo(jrObj, target.getInstName()));
		String subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
		if (subRptKey != null) {
			drillDetailParam.put("engine_keyword", subRptKey);
		}
		return drillDetailParam;
	}
	
	/**
	 * obtain parameters using by drill back
	 * 
	 * @param ds
	 * @param oriParams
	 * 
	 * @return parameters using by drill back
	 */
	static Hashtable getDrillBackParams(DesignService ds, Hashtable oriParams) throws JDException, ConditionException{
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String dRptSetId = (String)oriParams.get("rptsetid");
		String dRptId = (String)oriParams.get("rptname");
		// Both indexes must be integer strings; a missing or non-numeric entry makes parseInt
		// throw NumberFormatException out of this method.
		int groupIndex = Integer.parseInt((String)oriParams.get("groupIndex"));
		int actionIndex = Integer.parseInt((String)oriParams.get("actionIndex"));
		
		// The chosen position is stored on the sheet before its current drill path is read, so the
		// sheet keeps the step the user went back to.
		dRptSheet.setChangedPosition(new int[]{groupIndex, actionIndex});
		ComponentDrillPath compDrillPath = dRptSheet.getCurrentDrillPath(); //since it is an individual component
		DrillPath drillPath = compDrillPath.getDrillPath(groupIndex);
		DrillPathNode node = drillPath.getNode(actionIndex);
		
		Hashtable drillBackParam = new Hashtable();
		// Drill back uses the fixed op 102, with field_name and group_name taken from the chosen
		// node and its drill path.
		drillBackParam.put("op", String.valueOf(102));
		drillBackParam.put("rpt_set_id", dRptSetId);
		drillBackParam.put("rpt_name", dRptId);
		drillBackParam.put("comp_name", compDrillPath.getInstName());
		drillBackParam.put("field_name", node.getName());
		// value_info is sent only when the node holds a value; a node without a value carries just
		// its name.
		if (node.hasValue()) {
			drillBackParam.put("value_info", node.getFullValue());
		}
		drillBackParam.put("group_name", drillPath.getGroupName());
		// The sub-report key comes from the sheet's current sub engine, not from a dsid, since
		// this command is not tied to a rendered result.
		String subRptKey = dRptSheet.getCurrentSubEngineKey();
		if (subRptKey != null) {
			drillBackParam.put("engine_keyword", subRptKey);
		}
		
		return drillBackParam;
	}
	
	private static IExpression buildExpression(DesignService ds, DrillPath drillPath, int actionIndex,
		DHTMLRptSheet dRptSheet, String compName, String engineKeyword) throws JDException, ConditionException, FilterConditionException{
		Vector filters = new Vector();
		
		// The first pass finds the last node up to actionIndex that holds a value, so that its
		// condition can end the chain. Example: nodes 0..3 with values at 1 and 3 and actionIndex
		// 3 give hasValueIndex 3, so node 1 gets "AND" and node 3 "END". With no valued node the
		// loop below adds no condition.
		int hasValueIndex = actionIndex;
		for ( int i=0; i<= actionIndex; i++ ) {
			DrillPathNode node = drillPath.getNode(i);
			if (node.hasValue())
				hasValueIndex = i;
		}
		
		try {
			for ( int i=0; i<= actionIndex; i++) {
				DrillPathNode node = drillPath.getNode(i);
				if (node.hasValue()){
					// The dimension is looked up by the name of the node before the valued one,
					// and its mapping name becomes the filtered column.
					DrillPathNode prevNode = drillPath.getNode(i-1);
					Dimension dim = (Dimension)ds.getRefDataElement(dRptSheet.getRptSetId(), dRptSheet.getRptId(),
						compName, prevNode.getName(), engineKeyword);
				
					String datasetId = RptToolkit.getDatasetIdByComName(ds,dRptSheet.getRptSetId(),
						dRptSheet.getRptId(),engineKeyword,compName);
					
					// The column kind starts as "parameter" and becomes "dbfiled" or "formula"
					// when the design service finds the mapping name as a DB field or formula of
					// the component's dataset.
					String type = "parameter";
					
					if (ds.isDbFiled(dRptSheet.getRptSetId(), datasetId, dim.getRefMappingName())) {
						type = "dbfiled";
					} else if (ds.isFormula(dRptSheet.getRptSetId(), datasetId, dim.getRefMappingName())) {
						type = "formula";
					}
					
					FilterCondition condition = new FilterCondition(dim.getRefMappingName(), "eq",
						node.getValue(), i==hasValueIndex?"END":"AND",type);
					filters.add(condition);
				}
			}
		} catch (JRScheduleException jrse){
			if (JDLog.isError(2)) {
				JDLog.error(2, jrse);
			}
		}
		// FilterToolkit joins the collected conditions, in node order, into one expression.
		return FilterToolkit.getFilterExpression(filters);
	}
	
	/**
	 * obtain the parameter using by move action
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by move action
	 */
	public static Hashtable getMoveParams(Hashtable oriParams) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		Hashtable retParams = new Hashtable();

		// Both offsets are client pixels and become engine pixels for the current zoom and
		// resolution.
		String offsetX = transActualPixel(oriParams.get("offsetX"), dRptSheet);
		String offsetY = transActualPixel(oriParams.get("offsetY"), dRptSheet);
		
		String comName = (String)oriParams.get("com_inst_name");
		
		// With no component name in the request, the template of the dsid result names the
		// component that moves.
		if (comName == null || comName.equals("")){
			String dsId = (String)oriParams.get("dsid");
			comName = dRptSheet.getRstObj(dsId).getTemplate().getInstName();
		}
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		// comp_name is a one-element array here, as in getResizeComParams, while most other
		// methods put a plain String.
		retParams.put("comp_name", new String[]{comName});
		
		putSubReportKey(oriParams, retParams);
		
		retParams.put("horizontal_size", offsetX);
		retParams.put("vertical_size", offsetY);
		retParams.put("is_increase_container", new Boolean(true));
		return retParams;
	}
	
	/**
	 * obtain the parameter using by remove action; Everything
	 * in the component is removed only
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove action
	 */
	public static Hashtable getRemoveParams(Hashtable oriParams) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		Hashtable retParams = new Hashtable();

		// Same fallback as in getMoveParams: the dsid template names the component when
		// com_inst_name is missing or empty.
		String comName = (String)oriParams.get("com_inst_name");
		
		if (comName == null || comName.equals("")){
			String dsId = (String)oriParams.get("dsid");
			comName = dRptSheet.getRstObj(dsId).getTemplate().getInstName();
		}
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", comName); 
		
		putSubReportKey(oriParams, retParams);
		
		// The drill path kept on the sheet for the removed component is dropped so it is not used
		// after the component is gone.
		if (dRptSheet.hasDrillPath(comName)){
			dRptSheet.clearDrillPath(comName);
		}
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by merge tabular action
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by merge tabular action
	 */
	public static Hashtable getMergeTabularParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();

		// cellid must arrive as a String array; a single String would make the cast throw
		// ClassCastException.
		String[] ids = (String[])oriParams.get("cellid");

		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		retParams.put("cell_ids", ids);
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by split tabular action
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by split tabular action
	 */
	public static Hashtable getSplitTabularParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// Cell id and row and column counts are passed as the strings received, with no parsing or
		// checks.
		retParams.put("cell_id", 
			oriParams.get("cellid"));
		retParams.put("row_num", 
			oriParams.get("rownum"));
		retParams.put("col_num", 
			oriParams.get("colnum"));
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by resize action on components.
	 * the parameters 'width', 'height', 'oriWidth' and 'oriHeight' are converted
	 * into engine pixels
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by resize action on component
	 */
	public static Hashtable getResizeComParams(Hashtable oriParams) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		
		String instName = null;
		String dsid = (String)oriParams.get("dsid");
		// comp_name always comes from the dsid template here; com_inst_name in the request is not
		// read.
		instName = dRptSheet.getRstObj(dsid).getTemplate().getInstName();
		
		retParams.put("comp_name", new String[]{instName});
		
		putSubReportKey(oriParams, retParams);
		
		// All four sizes are converted from client pixels to engine pixels, so old and new sizes
		// share the same scale.
		String width = transActualPixel(oriParams.get("width"), dRptSheet);
		String oriWidth = transActualPixel(oriParams.get("oriWidth"), dRptSheet);
		
		String height = transActualPixel(oriParams.get("height"), dRptSheet);
		String oriHeight = transActualPixel(oriParams.get("oriHeight"), dRptSheet);
		
		retParams.put("horizontal_size", 
			width);
		retParams.put("vertical_size", 
			height);
		retParams.put("horizontal_old_size", 
			oriWidth);
		retParams.put("vertical_old_size", 
			oriHeight);
		retParams.put("is_increase_container", 
			new Boolean(true));
		// reference_point is always "1" and is_increase_container always true for a component
		// resize.
		retParams.put("reference_point", 
			String.valueOf(1));
		return retParams;
	}
	
	/**
	 * obtain the parameter using by resize action on panels.
	 * parameter 'height' is converted into inches
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by resize action on panel
	 */
	public static Hashtable getResizePanelParams(Hashtable oriParams) {
		// The height entry is removed from the request table and that same table is returned with
		// a new entry added, so the caller gets its own Hashtable back, changed. height must be an
		// integer string.
		int height = Integer.parseInt((String)oriParams.remove("height"));
		String newHeight = String.valueOf(Unit.convertPixelToInch(height));
		String key = "Height";
		// Only the exact string "true" makes the key Width; any other value or none keeps Height.
		String isHorizontal = (String)oriParams.get("isHorizontal");
		if (isHorizontal != null && isHorizontal.equals("true"))
			key = "Width";
		// The value is a two-element array: the size in inches as a string, then "false".
		oriParams.put(key, new String[]{newHeight, "false"});
		return oriParams;
	}
	
	/**
	 * obtain the parameter using by resize action on cell
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by resize action on cell
	 */
	public static Hashtable getResizeCellParams(Hashtable oriParams) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// Column and row indexes are each added only when present, so a request can resize a
		// column, a row or both.
		if (oriParams.containsKey("colIndex"))
			retParams.put("column_index", 
			oriParams.get("colIndex"));
		if (oriParams.containsKey("rowIndex")) 
			retParams.put("row_index", 
			oriParams.get("rowIndex"));
		retParams.put("is_increase_table", 
			new Boolean(true));
		retParams.put("is_increase_container", 
			new Boolean(true));
		
		// size is the only value converted to engine pixels; the indexes are passed as received.
		String size = transActualPixel(oriParams.get("size"), dRptSheet);
		retParams.put("size", 
			size);
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by pivot dimension action on cross tab
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by pivot dimension action on cross tab
	 */
	public static Hashtable getPivotOnCrossTabParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// The single dimension is wrapped in a Vector because the engine takes a list under
		// "dimensions".
		Vector dims = new Vector();
		dims.add(oriParams.get("dimname"));
		retParams.put("dimensions", dims);
		retParams.put("position_index", 
			oriParams.get("depth"));
		
		retParams.put("if_row", 
			oriParams.get("ifrow"));
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by change column action on table
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by change column action on table
	 */
	public static Hashtable getChangeTableColParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// from_index, to_index and is_before are copied as the strings received.
		retParams.put("from_index", 
			oriParams.get("fromindex"));
		retParams.put("to_index", 
			oriParams.get("toindex"));
		retParams.put("is_before", 
			oriParams.get("is_before"));
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by insert dimension action on cross tab
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by insert dimension action on cross tab
	 */
	public static Hashtable getInsertDimsOnCrossTabParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		String[] dims = null;
		// dimname may arrive as a single String or an array; both become a String array, and any
		// other type leaves dimension_names null.
		if (oriParams.get("dimname") instanceof String[])
			dims = (String[])oriParams.get("dimname");
		else if (oriParams.get("dimname") instanceof String)
		{
			dims = new String[1];
			dims[0] = (String)oriParams.get("dimname");
		}
		retParams.put("dimension_names", dims);
		retParams.put("position_index", oriParams.get("depth"));
		// The view name comes from the client escaped and is decoded before use, as in the other
		// insert methods.
		retParams.put("dhtml_view", DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname")));
		retParams.put("if_row", oriParams.get("ifrow"));
		
		return retParams;
	}
	private static int getEngineColumnType(String type){
		// Maps the client column codes to engine column types: GC 0, DC 1, SC 2, CC 3, and any
		// other code -1. type must not be null.
		int iType=-1;
		if (type.equals("DC"))
			iType = 1;
		else if (type.equals("SC"))
			iType = 2;
		else if (type.equals("CC"))
			iType = 3;
		else if (type.equals("GC"))
			iType = 0;
		return iType;
	}
	private static void putColumnType(Hashtable retParams, String type){
		// The engine type is stored as a string, so "SC" becomes "2".
		retParams.put("column_type", ""+getEngineColumnType(type));
	}
	private static boolean isDimension(String nodetype){
		// Written with the literal first, so a null nodetype gives false instead of throwing.
		return "dimension".equals(nodetype);
	}
	/**
	 * obtain the parameter using by insert column action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by insert column action on tabular
	 * @throws JRScheduleException 
	 */
	public static Hashtable getInsertTableColumnParams(Hashtable oriParams, String sessionid,String rptsetid,DHTMLRptSheet rpt) throws ConfirmGCasDC, ActionJump, AlertMessage, JRScheduleException {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));

		// Boolean.valueOf yields true only for "true" in any case; null or any other text means
		// insert after the column.
		boolean isLeft = Boolean.valueOf((String)oriParams.get("is_before")).booleanValue();
		// The sub-report key is kept because the group column checks below are passed it.
		String subRptKey = putSubReportKey(oriParams, retParams);
		String comName = (String)oriParams.get("com_inst_name");
		
		String[] fields = null;
		// Field names from the client are escaped; an array is decoded in place, so the request's
		// own array changes too.
		if (oriParams.get("fieldname") instanceof String[]){
			fields = (String[])oriParams.get("fieldname");
			//need unescape
			for (int i=0;i<fields.length; i++)
				fields[i] = DHTMLUtil.unescape(fields[i]);
		}
		else if (oriParams.get("fieldname") instanceof String){
			fields = new String[1];
			fields[0] = DHTMLUtil.unescape((String)oriParams.get("fieldname"));
		}
		
		String nodetype = (String)oriParams.get("nodetype");
		String type = (String)oriParams.get("type");// null or "null" or GC, DC, SC, CC
		// colindex must be an integer string; it is the column next to which the new column goes.
		int colIndex = Integer.parseInt((String)oriParams.get("colindex"));
		String BCName = DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname"));
		retParams.put("dhtml_view", BCName);
		
		// field_names is never null: an empty array stands for a request without field names.
		if (fields != null){
			retParams.put("field_names",fields);
		} else {
			retParams.put("field_names",new String[0]);
		}
		retParams.put("column_index",oriParams.get("colindex"));
		retParams.put("is_before",oriParams.get("is_before"));
		
	    String dsid = (String)oriParams.get("dsid");
		JRObjectResult jrObj = rpt.getRstObj(dsid);
		
		// The dsid result must be rendered from a JetRptNewTable; the template is cast to that
		// type without a check.
		JetRptObject target = (JetRptObject)jrObj.getTemplate();
		JetRptNewTable table = (JetRptNewTable)target;
		
		// A column type sent by the client is used as given and the node-type rules below are
		// skipped; an empty string or the text "null" counts as no type.
		if (type!=null && !type.equals("null") && !type.equals("")){
			putColumnType(retParams, type);
			if (colIndex==-1){
				int engineColType = -1;//unknown
			    getTableTargetColumnIndex(table,engineColType);
			}
		} else {
			// A dimension always leads to a group column. A same-level group column on the far
			// side of the insert point raises InsertBetweenSameLevelGCS, which is turned into an
			// AlertMessage with a message from the message factory.
			if (isDimension(nodetype)){// group column
				boolean nearbyGC = false;
				try {
					nearbyGC = isNearbyGC_or_isBetweenGC(table,isLeft,colIndex,subRptKey,comName);
				} catch (InsertBetweenSameLevelGCS e){
					String messag = WebActLogic.getMsgFactory(sessionid,rptsetid, DHTMLService.getInstance()).getMessage("31013243");
					throw new AlertMessage(sessionid,rptsetid, messag);
				}
				if (nearbyGC)
					putColumnType(retParams, "GC");
				else { 
            		// A dimension not beside a group column but beside a detail column stops here
            		// with ConfirmGCasDC, carrying the parameters with column_type DC.
            		boolean betweenDC = isBetweenDC(table,isLeft,colIndex,subRptKey,comName);
					if (betweenDC){
						putColumnType(retParams, "DC");
						throw new ConfirmGCasDC(retParams, sessionid, rptsetid);
					}
					
					putColumnType(retParams, "GC");
				}
				// A dimension insert never returns normally: the request is rewritten to op 70
				// with group target entries and the first field as group name, then handed back
				// through ActionJump. The entries written here are the ones
				// getInsertGroupOnTabParams reads.
				ActionJump aj = new ActionJump();
				oriParams.put("op","70");
				putTableGroupNameTarget(table, oriParams, isLeft, colIndex);
				oriParams.put("groupname",fields[0]);
				aj.setModifiedParam(oriParams);
				throw aj;
			} else if (isMeasure(nodetype)){
				putColumnType(retParams, "SC");
			} else if (isDetail(nodetype)){
				putColumnType(retParams, "DC");
			} else if (isFormula(nodetype)){
				// Only the first field name is checked to decide the formula's column type.
				if(isGroupLevelFormula(nodetype, fields[0],
						rptsetid, rpt.getRptId(), subRptKey, BCName))
					putColumnType(retParams, "SC");
				else{
					putColumnType(retParams, "DC");
				}
			}
		}
		
		return retParams;
	}
	
	/**
	 * For type 2 returns the table index of the last summary column, falling back to the last
	 * column of the table when there are no summary columns; type 1 does the same with detail
	 * columns; any other type returns 0. The table must have at least one column.
	 */
	private static int getTableTargetColumnIndex(JetRptNewTable table, int engineColType){
		int insertIndex=0;
		switch(engineColType){
		case 2:
			Vector scs=table.getTableSummaryColumns();
			if (scs.size()==0)
				scs=table.getTableColumns();
			insertIndex = table.getColumnIndex((JetRptTableColumn)scs.elementAt(scs.size()-1));
			break;
		case 1:
			Vector dcs = table.getTableDetailColumns();
			if (dcs.size()==0)
				dcs=table.getTableColumns();
			insertIndex = table.getColumnIndex((JetRptTableColumn)dcs.elementAt(dcs.size()-1));
			break;
		default:
			break;
		}
		
		return insertIndex;
	}
	
	private static void putTableGroupNameTarget(JetRptNewTable table, Hashtable oriParams,
			boolean isLeft, int colIndex){
		String targetGroup=null;
		String targetGroupDir=null;
		Vector cols = table.getTableColumns();
		// The scan starts one column left of colIndex when inserting to the left, or at colIndex
		// itself otherwise, and moves left to the nearest group column. Example: columns [GC level
		// 0, DC, DC] with an insert right of index 2 scan 2, 1, 0 and pick the group bound to
		// level 0.
		int fromIdx = isLeft?colIndex-1:colIndex;
		JetRptTableGroup group = null;
		for (int i=fromIdx;i>=0;i--){
			JetRptTableColumn col = (JetRptTableColumn)cols.get(i);
			if (col instanceof JetRptTableGroupColumn){
				group = table.getTableGroup(((JetRptTableGroupColumn)col).getBindGroupLevel());
				break;
			}
		}
		// With no group column to the left, no target group is written and ifup is left out.
		if (group!=null){
			oriParams.put("target_tablegroupname",
					group.getInstName());
			oriParams.put("ifup","false");
		}
		// The reference index, side and create flag are always written, whether or not a target
		// group was found.
		oriParams.put("g_r_idx",""+colIndex);
		oriParams.put("g_r_is_left",""+isLeft);
		oriParams.put("create_group_colum",
		"true");
	}
	
	/**
	 * obtain the parameter using by convert column action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by convert column action on tabular
	 */
	public static Hashtable getConvertTableColumnParams(Hashtable oriParams, String sessionid, String rptsetid) throws JDException {
		Hashtable retParams = new Hashtable();
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		String comName = (String)oriParams.get("com_inst_name");
		String groupStyle = (String)oriParams.get("groupStyle");
		Integer.parseInt((String)oriParams.get("colindex"));
		retParams.put("column_index",oriParams.get("colindex"));
		// Above maps to "0", Left to "1" and LeftAbove to "2"; any other style or no style leaves
		// group_name_location unset.
		if (groupStyle!=null){
			if (groupStyle.equals("Above")){
				retParams.put("group_name_location","0");
			} else if (groupStyle.equals("LeftAbove")){
				retParams.put("group_name_location","2");
			} else if (groupStyle.equals("Left")){
				retParams.put("group_name_location","1");
			}
		}
		return retParams;
	}
	
	private static boolean isGroupLevelFormula(String nodetype, String blColName, 
		String rptSetId, String rptName, String subRptKey, String bCName) throws JRScheduleException {
		// The business element is looked up with scope 1 in the component's view and must be a
		// JetRptFlyFormula, as it is cast without a check.
		DesignService ds = DHTMLService.getInstance().ds;
		BLNode blNode =  ds.getRefDataElementWithScope(
				rptSetId,rptName,bCName, 1,blColName,subRptKey);
		
		JetRptFlyFormula formula = (JetRptFlyFormula)blNode;
			
		// A formula that groups is treated as group level, which the caller turns into a summary
		// column.
		return formula.getJetUFormula().isGroupBy();
	}
	
	private static boolean isFormula(String nodetype){
		// Both the plain and the used dynamic formula node types count as formulas.
		return "dynamic.formula".equals(nodetype)
			||"dynamic.formula.used".equals(nodetype);
	}
	private static boolean isDetail(String nodetype){
		return "detail".equals(nodetype);
	}
	private static boolean isMeasure(String nodetype){
		// Three node types count as measures: a plain measure and the plain and used dynamic
		// measure.
		return "measure".equals(nodetype)
			||"dynamic.measure".equals(nodetype)
			||"dynamic.measure.used".equals(nodetype);
	}
	
	private static boolean isBetweenDC(JetRptNewTable table, boolean isLeft, int colIndex, 
			String subRptKey, String comName){
		// Checks the column at colIndex and its neighbour on the insert side. Example: isLeft with
		// colIndex 0 has no left neighbour, so only column 0 decides.
		Vector scs = table.getTableColumns();
		JetRptTableColumn col1 = (JetRptTableColumn)scs.elementAt(colIndex);
		// There is a neighbour only when the next index on the insert side is inside the column
		// list.
		boolean hasCol2 = isLeft?(colIndex-1>=0):(colIndex+1<scs.size());
		JetRptTableColumn col2 = hasCol2?(JetRptTableColumn)scs.elementAt(isLeft?colIndex-1:colIndex+1):null;
		if (col1 instanceof JetRptTableDetailColumn || 
				(col2!=null&&col2 instanceof JetRptTableDetailColumn))
			return true;
		return false;
	}
	
	/**
	 * @throws InsertBetweenSameLevelGCS 
	 */
	private static boolean isNearbyGC_or_isBetweenGC(JetRptNewTable table, boolean isLeft, 
			int colIndex, String subRptKey, String comName) throws InsertBetweenSameLevelGCS{
		// Delegates to isNearbyGC, so the result and any InsertBetweenSameLevelGCS come from
		// there.
		return isNearbyGC(table, isLeft, colIndex, subRptKey, comName);
	}
	/**
	 * @throws InsertBetweenSameLevelGCS 
	 */
	private static boolean isNearbyGC(JetRptNewTable table, boolean isLeft, 
			int colIndex, String subRptKey, String comName) throws InsertBetweenSameLevelGCS{
		// Two cases. When the column at colIndex is a group column, the columns on the insert side
		// are searched; any with the same bound level raises InsertBetweenSameLevelGCS, else true.
		// Otherwise the neighbour on the insert side decides: if it is a group column, the other
		// side is searched for its level in the same way, else false.
		Vector scs = table.getTableColumns();
		JetRptTableColumn col1 = (JetRptTableColumn)scs.elementAt(colIndex);
		if (col1 instanceof JetRptTableGroupColumn){
			// An insert on the left of a group column is checked against every column further
			// left, since a same-level match there would put the new column between two columns of
			// one group.
			if (isLeft){//search left
				for (int i=colIndex-1; i>=0;i--){
					JetRptTableColumn col = (JetRptTableColumn)scs.elementAt(i);
					if (isBaseOnSameGroup(col, col1))
						throw new InsertBetweenSameLevelGCS();
				}
			} else {
				//when colIndex=scs.size-1, the for loop did not run, returned true in the end
				for (int i=colIndex+1; i<scs.size();i++){
					JetRptTableColumn col = (JetRptTableColumn)scs.elementAt(i);
					if (isBaseOnSameGroup(col, col1))
						throw new InsertBetweenSameLevelGCS();
				}
			}
			return true;
		}else{
			// colIndex is not a group column, so the neighbour on the insert side is examined,
			// with no neighbour at either end of the table.
			boolean hasCol2 = isLeft?(colIndex-1>=0):(colIndex+1<scs.size());
			JetRptTableColumn col2 = hasCol2?(JetRptTableColumn)scs.elementAt(isLeft?colIndex-1:colIndex+1):null;
			// Example: columns [GC level 1, DC, GC level 1], colIndex 1, isLeft true: the
			// neighbour is column 0, the scan right finds column 2 at level 1, and
			// InsertBetweenSameLevelGCS is thrown.
			if(col2!=null && col2 instanceof JetRptTableGroupColumn){
				if (isLeft){//search right
					for (int i=colIndex+1; i<scs.size(); i++){
						JetRptTableColumn col = (JetRptTableColumn)scs.elementAt(i);
						if (isBaseOnSameGroup(col, col2))
							throw new InsertBetweenSameLevelGCS();
					}
				} else {
					for (int i=colIndex-1; i>=0; i--){
						JetRptTableColumn col = (JetRptTableColumn)scs.elementAt(i);
						if (isBaseOnSameGroup(col, col2))
							throw new InsertBetweenSameLevelGCS();
					}
				}
				return true;
			}
			// Neither the column nor its neighbour is a group column, so the caller goes on to the
			// detail column check.
			return false;
		}
	}
	private static boolean isBaseOnSameGroup(JetRptTableColumn col, JetRptTableColumn col1){
		// Two columns match only when both are group columns bound to the same group level.
		if (col instanceof JetRptTableGroupColumn){
			if (col1 instanceof JetRptTableGroupColumn){
				if (((JetRptTableGroupColumn)col).getBindGroupLevel() == 
					((JetRptTableGroupColumn)col1).getBindGroupLevel())
					return true;
			}
		}
		return false;
	}
	private static boolean isBetweenGC(String string, boolean isLeft, 
			int colIndex, String subRptKey, String comName){
		return false;
	}
	
	/**
	 * obtain the parameter using by replace column action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by replace column action on tabular
	 */
	public static Hashtable getReplaceTableColumnParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// fieldname must be a single String here; it is decoded from the client's escaping.
		String field = DHTMLUtil.unescape((String)oriParams.get("fieldname"));
		String cellIdx = (String)oriParams.get("colindex");
		
		retParams.put("dhtml_view", DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname")));
		retParams.put("column_index", cellIdx);
		retParams.put("field_name", field);

		return retParams;
	}
	
	/**
	 * obtain the parameter using by remove column action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove column action on tabular
	 */
	public static Hashtable getRemoveTableColumnParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		retParams.put("column_index", 
				oriParams.get("colindex"));
		return retParams;
	}
	
	/**
	 * obtain the parameter using by hiden column action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by hiden column action on tabular
	 */
	public static Hashtable getHidenTableColumnParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// Both entries must be integer strings. Example: colindex 3 and colspan 2 give ["3", "4"];
		// colspan 0 gives an empty array.
		int colindex = Integer.parseInt((String)oriParams.get("colindex"));
		int colspan = Integer.parseInt((String)oriParams.get("colspan"));
		String[] colArray = new String[colspan];
		for (int i = 0; i < colspan; i ++) {
			colArray[i] = String.valueOf(colindex + i);
		}
				
		retParams.put("column_index", 
				colArray);
		return retParams;
	}
	
	/**
	 * obtain the parameter using by insert group action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by insert group action on tabular
	 */
	public static Hashtable getInsertGroupOnTabParams(DesignService ds, Hashtable oriParams, DHTMLRptSheet rpt) {
		Hashtable retParams = new Hashtable();

		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String rptSetId = (String)oriParams.get("rptsetid");
		String rptSheetName = (String)oriParams.get("rptname");
		String compname = (String)oriParams.get("com_inst_name");
		retParams.put("rpt_set_id", rptSetId);
		retParams.put("rpt_name", rptSheetName);
		retParams.put("comp_name", compname);
		putSubReportKey(oriParams, retParams);
		/*
		 * create new group panel when insert group column
		 * so use the target tableGroup name as the target
		 */
		String taget_tablegroupname = (String)oriParams.get("target_tablegroupname");
		// When the request names a table group header, the group panel and the reference column
		// are taken from the table. Otherwise the target written by putTableGroupNameTarget is
		// used. With neither, only the group name, location and indent entries are sent.
		if (oriParams.get("tablegroupname") != null 
				&& !((String)oriParams.get("tablegroupname")).equals("")){
			String dsid = (String)oriParams.get("dsid");
		    JRObjectResult jrObj = rpt.getRstObj(dsid);
		    JetRptObject target = (JetRptObject)jrObj.getTemplate();
		    JetRptNewTable table = (JetRptNewTable)target;
		    String headerName = (String) oriParams.get("tablegroupname");
		    // The header is looked up by name in the table and its parent is the group panel to
		    // insert against; the header must exist in the dsid table.
		    JetRptTableGroupHeader h = (JetRptTableGroupHeader) table.nameToObject(headerName);
		    String taget_groupName = ((JetRptObject)h.getParent()).getInstName();
		    retParams.put("header_name", oriParams.get("tablegroupname"));
			retParams.put("group_panel_name", 
					taget_groupName);
			retParams.put("if_up", oriParams.get("ifup"));
			
			// The reference column is the last group column of that group, and the new group
			// column goes after it; a parent that is not a JetRptTableGroup leaves the index at 0.
			JetRptObject g = (JetRptObject)h.getParent();
			int gcIndex=0;
			if (g instanceof JetRptTableGroup){
				Vector gcs = table.getTableGroupColumns((JetRptTableGroup)g);
				gcIndex = table.getColumnIndex((JetRptObject)gcs.get(gcs.size()-1));
			}
			retParams.put("group_column_reference_index", 
					""+gcIndex);
			retParams.put("group_column_reference_direction_if_before", 
					"false");
			retParams.put("create_group_column", 
					"true");
		}
		else if (taget_tablegroupname != null){
			if (taget_tablegroupname != null){
				retParams.put("group_panel_name", 
						taget_tablegroupname);
				retParams.put("if_up", oriParams.get("ifup"));
			}
			// These entries were written into the request by putTableGroupNameTarget before
			// ActionJump was thrown, so they pass straight through.
			retParams.put("group_column_reference_index", 
					oriParams.get("g_r_idx"));
			retParams.put("group_column_reference_direction_if_before", 
					oriParams.get("g_r_is_left"));
			retParams.put("create_group_column", 
					oriParams.get("create_group_colum"));
		}
		// group_name_location is always "2" for a group inserted on a table.
		retParams.put("group_name_location", 
				"2");
		retParams.put("group_name", 
				oriParams.get("groupname"));

		// vertical_to_detail is sent only when the request has isVGH.
		if (oriParams.get("isVGH") != null) {
			retParams.put("vertical_to_detail", 
					oriParams.get("isVGH"));
		}
		retParams.put("dhtml_view", DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname")));
		
		DHTMLService service = DHTMLService.getInstance();
		String userName = (String)oriParams.get("username");
		// The user's preferences give the indent flag and the indent size in inches. A missing
		// indent flag reads as false, but the size must be present, as Float.valueOf throws on
		// null and on text that is not a number.
		Properties preference = service.dhtmlupm.getUserPreference(userName);
		boolean isIndent = Boolean.valueOf(preference.getProperty(
				"dhtml.customize_indent")).booleanValue();
		float fIndentSize = 0;
		// The size in inches is turned into engine units before it is sent as indent_size.
		fIndentSize = Float.valueOf(preference.getProperty(
				"dhtml.customize_indent_size")).floatValue();
		int uIndentSize = Unit.convertInchToUnit(fIndentSize);
		retParams.put("indent_group_name", (new Boolean(isIndent)).toString());
		retParams.put("indent_size", (new Integer(uIndentSize)).toString());
		return retParams;
	}
	
	/**
	 * obtain the parameter using by pivot group action on tabular
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by pivot group action on tabular
	 */
	public static Hashtable getPivotTableGroupParams(DesignService ds, Hashtable oriParams) {
		Hashtable retParams = new Hashtable();

		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String rptSetId = (String)oriParams.get("rptsetid");
		String rptSheetName = (String)oriParams.get("rptname");
		String compname = (String)oriParams.get("com_inst_name");
		
		retParams.put("rpt_set_id", rptSetId);
		retParams.put("rpt_name", rptSheetName);
		retParams.put("comp_name", compname);
		putSubReportKey(oriParams, retParams);
		// ifup must be present; "true" gives direction 97 and any other value 96.
		boolean ifup = ((String)oriParams.get("ifup")).equals("true");
		if (ifup){
			retParams.put("direction", String.valueOf(97));
		} else {
			retParams.put("direction", String.valueOf(96));
		}
		retParams.put("source_group_header_name", oriParams.get("srcInstName"));
		retParams.put("destination_group_header_name", oriParams.get("tarInstName"));
		return retParams;
	}
	/**
	 * obtain the parameter using by insert group action on section
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by insert group action on section
	 */
	public static Hashtable getInsertGroupOnSectionParams(DesignService ds, Hashtable oriParams) {
		Hashtable retParams = new Hashtable();

		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String rptSetId = (String)oriParams.get("rptsetid");
		String rptSheetName = (String)oriParams.get("rptname");
		String compname = (String)oriParams.get("com_inst_name");
		retParams.put("rpt_set_id", rptSetId);
		retParams.put("rpt_name", rptSheetName);
		retParams.put("comp_name", compname);
		putSubReportKey(oriParams, retParams);
		
		// headername must be present; an empty string means no header reference, so header_name
		// and if_up are left out.
		if (!((String)oriParams.get("headername")).equals("")){
			retParams.put("header_name", oriParams.get("headername"));
			retParams.put("if_up", oriParams.get("ifup"));
		}
		retParams.put("group_name", oriParams.get("groupname"));
		retParams.put("dhtml_view", DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname")));

		DHTMLService service = DHTMLService.getInstance();
		String userName = (String)oriParams.get("username");
		Properties preference = service.dhtmlupm.getUserPreference(userName);
		boolean isIndent = Boolean.valueOf(preference.getProperty(
				"dhtml.customize_indent")).booleanValue();
		float fIndentSize = 0;
		fIndentSize = Float.valueOf(preference.getProperty(
				"dhtml.customize_indent_size")).floatValue();
		int uIndentSize = Unit.convertInchToUnit(fIndentSize);
		retParams.put("indent_group_name", (new Boolean(isIndent)).toString());
		retParams.put("indent_size", (new Integer(uIndentSize)).toString());
		return retParams;
	}
	
	/**
	 * obtain the parameter using by insert database fields action on format
	 * template.
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by insert database field action on format 
	 * 			template, source value is dsid, target is rptsetid, rptname, com_inst_name
	 */
	public static Hashtable getInsertDBFieldsParams(DesignService ds, Hashtable oriParams) {
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		Hashtable retParams = new Hashtable();

		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		
		String compName = (String)oriParams.get("com_inst_name");
		retParams.put("comp_name", 
			compName);
		
		String subRptKey = null;
		String dsid = (String)oriParams.get("dsid");
		// The sub-report key is looked up only when dsid is given; without it the main report is
		// used.
		if (dsid != null) {
			subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
			if (subRptKey != null) {
				retParams.put("engine_keyword", subRptKey);
			}
		}
		
		String[] fields = null;
		// fieldname may be one String or an array and is passed without decoding; any other type
		// leaves field_names null.
		if (oriParams.get("fieldname") instanceof String[])
			fields = (String[])oriParams.get("fieldname");
		else if (oriParams.get("fieldname") instanceof String){
			fields = new String[1];
			fields[0] = (String)oriParams.get("fieldname");
		}
		
		retParams.put("field_names", 
			fields);
		
		retParams.put("dhtml_view", DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname")));

		/*
		 * for all templates, offsetX and offsetY is seen as position_x and position_y
		 */
		String offsetX = transActualPixel(oriParams.get("offsetx"), dRptSheet);
		String offsetY = transActualPixel(oriParams.get("offsety"), dRptSheet);
		// The offsets were converted to engine pixels and are sent as the drop position.
		retParams.put("position_x", 
			offsetX);
		retParams.put("position_y", 
			offsetY);

		String rptSetId = dRptSheet.getRptSetId();
		String rptName = dRptSheet.getRptId();
		try {
			
			// The report is taken from the sheet's own ids and the sub-report key, and the target
			// component is found there by name to decide comp_title.
			JetRptReport jRpt = ds.getReport(rptSetId, rptName, subRptKey);
			JetRptObject comp = RptToolkit.getComponentByName(jRpt, compName);
			
			//insert one field to the detail panel
			if (comp instanceof JetRptDetailPanel) {
				// For a detail panel, comp_title is the page header of the enclosing section
				// object. If several page panels hold a header, the last one found wins, and with
				// no section object comp_title is left out.
				JetRptObject sectionObj = RptToolkit.getCrosstabLevelComponentBySubObject(
						comp, new String[]{"SectionObject"});
				if (sectionObj != null) {
					Vector ones = sectionObj.getChildren();
					for (int i = 0; i < ones.size(); i++) {
						Object one = ones.get(i);
						if (one instanceof JetRptSectionPagePanel) {
							Vector twos = ((JetRptSectionPagePanel)one).getChildren();
							for (int j = 0; j < twos.size(); j++) {
								Object two = twos.get(j);
								if (two instanceof JetRptSectionPageHeader) {
									String pageHeader = ((JetRptSectionPageHeader)two).getInstName();//get PageHeader instName
									retParams.put("comp_title",
										pageHeader);
								}
							}
						}
					}
				}
			}
			
			//insert one field to the group footer or group header
			if (comp instanceof JetRptGroupFooterPanel 
				|| comp instanceof JetRptGroupHeaderPanel) {
				// Group headers and footers and section headers and footers use their own name as
				// comp_title.
				retParams.put("comp_title", 
					comp.getInstName());
			}
			
			//insert one field to the report header or report footer
			if (comp instanceof JetRptSectionHeader 
				|| comp instanceof JetRptSectionFooter) {
				retParams.put("comp_title", 
					comp.getInstName());
			}
			
			//insert one field to the group header or group footer on tabular
			if (comp instanceof JetRptTableCell) {
				// A table cell gets its own name as comp_title only when its parent is a table
				// group header or footer.
				JetRptObject parent = (JetRptObject)comp.getParent();//JetRptTableGroupHeader or JetRptTableGroupFooter
				if (parent instanceof JetRptTableGroupFooter
					|| parent instanceof JetRptTableGroupHeader) {
					retParams.put("comp_title", 
							comp.getInstName());
				}
			}
		} catch (JRScheduleException e){//ignore
		}
		
		// A schedule error while reading the report is dropped, and the parameters are returned
		// without comp_title.
		return retParams;
	}
	
	/**
	 * obtain the parameter using by remove database fields action on format
	 * template.
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove database field action on format 
	 * 			template, source value is rptsetid, rptname, com_inst_name
	 */
	public static Hashtable getRemoveDBFieldsParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();

		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// Field names are passed as received, with no decoding, unlike the insert methods.
		String[] fields = null;
		if (oriParams.get("fieldname") instanceof String[])
			fields = (String[])oriParams.get("fieldname");
		else if (oriParams.get("fieldname") instanceof String){
			fields = new String[1];
			fields[0] = (String)oriParams.get("fieldname");
		}
		
		retParams.put("field_names", 
			fields);
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by insert measure action on cross tab
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by insert measure action on cross tab, source value is rptsetid,
	 * 			rptname, com_inst_name
	 */
	public static Hashtable getInsertMeasOnCrossTabParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		String[] meas = null;
		// Measure names are decoded; an array is decoded in place, so the request's own array
		// changes.
		if (oriParams.get("meaname") instanceof String[]) {
			meas = (String[])oriParams.get("meaname");
			for (int i = 0; i < meas.length; i ++) {
				meas[i] = DHTMLUtil.unescape(meas[i]);
			}
		} else if (oriParams.get("meaname") instanceof String) {
			meas = new String[1];
			meas[0] = DHTMLUtil.unescape((String)oriParams.get("meaname"));
		}
		
		retParams.put("position_index", 
			oriParams.get("index"));
		
		retParams.put("measure_name", 
			meas);
		
		retParams.put("dhtml_view", DHTMLUtil.unescape((String)oriParams.get("dhtmlviewinstname")));
		return retParams;
	}
	
	/**
	 * obtain the parameter using by remove dimension action on cross tab
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove dimension action on cross tab
	 */
	public static Hashtable getRemoveDimsOnCrossTabParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		// One dimension name or an array is accepted and passed without decoding; any other type
		// leaves dimension_names null.
		String[] dims = null;
		if (oriParams.get("dimname") instanceof String[])
			dims = (String[])oriParams.get("dimname");
		else if (oriParams.get("dimname") instanceof String){
			dims = new String[1];
			dims[0] = (String)oriParams.get("dimname");
		}
		retParams.put("dimension_names", dims);
		retParams.put("if_row", oriParams.get("ifrow"));
		
		return retParams;
	}
	
	/**
	 * obtain the parameter using by remove measure action on cross tab
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove measure action on cross tab, source value is rptsetid,
	 * 			rptname, com_inst_name
	 */
	public static Hashtable getRemoveMeasOnCrossTabParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);

		String[] meas = null;
		if (oriParams.get("meaname") instanceof String[])
			meas = (String[])oriParams.get("meaname");
		else if (oriParams.get("meaname") instanceof String){
			meas = new String[1];
			meas[0] = (String)oriParams.get("meaname");
		}
		
		retParams.put("measure_name", 
			meas);
		
		return retParams;
	}
	/**
	 * obtain the parameter using by remove group panel action on section
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove group panel action on section
	 */
	public static Hashtable getRemoveGroupOnSectionParams(DesignService ds, Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String rptSetId = (String)oriParams.get("rptsetid");
		String rptSheetName = (String)oriParams.get("rptname");
		String compname = (String)oriParams.get("com_inst_name");
		retParams.put("rpt_set_id", rptSetId);
		retParams.put("rpt_name", rptSheetName);
		retParams.put("comp_name", compname);
		putSubReportKey(oriParams, retParams);
		
		retParams.put("header_name", oriParams.get("panel_inst_name"));
		// if_remove_children is always "false" here; the indent entries are read from the user
		// preferences as in the insert methods.
		retParams.put("if_remove_children", "false");
		
		
		DHTMLService service = DHTMLService.getInstance();
		String userName = (String)oriParams.get("username");
		Properties preference = service.dhtmlupm.getUserPreference(userName);
		boolean isIndent = Boolean.valueOf(preference.getProperty(
				"dhtml.customize_indent")).booleanValue();
		float fIndentSize = 0;
		fIndentSize = Float.valueOf(preference.getProperty(
				"dhtml.customize_indent_size")).floatValue();
		int uIndentSize = Unit.convertInchToUnit(fIndentSize);
		retParams.put("indent_group_name", (new Boolean(isIndent)).toString());
		retParams.put("indent_size", (new Integer(uIndentSize)).toString());
		return retParams;
	}
	
	/**
	 * obtain the parameter using by remove group panel action on Table
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by remove group panel action on table
	 */
	public static Hashtable getRemoveGroupOnTableParams(DesignService ds, Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String rptSetId = (String)oriParams.get("rptsetid");
		String rptSheetName = (String)oriParams.get("rptname");
		String compname = (String)oriParams.get("com_inst_name");
		retParams.put("rpt_set_id", rptSetId);
		retParams.put("rpt_name", rptSheetName);
		retParams.put("comp_name", compname);
		putSubReportKey(oriParams, retParams);
		
		// Same as removing a group from a section but without if_remove_children; the indent size
		// preference must be present here too.
		retParams.put("header_name", oriParams.get("panel_inst_name"));
		
		
		DHTMLService service = DHTMLService.getInstance();
		String userName = (String)oriParams.get("username");
		Properties preference = service.dhtmlupm.getUserPreference(userName);
		boolean isIndent = Boolean.valueOf(preference.getProperty(
				"dhtml.customize_indent")).booleanValue();
		float fIndentSize = 0;
		fIndentSize = Float.valueOf(preference.getProperty(
				"dhtml.customize_indent_size")).floatValue();
		int uIndentSize = Unit.convertInchToUnit(fIndentSize);
		retParams.put("indent_group_name", (new Boolean(isIndent)).toString());
		retParams.put("indent_size", (new Integer(uIndentSize)).toString());
		return retParams;
	}
	
	/**
	 * obtain the parameter using by navigator action on the viewer
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameter using by navigator action on viewer, source value is rptsetid,
	 * 			rptname, com_inst_name
	 */
	public static Hashtable getNavigatorParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		// partnumber must be an integer string; -1 asks for the end and becomes Integer.MAX_VALUE.
		int goToPart = Integer.parseInt((String)oriParams.get("partnumber"));
		if (goToPart == -1) {
			goToPart = Integer.MAX_VALUE;// go to last page or go to end
		}
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));

		// No engine_keyword is added, so navigation always targets the report named in the
		// request.
		retParams.put("value", 
			String.valueOf(goToPart));

		return retParams;
	}
	
	public static Hashtable getRotateCrossTabParams(Hashtable oriParams) {
		// Rotating needs only the report, component and sub-report key, with no other options.
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		return retParams;
	}
	
	public static Hashtable getRotateTableParams(Hashtable oriParams) {
		Hashtable retParams = new Hashtable();
		
		retParams.put("rpt_set_id", 
			oriParams.get("rptsetid"));
		retParams.put("rpt_name", 
			oriParams.get("rptname"));
		retParams.put("comp_name", 
			oriParams.get("com_inst_name"));
		putSubReportKey(oriParams, retParams);
		
		return retParams;
	}
	
	/**
	 * build the filter parameters of a component
	 * 
	 * @param ds
	 * @param oriParams
	 * @return the filter parameters
	 * @throws Exception
	 */
	public static Hashtable getDoFilterParams(DesignService ds, Hashtable oriParams) 
		throws Exception{
		
		// Each entry may be a String for one condition or a String array for several; the branch
		// below depends on the type of the column entry.
		Object col = oriParams.get(DHTMLConstant.URI_COLUMN);
		Object operate = oriParams.get(DHTMLConstant.URI_OPERATE);
		Object value = oriParams.get(DHTMLConstant.URI_VALUE);
		Object isInputObj = oriParams.get(DHTMLConstant.URI_IS_INPUT);

		Object logic = oriParams.get(DHTMLConstant.URI_LOGIC);
		
		String comp = (String)oriParams.get(DHTMLConstant.URI_COMPONENT);
		comp = DHTMLUtil.unescape(comp);
		
		String clear = (String)oriParams.get(DHTMLConstant.URI_FILTERCLEAR);
		
		String sessionId = (String)oriParams.get("sessionid");
		String rptsetid = (String)oriParams.get("rptsetid");
		String rptname = (String)oriParams.get("rptname");
		String dsid = (String)oriParams.get("dsid");
		String engineKey = (String)oriParams.get(DHTMLConstant.URI_SUBREPORTKEY);
		
		
		// A request with dsid comes from a rendered result: the sub-report key is taken from the
		// sheet and the new conditions are merged into the component's existing filter. Without
		// dsid the key in the request is used, and the main-report marker or no key both mean the
		// main report.
		boolean isAddFilter = false;
		if (dsid != null) {
			DHTMLRptSheet dRpt = (DHTMLRptSheet)oriParams.get("rptsheet");
			engineKey = DToolkit.getSubReportKey(dRpt, dsid);
			isAddFilter = true;
		} else if (engineKey == null || engineKey.equals(DHTMLConstant.FILTER_MAIN_REPORT_KEY)) {
			engineKey = null;
		}
		
		String dataSetId=null;
		String isDataSet = (String)oriParams.get(DHTMLConstant.URI_ISDATASET);
		// When isdataset is "true" the component name is itself a dataset id; otherwise the
		// dataset of the component is looked up.
		if ( isDataSet != null && isDataSet.equals("true") )
			dataSetId = comp;
		else 
			dataSetId = RptToolkit.getDatasetIdByComName(ds,rptsetid,rptname,engineKey,comp);
		
		Hashtable param = new Hashtable();
		param.put("rpt_set_id", rptsetid);
		param.put("rpt_name", rptname);
		param.put("comp_name", comp);
		// Both checks test engineKey for null, so the key is added whenever one was found.
		if (engineKey != null && engineKey != null){
			param.put("engine_keyword", engineKey);
		}
		
		IExpression exp = null;
		boolean isUserInput = false;
		
		// Clearing needs a single column name; the expression returned by filterClearByCol
		// replaces the component filter.
		if (clear != null && clear.equals("true") && comp != null 
			&& col != null && col instanceof String){
			col = DHTMLUtil.unescape((String)col);
			exp = RptToolkit.filterClearByCol(
					ds, 
					sessionId, 
					rptsetid, 
					rptname, 
					engineKey, 
					comp, 
					(String)col);
		} else {
			boolean isArray = false;
			boolean isNull = false;
			// If any of column, operator, value or logic is missing, no expression is built and
			// filter_expression is left out.
			if (col == null 
				||operate == null 
				||value == null 
				||logic == null)
				isNull = true;
			else {
				if (col instanceof String)
					isArray = false;
				else if (col instanceof String[])
					isArray = true;
			}
			
			if (isNull)
				exp = null;
			else if (isArray){
				// In the array case value, operator and logic arrays must line up with the column
				// array by index, and the is-input array may be missing.
				String[] temValueList = (String[])value;
				String[] temIsInput = (String[])isInputObj;
				
				Object[] temValue = new Object[temValueList.length];
				for(int i=0; i<temValueList.length; i++){
					// A value list is sent as separate entries named after the value key plus the
					// condition index; they are removed from the request once read. Example: a
					// value array ["a", ISVALUELIST] means condition 1 takes its list from the
					// entry with suffix "1".
					if (DHTMLConstant.ISVALUELIST.equals(temValueList[i])){
						// the value list is passed in separate parameters,
						// which are removed from oriParams here
						Object ss = oriParams.remove(DHTMLConstant.URI_VALUE + i);
						Object inputs = oriParams.remove(DHTMLConstant.URI_IS_INPUT + i);
						
						// A list entry may hold one String or an array, each with its own is-input
						// flag; each value is converted by get_filter_StringValue_fromeUI in the
						// same way.
						if(ss instanceof String){
							isUserInput = inputs == null ? false : ((String)inputs).equals("true");
							ss = DHTMLUtil.get_filter_StringValue_fromeUI((String)ss, isUserInput);
						}
						else if(ss instanceof String[]){
							String[] sss = (String[])ss;
							for(int k=0; k<sss.length; k++){
								isUserInput = inputs == null ? false : ((String[])inputs)[k].equals("true");
								sss[k] = DHTMLUtil.get_filter_StringValue_fromeUI(sss[k], isUserInput);
							}
							ss = sss;
						}
						temValue[i] = ss;
					}
					else {
						// A plain value uses the is-input flag at the same index; with no flags
						// the value is not treated as user input.
						isUserInput = temIsInput == null ? false : temIsInput[i].equals("true");
						temValue[i] = DHTMLUtil.get_filter_StringValue_fromeUI(temValueList[i], isUserInput);
					}
				}
				value = temValue;
				
				// Column names are decoded in place, and each is typed "formula" when the dataset
				// has a formula of that name, else "dbfiled".
				String[] cols = (String[])col;
				String[] colsType=new String[cols.length];
				//unescape cols and decide their types
				for (int i=0; i<cols.length; i++){
					cols[i] = DHTMLUtil.unescape(cols[i]);
					if (ds.isFormula(rptsetid, dataSetId, cols[i]))
						colsType[i] = "formula";
					else
						colsType[i] = "dbfiled";
				}
				
				// With dsid the conditions are added to the component's current filter for this
				// session; without it a new expression is built from these conditions alone.
				if (isAddFilter) {
					exp = FilterLogic.addContextFilter(
							sessionId,
							rptsetid,
							rptname,
							engineKey,
							comp, 
							cols,
							 (String[])operate,
							(Object[]) value,
							(String[])logic,colsType);
				} else {
					exp = FilterLogic.getFilterIExpression(
							cols,
							 (String[])operate,
							(Object[]) value,
							(String[])logic,colsType);
				}
			}else{
				//get value
				if( DHTMLConstant.ISVALUELIST.equals(value) ){
					// In the single case the value list, if any, is always sent under index "0".
					Object temValue = oriParams.remove(DHTMLConstant.URI_VALUE + "0");
					Object temIsInput = oriParams.remove(DHTMLConstant.URI_IS_INPUT + "0");
					
					if(temValue instanceof String){
						isUserInput = temIsInput == null ? false : ((String)temIsInput).equals("true");
						value =	new String[]{
							DHTMLUtil.get_filter_StringValue_fromeUI((String)temValue, isUserInput)
							};
					}
					else if(temValue instanceof String[]){
						String[] ss = (String[])temValue;
						String[] ii = (String[])temIsInput;
						for(int k=0; k<ss.length; k++){
							isUserInput = ii == null ? false : ii[k].equals("true");
							ss[k] = DHTMLUtil.get_filter_StringValue_fromeUI(ss[k], isUserInput);
						}
						value = ss;
					}
				}else{
					// The single value is converted the same way, with its is-input flag read from
					// the plain flag entry.
					isUserInput = isInputObj == null ? false : ((String)isInputObj).equals("true");
					value = DHTMLUtil.get_filter_StringValue_fromeUI((String)value, isUserInput);
				}
				
				// The column is decoded and typed the same way as in the array case, then wrapped
				// in one-element arrays.
				String colType=null;
				String _col = DHTMLUtil.unescape((String)col);
				if (ds.isFormula(rptsetid, dataSetId, _col))
					colType = "formula";
				else
					colType = "dbfiled";
					
				if (isAddFilter) {
					exp = FilterLogic.addContextFilter(
							sessionId,
							rptsetid,
							rptname,
							engineKey,
							comp, 
							new String[]{_col}, 
							new String[]{(String)operate}, 
							new Object[]{value},
							new String[]{(String)logic},
							new String[]{colType});
				} else {
					exp = FilterLogic.getFilterIExpression(
							new String[]{_col},
							new String[]{(String)operate},
							new Object[]{value},
							new String[]{(String)logic},
							new String[]{colType});
				}
			}
		}
		
		// Only a non-null expression is sent; a request that builds no expression returns
		// parameters without a filter.
		if (exp != null)
			param.put("filter_expression",
			exp);
		return param;
	}
	
	public static Object[] buildDoSortParams(DesignService ds, Hashtable oriParams,String sessionid, String rptsetid, String rptname,String subRptKey)
	throws Exception{
	
	// Returns an array of component name, column names and orders; the arrays are null when the
	// request gives no usable column.
	Object col = oriParams.get(DHTMLConstant.URI_COLUMN);
	String comp = (String)oriParams.get(DHTMLConstant.URI_COMPONENT);
	comp = DHTMLUtil.unescape(comp);
	Object ord = oriParams.get(DHTMLConstant.URI_ORDER);
	String[] cols = null;
	String[] orders = null;
	if (col != null){
		if (col instanceof String){
			cols = new String[1];
			orders = new String[1];
			// A single column without an order toggles the column's current sort: descending
			// becomes ascending, any other order descending, and a column with no sort gets
			// ascending.
			if (ord == null) {
				//toggle the current sort order of the column, ascending by default
				JetRptReportSet rptSet = ds.getReportSetById(rptsetid);
				JetRptReport rpt = rptSet.getReport(rptname);
				JetRptObject compObj = RptToolkit.getComponentByName(rpt, comp);
				compObj=RptToolkit.getCrosstabLevelComponentBySubObject(compObj, new String[]{"CrossTab","Chart","NewTable","GroupPanel","SectionObject"});
			
				// The current sort conditions are pairs of column name and order for the
				// component.
				String[][] sc = RptToolkit.getSortConditions(ds, sessionid, rptsetid, rptname, subRptKey, comp);
				
				if (sc != null){
					for (int i=0;i<sc.length; i++){
						// The match uses the column name as received, before the decoding below.
						if (sc[i][0].equals(col)){
							if (sc[i][1].equalsIgnoreCase(DHTMLConstant.DESCENDING))
								ord = DHTMLConstant.ASCENDING;
							else
								ord = DHTMLConstant.DESCENDING;
							break;
						}
					}
				}
				
				if (ord == null)
					ord = DHTMLConstant.ASCENDING;	
			}
			cols[0] = (String)col;
			orders[0] = (String)ord;
		} else if (col instanceof String[] && ord != null){
			cols = (String[])col;
			orders = (String[])ord;
		}
	}
	//unescape column names.
	if (cols != null) {
		// Column names are decoded in place, for both the single and the array case.
		for (int i = 0; i < cols.length; i ++) {
			cols[i] = DHTMLUtil.unescape(cols[i]);
		}
	}
	return new Object[]{comp, cols, orders};
}
	
	public static String transActualPixel(Object clientPixel, DHTMLRptSheet dRptSheet){
		// Converts client pixels to engine pixels as client * 100 * engine resolution / (zoom *
		// default resolution), in int arithmetic that drops any fraction. Example: "150" at zoom
		// 100 with both resolutions 96 gives 150; at zoom 200 it gives 75. clientPixel must be an
		// integer string, and zoom and default resolution must not be zero.
		int actualPixel = Integer.parseInt((String)clientPixel)*100*dRptSheet.getEngineRes()/(dRptSheet.getZoom()*dRptSheet.getDefResolution());
		return String.valueOf(actualPixel);
	}
	
	/**
	 * just build the prepared parameters for the web command into engine
	 * quired parameter format for navigation
	 */
	public static Hashtable getBrowseActionParameter(DesignService ds, Hashtable oriParam, boolean toRoot){
		DHTMLRptSheet rptSheet = (DHTMLRptSheet)oriParam.get("rptsheet");
		String dsid = (String)oriParam.get("dsid");
		JRObjectResult jrObj = rptSheet.getRstObj(dsid);
		// Results of type DSArea are handled by getAreaBrowseActionParameter.
		if (jrObj != null && jrObj instanceof DSArea)
			return getAreaBrowseActionParameter(ds, oriParam, toRoot);
		
		Hashtable params = new Hashtable();
		String dRptSetId = (String)oriParam.get("rptsetid");
		String dRptId = (String)oriParam.get("rptname");
		String paramStr = (String)oriParam.get("param");
		
		DSSection sectionObj = null;
		// For a sub-report result the section is its first child when that is a DSSection;
		// otherwise it is the section of the result.
		if (jrObj instanceof DSSubReport) {
			Object rsObj = ((DSSubReport)jrObj).getChildren().firstElement();
			if (rsObj instanceof DSSection) 
				sectionObj = (DSSection)rsObj;
		} else sectionObj = jrObj.getSection();
		
		// The section template is the start of two upward searches: the nearest group panel or
		// section object, and the nearest section object.
		JetRptObject target = (JetRptObject)sectionObj.getTemplate();
		
		JetRptObject groupPanelTpl = RptToolkit.getCrosstabLevelComponentBySubObject(
				target, new String[]{"GroupPanel","SectionObject"});
		JetRptObject sectionTpl = RptToolkit.getCrosstabLevelComponentBySubObject(
				target, new String[]{"SectionObject"});
		
		// The component defaults to the nearest group panel, or to the section when there is none.
		JetRptObject comp = groupPanelTpl;
		if (comp == null) comp = sectionTpl;
		
		// The key may be null for the main report, in which case engine_keyword is left out.
		String subRptKey = DToolkit.getSubReportKey(rptSheet, dsid);
		if (subRptKey != null) {// this value maybe null when it is main report
			params.put("engine_keyword", subRptKey);
		}
		
		// Going to the root targets the whole section; in go-to-detail mode the main report set id
		// replaces the one in the request.
		if (toRoot){
			//to detail
			comp = sectionTpl;
			if (rptSheet.isGoToDetailMode()){
				DHTMLRptSet dRptSet = rptSheet.getRptSet();
				dRptSetId = dRptSet.getMainRptSetId();
			}
		} else {
			//back step
			rptSheet.clearBrowseInfos(sectionTpl.getInstName(),sectionObj.getGroupTreeIDX());
			// For a back step the browse information of this section and group tree index is
			// rebuilt before the group indexes and values are read from it.
			rptSheet.initBrowseInfos(subRptKey, sectionObj,sectionObj.getGroupTreeIDX());
			
			// Indexes sent in the param entry take precedence; without them the indexes are
			// rebuilt from the section's own group path.
			BrowseActionInfo actionInfo = parseBrowseActionInfo(paramStr);
			if (actionInfo == null) {
				actionInfo = getBrowseActionInfo(rptSheet,sectionTpl.getInstName(),sectionObj,sectionObj.getGroupTreeIDX());
			}
			BrowseInfoNode rootNode = rptSheet.getRootNode(sectionTpl.getInstName(), sectionObj.getGroupTreeIDX());
			int[] groupIndexs = rptSheet.getBrowseGroupIndexs(rootNode, actionInfo);
			DbValue[] values = rptSheet.getBrowseValues(rootNode, actionInfo);
			
			params.put("group_index",groupIndexs);
			params.put("value",values);
			// gotoValue is the last browse value as a string, or "NULL" for a null value; the
			// values array must not be empty.
			DbValue o2 = values[values.length-1];
			params.put("gotoValue", o2.isNull() ? "NULL" 
					: DataTools.parseValueToString(o2, rptSheet.encoding));
		}
		
		params.put("rpt_set_id", dRptSetId);
		params.put("rpt_name", dRptId);
		params.put("comp_name", comp.getInstName());
		
		int op = getOP(oriParam);
		// Only ops 101 to 104 add group_tree_index and, when the communicator is a JCommunicator,
		// the parameter info properties of the result.
		switch(op){
			case 101:
			case 102:
			case 103:
			case 104:
				Properties props = null;
				Communicator jc = ds.getCommunicator(dRptSetId, dRptId);
				if(jc instanceof JCommunicator){
					props = ((JCommunicator)jc).getParameterInfoProperties(jrObj);
				}
				
				params.put("group_tree_index", String.valueOf(sectionObj.getGroupTreeIDX()));
				if(props != null){
					params.put("properties", props);
				}
				break;
			default:
				break;
		}
		
		return params;
	}
	
	/**
	 * just build the prepared parameters for the web command into engine
	 * quired parameter format for navigation
	 */
	public static Hashtable getAreaBrowseActionParameter(DesignService ds, Hashtable oriParam, boolean toRoot){
		Hashtable params = new Hashtable();
		DHTMLRptSheet rptSheet = (DHTMLRptSheet)oriParam.get("rptsheet");
		String dRptSetId = (String)oriParam.get("rptsetid");
		String dRptId = (String)oriParam.get("rptname");
		String dsid = (String)oriParam.get("dsid");
		String paramStr = (String)oriParam.get("param");
		
		JRObjectResult jrObj = rptSheet.getRstObj(dsid);
		DSSection sectionObj = jrObj.getSection();
		int groupTreeIDX = sectionObj.getGroupTreeIDX();
		
		JetRptObject target = (JetRptObject)jrObj.getTemplate();
		
		// The group panel is found through the area's group link instead of the parent chain used
		// for sections.
		JetRptObject groupPanelTpl = RptToolkit.getGroupByAreaLink(target);
		JetRptObject sectionTpl = RptToolkit.getCrosstabLevelComponentBySubObject(
				target, new String[]{"SectionObject"});
		
		JetRptObject comp = groupPanelTpl;
		if (comp == null) comp = sectionTpl;
		
		String subRptKey = DToolkit.getSubReportKey(rptSheet, dsid);
		if (subRptKey != null) {// this value maybe null when it is main report
			params.put("engine_keyword", subRptKey);
		}
		
		if (toRoot){
			//to detail
			comp = sectionTpl;
			if (rptSheet.isGoToDetailMode()){
				DHTMLRptSet dRptSet = rptSheet.getRptSet();
				dRptSetId = dRptSet.getMainRptSetId();
			}
		} else {
			//back step
			rptSheet.clearBrowseInfos(sectionTpl.getInstName(), groupTreeIDX);
			rptSheet.initBrowseInfos(subRptKey, sectionObj, groupTreeIDX);
			
			// The action information here always comes from the area's group path; the param entry
			// is not parsed.
			BrowseActionInfo actionInfo = null;
			if (actionInfo == null) {
				actionInfo = getBrowseActionInfo(rptSheet,sectionTpl.getInstName(),jrObj,groupTreeIDX);
			}
			BrowseInfoNode rootNode = rptSheet.getRootNode(sectionTpl.getInstName(),groupTreeIDX);
			int[] groupIndexs = rptSheet.getBrowseGroupIndexs(rootNode, actionInfo);
			DbValue[] values = rptSheet.getBrowseValues(rootNode, actionInfo);
			
			params.put("group_index",groupIndexs);
			params.put("value",values);
			DbValue o2 = values[values.length-1];
			params.put("gotoValue", o2.isNull() ? "NULL" 
					: DataTools.parseValueToString(o2, rptSheet.encoding));
		}
		
		params.put("rpt_set_id", dRptSetId);
		params.put("rpt_name", dRptId);
		params.put("comp_name", comp.getInstName());
		
		// The first browse on a section also registers its drill path with the sheet; a schedule
		// error is logged and the parameters are still built.
		if (!rptSheet.hasDrillPath(sectionTpl.getInstName())) {
			try {
				rptSheet.addDrillPath(sectionTpl.getInstName(),ds.getDrillPathInfo(dRptSetId, dRptId, subRptKey, sectionTpl.getInstName()));
			} catch (JRScheduleException e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
		}
		
		// Unlike the section case, group_tree_index and the properties are added whatever the op.
		Properties props = null;
		Communicator jc = ds.getCommunicator(dRptSetId, dRptId);
		if(jc instanceof JCommunicator){
			props = ((JCommunicator)jc).getParameterInfoProperties(jrObj);
		}
		
		params.put("group_tree_index", String.valueOf(groupTreeIDX));
		if(props != null){
			params.put("properties", props);
		}
		
		return params;
	}
	
	private static BrowseActionInfo getBrowseActionInfo(DHTMLRptSheet rptSheet,String sectionName,JRObjectResult jrObj,int groupTreeIDX){
		int rootGroupIndex = 0;
		int[][] tempGroupNodeIndex = null;
		// The first root's group index is the base from which the group path is rebuilt; with no
		// root the base is 0.
		BrowseInfoNode[] roots = rptSheet.getRoots(sectionName, groupTreeIDX);
		if(roots.length > 0 && roots[0] != null){
			rootGroupIndex = roots[0].getValue().getGroupIndex();
		}
		
		// Only sections and areas have a group path; any other result type gives action
		// information with a null index array.
		if(jrObj instanceof DSSection) tempGroupNodeIndex = DHTMLRptSheet.rebuildGroupNodeIndex(((DSSection)jrObj).getGroupPath(), rootGroupIndex);
		else if(jrObj instanceof DSArea) tempGroupNodeIndex = DHTMLRptSheet.rebuildGroupNodeIndex(((DSArea)jrObj).getGroupPath(), rootGroupIndex);
		
		return new BrowseActionInfo(tempGroupNodeIndex);
	}
	
	private static BrowseActionInfo parseBrowseActionInfo(String paramStr) {
		if (paramStr == null) return null;
		// The text holds two comma lists split by "~", which become rows 0 and 1. Example:
		// "0,2~1,3" gives [[0,2],[1,3]]. A missing "~" or a shorter second list throws
		// ArrayIndexOutOfBoundsException, and each entry must be an integer.
		String[] s = paramStr.split("~");
		String[] part0 = s[0].split(",");
		String[] part1 = s[1].split(",");
		int[][] gNodexIdx = new int[2][part0.length];
		for (int i = 0; i < part0.length; ++i) {
			gNodexIdx[0][i] = Integer.parseInt(part0[i]);
			gNodexIdx[1][i] = Integer.parseInt(part1[i]);
		}
		return new BrowseActionInfo(gNodexIdx);
	}
	
	/**
	 * Holds the two-row group node index array that the sheet uses to find browse indexes and
	 * values.
	 */
	static class BrowseActionInfo {
		private int[][] _gNodeIdx;
		
		BrowseActionInfo(int[][] gNodeIdx) {
			this._gNodeIdx = gNodeIdx;
		}
		
		/**
		 * Returns the stored array itself, so changes by a caller are seen by every holder.
		 */
		int[][] getGroupNodexIndex() {
			return _gNodeIdx;
		}
	}
	
	/**
	 * just build the prepared parameters for the web command into engine
	 * quired parameter format for navigation to detail details
	 */
	public static Hashtable getLinkDetailParameter(Hashtable oriParam) {
		Hashtable returnParam = new Hashtable();
		
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParam.get("rptsheet");
		String dRptSetId = (String)oriParam.get("rptsetid");
		String dRptId = (String)oriParam.get("rptname");
		String dsid = (String)oriParam.get("dsid");
		
		
		JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
		JetRptObject target = (JetRptObject)jrObj.getTemplate();
		
		// Only a result inside a section object can link to details; otherwise the returned table
		// is empty.
		JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(
				target, new String[]{"SectionObject"});
		
		if (comp != null){
			returnParam.put("rpt_set_id", dRptSetId);
			returnParam.put("rpt_name", dRptId);
			returnParam.put("comp_name", comp.getInstName());
			
			// The sub-report key is taken from the result object, not from dsid.
			String subRptKey = DToolkit.getSubReportKey(dRptSheet, jrObj);
			ToDetailInfo valueInfo;
			// A chart result also takes the decoded x and z values of the clicked point.
			if(jrObj instanceof DSChartPlatform){
				String xValue = DHTMLUtil.unescape((String)oriParam.get("xValue"));
				String zValue = DHTMLUtil.unescape((String)oriParam.get("zValue"));
				valueInfo = new ToDetailInfo((DSChartPlatform)jrObj, xValue, zValue);
			}
			else{
				valueInfo = new ToDetailInfo(jrObj);
			}
			// value_info is a Vector holding one ToDetailInfo.
			Vector valueInfos = new Vector();
			valueInfos.add(valueInfo);
			returnParam.put("value_info", 
				valueInfos);
			if (subRptKey != null) {
				returnParam.put("engine_keyword", subRptKey);
			}
		}
		return returnParam;
	}
	
	/**
	 * puts the sub report key of the current data stream object into ret
	 * 
	 * @param ori
	 * @param ret
	 * @return the sub report key, or null for the main report
	 */
	private static String putSubReportKey(Hashtable ori, Hashtable ret) {
		// Returns null and leaves ret unchanged when the request has no dsid or the result lies in
		// the main report.
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)ori.get("rptsheet");
		String dsid = (String)ori.get("dsid");
		String subRptKey = null;
		if (dsid != null) {
			subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
			if (subRptKey != null) {
				ret.put("engine_keyword", subRptKey);
			}
		}
		return subRptKey;
	}
	
	/**
	 * @param oriParams
	 * @param dSession
	 * @param bcName
	 * @param retParams
	 * @param dRptSet
	 * @throws Exception
	 */
	public static void processBCFilterParamsForInsertComponent(Hashtable oriParams, DHTMLSession dSession, String bcName, Hashtable retParams, DHTMLRptSet dRptSet) throws Exception {
		// Decides the filter expression carried into a newly inserted component and records the
		// wizard information on the report set. Each branch leaves a new
		// DataContainerWizardInformation for bcName on dRptSet.
		String sceneid = (String) oriParams.get("sceneid");
		UIScene scene = sceneid != null ? dSession.getSceneContainer().getUIScene(sceneid) : null;
		// When a scene id is given, the scene must be a BCFilterScene; it is cast without a check.
		if (scene != null) {
			BCFilterScene bcFilterScene = (BCFilterScene) scene;
			IExpressionInfo iInfo = bcFilterScene.getIExpressionInfo();
			// The scene's expression is used only when it was built for the same business view; it
			// is then sent as pre_expression and remembered for the next insert.
			if (iInfo != null && bcFilterScene.getBV().equals(bcName)) {
				retParams.put("pre_expression", iInfo);
				DataContainerWizardInformation wInfo = new DataContainerWizardInformation(bcName);
				wInfo.setiExpressionInfo(iInfo);
				dRptSet.setPreviousWizardInfomation(wInfo);
			} else {
				// A scene for another view, or one with no expression, resets the remembered
				// information to this view with no expression.
				DataContainerWizardInformation wInfo = new DataContainerWizardInformation(bcName);
				dRptSet.setPreviousWizardInfomation(wInfo);
			}
		} else {
			// Without a scene, the expression remembered from an earlier insert on the same view
			// is reused and kept for the next one.
			DataContainerWizardInformation pwInfo = dRptSet.getPreviousWizardInfomation();
			if (pwInfo != null && pwInfo.getBcName().equals(bcName)) {
				IExpressionInfo iInfo = pwInfo.getiExpressionInfo();
				if (iInfo != null) {
					retParams.put("pre_expression", iInfo);
				}
				DataContainerWizardInformation wInfo = new DataContainerWizardInformation(bcName);
				wInfo.setiExpressionInfo(iInfo);
				dRptSet.setPreviousWizardInfomation(wInfo);
			} else {
				DataContainerWizardInformation wInfo = new DataContainerWizardInformation(bcName);
				dRptSet.setPreviousWizardInfomation(wInfo);
			}
		}
	}
	
	/**
	 * obtain the parameter using by inserting component action
	 * 
	 * @param oriParams
	 * @param retParams
	 * 
	 * @return  the operation id
	 * @see #transActualPixel(Object, DHTMLRptSheet)
	 */
	public static int  getInsertComponentParams(Hashtable oriParams, Hashtable retParams) throws Exception {
		// needInherit starts false and stays false for any result that is neither the object type
		// checked first nor a DSSection.
		boolean needInherit = false;
		String styleName = (String)retParams.get("style_name");
		
		DHTMLSession dSession = (DHTMLSession)oriParams.get("session");
		DHTMLRptSet dRptSet = (DHTMLRptSet)oriParams.get("rptset");
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet)oriParams.get("rptsheet");
		String dRptSetId = (String)oriParams.get("rptsetid");
		String dRptId = (String)oriParams.get("rptname");
		String compType = (String)oriParams.get("comp");
		String compName = (String)oriParams.get("instName");
		
		String dsid = (String)oriParams.get("dsid");
		// x and y are engine pixels from here on; most branches below convert them again to engine
		// units.
		String x = transActualPixel(oriParams.get("x"), dRptSheet);
		String y = transActualPixel(oriParams.get("y"), dRptSheet);
		
		// The sub-report key is looked up for dsid without a null check, so dsid is expected in
		// every insert request.
		String subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
		
		if (compName == null || compName.equals(""))
			compName = dRptSheet.getRstObj(dsid).getTemplate().getInstName();
		
		JRObjectResult dsobj = dRptSheet.getRstObj(dsid);
		int res = dRptSheet.getCurResolution();
		
		// A result of object type 262180 always inherits style. In a section, a chart follows the
		// isInheritStyle flag of the request, the listed object types do not inherit, and any
		// other section type does.
		if (dsobj.getObjectType() == 262180){
			needInherit = true;
		} else if (dsobj instanceof DSSection){
			int objType = dsobj.getObjectType();
			// Boolean.valueOf gives false for a missing flag, so a chart without isInheritStyle
			// does not inherit.
			if (compType != null && compType.equalsIgnoreCase("chart")) {
				needInherit = Boolean.valueOf((String) oriParams.get("isInheritStyle"));
			} else if (objType == 513 
						|| objType == 516
						|| objType == 514
						|| objType == 517 
						|| objType == 262177
						|| objType == 262182
						|| objType == 47){
				needInherit = false;
			} else
				needInherit = true;
		}
		
		retParams.put("rpt_set_id", 
			dRptSetId);
		retParams.put("rpt_name", 
			dRptId);
		// parent_container is the component receiving the new object, from instName or the dsid
		// template.
		retParams.put("parent_container", 
			compName);
		if (subRptKey != null) {
			retParams.put("engine_keyword", subRptKey);
		}
		
		retParams.put("x", x);
		retParams.put("y", y);
		
		int op = -1;
		retParams.put("style_inherit", 
			String.valueOf(needInherit));
		retParams.put("replace_current_style", 
				"false");
		
		// compType must be present, as every branch compares it. A type matching no branch returns
		// op -1.
		if (compType.equalsIgnoreCase("tabular")) {
			String w = transActualPixel(oriParams.get("w"), dRptSheet);
			// w is converted to engine pixels like x. Example at zoom 100 with equal resolutions:
			// w "500" and x "100" give width 400 and height abs(400*4/5) = 320.
			int width = Integer.parseInt(w) - Integer.parseInt(x);
			String height = String.valueOf(Math.abs(width*4/5));
			
			retParams.put("width", String.valueOf(width));
			retParams.put("height", height);
			retParams.put("col_num", "2");
			retParams.put("row_num", "2");
			op = 93;
		} else if (compType.equalsIgnoreCase("table")) {
			// The business view name comes from the query entry, decoded, and feeds the table
			// definition and the filter carried into the new table.
			String bcName = (String)oriParams.get("query");
			bcName = DHTMLUtil.unescape(bcName);
			
			//TableInfo is what the engine presents, information will be send to engine by client
			TableInfo sInfo = getTableDefinition(oriParams, dRptSheet, x, dRptSetId, 
					dRptId, subRptKey, bcName, dSession.getUserName());
			
			// The whole table layout travels to the engine as one TableInfo object.
			retParams.put("table_infomation",
					sInfo);
			
			retParams.put("bl_name", bcName);
			// Sets pre_expression when a filter applies and records the wizard information; the
			// same step follows section, crosstab and chart.
			processBCFilterParamsForInsertComponent(oriParams, dSession, bcName, retParams, dRptSet);
			op = 92;
		} else if (compType.equalsIgnoreCase("section")) {
			String bcName = (String)oriParams.get("query");
			bcName = DHTMLUtil.unescape(bcName);
			//SectionObjectInfo is what the engine presents, information will be send to engine by client
			SectionObjectInfo sInfo = getSectionDefinition(oriParams, dRptSheet, x, dRptSetId, 
					dRptId, subRptKey, bcName, dSession.getUserName());
			
			retParams.put("sectionobject_infomation",
					sInfo);
			
			retParams.put("bl_name", bcName);
			processBCFilterParamsForInsertComponent(oriParams, dSession, bcName, retParams, dRptSet);
			op = 96;
		} else if (compType.equalsIgnoreCase("crosstab")) {
			// The crosstab layout comes from the C, R and A entries of the request.
			CrosstableInfo cInfo = getCrosstabDefinition(oriParams);
			String style = (String) oriParams.get("cstyle");

			String isInhert = (String) oriParams.get("isInheritStyle");
			String isReplace = (String) oriParams.get("isReplaceCurrent");
			if (!"true".equals(isInhert)) {
				isInhert = "false";
			}
			if (!"true".equals(isReplace)) {
				isReplace = "false";
			}
			// A style name without "Customize" becomes a file under the style path with a .css
			// suffix, e.g. "Classic" becomes the style path plus "Classic.css". The inherit and
			// replace flags are only set when a style is given.
			if (style != null) {
				if (style.indexOf("Customize") < 0) {
					style = ReportEnv.stylePath + style + ".css";
				}
				cInfo.setStyle(style);
				cInfo.setStyleInherit("true".equals(isInhert));
				cInfo.setClearCurStyle("true".equals(isReplace));
			}

			retParams.put("crosstab_infomation",cInfo);

			String bcName = (String)oriParams.get("query");
			bcName = DHTMLUtil.unescape(bcName);
			
			retParams.put("bl_name", bcName);
			processBCFilterParamsForInsertComponent(oriParams, dSession, bcName, retParams, dRptSet);
			op = 94;
		} else if (compType.equalsIgnoreCase("chart")) {
			String w = (String) oriParams.get("w");
			String h = (String) oriParams.get("h");
			// Size is set only when both w and h are present and not the text "null"; otherwise
			// the engine picks the size.
			if (w != null && !w.equalsIgnoreCase("null") && h != null
					&& !h.equalsIgnoreCase("null")) {
				w = transActualPixel(w, dRptSheet);
				// The chart box spans from the drop point to the far corner, less 3. Example: w
				// "400" and x "100" at zoom 100 with equal resolutions give width 297. A width or
				// height of 0 or less is left out.
				int width = Integer.parseInt(w) - Integer.parseInt(x) - 3;
				h = transActualPixel(h, dRptSheet);
				int height = Integer.parseInt(h) - Integer.parseInt(y) - 3;
				if (width > 0) retParams.put("width", width + "");
				if (height > 0) retParams.put("height", height + "");
			}

			String bcName = (String) oriParams.get("query");
			bcName = DHTMLUtil.unescape(bcName);
			
			retParams.put("bl_name", bcName);
			ChartDefinition cdInfo = getChartDefinition(oriParams);
			retParams.put(
				"chart_infomation",
				cdInfo);
			
			// Category and series grouping are read from the keys prefixed "category" and
			// "series"; each is sent only when its order entry is present.
			GroupInfo groupInfo = getGroupInfo(oriParams, true);
			if (groupInfo != null)
				retParams.put("chart_category_group_info", groupInfo);
			groupInfo = getGroupInfo(oriParams, false);
			if (groupInfo != null)
				retParams.put("chart_series_group_info", groupInfo);
			processBCFilterParamsForInsertComponent(oriParams, dSession, bcName, retParams, dRptSet);
			op = 95;
		} else if (compType.equalsIgnoreCase("label")) {
			// A label is a display field of type 9 with a fixed size of 6000 by 1037 units, placed
			// at x and y converted to units at the sheet's current resolution.
			DisplayFieldInfo field = new DisplayFieldInfo(null, null, "Label", null, 
					6000, 1037, 
					Unit.convertPixelToUnit(Integer.parseInt(x),res), 
					Unit.convertPixelToUnit(Integer.parseInt(y),res));
			field.setFieldType(9);
			DisplayFieldInfo[] fields = new DisplayFieldInfo[]{field};
			retParams.put("field_ifno",
					fields);
			retParams.put("comp_name", 
					compName);
			op = 104;
		} else if (compType.startsWith("special")) {
			// checkAddLableAvailability is called before any field is built, so a failure there
			// stops the insert.
			RptToolkit.checkAddLableAvailability(compType, dSession.getSessionId(), dRptSetId, dsobj);
			DisplayFieldInfo field = new DisplayFieldInfo(null, null, 
					null, new Integer(0),
					6000, 1037, 
					Unit.convertPixelToUnit(Integer.parseInt(x),res), 
					Unit.convertPixelToUnit(Integer.parseInt(y),res));
			
			// Each special_ name maps to one system field type; a special_ name not listed leaves
			// the system type unset.
			if (compType.equals("special_printdate")) {
				field.setSystemFieldType(2);
			} else if (compType.equals("special_printtime")) {
				field.setSystemFieldType(3);
			} else if (compType.equals("special_fetchdate")) {
				field.setSystemFieldType(4);
			} else if (compType.equals("special_fetchtime")) {
				field.setSystemFieldType(5);
			} else if (compType.equals("special_recordnumber")) {
				field.setSystemFieldType(8);
			} else if (compType.equals("special_totalrecords")) {
				field.setSystemFieldType(17);
			} else if (compType.equals("special_totalfetchrecords")) {
				field.setSystemFieldType(18);
			} else if (compType.equals("special_groupname")) {
				field.setSystemFieldType(9);
			} else if (compType.equals("special_groupnumber")) {
				field.setSystemFieldType(10);
			} else if (compType.equals("special_totalgroupnumber")) {
				field.setSystemFieldType(11);
			} else if (compType.equals("special_pagenumber")) {
				field.setSystemFieldType(12);
			} else if (compType.equals("special_globalpagenumber")) {
				field.setSystemFieldType(19);
			} else if (compType.equals("special_totalpagenumber")) {
				field.setSystemFieldType(13);
			} else if (compType.equals("special_globaltotalpagenumber")) {
				field.setSystemFieldType(20);
			} else if (compType.equals("special_sqlstatement")) {
				field.setSystemFieldType(14);
			}else if (compType.equals("special_username")){
				field.setSystemFieldType(1);
			}else if (compType.equals("special_modifieddate")){
				field.setSystemFieldType(6);
			}else if (compType.equals("special_modifiedtime")){
				field.setSystemFieldType(7);
			}else if (compType.equals("special_taskid")){
				field.setSystemFieldType(15);
			}else if (compType.equals("special_pagenofm")){
				field.setSystemFieldType(16);
			}else if (compType.equals("special_globalpagenofm")){
				field.setSystemFieldType(21);
			}
			
			// All system fields use field type 37 and are inserted with op 104, the same op as a
			// label.
			field.setFieldType(37);
			DisplayFieldInfo[] fields = new DisplayFieldInfo[]{field};
			retParams.put("field_ifno",
					fields);
			retParams.put("comp_name", 
					compName);
			op = 104;
		} else if (compType.equalsIgnoreCase("image")) {
			// The image size is read from w and h as sent and converted straight to units, while
			// the position uses x and y already turned into engine pixels.
			int pic_width = Integer.parseInt((String)oriParams.get("w"));
			pic_width = Unit.convertPixelToUnit(pic_width, res);
			
			int pic_height = Integer.parseInt((String)oriParams.get("h"));
			pic_height = Unit.convertPixelToUnit(pic_height, res);
			
			retParams.put("width", 
				String.valueOf(pic_width));
			retParams.put("height", 
				String.valueOf(pic_height));
			retParams.put("picture_name", 
				DHTMLUtil.unescape((String)oriParams.get("imageName")));
			retParams.put("display_name", 
				DHTMLUtil.unescape((String)oriParams.get("displayName")));

			int pic_x = Integer.parseInt(x);
			pic_x = Unit.convertPixelToUnit(pic_x, res);
			
			retParams.put("position_x", 
				String.valueOf(pic_x));

			int pic_y = Integer.parseInt(y);
			pic_y = Unit.convertPixelToUnit(pic_y, res);
			
			retParams.put("position_y", 
				String.valueOf(pic_y));
			
			retParams.put("comp_name", 
				compName);
			op = 105;
		} else if (compType.equalsIgnoreCase("filter_control")){
			// Control positions use the conversion to units without the sheet's resolution, unlike
			// labels and images.
			int int_x = Integer.parseInt(x);
			retParams.put("x", Integer.toString(Unit.convertPixelToUnit(int_x)));
			int int_y = Integer.parseInt(y);
			retParams.put("y", Integer.toString(Unit.convertPixelToUnit(int_y)));
			retParams.put("comp_name", compName);
			
			// The control definition arrives as one serialized string that FilterControlDef.parse
			// reads; its format is copied onto the info separately.
			String defStr = (String)oriParams.get(DHTMLConstant.PARAM_OBJ_DEF);
			FilterControlDef def = FilterControlDef.parse(defStr);
			
			FilterControlInfo fInfo = TemplateKit.convertFilterControlDef(def);
			fInfo.setFormat(def.getFormat());
			
			retParams.put("object_info", fInfo);
			
			op = 130;
		} else if (compType.equalsIgnoreCase("parameter_form_control")){
			int int_x = Integer.parseInt(x);
			retParams.put("x", Integer.toString(Unit.convertPixelToUnit(int_x)));
			int int_y = Integer.parseInt(y);
			retParams.put("y", Integer.toString(Unit.convertPixelToUnit(int_y)));
			retParams.put("comp_name", compName);
			
			String defStr = (String)oriParams.get(DHTMLConstant.PARAM_OBJ_DEF);
			ParamFormControlDef def = ParamFormControlDef.parse(defStr);
			
			// convertPFormDefToInfo builds the form from the parameter definitions in the parsed
			// string.
			ParamFormInfo pInfo = convertPFormDefToInfo(def);
			
			retParams.put("object_info", pInfo);
			
			op = 128;
		} else if(compType.equalsIgnoreCase("parameter_control")){
			int int_x = Integer.parseInt(x);
			retParams.put("x", Integer.toString(Unit.convertPixelToUnit(int_x)));
			int int_y = Integer.parseInt(y);
			retParams.put("y", Integer.toString(Unit.convertPixelToUnit(int_y)));
			retParams.put("comp_name", compName);
			
			String defStr = (String)oriParams.get(DHTMLConstant.PARAM_OBJ_DEF);
			ParamControlDef def = ParamControlDef.parse(defStr);
			
			// The parameter definition supplies the name, prompt and data source of the new field,
			// which has type 344 and a fixed size of 8986 by 1152 units.
			ParameterInfo pInfo = def.getParameterInfo();
			
			DisplayFieldInfo fieldInfo = new DisplayFieldInfo(null, pInfo.getName(), pInfo.getPromptText(), null);
			fieldInfo.setFieldType(344);
			fieldInfo.setDataSourceName(pInfo.getDataSource());
			fieldInfo.setWidth(8986);
			fieldInfo.setHeight(1152);
			
			// The label shows the prompt text, or the parameter name when the prompt is missing or
			// blank.
			String prompt = pInfo.getPromptText();
			if(prompt == null || prompt.trim().length() == 0) prompt = pInfo.getName();
			DisplayFieldInfo label = new DisplayFieldInfo(null, null, prompt, null);
			label.setFieldType(9);
			int labelX = Unit.convertPixelToUnit(Integer.parseInt(x));
			int labelY = Unit.convertPixelToUnit(Integer.parseInt(y));
			label.setX(labelX);
			label.setY(labelY);
			fieldInfo.setTitle(label);
			
			// The label is assumed 6000 units wide, so the field starts 6000 units right of the
			// label on the same line.
			int labelW = 6000;
			fieldInfo.setX(labelX + labelW);
			fieldInfo.setY(labelY);
			
			retParams.put("field_ifno", new DisplayFieldInfo[]{fieldInfo});
			
			// dhtml_view is the parameter's data source.
			retParams.put("dhtml_view", pInfo.getDataSource());
			
			op = 129;
		}else if(compType.equalsIgnoreCase("navigation_control")){
			int int_x = Integer.parseInt(x);
			retParams.put("x", Integer.toString(Unit.convertPixelToUnit(int_x)));
			int int_y = Integer.parseInt(y);
			retParams.put("y", Integer.toString(Unit.convertPixelToUnit(int_y)));
			retParams.put("comp_name", compName);
			
			// The navigation control always gets the same three buttons in this order.
			int[] order = new int[]{3, 5, 2};
			retParams.put("navigation_button_order", order);
			
			op = 131;
		}
		
		// The op tells the caller which engine action to run with retParams.
		return op;
	}

	private static SectionObjectInfo getSectionDefinition(Hashtable param,
			DHTMLRptSheet dRptSheet, String x, String rptSetId, String rptId,
			String subRptKey, String bcName, String userName) throws JRScheduleException {
		
		// Builds a section layout from the request: four fixed bands, report footer summaries from
		// the FT entries, and a tree of groups, details and fields from the F entries. Indent and
		// summary alignment come from the user preferences.
		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;
		Properties preference = service.dhtmlupm.getUserPreference(userName);
		boolean isIndent = Boolean.valueOf(preference.getProperty(
				"dhtml.customize_indent")).booleanValue();
		float fIndentSize = Float.valueOf(preference.getProperty(
				"dhtml.customize_indent_size")).floatValue();
		int uIndentSize = Unit.convertInchToUnit(fIndentSize);
		boolean alignSummariesVertically = Boolean.valueOf(preference.getProperty(
				"dhtml.align_summaries")).booleanValue();
		
		
		// The width spans from the drop point x to w, both in engine pixels, less 1, and is then
		// turned into engine units.
		String w = transActualPixel(param.get("w"), dRptSheet);
		int width = Unit.convertPixelToUnit(Integer.parseInt(w)
				- Integer.parseInt(x)-1);

		// Every band gets the same height of 0.20833 inch in units; the section starts at five
		// band heights.
		int sectionHeight = Unit.convertInchToUnit(0.20833);
		SectionObjectInfo sInfo = new SectionObjectInfo();
		sInfo.setHorizontal(false);
		sInfo.setWidth(width);
		sInfo.setHeight(sectionHeight * 5);

		HeaderInfo header = new HeaderInfo(new Vector(),
				width, sectionHeight);
		sInfo.addHeaderInfo(header);
		HeaderInfo pheader = new HeaderInfo(new Vector(),
				width, sectionHeight);
		pheader.setProperty("Suppressed", "false");
		sInfo.addPageHeaderInfo(pheader);
		FooterInfo pfooter = new FooterInfo(new Vector(),
				width, sectionHeight);
		pfooter.setProperty("Suppressed", "false");
		sInfo.addPageFooterInfo(pfooter);
		FooterInfo footer = new FooterInfo(new Vector(),
				width, sectionHeight);
		// fts gives the number of FT entries. Each is an array of field, type, level and display
		// name, and becomes a summary field with a title in the report footer; type and level are
		// read but not used.
		int ftFieldSize = Integer.parseInt((String) param
				.get("fts"));
		for (int i = 0; i < ftFieldSize; i++) {
			String[] gInfo = (String[]) param.get("FT"
					+ i);
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			String displayName = DHTMLUtil.unescape(gInfo[3]);
			
			// Default properties come from the business view with scope 1 for the field, in the
			// sub-report when a key is given.
			Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
					bcName, 1, field, subRptKey);
			
			DisplayFieldInfo titleInfo = new DisplayFieldInfo(null, null,
					displayName, null);
			titleInfo.setFieldType(9);
			DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
					null, displayName, null);
			fieldInfo.setTitle(titleInfo);
			fieldInfo.setProperties(props);

			fieldInfo.setSummaryInfo(true, null, null);

			footer.addDisplayInfo(fieldInfo);
		}
		sInfo.addFooterInfo(footer);

		String style = (String) param.get("cstyle");

		String isInhert = (String) param
				.get("isInheritStyle");
		String isReplace = (String) param
				.get("isReplaceCurrent");
		if (!"true".equals(isInhert))
			isInhert = "false";
		if (!"true".equals(isReplace))
			isReplace = "false";
		if (style != null) {
			if (style.indexOf("Customize") < 0)
				style = ReportEnv.stylePath + style + ".css";
			
			sInfo.setStyle(style);
			sInfo.setStyleInherit("true"
					.equals(isInhert));
			sInfo
					.setClearCurStyle("true"
							.equals(isReplace));
		}
		
		// parents maps a level to the object at that depth: index 0 is the section, and each group
		// or detail band is appended as it is created. Entries must come in tree order, since a
		// level is looked up by index.
		Vector parents = new Vector();
		Object pComp = sInfo;
		parents.add(pComp);
		int fieldSize = Integer.parseInt((String) param
				.get("fs"));
		int detailLevel = -1;
		float indentVal = 0f;
		// Example: F0 ["Country","G","0","0"] adds a group under the section, F1 ["x","DR","1"] a
		// detail band under that group, F2 ["Sales","D","2","Sales"] a field in the detail band
		// since 2 is above the detail level 1, and F3 ["Sales","M","1","Sales"] a summary in the
		// group footer.
		for (int i = 0; i < fieldSize; i++) {
			String[] gInfo = (String[]) param.get("F"
					+ i);
			//gInfo sample: "T0_Country","DR","0"
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			
			String displayName = null;
			int sort = 0;
			
			// other sample: "T0_Country","D","0","Country"
			if (gInfo.length > 3) {
				// For a group the fourth element is the sort order, otherwise the display name.
				if(type.equals("G")) sort = Integer.parseInt(gInfo[3]);
				else displayName = DHTMLUtil.unescape(gInfo[3]);
			}

			if (type.equals("G")) {
				GroupInfo group = new GroupInfo(field, null, sort, null,true);
				
				HeaderInfo _headerInfo = new HeaderInfo(new Vector());
				_headerInfo.setWidth(width);
				_headerInfo.setHeight(sectionHeight);
				group.addHeaderInfo(_headerInfo);
				
				FooterInfo _footerInfo = new FooterInfo(new Vector());
				_footerInfo.setWidth(width);
				_footerInfo.setHeight(sectionHeight);
				group.addFooterInfo(_footerInfo);
				
				// With indenting on, every group uses the preferred size; otherwise the field's
				// default property 1823 gives the size and must be an integer string.
				if (isIndent) {
					group.setIndentSize(uIndentSize);
				} else {
					Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
							bcName, 1, field, subRptKey);
					String _width = (String)props
						.get(PropertyNameConstant.getNameByID(1823));
					group.setIndentSize(Integer.parseInt(_width));
				}
				
				// The new group goes under the object at its level, the section or an outer group,
				// and is appended to parents.
				Object oInfo = parents.get(level);
				if (oInfo instanceof SectionObjectInfo) {
					((SectionObjectInfo) oInfo).addChild(group);
				} else if (oInfo instanceof GroupInfo) {
					((GroupInfo) oInfo).addChild(group);
				}
				parents.add(group);
			} else if (type.equals("DR")) {
				// A detail band at level 0 goes under the section; at a deeper level the object at
				// that level must be a group.
				DetailInfo detailInfo = new DetailInfo(new Vector(),
						false, false, false);
				detailInfo.setWidth(width);
				detailInfo.setHeight(sectionHeight);
				
				if (level > 0) {
					GroupInfo groupInfo = (GroupInfo) parents.get(level);
					groupInfo.addChild(detailInfo);
				} else if (sInfo == parents.get(level)) {//don't add other details
					sInfo.addChild(detailInfo);
				}
				
				parents.add(detailInfo);
				// detailLevel marks the depth of the last detail band, so later fields can tell
				// detail fields from group footer fields.
				detailLevel = level;
			} else if ((type.equals("D") || type
					.equals("M"))
					&& (detailLevel != -1 && level > detailLevel)) {/* add detail DBField */
				// A field deeper than the last detail band goes into the band at its level, with
				// the page header passed as its parent info.
				DetailInfo detailInfo = (DetailInfo) parents.get(level);
				if (level > detailLevel) {
					Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
							bcName, 1, field, subRptKey);
					DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
							null, displayName, pheader);
					fieldInfo.setProperties(props);
					detailInfo.addDisplayInfo(fieldInfo);
				}
			}else if (type.equals("D") 
					|| type.equals("M")
					) {/* add Footer DBField*/
				// Any other D or M entry is a summary in the footer of the group at its level,
				// which must be a GroupInfo; its first footer is reused or created once.
				GroupInfo groupInfo = (GroupInfo) parents.get(level);
				FooterInfo _footerInfo = null; 
				Vector ve = groupInfo.getFooterInfos();
				if(ve == null || ve.size() == 0){
					_footerInfo = new FooterInfo(new Vector());
					_footerInfo.setWidth(width);
					_footerInfo.setHeight(sectionHeight);
					groupInfo.addFooterInfo(_footerInfo);
				}else{
					_footerInfo = groupInfo.getFooterInfo(0);
				}
				
				Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
						bcName, 1, field, subRptKey);
				DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
						null, displayName, _footerInfo);
				fieldInfo.setFieldType(10);
				
				// For a measure, an element type of 5 marks a MeasureInfo, whose aggregate
				// function is used for the summary; a non-empty display name adds a title label.
				if(type.equals("M")){
					BLNode blNode =  ds.getRefDataElementWithScope(
							rptSetId,rptId,bcName,1,field,subRptKey);
					String function = null;
					if (blNode.getElementType() == 5) {
						function = ((MeasureInfo) blNode).getAggFunction();
						fieldInfo.setSummaryInfo(true, function, null);
					}
					if (displayName != null && !displayName.equals("")) {
						DisplayFieldInfo titleInfo = new DisplayFieldInfo(
								null, null, displayName, null);
						titleInfo.setFieldType(9);
						fieldInfo.setTitle(titleInfo);
					}
				}
				
				fieldInfo.setProperties(props);
				
				_footerInfo.addDisplayInfo(fieldInfo);
			}
		}

		// The preference for aligning summaries vertically is applied last, to the whole section.
		sInfo.setAlignSummaryVertically(alignSummariesVertically);
		return sInfo;
	}

	private static TableInfo getTableDefinition(Hashtable param,
 DHTMLRptSheet dRptSheet, String x, String rptSetId, String rptId, String subRptKey, 
			String bcName, String userName) throws JRScheduleException {
		
		// Builds a table layout like getSectionDefinition, but the tableType entry also sets how
		// group columns and group headers are created and where summaries appear.
		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;
		Properties preference = service.dhtmlupm.getUserPreference(userName);
		boolean isIndent = Boolean.valueOf(preference.getProperty(
				"dhtml.customize_indent")).booleanValue();
		float fIndentSize = Float.valueOf(preference.getProperty(
				"dhtml.customize_indent_size")).floatValue();
		int uIndentSize = Unit.convertInchToUnit(fIndentSize);
		boolean alignSummariesVertically = Boolean.valueOf(preference.getProperty(
				"dhtml.align_summaries")).booleanValue();
		
		
		String w = transActualPixel(param.get("w"), dRptSheet);
		int width = Unit.convertPixelToUnit(Integer.parseInt(w)
				- Integer.parseInt(x)-1);

		int sectionHeight = Unit.convertInchToUnit(0.20833);
		// table_group_above maps to 0, table_group_left to 1, table_group_left_above to 2 and
		// table_summary to 3; a missing or other value gives 0.
		int tableType = 0;
		if (param.containsKey("tableType")) {
			String _tableType = (String)param.get("tableType");
			if (_tableType.equals("table_group_above")) 
				tableType = 0;
			else if (_tableType.equals("table_group_left"))
				tableType = 1;
			else if (_tableType.equals("table_group_left_above"))
				tableType = 2;
			else if (_tableType.equals("table_summary"))
				tableType = 3;
		}
		TableInfo sInfo = new TableInfo(null, null, new Vector());
		sInfo.setCreateTableWay(tableType);
		sInfo.setHorizontal(false);
		sInfo.setWidth(width);
		
		HeaderInfo header = new HeaderInfo(new Vector(),
				width, sectionHeight);
		sInfo.addHeaderInfo(header);
		
		FooterInfo footer = new FooterInfo(new Vector(),
				width, sectionHeight);
		int ftFieldSize = Integer.parseInt((String) param
				.get("fts"));
		// FT entries become report summaries. For type 1 with more than five elements, element 4
		// picks the header or footer row and element 5 the detail column; any other row value adds
		// nothing.
		for (int i = 0; i < ftFieldSize; i++) {
			String[] gInfo = (String[]) param.get("FT"
					+ i);
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			String displayName = DHTMLUtil.unescape(gInfo[3]);
			
			// The render type follows the field's SQL type through DefaultRenderType.
			int sqlType = Type.Get(ds, rptSetId, rptId, subRptKey, bcName, field);
			int renderType = DefaultRenderType.Get(sqlType);
			
			Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
					bcName, 1, field, subRptKey);
			
			if(tableType == 1 && gInfo.length > 5){
				String row = gInfo[4];
				String column = gInfo[5];
				if (row.equals("Header")) {
					DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
							null, displayName, header);
					fieldInfo.setRenderType(renderType);
					fieldInfo.setProperties(props);
					
					DisplayFieldInfo titleInfo = new DisplayFieldInfo(
							null, null, displayName, null);
					titleInfo.setFieldType(9);
					fieldInfo.setTitle(titleInfo);
					
					fieldInfo.setSummaryInfo(true, null, null);
					fieldInfo.setShowSummaryColumn(2);
					fieldInfo.setDetailColumnIndex(Integer.parseInt(column));

					header.addDisplayInfo(fieldInfo);
				} else if (row.equals("Footer")) {
					DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
							null, displayName, footer);
					fieldInfo.setRenderType(renderType);
					fieldInfo.setProperties(props);
					
					DisplayFieldInfo titleInfo = new DisplayFieldInfo(
							null, null, displayName, null);
					titleInfo.setFieldType(9);
					fieldInfo.setTitle(titleInfo);
					
					fieldInfo.setSummaryInfo(true, null, null);
					fieldInfo.setShowSummaryColumn(2);
					fieldInfo.setDetailColumnIndex(Integer.parseInt(column));
					
					footer.addDisplayInfo(fieldInfo);
				}
			}else{
				//add a footer
				DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
						null, displayName, footer);
				fieldInfo.setRenderType(renderType);
				fieldInfo.setProperties(props);
				
				DisplayFieldInfo titleInfo = new DisplayFieldInfo(
						null, null, displayName, null);
				titleInfo.setFieldType(9);
				fieldInfo.setTitle(titleInfo);

				fieldInfo.setSummaryInfo(true, null, null);
				footer.addDisplayInfo(fieldInfo);
			}
			
		}
		sInfo.addFooterInfo(footer);
		
		String style = (String) param.get("cstyle");

		String isInhert = (String) param
				.get("isInheritStyle");
		String isReplace = (String) param
				.get("isReplaceCurrent");
		if (!"true".equals(isInhert))
			isInhert = "false";
		if (!"true".equals(isReplace))
			isReplace = "false";
		if (style != null) {
			if (style.indexOf("Customize") < 0)
				style = ReportEnv.stylePath + style + ".css";
			
			sInfo.setStyle(style);
			sInfo.setStyleInherit("true"
					.equals(isInhert));
			sInfo
					.setClearCurStyle("true"
							.equals(isReplace));
		}
		
		Vector parents = new Vector();
		Object pComp = sInfo;//table
		parents.add(pComp);
		int fieldSize = Integer.parseInt((String) param
				.get("fs"));
		int detailLevel = -1;
		float indentVal = 0f;
		// F entries build the tree as in getSectionDefinition, with parents indexed by level and
		// entries expected in tree order.
		for (int i = 0; i < fieldSize; i++) {
			String[] gInfo = (String[]) param.get("F"
					+ i);
			//gInfo sample: "T0_Country","DR","0"
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			int sqlType = Type.Get(ds, rptSetId, rptId, subRptKey, bcName, field);
			int renderType = DefaultRenderType.Get(sqlType);
			
			String displayName = null;
			int sort = 0;
			
			// other sample: "T0_Country","D","0","Country"
			if (gInfo.length > 3) {
				// For a group, element 3 is the sort order and element 4 the display name, so a
				// group entry needs five elements once it has more than three.
				if(type.equals("G")){
					sort = Integer.parseInt(gInfo[3]);
					displayName = DHTMLUtil.unescape(gInfo[4]);
				}else{
					displayName = DHTMLUtil.unescape(gInfo[3]); 
				}
			}

			if (type.equals("G")) {
				GroupInfo group = new GroupInfo(field, null, sort, null, true);
				group.getGroupFieldInfo().setDisplayName(displayName);
				
				// Table type 0 makes no group column and no combined header, 1 makes both and
				// turns off Repeat on the group field, 2 makes a group column only, and 3 makes
				// both.
				if(sInfo.getCreateTableWay() == 0){
					group.setCreateGroupColumn(false);
					group.setCombineGroupHeader(false);
				}else if(sInfo.getCreateTableWay() == 1){
					group.setCreateGroupColumn(true);
					group.setCombineGroupHeader(true);
					group.getGroupFieldInfo().setProperty("Repeat","false");//modify Repeat default value for tabular
				}else if(sInfo.getCreateTableWay() == 2){
					group.setCreateGroupColumn(true);
					group.setCombineGroupHeader(false);
				}else if(sInfo.getCreateTableWay() == 3){
					group.setCreateGroupColumn(true);
					group.setCombineGroupHeader(true);
				}
				
				HeaderInfo _headerInfo = new HeaderInfo(new Vector());
				_headerInfo.setWidth(width);
				_headerInfo.setHeight(sectionHeight);
				group.addHeaderInfo(_headerInfo);
				
				FooterInfo _footerInfo = new FooterInfo(new Vector());
				_footerInfo.setWidth(width);
				_footerInfo.setHeight(sectionHeight);
				group.addFooterInfo(_footerInfo);
				
				if (isIndent) {
					group.setIndentSize(uIndentSize);
				} else {
					Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
							bcName, 1, field, subRptKey);
					String _width = (String)props
						.get(PropertyNameConstant.getNameByID(1823));
					group.setIndentSize(Integer.parseInt(_width));
				}
				// VERTICAL_TO_DETAIL "true" sets the flag on the group header; any other value
				// clears it.
				if(param.get("VERTICAL_TO_DETAIL")!=null 
						&& param.get("VERTICAL_TO_DETAIL").equals("true")){
					_headerInfo.setVerticalToDetail(true);
				}else
					_headerInfo.setVerticalToDetail(false);
				
				Object oInfo = parents.get(level);
				if (oInfo instanceof TableInfo) {
					((TableInfo) oInfo).addChild(group);
				} else if (oInfo instanceof GroupInfo) {
					((GroupInfo) oInfo).addChild(group);
				}
				parents.add(group);
			} else if (type.equals("DR")) {
				// A detail band at level 0 goes under the table; deeper ones under the group at
				// that level.
				DetailInfo detailInfo = new DetailInfo(new Vector(),
						false, false, false);
				detailInfo.setWidth(width);
				detailInfo.setHeight(sectionHeight);
				
				if (level > 0) {
					GroupInfo groupInfo = (GroupInfo) parents.get(level);
					groupInfo.addChild(detailInfo);
				} else if (sInfo == parents.get(level)) {//don't add other details
					sInfo.addChild(detailInfo);
				}
				
				parents.add(detailInfo);
				detailLevel = level;
			} else if ((type.equals("D") || type
					.equals("M"))
					&& (detailLevel != -1 && level > detailLevel)) {/* add detail DBField */
				DetailInfo detailInfo = (DetailInfo) parents.get(level);
				if (level > detailLevel) {
					Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
							bcName, 1, field, subRptKey);
					// Detail fields pass the table header as their parent info.
					DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
							null, displayName, header);
					fieldInfo.setRenderType(renderType);
					fieldInfo.setProperties(props);
					detailInfo.addDisplayInfo(fieldInfo);
				}
			} else if (type.equals("D") 
						|| type.equals("M")) {/* add Footer DBField*/
				
				Hashtable props = ds.getResouceDefaultProps(rptSetId, rptId,
						bcName, 1, field, subRptKey);
				GroupInfo groupInfo = (GroupInfo) parents.get(level);
				// For type 1 with more than five elements, a summary goes into the group's first
				// header or footer, made once when missing, at the detail column given in element
				// 5.
				if(tableType == 1 && gInfo.length > 5){
					String row = gInfo[4];
					String column = gInfo[5];
					if (row.equals("Header")) {
						HeaderInfo _headerInfo = null;
						Vector ve = groupInfo.getHeaderInfos();
						if(ve == null || ve.size() == 0){
							_headerInfo = new HeaderInfo(new Vector());
							_headerInfo.setWidth(width);
							_headerInfo.setHeight(sectionHeight);
							groupInfo.addHeaderInfo(_headerInfo);
						}else{
							_headerInfo = groupInfo.getHeaderInfo(0);
						}
						
						DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
								null, displayName, null);
						fieldInfo.setFieldType(10);
						fieldInfo.setShowSummaryColumn(2);
						fieldInfo.setDetailColumnIndex(Integer.parseInt(column));
						
						if(type.equals("M")){
							BLNode blNode =  ds.getRefDataElementWithScope(
									rptSetId,rptId,bcName,1,field,subRptKey);
							String function = null;
							if (blNode.getElementType() == 5) {
								function = ((MeasureInfo) blNode).getAggFunction();
								fieldInfo.setSummaryInfo(true, function, null);
							}
							if (displayName != null && !displayName.equals("")) {
								DisplayFieldInfo titleInfo = new DisplayFieldInfo(
										null, null, displayName, null);
								titleInfo.setFieldType(9);
								fieldInfo.setTitle(titleInfo);
							}
						}
						fieldInfo.setRenderType(renderType);
						fieldInfo.setProperties(props);
						
						_headerInfo.addDisplayInfo(fieldInfo);
					} else if (row.equals("Footer")) {
						FooterInfo _footerInfo = null;
						Vector ve = groupInfo.getFooterInfos();
						if(ve == null || ve.size() == 0){
							_footerInfo = new FooterInfo(new Vector());
							_footerInfo.setWidth(width);
							_footerInfo.setHeight(sectionHeight);
							groupInfo.addFooterInfo(_footerInfo);
						}else{
							_footerInfo = groupInfo.getFooterInfo(0);
						}
						
						DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
								null, displayName, null);
						fieldInfo.setFieldType(10);
						fieldInfo.setShowSummaryColumn(2);
						fieldInfo.setDetailColumnIndex(Integer.parseInt(column));
						
						if(type.equals("M")){
							BLNode blNode =  ds.getRefDataElementWithScope(
									rptSetId,rptId,bcName,1,field,subRptKey);
							String function = null;
							if (blNode.getElementType() == 5) {
								function = ((MeasureInfo) blNode).getAggFunction();
								fieldInfo.setSummaryInfo(true, function, null);
							}
							if (displayName != null && !displayName.equals("")) {
								DisplayFieldInfo titleInfo = new DisplayFieldInfo(
										null, null, displayName, null);
								titleInfo.setFieldType(9);
								fieldInfo.setTitle(titleInfo);
							}
						}
						fieldInfo.setRenderType(renderType);
						fieldInfo.setProperties(props);
						
						_footerInfo.addDisplayInfo(fieldInfo);
					}
				}else{
					// Otherwise the summary goes into the group's first footer, made once when
					// missing.
					FooterInfo _footerInfo = null;
					Vector ve = groupInfo.getFooterInfos();
					if(ve == null || ve.size() == 0){
						_footerInfo = new FooterInfo(new Vector());
						_footerInfo.setWidth(width);
						_footerInfo.setHeight(sectionHeight);
						groupInfo.addFooterInfo(_footerInfo);
					}else{
						_footerInfo = groupInfo.getFooterInfo(0);
					}
						
					DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field,
							null, displayName, null);
					
					fieldInfo.setFieldType(10);
					
					// Type 0 shows the summary with setting 1 and types 2 and 3 with setting 0;
					// type 1 keeps the default.
					if(sInfo.getCreateTableWay() == 0)
						fieldInfo.setShowSummaryColumn(1);
					else if(sInfo.getCreateTableWay() == 2)
						fieldInfo.setShowSummaryColumn(0);
					else if(sInfo.getCreateTableWay() == 3)
						fieldInfo.setShowSummaryColumn(0);
					
					if(type.equals("M")){
						BLNode blNode =  ds.getRefDataElementWithScope(
								rptSetId,rptId,bcName,1,field,subRptKey);
						String function = null;
						if (blNode.getElementType() == 5) {
							function = ((MeasureInfo) blNode).getAggFunction();
							fieldInfo.setSummaryInfo(true, function, null);
						}
						if (displayName != null && !displayName.equals("")) {
							DisplayFieldInfo titleInfo = new DisplayFieldInfo(
									null, null, displayName, null);
							titleInfo.setFieldType(9);
							fieldInfo.setTitle(titleInfo);
						}
					}
						fieldInfo.setRenderType(renderType);
						fieldInfo.setProperties(props);
						
						_footerInfo.addDisplayInfo(fieldInfo);
				}
			}
		}
		
		// The preference for aligning summaries vertically is applied to the whole table.
		sInfo.setAlignSummaryVertically(alignSummariesVertically);
		return sInfo;
	}
	
	private static CrosstableInfo getCrosstabDefinition(Hashtable param) {

		Vector cols = new Vector();
		Vector rows = new Vector();
		Vector aggs = new Vector();
		
		// cs, rs and as give the counts of C, R and A entries. Column and row entries hold field,
		// title and sort code; aggregate entries hold field and label.
		int colSize = Integer.parseInt((String)param.get("cs"));
		
		for (int i = 0; i < colSize; i ++) {
			String[] cInfo = (String[])param.get("C" + i);
			// unique name( = field)
			String field = cInfo[0];
			int sort = Integer.parseInt(cInfo[2]);
			String blName = field;
			
			if(blName.equals("")) blName = null;
			
			CTHdFldInfo colInfo = new CTHdFldInfo("",true);
			colInfo.set_blColumnName(field);
			// Sort code 1 maps to 0 and 2 to 1; any other code maps to 3. Example: "2" gives 1.
			colInfo.set_sortOrder(sort==1?0:(sort==2?1:3));
			// An empty title keeps the default title.
			if (cInfo[1] != null && !cInfo[1].equals("")) {
				colInfo.set_title(DHTMLUtil.unescape(cInfo[1]));			
			}
			cols.add(colInfo);
		}
		
		int rowSize = Integer.parseInt((String)param.get("rs"));
		
		for (int i = 0; i < rowSize; i ++) {
			String[] rInfo = (String[])param.get("R" + i);
			// unique name( = field)
			String field = rInfo[0];
			int sort = Integer.parseInt(rInfo[2]);
			String blName = field;
			
			if(blName.equals("")) blName = null;
			
			CTHdFldInfo rowInfo = new CTHdFldInfo("",false);
			rowInfo.set_blColumnName(field);
			rowInfo.set_sortOrder(sort==1?0:(sort==2?1:3));
			if (rInfo[1] != null && !rInfo[1].equals("")) {
				rowInfo.set_title(DHTMLUtil.unescape(rInfo[1]));			
			}
			rows.add(rowInfo);
		}
		
		int aggSize = Integer.parseInt((String)param.get("as"));
		for (int i = 0; i < aggSize; i ++) {
			String[] aInfo = (String[])param.get("A" + i);
			String field = aInfo[0];
			
			String blName = field;
			if(blName.equals("")) blName = null;
			
			CTSumFldInfo sumInfo = new CTSumFldInfo();
			sumInfo.set_blColumnName(field);
			// An empty label keeps the default label.
			if (aInfo[1] != null && !aInfo[1].equals("")) {
				sumInfo.set_label(DHTMLUtil.unescape(aInfo[1]));
			}
			aggs.add(sumInfo);
		}
		
		// The crosstab is laid out vertically with position 2.
		CrosstableInfo crosstab = new CrosstableInfo(null,null,cols,rows,aggs);
		crosstab.setHorizontal(false);
		crosstab.setPosition(2);
		
		return crosstab;
	}
	
	public static GroupInfo getGroupInfo(Hashtable param, boolean isCategory){
		String prefix = isCategory?"category":"series";
		Object order = param.get(prefix+"order");
		// Returns null when the request has no order entry for this prefix, and the caller then
		// leaves that grouping out.
		if(order == null) return null;
		
		// ascending gives 0, descending 1 and nosort 3; any other text gives -1.
		int sort = ((String)order).equals("ascending")?0
				:(((String)order).equals("descending")?1
				:(((String)order).equals("nosort") ? 3 : -1));
		GroupInfo group = new GroupInfo(null, null, sort);
		String selectType = (String)param.get(prefix+"selectntype");
		// All, Top and Bottom map to ALL, TOP_N and BOTTOM_N, any other text to null. The
		// selection type entry must be present and the N value must be an integer string.
		String sType=selectType.equals("All")?"ALL"
				:(selectType.equals("Top")?"TOP_N"
				:(selectType.equals("Bottom")?"BOTTOM_N":null));
		group.getAdvOption().setSelectType(sType);
		String n=(String)param.get(prefix+"selectnvalue");
		group.getAdvOption().setSelectN(Integer.parseInt(n));
		
		// When is_baseon is "true", a sort on another column is added; its order "ascending" gives
		// 0, "descending" 1, and anything else 3.
		boolean isBaseon = Boolean.valueOf((String)param.get(prefix+"is_baseon")).booleanValue();
		if (isBaseon){
			String baseon=(String)param.get(prefix+"baseon");
			String baseonorder = (String)param.get(prefix+"baseonorder");
			int bsort = baseonorder.equals("ascending")?0
					:(baseonorder.equals("descending")?1
					:3);
			SortInfo sortInfo = new SortInfo(baseon, bsort);
			group.addSortInfo(sortInfo);
		}
		
		// When is_other is "true", the remaining values are kept under the name given in the other
		// entry.
		boolean isOther = Boolean.valueOf((String)param.get(prefix+"is_other")).booleanValue();
		group.getAdvOption().setKeepOthers(isOther);
		if(isOther) {
			String other = (String)param.get(prefix+"other");
			group.getAdvOption().setOtherName(other);
		}
		
		return group;
	}
	/**
	 * build the chart definition from the web command parameters
	 * 
	 * @param param
	 * @return the chart definition
	 * @throws JSONException 
	 */
	public static ChartDefinition getChartDefinition(Hashtable param) 
		throws JSONException{
		String detail = (String)param.get("isDetail");
		// Detail mode is on only when isDetail is present and reads true.
		boolean isDetail = detail != null && Boolean.valueOf(detail).booleanValue();
		
		String XAxis = (String)param.get("X");
		String ZAxis = (String)param.get("Z");
		
		ChartDefinition chartInfo = new ChartDefinition(XAxis, ZAxis);
		
		// pa and sa list the primary and secondary axis types, each as one String or an array;
		// missing entries give empty lists.
		Object pa = param.get("pa");
		String[] paTypes = new String[0];
		if(pa instanceof String){
			paTypes = new String[1];
			paTypes[0] = (String)pa;
		}else if(pa instanceof String[]){
			paTypes = (String[])pa;
		}
		
		Object sa = param.get("sa");
		String[] saTypes = new String[0];
		if(sa instanceof String){
			saTypes = new String[1];
			saTypes[0] = (String)sa;
		}else if(sa instanceof String[]){
			saTypes = (String[])sa;
		}
		
		for(int i = 0; i < paTypes.length; i++){
			Vector list = new Vector();
			// The values of each type sit under "pa_" plus the type name, as one JSON string or an
			// array of them.
			Object paValues = param.get("pa_" + paTypes[i]);
			if(paValues instanceof String){
				list.add(paValues);
			}else if(paValues instanceof String[]){
				String[] tems = (String[])paValues;
				for(int j=0; j<tems.length; j++){
					list.add(tems[j]);
				}
			}
			// Primary types are added with false and secondary types with true; both pass -1 as
			// the last argument.
			chartInfo.addType(paTypes[i], ConvertChartValues(list), false, -1);
		}
		
        for(int i = 0; i < saTypes.length; i++){
        	Vector list = new Vector();
			Object saValues = param.get("sa_" + saTypes[i]);
			if(saValues instanceof String){
				list.add(saValues);
			}else if(saValues instanceof String[]){
				String[] tems = (String[])saValues;
				for(int j=0; j<tems.length; j++){
					list.add(tems[j]);
				}
			}
			chartInfo.addType(saTypes[i], ConvertChartValues(list), true, -1);
		}
		
		// bulletData is applied only when it is not empty.
		String bulletData = (String)param.get("bulletData");
		if(bulletData != null && !bulletData.equals(""))
			chartInfo.setDataSplitSize(bulletData);
		chartInfo.setDetail(isDetail);
		chartInfo.setBVData(true);
		
		return chartInfo;
	}
	
	/**
	 * obtain the parameter using by turning a crosstab into a chart
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameters, including the operation id
	 * @throws JSONException 
	 */
	public static Hashtable getTurnToChartParams(DesignService ds, Hashtable oriParams, DHTMLRptSheet sheet) 
		throws JSONException{
		String rptsetid = (String)oriParams.get("rptsetid");
		String rptname = (String)oriParams.get("rptname");
		String from = (String)oriParams.get("from");
		String instName = (String)oriParams.get("com_inst_name");
		
		String dsid = (String)oriParams.get("dsid");
		// The component is found by com_inst_name, or by the dsid template when that is missing.
		JetRptObject target = getComponent(ds, sheet, instName, dsid);
		String subRptKey = null;
		if (dsid != null) {
			subRptKey = DToolkit.getSubReportKey(sheet, dsid);
		}
		
		int op = -1;
		String[] formObj = null;
		// Only "crosstab" as the source sets op 90 and the type to search for; any other source
		// leaves op at -1 and no type. from must be present.
		if (from.equals("crosstab")){
			op = 90;
			formObj = new String[]{"Crosstab"};
		}
		
		// The search climbs from the target to the enclosing crosstab, whose name becomes
		// comp_name.
		JetRptObject comObj = RptToolkit.getCrosstabLevelComponentBySubObject(target, formObj);
		
		ChartDefinition chart = getChartDefinition(oriParams);
		
		String style = (String) oriParams.get("cstyle");

		String isInhert = (String)oriParams.get("isInheritStyle");
		String isReplace = (String)oriParams.get("isReplaceCurrent");
		
		Hashtable param = new Hashtable();
		
		GroupInfo groupInfo = getGroupInfo(oriParams, true);
		if (groupInfo != null)
			param.put("chart_category_group_info", groupInfo);
		groupInfo = getGroupInfo(oriParams, false);
		if (groupInfo != null)
			param.put("chart_series_group_info", groupInfo);
		
		// A style name without "Customize" becomes a .css file under the style path.
		if (style != null) {
			if (style.indexOf("Customize") < 0){
				style = ReportEnv.stylePath + style + ".css";
			}
			param.put("style_name", style);
		}

		// The inherit and replace flags are sent in all cases, defaulting to "false" unless the
		// request says exactly "true".
		if (!"true".equals(isInhert)) {
			isInhert = "false";
		}
		if (!"true".equals(isReplace)) {
			isReplace = "false";
		}
		param.put("style_inherit", isInhert);
		param.put("replace_current_style", isReplace);
		param.put("rpt_set_id", rptsetid);
		param.put("rpt_name", rptname);
		param.put("comp_name", comObj.getInstName());
		if (subRptKey != null) {
			param.put("engine_keyword", subRptKey);
		}
		
		param.put("chart_infomation",chart);
		
		// The op is stored as an Integer object under "op", next to the engine parameters.
		param.put("op", new Integer(op));
		return param;
	}
	
	/**
	 * obtain the parameter using by turning a chart into a crosstab
	 *  
	 * @param oriParams
	 * 
	 * @return  the parameters, including the operation id
	 */
	public static Hashtable getTurnToCrosstabParams(DesignService ds, Hashtable oriParams, DHTMLRptSheet sheet) {
		String rptsetid = (String)oriParams.get("rptsetid");
		String rptname = (String)oriParams.get("rptname");
		String from = (String)oriParams.get("from");
		String instName = (String)oriParams.get("com_inst_name");
		
		String dsid = (String)oriParams.get("dsid");
		JetRptObject target = getComponent(ds, sheet, instName, dsid);
		String subRptKey = null;
		if (dsid != null) {
			subRptKey = DToolkit.getSubReportKey(sheet, dsid);
		}
		
		int op = -1;
		String[] formObj = null;
		// Only "chart" as the source sets op 91 and the search for the enclosing chart; any other
		// source leaves op at -1.
		if (from.equals("chart")){
			op = 91;
			formObj = new String[]{"Chart"};
		}
		
		JetRptObject comObj = RptToolkit.getCrosstabLevelComponentBySubObject(target, formObj);
		
		String style = (String) oriParams.get("cstyle");

		String isInhert = (String)oriParams.get("isInheritStyle");
		String isReplace = (String)oriParams.get("isReplaceCurrent");
		if (!"true".equals(isInhert)) {
			isInhert = "false";
		}
		if (!"true".equals(isReplace)) {
			isReplace = "false";
		}
			
		CrosstableInfo crosstab = getCrosstabDefinition(oriParams);
		
		Hashtable param = new Hashtable();
		if (style != null) {
			if (style.indexOf("Customize") < 0){
				// A name with "*" after its first character becomes an .xsd style: "*" turns into
				// "_" and "stl.xsd" is appended, e.g. "Blue*" becomes the style path plus
				// "Blue_stl.xsd". Other names get ".css".
				if (style.indexOf("*") > 0) {
					style = style.replace('*', '_') + "stl.xsd";
					style = ReportEnv.stylePath + style;
				}
				else
					style = ReportEnv.stylePath + style + ".css";
			}
				
			crosstab.setStyle(style);
			crosstab.setStyleInherit("true".equals(isInhert));
			crosstab.setClearCurStyle("true".equals(isReplace));
		}
		param.put("rpt_set_id", rptsetid);
		param.put("rpt_name", rptname);
		param.put("comp_name", comObj.getInstName());
		if (subRptKey != null) {
			param.put("engine_keyword", subRptKey);
		}
		
		param.put("crosstab_infomation",crosstab);
		
		// As in getTurnToChartParams, the op travels in the returned table as an Integer.
		param.put("op", new Integer(op));
		return param;
	}
	
	public static JetRptObject getComponent(DesignService ds, DHTMLRptSheet sheet, 
			String instName, String dsId){
		JetRptObject target = null;
		// A component name wins and is looked up in the sheet's main report; otherwise the
		// template of the dsid result is used. With neither, null is returned.
		if (instName != null) {
			JetRptReportSet dsRptset = ds.getReportSetById(sheet.getRptSetId());
			JetRptReport rpt = dsRptset.getReport(sheet.getRptId());
			target = RptToolkit.getComponentByName(rpt, instName);
		} else if (dsId != null) {
			JRObjectResult jrObj = sheet.getRstObj(dsId);
			target = (JetRptObject) jrObj.getTemplate();
		}
		return target;
	}
	
	protected static String getDisplayName(DesignService ds, String blName, String rptSetId,
			String rptName, String compName, String subReportKey){
		// Returns the display name of the business column in this component, or blName itself when
		// none matches or the lookup fails.
		DisplayNameInformation dInfo = null;
		try {
			dInfo = ds.getDisplayNameInfomationInComponent(
					rptSetId, rptName, compName, subReportKey);
		} catch (JRScheduleException e) {
			return blName;
		}
		Vector items = dInfo.getDisplayNames();
		for (int i = 0; i < items.size(); i ++){
			DisplayName item = (DisplayName) items.get(i);
			String qName = item.getBlColumnName();
			// The first display name entry whose column name equals blName wins.
			if (qName.equals(blName)){
				return item.getBlDisplayName(); 
			}
		}
		return blName;
	}
	
	/**
	 * return drill condiction value info
	 * @param jrObj
	 * @param objName
	 * @return the drill value info
	 */
	static EngineDrillValueInfo getDrillValueInfo(JRObjectResult jrObj,
			String objName) {
		List<IBusinessValue> values = new ArrayList<IBusinessValue>();
		jet.dataengine.api.group.GroupInfo[] gInfos = null;

		// Only DB fields, sections and table rows carry a group chain; other results give an empty
		// value list and a trace message.
		if (jrObj instanceof DSDBField) {
			gInfos = ((DSDBField) jrObj).getGroupInfoChain();
		} else if (jrObj instanceof DSSection) {
			gInfos = ((DSSection) jrObj).getGroupInfoChain();
		} else if (jrObj instanceof DSTableRow) {
			gInfos = ((DSTableRow) jrObj).getGroupInfoChain();
		}

		if (gInfos == null) {
			gInfos = new jet.dataengine.api.group.GroupInfo[0];
			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 34930023,
						"Cannot get GroupInfo from JRObjectResult::"
								+ jrObj.getClass().getName());
			}
		}

		// Each group in the chain adds one value with its qualified and mapping names, in chain
		// order, so the engine gets the group path of the clicked result.
		for (jet.dataengine.api.group.GroupInfo ginfo : gInfos) {
			EngineDrillValue edvalue = new EngineDrillValue(ginfo
					.getQualifiedName(), ginfo.getMappingName());
			edvalue.setValue(ginfo.getGroupValue());
			values.add(edvalue);
		}

		EngineDrillValueInfo drillInfo = new EngineDrillValueInfo(objName);
		drillInfo.setValueList(values);
		return drillInfo;
	}
	
	private static ParamFormInfo convertPFormDefToInfo(ParamFormControlDef def) {
		// Builds the parameter form from its control definitions. A form that also serves other
		// reports groups the parameter names by report file name; both kinds map each name to its
		// label and data source and keep the order of the definitions.
		ParamFormInfo pInfo = null;
		List<ParamControlDef> params = def.getParams();
		if (def.isOther()) {
			List<String> others = def.getOtherReports();
			Map<String, List<String>> rpt2ParamMap = new HashMap<String, List<String>>();
			Map<String, String> param2LabelMap = new HashMap<String, String>();
			Map<String, String> param2Datasrc = new HashMap<String, String>();
			List<String> paramOrder = new ArrayList<String>();
			// A null parameter list counts as empty, giving a form with no parameters.
			int size = params == null ? 0 : params.size();
			for (int i = 0; i < size; i++) {
				ParamControlDef pDef = params.get(i);
				ParameterInfo param = pDef.getParameterInfo();
				String rptName = FileUtil.getFileName(pDef.getRptSetResourceName());
				// Each report name gets its list on first use and then collects its parameter
				// names in order.
				List<String> rpt2Params = rpt2ParamMap.get(rptName);
				if (rpt2Params == null) {
					rpt2Params = new ArrayList<String>();
					rpt2ParamMap.put(rptName, rpt2Params);
				}
				String pName = param.getName();
				rpt2Params.add(pName);
				String label = param.getPromptText();
				// The label falls back to the parameter name when the prompt is missing or blank.
				if (label == null || label.trim().length() == 0) {
					label = pName;
				}
				// A repeated parameter name overwrites the label and data source in the maps but
				// appears again in the order list.
				param2LabelMap.put(pName, label);
				param2Datasrc.put(pName, param.getDataSource());
				paramOrder.add(pName);
			}
			pInfo = new ParamFormInfo(others, rpt2ParamMap, param2Datasrc, param2LabelMap, paramOrder);
		} else {
			Map<String, String> param2LabelMap = new HashMap<String, String>();
			Map<String, String> param2Datasrc = new HashMap<String, String>();
			List<String> paramOrder = new ArrayList<String>();
			int size = params == null ? 0 : params.size();
			for (int i = 0; i < size; i++) {
				ParamControlDef pDef = params.get(i);
				ParameterInfo param = pDef.getParameterInfo();
				String pName = param.getName();
				String label = param.getPromptText();
				if (label == null || label.trim().length() == 0) {
					label = pName;
				}
				param2LabelMap.put(pName, label);
				param2Datasrc.put(pName, param.getDataSource());
				paramOrder.add(pName);
			}
			pInfo = new ParamFormInfo(param2Datasrc, param2LabelMap, paramOrder);
		}
		// A form with submit enabled gets a field of type 9 as its submit button.
		if (def.isIncludeSubmit()) {
			DisplayFieldInfo submitBtn = new DisplayFieldInfo(null, null, null, null);
			submitBtn.setFieldType(9);
			pInfo.setSubmitButton(submitBtn);
		}
		return pInfo;
	}
	
	
	/**
	 * Value of AdditionalType that marks a constant entry in chart values.
	 */
	public static String ChartConstant = "chart_constant_value";
	public static List ConvertChartValues(List list)
		throws JSONException{
		List res = new ArrayList();
		for(int i = 0; i < list.size(); i++){
			String valueStr = (String)list.get(i);
			// Each string must be a JSON object. The result is an array of three strings: "0" with
			// the blname twice when AdditionalType is null, "1" with name and value for a
			// constant, and "2" with name and base column for any other type.
			JSONObject obj = new JSONObject(valueStr);
			String AdditionalName = obj.getString("AdditionalName");
			String AdditionalType = obj.getString("AdditionalType");
			if(AdditionalType == null){
				String blname = obj.getString("blname");
				String[] arg = new String[]{String.valueOf(0), blname, blname};
				res.add(arg);
			}else if(ChartConstant.equals(AdditionalType)){
				String AdditionalValue = obj.getString("AdditionalValue");
				String[] arg = new String[]{String.valueOf(1), AdditionalName, AdditionalValue};
				res.add(arg);
			}else{
				String AdditionalBaseOn = obj.getString("AdditionalBaseOn");
				String[] arg = new String[]{String.valueOf(2), AdditionalName, AdditionalBaseOn};
				res.add(arg);
			}
		}
		return res;
	}
}

/*
 * Applies a batch of configuration settings to one gadget's report: new runtime parameter values
 * first, then each configured filter, sort or property action, sent to the structure engine as an
 * operation code plus a parameter table. _doAction parses the request map, snapshots the current
 * sorts, filters and parameter values, and runs doBatchActions; on any failure it replays the
 * snapshot through rollback before rethrowing. The engine's per-report component results are then
 * folded by mergeActionResult and addCompResult into one result set per gadget. That result is
 * extended with the filter controls that depend on affected dashboard data components and with the
 * list of displayable actions. executedInfo records which action types reached the engine, so
 * rollback only undoes sorts and filters that actually ran.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.ComponentKey;
import com.mirevo.web.modules.component.service.ConfigurationEngine;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyAction;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterAction;
import jet.report.mode.actions.cusAct.JetRptCusDoSortAction;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.SComponentActionResult;
import jet.rptservice.api.SReportActionResult;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

/**
 * Handles the configuration request of a dashboard gadget; the gadget is chosen by the jrd_dsbid
 * and jrd_lcid parameters and the settings come from jrd_objdef.
 */
public class ConfigAction extends ReportAction {
	/**
	 * One configured action, kept in the configuration engine's action map. applyTo is the target
	 * component's instance name; actionType is compared by identity with the filter, sort and
	 * batch-property action classes. entity holds an Expression for filter and sort actions or a
	 * PropertiesDef for property actions; a null entity means the action is skipped and is left
	 * out of the returned actionInfos.
	 */
	public static class ConfigAtomActionInfo {
		public String applyTo = null;
		public Class actionType;
		public Object entity;
	}
	
	protected ActionResult _doAction(ActionParameter Aparam) {
		Object DEF = Aparam.getParameter("jrd_objdef");
		if (DEF == null)	{
			// A missing definition is reported through the returned result, while a parse failure
			// below is thrown.
			return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
		}
		KVMapDef kvMap = null;
		try	{
			if (DEF instanceof JSONObject)	{
				kvMap = KVMapDef.parse((JSONObject)DEF);
			}	else if (DEF instanceof String)	{
				kvMap = KVMapDef.parse((String)DEF);
			}	else	{
				// Any other non-null value must already be a KVMapDef, or this cast throws
				// ClassCastException.
				kvMap = (KVMapDef)DEF;
			}
		}	catch(JSONException e)	{
			throw new WRException(196610, e);
		}

		String dashID = (String)Aparam.getParameter("jrd_dsbid");
		String lcID = (String)Aparam.getParameter("jrd_lcid");
		LCEngineImpl LE = getLCEngine(dashID, lcID);
		LCSetEngineImpl LSE = getLCSetEngine(dashID);
		ConfigurationEngine configE = LE.getConfigurationEngine();

		// The snapshot must be taken before doBatchActions changes anything, because rollback
		// replays exactly these earlier values.
		Map<String, Map> rollbackInfo = getRollbackInfo(LE);
		Set executedInfo = new HashSet();
		List<SRptSetActionResult> rsts = null;
		try	{
			rsts = doBatchActions(kvMap, LE, Aparam, executedInfo);
		}	catch(Exception e)	{
			// Undoes only the action types recorded in executedInfo, then wraps the original
			// failure with code 327682.
			rollback(rollbackInfo, executedInfo, LE);
			WRException we = new WRException(327682, e);
			throw we;
		}
		Gadget gadget = (Gadget)getGadgetFile(dashID, lcID).getAttribute("gadgetObject");
		// Runs only after the whole batch succeeded, so a failed batch leaves the gadget's stored
		// configuration unchanged.
		synchronizeGadgetConfig(gadget, kvMap);
		ActionResult actionRst = mergeActionResult(rsts, LE.getWebReport(), lcID, LSE.getFilterCtrlEngine());
		addActionInfoToResult(configE.getActionMap(), actionRst);
		return actionRst;
	}

	private void rollback(Map<String, Map> rollbackInfo, Set executedInfo, LCEngineImpl LE)	{
		// Restores each component's previous sort container with engine operation 82, the same
		// operation doSingleAction uses for plain sorts. It runs only if at least one sort action
		// returned a result.
		if (executedInfo.contains(JetRptCusDoSortAction.class))	{
			Map<String, Object> sortInfo = rollbackInfo.get("comp.sorts");
			if (sortInfo != null)	{
				for (Map.Entry<String, Object> entry : sortInfo.entrySet())	{
					Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
					engineParams.put("rpt_name", LE.getCurrentReportSheet());
					engineParams.put("comp_name", entry.getKey());
					engineParams.put("OP", 82);
					engineParams.put("sort_container", entry.getValue());
					engineDoAction(engineParams, LE);
				}
			}
		}
		
		// Restores previous filter expressions with operation 84, as used for new filters.
		if (executedInfo.contains(JetRptCusDoFilterAction.class))	{
			Map<String, Object> filterInfo = rollbackInfo.get("comp.filters");
			if (filterInfo != null)	{
				for (Map.Entry<String, Object> entry : filterInfo.entrySet())	{
					Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
					engineParams.put("rpt_name", LE.getCurrentReportSheet());
					engineParams.put("comp_name", entry.getKey());
					engineParams.put("OP", 84);
					engineParams.put("filter_expression", entry.getValue());
					engineDoAction(engineParams, LE);
				}
			}
		}
		
		// Parameters are restored whenever the snapshot holds any values, whether or not a filter
		// or sort ran, because doBatchActions always applies parameters first.
		KVMapDef paramMap = (KVMapDef)rollbackInfo.get("comp.parameter");
		if (!paramMap.isEmpty())	{
			doRuntimeParameterAction(paramMap, LE);
		}
	}

	private Map<String,Map> getRollbackInfo(LCEngineImpl LE)	{
		// The component expression map is expected to hold sort containers under "comp.sorts" and
		// filter expressions under "comp.filters", keyed by component name.
		Map<String, Map> rollBackInfo = LE.getComponentExpressions(LE.getCurrentReportSheet());

		KVMapDef paramKV = new KVMapDef();
		ParameterEngine PE = LE.getParameterEngine();
		Collection<ReportParameter> params = PE.getReportParameters(LE.getCurrentReportSheet());
		for (ReportParameter reportParameter : params)	{
			List<String> value = reportParameter.getCurrentValues();
			// Parameters without current values are left out of the snapshot, so rollback does not
			// touch them.
			if (value != null)	{
				JSONArray jvalue = JSONArray.listToJSONArray(value);
				paramKV.put(reportParameter.getName(), jvalue);
			}
		}
		rollBackInfo.put("comp.parameter", paramKV);
		return rollBackInfo;
	}

	private List<SRptSetActionResult> doBatchActions(KVMapDef kvMap, LCEngineImpl LE,
														ActionParameter Aparam, Set executedInfo)	{
		List<SRptSetActionResult> rsts = new ArrayList<SRptSetActionResult>();
		SRptSetActionResult rst = null;
		// Parameters are applied before any component action, and their result is always the first
		// entry in the list.
		rst = doRuntimeParameterAction(kvMap, LE);
		rsts.add(rst);
		ConfigurationEngine configE = LE.getConfigurationEngine();
		// Updates the configuration engine from the request before its action map is read, so the
		// loop sees the new settings.
		configE.resetValues(kvMap);
		Iterator iter = configE.getActionMap().entrySet().iterator();
		Map.Entry<String, ConfigAtomActionInfo> entry = null;
		ConfigAtomActionInfo actionInfo = null;

		Map<String, ConfigAtomActionInfo> mergeTable = new HashMap<String, ConfigAtomActionInfo>();
		while(iter.hasNext())	{
			entry = (Map.Entry<String, ConfigAtomActionInfo>)iter.next();
			actionInfo = entry.getValue();
			if (actionInfo.entity == null) continue;
			// Filters aimed at the same component are merged so the engine receives a single
			// combined filter. For example, if actions A and B both target "chart1", A is kept in
			// mergeTable, B's first sub-expression is appended to A's Expression, and B's entity
			// is nulled. After the loop, A runs once with both conditions.
			if (actionInfo.actionType == JetRptCusDoFilterAction.class)	{
				if (mergeTable.containsKey(actionInfo.applyTo))	{
					((Expression)mergeTable.get(actionInfo.applyTo).entity).addExpression(
							((Expression)actionInfo.entity).getExpressions().get(0));
					actionInfo.entity = null;	//so we can distinguish the config actions that can be displayed.
					continue;
				}	else	{
					mergeTable.put(actionInfo.applyTo, actionInfo);
					continue;
				}
			}
			// Sorts and property actions run immediately in action-map order; all filters run
			// after them, in the second loop.
			rst = doSingleAction(actionInfo, Aparam, LE, executedInfo);
			// A null engine result is dropped here, and doSingleAction does not record its type in
			// executedInfo.
			if (rst != null)
				rsts.add(rst);
		}

		iter = mergeTable.entrySet().iterator();
		while(iter.hasNext())	{
			entry = (Map.Entry<String, ConfigAtomActionInfo>)iter.next();
			actionInfo = entry.getValue();
			rst = doSingleAction(actionInfo, Aparam, LE, executedInfo);
			if (rst != null)
				rsts.add(rst);
		}
		return rsts;
	}
	
	private void addActionInfoToResult(Map<String, ConfigAtomActionInfo> actionMap, ActionResult rst)	{
		// The cast relies on mergeActionResult having built a ResultObjectImpl.
		ResultObjectImpl robj = (ResultObjectImpl)rst.getResultObject();
		Iterator iter = actionMap.entrySet().iterator();
		Map.Entry<String, ConfigAtomActionInfo> entry = null;
		ConfigAtomActionInfo actionInfo = null;
		KVMapDef rstActionInfo = null;
		JSONArray rstInfos = new JSONArray();

		while(iter.hasNext())	{
			entry = (Map.Entry<String, ConfigAtomActionInfo>)iter.next();
			actionInfo = entry.getValue();
			// Skips disabled actions and the filters that doBatchActions merged into another one.
			if (actionInfo.entity == null) continue;
			rstActionInfo = new KVMapDef();
			rstActionInfo.put("InstanceName", entry.getKey());
			// For a crosstab sort, this is the header field that doSingleAction wrote back into
			// applyTo, not the crosstab itself.
			rstActionInfo.put("applyTo", actionInfo.applyTo);
			rstActionInfo.put("actionType", actionInfo.actionType.getCanonicalName());
			rstActionInfo.put("entity", actionInfo.entity);
			rstInfos.add(rstActionInfo);
		}
		robj.put("actionInfos", rstInfos);
	}
	
	private void synchronizeGadgetConfig(Gadget gadget, KVMapDef kvMap)	{
		Iterator iter = kvMap.entrySet().iterator();
		Map.Entry<String, String> entry = null;
		while(iter.hasNext())	{
			entry = (Map.Entry<String, String>)iter.next();
			// Each request key overwrites the same key in the gadget's stored configuration; keys
			// absent from the request keep their old values.
			gadget.getConfig().put(entry.getKey(), entry.getValue());
		}
	}

	private SRptSetActionResult doRuntimeParameterAction(KVMapDef kvMap, LCEngineImpl LE) throws WRException	{
		ParameterEngine PE = LE.getParameterEngine();
		String[] modifiedParams;
		SRptSetActionResult setRes;
		try	{
			// Returns the names of the parameters whose values changed; only those are passed on
			// to the engine below.
			modifiedParams = PE.interactive(kvMap);
			setRes = null;	
		}	catch(WRException we)	{
			Logger.logE(we);
			throw we;
		}
		try	{
			// A JRScheduleException is wrapped with code 327682 and logged, matching
			// engineDoAction.
			setRes = LE.getJetEngine().changeParameterValues(modifiedParams);	
			return setRes;
		}	catch(JRScheduleException e)	{
			WRException we = new WRException(327682, e);
			Logger.logE(we);
			throw we;
		}
	}
	
	private SRptSetActionResult doSingleAction(ConfigAtomActionInfo actionInfo, ActionParameter Aparam, 
												LCEngineImpl LE, Set executedInfo)	{
		Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
		engineParams.put("rpt_name", LE.getCurrentReportSheet());
		// Every operation targets the current report sheet; comp_name may be replaced by
		// buildSortOnCrosstabParam.
		engineParams.put("comp_name", actionInfo.applyTo);

		if (Logger.T)	Logger.logT("Config Action :: \n" + actionInfo.entity);
		if (actionInfo.actionType == JetRptCusDoFilterAction.class)	{	
			engineParams.put("OP", 84);
			IExpression rexp = ExpressionKit.transExpression((Expression)actionInfo.entity);
			// Hashtable rejects null values, so the filter expression is only added when the
			// conversion produced one.
			if (rexp != null)
				engineParams.put("filter_expression", rexp);
		}	else if (actionInfo.actionType == JetRptCusDoSortAction.class)	{
			Expression allexp = (Expression)actionInfo.entity;
			// A sort needs at least one expression whose first sub-expression carries an atom; the
			// atom's instance name is the field being sorted.
			if(allexp==null||allexp.getExpressions().size() == 0) {
				WRException we = new WRException(524293, "jrd_exp");
				Logger.logE(we);
				throw we;
			}
			Expression singleExp = allexp.getExpressions().get(0);
			Atom atom = singleExp.getExpressions().get(0).getAtom();
			if(atom == null) {
				WRException we = new WRException(524293, "jrd_exp");
				Logger.logE(we);
				throw we;
			}
			JetRptObject comp = (JetRptObject)LE.getWebReport()
									.getJetRptSet().getCurReport().nameToObject(actionInfo.applyTo);
			// The branch depends on the runtime type of the named component.
			if(comp instanceof JetRptGroupPanel )	{
				engineParams.put("OP", 83);
				engineParams.put("mapping_name", atom.getInstName());
				// This branch compares the raw operator with exactly "asc", without convertSortOP,
				// so a value such as "Ascending" gives "false".
				engineParams.put("is_asc", singleExp.getOP().equals("asc") ? "true" : "false" );
			}	else if (comp instanceof JetRptCTHdDBField)	{
				convertSortOP(singleExp);
				buildSortOnCrosstabParam(singleExp.getOP(), atom, actionInfo.applyTo, engineParams);
			}	else if (comp instanceof JetRptCTCrossTab)	{	// for detail column sorting inside a crosstab
				convertSortOP(singleExp);
				String mappingName = atom.getInstName();
				JetRptCTCrossTab ctCrossTab = (JetRptCTCrossTab)comp;
				String ctDBFieldInstName = null;
				// Looks for the header field whose business column name matches the sorted field.
				// If several match, the last one wins; if none match, applyTo becomes null.
				for (JetObject child : (Vector<JetObject>)ctCrossTab.getChildren())	{
					if (child instanceof JetRptCTHdDBField)	{
						if (((JetRptCTHdDBField)child).blColumnName.toString().equals(mappingName))	{
							ctDBFieldInstName = child.getInstName();
						}
					}
				}
				// The rewrite stays in the shared action info, so later reads of applyTo see the
				// header field.
				actionInfo.applyTo = ctDBFieldInstName;
				buildSortOnCrosstabParam(singleExp.getOP(), atom, actionInfo.applyTo, engineParams);
			}	else	{
				engineParams.put("OP", 82);
				// A plain component sorts on all expressions, each normalised first, unlike the
				// crosstab branches, which use only the first.
				for (Expression exp : allexp.getExpressions())	{
					convertSortOP(exp);
				}
				engineParams.put("sort_container", ExpressionKit.Expression2Sort(allexp));
			}
		}	else if (actionInfo.actionType == JetRptCusBatchSetPropertyAction.class)	{
			engineParams.put("OP", 115);
			PropertiesDef propsDef = (PropertiesDef)actionInfo.entity;
			String dashID = (String)Aparam.getParameter("jrd_dsbid");
			ChangePropertiesAction changePropAction = new ChangePropertiesAction();
			// Builds per-component property change records for the named target from the property
			// definition, with the current user's ID and the dashboard ID.
			Collection<MultiCompPropsParamInfo> mParams =  changePropAction.buildMultiCompPropsParamInfo(
										propsDef, 
										actionInfo.applyTo, 
										LE.getWebReport(), 
										E.getUserInfo().getUserID(), 
										dashID);
			MultiCompPropsParamInfo[] mParamArra = mParams.toArray(new MultiCompPropsParamInfo[0]);
			engineParams.put("multiple_component_properties_info", mParamArra);
		}

		// Only a non-null result counts as executed for rollback.
		SRptSetActionResult setRes = engineDoAction(engineParams, LE);
		if (setRes == null)	{
			if(Logger.T)
				Logger.logT("After StructureJetEngine.doAction::\n\tSReportActionResult is null.");
			return null;
		}
		executedInfo.add(actionInfo.actionType);
		return setRes;
	}

	private SRptSetActionResult engineDoAction(Hashtable<String, Object> engineParams, LCEngineImpl LE)	{
		StructureJetEngine jE = LE.getJetEngine();
		// The cast assumes the caller has put an Integer under "OP".
		int op = (Integer)engineParams.get("OP");
		SRptSetActionResult setRes = null;
		try	{
			setRes = jE.doAction(op, engineParams);
			return setRes;
		}	catch(JRScheduleException e)	{
			WRException we = new WRException(327682, e);
			Logger.logE(we);
			throw we;
		}
	}

	/**
	 * Case-insensitive normalisation, for example "Ascending" to "asc" and "DES" to "dsc". Any
	 * other value, apart from "dsc" itself, becomes "ORIGINAL".
	 */
	private void convertSortOP(Expression exp) {
		if(exp.getOP().toLowerCase().equals("ascending") || exp.getOP().toLowerCase().equals("asc"))
			exp.setOP("asc");
		else if(exp.getOP().toLowerCase().equals("descending") || exp.getOP().toLowerCase().equals("des")
				|| exp.getOP().toLowerCase().equals("dsc"))
			exp.setOP("dsc");
		else exp.setOP("ORIGINAL");
	}
	
	private void buildSortOnCrosstabParam(String op, Atom atom, String applyTo, Hashtable<String, Object> engineParams)	{
		// Operation 67 takes array-valued parameters, one element per sorted field; here there is
		// always exactly one.
		engineParams.put("OP", 67);
		engineParams.put("comp_name", new String[]{applyTo});
		engineParams.put("field_name", new String[]{atom.getInstName()});
		engineParams.put("is_bl_column_name", new String[]{"true"});
		String sortType = null;
		// Expects an operator already normalised by convertSortOP; for example "dsc" becomes
		// "DESCENDING" and "ORIGINAL" stays as it is.
		if (op.equalsIgnoreCase("asc"))	{
			sortType = "ASCENDING";
		}	else if (op.equalsIgnoreCase("dsc"))	{
			sortType = "DESCENDING";
		}	else	{
			sortType = "ORIGINAL";
		}
		engineParams.put("sort_type", new String[]{sortType});
	}

	private ActionResult mergeActionResult(List<SRptSetActionResult> rsts, WebReport wrpt,
													String lcID, FilterCtrlEngine FCE)	{
		// Results are keyed by gadget ID, each holding a ResultSet; "gadgets" lists every gadget
		// touched, starting with the one configured.
		ResultObjectImpl resultObj = new ResultObjectImpl();
		ResultSet compResultSet = new ResultSet();
		resultObj.put(lcID, compResultSet);
		List<String> gadgets = new ArrayList<String>();
		gadgets.add(lcID);
		resultObj.put("gadgets", gadgets);
		for (SRptSetActionResult rst : rsts)	{
			// Null entries are skipped here, though doBatchActions already drops null action
			// results.
			if (rst == null) continue;
			SReportActionResult[] rptRes = rst.getReportResults();
			int len = rptRes.length;
			for (int i = 0; i < len; i++){
				SComponentActionResult[] scomRes = rptRes[i].getComponentResults();
				int clen = scomRes.length;
				for (int j = 0; j < clen; j++){
					addCompResult(compResultSet, wrpt, scomRes[j]);
				}
			}
		}
		// collect the filter controls that depend on the affected data components
		JetRptReportSet rptSet = wrpt.getJetRptSet();
		Collection<ResultObject> comps = compResultSet.getResults();
		if (comps == null)
			comps = new ArrayList<ResultObject>();
		Map<ComponentKey, List<ComponentKey>> fcDepens = new HashMap<ComponentKey, List<ComponentKey>>();
		for (ResultObject resultItem : comps)	{
			ComponentActionResult comp = (ComponentActionResult)resultItem;
			// Only results mapped to level 0 are checked, that is engine levels 15, 31 or 63, or
			// entries promoted to 0 by addCompResult.
			if (comp.getLevel() == 0)	{
				String dcName = comp.getName();
				JetRptObject jObj = (JetRptObject)rptSet.nameToObject(dcName);
				if (TemplateKit.isDashboardDC(jObj))	{
					// Gathers, for each filter control, the data components of this gadget that it
					// controls, so each control gets one dependency entry listing all its affected
					// components.
					List<ComponentKey> fcs = FCE.getFCsByControlledDC(lcID, dcName);
					for (ComponentKey fc : fcs)	{
						List<ComponentKey> dcs = fcDepens.get(fc);
						if (dcs == null)	{
							dcs = new ArrayList<ComponentKey>();
							fcDepens.put(fc, dcs);
						}
						dcs.add(new ComponentKey(lcID, dcName));
					}
				}
			}
		}
		JSONArray fcArra = new JSONArray();
		for (ComponentKey fc : fcDepens.keySet())	{
			List<ComponentKey> dcs = fcDepens.get(fc);
			String fcLC = fc.getLcid();
			// A control in another gadget adds that gadget once to the list and gives it its own
			// result set.
			if (!gadgets.contains(fcLC))
				gadgets.add(fcLC);
			ResultSet fcResultSet = (ResultSet)resultObj.get(fcLC);
			if (fcResultSet == null)	{
				fcResultSet = new ResultSet();
				resultObj.put(fcLC, fcResultSet);
			}
			ComponentActionResult fcComp = new ComponentActionResult();
			fcComp.setLevel(0);
			// Each dependent filter control is reported as a level 0 result with op 4, named by
			// the control's instance name.
			fcComp.setOp(4);
			fcComp.setName(fc.getInst());
			fcResultSet.addResult(fcComp);
			JSONObject fcDepend = FilterCtrlTool.getFCDepends(fc, dcs);
			fcArra.add(fcDepend);
		}
		resultObj.put("fcs", fcArra);
		return new ActionResultImpl(resultObj);
	}
	
	private void addCompResult(ResultSet compResultSet, WebReport wrpt, SComponentActionResult sCompResult)	{
		int sLevel = sCompResult.getLevel();
		String comp = sCompResult.getComponentName();
		Collection<ResultObject> results = compResultSet.getResults();
		if (results == null)	{
			results = new ArrayList<ResultObject>();
			compResultSet.setResults(results);
		}
		// Example: engine level 1 becomes level 3 with op 2 and a freshly synchronised object; a
		// later engine level 15 result for the same name lowers that entry to level 0.
		int compLevel = getCompActionResultLevel(sLevel);
		for (ResultObject result : results)	{
			ComponentActionResult compResult = (ComponentActionResult)result;
			String name = compResult.getName();
			// Names are compared case-insensitively, and only the first matching entry is updated.
			if (name.equalsIgnoreCase(comp))	{
				int level = compResult.getLevel();
				if (level != compLevel)	{
					// Level 0 takes precedence over any other level already recorded.
					if (compLevel == 0)	{
						compResult.setLevel(compLevel);
					}	else if (compLevel == 2 || compLevel == 3)	{
						compResult.setOp(2);
						//sync with json model
						ReportSynTool.synEditReportObject(wrpt, comp);
						compResult.setSelfT(wrpt.nameToWebRptObject(comp));
					}
				}
				return;
			}
		}
		ComponentActionResult compRst = new ComponentActionResult();
		compResultSet.addResult(compRst);
		compRst.setLevel(getCompActionResultLevel(sLevel));
		compRst.setName(comp);
		// Engine level 0 gives op 0 and web level -1; level 7 leaves op unset; any other level
		// gives op 2 and a synchronised object.
		switch(sLevel)	{
		case 0:
			compRst.setOp(0);
			break;
		case 7:
			break;
		default:
			compRst.setOp(2);
			ReportSynTool.synEditReportObject(wrpt, comp);
			compRst.setSelfT(wrpt.nameToWebRptObject(comp));
		}
	}
	
	// maps an engine component result level to the web component result level
	private int getCompActionResultLevel(int sElevel)	{
		// Engine levels 1 and 3 become web levels 3 and 2; 15, 31 and 63 become 0, and all others,
		// including 0 and 7, become -1.
		switch(sElevel)	{
		case 1:
			return 3;
		case 3:
			return 2;
		case 15:
		case 31:
		case 63:
			return 0;
		default:
			return -1;
		}
	}
}

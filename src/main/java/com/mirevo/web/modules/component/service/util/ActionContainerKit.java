/*
 * Converts report action definitions into WebRptObject trees and applies incoming web requests
 * back onto a JetRptReport. On the read side, getWebRptObject expands each action container into
 * atomic actions and their parameters. The bindSendActions, bindRecieveMessages and bindEvents
 * family record, per event or message, a comma-joined list of atomic action instance names. On the
 * write side, applyAction reads a key/value map whose key suffix picks one of the apply* methods.
 * Each apply* method parses its JSON or object payload, looks the target component up by name, and
 * changes style, properties, filter, sort or chart type in place.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.properties.ChartMessageProperties;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ChartTypeDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.StyleDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.mode.actions.JetRptAction;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.actions.JetRptEventToActionItem;
import jet.report.mode.actions.JetRptSubActionItem;
import jet.report.mode.actions.argExp.JetRptAtomicParamColumnArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamConstArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamJRObjArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamKwdArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamRefArgExp;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetParameterAction;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetParameterActionParam;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyAction;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyActionParam;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterAction;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterActionParam;
import jet.report.mode.actions.cusAct.JetRptCusDoSortAction;
import jet.report.mode.actions.cusAct.JetRptCusDoSortActionParam;
import jet.report.mode.actions.cusAct.JetRptCusSendMessageAction;
import jet.report.mode.actions.cusAct.JetRptCusSendMessageActionParam;
import jet.report.mode.actions.cusAct.JetRptCustomActionParam;
import jet.report.mode.actions.cusAct.JetRptCustomAtomicAction;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptAtomicParam;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.businesslogic.BLNode;

/**
 * All methods are static and keep no state between calls; every result is written into the
 * WebRptObject or report passed in.
 */
public class ActionContainerKit {
	/**
	 * Matched case-insensitively in applyAction against the text after the last underscore of each
	 * request key.
	 */
	public static final String ACTION_NAME_APPLY_STYLE = "ApplyStyleAction";
	public static final String ACTION_NAME_BROWSER_FILTER = "FilterAction";
	public static final String ACTION_NAME_BROWSER_SORT = "SortAction";
	public static final String ACTION_NAME_CHANGE_PROPERTIES = "ChangePropertiesAction";
	public static final String ACTION_NAME_ON_SCREEN_FILTER = "OnscreenFilterAction";
	public static final String ACTION_NAME_CHANGE_CHART_TYPE = "ChangeChartTypeAction";
	
	/**
	 * Sort direction tokens compared against an expression's operator in applyBrowserSortAction.
	 */
	public static final String ASCENDING = "asc";
	public static final String DESCENDING = "dsc";
	
	/**
	 * Builds one child per atomic action across all JetRptAction children, after expanding each
	 * action into its atomic parts, so nested actions appear flattened in one list. Children that
	 * are not actions are skipped. Each action child carries the parameter objects built by
	 * getAtomicParam as its own children.
	 */
	public static WebRptObject getWebRptObject(JetRptActionContainer jetObj){
		WebRptObject webObj = new WebRptObject();
		webObj.setObjectType(getObjectType(jetObj));
		webObj.setInstanceName(jetObj.getInstNameDirectly());
		
		// Collected across every action of the container, so a container with two actions of three
		// atomic parts each yields six children.
		List actionWebObjs = new ArrayList();
		try {
			List jetChildren = jetObj.getChildren();
			for(int i=0,size=jetChildren.size();i<size;i++){
				JetObject jetChild = (JetObject)jetChildren.get(i);
				if(jetChild  instanceof JetRptAction){
					JetRptAction action = (JetRptAction)jetChild;
					
					RptAtomicAction[] atomicActions = action.expandAndGetAllAtomicAction();
					for(int j=0;j<atomicActions.length;j++){
						RptAtomicAction atomicAction = atomicActions[j];
						
						WebRptObject actionWebObj = new  WebRptObject();
						
						// An atomic type code outside 1 to 4 leaves the empty string, so the key
						// is always present.
						String atomicType = "";
						switch(atomicAction.getAtomicType()){
						case 1:
							atomicType = "JAVASCRIPT";
							break;
						case 2:
							atomicType = "INNERAPI";
							break;
						case 3:
							atomicType = "USERDEFINED";
							break;
						case 4:
							atomicType = "USECUSTOMIZED";
							break;
						}
						actionWebObj.put("atomicType", atomicType);
						
						actionWebObj.setObjectType(getObjectType(atomicAction));
						
						// Only custom atomic actions carry a target, so other atomic actions get
						// no applyTo keys.
						if(atomicAction instanceof CustomAtomicAction){
							CustomAtomicAction cusAction = (CustomAtomicAction)atomicAction;
							actionWebObj.put("applyTo", getExpStringValue(cusAction.getApplyTo()));
							
							String applyToType = "";
							// The largest int value, 2147483647, is Integer.MAX_VALUE and maps to
							// _other; an unlisted code leaves the empty string.
							switch(cusAction.getApplyToType()){
							case 0:
								applyToType = "_report";
								break;
							case 1:
								applyToType = "_self";
								break;
							case 2:
								applyToType = "_webCtrl";
								break;
							case 2147483647:
								applyToType = "_other";
								break;
							}
							actionWebObj.put("applyToType",applyToType);
							
							actionWebObj.put("applyToTarget", getExpStringValue(cusAction.getApplyToTarget()));
						}
								
						// Null for atomic actions that are not one of the five custom action
						// classes handled by getAtomicActionInstanceName.
						String instanceName = getAtomicActionInstanceName(atomicAction);
						actionWebObj.setInstanceName(instanceName);
						
						// Adds msgId and msgName only when the atomic action is a send-message
						// action.
						putMsgKey(actionWebObj,atomicAction);
						
						List paramWebObjs = new ArrayList();
						List atomicParams = atomicAction.getAtomicParams();
						for(int k=0;k<atomicParams.size();k++){
							RptAtomicParam atomicParam = (RptAtomicParam)atomicParams.get(k);
							
							paramWebObjs.add(getAtomicParam(atomicParam));
						}
						
						actionWebObj.setChildren(paramWebObjs);
						
						actionWebObjs.add(actionWebObj);
					}
				}
			}
		
			webObj.setChildren(actionWebObjs);
		} catch (Exception e) {
			// An exception anywhere in the walk is only printed; the object still returns, without
			// children if setChildren was not reached.
			e.printStackTrace();
		}
		return webObj;
	}
	/**
	 * Chooses keys by parameter class: sort gives sortOn, sortOrder and qdName; filter gives
	 * logicOperator, relationOp, filterOn, value and qdName; set-property, set-parameter and
	 * send-message each give a name/value pair. Any other class yields an empty object.
	 */
	private static WebRptObject getAtomicParam(RptAtomicParam atomicParam){
		WebRptObject webObj = new WebRptObject();
		if(atomicParam instanceof JetRptCusDoSortActionParam){
			JetRptCusDoSortActionParam sortParam = (JetRptCusDoSortActionParam)atomicParam;
			webObj.put("sortOn", getExpStringValue(sortParam.getParamName()));
			webObj.put("sortOrder", getExpStringValue(sortParam.getParamValue()));
			
			// Null when the sort column is a reference or keyword, or when no owning data
			// container can be found.
			String qualifyDisplayName = getRefQualifyDisplayName(sortParam);
			webObj.put("qdName", qualifyDisplayName);
		} else if(atomicParam instanceof JetRptCusDoFilterActionParam){
			JetRptCusDoFilterActionParam filterParam = (JetRptCusDoFilterActionParam)atomicParam;
			// Only the three listed codes are translated; any other code puts an empty string.
			String logicOperator = "";
			switch(filterParam.getLogicOperator()){
			case -2125463550:
				logicOperator = "AND";
				break;
			case -2125463548:
				logicOperator = "OR";
				break;
			case -1:
				logicOperator = "End";
				break;
			}
			webObj.put("logicOperator", logicOperator);
			
			webObj.put("relationOp", getExpStringValue(filterParam.getParamRelationOp()));
			webObj.put("filterOn", getExpStringValue(filterParam.getParamName()));
			webObj.put("value", getExpStringValue(filterParam.getParamValue()));
			
			String qualifyDisplayName = getRefQualifyDisplayName(filterParam);
			webObj.put("qdName", qualifyDisplayName);
		} else if(atomicParam instanceof JetRptCusBatchSetPropertyActionParam){
			JetRptCusBatchSetPropertyActionParam propParam = (JetRptCusBatchSetPropertyActionParam)atomicParam;
			webObj.put("propertyName",getExpStringValue(propParam.getPropertyName()));
			webObj.put("propertyValue", getExpStringValue(propParam.getPropertyValue()));
		} else if(atomicParam instanceof JetRptCusBatchSetParameterActionParam){
			JetRptCusBatchSetParameterActionParam parameterParam = (JetRptCusBatchSetParameterActionParam)atomicParam;
			webObj.put("parameterName", getExpStringValue(parameterParam.getParameterName()));
			webObj.put("parameterValue", getExpStringValue(parameterParam.getParameterValue()));
		} else if(atomicParam instanceof JetRptCusSendMessageActionParam){
			JetRptCusSendMessageActionParam sendParam = (JetRptCusSendMessageActionParam)atomicParam;
			webObj.put("key", getExpStringValue(sendParam.getParameterKey()));
			webObj.put("value", getExpStringValue(sendParam.getParameterValue()));
		}else {
			webObj = new WebRptObject();
		}
		
		return webObj;
	}
	/**
	 * Translates a symbolic or numeric relation or logic code into a word, returning the input
	 * unchanged when nothing matches. For example "<=" gives "LESS THAN EQUALS",
	 * String.valueOf(556794368) gives the same, and "LIKE" comes back as "LIKE". A null value
	 * throws NullPointerException on the first equals call.
	 */
	public static String convertLogicOP(String value){
		String rst = value;
		
		if(value.equals("=") || value.equals(String.valueOf(556793872))){
			rst = "EQUALS";
		} else if(value.equals("!=") || value.equals(String.valueOf(556793888))){
			rst = "NOT EQUALS";
		} else if(value.equals("<") || value.equals(String.valueOf(556794112))){
			rst = "LESS THAN";
		} else if(value.equals("<=") || value.equals(String.valueOf(556794368))){
			rst = "LESS THAN EQUALS";
		} else if(value.equals(">") || value.equals(String.valueOf(556793920))){
			rst = "MORE THAN";
		} else if(value.equals(">=") || value.equals(String.valueOf(556793984))){
			rst = "MORE THAN EQUALS";
		} else if(value.equals(String.valueOf(556793857))){
			rst = "IN";
		}else if( value.equals(String.valueOf(556793858))){
			rst = "NOT IN";
		} else if(value.equals(String.valueOf(-1))){
			rst = "End";
		}else if(value.equals(String.valueOf(-2125463548))){
			rst = "OR";
		}else if(value.equals(String.valueOf(-2125463550))){
			rst = "AND";
		}
		
		return rst;
	}
	
	/**
	 * Renders a parameter expression as text by its class. Columns give their texture; constants
	 * go through convertLogicOP; references get an "@" prefix; object references give @ plus the
	 * quoted instance name; keywords give a fixed @ token. A null or unrecognised expression, or
	 * an unlisted keyword code, yields the empty string.
	 */
	public static String getExpStringValue(AtomicParamArgExp exp){
		String value = "";
		if(exp instanceof JetRptAtomicParamColumnArgExp){
			JetRptAtomicParamColumnArgExp colExp = (JetRptAtomicParamColumnArgExp)exp;

			value = colExp.valueToTexture();
		} else if(exp instanceof JetRptAtomicParamConstArgExp){
			JetRptAtomicParamConstArgExp constExp = (JetRptAtomicParamConstArgExp)exp;
			// Every constant passes through convertLogicOP, so a constant value "=" is returned as
			// "EQUALS" even when it is a filter value rather than an operator.
			value = convertLogicOP(constExp.valueToTexture());
		} else if(exp instanceof JetRptAtomicParamRefArgExp){
			JetRptAtomicParamRefArgExp refExp = (JetRptAtomicParamRefArgExp)exp;
			value = "@"+refExp.valueToTexture();
		} else if(exp instanceof JetRptAtomicParamJRObjArgExp){
			JetRptAtomicParamJRObjArgExp jroExp = (JetRptAtomicParamJRObjArgExp)exp;
			JetObject jetObj = jroExp.getValue();
			if(jetObj != null){
				// A JR object expression with no target object leaves the empty string.
				value = "@\""+jetObj.getInstName()+"\"";
			}
		} else if(exp instanceof JetRptAtomicParamKwdArgExp){
			JetRptAtomicParamKwdArgExp kwdExp = (JetRptAtomicParamKwdArgExp)exp;
			switch(kwdExp.getKeywordInt()){
			case -2147483648:
				value = "@TOKEN";
				break;
			case -19922944:
				value = "@CURRENT_FIELD";
				break;
			case -19922943:
				value = "@CURRENT_VALUE";
				break;
			case -19922942:
				value = "@INSTNAME";
				break;
			case -19922941:
				value = "@TOOLTIP";
				break;
			case -19922937:
				value = "@BINDFIELDS";
				break;
			}
		}
		
		
		return value;
	}
	/**
	 * The fully qualified runtime class name is what the web side receives as the object type.
	 */
	private static String getObjectType(Object obj){
		return obj.getClass().getName();
	}
	
	/**
	 * Looks the name up in RptRenderer.TYPE_NAME by index; an out-of-range type such as -1 gives
	 * "Unknown-1".
	 */
	public static String getEventNameByType(int type){
		String name = "Unknown"+type;
		if(type>=0 && type < RptRenderer.TYPE_NAME.length){
			name = RptRenderer.TYPE_NAME[type];
		}
		return name;
	}
	
	/**
	 * Returns the instance name for the five custom action classes and null for every other atomic
	 * action.
	 */
	private static String  getAtomicActionInstanceName(RptAtomicAction atomicAction){
		String instanceName = null;
		if(atomicAction instanceof JetRptCusDoFilterAction){
			JetRptCusDoFilterAction filterAction = (JetRptCusDoFilterAction)atomicAction;
			instanceName = filterAction.getInstNameDirectly();
		}else if(atomicAction instanceof JetRptCusDoSortAction){
			JetRptCusDoSortAction sortAction = (JetRptCusDoSortAction)atomicAction;
			instanceName = sortAction.getInstNameDirectly();
		}else if(atomicAction instanceof JetRptCusBatchSetPropertyAction){
			JetRptCusBatchSetPropertyAction propertyAction = (JetRptCusBatchSetPropertyAction)atomicAction;
			instanceName = propertyAction.getInstNameDirectly();
		}else if(atomicAction instanceof JetRptCusBatchSetParameterAction){
			JetRptCusBatchSetParameterAction parameterAction = (JetRptCusBatchSetParameterAction)atomicAction;
			instanceName = parameterAction.getInstNameDirectly();
		}else if(atomicAction instanceof JetRptCusSendMessageAction){
			JetRptCusSendMessageAction sendAction = (JetRptCusSendMessageAction)atomicAction;
			instanceName = sendAction.getInstNameDirectly();
		}
		
		return instanceName;
	}
	
	/**
	 * Writes one entry per supported event that has an action, keyed by event name without a
	 * prefix. The value lists atomic action instance names separated by commas.
	 */
	public static void bindSendActions(WebRptObject webObj, RptRenderer renderer){
		int[] eventTypes = renderer.getSupportEventTypes();
		for(int eventType:eventTypes){
			String eventName = getEventNameByType(eventType);
			String atomicActionsStr  = "";
			// An empty int array is passed as the second argument; events with no action are
			// skipped and get no key at all.
			RptAction action = renderer.getTheActionOnEvent(eventType, new int[]{});
			if(action == null){
				continue;
			}
			
			RptAtomicAction[] atomicActions = action.expandAndGetAllAtomicAction();
			for(RptAtomicAction atomicAction:atomicActions){
				// String concatenation turns a null instance name into the text null in the list.
				atomicActionsStr +=  getAtomicActionInstanceName(atomicAction);
				atomicActionsStr +=  ",";
			}
			// Drops the trailing comma, so actions a and b give "a,b"; no atomic actions give "".
			if(atomicActionsStr.endsWith(",")){
				atomicActionsStr = atomicActionsStr.substring(0,atomicActionsStr.length()-1);
			}
			// A later event with the same name overwrites an earlier entry.
			webObj.put(eventName, atomicActionsStr);
			
		}
	}
	/**
	 * A null prefix is treated as empty, and null properties add nothing.
	 */
	private static void bindChartMessages(WebRptObject webObj,ChartMessageProperties properties,String prefix){
		if(prefix == null){
			prefix = "";
		}
		
		if(properties != null){
			Vector<RptEventToActionItem> items = properties.getMessage();
			
			bindEvents(webObj,items,prefix);
		}
	}
	/**
	 * Legend events are stored without a prefix, so they share key names with other unprefixed
	 * events on the same webObj.
	 */
	public static void bindSendActions(WebRptObject webObj, JetRptChartLegend legend){
		ChartMessageProperties properties = legend.getLegendEventToAction();
		if(properties != null){
			bindChartMessages(webObj,properties,"");
		}
	}
	
	/**
	 * Prefixes keep the chart areas apart: an event on the X axis is stored as AxisX_ plus its
	 * event name.
	 */
	public static void bindSendActions(WebRptObject webObj, JetRptChartPaper paper){
		ChartMessageProperties propertiesX = paper.getAxisXEventToAction();
		if(propertiesX != null){
			bindChartMessages(webObj,propertiesX,"AxisX_");
		}
		
		ChartMessageProperties propertiesZ = paper.getAxisZEventToAction();
		if(propertiesZ != null){
			bindChartMessages(webObj,propertiesZ,"AxisZ_");
		}

		Iterator it = paper.getValuesEventToActionAsList().iterator();
		
		ChartMessageProperties properties = null;		
		// Only the first entry of the values list is bound; any further entries are ignored.
		if (it.hasNext()) {
			properties = (ChartMessageProperties)it.next();
			bindChartMessages(webObj,properties,"Graphic_");
		}
	}
	
	/**
	 * Marker events are bound with no prefix.
	 */
	public static void bindSendActions(WebRptObject webObj, JetRptGMarker marker){
		List<RptEventToActionItem> items = marker.getEventToActionItemList();
		bindEvents(webObj,items,"");
	}
	
	/**
	 * Only crosstabs, tables, chart components, maps and GMaps supply message lists; any other
	 * object leaves webObj unchanged.
	 */
	public static void bindRecieveMessages(WebRptObject webObj, JetObject jetObj){
		List<JetRptMsgToActionItem> actions = null;
		
		if(jetObj instanceof JetRptCTCrossTab){
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab)jetObj;
			actions = crosstab.getAllMessageToItemList();
		} else if(jetObj instanceof JetRptNewTable){
			JetRptNewTable table = (JetRptNewTable)jetObj;
			actions = table.getAllMessageToItemList();
		} else if(jetObj instanceof JetRptChartComponent){
			JetRptChartComponent chart = (JetRptChartComponent)jetObj;
			actions = chart.getAllMessageToItemList();
		}  else if(jetObj instanceof JetRptMap){
			JetRptMap map = (JetRptMap)jetObj;
			actions = map.getAllMessageToItemList();
		} else if(jetObj instanceof JetRptGMap){
			JetRptGMap gMap = (JetRptGMap)jetObj;
			actions = gMap.getAllMessageToItemList();
		}
		
		if(actions != null){
			bindMessages(webObj,actions);
		}
	}
	/**
	 * Builds one message object per item, carrying its message id and name, instance name, class
	 * name and the comma-joined atomic action names under "actions".
	 */
	private static void bindMessages(WebRptObject webObj,List<JetRptMsgToActionItem> messages){
		// Returning early skips setMessages, so any messages already on webObj stay in place for a
		// null or empty list.
		if(messages == null || messages.isEmpty()){
			return;
		}
		
		List msgWebObjs = new ArrayList();
		for(JetRptMsgToActionItem message:messages){
			WebRptObject msgWebObj  = new WebRptObject();
			putMsgKey(msgWebObj, message);
			msgWebObj.setInstanceName(message.getInstNameDirectly());
			msgWebObj.setObjectType(getObjectType(message));
		
			// Each message item is expected to reference an action; expandAndGetAllAtomicAction is
			// called on it directly.
			RptAction action = message.getRefAction();
			String atomicActionsStr  = "";
			RptAtomicAction[] atomicActions = action.expandAndGetAllAtomicAction();
			for(RptAtomicAction atomicAction:atomicActions){
				atomicActionsStr +=  getAtomicActionInstanceName(atomicAction);
				atomicActionsStr +=  ",";
			}
			if(atomicActionsStr.endsWith(",")){
				atomicActionsStr = atomicActionsStr.substring(0,atomicActionsStr.length()-1);
			}
			msgWebObj.put("actions", atomicActionsStr);
			
			msgWebObjs.add(msgWebObj);
		}
		
		// Replaces the message list as a whole rather than appending to it.
		webObj.setMessages(msgWebObjs);
	}
	/**
	 * Each item's key is prefix plus event name, so two items with the same event type and prefix
	 * keep only the last one.
	 */
	private static void bindEvents(WebRptObject webObj,List<RptEventToActionItem> actionItems, String prefix){
		for(RptEventToActionItem actionItem:actionItems){
			int eventType = actionItem.getEventType();
			String eventName = getEventNameByType(eventType);
			String atomicActionsStr  = "";
			RptAction action = actionItem.getRefAction();
			RptAtomicAction[] atomicActions = action.expandAndGetAllAtomicAction();
			for(RptAtomicAction atomicAction:atomicActions){
				atomicActionsStr +=  getAtomicActionInstanceName(atomicAction);
				atomicActionsStr +=  ",";
			}
			if(atomicActionsStr.endsWith(",")){
				atomicActionsStr = atomicActionsStr.substring(0,atomicActionsStr.length()-1);
			}
			webObj.put(prefix + eventName, atomicActionsStr);
		}
	}
	/**
	 * Accepts either a send-message action or a message-to-action item; the numeric id is stored
	 * as a string.
	 */
	private static void putMsgKey(WebRptObject webObj,Object obj){
		if(obj instanceof JetRptCusSendMessageAction){
			JetRptCusSendMessageAction sendAction = (JetRptCusSendMessageAction)obj;
			webObj.put("msgId", String.valueOf(sendAction.getMessageID()));
			webObj.put("msgName", sendAction.getMessageName());
		}else if(obj instanceof JetRptMsgToActionItem){
			JetRptMsgToActionItem msg = (JetRptMsgToActionItem)obj;
			webObj.put("msgId", String.valueOf(msg.getMessageId()));
			webObj.put("msgName", msg.getMessageName());
		}
	}
	/**
	 * Each key names a component and an action, and its value holds the parameters as a JSON
	 * object, a KVMapDef or a JSON string. The component comes from jrd_comp, while jrd_objdef or
	 * jrd_exp carries the payload. Keys whose action name matches no constant are ignored.
	 */
	public static void applyAction(KVMapDef KV, JetRptReport report){
		Iterator<String> actions = KV.keySet().iterator();
		while(actions.hasNext()){
			String K = actions.next();
			
			// With no underscore, lastIndexOf gives -1 and the whole key is the action name;
			// "t1_SortAction" gives "SortAction".
			int pos = K.lastIndexOf("_");
			String actionName = K.substring(pos+1);
			
			Object paramObj = KV.get(K);
			
			KVMapDef params = null;
			if(paramObj instanceof JSONObject){
				params = KVMapDef.parse((JSONObject)paramObj);
			}else if(paramObj instanceof KVMapDef){
				params = (KVMapDef)paramObj;
			}else if(paramObj instanceof String){
				try {
					params = KVMapDef.parse((String)paramObj);
				}catch (JSONException e) {
					// A JSON string that fails to parse is wrapped in WRException with code
					// 196610, the same code every parse failure in this class uses.
					throw new WRException(196610, e);
				}
				
			}else{
				// Any other value type stops the loop, so later keys in the map are not applied.
				throw new RuntimeException("Unknown parameter object type "+paramObj.getClass().getName());
			}
			
			String comp = (String)params.get("jrd_comp");
			if(actionName.equalsIgnoreCase(ACTION_NAME_APPLY_STYLE)){
				Object style = params.get("jrd_objdef");
				applyStyleAction(style,comp,report);
				
			} else if(actionName.equalsIgnoreCase(ACTION_NAME_BROWSER_FILTER)){
				Object expObj = params.get("jrd_exp");
				applyBrowserFilterAction(expObj,comp,report);
			}else if(actionName.equalsIgnoreCase(ACTION_NAME_BROWSER_SORT)){
				Object expObj = params.get("jrd_exp");
				applyBrowserSortAction(expObj,comp,report);
			}else if(actionName.equalsIgnoreCase(ACTION_NAME_ON_SCREEN_FILTER)){
				// on-screen filter actions are accepted but not applied here
			}else if(actionName.equalsIgnoreCase(ACTION_NAME_CHANGE_PROPERTIES)){
				Object propDef = params.get("jrd_objdef");
				 applyPropertiesAction(propDef,comp,report);
			}else if(actionName.equalsIgnoreCase(ACTION_NAME_CHANGE_CHART_TYPE)){
				Object chartType = params.get("jrd_objdef");
				 applyChartTypeAction(chartType,comp,report);
			}
		}
	}
	/**
	 * A payload that is not JSON or a string is cast directly to StyleDef.
	 */
	private static void applyStyleAction(Object styleObj, String comp,JetRptReport report){
		StyleDef def = null;
		try {
			if(styleObj instanceof JSONObject){
				def = StyleDef.parse((JSONObject)styleObj);
			}else if(styleObj instanceof String){
				def = StyleDef.parse((String)styleObj);
			}else{
				def = (StyleDef)styleObj;
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		String styleName = def.getStyleName();
		String cssName;
		
		// A missing or "None" style name (any case) is passed on as "None"; any other name gets
		// "<CSS>" appended, so "Blue" becomes "Blue<CSS>".
		if(styleName == null || "None".equalsIgnoreCase(styleName)){
			cssName = "None";
		}else{
			cssName = styleName+"<CSS>";
		}
		// The builder takes a list, and this single-component action fills it with just the named
		// object.
		Vector<JetRptObject> objects = new Vector<JetRptObject>();
		objects.add((JetRptObject)report.nameToObject(comp));
		
		try {
			(new ApplyCSSStyleActionBuilder(report,objects,cssName,false)).build().doAction();
		} catch (JCSSException e) {
			// CSS failures are rethrown as WRException with code 327685.
			throw new WRException(327685, e);
		}
	}
	/**
	 * Parses the definition, then sets each named property on the component by its string value,
	 * converting type 4 values to units first and skipping type 7.
	 */
	private static void applyPropertiesAction(Object propsObj, String comp,JetRptReport report){
		PropertiesDef props = null;
		try {
			if(propsObj instanceof JSONObject){
				props = PropertiesDef.parse((JSONObject)propsObj);
			}else if(propsObj instanceof String){
				props = PropertiesDef.parse((String)propsObj);
			}else {
				props = (PropertiesDef)propsObj;
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		// The component name from the definition replaces the comp argument, so jrd_comp has no
		// effect for this action.
		comp = props.getName();
		JetRptObject jObj = (JetRptObject)report.nameToObject(comp);
		
		Iterator<String> names = props.getAllPropertyNames();
		while(names.hasNext()){
			String name = names.next();
			PropertyImpl prop = (PropertyImpl)props.get(name);
			int type = prop.getType();
			Object value = prop.getValue();
			if(type == 4){
				if(name.indexOf("FontSize")!=-1){
					String fontSizeStr = prop.getStringValue();
					int fontSize = 0;
					// A blank or null font size becomes 0; a non-numeric one throws
					// NumberFormatException.
					if(fontSizeStr != null && fontSizeStr.trim().length()>0){
						fontSize = Integer.parseInt(fontSizeStr);
					}

					// Font sizes are integer points converted through TemplateKit.Point2Unit
					// before being written.
					prop.setValue(TemplateKit.Point2Unit(fontSize));
				} else {
					// Other type 4 values must be Doubles; they are passed through
					// Unit.convertInchToUnit.
					prop.setValue(Unit.convertInchToUnit((Double)value));
				}
			} else if(type == 7){
				continue;
			}
			
			// The string value is read after setValue, so converted values are the ones written to
			// the report property.
			JetProperty jProp = jObj.nameToProperty(name);
			jProp.set(prop.getStringValue());
		}
	}
	/**
	 * Reads the selections as a JSON array or JSON string; a null or other value gives an empty
	 * selection array.
	 */
	private static void applyOnscreenFilterAction(Object vObj, String comp, JetRptReport report){
		JSONArray strArra = null;
		try {
			if(vObj != null){
				if(vObj instanceof JSONArray){
					strArra = (JSONArray)vObj;
				}else if(vObj instanceof String){
					strArra = new JSONArray((String)vObj);
				}
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		// optString gives each element as text, so numbers become their string form.
		int len = strArra==null?0:strArra.length();
		String[] value = new String[len];
		for(int i=0;i<len;i++){
			value[i] = strArra.optString(i);
		}
		
		// A name that resolves to nothing leaves the report unchanged.
		JetRptFilterControl fc = (JetRptFilterControl)report.nameToObject(comp);
		if(fc != null){
			fc.setCurrentSelects(value);
		}
	}
	/**
	 * Converts the JSON expression to a data-engine expression and sets it as the container's
	 * browser expression; a null payload passes a null expression.
	 */
	private static void applyBrowserFilterAction(Object expObj, String comp, JetRptReport report){
		IExpression iexp = null;
		if(expObj != null){
			Expression exp = null;
			try {
				exp = Expression.parse(expObj);
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}
			// ExpressionKit.transExpression does the conversion from the web Expression form.
			iexp = ExpressionKit.transExpression(exp);
		}
		
		JetRptDataContainer dc = (JetRptDataContainer)report.nameToObject(comp);
		if(dc != null){
			// Nothing is set when comp does not name an object; the constant 4098 is passed as
			// given.
			ObjectLogicFactory.getDataContainerLogic().setBrowserIExpression(dc,iexp, 4098);
		}
	}
	/**
	 * 
	 * @param expObj it contains the object. Currently, the design is only contains one object
	 * @param comp
	 * @param report
	 */
	private static void applyBrowserSortAction(Object expObj, String comp, JetRptReport report){
		// Sorting is applied three ways depending on the target: group panels get appended sort
		// lists, crosstab header fields get one field and direction, anything else is treated as a
		// data container.
		Expression exp = null;
		try {
			exp = Expression.parse(expObj);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		 JetRptObject obj =(JetRptObject)report.nameToObject(comp);
		 // For a group panel, the first child expression gives the direction and its first child's
		 // atom gives the field. An empty expression list leaves the panel untouched.
		 if (obj instanceof JetRptGroupPanel){
			 
			 	String sortBy=null;
		        String order=null;
		        
		        int opDirect=1;
				
				if(exp.getExpressions().size()>0){
					exp=exp.getExpressions().get(0);
					Atom atom=exp.getExpressions().get(0).getAtom();
					
					// Only the exact lowercase "asc" gives ASCENDING; any other operator,
					// including "ASC", gives DESCENDING.
					order = exp.getOP().equals(ASCENDING) ? "ASCENDING" : "DESCENDING"; // ascending/descending
					sortBy = atom.getInstName();
					
					((JetRptGroupPanel)obj).blSortBy.add(sortBy);
					((JetRptGroupPanel)obj).sortOrder.add(order);
					((JetRptGroupPanel)obj).groupType.set(opDirect);
				}
		 }else if(obj instanceof JetRptCTHdDBField){
			 // Unlike the group panel branch, there is no size check here, so an empty expression
			 // list throws.
			 exp=exp.getExpressions().get(0);
			 Atom atom=exp.getExpressions().get(0).getAtom();
			 ((JetRptCTHdDBField)obj).blOrderBy.set(atom.getInstName());
			 int sortType = 0;
			 // The case-insensitive test gives asc 0, dsc 1 and any other operator 3.
			 if(exp.getOP().equalsIgnoreCase(ASCENDING)){
				 sortType = 0;
			 }else if(exp.getOP().equalsIgnoreCase(DESCENDING)){
				 sortType = 1;
			 }else{
				 sortType = 3;
			 }
			 ((JetRptCTHdDBField)obj).sortOrder.set(sortType);
		 }else{
			 // Any object that is neither a group panel nor a crosstab header field must be a data
			 // container, or the cast throws ClassCastException.
			 JetRptDataContainer dc = (JetRptDataContainer)obj;
				JetRptSortContainer sort = null;
				if(exp != null){
					sort = ExpressionKit.Expression2Sort(exp);
				}
				
				ObjectLogicFactory.getDataContainerLogic().setSortContainer(dc, sort);
		 }
	}
	/**
	 * Replaces one dataset type in the chart's type sequence with the requested type and Y2-axis
	 * flag.
	 */
	private static void applyChartTypeAction(Object objType, String comp, JetRptReport report){
		ChartTypeDef def = null;
		try {
			if(objType instanceof JSONObject){
				def = ChartTypeDef.parse((JSONObject)objType);
			}else if(objType instanceof String){
				def = ChartTypeDef.parse((String)objType);
			}else{
				def = (ChartTypeDef)objType;
			}
		}catch (Exception e) {
			// Any failure during parsing or the cast, not just JSONException, becomes a
			// WRException.
			throw new WRException(196610, e);
		}
		
		JetRptChartPlatform platform = (JetRptChartPlatform)report.nameToObject(comp);
		ChartDefinition definition = platform.getChartDefinition();
		List<String> list = definition.getChartDatasetSequence();
		
		String oldType = null;
		
		// For a combo chart the index picks the entry to replace; with sequence [Bar, Line] and
		// index 1, Line is changed. A non-combo change always replaces the first entry.
		if(def.isCombo()){
			int typeidx = def.getIndex();
			oldType = list.get(typeidx);
		}else{
			oldType = list.get(0);
		}
		
		definition.changeType(oldType, def.getType(), def.isRelyAxisY2());
	}
	
	/**
	 * Resolves the business-logic display name for a sort or filter column. It walks from the
	 * parameter's action through sub-action items and their actions to the event or message item
	 * that owns a data container, then looks the name up in that container's business scope.
	 */
	private static String getRefQualifyDisplayName(JetRptCustomActionParam atomicParam){
		String qualifyName = null;
		
		if(atomicParam instanceof JetRptCusDoSortActionParam){
			JetRptCusDoSortActionParam sortParam = (JetRptCusDoSortActionParam)atomicParam;
			qualifyName = getExpStringValue(sortParam.getParamName());
		}else if(atomicParam instanceof JetRptCusDoFilterActionParam){
			JetRptCusDoFilterActionParam filterParam = (JetRptCusDoFilterActionParam)atomicParam;
			qualifyName = getExpStringValue(filterParam.getParamName());
		}
		
		// Names beginning with "@" are references or keywords as rendered by getExpStringValue, so
		// they get no display name.
		if(qualifyName == null || qualifyName.startsWith("@")){
			return null;
		}
		
		JetRptCustomAtomicAction atomAction = (JetRptCustomAtomicAction)atomicParam.getParent();
		Vector<JetObject> jetObjs = atomAction.getRefObjects();
		if (jetObjs == null){
			return null;
		}
		/**
		 * the column may be be in GP or DC
		 */
		JetRptDataContainer dc = null;
		// Every reference is cast to JetRptSubActionItem; dc is overwritten on each match, so the
		// last matching owner found wins.
		for(JetObject jetObj:jetObjs){
			JetRptSubActionItem subAction = (JetRptSubActionItem)jetObj;
			
			JetRptAction action = (JetRptAction)subAction.getParent();
			
			Vector<JetObject> refs = action.getRefObjects();
			if(refs == null){
				continue;
			}
			for(JetObject ref:refs){
					if(ref instanceof JetRptEventToActionItem){
						JetRptEventToActionItem e2a = (JetRptEventToActionItem)ref;
						if(e2a.getParent() instanceof JetRptDataContainer){
							dc = (JetRptDataContainer)e2a.getParent();
						}
						e2a.getParent();
					}else if(ref instanceof JetRptMsgToActionItem){
						JetRptMsgToActionItem m2a = (JetRptMsgToActionItem)ref;
						dc = (JetRptDataContainer)m2a.getParent();
					}
				}
		}
		
		// No owning data container found means no display name and null is returned.
		if(dc != null){
			Scope s = DataKit.buildBusinessScope(dc);

			// The qualify name is passed as the business-logic qualified name, and the node's
			// display name is returned directly.
			BLNode blNode = s.getBLNodeByBLQualifyName(qualifyName);
			
			String qualifyDisplayName = blNode.getQualifyDisplayName();
			
			return qualifyDisplayName; 
		}
		
		return null;
	}
}

/*
 * Turns a report's configuration tree into filter, sort and batch-property actions keyed by
 * component instance name, then lets client values overwrite the parts that referred to report
 * objects. parseConfigAction walks the tree and converts actions into Expression or PropertiesDef
 * entities held in actionMap. Each argument that refers to a report object is also registered in
 * replaceValueStrc under the referenced name, together with the object to patch, so resetValues
 * can change those objects in place. initConfiguration must run first, because batch-property
 * conversion reads the stored report set, and closeEngine must run last.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.action.ConfigAction;
import com.mirevo.web.modules.component.service.util.ActionContainerKit;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.util.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.controls.JetObject;
import jet.report.JetRptRefParameterField;
import jet.report.Renderable;
import jet.report.lc.JetRptConfig;
import jet.report.mode.actions.argExp.JetRptAtomicParamJRObjArgExp;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyAction;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterAction;
import jet.report.mode.actions.cusAct.JetRptCusDoSortAction;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.argExpression.AtomicParamValueArgExp;
import jet.report.mode.common.cusAction.CusBatchSetPropertyActionParam;
import jet.report.mode.common.cusAction.CusDoFilterActionParam;
import jet.report.mode.common.cusAction.CusDoSortActionParam;
import jet.reportset.JetRptReportSet;

public class ConfigurationEngineImpl implements ConfigurationEngine {

    /**
     * Maps a component instance name to the action built for it; getActionMap hands out this live
     * map, not a copy.
     */
    private Map<String, ConfigAction.ConfigAtomActionInfo> actionMap = new HashMap<String, ConfigAction.ConfigAtomActionInfo>();
    /**
     * Reverse index from a referenced name to the objects that must change when the client
     * supplies a value for that name.
     */
    private ReplaceValueStructure replaceValueStrc = new ReplaceValueStructure();
    private JetRptReportSet reportSet;
    
    public ConfigurationEngineImpl(){
        
    }
    
    @Override
    public void initConfiguration(JetRptReportSet reportSet, KVMapDef values){
        // Stored before parsing because convertRptBatchSetPropertyActionToPropDEFs looks
        // properties up in this report set.
        this.reportSet = reportSet;
        JetRptConfig rpt = reportSet.getCurReport().getConfiguration();
        // A report without a configuration leaves both maps empty and ignores values.
        if (rpt == null)
            return;
        // 1. Parse first time
        parseConfigAction(rpt);
        // 2. Adjust Value according to RunParam(parameters)
        if (!(values == null || values.isEmpty())) {
            resetValues(values);
        }
    }

    @Override
    public void resetValues(KVMapDef values) {
        if (values == null || values.isEmpty())
            return;
        // Walks the registered reference names rather than the client map, so client keys that
        // nothing refers to are ignored; on a match, every object registered under that name gets
        // the same value.
        Iterator iter = replaceValueStrc.entrySet().iterator();
        Map.Entry<String, List<RefValue>> entry = null;
        String key = null;
        List<RefValue> refValues = null;
        Object value = null;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            key = entry.getKey();
            value = getValueFromClientValues(key, values);
            if (value != null) {
                refValues = entry.getValue();
                for (RefValue refValue : refValues) {
                    refValue.update(value);
                }
            }
        }
    }

    /**
     * Scans the keys one by one, ignoring case, and returns the first match in the map's iteration
     * order; a key mapped to null is treated the same as a missing key.
     */
    private Object getValueFromClientValues(String key, KVMapDef values) {
        Iterator iter = values.keySet().iterator();
        while (iter.hasNext()) {
            String keyOfValues = (String)iter.next();
            if (keyOfValues.equalsIgnoreCase(key)) {
                return values.get(keyOfValues);
            }
        }
        return null;
    }
    
    @Override
    public void parseConfigAction(JetObject rpt) {
        // Only Renderable nodes carry actions, but children are visited in any case, so nested
        // components are handled depth-first.
        if (rpt instanceof Renderable) {
            handleRenderer(rpt.getInstName(), ((Renderable)rpt).getCurrentUsedRenderer());
        }
        List<JetObject> children = rpt.getChildren();
        if (children != null) {
            for (JetObject child : children) {
                parseConfigAction(child);
            }
        }
    }

    @Override
    public Map<String, ConfigAction.ConfigAtomActionInfo> getActionMap() {
        return this.actionMap;
    }

    @Override
    public void closeEngine() {
        replaceValueStrc.clear();
        actionMap.clear();
    }

    /**
     * Only the action of the first supported event is examined. Each atomic filter, sort or
     * batch-set-property action is stored under instName, so when several qualify the last one
     * replaces the others; other types are skipped.
     */
    private void handleRenderer(String instName, RptRenderer renderer) {
        List<RptEventToActionItem> etiList = renderer.getSupportEvents();
        if (etiList.isEmpty())
            return;
        RptAction action = etiList.get(0).getRefAction();
        if (action == null)
            return;
        RptAtomicAction[] atomicActions = action.expandAndGetAllAtomicAction();
        for (RptAtomicAction atomicAction : atomicActions) {
            ConfigAction.ConfigAtomActionInfo actionInfo = new ConfigAction.ConfigAtomActionInfo();
            if (atomicAction instanceof JetRptCusDoFilterAction) {
                JetRptCusDoFilterAction filterAction = (JetRptCusDoFilterAction)atomicAction;
                actionInfo.actionType = JetRptCusDoFilterAction.class;
                actionInfo.applyTo = getStringValue(((JetRptCusDoFilterAction)atomicAction).getApplyTo());
                actionInfo.entity = convertRptFilterActionToExpression(filterAction);
            } else if (atomicAction instanceof JetRptCusDoSortAction) {
                JetRptCusDoSortAction sortAction = (JetRptCusDoSortAction)atomicAction; 
                actionInfo.actionType = JetRptCusDoSortAction.class;
                actionInfo.applyTo = getStringValue(((JetRptCusDoSortAction)atomicAction).getApplyTo()); 
                actionInfo.entity = convertRptSortActionToExpression(sortAction);
            } else if (atomicAction instanceof JetRptCusBatchSetPropertyAction) {
                JetRptCusBatchSetPropertyAction batchAction = (JetRptCusBatchSetPropertyAction)atomicAction;
                actionInfo.actionType = JetRptCusBatchSetPropertyAction.class;
                actionInfo.applyTo = getStringValue(((JetRptCusBatchSetPropertyAction)atomicAction).getApplyTo());
                actionInfo.entity = convertRptBatchSetPropertyActionToPropDEFs(actionInfo.applyTo,batchAction);
            }
            if (actionInfo.actionType != null) {
                actionMap.put(instName, actionInfo);
            }
        }
    }

    /**
     * Each batch parameter is resolved to the first existing Property of that name that
     * ComponentKit returns for the component, and its type and value are then overwritten. When
     * the value refers to a report object, the Property is registered under the referenced name
     * just stored as its value, so resetValues can replace it.
     */
    private PropertiesDef convertRptBatchSetPropertyActionToPropDEFs(String compName, JetRptCusBatchSetPropertyAction batchAction) {
        List<CusBatchSetPropertyActionParam> atomicParams = batchAction.getAtomicParams();
        Property propdef = null;
        PropertiesDef propertiesDef = new PropertiesDef(compName);
        for (CusBatchSetPropertyActionParam batchParam : atomicParams) {
            propdef = ComponentKit.getComponentProperties(reportSet,compName,new PropertyImpl(getStringValue(batchParam.getPropertyName()))).toArray(new Property[0])[0];
            ((PropertyImpl)propdef).setType(6);
            propdef.setValue(getStringValue(batchParam.getPropertyValue()));
            if(isRef(batchParam.getPropertyValue())){
                replaceValueStrc.addRefValue((String)propdef.getValue(),new RefValue(RefValue.CHANGETYPE_PROP,propdef));
            }
            propertiesDef.addProperty(propdef);
        }
        return propertiesDef;
    }

    /**
     * Produces an AND with one child per parameter: each child uses the sort order as its operator
     * and holds one Atom naming the column. For example (colA, o1) and (colB, o2) give
     * AND[o1[colA], o2[colB]]. Either part may be a reference, and then the operator or the
     * instance name is registered for later replacement.
     */
    private Expression convertRptSortActionToExpression(JetRptCusDoSortAction sortAction) {
        List<CusDoSortActionParam> atomicParams = sortAction.getAtomicParams();
        Expression wrapperE = new Expression("AND");
        Expression sortE = null;
        for (CusDoSortActionParam param : atomicParams) {
            String sortOn = getStringValue(param.getParamName()); 
            String sortOrder = getStringValue(param.getParamValue());
            sortE = new Expression(sortOrder);
            if (isRef(param.getParamValue())) {
                replaceValueStrc.addRefValue(sortOrder,new RefValue(RefValue.CHANGETYPE_OP, sortE));
            }
            Atom atom = new Atom();
            atom.setInstName(sortOn);
            if (isRef(param.getParamName())) {
                replaceValueStrc.addRefValue(sortOn,new RefValue(RefValue.CHANGETYPE_INAME, atom));
            }
            sortE.addExpression(new Expression(atom));
            wrapperE.addExpression(sortE);
        }
        return wrapperE;
    }

    /**
     * Folds the parameters into nested expressions in which each parameter's logic operator joins
     * it to the following one. Tracing operators X, Y, End over clauses e1, e2, e3: e1 starts
     * X[e1]; Y differs, so e2 joins X and the group nests as Y[X[e1,e2]]; End appends e3 to give
     * Y[X[e1,e2], e3]. A repeated operator only extends the current group, and parameters after
     * End are not read.
     */
    private Expression convertRptFilterActionToExpression(JetRptCusDoFilterAction filterAction) {
        List<CusDoFilterActionParam> atomicParams = filterAction.getAtomicParams();
        Expression exp = null;
        Expression preExp = null;
        Expression curExp = null;
        String logicOperator = "", relationOp = "", filterOn = "", value = ""; 
        Atom atomIname = null, atomValue = null;
        Expression atomE = null;
        for (CusDoFilterActionParam param : atomicParams) {
            logicOperator = ActionContainerKit.convertLogicOP(String.valueOf(param.getLogicOperator()));
            relationOp = ActionContainerKit.convertLogicOP(getStringValue(param.getParamRelationOp()));
            filterOn = getStringValue(param.getParamName());
            value = getStringValue(param.getParamValue());
            // The left side is a DETAIL atom naming the field and the right side is a CONSTANT
            // atom holding the value as a one-element array; a reference on either side is
            // registered for replacement.
            atomIname = new Atom();
            atomIname.setInstName(filterOn);
            atomIname.setResourceType(ResourceTypes.DETAIL.intType());
            if (isRef(param.getParamName())) {
                replaceValueStrc.addRefValue(filterOn, new RefValue(RefValue.CHANGETYPE_INAME, atomIname));
            }
            
            atomValue = new Atom();
            atomValue.setRealValue(new Object[] {value});
            atomValue.setResourceType(ResourceTypes.CONSTANT.intType());
            if (isRef(param.getParamValue())) {
                replaceValueStrc.addRefValue(value, new RefValue(RefValue.CHANGETYPE_RVALUE, atomValue));
            }
            
            atomE = new Expression(relationOp);
            atomE.addExpression(new Expression(atomIname));
            atomE.addExpression(new Expression(atomValue));
            
            curExp = new Expression(logicOperator);
            if (logicOperator.equals("End")) {
                if (preExp != null) {
                    preExp.addExpression(atomE);
                    break;
                } else {// if preExp is null, the single clause gets "AND" as operator below.
                    curExp.addExpression(atomE);
                    preExp = curExp;
                    break;
                }
            } else {
                if (preExp != null && preExp.getOP() == curExp.getOP()) {
                    preExp.addExpression(atomE);
                    curExp = preExp;
                } else if (preExp != null) {
                    preExp.addExpression(atomE);
                    curExp.addExpression(preExp);
                } else {
                    curExp.addExpression(atomE);
                }
                preExp = curExp;
            }
        }

        // Only the outermost group is checked here; nested groups keep their own operator.
        if (preExp != null && preExp.getExpressions().size() == 1) {// if only 1 atomicExp in clause, its operator can't be OR.
            preExp.setOP("AND");
        }
        return preExp;
    }
    
    /**
     * Only JR-object arguments count as references, so literal values are never registered.
     */
    private boolean isRef(AtomicParamArgExp exp){
        if(exp instanceof JetRptAtomicParamJRObjArgExp){
            return true;
        }
        return false;
    }
    
    /**
     * Resolves an argument to text. A referenced parameter field gives the value of its
     * param.get(), any other referenced object gives its instance name, and a literal gives its
     * toString. A non-value argument gives the literal text undifined. For a reference, the
     * returned text is also the key under which replacements are registered.
     */
    private String getStringValue(AtomicParamArgExp param){
        String rst = null;
        if(param instanceof AtomicParamValueArgExp){
            AtomicParamValueArgExp p = (AtomicParamValueArgExp)param;
            if(p instanceof JetRptAtomicParamJRObjArgExp){
                JetObject jo = (JetObject)p.getValue();                 
                if(jo instanceof JetRptRefParameterField){
                    rst = ((JetRptRefParameterField)jo).param.get();
                }else{
                    rst = jo.getInstName();
                }   
            }else{
                rst = p.getValue().toString();
            }
            
        }else{
            rst = "undifined";
        }
        return rst;
    }
    
    /**
     * Several objects may share one reference name, and addRefValue does not check for duplicates,
     * so the same object can appear twice under one name.
     */
    private class ReplaceValueStructure{
        // referenced instance name -> values to update with the client value
        private Map<String, List<RefValue>> replaceValueMap = new HashMap<String, List<RefValue>>(); 
        public ReplaceValueStructure(){
            
        }
        
        /**
         * Creates the list the first time a name is used.
         */
        public void addRefValue(String refInstName,RefValue refValue){
            List<RefValue> refValueList = replaceValueMap.get(refInstName);
            if(refValueList ==null){
                refValueList = new ArrayList<RefValue>();
                replaceValueMap.put(refInstName,refValueList);
            }
            refValueList.add(refValue);
        }
        
        public List<RefValue> getActionList(String refInstName){
            return replaceValueMap.get(refInstName);
        }
        
        public Set<Map.Entry<String, List<RefValue>>> entrySet(){
            return replaceValueMap.entrySet();
        }
        
        /**
         * The map is dropped after it is cleared, so no reference can be added or read afterwards;
         * this is why closeEngine has to be the final call.
         */
        public void clear(){
            replaceValueMap.clear();
            replaceValueMap = null;
        }
    }
    
    /**
     * Pairs an object built during parsing with the kind of change a client value makes to it.
     * That object is the same instance held inside actionMap, so update changes the stored action
     * directly.
     */
    private class RefValue{
        public static final int CHANGETYPE_OP = 0;
        public static final int CHANGETYPE_INAME = 1;
        public static final int CHANGETYPE_RVALUE = 2;
        public static final int CHANGETYPE_PROP = 3;
        public Object entity;
        public int changeType;
        public RefValue(int changeType,Object entity){
            this.entity = entity;
            this.changeType = changeType;
        }
        /**
         * Operators, instance names and properties receive String.valueOf of the value. For a
         * right-hand value, a JSONArray or an Object[] becomes the value list and anything else is
         * wrapped, so 5 becomes {5}.
         */
        public void update(Object value){
            switch(changeType){
            case CHANGETYPE_OP:
                ((Expression)entity).setOP(String.valueOf(value));
                break;
            case CHANGETYPE_INAME:
                ((Atom)entity).setInstName(String.valueOf(value));
                break;
            case CHANGETYPE_RVALUE:
                Object[] v = new Object[1];
                if(value instanceof JSONArray){
                    v = ((JSONArray)value).toArray();
                }else if(value instanceof Object[]){
                    v =(Object[])value;
                }else{
                    v[0] = value;
                }
                ((Atom)entity).setRealValue(v);
                break;
            case CHANGETYPE_PROP:
                ((Property)entity).setValue(String.valueOf(value));     
            }
        }
    }

}

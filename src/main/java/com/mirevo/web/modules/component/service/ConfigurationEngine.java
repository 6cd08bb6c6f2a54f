/*
 * Contract for an engine that reads configuration actions from a report set, later rewrites their
 * referenced values from client key-value maps, and releases that state in closeEngine.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.action.ConfigAction;

import java.util.Map;

import jet.controls.JetObject;
import jet.reportset.JetRptReportSet;

public interface ConfigurationEngine {

    public void initConfiguration(JetRptReportSet reportSet, KVMapDef values);
    public void parseConfigAction(JetObject rpt);
    public void resetValues(KVMapDef values);
    public Map<String, ConfigAction.ConfigAtomActionInfo> getActionMap();
    public void closeEngine();
    
}

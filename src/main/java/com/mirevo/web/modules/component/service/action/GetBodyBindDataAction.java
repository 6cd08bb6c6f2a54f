/*
 * Returns the data bound to one named component on a dashboard gadget's current report sheet. The
 * data is read through a SimpleDCAdapter data model and wrapped as a SimpleDataResult under the
 * key "data".
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.SimpleDataResult;
import com.mirevo.web.modules.component.service.LCEngineImpl;

import jet.dataservice.api.adapter.SimpleDCDataModel;

/**
 *   The get body bind data action.
 * @see com.mirevo.web.beans.SimpleDataResult
 */
public class GetBodyBindDataAction extends GetDataAction {

	@Override
	protected ActionResult _doAction(ActionParameter Aparam) {
		String dashID = (String)Aparam.getParameter("jrd_dsbid");
		String lcID = (String)Aparam.getParameter("jrd_lcid");
		String compName = (String)Aparam.getParameter("jrd_comp"); // the component's name
		LCEngineImpl LE = getLCEngine(dashID, lcID);
		
		SimpleDCDataModel dataModel = LE.getSimpleDCDataModel(
			LE.getCurrentReportSheet(), compName, 
			new AdapterInfoImpl("SimpleDCAdapter"));
		ResultObjectImpl ro;
		// When no data model exists for the component, "data" holds an empty string, so callers
		// never receive null.
		if(dataModel == null) {
			ro = new ResultObjectImpl("data", "");
		} else {
			SimpleDataResult rst = new SimpleDataResult(dataModel);
			ro = new ResultObjectImpl("data", rst);
		}
		return new ActionResultImpl(ro);
	}
	
}

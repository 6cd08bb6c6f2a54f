package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.component.service.LCEngineImpl;

/**
 *   The get component action: the web object of a component ("jrd_comp") of the gadget's
 * report, or of the whole report set when no component is named.
 * @see com.mirevo.web.beans.WebRptObject
 */
public class GetComponentAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter Aparam) {
		String dashID = (String)Aparam.getParameter("jrd_dsbid");
		String lcID = (String)Aparam.getParameter("jrd_lcid");
		String compName = (String)Aparam.getParameter("jrd_comp"); // the component's name
		LCEngineImpl LE = getLCEngine(dashID, lcID);
		return new ActionResultImpl(LE.getComponent(LE.getCurrentReportSheet(), compName));
	}

}

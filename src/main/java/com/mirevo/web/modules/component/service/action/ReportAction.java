package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.LCEngineImpl;

import java.util.Hashtable;

import jet.dataservice.api.JDataService;

/**
 * Base of the actions that run operations of a gadget's report engine.
 */
public abstract class ReportAction extends AbstractAction {

	/**
	 * The data service of the server, taken at init.
	 */
	protected JDataService DS;

	/**
	 * The field whose format an action changed, or null.
	 */
	protected String formattedField;

	/**
	 * The crosstab whose total placement an action changed, or null.
	 */
	protected String ctInst;

	public void init(ActionEnv env) throws WRException {
		super.init(env);
		this.DS = ctx.getDataService();
	}

	/**
	 * Runs an operation of the gadget's structure engine ("OP" names it) with the parameters and
	 * gives its result.
	 */
	protected ActionResultImpl doAction0(ActionParameter param, Hashtable<String, Object> engineParams)
			throws WRException {
		LCEngineImpl LE = getLCEngine((String) param.getParameter("jrd_dsbid"), (String) param.getParameter("jrd_lcid"));
		try {
			LE.getJetEngine().doAction((Integer) engineParams.get("OP"), engineParams);
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			WRException we = new WRException(327682, e);
			com.mirevo.web.service.Logger.logE(we);
			return new ActionResultImpl(we);
		}
		return new ActionResultImpl(E.getPID().toString(), E.getModuleName());
	}
}

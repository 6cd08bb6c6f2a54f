package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.vfs.VFile;

/**
 * Base of the dashboard component service actions, and the action run for a name no class of
 * this package has: it does nothing and succeeds. init, E, ctx and proc are those of the dashboard
 * service actions; this adds the lookups of a gadget's folder and engines.
 */
public class AbstractAction extends com.mirevo.web.modules.dashboard.service.action.AbstractAction {

	/**
	 * The folder of the gadget: "dashboard/<dashboard id>/gadget/<gadget id>" in the process's
	 * folder, or null.
	 */
	protected VFile getGadgetFile(String dashID, String lcID) {
		return proc.getFile("dashboard/" + dashID + "/gadget/" + lcID);
	}

	/**
	 * The engine of the gadget (the attribute "lce" of its folder); error 65538 when there is none.
	 */
	protected LCEngineImpl getLCEngine(String dashID, String lcID) throws WRException {
		VFile f = getGadgetFile(dashID, lcID);
		Object o = f != null ? f.getAttribute("lce") : null;
		if (!(o instanceof LCEngineImpl)) {
			throw new WRException(65538, "Can not locate the engine of gadget " + lcID);
		}
		return (LCEngineImpl) o;
	}

	/**
	 * The set engine of the dashboard (the attribute "lse" of "dashboard/<dashboard id>"); error
	 * 65538 when there is none.
	 */
	protected LCSetEngineImpl getLCSetEngine(String dashID) throws WRException {
		VFile f = proc.getFile("dashboard/" + dashID);
		Object o = f != null ? f.getAttribute("lse") : null;
		if (!(o instanceof LCSetEngineImpl)) {
			throw new WRException(65538, "Can not locate the engine of dashboard " + dashID);
		}
		return (LCSetEngineImpl) o;
	}
}

package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.vfs.VFile;

import java.util.Hashtable;

/**
 * Base of the actions on the report of a dashboard gadget. The engines stand as attributes in
 * the process's folder: a dashboard's set engine as "lse" of "dashboard/<dashboard id>", a
 * gadget's engine as "lce" of "dashboard/<dashboard id>/gadget/<gadget id>".
 */
public abstract class ReportAction extends AbstractAction {

	/**
	 * The engine of the gadget; error 65538 when there is none.
	 */
	protected LCEngineImpl getLCEngine(String dashID, String lcID) throws WRException {
		VFile f = proc.getFile("dashboard/" + dashID + "/gadget/" + lcID);
		Object o = f != null ? f.getAttribute("lce") : null;
		if (!(o instanceof LCEngineImpl)) {
			throw new WRException(65538, "Can not locate the engine of gadget " + lcID);
		}
		return (LCEngineImpl) o;
	}

	/**
	 * The set engine of the dashboard; error 65538 when there is none.
	 */
	protected LCSetEngineImpl getLCSetEngine(String dashID) throws WRException {
		VFile f = proc.getFile("dashboard/" + dashID);
		Object o = f != null ? f.getAttribute("lse") : null;
		if (!(o instanceof LCSetEngineImpl)) {
			throw new WRException(65538, "Can not locate the engine of dashboard " + dashID);
		}
		return (LCSetEngineImpl) o;
	}

	/**
	 * Runs an operation of the gadget's structure engine ("OP" names it) with the parameters and
	 * gives its result.
	 */
	protected ActionResultImpl doAction0(ActionParameter param, Hashtable<String, Object> engineParams)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}

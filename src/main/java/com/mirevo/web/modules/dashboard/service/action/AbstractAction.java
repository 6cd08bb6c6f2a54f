package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Counter;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

/**
 * Base of the dashboard service actions, and the action run for a name no class of this package
 * has: it does nothing and succeeds. init gives an action its environment (E), the service
 * context (ctx) and the process's folder of the virtual file system (proc, made when missing,
 * with its "dashboard" folder and that folder's dashboard counter "dsbCounter").
 */
public class AbstractAction implements Action {

	protected ActionEnv E;
	protected ServiceContext ctx;
	protected VFile proc;

	public void init(ActionEnv env) throws WRException {
		this.E = env;
		this.ctx = ServiceContext.getInstance();
		if (ctx == null) {
			throw new WRException(65538, "Can not locate the service context");
		}
		VFile root = ctx.getVFS().getProc();
		String pid = String.valueOf(env.getPID());
		synchronized (root) {
			VFile p = root.getFile(pid);
			this.proc = p != null ? p : new MemvDir(root, pid);
			if (proc.getFile("dashboard") == null) {
				new MemvDir(proc, "dashboard").setAttribute("dsbCounter", new Counter());
			}
		}
	}

	/**
	 * Runs the action on the parameters.
	 */
	public ActionResult doAction(ActionParameter param) {
		return _doAction(param);
	}

	/**
	 * The work of the action; here an empty success result of the process and module.
	 */
	protected ActionResult _doAction(ActionParameter param) {
		return new ActionResultImpl(String.valueOf(E.getPID()), E.getModuleName());
	}
}

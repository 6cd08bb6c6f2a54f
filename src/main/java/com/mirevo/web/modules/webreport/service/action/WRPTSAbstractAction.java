package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.webreport.service.Coordinator;
import com.mirevo.web.modules.webreport.service.ReportChannelImpl;
import com.mirevo.web.modules.webreport.service.WRPTSAction;
import com.mirevo.web.modules.webreport.service.WRPTSActionEnv;

import java.util.Hashtable;

/**
 * Base of the studio's service actions: init takes the environment (env), its engine (E),
 * coordinator (G) and channel; msgBuf is the buffer of the trace lines.
 */
public abstract class WRPTSAbstractAction implements WRPTSAction {

	protected WRPTSActionEnv env;
	protected StructuredEngine E;
	protected Coordinator G;
	protected ReportChannelImpl channel;
	protected String actionName;
	protected final StringBuilder msgBuf = new StringBuilder();

	public void init(WRPTSActionEnv env) throws WRException {
		this.env = env;
		if (env != null) {
			this.E = env.getStructuredEngine();
			this.G = env.getCoordinator();
			this.channel = env.getReportChannel();
		}
	}

	public void beforeAction(ActionParameter param) {
	}

	public abstract ActionResultImpl doAction(ActionParameter param) throws WRException;

	public void afterAction(ActionResult result) {
	}

	/**
	 * Empties the trace buffer.
	 */
	protected void clearLogInfoBuffer() {
		msgBuf.setLength(0);
	}

	/**
	 * Runs an operation of the structure engine with the given parameters ("OP" names the
	 * operation) and gives its result.
	 */
	protected ActionResultImpl doAction0(Hashtable<String, Object> engParams) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}

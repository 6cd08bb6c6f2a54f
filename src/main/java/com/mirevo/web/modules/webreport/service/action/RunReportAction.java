/*
 * Runs the report held by the current engine. Link values are merged into the request parameters,
 * parameters are initialized when the report has any, and the engine task is registered. The
 * user's style is then applied, and the engine is initialized and synchronized with the web
 * report. Any WRException on the way is logged and recorded on the task auditor. It then becomes
 * an error result, after the channel is closed and the engine and coordinator references are
 * dropped.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.webreport.service.AbstractEngine;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.reportLogic.objectLogic.ObjectLogicFactory;

public final class RunReportAction extends WRPTSAbstractAction {
	public ActionResultImpl doAction(ActionParameter params) {
		ActionResultImpl res = null;

		ParameterEngine paramEngine = this.E.getParameterEngine();
		try {
			LinkDef linkDef = getLinkDef(params);
			if (Logger.T) {
				Logger.logT("Link condition is ::"+linkDef);
			}
			// Link values are written over the extracted request values before initParameters, so
			// a link wins for any parameter both supply.
			if (paramEngine.hasParameters()) {
				KVMapDef kvMap = ParameterEngineImpl.extractParams(params);
				setLinkParams(linkDef, kvMap);
				try {
					paramEngine.initParameters(kvMap);
				} catch (WRException we) {
					((AbstractEngine) this.E).registerTask();
					throw we;
				}
			}
			((AbstractEngine) this.E).registerTask();

			WebReport wrpt = this.E.getWebReport();
			Object tmp = params.getParameter("jrd_userinfo");
			String style = null;
			if ((tmp instanceof UserInfo)) {
				UserInfo user = (UserInfo) tmp;
				style = (String) user.getProperty("style");
			}

			// The style comes only from a UserInfo under jrd_userinfo that has a style property;
			// otherwise the report's style is left unchanged.
			if (style != null)
				ObjectLogicFactory.getViewLogic().applyDynamicStyle(wrpt.getJetRptSet().getCurReport(), style, false);
			((StudioEngine) this.E).initJetEngine();
			NLSKit.setNLSApplyParam(wrpt);
			wrpt.syncWebRptSet();
		} catch (WRException we) {
			Logger.logE(we);

			Map<String, Object> taskInfos = new HashMap<String, Object>();
			taskInfos.put("exception", we);
			((AbstractEngine) this.E).setTaskAuditorError(taskInfos);

			res = new ActionResultImpl(we);
			// E and G are cleared once the channel is closed, so this action cannot use them after
			// a failure.
			this.channel.closeChannel();
			this.E = null;
			this.G = null;
			return res;
		}

		res = new ActionResultImpl();
		res.setChannelID(this.channel.getID());
		return res;
	}

	/**
	 * Accepts the definition as a JSON string, a JSONObject, or an object that is already a
	 * LinkDef; any other type fails the cast. An absent value means no link.
	 */
	private LinkDef getLinkDef(ActionParameter params)  throws WRException {
		Object lDef = params.getParameter("jrd_objdef");
		if (Logger.T)
			Logger.logT("ParameterKeys.PARAM_OBJECT_DEF  ::"+lDef);
		if (lDef == null)
			return  null;

		LinkDef linkDef=null;
		try {
			if (lDef instanceof String) {
				linkDef=LinkDef.parse((String) lDef);
			} else if (lDef instanceof JSONObject) {
				linkDef=LinkDef.parse((JSONObject) lDef);
			} else {
				linkDef=(LinkDef) lDef;
			}
			return linkDef;
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
	}

	private void setLinkParams(LinkDef linkDef, KVMapDef hasValueParams) {
		if (linkDef == null)
			return;

		Expression paramExp=(Expression)linkDef.getParameterExpression();
		if (Logger.T) {
			Logger.logT("Before set Link params  ::"+hasValueParams);
			Logger.logT("Link params  ::"+paramExp);
		}
		if (paramExp == null)
			return;

		List<Expression> exps = paramExp.getExpressions();
		int size = exps.size();
		// Each sub-expression is read as name then value: the first operand's atom gives the
		// parameter name and the second's gives its values. A single value is stored unwrapped, so
		// ["A"] becomes "A" while ["A","B"] stays an array, and an empty array is also stored as
		// an array.
		for (int i = 0; i < size; ++i) {
			Expression exp = exps.get(i);
			List<Expression> cons = exp.getExpressions();
			Atom latom = cons.get(0).getAtom();
			String col = latom.getInstName();
			Atom ratom = cons.get(1).getAtom();
			Object[] rvalue = ratom.getRealValue();
			if (rvalue.length == 1)
				hasValueParams.put(col, rvalue[0]);
			else {
				hasValueParams.put(col, rvalue);
			}
		}
		if (Logger.T)
			Logger.logT("After set Link params  ::"+hasValueParams);
	}
}

package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;

/**
 * A service action of the studio: made for one request on an engine, it runs beforeAction,
 * doAction and afterAction (with the result).
 */
public interface WRPTSAction {

	public void init(WRPTSActionEnv env) throws WRException;

	public void beforeAction(ActionParameter param);

	public ActionResultImpl doAction(ActionParameter param) throws WRException;

	public void afterAction(ActionResult result);
}

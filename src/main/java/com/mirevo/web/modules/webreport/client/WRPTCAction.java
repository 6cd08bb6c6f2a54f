package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A client action of the studio servlet: made for one request, it runs beforeAction, doAction
 * (giving an error code, 0 for none) and afterAction.
 */
public interface WRPTCAction {

	public void init(ServletContext context) throws WRException;

	public void beforeAction(ServletRequest req, ServletResponse res);

	public int doAction(ServletRequest req, ServletResponse res) throws WRException;

	public void afterAction(int error, ServletRequest req, ServletResponse res);
}

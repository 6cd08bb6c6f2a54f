package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import jet.datastream.DSPage;
import jet.datastream.DSSubBody;
import jet.datastream.JRObjectResult;
import jet.report.JetRptReportBody;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/** Utilities to get only the show/hide children menu for a body result. */
public class BodyChildrenShowHideMenu {
	/**
	 * Returns 0 for a sub-body result; any other result is handled by the page that is its parent.
	 */
	public static int InsertMenuItems(MenuItem m, String bodyID, JetRptReportBody b, JRObjectResult o, MenuFactory mf, PropertyMessageResourcesFactory m_messageFactory)
	{
		// 0. check arguments
		if(o instanceof DSSubBody)
			return 0;
		// The cast assumes a non-sub-body result's parent is a DSPage; any other parent throws
		// ClassCastException.
		DSPage p = (DSPage) o.getParent();
		
		// 1. delegate to the page containing the body
		return PageChildrenShowHideMenu.InsertMenuItems(m, bodyID, b, p, mf, m_messageFactory);
	}
	

}

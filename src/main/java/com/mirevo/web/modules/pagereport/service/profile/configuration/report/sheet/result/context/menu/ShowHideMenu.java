package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children.BodyChildrenShowHideMenu;

import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.rptservice.api.design.DesignService;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/** Builds the show/hide part of the context menu of a report result. */
public class ShowHideMenu {

	/**
	 * Adds to menu the show/hide items for the object jetObj whose result jrObj has the id dsid,
	 * and gives the number of items added. For a report body these are the items of its page's
	 * headers and footers.
	 */
	public static int Create(MenuItem menu, String engineKey, JetRptObject jetObj, JRObjectResult jrObj, MenuFactory mf,
			PropertyMessageResourcesFactory msgFactory, String rptSetId, String rptName, DesignService ds, String dsid) {
		if (jetObj instanceof JetRptReportBody)
			return BodyChildrenShowHideMenu.InsertMenuItems(menu, dsid, (JetRptReportBody) jetObj, jrObj, mf, msgFactory);
		throw new UnsupportedOperationException("not written yet");
	}
}

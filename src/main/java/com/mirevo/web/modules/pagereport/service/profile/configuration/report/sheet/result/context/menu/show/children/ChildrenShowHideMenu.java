package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.List;

import jet.server.util.nls.PropertyMessageResourcesFactory;

/** Utilities to build the show/hide menu items of the children of a body. */
public class ChildrenShowHideMenu {

	/**
	 * Adds to the menu an item to show or hide each of the bodies, and gives the number added.
	 */
	public static int BuildMenuItems(MenuItem m, String bodyID, List<Object> bodies, MenuFactory mf,
			PropertyMessageResourcesFactory messageFactory) {
		throw new UnsupportedOperationException("not written yet");
	}
}

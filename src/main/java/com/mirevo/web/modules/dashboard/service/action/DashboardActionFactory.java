package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.AbstractActionFactory;

/**
 * Makes the dashboard service actions: an action name is the simple name of a class of this
 * package; a name no class has gives AbstractAction.
 */
public final class DashboardActionFactory extends AbstractActionFactory {

	public DashboardActionFactory() {
		init(AbstractAction.class);
	}
}

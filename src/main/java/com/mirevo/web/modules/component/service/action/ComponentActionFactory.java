package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.AbstractActionFactory;

/**
 * Makes the component service actions: an action name is the simple name of a class of this
 * package; a name no class has gives AbstractAction.
 */
public final class ComponentActionFactory extends AbstractActionFactory {

	public ComponentActionFactory() {
		init(AbstractAction.class);
	}
}

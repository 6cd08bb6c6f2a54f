package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.service.WRPTSAction;
import com.mirevo.web.modules.webreport.service.WRPTSActionEnv;

/**
 * Makes the service action of a name: the class of that simple name in this package.
 */
public final class WRPTSActionFactory {

	private static final String PREFIX = WRPTSActionFactory.class.getPackage().getName() + ".";

	private WRPTSActionFactory() {
	}

	/**
	 * A new action initialised on the environment; an unknown name or a failing construction
	 * gives error 1.
	 */
	public static WRPTSAction createAction(String name, WRPTSActionEnv env) throws WRException {
		if (name == null || name.length() == 0 || name.indexOf('.') >= 0) {
			throw new WRException(1, "Unknown action " + name);
		}
		try {
			Class<?> c = Class.forName(PREFIX + name);
			if (!WRPTSAction.class.isAssignableFrom(c)) {
				throw new WRException(1, "Unknown action " + name);
			}
			WRPTSAction action = (WRPTSAction) c.getDeclaredConstructor().newInstance();
			if (action instanceof WRPTSAbstractAction) {
				((WRPTSAbstractAction) action).actionName = name;
			}
			action.init(env);
			return action;
		} catch (WRException we) {
			throw we;
		} catch (Exception e) {
			throw new WRException(1, e);
		}
	}
}

package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCAction;

import javax.servlet.ServletContext;

/**
 * Makes the client action of a name: the class of that simple name in this package.
 */
public final class WRPTCActionFactory {

	private static final String PREFIX = WRPTCActionFactory.class.getPackage().getName() + ".";

	private WRPTCActionFactory() {
	}

	/**
	 * A new, initialised action; an unknown name or a failing construction gives error 1.
	 */
	public static WRPTCAction createAction(String name, ServletContext context) throws WRException {
		if (name == null || name.length() == 0 || name.indexOf('.') >= 0) {
			throw new WRException(1, "Unknown action " + name);
		}
		try {
			Class<?> c = Class.forName(PREFIX + name);
			if (!WRPTCAction.class.isAssignableFrom(c)) {
				throw new WRException(1, "Unknown action " + name);
			}
			WRPTCAction action = (WRPTCAction) c.getDeclaredConstructor().newInstance();
			action.init(context);
			return action;
		} catch (WRException we) {
			throw we;
		} catch (Exception e) {
			throw new WRException(1, e);
		}
	}
}

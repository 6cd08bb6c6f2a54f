package jet.webreport.service.action;

import jet.webreport.ActionParameter;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;

/**
 * Makes the action that the parameters name: the class of that name in this package, made with
 * the environment it runs in.
 */
public final class ActionFactory {
	private ActionFactory() {
	}

	/**
	 * @throws ClassNotFoundException when no action of that name exists
	 */
	public static Action createAction(ActionParameter params, ActionEnv env) throws Exception {
		Class c = Class.forName(ActionFactory.class.getPackage().getName() + "." + params.getActionName());
		return (Action) c.getConstructor(new Class[] {ActionEnv.class}).newInstance(new Object[] {env});
	}
}

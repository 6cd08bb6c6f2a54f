package jet.webreport;

import java.util.Map;

/**
 * The name of an action and its parameters by key.
 */
public interface ActionParameter {
	public String getActionName();

	public Object getParameter(String key);

	/** The parameters by key: what a call of the service sends of them. */
	public Map getParameters();
}

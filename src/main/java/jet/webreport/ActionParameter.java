package jet.webreport;

/**
 * The name of an action and its parameters by key.
 */
public interface ActionParameter {
	public String getActionName();

	public Object getParameter(String key);
}

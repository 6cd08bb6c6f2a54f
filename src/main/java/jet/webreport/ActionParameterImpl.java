package jet.webreport;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An action name with its parameters kept by key.
 */
public class ActionParameterImpl implements ActionParameter, Serializable {
	private static final long serialVersionUID = 1L;

	private String actionName;
	private HashMap params = new HashMap();

	public ActionParameterImpl(String actionName) {
		this.actionName = actionName;
	}

	public String getActionName() {
		return actionName;
	}

	public Object getParameter(String key) {
		return params.get(key);
	}

	public Map getParameters() {
		return params;
	}

	/** Sets the parameter key; a value of the same key is replaced. */
	public void setParameter(String key, Object value) {
		params.put(key, value);
	}
}

package jet.util;

import java.util.Vector;

/**
 * Is told when the value of a parameter changes, and gives the parameters that change with it.
 */
public interface ParameterChangedListener {
	public Vector paramValueChanged(String paramName, String paramValue);
}

package jet.util;

import java.util.Hashtable;

/**
 * Gives the values of parameters from outside (a class the user names): parameter name to value.
 */
public interface ImportParamValues {
	public Hashtable promptValues(String[] paramNames);
}

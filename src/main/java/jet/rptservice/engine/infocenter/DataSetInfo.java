package jet.rptservice.engine.infocenter;

import java.util.HashSet;
import java.util.Set;

/**
 * What the report set center keeps of a data set between actions: the names of the parameters
 * (upper case) the data set has used.
 */
public class DataSetInfo {

	private final Set<String> usedParameters = new HashSet<String>();

	/** Forgets the parameters used so far. */
	public void resetInitUsedParameter() {
		usedParameters.clear();
	}

	public boolean containsUsedParameter(String paramName) {
		return usedParameters.contains(paramName);
	}

	public void addUsedParameter(String paramName) {
		usedParameters.add(paramName);
	}

}

package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.dataengine.api.query.ParameterValueList;
import jet.universe.JetUUniverse;
import jet.formula.ParamDesc;
import java.util.Hashtable;

public class ResourceContainer {
	private String escapeCharacters;
	private String escapeReplaced;
	private final JetUUniverse universe;
	private final String dataSourceName;
	private final ParameterValueList parameterValues;
	/** The formulas the report defines, by name. */
	private final Hashtable reportFormulas;

	public ResourceContainer(JetUUniverse jetUUniverse, String s, ParameterValueList parameterValueList, Object o) {
		this.universe = jetUUniverse;
		this.dataSourceName = s;
		this.parameterValues = parameterValueList;
		this.reportFormulas = (Hashtable) o;
	}

	/** True when the name (in any case) is a resource of the data source, a parameter passed or a report formula. */
	public boolean containsIgnoreCase(String s) {
		if (universe.getResourceByName(dataSourceName, null, s) != null)
			return true;
		if (parameterValues != null)
			for (ParamDesc pd : parameterValues.getParameterDescriptions())
				if (pd.getName().equalsIgnoreCase(s))
					return true;
		if (reportFormulas != null)
			for (Object name : reportFormulas.keySet())
				if (s.equalsIgnoreCase((String) name))
					return true;
		return false;
	}

	/** True when the name (in any case) is a database field of the data source, which a statement can sort by. */
	public boolean isDBField(String s) {
		return universe.getResourceByName(dataSourceName, null, s) instanceof jet.universe.JetUDBField;
	}

	public String getCurrentMappingName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEscapeCharacters(String s) {
		this.escapeCharacters = s;
	}

	public void setEscapeReplaced(String s) {
		this.escapeReplaced = s;
	}
}

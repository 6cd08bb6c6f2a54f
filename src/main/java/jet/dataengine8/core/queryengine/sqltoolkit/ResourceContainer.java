package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.dataengine.api.query.ParameterValueList;
import jet.universe.JetUUniverse;

public class ResourceContainer {
	private String escapeCharacters;
	private String escapeReplaced;

	public ResourceContainer(JetUUniverse jetUUniverse, String s, ParameterValueList parameterValueList, Object o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean containsIgnoreCase(String s) {
		throw new UnsupportedOperationException("not written yet");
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

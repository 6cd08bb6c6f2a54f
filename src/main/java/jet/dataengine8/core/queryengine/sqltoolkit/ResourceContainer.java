package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.dataengine.api.query.ParameterValueList;

public class ResourceContainer {
	private String escapeCharacters;
	private String escapeReplaced;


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

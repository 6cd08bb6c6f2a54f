/*
 * Query info for an XML source with accessors for its names, one XML instance source, a time zone
 * and the catalog universe; every accessor throws UnsupportedOperationException.
 */
package jet.dataengine8.core.queryengine.transform;

import java.util.TimeZone;
import jet.universe.JetUUniverse;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;

public class XMLDataSourceQueryInfo extends AQueryInfo {

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Returns a single instance source, where the web service form returns an array.
	 */
	public XMLInstanceSource getInstanceSource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TimeZone getTimeZone() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}
}

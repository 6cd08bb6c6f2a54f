/*
 * Query info that declares what describes a web service source, such as its names, inputs,
 * schemas, security settings, time zone and catalog universe. Every accessor throws
 * UnsupportedOperationException.
 */
package jet.dataengine8.core.queryengine.transform;

import java.util.Hashtable;
import java.util.TimeZone;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import org.w3c.dom.Element;
import jet.universe.JetUUniverse;
import com.mirevo.dataservice.api.schema.relational.JRelationalSchema;

public class WebServiceDataSourceQueryInfo extends AQueryInfo {

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Input elements come as a two-dimensional array of DOM elements, while the instance sources
	 * come as a one-dimensional array.
	 */
	public Element[][] getInputElements() {
		throw new UnsupportedOperationException("not written yet");
	}

	public XMLInstanceSource[] getInstanceSource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationalSchema[] getRelationalSchemas() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Security infos are an untyped Hashtable whose keys and values are given no type here.
	 */
	public Hashtable getSecurityInfos() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TimeZone getTimeZone() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}
}

/*
 * Settings for an adapter: its type, container info and string properties.
 */
package jet.dataservice.api.adapter;

import java.util.Properties;

public interface AdapterInfo {

	String getAdapterType();

	Object getDataContainerInfo();

	Properties getProperties();

	String getProperty(String s);
}

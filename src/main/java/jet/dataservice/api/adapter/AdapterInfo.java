package jet.dataservice.api.adapter;

import java.util.Properties;
import jet.dataservice.impl.adapter.TableInfoImpl;

public interface AdapterInfo {

	String getAdapterType();

	Object getDataContainerInfo();

	Properties getProperties();

	String getProperty(String s);
}

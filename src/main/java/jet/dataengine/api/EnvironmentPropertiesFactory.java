package jet.dataengine.api;

import jet.dataengine8.DataServiceEnvironmentProperties;

/**
 * Holds the environment properties (temporary path and the like) of the data service, which
 * the data service sets when it starts.
 */
public class EnvironmentPropertiesFactory {

	private static DataServiceEnvironmentProperties properties;

	public static synchronized DataServiceEnvironmentProperties getEnviromentProperties() {
		return properties;
	}

	public static synchronized void setEnviromentPropertiesClass(
			DataServiceEnvironmentProperties environmentProperties) {
		properties = environmentProperties;
	}
}

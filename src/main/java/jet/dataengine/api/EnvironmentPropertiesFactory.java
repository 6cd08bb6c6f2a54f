package jet.dataengine.api;

import jet.dataengine8.DataServiceEnvironmentProperties;

public class EnvironmentPropertiesFactory {

	public static DataServiceEnvironmentProperties getEnviromentProperties() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void setEnviromentPropertiesClass(DataServiceEnvironmentProperties dataServiceEnvironmentProperties) {
		throw new UnsupportedOperationException("not written yet");
	}
}

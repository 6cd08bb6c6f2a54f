package jet.dataengine.api;

public class EnvironmentPropertiesFactory {

	public static Object getEnviromentProperties() {
		throw new UnsupportedOperationException("not written yet");
	}
}

package jet.dataengine8;

public class DataServiceEnvironmentProperties {

	public DataServiceEnvironmentProperties(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getTemporaryPath() {
		throw new UnsupportedOperationException("not written yet");
	}
}

package jet.dataengine8;

/** Environment of the data service: the folder where it writes its temporary files. */
public class DataServiceEnvironmentProperties {

	private final String temporaryPath;

	public DataServiceEnvironmentProperties(String temporaryPath) {
		this.temporaryPath = temporaryPath;
	}

	public String getTemporaryPath() {
		return temporaryPath;
	}
}

package jet.dataengine8;

public class DataServiceEnvironmentProperties {
}

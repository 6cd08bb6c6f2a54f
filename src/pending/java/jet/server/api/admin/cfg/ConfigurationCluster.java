package jet.server.api.admin.cfg;

public interface ConfigurationCluster {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

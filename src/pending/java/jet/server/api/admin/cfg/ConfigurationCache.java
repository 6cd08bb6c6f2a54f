package jet.server.api.admin.cfg;

public interface ConfigurationCache {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

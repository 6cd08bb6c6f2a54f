package jet.server.api.admin.cfg;

public interface ConfigurationService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

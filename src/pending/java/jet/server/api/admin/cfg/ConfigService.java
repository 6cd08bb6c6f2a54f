package jet.server.api.admin.cfg;

public interface ConfigService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

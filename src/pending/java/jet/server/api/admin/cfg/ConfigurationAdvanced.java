package jet.server.api.admin.cfg;

public interface ConfigurationAdvanced {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

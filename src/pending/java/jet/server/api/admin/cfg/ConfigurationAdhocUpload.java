package jet.server.api.admin.cfg;

public interface ConfigurationAdhocUpload {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

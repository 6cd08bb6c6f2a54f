package jet.server.api.admin.cfg;

public interface ConfigurationMail {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

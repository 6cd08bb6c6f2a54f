package jet.server.api.admin.cfg;

public interface ConfigurationLDAP {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

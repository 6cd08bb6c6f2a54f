package jet.server.api.admin.cfg;

public interface ConfigurationPrecisionMapping {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

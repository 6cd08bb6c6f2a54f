package jet.server.jrserver.cfg;

public class JRConfigurationCache {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

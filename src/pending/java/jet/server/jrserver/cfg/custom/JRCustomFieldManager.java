package jet.server.jrserver.cfg.custom;

public class JRCustomFieldManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

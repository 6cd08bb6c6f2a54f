package jet.server.jrserver.crd;

public class JRCRDManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

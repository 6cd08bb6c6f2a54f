package jet.server.jrrmisvr;

public class JRNLSManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

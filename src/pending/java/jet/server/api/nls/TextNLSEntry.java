package jet.server.api.nls;

public interface TextNLSEntry {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

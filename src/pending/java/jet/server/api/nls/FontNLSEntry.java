package jet.server.api.nls;

public interface FontNLSEntry {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

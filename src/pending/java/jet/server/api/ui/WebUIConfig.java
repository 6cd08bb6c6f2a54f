package jet.server.api.ui;

public interface WebUIConfig {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

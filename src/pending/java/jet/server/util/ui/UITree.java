package jet.server.util.ui;

public interface UITree {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

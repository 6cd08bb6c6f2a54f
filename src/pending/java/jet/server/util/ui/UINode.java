package jet.server.util.ui;

public class UINode {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

package jet.server.util.ui;

public class AliasNode {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

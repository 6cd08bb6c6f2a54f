package jet.server.util.ui;

public class AliasTree {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

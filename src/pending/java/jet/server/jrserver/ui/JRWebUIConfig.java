package jet.server.jrserver.ui;

public class JRWebUIConfig {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

package jet.server.util;

public class RefResource {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

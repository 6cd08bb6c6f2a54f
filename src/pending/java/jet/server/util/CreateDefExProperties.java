package jet.server.util;

public class CreateDefExProperties {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

package jet.server.api;

public class UserMailListFactory {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

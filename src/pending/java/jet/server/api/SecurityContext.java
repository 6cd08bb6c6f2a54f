package jet.server.api;

public interface SecurityContext {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

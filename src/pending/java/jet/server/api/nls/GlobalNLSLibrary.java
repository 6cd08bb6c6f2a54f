package jet.server.api.nls;

public interface GlobalNLSLibrary {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

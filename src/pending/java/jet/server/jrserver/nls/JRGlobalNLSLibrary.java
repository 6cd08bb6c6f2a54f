package jet.server.jrserver.nls;

public class JRGlobalNLSLibrary {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

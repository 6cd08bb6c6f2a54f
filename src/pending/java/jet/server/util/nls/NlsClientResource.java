package jet.server.util.nls;

public class NlsClientResource {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

package jet.server.api.crd;

public interface CompletedCRDInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

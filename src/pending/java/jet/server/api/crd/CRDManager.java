package jet.server.api.crd;

public interface CRDManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

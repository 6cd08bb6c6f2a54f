package jet.server.api.crd;

public class CRDInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

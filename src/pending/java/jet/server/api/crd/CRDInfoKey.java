package jet.server.api.crd;

public class CRDInfoKey {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

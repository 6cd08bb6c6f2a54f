package jet.server.api.lc;

public interface FieldInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

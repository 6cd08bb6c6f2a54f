package jet.server.api;

public interface SecurityWebAdaptor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
	public boolean isEditing(int action);
}

package jet.server.api;

public interface CompletedTaskTable {
	int P7_UNWRITTEN = P7Unwritten.MARK;
	public void commit() throws RptServerException;
}

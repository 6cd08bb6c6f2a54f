package jet.server.api.db;

public interface Database {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

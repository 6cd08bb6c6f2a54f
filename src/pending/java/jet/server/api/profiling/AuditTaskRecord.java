package jet.server.api.profiling;

public interface AuditTaskRecord {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

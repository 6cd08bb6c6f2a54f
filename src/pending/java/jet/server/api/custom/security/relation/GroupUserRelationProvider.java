package jet.server.api.custom.security.relation;

public interface GroupUserRelationProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

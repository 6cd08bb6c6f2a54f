package jet.server.api.custom.security.relation;

public interface RoleUserRelationProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

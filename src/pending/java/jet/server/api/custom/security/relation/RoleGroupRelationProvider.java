package jet.server.api.custom.security.relation;

public interface RoleGroupRelationProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

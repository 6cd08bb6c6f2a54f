package jet.server.api.custom.security.role;

public interface RoleProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

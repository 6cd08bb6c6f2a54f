package jet.server.api.custom.security.role;

public interface RolePrivilegeProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

package jet.server.api.custom.security.role;

public interface RolePermissionProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}

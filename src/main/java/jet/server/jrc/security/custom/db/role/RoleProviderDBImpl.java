package jet.server.jrc.security.custom.db.role;

public class RoleProviderDBImpl {

	/** The key of a role's type in the properties of a new role. */
	public static final String TAG_ROLE_DB_TYPE = "role_type";

	/** The key of whether a role is built in, in the properties of a new role. */
	public static final String TAG_ROLE_DB_BUILDIN = "role_buildin";
}

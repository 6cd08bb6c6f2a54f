package jet.server.jrc.security.custom.db.group;

public class GroupProviderDBImpl {

	/** The key of a group's type in the properties of a new group. */
	public static final String TAG_GROUP_DB_TYPE = "group_type";
}

/*
 * Holds one immutable row of the groups table: the group's name, whether it is built in, its
 * description and its type code.
 */
package jet.server.db.security2;

/**
 * A row of the groups table.
 */
public class GroupRecord {

	private final String name;

	/**
	 * Stored as a bit in BUILTIN.
	 */
	private final boolean builtin;

	private final String description;

	private final int type;

	public GroupRecord(String name, boolean builtin, String description, int type) {
		this.name = name;
		this.builtin = builtin;
		this.description = description;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public boolean isBuiltin() {
		return builtin;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}
}

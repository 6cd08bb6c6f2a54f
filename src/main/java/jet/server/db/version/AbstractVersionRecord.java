package jet.server.db.version;

/**
 * A version record of the server's version tables: of a catalog, report, library component or
 * result. What every kind has stands here.
 */
public abstract class AbstractVersionRecord {

	private int versionID;

	private String versionName;

	private int resourceID;

	private String creator;

	private long createdTime;

	private String modifier;

	private long modifiedTime;

	protected AbstractVersionRecord() {
	}

	/** The columns every kind has: version number, name, resource ID, creator and created time, modifier and modified time. */
	protected AbstractVersionRecord(int versionID, String versionName, int resourceID, String creator, long createdTime, String modifier, long modifiedTime) {
		this.versionID = versionID;
		this.versionName = versionName;
		this.resourceID = resourceID;
		this.creator = creator;
		this.createdTime = createdTime;
		this.modifier = modifier;
		this.modifiedTime = modifiedTime;
	}

	public int getVersionID() {
		return versionID;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getCreator() {
		return creator;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public int getResourceID() {
		return resourceID;
	}

	public String getModifier() {
		return modifier;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}
}

/*
 * Holds one resource version as a node record of node type 3. To the inherited node fields it adds
 * the resource's ID, the version number, the author, the author's email and a built-in
 * description. Of these added fields, only the version number has a setter.
 */
package jet.server.db.resource;

import java.util.Date;

public class VersionNodeRecord extends NodeRecord {

	private int versionNumber;

	private int resourceID;

	private String author;

	private String authorEmail;

	private String buildinDescription;

	/** The columns in the order of VersionNodeTable.addRecord, after the record ID; the expiration time is kept by the table. */
	public VersionNodeRecord(int id, String name, String creatorName, Date createTime, int parentID, int aclID, String description, int resourceID, int versionNumber, long expirationTime, String author, String authorEmail, String buildinDescription) {
		super(id, name, creatorName, createTime, parentID, aclID, description);
		// VersionNodeTable stores and filters versions by this same node type 3.
		setNodeType((byte) 3);
		this.resourceID = resourceID;
		this.versionNumber = versionNumber;
		this.author = author;
		this.authorEmail = authorEmail;
		this.buildinDescription = buildinDescription;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public int getResourceID() {
		return resourceID;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorEmail() {
		return authorEmail;
	}

	public String getBuildinDescription() {
		return buildinDescription;
	}

	/** An empty record. */
	public VersionNodeRecord() {
		// No added field is set here, so they keep the Java defaults: zero for the ints and null
		// for the strings.
		setNodeType((byte) 3);
	}
}

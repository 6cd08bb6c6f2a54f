/*
 * Version record for an lc resource: the constructor hands the shared version fields to
 * VersionRecordImpl and keeps the lc path, description, author, author email and built-in
 * description, which only getters expose.
 */
package jet.server.jrc.resource;

import java.util.Date;

import jet.server.api.LCVersionRecord;

public class LCVersionRecordImpl extends VersionRecordImpl implements LCVersionRecord {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 174354228846264365L;
	private String lc;
	private String description;
	private String author;
	private String authorEmail;
	private String buildinDescription;

	/**
	 * 创建一个LC的版本信息
	 * 
	 * @param versionID
	 * @param lc
	 * @param versionNumber
	 * @param versionName
	 * @param createdTime
	 * @param creator
	 * @param realPath
	 * @param desc
	 * @param author
	 * @param authorEmail
	 * @param buildinDescription
	 */
	public LCVersionRecordImpl(String versionID, String lc, int versionNumber, String versionName, Date createdTime,
			String creator, String realPath, String desc, String author, String authorEmail, String buildinDescription) {
		super(versionID, versionNumber, versionName, createdTime, creator, realPath);
		this.lc = lc;
		this.description = desc;
		this.author = author;
		this.authorEmail = authorEmail;
		this.buildinDescription = buildinDescription;
	}

	/**
	 * @see LCVersionRecord#getLc()
	 */
	public String getLc() {
		return lc;
	}

	/**
	 * The resource path is the lc path, the same value getLc returns.
	 */
	public String getResourcePath() {
		return lc;
	}

	/**
	 * @see LCVersionRecord#getDescription()
	 */
	public String getDescription() {
		return description;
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

}

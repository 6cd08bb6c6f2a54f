/*
 * Holds five audit flags that are set only through the five-argument constructor and read through
 * their getters; the no-argument constructor leaves every flag false.
 */
package jet.server.userman;

import java.io.Serializable;

/**
 * Which actions of a user are audited.
 */
public class AuditInfo implements Serializable {

	/**
	 * A fixed value, so serialized forms stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private boolean fileAccessSuccess;

	private boolean fileAccessFail;

	private boolean manageSuccess;

	private boolean manageFail;

	/**
	 * noAudit is stored apart from the other four flags; nothing here makes it override them.
	 */
	private boolean noAudit;

	public AuditInfo() {
	}

	public AuditInfo(boolean fileAccessSuccess, boolean fileAccessFail, boolean manageSuccess, boolean manageFail, boolean noAudit) {
		this.fileAccessSuccess = fileAccessSuccess;
		this.fileAccessFail = fileAccessFail;
		this.manageSuccess = manageSuccess;
		this.manageFail = manageFail;
		this.noAudit = noAudit;
	}

	public boolean isAuditFileAccessSuccess() {
		return fileAccessSuccess;
	}

	public boolean isAuditFileAccessFail() {
		return fileAccessFail;
	}

	public boolean isAuditManageSuccess() {
		return manageSuccess;
	}

	public boolean isAuditManageFail() {
		return manageFail;
	}

	public boolean isNoAudit() {
		return noAudit;
	}
}

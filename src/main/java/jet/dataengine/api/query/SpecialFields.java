/*
 * Holds the values of a report's special fields: fetch, modified and print dates and times, and
 * the user name. Each is set separately and stays null until set.
 */
package jet.dataengine.api.query;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;

public class SpecialFields {
	private DbDate fetchDate;
	private DbTime fetchTime;
	private DbDate modifiedDate;
	private DbTime modifiedTime;
	private DbDate printDate;
	private DbTime printTime;
	/**
	 * The only field with a getter here; getUserName returns it exactly as it was stored.
	 */
	private DbChar userName;

	public DbChar getUserName() {
		return userName;
	}

	public void setFetchDate(DbDate dbDate) {
		this.fetchDate = dbDate;
	}

	public void setFetchTime(DbTime dbTime) {
		this.fetchTime = dbTime;
	}

	public void setModifiedDate(DbDate dbDate) {
		this.modifiedDate = dbDate;
	}

	public void setModifiedTime(DbTime dbTime) {
		this.modifiedTime = dbTime;
	}

	public void setPrintDate(DbDate dbDate) {
		this.printDate = dbDate;
	}

	public void setPrintTime(DbTime dbTime) {
		this.printTime = dbTime;
	}

	public void setUserName(DbChar dbChar) {
		this.userName = dbChar;
	}
}

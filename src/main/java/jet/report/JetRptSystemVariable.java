package jet.report;

import jet.controls.JetString;
import java.util.Date;
/**
 * A field showing a value of the running report: the user, the time the report was last
 * modified, the time its data were fetched. The engine sets the values before the field is shown.
 */
public class JetRptSystemVariable extends JetRptField {
	private transient Date modifiedDate;

	private transient Date fetchDate;

	private JetString userName = new JetString(this, "UserName");


	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getUserName() {
		return userName.get();
	}

	public Date getFetchDate() {
		return fetchDate;
	}

	public void setUserName(String name) {
		userName.set(name);
	}

	public void setModifiedDate(Date date) {
		modifiedDate = date;
	}

	public void setFetchDate(Date date) {
		fetchDate = date;
	}
}

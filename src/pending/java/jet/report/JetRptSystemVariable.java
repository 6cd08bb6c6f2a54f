package jet.report;

import jet.controls.JetString;
import java.sql.Date;
public class JetRptSystemVariable extends JetRptField {
	private JetString userName = new JetString(this, "UserName");


	public Date getModifiedDate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getUserName() {
		return userName.get();
	}

	public Object getFetchDate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUserName(String arg0) {
		userName.set(arg0);
	}

	public void setModifiedDate(Date arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFetchDate(Date arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}

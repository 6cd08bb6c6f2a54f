package jet.api;

import jet.controls.JetObject;
import jet.universe.JetUDBTreeNode;

public class UserData {

	public Object uID;

	public JetObject obj;

	/** The object of the catalog that the user uID has locked. */
	public UserData(String uID, JetUDBTreeNode obj) {
		this.uID = uID;
		this.obj = obj;
	}

}

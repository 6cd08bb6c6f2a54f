package jet.api;

import jet.controls.JetObject;
import jet.universe.JetUDBTreeNode;

public class UserData {

	public Object uID;

	public JetObject obj;

	public UserData(String arg0, JetUDBTreeNode arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}

package jet.dataengine.groupengine;

import java.util.Vector;
import jet.connect.DbValue;
import jet.connect.Groupable;

public class LeafGroupList implements Groupable {

	public Vector getLeafGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getLeafModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] peekGroupNames(int i, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] peekGroupValues(int i, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}
}

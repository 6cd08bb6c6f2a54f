package jet.rptengine.creator;

import java.util.Hashtable;

public class SecurityInfo {

	public int length;

	public Object pages;

	public String sid;

	public SecurityInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SecurityInfo(String arg0, SecurityInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void add(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] getPages() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void merge(SecurityInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void remove(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

package jet.datastream;

public class TOCNodeInfo {

	public int children;

	public TOCNode node;

	public TOCNodeInfo(TOCNode arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void add(TOCNodeInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

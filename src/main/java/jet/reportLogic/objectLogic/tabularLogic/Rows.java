package jet.reportLogic.objectLogic.tabularLogic;

public class Rows {

	public Object getGridRowHeightAt(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}

}

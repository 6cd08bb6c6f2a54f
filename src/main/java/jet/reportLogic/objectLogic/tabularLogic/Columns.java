package jet.reportLogic.objectLogic.tabularLogic;

public class Columns {

	public Object getGridColumnWidthAt(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}

}

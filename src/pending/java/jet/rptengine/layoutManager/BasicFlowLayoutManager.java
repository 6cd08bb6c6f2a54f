package jet.rptengine.layoutManager;

import jet.dataengine.api.dbbuffer.JRecord;

public class BasicFlowLayoutManager {

	public Object currentNode;

	public Object currentResult;

	public Object absManager;

	public void setAvailableSpace(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentRecord(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptDataContainer;
import jet.rptengine.creator.ExecuteEnv;

public class TextBoxLayoutManager {

	public Object spaceManager;

	public JRVisiableResult currentResult;

	public Object currentNode;

	public Object absManager;

	public boolean add(JRVisiableResult arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void breaking(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init(JetRptDataContainer arg0, ExecuteEnv arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean processChildCreator() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentRecord(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupTree(Group arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

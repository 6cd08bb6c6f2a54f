package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptDataContainer;
import jet.rptengine.creator.ExecuteEnv;
import util.Node;

public class TextBoxLayoutManager extends BasicFlowLayoutManager {







	public void init(JetRptDataContainer arg0, ExecuteEnv arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean processChildCreator() {
		throw new UnsupportedOperationException("not written yet");
	}



}

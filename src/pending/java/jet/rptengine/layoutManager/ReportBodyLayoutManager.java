package jet.rptengine.layoutManager;

import java.util.Hashtable;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.ReportBodyCreator;

public class ReportBodyLayoutManager {

	public Object absManager;

	public ReportBodyLayoutManager(ExecuteEnv arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getPageFooterWH() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getPageHeaderWH() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCreator(ReportBodyCreator arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSectionQ(Hashtable arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

package jet.rptengine.layoutManager;

import java.util.Vector;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.creator.ExecuteEnv;

public class SubReportBodyLayoutManager extends BasicFlowLayoutManager {


	private int oldY;

	private boolean sonsEmpty;

	public SubReportBodyLayoutManager(ExecuteEnv arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void applyOldSpace() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getOldY() {
		return oldY;
	}


	public void setEmbeded(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setOldY(int oldY) {
		this.oldY = oldY;
	}

	public void setRecord(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}



	public void setVDataContainer(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void set_groupTree(Group arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSCrossTab;
import jet.report.JetRptCTCrossTab;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JReportEngine;

public class CrosstabLayoutManager extends BasicFlowLayoutManager {

	private boolean breaked;

	private JRecord currentRecord;

	private boolean needNewSpace;

	public DSCrossTab createJRObjectResult(JReportEngine arg0, JetRptCTCrossTab arg1, JCrossTabCreater arg2) {
		throw new UnsupportedOperationException("not written yet");
	}


	public LayoutManager getParent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBreaked() {
		return breaked;
	}

	public boolean isCallAgain() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNeedNewSpace() {
		return needNewSpace;
	}

	public boolean isWidthBreaked() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAbsolute(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAddedY(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBPrep(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBreaked(boolean breaked) {
		this.breaked = breaked;
	}


	public void setDhtml(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	public void setLayoutMachine(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLogicModeSplit(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedNewSpace(boolean needNewSpace) {
		this.needNewSpace = needNewSpace;
	}

	public void setParentManager(LayoutManager arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

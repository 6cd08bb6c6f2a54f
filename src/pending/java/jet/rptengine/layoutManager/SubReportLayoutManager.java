package jet.rptengine.layoutManager;

import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.report.JetRptReportBody;
import jet.report.JetRptSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.SubReportCreator;
import jet.util.IntVector;

public class SubReportLayoutManager {

	public Object spaceManager;

	public void addPageFootersToStream(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEmbeded() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isLayoutPageHF() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCreator(SubReportCreator arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentRecord(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setJetRptReportBody(JetRptReportBody arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMainEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRecord(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRptSubReport(JetRptSubReport arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSectionQ(Hashtable arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSonsEmpty(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSubEngine(JSubReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSubIdx(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSuppressEmpty(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVDataContainer(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVDsCount(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}

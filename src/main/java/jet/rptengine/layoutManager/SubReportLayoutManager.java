package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;

import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.report.JetRptReportBody;
import jet.report.JetRptSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.SubReportCreator;
import jet.util.IntVector;

public class SubReportLayoutManager extends BasicFlowLayoutManager {


	public void addPageFootersToStream(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	public boolean isLayoutPageHF() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCreator(SubReportCreator arg0) {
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


	public void setSubEngine(JSubReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSubIdx(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	public void setVDataContainer(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVDsCount(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	/** Lays out the page headers in the given room; returns the room left {x, y, w, h}. */
	public int[] layoutPageHeaders(Vector headers, int x, int y, int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBodyGroup(Group group) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setShowHeaderFooter(boolean show) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTotalPageNum(int pageNum) {
		throw new UnsupportedOperationException("not written yet");
	}
}

package jet.rptengine.layoutManager;

import java.util.Vector;
import jet.dataengine.api.Group;
import jet.report.JetRptReportBody;

import java.util.Hashtable;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.ReportBodyCreator;

public class ReportBodyLayoutManager extends BasicFlowLayoutManager {

	private ReportBodyCreator creator;

	/** The sections of the page headers and footers in the body, as the body's formula queue gives them. */
	private Hashtable sectionQ;

	public ReportBodyLayoutManager(ExecuteEnv arg0) {
		setEnv(arg0);
		spaceManager = new SpaceManager();
	}

	public int getPageFooterWH() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPageHeaderWH() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Breaks the page of the report body; last tells whether it is the last page. */
	public void breaking(JetRptReportBody body, boolean last) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCreator(ReportBodyCreator arg0) {
		creator = arg0;
	}

	public void setSectionQ(Hashtable arg0) {
		sectionQ = arg0;
	}


	/** Lays out the page headers in the given room; returns the room left {x, y, w, h}. */
	public int[] layoutPageHeaders(JetRptReportBody body, Vector headers, int x, int y, int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void set_groupTree(Group groupTree) {
		setGroupTree(groupTree);
	}
}

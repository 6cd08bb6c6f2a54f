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

/**
 * Lays out a subreport in the container that holds it: the body of the report it shows (laid
 * out by its own creator in the room this manager gives), with the page headers and footers of
 * that report when they are shown, piece after piece.
 */
public class SubReportLayoutManager extends BasicFlowLayoutManager {

	/** The creator of the subreport. */
	private SubReportCreator creator;

	/** The body of the report the subreport shows. */
	private JetRptReportBody body;

	/** The engine of the report that holds the subreport, and the engine that runs the subreport. */
	private JReportEngine mainEngine;

	private JSubReportEngine subEngine;

	/** The record of the body of the subreport the layout is at. */
	private JRecord record;

	private JetRptSubReport subReport;

	/** The formula queues of the sections of the body, by section. */
	private Hashtable sectionQ;

	/** The index of the subreport's engine in the communicator. */
	private int subIdx;

	/** The data containers of the body, when it is laid out. */
	private Vector vDataContainer;

	/** The registration indexes of the pieces whose total page number is known only at the end. */
	private IntVector vDsCount;

	/** The group tree of the body of the subreport. */
	private Group bodyGroup;

	/** Whether the page headers and footers of the subreport are shown. */
	private boolean showHeaderFooter;

	/** The number of pieces laid out. */
	private int totalPageNum;

	public void addPageFootersToStream(JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Whether the layout of the piece goes on after its page headers: the room left below them is
	 * not empty (always, where no page headers are shown).
	 */
	public boolean isLayoutPageHF() {
		return !showHeaderFooter || currentPagePanel == null || spaceManager == null
				|| spaceManager.getLeftHeight() > 0;
	}

	public void setCreator(SubReportCreator subReportCreator) {
		creator = subReportCreator;
	}

	public void setJetRptReportBody(JetRptReportBody reportBody) {
		body = reportBody;
	}

	public void setMainEngine(JReportEngine engine) {
		mainEngine = engine;
	}

	public void setRecord(JRecord bodyRecord) {
		record = bodyRecord;
	}

	public void setRptSubReport(JetRptSubReport rptSubReport) {
		subReport = rptSubReport;
	}

	public void setSectionQ(Hashtable queues) {
		sectionQ = queues;
	}

	public void setSubEngine(JSubReportEngine engine) {
		subEngine = engine;
	}

	public void setSubIdx(int index) {
		subIdx = index;
	}

	public void setVDataContainer(Vector containers) {
		vDataContainer = containers;
	}

	public void setVDsCount(IntVector indexes) {
		vDsCount = indexes;
	}

	/** Lays out the page headers in the given room; returns the room left {x, y, w, h}. */
	public int[] layoutPageHeaders(Vector headers, int x, int y, int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBodyGroup(Group group) {
		bodyGroup = group;
	}

	public void setShowHeaderFooter(boolean show) {
		showHeaderFooter = show;
	}

	public void setTotalPageNum(int pageNum) {
		totalPageNum = pageNum;
	}
}

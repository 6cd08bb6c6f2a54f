package jet.rptengine.layoutManager;

import jet.datastream.DSDataStreamable;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.controls.JetObject;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptRectangle;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.rptengine.JDSSection;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.JDSSectionObjectCreator;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.exception.UserException;
import jet.rptengine.JRObjectResultCreater;
import jet.rptservice.api.exception.JRScheduleException;

public class JSectionObjectFLM extends BasicFlowLayoutManager {

	public DSDataStreamable curSubDS;

	private boolean existUpdateArea;

	/** The layout of the container the section object is in. */
	private LayoutManager parentFLM;

	/** The result: the sections go into it, page part by page part. */
	private JDSSubReport result;

	private JDSSectionObjectCreator creator;

	/** Whether the section object is in a page header or footer, and whether its sections go across. */
	private boolean pageHeaderFooter, horizontal;

	/** 0 while the sections go into the room; 1 when the room is full and the page part has ended. */
	private int layoutStatus;

	/** The number of the page part laid out, its start and the flow in the result (along the flow). */
	private int pageNum = 1, partStart, flow;

	/** The section that did not fit in the last page part, to go first in the next one. */
	private JDSSection pending;

	/** The section laid out last, and whether it is invisible. */
	private JDSSection curDSSection;

	private boolean secInvisible;

	/** How the section object is empty (0: it has no data source; 1: its records go without buffer), or -1. */
	private int empty = -1;

	private boolean parentSubReport, curSecIterateLastTime, breakForPublicPage;

	/** The sections whose values are controlled by the page, and the record models of the branches. */
	private Vector controlByPage;

	private Hashtable brachToRM;

	private JDbBufferCursor dbBuffer;

	/** Whether the page part in progress has its page headers, and where its sections start below them. */
	private boolean partOpen;

	private int bodyStart;

	/** The page footers of the page part in progress and the room they keep at its end. */
	private Vector partFooters = new Vector();

	private int footerWH;

	/** The node of the table of contents the header of each group (its template) made for the group in progress. */
	private Hashtable groupNodes = new Hashtable();

	public JSectionObjectFLM(LayoutManager parent, JDSSubReport subReport, boolean inPageHeaderFooter, boolean across) {
		parentFLM = parent;
		result = subReport;
		pageHeaderFooter = inPageHeaderFooter;
		horizontal = across;
		currentResult = subReport;
		spaceManager = new SpaceManager();
		env = parent.getEnv();
		currentNode = parent.currentNode;
		currentPagePanel = parent.currentPagePanel;
		setCurrentRecord(parent.getCurrentRecord());
	}

	public void addGroup(JetRptGroupPanel panel, Group group, JRecord record) {
		// the sections of the group go on with its record
		setGroupTree(group);
		setCurrentRecord(record);
		groupNodes.remove(panel);
	}

	/**
	 * The node under which the objects of the section go: the one the header of the group the section is in made
	 * (for a group header, of the group around it), else the banded object's.
	 */
	public TOCNode getCurrentNode(JetRptRectangle template) {
		Object g = template.getParent();
		if (template instanceof JetRptGroupHeaderPanel)
			g = ((JetObject) g).getParent();
		for (; g instanceof JetObject; g = ((JetObject) g).getParent())
			if (groupNodes.get(g) != null)
				return (TOCNode) groupNodes.get(g);
		return currentNode;
	}

	public void addGroupEnd(JetRptGroupPanel panel, Group group) {
		setGroupTree(group.getParent());
	}

	public void addReportHeader(JetRptHeaderPanel header) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		addSectionToStreamOut(header);
	}

	public void addSectionToStreamOut(JetRptHeaderPanel header) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		addSectionToStreamOut((JetRptSection) header);
	}

	public void addSectionToStreamOut(JetRptSection section) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		// the objects of the section take the node of its group; the first node a group header makes, when it has a text, is the group's
		TOCNode node = currentNode, under = getCurrentNode(section);
		int n = under == null ? 0 : under.getNodeCount();
		currentNode = under;
		JDSSection ds = (JDSSection) JRObjectResultCreater.createJRObjectResult(getEngine(), section, getCurrentRecord(), result,
				this, Integer.MIN_VALUE, null);
		currentNode = node;
		if (section instanceof JetRptGroupHeaderPanel && under != null && under.getNodeCount() > n
				&& groupNodes.get(section.getParent()) == null) {
			TOCNode made = (TOCNode) under.getNode(n);
			if (made.getNodeDisplayValue() != null && made.getNodeDisplayValue().length() > 0)
				groupNodes.put(section.getParent(), made);
		}
		if (ds == null)
			return;
		// a suppressed section, or a blank one that is suppressed so, takes no room
		boolean supp = section.bFSuppressed ? section.getSuppressed(ds) : section.bNSuppressed;
		boolean suppB = section.bFSuppressBlankSection ? section.getSuppressBlankSection(ds) : section.bNSuppressBlankSection;
		if (supp || suppB && ds.getChildren().size() == 0)
			return;
		placeSection(ds, section.bFInvisible ? section.getInvisible(ds) : section.bNInvisible);
	}

	/**
	 * Places the section at the flow of the page part, below its page headers. When it does not fit
	 * above the part's page footers, the part ends (it takes the whole room), the section goes first
	 * in the next part and the layout stops until the next room is given; so too the first section
	 * of a banded object that the report body places below others, in the room left on its first page.
	 */
	public void placeSection(JDSSection ds, boolean invisible) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		openPart();
		int wh = horizontal ? ds.getWidth() : ds.getHeight();
		int room = horizontal ? spaceManager.getContainerWidth() : spaceManager.getContainerHeight();
		boolean below = !horizontal && pageNum == 1 && spaceManager.getY() > 0 && parentFLM instanceof ReportBodyLayoutManager;
		if (!invisible && (flow > bodyStart || below) && flow + wh > partStart + room - footerWH) {
			breakPart(room);
			// the nodes of the table of contents made with the section name the next page, where it goes
			pageNodes(currentNode, ds, getEngine().communicator.getCurPageNum() + 1);
			pending = ds;
			layoutStatus = 1;
			return;
		}
		if (horizontal) {
			ds.setX(flow);
		} else {
			ds.setX(0);
			ds.setY(flow);
		}
		result.append(ds, room, invisible);
		// an underlaid section: the sections after it go over it until its group's footer (a detail's: the record's last detail)
		if (!invisible && ds.getTemplate().getUnderlay(ds))
			underlays.put(ds.getTemplate() instanceof JetRptDetailPanel ? JetRptDetailPanel.class : ((JetObject) ds.getTemplate()).getParent(), flow + wh);
		else if (!invisible)
			flow += wh;
	}

	/** The end of each underlaid section that sections are laid over, by its group (the details' by their class). */
	private Hashtable underlays = new Hashtable();

	/** Goes on below the underlaid section of key, when the sections over it ended before it. */
	private void endUnderlay(Object key) {
		Integer end = (Integer) underlays.remove(key);
		if (end != null)
			flow = Math.max(flow, end.intValue());
	}

	/** Gives the nodes under node whose objects are in the section ds the page page. */
	private static void pageNodes(TOCNode node, JDSSection ds, int page) {
		for (int i = 0; node != null && i < node.getNodeCount(); i++) {
			TOCNode n = (TOCNode) node.getNode(i);
			for (Object o = n.dsObj; o instanceof JRObjectResult; o = ((JRObjectResult) o).getParent())
				if (o == ds)
					n.setPage(page);
			pageNodes(n, ds, page);
		}
	}

	/**
	 * Starts the page part in progress, once: its page headers (the banded object's page panel's)
	 * at its top and its page footers, kept for its end, made for the current record.
	 */
	private void openPart() throws UserException, DSException, JRStopEngineException, JRScheduleException {
		if (partOpen)
			return;
		partOpen = true;
		for (Object h : pageSections(JetRptSectionPageHeader.class))
			flow += placePageSection(createPageSection((JetRptSection) h), flow);
		bodyStart = flow;
		partFooters.removeAllElements();
		footerWH = 0;
		for (Object f : pageSections(JetRptSectionPageFooter.class)) {
			JDSSection ds = createPageSection((JetRptSection) f);
			if (ds != null) {
				partFooters.addElement(ds);
				footerWH += horizontal ? ds.getWidth() : ds.getHeight();
			}
		}
	}

	/** Ends the page part in progress: its page footers at its bottom, then the part breaks. */
	private void breakPart(int room) {
		placeFooters(partStart + room - footerWH);
		partStart = result.breakPage(pageNum++, room, false, false);
		flow = bodyStart = partStart;
		partOpen = false;
	}

	/** Places the page footers of the page part from the flow position at; gives the room they take. */
	private int placeFooters(int at) {
		int start = at;
		for (int i = 0; i < partFooters.size(); i++)
			at += placePageSection((JDSSection) partFooters.elementAt(i), at);
		partFooters.removeAllElements();
		footerWH = 0;
		return at - start;
	}

	/** The visible page headers or footers (kind) of the banded object's page panel. */
	private Vector pageSections(Class kind) {
		Vector v = new Vector();
		JetRptSectionObject so = creator == null ? null : (JetRptSectionObject) creator.getTemplate();
		if (so != null && so.getPage() != null)
			for (Object s : so.getPage().getChildren())
				if (kind.isInstance(s) && !((JetRptSection) s).bNInvisible && !((JetRptSection) s).bNSuppressed)
					v.addElement(s);
		return v;
	}

	private JDSSection createPageSection(JetRptSection sec) throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		return (JDSSection) JRObjectResultCreater.createJRObjectResult(getEngine(), sec, getCurrentRecord(), result, this,
				Integer.MIN_VALUE, null);
	}

	/** Lays out a page header or footer at the flow position at; gives the room it takes. */
	private int placePageSection(JDSSection ds, int at) {
		if (ds == null)
			return 0;
		if (horizontal) {
			ds.setX(at);
		} else {
			ds.setX(0);
			ds.setY(at);
		}
		result.append(ds, horizontal ? spaceManager.getContainerWidth() : spaceManager.getContainerHeight(), false);
		return horizontal ? ds.getWidth() : ds.getHeight();
	}

	public void afterAddReportHeader() {
		// the report header is laid out: the part holds it whole
		if (result.getCurPage() == null)
			result.append(null);
	}

	public void beforeAddReportHeader() {
		// the layout starts at the top of the result, in its first page part (a part that has
		// ended waits for its next room)
		if (layoutStatus != 0)
			return;
		pageNum = 1;
		partStart = 0;
		flow = 0;
		pending = null;
		layoutStatus = 0;
		partOpen = false;
	}

	public void beforeFooter(JetRptSection footer) {
		endUnderlay(footer.getParent());
	}

	public void beforePageBreaking(JSubReportEngine subEngine, boolean sortByServer, ExecuteEnv executeEnv) {
		env = executeEnv;
		layoutStatus = 0;
	}

	public void detailEnd() {
		endUnderlay(JetRptDetailPanel.class);
	}

	public void finishPageBreaking(boolean applyPagePanel) throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		// the last page part ends where its sections end, its page footers below them
		int room = horizontal ? spaceManager.getContainerWidth() : spaceManager.getContainerHeight();
		openPart();
		flow += placeFooters(flow);
		result.breakPage(pageNum, room, true, false);
		result.finish(0);
	}

	public String getAUL() {
		return aul;
	}

	/** The users the pages of the section object are for, or null when they are public. */
	private String aul;

	public int getLayoutStatus() {
		return layoutStatus;
	}

	public void initFormulas(JDbBufferCursor cursor) {
		dbBuffer = cursor;
	}

	public boolean isBreakForPublicPage() {
		return breakForPublicPage;
	}

	public boolean isExistUpdateArea() {
		return existUpdateArea;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public boolean isUpdateable(JetRptSection section) {
		return existUpdateArea && controlByPage != null && controlByPage.contains(section);
	}

	public void restoreBreakForPublicPage() {
		breakForPublicPage = false;
	}

	public void resume(boolean arg0) throws UserException, DSException, JRStopEngineException, JRScheduleException {
		// the next room is given: the page part goes on there, the section that did not fit first
		layoutStatus = 0;
		if (result.getCurPage() != null)
			result.getCurPage().setY(spaceManager.getY());
		if (pending != null) {
			JDSSection ds = pending;
			pending = null;
			placeSection(ds, false);
		}
	}

	public void security(JetRptGroupPanel panel, boolean arg1) {
		// a group template carries no user list of its own: the pages keep the section object's
		// (aul), which the record security of the data container would give
	}

	public void setBrachToRM(Hashtable branchToRecordModel) {
		brachToRM = branchToRecordModel;
	}

	public void setControlByPage(Vector sections) {
		controlByPage = sections;
	}

	public void setControlObj(JetRptPagePanel page, boolean pageBreaker) {
		// a page breaker ends the page part where the flow is; a page start or end changes the page
		if (pageBreaker) {
			if (flow > bodyStart) {
				breakPart(horizontal ? spaceManager.getContainerWidth() : spaceManager.getContainerHeight());
				layoutStatus = 1;
			}
		} else if (page != null) {
			currentPagePanel = page;
		}
	}

	public void setCreator(JDSSectionObjectCreator sectionObjectCreator) {
		creator = sectionObjectCreator;
		if (sectionObjectCreator != null)
			env = sectionObjectCreator.getEnv();
	}

	public void setCurDataStream(int branchIndex, JSubReportEngine subEngine) {
		try {
			curSubDS = subEngine.communicator.getDataStream(subEngine.communicator.getDataStream(result.getSubIdx()), branchIndex);
		} catch (JRStopEngineException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setCurDataStream(JetRptSectionObject sectionObject) {
		try {
			curSubDS = getEngine().communicator.getDataStream(result.getSubIdx());
		} catch (JRStopEngineException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setCurSecIterateLastTime(boolean lastTime) {
		curSecIterateLastTime = lastTime;
	}

	public void setCurrentDSSection(JDSSection section) {
		curDSSection = section;
	}

	public void setEmpty(int emptyState) {
		empty = emptyState;
	}

	/**
	 * The room of the section object {x, y, width, height} in its container; the first sets where
	 * the result starts.
	 */
	public void setAvailableSpace(int x, int y, int width, int height) {
		super.setAvailableSpace(x, y, width, height);
		if (pageNum == 1 && flow == 0) {
			result.setX(x);
			result.setY(y);
		}
	}

	/** The room of a section {x, y, width, height}: at the flow, within the page part. */
	public int[] getContainerPosition(JDSSection section) {
		if (horizontal)
			return new int[] { flow, 0, spaceManager.getContainerWidth() - (flow - partStart) - footerWH, spaceManager.getContainerHeight() };
		return new int[] { 0, flow, spaceManager.getContainerWidth(), spaceManager.getContainerHeight() - (flow - partStart) - footerWH };
	}

	public void setExistUpdateArea(boolean existUpdateArea) {
		this.existUpdateArea = existUpdateArea;
	}

	public void setParentSubReport(boolean inSubReport) {
		parentSubReport = inSubReport;
	}

	public void setRecord(JRecord record) {
		setCurrentRecord(record);
	}

	public void setSecInvisible(boolean invisible) {
		secInvisible = invisible;
	}


	/** 1 when the section object laid out nothing. */
	public int getBEmpty() {
		return empty;
	}

	/** Whether the current section is iterated for the last time. */
	public boolean isCurSecIterateLastTime() {
		return curSecIterateLastTime;
	}

	public void setEmbed(boolean embed) {
		embeded = embed;
	}
}

package jet.rptengine.layoutManager;

import jet.connect.Record;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainer;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.report.JetRptPagePanel;
import jet.report.JetRptRectangle;
import jet.report.JRObjectTemplate;
import jet.rptengine.JDSSection;
import jet.rptengine.JReportEngine;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ExecuteEnv;

public class LayoutManager {

	public TOCNode currentNode;

	public ABSCompManager absManager;

	public DSContainer currentResult;

	public JetRptPagePanel currentPagePanel;

	public SpaceManager spaceManager;

	public Object currentComp;

	private JRecord currentRecord;

	private Group groupTree;

	private boolean sonsEmpty;

	private boolean suppressEmpty;

	/** Whether the layout holds one record only (its formulas are kept for that record). */
	private boolean singleRecord;

	/** The environment of the run the layout belongs to. */
	protected ExecuteEnv env;

	/** The creators of the children that broke, to go on first in the next room of the layout. */
	protected java.util.Vector<AbstractCreator> childCreators = new java.util.Vector<AbstractCreator>();

	/** The bottom of the template of the child the flow placed last: the gap to the next child is kept. */
	protected int lastTemplateBottom;

	/**
	 * Places a simple result in the flow, its gap to the child above as in the template; false when
	 * it does not fit below the flow (it is kept in currentComp for the next room).
	 */
	public boolean add(JRVisiableResult result) {
		if (result == null)
			return true;
		JRObjectTemplate t = (JRObjectTemplate) result.getTemplate();
		int y = spaceManager.getFlowPosition() + Math.max(0, t.iNY - lastTemplateBottom);
		if (y + result.getHeight() > spaceManager.getContainerHeight() && spaceManager.getFlowPosition() > 0) {
			// it goes on at the top of the next room
			currentComp = result;
			lastTemplateBottom = t.iNY;
			return false;
		}
		result.setY(y);
		currentResult.add(result);
		lastTemplateBottom = t.iNY + t.iNHeight;
		rollback(result);
		return true;
	}

	public void addChildLM(AbstractCreator creator) {
		childCreators.add(creator);
	}

	/** Ends the room of the container: the result takes the height the children laid out take. */
	public void breaking(boolean prepare) {
		if (currentResult != null)
			currentResult.setHeight(Math.max(currentResult.getHeight(), spaceManager.getMaxBox()[1]));
	}

	public void finish() {
		// the container is laid out: no child goes on in a next room
		childCreators.clear();
	}

	public int getChildCreatorCount() {
		return childCreators.size();
	}

	/** The position {x, y, width, height} of the section: where the flow has come, the room below it. */
	public int[] getContainerPosition(JDSSection section) {
		return new int[] { section.getX(), spaceManager.getFlowPosition(), spaceManager.getContainerWidth(),
				spaceManager.getLeftHeight() };
	}

	/**
	 * The position {x, y, width, height} the container (its template) takes in this layout: below
	 * the flow, its gap to the child above as in the template, with the room left to the bottom;
	 * null when no room is left.
	 */
	public int[] getContainerPosition(JRObjectTemplate container) {
		int gap = Math.max(0, container.iNY - lastTemplateBottom);
		int y = spaceManager.getFlowPosition() + gap;
		int h = spaceManager.getContainerHeight() - y;
		if (h <= 0 || (h < container.iNHeight && spaceManager.getFlowPosition() > 0)) {
			lastTemplateBottom = container.iNY;
			return null;
		}
		lastTemplateBottom = Math.max(lastTemplateBottom, container.iNY + container.iNHeight);
		return new int[] { container.iNX, y, Math.max(0, spaceManager.getContainerWidth() - container.iNX), h };
	}

	/** The table of contents node under which the objects of the template go. */
	public TOCNode getCurrentNode(JetRptRectangle template) {
		return currentNode;
	}

	public JRecord getCurrentRecord() {
		return currentRecord;
	}

	public JReportEngine getEngine() {
		return env.engine;
	}

	public ExecuteEnv getEnv() {
		return env;
	}

	public Group getGroupTree() {
		return groupTree;
	}

	public boolean isCreatorHasBeenContained(AbstractCreator creator) {
		return childCreators.contains(creator);
	}

	/** Whether the layout is embedded in a container that a page breaks (its result goes by parts). */
	public boolean isEmbeded() {
		return embeded;
	}

	protected boolean embeded;

	public boolean isSingleRecored() {
		return singleRecord;
	}

	public boolean isSonsEmpty() {
		return sonsEmpty;
	}

	public boolean isSuppressEmpty() {
		return suppressEmpty;
	}

	public void removeChildCreator(AbstractCreator creator) {
		childCreators.remove(creator);
	}

	/** Gives back the room the child laid out did not take: the flow goes on below it. */
	public void rollback(JRVisiableResult result) {
		rollback(result, 0);
	}

	/** Gives back the room the child did not take, keeping the gap below it. */
	public void rollback(JRVisiableResult result, int gap) {
		if (result == null)
			return;
		spaceManager.take(result.getX(), result.getY(), result.getWidth(), result.getHeight());
		spaceManager.setFlowPosition(Math.max(spaceManager.getFlowPosition(), result.getY() + result.getHeight() + gap));
	}

	/** The children that broke have ended: the flow goes on below all that is laid out. */
	public void rollbackAllSpace() {
		spaceManager.setFlowPosition(Math.max(spaceManager.getFlowPosition(), spaceManager.getMaxBox()[1]));
	}

	/** Gives the layout its room {x, y, width, height}; the flow starts at its top. */
	public void setAvailableSpace(int x, int y, int width, int height) {
		if (spaceManager == null)
			spaceManager = new SpaceManager();
		spaceManager.init(x, y, width, height);
	}

	public void setCurrentRecord(JRecord currentRecord) {
		this.currentRecord = currentRecord;
	}

	public void setCuurentPagePanel(JetRptPagePanel pagePanel) {
		currentPagePanel = pagePanel;
	}

	public void setGroupTree(Group groupTree) {
		this.groupTree = groupTree;
	}

	public void setSingleRecord(boolean single) {
		singleRecord = single;
	}

	public void setSonsEmpty(boolean sonsEmpty) {
		this.sonsEmpty = sonsEmpty;
	}

	public void setSuppressEmpty(boolean suppressEmpty) {
		this.suppressEmpty = suppressEmpty;
	}

}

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

	public boolean add(JRVisiableResult arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addChildLM(AbstractCreator arg0) {
		childCreators.add(arg0);
	}

	public void breaking(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void finish() {
		// the container is laid out: no child goes on in a next room
		childCreators.clear();
	}

	public int getChildCreatorCount() {
		return childCreators.size();
	}

	public int[] getContainerPosition(JDSSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The position {x, y, width, height} the container (its template) takes in this layout. */
	public int[] getContainerPosition(JRObjectTemplate container) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The table of contents node under which the objects of the template go. */
	public TOCNode getCurrentNode(JetRptRectangle template) {
		throw new UnsupportedOperationException("not written yet");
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

	public boolean isCreatorHasBeenContained(AbstractCreator arg0) {
		return childCreators.contains(arg0);
	}

	public boolean isEmbeded() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSingleRecored() {
		return singleRecord;
	}

	public boolean isSonsEmpty() {
		return sonsEmpty;
	}

	public boolean isSuppressEmpty() {
		return suppressEmpty;
	}

	public void removeChildCreator(AbstractCreator arg0) {
		childCreators.remove(arg0);
	}

	public void rollback(JRVisiableResult arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void rollback(JRVisiableResult arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void rollbackAllSpace() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAvailableSpace(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentRecord(JRecord currentRecord) {
		this.currentRecord = currentRecord;
	}

	public void setCuurentPagePanel(JetRptPagePanel arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupTree(Group groupTree) {
		this.groupTree = groupTree;
	}

	public void setSingleRecord(boolean arg0) {
		singleRecord = arg0;
	}

	public void setSonsEmpty(boolean sonsEmpty) {
		this.sonsEmpty = sonsEmpty;
	}

	public void setSuppressEmpty(boolean suppressEmpty) {
		this.suppressEmpty = suppressEmpty;
	}

}

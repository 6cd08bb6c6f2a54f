package jet.rptengine.layoutManager;

import java.util.ArrayList;

import jet.report.JRObjectTemplate;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;

/**
 * Lays out the children of a container that are placed absolutely (not in the flow), beside
 * the flow the layout manager of the container runs.
 */
public class ABSCompManager {

	/** The layout manager of the container. */
	protected BasicFlowLayoutManager layoutManager;

	public ABSCompManager() {
	}

	public ABSCompManager(BasicFlowLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void setLayoutManager(BasicFlowLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Takes an absolutely placed child. */
	public void add(JRObjectTemplate child) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Takes absolutely placed children. */
	public void add(ArrayList children) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether all the absolutely placed children are laid out. */
	public boolean isFinished() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The children not yet laid out. */
	public ArrayList getUnProcessedABSComps() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUnprocessedChildren(ArrayList children) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The absolutely placed objects inside the paragraph. */
	public ArrayList getABSPosterity(Paragraph paragraph) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIterateLastTime(boolean iterateLastTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentTotalHeight(int height) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTotalHeightTillLast() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMoveDownWholly(boolean moveDownWholly) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateSumSpace(int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}
}

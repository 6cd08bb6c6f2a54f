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

	/** The absolutely placed children not laid out yet, in template order. */
	protected ArrayList unProcessed = new ArrayList();

	/** The height the laid out objects take so far, in a layout by logic page. */
	protected int totalHeight;

	public ABSCompManager() {
	}

	public ABSCompManager(BasicFlowLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void setLayoutManager(BasicFlowLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void init() {
		unProcessed.clear();
		totalHeight = 0;
	}

	/** Takes an absolutely placed child. */
	public void add(JRObjectTemplate child) {
		unProcessed.add(child);
	}

	/** Takes absolutely placed children. */
	public void add(ArrayList children) {
		unProcessed.addAll(children);
	}

	/** Whether all the absolutely placed children are laid out. */
	public boolean isFinished() {
		return unProcessed.isEmpty();
	}

	/** The children not yet laid out. */
	public ArrayList getUnProcessedABSComps() {
		return unProcessed;
	}

	public void setUnprocessedChildren(ArrayList children) {
		unProcessed = children;
	}

	/** The absolutely placed objects inside the paragraph. */
	public ArrayList getABSPosterity(Paragraph paragraph) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the container is laid out for the last time (its children are told so). */
	protected boolean iterateLastTime = true;

	public void setIterateLastTime(boolean iterateLastTime) {
		this.iterateLastTime = iterateLastTime;
	}

	public boolean isIterateLastTime() {
		return iterateLastTime;
	}

	public void setCurrentTotalHeight(int height) {
		totalHeight = height;
	}

	public int getTotalHeightTillLast() {
		return totalHeight;
	}

	/** Whether the children move down as a whole when one above grows (a layout of the update area). */
	protected boolean moveDownWholly;

	public void setMoveDownWholly(boolean moveDownWholly) {
		this.moveDownWholly = moveDownWholly;
	}

	/** The width and height the laid out children take together, from the container's origin. */
	protected int sumWidth, sumHeight;

	/** The children laid out take the room to width, height: the room they take together grows to it (0, 0 starts it again). */
	public void updateSumSpace(int width, int height) {
		sumWidth = width == 0 && height == 0 ? 0 : Math.max(sumWidth, width);
		sumHeight = width == 0 && height == 0 ? 0 : Math.max(sumHeight, height);
	}

}

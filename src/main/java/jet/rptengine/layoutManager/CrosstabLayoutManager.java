package jet.rptengine.layoutManager;

import jet.JRStopEngineException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSCrossTab;
import jet.exception.UserException;
import jet.report.JetRptCTCrossTab;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JDSCrossTab;
import jet.rptengine.JReportEngine;

/**
 * Lays out a crosstab in the room it is given: its layout machine (JDSCrossTab) builds a block
 * of the columns that fit the width, and each call gives the part of the block that fits the
 * height. Rows left over break the crosstab (it goes on in the next room), columns left over
 * break it in width (the next block goes below).
 */
public class CrosstabLayoutManager extends BasicFlowLayoutManager {

	private boolean breaked;

	private JRecord currentRecord;

	private boolean needNewSpace;

	/** Whether the columns left over go in a next block. */
	private boolean widthBreaked;

	/** The layout machine of the crosstab while it has rows or blocks left; null before and after. */
	private JDSCrossTab layoutMachine;

	/** The height of the block of the layout machine, and the height its parts laid out take. */
	private int blockHeight, usedHeight;

	private LayoutManager parent;

	private boolean absolute, bPrep, dhtml, logicModeSplit;

	/** The bottom (y, height and block gap) of the result laid out last when new space was asked, or -1. */
	private int addedY;

	/**
	 * The part of the crosstab that fits the room of the layout, built from the crosstab data of
	 * the creator: on the first call the machine builds its first block, on later calls it goes on
	 * with the rows left or, when the block is laid out, with the next block. Null when the
	 * crosstab needs new space.
	 */
	public DSCrossTab createJRObjectResult(JReportEngine engine, JetRptCTCrossTab crosstab, JCrossTabCreater creator)
			throws UserException, JRStopEngineException {
		breaked = false;
		widthBreaked = false;
		if (layoutMachine == null) {
			creator.setUseableWidth(spaceManager.getContainerWidth());
			creator.setUseableHeight(spaceManager.getContainerHeight());
			creator.setLogicMode(logicModeSplit);
			creator.setNeedNewSpace(needNewSpace);
			if (creator.createJRObjectResult(engine, crosstab, getCurrentRecord()) == null) {
				needNewSpace = creator.isNeedNewSpace();
				return null;
			}
			needNewSpace = false;
			layoutMachine = creator.getJDSCrossTab();
			layoutMachine.setDhtml(dhtml);
			blockHeight = layoutMachine.getHeight();
			usedHeight = 0;
		} else if (usedHeight >= blockHeight) {
			// the block is laid out: the next block of columns
			layoutMachine.setXHeaderPosition(0);
			layoutMachine.setYHeaderAndBodyPosition(0);
			blockHeight = layoutMachine.buildBlocks()[1];
			usedHeight = 0;
		}
		layoutMachine.setBPrep(bPrep);
		layoutMachine.setUseableHeight(spaceManager.getContainerHeight());
		boolean top = usedHeight > 0;
		int height = layoutMachine.blockSplit(spaceManager.getX(), spaceManager.getY(), usedHeight, bPrep);
		if (height == 0) {
			// nothing fits here (an orphan header avoided): all of it goes on in the next room
			breaked = true;
			return null;
		}
		// a part going on at the top of a room repeats the column header, which is not of the rows laid out
		usedHeight += top && layoutMachine.isRepeatRowHeader() ? height - layoutMachine.getXhdHeight() : height;
		if (usedHeight < blockHeight)
			breaked = true;
		else
			widthBreaked = layoutMachine.getColPositionOfBlock() < layoutMachine.getExpCol();
		return (DSCrossTab) layoutMachine.getSplittedParts().lastElement();
	}


	public LayoutManager getParent() {
		return parent;
	}

	public boolean isBreaked() {
		return breaked;
	}

	/** Whether the crosstab has rows or blocks left to lay out. */
	public boolean isCallAgain() {
		return layoutMachine != null;
	}

	public boolean isNeedNewSpace() {
		return needNewSpace;
	}

	public boolean isWidthBreaked() {
		return widthBreaked;
	}

	public void setAbsolute(boolean absolutePosition) {
		absolute = absolutePosition;
	}

	public void setAddedY(int y) {
		addedY = y;
	}

	public void setBPrep(boolean prepare) {
		bPrep = prepare;
	}

	public void setBreaked(boolean breaked) {
		this.breaked = breaked;
	}


	public void setDhtml(boolean forDhtml) {
		dhtml = forDhtml;
	}


	/** The layout machine to go on with; null when the crosstab is laid out. */
	public void setLayoutMachine(Object machine) {
		layoutMachine = (JDSCrossTab) machine;
	}

	public void setLogicModeSplit(boolean split) {
		logicModeSplit = split;
	}

	public void setNeedNewSpace(boolean needNewSpace) {
		this.needNewSpace = needNewSpace;
	}

	public void setParentManager(LayoutManager manager) {
		parent = manager;
	}

}

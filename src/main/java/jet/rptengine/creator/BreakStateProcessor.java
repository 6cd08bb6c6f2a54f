/*
 * Applies a creator's state code after doLayout to its parent layout manager: results go into
 * currentResult, finished creators are cleared and dropped from the manager's children, and
 * breaked ones are registered there. Each handler returns true when layout must break. The
 * BREAKED_IN_WIDTH handler lays the creator out again in further container positions until it
 * leaves that state, then dispatches the final state like the others.
 */
package jet.rptengine.creator;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.DSCrossTab;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

public class BreakStateProcessor {

	/**
	 * Works like the overload below, except that a finished result is added only when it is
	 * non-null and is not rolled back when invisible is true. Any other state code, such as
	 * UNFINISHED_UNBREAKED, does nothing and returns false.
	 */
	public static boolean dealWithStateCode(boolean invisible, JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager, boolean bPrep) throws UserException, JRScheduleException,
			DSException, JRStopEngineException {
		boolean needBreak = false;
		if (creator.getStateCode() == AbstractCreator.FINISHED) {
			dealWithFinishedCode(invisible ,temp, creator, layoutManager);
		} else if (creator.getStateCode() == AbstractCreator.BREAKED) {
			dealWithBreakedCode(temp, creator, layoutManager);
			needBreak = true;
		} else if (creator.getStateCode() == AbstractCreator.FINISHED_BREAKED) {
			needBreak = dealWithBreakFinishedCode(temp, creator, layoutManager);
		} else if (creator.getStateCode() == AbstractCreator.BREAKED_IN_WIDTH) {
			needBreak = dealWithBreakInWidthCode(temp, creator, layoutManager, bPrep);
		} 
		return needBreak;
	}
	
	public static boolean dealWithStateCode(JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager, boolean bPrep) throws UserException, JRScheduleException,
			DSException, JRStopEngineException {
		boolean needBreak = false;
		if (creator.getStateCode() == AbstractCreator.FINISHED) {
			dealWithFinishedCode(temp, creator, layoutManager);
		} else if (creator.getStateCode() == AbstractCreator.BREAKED) {
			dealWithBreakedCode(temp, creator, layoutManager);
			needBreak = true;
		} else if (creator.getStateCode() == AbstractCreator.FINISHED_BREAKED) {
			needBreak = dealWithBreakFinishedCode(temp, creator, layoutManager);
		} else if (creator.getStateCode() == AbstractCreator.BREAKED_IN_WIDTH) {
			needBreak = dealWithBreakInWidthCode(temp, creator, layoutManager, bPrep);
		} 
		return needBreak;
	}
	
	public static void dealWithBreakedCode(JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager) throws UserException {
		// The containment check keeps a creator that breaks again from being added twice.
		if (!layoutManager.isCreatorHasBeenContained(creator)) {
			layoutManager.addChildLM(creator);
		}
		if (temp != null) {
			layoutManager.currentResult.add(temp);
		}
	}
	
	public static void dealWithFinishedCode(boolean invisible, JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager) throws UserException {
		if(temp != null) {
			layoutManager.currentResult.add(temp);
		}
		if (!invisible) {
			layoutManager.rollback(temp);
		}

		creator.clear();
		
		if (layoutManager.isCreatorHasBeenContained(creator)) {
			layoutManager.removeChildCreator(creator);
		}
	}
	
	public static void dealWithFinishedCode(JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager) throws UserException {
		layoutManager.currentResult.add(temp);
		layoutManager.rollback(temp);
		
		creator.clear();
		
		if (layoutManager.isCreatorHasBeenContained(creator)) {
			layoutManager.removeChildCreator(creator);
		}
	}
	
	public static boolean dealWithBreakInWidthCode(JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager, boolean bPrep) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		boolean needBreak = false; 
		JRVisiableResult dsObj = null;
		dsObj = temp;
		// The first pass adds the result doLayout already returned; each later pass lays the
		// creator out again in the next container position.
		do {
			if (dsObj != null)
				layoutManager.currentResult.add(dsObj);
			if (dsObj instanceof DSCrossTab) {
				// Cross tab results are rolled back with their block gap included.
				layoutManager.rollback(dsObj, ((DSCrossTab) dsObj).getBlockGap());
			}
			// Because of this cast, the handler requires a BasicFlowLayoutManager.
			int[] rect = ((BasicFlowLayoutManager) layoutManager).getContainerPosition(creator.getTemplate());
			// When no container position is left, the creator goes on in the next room.
			if (rect == null) {
				dealWithBreakedCode(null, creator, layoutManager);
				needBreak = true;
				return needBreak;
			}
			// The four rect values go straight to the creator's own layout manager before it lays
			// out again.
			creator.layoutManager.setAvailableSpace(rect[0], rect[1], rect[2], rect[3]);
			dsObj = creator.doLayout(bPrep);
		} while (creator.getStateCode() == AbstractCreator.BREAKED_IN_WIDTH);
		
		// The final state is dispatched as in dealWithStateCode without rollback options. If the
		// loop ends in UNFINISHED_UNBREAKED, that last result is not added and false is returned.
		if (creator.getStateCode() == AbstractCreator.FINISHED) {
			dealWithFinishedCode(dsObj, creator, layoutManager);
		} else if (creator.getStateCode() == AbstractCreator.BREAKED) {
			dealWithBreakedCode(dsObj, creator, layoutManager);
			needBreak = true;
		} else if (creator.getStateCode() == AbstractCreator.FINISHED_BREAKED) {
			needBreak = dealWithBreakFinishedCode(dsObj, creator, layoutManager);
		}
		return needBreak;
	}
	
	public static boolean dealWithBreakFinishedCode(JRVisiableResult temp,
			AbstractCreator creator, LayoutManager layoutManager) throws UserException {
		boolean needBreak = false;
		if (temp != null) {
			layoutManager.currentResult.add(temp);
		}
		creator.clear();
		// Removal here happens without the containment check that the finished handler uses.
		layoutManager.removeChildCreator(creator);
		// If this was the manager's last pending child, all space is rolled back and no break is
		// needed; any remaining child forces a break.
		if (layoutManager.getChildCreatorCount() == 0) {
			layoutManager.rollbackAllSpace();
		} else {
			needBreak = true;
		}
		return needBreak;
	}
}

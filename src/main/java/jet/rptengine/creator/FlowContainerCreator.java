package jet.rptengine.creator;

import java.util.ArrayList;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * A creator of a container whose children flow: its layout manager lays them out one after the
 * other in the room of the container.
 */
public class FlowContainerCreator extends ContainerCreator {

	/**
	 * Lays out the children the absolute manager of the layout holds (the containers among the
	 * children), each at its place in the template, in the room of the container; returns the
	 * result of the layout, which holds them.
	 */
	public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		ArrayList comps = layoutManager.absManager.getUnProcessedABSComps();
		while (!comps.isEmpty()) {
			JRObjectTemplate child = (JRObjectTemplate) comps.remove(0);
			AbstractCreator creator = CreatorFactory.getCreator(child, env);
			creator.setIterateLastTime(layoutManager.absManager.isIterateLastTime());
			creator.init(layoutManager);
			// the child grows with what it holds (the band it is in goes to the next page whole);
			// one that still goes on in parts gives them one after another, below each other, each
			// in a room of its own; a part that takes no room ends it
			int y = child.iNY;
			while (true) {
				if (creator.layoutManager != null && creator.layoutManager != layoutManager)
					creator.layoutManager.setAvailableSpace(child.iNX, child.iNY,
							Math.max(child.iNWidth, layoutManager.spaceManager.getContainerWidth() - child.iNX),
							Integer.MAX_VALUE / 4);
				JRVisiableResult result = creator.doLayout(bPrepare);
				if (result == null)
					break;
				result.setX(child.iNX);
				result.setY(y);
				y += result.getHeight();
				layoutManager.currentResult.add(result);
				layoutManager.absManager.updateSumSpace(result.getX() + result.getWidth(), y);
				if (creator.getStateCode() == 0 || result.getHeight() == 0)
					break;
			}
		}
		return layoutManager.currentResult;
	}
}

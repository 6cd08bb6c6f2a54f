package jet.rptengine.layoutManager;

import jet.report.JRObjectTemplate;
import jet.datastream.JRVisiableResult;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.BreakStateProcessor;
import jet.rptengine.creator.ExecuteEnv;

import jet.dataengine.api.dbbuffer.JRecord;

public class BasicFlowLayoutManager extends LayoutManager {

	/** The container whose children the flow lays out. */
	protected JRObjectTemplate container;







	public void setEnv(ExecuteEnv env) {
		this.env = env;
	}

	/** Prepares the layout of the container (its template) in the environment. */
	public void init(JRObjectTemplate container, ExecuteEnv env) {
		this.container = container;
		setEnv(env);
		childCreators.clear();
		lastTemplateBottom = 0;
	}

	/** Lays out the next child creator; false when the container is full. */
	public boolean processChildCreator() throws jet.exception.UserException, jet.rptservice.api.exception.JRScheduleException,
			jet.dataengine.api.DSException, jet.JRStopEngineException {
		// the result that did not fit in the last room goes first, then the children broken there,
		// each where the flow now places it
		if (currentComp instanceof JRVisiableResult) {
			JRVisiableResult comp = (JRVisiableResult) currentComp;
			currentComp = null;
			if (!add(comp))
				return true;
		}
		AbstractCreator[] creators = childCreators.toArray(new AbstractCreator[childCreators.size()]);
		for (int i = 0; i < creators.length; i++) {
			int[] rect = getContainerPosition(creators[i].getTemplate());
			if (rect == null)
				return true;
			creators[i].layoutManager.setAvailableSpace(rect[0], rect[1], rect[2], rect[3]);
			JRVisiableResult result = creators[i].doLayout(false);
			if (BreakStateProcessor.dealWithStateCode(result, creators[i], this, false))
				return true;
		}
		return false;
	}

	/** Whether the child creator broken last has come to its end. */
	public boolean breakChildCreatorEnd() {
		// no broken child creator and no result left over for the next room
		return childCreators.isEmpty() && !(currentComp instanceof JRVisiableResult);
	}
}

package jet.rptengine.layoutManager;

import jet.report.JRObjectTemplate;
import jet.rptengine.creator.ExecuteEnv;

import jet.dataengine.api.dbbuffer.JRecord;

public class BasicFlowLayoutManager extends LayoutManager {







	public void setEnv(ExecuteEnv env) {
		this.env = env;
	}

	/** Prepares the layout of the container (its template) in the environment. */
	public void init(JRObjectTemplate container, ExecuteEnv env) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Lays out the next child creator; false when the container is full. */
	public boolean processChildCreator() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the child creator broken last has come to its end. */
	public boolean breakChildCreatorEnd() {
		throw new UnsupportedOperationException("not written yet");
	}
}

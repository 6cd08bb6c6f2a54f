package jet.rptservice.api.exception;

import java.util.Arrays;
import java.util.List;

import jet.rptservice.design.RelatedParamManager;
import jet.util.ParameterChangedListener;

/**
 * Raised when running a report needs the user to choose before it can go on: type 0 a join path
 * among several (the list holds their names), type 1 the values of parameters (the list holds
 * their descriptions). The run goes on with the scene of the given id.
 */
public class JRInteractionException extends Exception {

	private final int type;

	private final List selectList;

	private RelatedParamManager relatedParamManager;

	private int sceneId;

	public JRInteractionException(int type, Object[] selectList) {
		this.type = type;
		this.selectList = selectList == null ? null : Arrays.asList(selectList);
	}

	/**
	 * @param relatedParamManager the manager of the parameters that depend on each other
	 */
	public JRInteractionException(int type, Object[] selectList, RelatedParamManager relatedParamManager) {
		this(type, selectList);
		this.relatedParamManager = relatedParamManager;
	}

	public int getType() {
		return type;
	}

	/** What the user chooses among. */
	public List getSelectList() {
		return selectList;
	}

	/** The listener that works out the parameters depending on a changed one, or null. */
	public ParameterChangedListener getParameterChangedListener() {
		return relatedParamManager;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}
}

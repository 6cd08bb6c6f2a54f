package jet.web.dhtml;

import jet.rptservice.design.RelatedParamManager;

/**
 * The error of opening a report set whose parameters need values; it holds the manager of the
 * related parameters.
 */
public class ParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	private RelatedParamManager relatedParamManager;

	public ParameterException(RelatedParamManager relatedParamManager) {
		this.relatedParamManager = relatedParamManager;
	}

	public RelatedParamManager getRelatedParamManager() {
		return relatedParamManager;
	}
}

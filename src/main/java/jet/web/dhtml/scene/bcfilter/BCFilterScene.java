package jet.web.dhtml.scene.bcfilter;

import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.web.dhtml.scene.UIScene;

/**
 * The scene of the filter of a business view being built for a new report.
 */
public class BCFilterScene implements UIScene {
	/** The filter expression built. */
	public IExpressionInfo getIExpressionInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The name of the business view filtered. */
	public String getBV() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The filter information of the business view. */
	public Object getBCFilterInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}
}

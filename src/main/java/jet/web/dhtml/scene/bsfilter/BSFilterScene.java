package jet.web.dhtml.scene.bsfilter;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;
import jet.web.dhtml.DisplayNames;
import jet.web.dhtml.scene.UIScene;

/**
 * The scene of the filter dialog of a component.
 */
public class BSFilterScene implements UIScene {
	/** The columns of the component that the dialog offers: name and display name of each. */
	public static String[][] buildColumnList(String sessionId, String rptSetId, String rptName, String engineKey,
			String comName) throws JRScheduleException {
		return DisplayNames.getCanFilterMappingNamesAndDisplayNames(sessionId, rptSetId, rptName, engineKey, comName, false);
	}

	/** The parameters of the filter action the dialog set up. */
	public Hashtable toFilterActionParameter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}
}

package jet.webreport.service;

import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;

/**
 * An action on a report channel.
 */
public interface Action {
	public ActionResult doAction(ActionParameter params) throws Exception;
}

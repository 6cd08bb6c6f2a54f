package jet.rptservice.api;

import java.sql.SQLException;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.ireport.conditional.ConditionalControlObject;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Expands the conditions that the filter controls of a report set.
 */
public interface IConditionControlExpander {

	public ConditionalControlObject expand(String dcName, String ctrlObjName) throws DSException, JRScheduleException, ConditionException, SQLException, JRStopEngineException;

}

/*
 * Declares reading and writing the conditional formats of a ConditionalFormatable object as a
 * Vector, both of which may throw ConditionException, and adding or removing the object's
 * conditional format list.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.report.conditionalFormatting.ConditionalFormatable;

/**
 * Operations on the conditional formats of report objects.
 */
public interface ConditionalFormattingLogic {

	public Vector getConditionalFormatting(ConditionalFormatable obj) throws ConditionException;

	public void setConditionalFormatting(ConditionalFormatable obj, Vector cfInfos) throws ConditionException;

	public void removeConditionalFormatList(ConditionalFormatable obj);

	public void addConditionalFormatList(ConditionalFormatable obj);

}

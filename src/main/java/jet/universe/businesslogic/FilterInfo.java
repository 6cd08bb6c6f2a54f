package jet.universe.businesslogic;

import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

/**
 * A filter of a business logic: a condition expression with a title.
 */
public interface FilterInfo extends BLNode {

	IExpression getFilter() throws ConditionException;

	void setFilter(IExpression ie) throws ConditionException;

	void setTitle(String title);

	String getTitle();

	/** The catalog resources the filter refers to. */
	Vector getReferredResourceEntities();

	/** The data elements the filter refers to. */
	Vector getReferredDataElements();

	/** Renames a referred resource in the filter. */
	void updateReferenceName(String oldName, String newName);
}

package jet.api;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

/**
 * A pre-filter of a business view as the catalog API describes it (CatalogAPI.getBLFilterInfos):
 * its qualified name, display name, description and condition, or the exception its condition
 * failed to load with.
 */
public class BLFilterInformation {

	private String name;
	private String displayName;
	private String description;
	private IExpression expression;
	private ConditionException exception;

	public BLFilterInformation(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setException(ConditionException exception) {
		this.exception = exception;
	}

	public void setIExpression(IExpression expression) {
		this.expression = expression;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public IExpression getIExpression() {
		return expression;
	}

	public ConditionException getException() {
		return exception;
	}
}

package jet.reportLogic.objectInfo;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

/**
 * A filter expression with its name, display name and description, or the fault met while it was read.
 */
public class IExpressionInfo {

	private String name;
	private String displayName;
	private String description;
	private IExpression iExp;
	private ConditionException exception;

	public IExpressionInfo() {
	}

	/**
	 * @param name the (qualified) name of the expression
	 */
	public IExpressionInfo(String name) {
		this.name = name;
	}

	public IExpression getIExp() {
		return iExp;
	}

	public void setIExp(IExpression iExp) {
		this.iExp = iExp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setException(ConditionException exception) {
		this.exception = exception;
	}

}

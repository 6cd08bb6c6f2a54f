/*
 * Wraps one literal user-entered string as a UserInput that is never an expression and has no
 * expression name or selected date.
 */
package jet.rptservice.impl;

import java.util.Date;

import jet.parameter.UserInput;

/*
 * Implemented the interface UserInput.
 *
 */
public class UserInputImpl implements UserInput{
	private String inputValue;

	public UserInputImpl(String inputValue) {
		this.inputValue = inputValue;
	}

	public boolean isExpression() {
		return false;
	}

	public String getUserInput() {
		return inputValue;
	}

	public String getExpressionName() {
		return null;
	}

	public Date getSelectedDate() {
		return null;
	}

	/**
	 * Shows all four UserInput properties, so the fixed false and null values appear in trace
	 * output.
	 */
	public String toString() {
		return new StringBuffer().append("isExpression: ")
								 .append(isExpression())
								 .append(" inputValue: ")
								 .append(getUserInput())
								 .append(" expressionName: ")
								 .append(getExpressionName())
								 .append(" selectedDate: ")
								 .append(getSelectedDate()).toString();
	}
}

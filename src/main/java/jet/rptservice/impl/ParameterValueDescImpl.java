/*
 * Holds one or more plain string values for a parameter, each wrapped as a UserInputImpl in the
 * order given, with no time baseline.
 */
package jet.rptservice.impl;

import java.sql.Timestamp;
import java.util.ArrayList;

import jet.parameter.UserInput;
import jet.util.ParameterValueDesc;

public class ParameterValueDescImpl implements ParameterValueDesc{
	/**
	 * Created on the first add, so it stays null when no value was ever added.
	 */
	private ArrayList<UserInput> alUserInput;

	public ParameterValueDescImpl(String value) {
		addUserInput(new UserInputImpl(value));
	}

	/**
	 * An empty array adds nothing, so getUserInputValue then returns null; a null array throws
	 * NullPointerException.
	 */
	public ParameterValueDescImpl(String[] values) {
		for (int i=0; i<values.length; i++)
			addUserInput(new UserInputImpl(values[i]));
	}

	public UserInput[] getUserInputValue() {
		// Returns null, not an empty array, when no inputs were added.
		return (alUserInput == null || alUserInput.isEmpty() ? null : alUserInput.toArray(new UserInput[0])) ;
	}

	public Timestamp getTimeBaseline() {
		return null;
	}

	public void addUserInput(UserInput val) {
		if (alUserInput == null)
			alUserInput = new ArrayList<UserInput>();
		alUserInput.add(val);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		UserInput[] uis = getUserInputValue();

		sb.append("userInputValues:");
		if (uis == null)
			sb.append(" null\n");
		else {
			sb.append("\n");
			for (int i=0; i<uis.length; i++) {
				sb.append("  ").append(uis[i]).append("\n");
			}
		}

		sb.append("timeBaseline: ").append(getTimeBaseline());

		return sb.toString();

	}

}

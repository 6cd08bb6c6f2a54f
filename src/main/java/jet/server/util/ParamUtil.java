package jet.server.util;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.parameter.UserInput;
import jet.rptservice.api.ParameterEnv;
import jet.util.ParameterValueDesc;

/**
 * Helpers for the values of report parameters.
 */
public class ParamUtil {

	private ParamUtil() {
	}

	/**
	 * The values joined for a log line: "[a, b]", or "null".
	 */
	public static String toStringParamValue(String[] values) {
		if (values == null)
			return "null";
		StringBuffer buf = new StringBuffer("[");
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(values[i]);
		}
		return buf.append(']').toString();
	}

	/**
	 * Whether a parameter value is empty: null, a blank string, or an array of no elements.
	 */
	public static boolean isEmptyParamValue(Object value) {
		if (value == null)
			return true;
		if (value instanceof String)
			return ((String) value).trim().length() == 0;
		if (value instanceof Object[])
			return ((Object[]) value).length == 0;
		return false;
	}

	/** The user inputs of a value (a constant or an expression). */
	public static UserInput[] makeUserInput(String value) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static UserInput[] makeUserInput(String[] values) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The description of a parameter's new value: its inputs and when they were given. */
	public static ParameterValueDesc makeParamValueDesc(final UserInput[] inputs, long time) {
		final Timestamp baseline = toBaseline(time);
		return new ParameterValueDesc() {
			public UserInput[] getUserInputValue() {
				return inputs;
			}

			public Timestamp getTimeBaseline() {
				return baseline;
			}
		};
	}

	/** The time relative values are taken from: none (null) for 0. */
	private static Timestamp toBaseline(long time) {
		return time == 0 ? null : new Timestamp(time);
	}

	/** The text of a user input, as an expression when it is one. */
	public static String toExpr(UserInput input) {
		return input.isExpression() ? input.getExpressionName() : input.getUserInput();
	}

	/** Whether the parameter holds a date, a time or both (its values are user inputs then). */
	public static boolean isDateTime(ParamDesc desc) {
		String type = desc.getType();
		return "Date".equals(type) || "Time".equals(type) || "DateTime".equals(type);
	}

	public static void setParamValue(ParamDesc desc, Object value, Locale locale, long time)
			throws InvalidParameterException, ExecFormulaFailedException, ParseFormulaFailedException {
		// date and time parameters take user inputs, the others their texts
		if (value instanceof UserInput[])
			desc.setValue((UserInput[]) value, toBaseline(time), locale);
		else if (value instanceof UserInput)
			desc.setValue((UserInput) value, toBaseline(time), locale);
		else if (value instanceof String[])
			desc.setValue((String[]) value, locale);
		else
			desc.setValue((String) value, locale);
	}

	/** An error message when the value does not suit the parameter, else null. */
	public static String validateParam(ParamDesc desc, String value, Locale locale) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The values of the table with its expressions evaluated. */
	public static Map evalExpressionValues(Hashtable values) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameter values among the properties of a request or task. */
	public static Map filterParamProp(Map props) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The time that dynamic (date) parameter values of the task are computed from. */
	public static long getTimeBaseLine(Map taskProps) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object evalParamValue(ParamDesc desc, Map paramProps, Map taskProps) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean checkRange(ParamDesc desc, Object value, Locale locale, long time) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isChangedParamValue(ParamDesc desc, Object value, Locale locale, long time) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameters of the environment after the value of one of them changed. */
	public static List<ParamDesc> changeParamValue(ParameterEnv env, ParamDesc desc, Object value, long time)
			throws InvalidParameterException {
		throw new UnsupportedOperationException("not written yet");
	}
}

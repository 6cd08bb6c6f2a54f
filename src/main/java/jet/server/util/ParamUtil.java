package jet.server.util;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.formula.ParamDesc;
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
	public static ParameterValueDesc makeParamValueDesc(UserInput[] inputs, long time) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The text of a user input, as an expression when it is one. */
	public static String toExpr(UserInput input) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isDateTime(ParamDesc desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void setParamValue(ParamDesc desc, Object value, Locale locale, long time) {
		throw new UnsupportedOperationException("not written yet");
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
	public static List<ParamDesc> changeParamValue(ParameterEnv env, ParamDesc desc, Object value, long time) {
		throw new UnsupportedOperationException("not written yet");
	}
}

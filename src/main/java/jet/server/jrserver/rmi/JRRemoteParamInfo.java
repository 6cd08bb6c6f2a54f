/*
 * Wraps a ParamInfo so it can be handed to another cluster member. Every method forwards straight
 * to the wrapped info and returns its answer unchanged, and that includes the setters, so
 * setValue, setLocale and setEncoding change the wrapped object. The field is not transient, so
 * serializing the wrapper also writes the wrapped info; that info must itself be serializable, or
 * writing fails.
 */
package jet.server.jrserver.rmi;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

import jet.formula.ParamDesc;
import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;

/**
 * A parameter of a query as it is handed to another server of the cluster: it carries the
 * parameter and answers with it.
 */
public class JRRemoteParamInfo implements ParamInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private final ParamInfo info;

	/**
	 * The info is not checked for null, and a null one makes every later call throw
	 * NullPointerException.
	 */
	public JRRemoteParamInfo(ParamInfo info) {
		this.info = info;
	}

	public String getName() {
		return info.getName();
	}

	public String getType() {
		return info.getType();
	}

	public String getPrompt() {
		return info.getPrompt();
	}

	public void setLocale(Locale locale) {
		info.setLocale(locale);
	}

	public Locale getLocale() {
		return info.getLocale();
	}

	public String getDefaultValue() {
		return info.getDefaultValue();
	}

	public boolean isColumn() {
		return info.isColumn();
	}

	public boolean isDistinct() {
		return info.isDistinct();
	}

	public boolean isRequired() {
		return info.isRequired();
	}

	/**
	 * This overload and the locale-taking ones below forward to the wrapped info's matching
	 * overload. The no-argument forms leave the choice of locale to the wrapped info.
	 */
	public Vector getDisplayValues(Locale locale) {
		return info.getDisplayValues(locale);
	}

	public Vector getDisplayValues() {
		return info.getDisplayValues();
	}

	public Vector getValueOptions(Locale locale) {
		return info.getValueOptions(locale);
	}

	public Vector getValueOptions() {
		return info.getValueOptions();
	}

	/**
	 * Both setValue overloads, the single string and the array, forward the value unchanged; any
	 * checking or parsing of it is done by the wrapped info.
	 */
	public void setValue(String value) {
		info.setValue(value);
	}

	public void setValue(String[] value) {
		info.setValue(value);
	}

	public ParamDesc getParamDesc() {
		return info.getParamDesc();
	}

	public String getUserFormat() {
		return info.getUserFormat();
	}

	public void setEncoding(String encoding) {
		info.setEncoding(encoding);
	}

	public boolean isParameters() {
		return info.isParameters();
	}

	public boolean isReferedBy() {
		return info.isReferedBy();
	}

	public Vector getReferedBy() {
		return info.getReferedBy();
	}

	public boolean isReferOther() {
		return info.isReferOther();
	}

	public boolean isDynamicDateParameter() {
		return info.isDynamicDateParameter();
	}

	/**
	 * currTime is passed through as given, and the wrapped info computes the dynamic display value
	 * from it.
	 */
	public String getDynamicDisplayValue(long currTime, Locale local) {
		return info.getDynamicDisplayValue(currTime, local);
	}

	public String getDynamicDisplayValue(long currTime) {
		return info.getDynamicDisplayValue(currTime);
	}

	public boolean isHideParameterWhenSingleValueReturn() {
		return info.isHideParameterWhenSingleValueReturn();
	}

	public boolean isMultiple() {
		return info.isMultiple();
	}

	public boolean isAllowAll() {
		return info.isAllowAll();
	}

	public boolean isCascading() {
		return info.isCascading();
	}

	public String getPreviousLevel() {
		return info.getPreviousLevel();
	}

	public String getNextLevel() {
		return info.getNextLevel();
	}

	public boolean isSetAsParameter() {
		return info.isSetAsParameter();
	}

	public boolean isAllowTypeIn() {
		return info.isAllowTypeIn();
	}

	public int getWhenOutOfRange() {
		return info.getWhenOutOfRange();
	}

	/**
	 * An RptServerException thrown by the wrapped info's check reaches the caller unchanged,
	 * because nothing is caught here.
	 */
	public void check(String value) throws RptServerException {
		info.check(value);
	}

	public String getDefaultDateFormat() {
		return info.getDefaultDateFormat();
	}
}

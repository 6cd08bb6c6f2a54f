/*
 * Describes one report parameter: its name, type, prompt, default value and the values to offer.
 * It also says whether the parameter is required, multiple, cascading or tied to other parameters.
 * Values are set as one string or an array, and check throws RptServerException on a value it
 * rejects. Display values and value options come in a form with a locale and a form without one.
 */
package jet.server.api;

import java.util.Locale;
import java.util.Vector;
import jet.formula.ParamDesc;

public interface ParamInfo {
	public String getName();

	public String getType();

	public String getPrompt();

	public void setLocale(Locale locale);

	public Locale getLocale();

	public String getDefaultValue();

	public boolean isColumn();

	public boolean isDistinct();

	public boolean isRequired();

	public Vector getDisplayValues(Locale locale);

	public Vector getDisplayValues();

	public Vector getValueOptions(Locale locale);

	public Vector getValueOptions();

	public void setValue(String value);

	public void setValue(String[] value);

	public ParamDesc getParamDesc();

	public String getUserFormat();

	public void setEncoding(String encoding);

	public boolean isParameters();

	public boolean isReferedBy();

	public Vector getReferedBy();

	public boolean isReferOther();

	public boolean isDynamicDateParameter();

	/**
	 * A dynamic date parameter gives a display value for a supplied current time, with or without
	 * a locale.
	 */
	public String getDynamicDisplayValue(long currTime, Locale local);

	public String getDynamicDisplayValue(long currTime);

	public boolean isHideParameterWhenSingleValueReturn();

	public boolean isMultiple();

	public boolean isAllowAll();

	public boolean isCascading();

	/**
	 * A cascading parameter names the level before it and the level after it.
	 */
	public String getPreviousLevel();

	public String getNextLevel();

	public boolean isSetAsParameter();

	public boolean isAllowTypeIn();

	public int getWhenOutOfRange();

	public void check(String value) throws RptServerException;

	public String getDefaultDateFormat();
}

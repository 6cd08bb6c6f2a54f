/*
 * Wraps a ParamDesc to present one report parameter through ParamInfo, with strings formatted for
 * a chosen locale. Value options are built from desc's user inputs and cached in values, and
 * changing the locale clears that cache so getDefaultValue rebuilds it. setValue writes into desc,
 * while check tries non-date single values on a clone made on first use, leaving desc's value
 * untouched. Most other methods forward straight to desc. The overloads that take a Locale ignore
 * it and use the locale set by setLocale.
 */
package jet.server.jrserver;

import java.util.Locale;
import java.util.Vector;

import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.parameter.UserInput;
import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;
import jet.server.jrc.param.ParamDescsUtil;
import jet.server.log.ServiceLogger;
import jet.server.util.ParamUtil;

public class JRParamInfo implements ParamInfo
{
	private ParamDesc desc = null;
	/**
	 * Made lazily by the first non-null check call and reused afterwards.
	 */
	private ParamDesc clonedDesc = null;
	/**
	 * Cache filled by getValueOptions. Null means it was never built or setLocale invalidated it.
	 */
	private Vector values = null;
	/**
	 * Starts as the JVM default locale until setLocale changes it.
	 */
	private Locale locale = Locale.getDefault();

	public JRParamInfo(ParamDesc desc)
	{
		this.desc = desc;
	}

	public String getName()
	{
		return desc.name;
	}

	public String getType()
	{
		return desc.type;
	}

	public String getPrompt()
	{
		String ret = desc.promptText;
		// A prompt of exactly "*" becomes the name plus "*"; for example, parameter "Region" gives
		// "Region*".
		if (ret != null && ret.equals("*"))
			ret = getName() + "*";
		return ret;
	}

	public void setLocale(Locale locale)
	{
		// Null is treated as the default locale, and the cache is cleared only when the locale
		// actually changes.
		if (locale == null)
		{
			locale = Locale.getDefault();
		}
		if (!locale.equals(this.locale))
		{
			this.values = null;
			this.locale = locale;
		}
	}

	public Locale getLocale()
	{
		return locale;
	}

	public String getDefaultValue()
	{
		// Builds the option cache on first use or after a locale change.
		if (values == null)
			getValueOptions();
		if (values != null && values.size() > 0)
		{
			// A non-negative default index picks that option; otherwise the last one is used.
			// Example: options [a, b, c] with index -1 give "c".
			int index = desc.getDefaultIndex();
			if (index > -1)
				return (String) values.elementAt(index);
			return (String) values.lastElement();
		}
		else
		{
			// With no options, desc's current value is formatted instead, and a null display
			// becomes "".
			String value = desc.getDisplayValue(desc.getValue(), getLocale());
			return value == null ? "" : value;
		}
	}

	public boolean isColumn()
	{
		return desc.isColumn();
	}

	public boolean isDistinct()
	{
		return desc.isDistinct();
	}

	public boolean isRequired()
	{
		return desc.isRequired();
	}

	/**
	 * The locale argument is ignored; the locale from setLocale applies.
	 */
	public Vector getDisplayValues(Locale locale)
	{
		return getDisplayValues();
	}

	public Vector getDisplayValues()
	{
		// When getBeColumn() returns 4, desc's show values are returned as they are.
		if (desc.getBeColumn() == 4)
		{
			return desc.getShowValues();
		}
		else if(ParamUtil.isDateTime(desc))
		{
			@SuppressWarnings("unchecked")
			Vector<UserInput> inputs = desc.getValues(getLocale());
			Vector<String> displays = new Vector<String>();
			// Date and time values are shown as the raw text the user typed for each input.
			for(UserInput input : inputs)
			{

				@SuppressWarnings("unused")
				String expressionName = input.getExpressionName();
				displays.add(input.getUserInput());
			}
			return displays;
		}
		else
		{
			return desc.getDisplayValues(getLocale());
		}
	}

	public Vector getValueOptions(Locale locale)
	{
		return getValueOptions();
	}

	/**
	 * Decides by type name alone and is used only by isDynamicDateParameter; other checks go
	 * through ParamUtil.isDateTime.
	 */
	private boolean isDateTime()
	{
		String type = desc.getType();
		return (type.equals("Date")
				|| type.equals("Time")
				|| type.equals("DateTime"));
	}

	public Vector getValueOptions()
	{
		@SuppressWarnings("unchecked")
		Vector<UserInput> inputs = desc.getValues(getLocale());
		// Rebuilds the cache on every call, replacing any earlier vector.
		values = new Vector<String>();
		for(UserInput input : inputs)
		{
			values.add(ParamUtil.toExpr(input));
		}
		return values;
	}

	public long getDefaultDateValue()
	{
		// Non-date types give 0.
		if ( (!desc.getType().equals("DateTime") && !desc.getType().equals("Date") && !desc
				.getType().equals("Time")))
			return 0;

		// Assumes that for these types desc's value is a DbDateTime; the returned long comes from
		// its get().
		DbDateTime dbDatetime = (DbDateTime) desc.getValue();
		return dbDatetime.get();
	}

	public String toString()
	{
		return super.toString() + "[" + desc.name + ":" + desc.type + ":"
				+ desc.getDisplayValue(desc.getValue(), locale) + "]";
	}

	public void setValue(String value)
	{
		try
		{
			// An invalid value is logged and not thrown, so the caller gets no signal and desc
			// keeps what setValue left.
			desc.setValue(value, locale);
		}
		catch (InvalidParameterException e)
		{
			ServiceLogger.logError(e);
		}
	}

	public void setValue(String[] value)
	{
		try
		{
			desc.setValue(value, locale);
		}
		catch (InvalidParameterException e)
		{
			ServiceLogger.logError(e);
		}
	}

	public ParamDesc getParamDesc()
	{
		return desc;
	}


	public String getMaxLimit(Locale locale)
	{
		return getMaxLimit();
	}

	@SuppressWarnings("unchecked")
	public String getMaxLimit()
	{
		// The display limit vector holds the minimum at index 0 and the maximum at index 1; with
		// fewer than two entries the maximum is null.
		Vector vec = desc.getDisplayLimit(getLocale());
		String ret = null;
		if (vec != null)
		{
			if (vec.size() > 1)
			 ret = (String) vec.elementAt(1);
		}
		return ret;
	}

	public String getMinLimit(Locale locale)
	{
		return getMinLimit();
	}

	@SuppressWarnings("unchecked")
	public String getMinLimit()
	{
		// Uses index 0; an empty or null vector gives null.
		Vector vec = desc.getDisplayLimit(getLocale());
		String ret = null;
		if (vec != null)
		{
			if (vec.size() > 0)
			 ret = (String) vec.elementAt(0);
		}
		return ret ;

	}

	public String getUserFormat()
	{
		return desc.getFormat();
	}

	public void setEncoding(String encoding)
	{
		desc.setEncoding(encoding);
	}

	public boolean isParameters()
	{
		return desc.IsParameters();
	}

	public boolean isReferedBy()
	{
		return desc.isReferedBy();
	}

	public Vector getReferedBy()
	{
		Vector names = new Vector();
		@SuppressWarnings("unchecked")
		Vector<ParamDesc> refs = ParamDescsUtil.getReferedBy(desc);
		if (refs != null)
		{
			for (int i = 0; i < refs.size(); i++)
			{
				ParamDesc p = refs.get(i);
				names.add(p.getName());
			}
		}
		return names;
	}

	public boolean isReferOther()
	{
		return desc.isReferOther();
	}

	public String getBoundSQL()
	{
		return desc.getImportSql();
	}


	public boolean isDynamicDateParameter()
	{
		// True only if desc uses the current date, either always or when blank, and its type is
		// Date, Time or DateTime.
		return (desc.isUseCurrentDate() || desc.isUseCurrentDateWhenBlank())
				&& isDateTime();
	}

	public String getDynamicDisplayValue(long currTime, Locale local)
	{
		return getDynamicDisplayValue(currTime);
	}

	public String getDynamicDisplayValue(long currTime)
	{
		// desc computes the value for the given time, and it is then formatted in this object's
		// locale.
		DbValue dynmicValue = desc.getDynamicValue(currTime, getLocale());
		return desc.getDisplayValue(dynmicValue, getLocale());
	}

	public boolean isHideParameterWhenSingleValueReturn()
	{
		return desc.isHideParameterWhenSingleValueReturn();
	}

	public String[][] getBooleanLiteral()
	{
		return desc.getBooleanLiteral();
	}

	public boolean isMultiple()
	{
		return desc.isMultipleValue();
	}

	public boolean isAllowAll()
	{
		return desc.isAllowAll();
	}

	public boolean isCascading()
	{
		return desc.isCascading();
	}	
	
	public String getPreviousLevel()
	{
		return desc.getPreviousLevel();
	}
	
	public String getNextLevel()
	{
		return desc.getNextLevel();
	}

	public boolean isSetAsParameter()
	{
		return desc.isSetAsParameter();
	}

	public boolean isAllowTypeIn()
	{
		return desc.isAllowTypeIn();
	}
	
	public int getWhenOutOfRange()
	{
		return desc.getWhenOutOfRange();
	}

	public String[] detectInvalidValues(String[] values)
	{
		// Runs only when getWhenOutOfRange() is 3; otherwise the result is null. The all-selected
		// flag is cleared while checking and restored after. Date and time values give null if
		// they apply to desc without error. On any caught exception, the values are returned as
		// invalid.
		if (desc.getWhenOutOfRange() == 3)
		{
			boolean isAllSelected  = desc.isAllSelected();
			desc.setAllSelected(false);
			try
			{
				if (ParamUtil.isDateTime(desc))
				{
					Object value = ParamUtil.makeUserInput(values);
					ParamUtil.setParamValue(desc, value, this.locale, 0);
					return null;
				}
				else
					return desc.detectInvalidValues(values, getLocale());
			}
			catch (InvalidParameterException e)
			{ }
			catch (ExecFormulaFailedException e)
			{ }
			catch (ParseFormulaFailedException e)
			{ }
			finally
			{
				desc.setAllSelected(isAllSelected);
			}

			return values;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Null is skipped. Non-date single values are tried on a clone, made once and reused, so desc
	 * keeps its value. Date and time values are applied to desc itself. Multiple-value input goes
	 * through detectInvalidValues, and a value it names as invalid is refused. Parse and evaluation
	 * failures become RptServerException.
	 */
	public void check(String value) throws RptServerException
	{
		if (value == null)
			return;
		if (clonedDesc == null)
			clonedDesc = (ParamDesc) desc.clone();
		try
		{
			if (desc.isMultipleValue())
			{
				// Any non-null result counts as invalid. Because detectInvalidValues returns null
				// unless getWhenOutOfRange() is 3, multiple-value input is rejected only in that
				// mode.
				if (this.detectInvalidValues(new String[]{value}) != null)
					throw new RptServerException(getName() + ": " + value);
			}
			else
			{
				if (ParamUtil.isDateTime(desc))
				{
					// Only the first converted input is applied.
					Object userInput = ParamUtil.makeUserInput(value)[0];
					ParamUtil.setParamValue(desc, userInput, this.locale, 0);
				}
				else
					clonedDesc.setValue(value, getLocale());
			}
		}
		catch (InvalidParameterException e)
		{
			throw new RptServerException(e.getMessage(), e);
		}
		catch (ExecFormulaFailedException e)
		{
			throw new RptServerException(e.getMessage(), e);
		}
		catch (ParseFormulaFailedException e)
		{
			throw new RptServerException(e.getMessage(), e);
		}		
	}
	
	public String getDefaultDateFormat()
	{
		return desc.getDefaultDateFormat(getLocale());
	}
	
	public String validateValue(String paramValue)
	{
		// Returns whatever ParamUtil.validateParam gives for this value and locale.
		return ParamUtil.validateParam(desc, paramValue, this.locale);
	}
}

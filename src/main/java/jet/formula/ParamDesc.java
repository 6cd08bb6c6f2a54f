package jet.formula;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.parameter.UserInput;
import jet.parameter.runtime.ParameterRuntime;
import jet.parameter.runtime.ParameterRuntimeImpl;
import toolkit.db.DbTools;
import toolkit.db.gui.MappingSQLType;

/**
 * The description and current value of a report parameter: its name, type (String, Integer,
 * Number, Currency, Boolean, Date, Time, DateTime or Parameters), prompt, value list, format,
 * and its place among cascading parameters.
 */
public class ParamDesc implements Cloneable {

	/** The locale used when none is given. */
	public static Locale defaultLocale = Locale.getDefault();

	public String name;
	/** The type name. */
	public String type;
	public String promptText;
	/** The display format of string values. */
	public String stringFormat;

	/** The user format (a SimpleDateFormat or DecimalFormat pattern), "" for none. */
	protected String format = "";
	/** The limits of the value (DbValue). */
	protected Vector limit = new Vector();
	/** The value list (DbValue). */
	protected Vector values = new Vector();
	/** The display values of the value list (String), null when they are the values. */
	protected Vector showValues;
	protected int operation = -1;
	protected int defaultIndex = -1;
	/** How the value list is got: 0 none, 3 bound to a column, 4 shown values, 5 current date. */
	protected int beColumn;
	protected String binding;
	protected String dataSource;
	protected String column;
	protected Vector columns = new Vector();
	protected boolean distinct;
	protected boolean required;
	protected boolean multipleValue;
	protected boolean referedBy;
	protected boolean allowAll;
	protected boolean allSelected;
	protected boolean cascading;
	protected boolean setAsParameter;
	protected boolean allowTypeIn;
	protected int whenOutOfRange;
	protected String chainID;
	protected String previousLevel;
	protected String nextLevel;
	/** The parameters that refer to this one (ParamDesc). */
	protected Vector referedByParams = new Vector();
	/** The names of the parameters this one refers to (String). */
	protected Vector importParams = new Vector();
	protected String importSql;
	protected String securityEntry;
	protected String encoding;
	protected Object runtimeChangeBy;
	protected boolean useCurrentDate;
	protected boolean useCurrentDateWhenBlank;
	protected boolean hideParameterWhenSingleValueReturn;
	protected boolean columnCal;
	protected String[][] booleanLiteral;
	protected String valueMeaning = "";
	protected ParameterRuntime parameterRuntime;
	/** True once the value list is loaded from the bound column. */
	protected boolean valueListLoaded;
	protected ParamDefinition definition = new ParamDefinition(null); // no column bound yet

	/** The current value: a DbValue, or an fArray for a multiple-value parameter. */
	protected DbValue value;

	public ParamDesc(String name, String type, String prompt, Vector limit, Vector values, String format,
			int operation, int defaultIndex) {
		this.name = name;
		this.type = type;
		this.promptText = prompt;
		if (limit != null)
			this.limit = limit;
		if (values != null)
			this.values = values;
		this.format = format == null ? "" : format;
		this.operation = operation;
		this.defaultIndex = defaultIndex;
		if (defaultIndex >= 0 && defaultIndex < this.values.size())
			try {
				value = toDbValue(this.values.elementAt(defaultIndex), defaultLocale);
			} catch (RuntimeException e) {
				// a default that is no value of the type (detectInvalidValues names it) gives none
				value = DbValue.makeDbValue(getColDesc());
			}
		else
			value = DbValue.makeDbValue(getColDesc());
	}

	public ParamDesc(String name, String type, String prompt, Vector limit, Vector values, String format,
			int operation, int defaultIndex, int beColumn, String dataSource, String column, Vector showValues,
			String binding, boolean distinct, boolean required, boolean multipleValue, boolean referedBy) {
		this(name, type, prompt, limit, values, format, operation, defaultIndex);
		this.beColumn = beColumn;
		this.dataSource = dataSource;
		this.column = column;
		this.showValues = showValues;
		this.binding = binding;
		this.distinct = distinct;
		this.required = required;
		this.multipleValue = multipleValue;
		this.referedBy = referedBy;
		if (column != null && column.length() > 0)
			parameterRuntime = new ParameterRuntimeImpl();
	}

	// ------------------------------------------------------------------ plain properties

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return type;
	}

	public String getPrompt() {
		return promptText;
	}

	public void setPrompt(String prompt) {
		promptText = prompt;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format == null ? "" : format;
	}

	/** The user format for the locale (the format is kept locale free). */
	public String getLocalizedUserFormat(Locale locale) {
		return format;
	}

	public Vector getLimit() {
		return limit;
	}

	public int getOperation() {
		return operation;
	}

	public int getDefaultIndex() {
		return defaultIndex;
	}

	/** Makes the value at the index of the value list the current value. */
	public void setDefaultIndex(int index) {
		defaultIndex = index;
		if (index >= 0 && index < values.size())
			value = toDbValue(values.elementAt(index), defaultLocale);
	}

	public int getBeColumn() {
		return beColumn;
	}

	public void setBeColumn(int beColumn) {
		this.beColumn = beColumn;
	}

	public String getBinding() {
		return binding;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getColumn() {
		return column;
	}

	/** The display columns of the value list. */
	public Vector getColumns() {
		return columns;
	}

	public boolean isColumn() {
		return column != null && column.length() > 0;
	}

	public boolean isColumnCal() {
		return columnCal;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isMultipleValue() {
		return multipleValue;
	}

	public boolean isReferedBy() {
		return referedBy;
	}

	/** The parameters that refer to this one (ParamDesc). */
	public Vector getReferedBy() {
		return referedByParams;
	}

	/** True when this parameter refers to other parameters. */
	public boolean isReferOther() {
		return importParams.size() > 0;
	}

	/** The names of the parameters this one refers to. */
	public Vector getImportParams() {
		return importParams;
	}

	public String getImportSql() {
		return importSql;
	}

	public boolean isAllowAll() {
		return allowAll;
	}

	public void setAllowAll(boolean b) {
		allowAll = b;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void setAllSelected(boolean b) {
		allSelected = b;
	}

	public boolean isCascading() {
		return cascading;
	}

	public void setIsCascading(boolean b) {
		cascading = b;
	}

	public void setCascadingInfo(String chainID, String previousLevel, String nextLevel, boolean setAsParameter) {
		this.chainID = chainID;
		this.previousLevel = previousLevel;
		this.nextLevel = nextLevel;
		this.setAsParameter = setAsParameter;
	}

	public String getChainID() {
		return chainID;
	}

	public String getPreviousLevel() {
		return previousLevel;
	}

	public String getNextLevel() {
		return nextLevel;
	}

	public boolean isSetAsParameter() {
		return setAsParameter;
	}

	public boolean isAllowTypeIn() {
		return allowTypeIn;
	}

	public void setAllowTypeIn(boolean b) {
		allowTypeIn = b;
	}

	public int getWhenOutOfRange() {
		return whenOutOfRange;
	}

	public void setWhenOutOfRange(int i) {
		whenOutOfRange = i;
	}

	public String getSecurityEntry() {
		return securityEntry;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setRuntimeChangeBy(Object changeBy) {
		runtimeChangeBy = changeBy;
	}

	public boolean isUseCurrentDate() {
		return useCurrentDate;
	}

	public boolean isUseCurrentDateWhenBlank() {
		return useCurrentDateWhenBlank;
	}

	public boolean isHideParameterWhenSingleValueReturn() {
		return hideParameterWhenSingleValueReturn;
	}

	/** The texts of true and false, by locale, for a Boolean parameter; null for the defaults. */
	public String[][] getBooleanLiteral() {
		return booleanLiteral;
	}

	/** The meaning of the value ("" for a plain value). */
	public String getValueMeaning() {
		return valueMeaning;
	}

	/** True when the type is Parameters (the value names other parameters). */
	public boolean IsParameters() {
		return "Parameters".equalsIgnoreCase(type);
	}

	public ParameterRuntime getParameterRuntime() {
		return parameterRuntime;
	}

	public ParamDefinition getDefinition() {
		return definition;
	}

	public void setDefinition(ParamDefinition definition) {
		this.definition = definition;
	}

	/** The column description of the value: the SQL type of the parameter type. */
	public DbColDesc getColDesc() {
		int sqlType = IsParameters() ? java.sql.Types.VARCHAR : MappingSQLType.mergeParamTypeToSQLType(type);
		DbColDesc desc = new DbColDesc(name, sqlType, 0, 0, 2);
		desc.setCurrency("Currency".equalsIgnoreCase(type));
		return desc;
	}

	// ------------------------------------------------------------------ value list

	/**
	 * The value list (DbValue). A pseudo parameter (4, bound to a column) loads it through its
	 * runtime's fetcher the first time, the default staying the value it was where the column has it.
	 */
	public Vector getValues() {
		if (needLoadValueList()) {
			Vector[] list;
			try {
				list = parameterRuntime.getValueListFetcher().fetch(this);
			} catch (Exception e) {
				throw new RuntimeException(name + ": " + e.getMessage(), e);
			}
			String def = getDefaultValue();
			values = new Vector();
			for (int i = 0; i < list[0].size(); i++)
				values.add(list[0].elementAt(i) == null ? null : toDbValue(list[0].elementAt(i), defaultLocale));
			showValues = list[1];
			valueListLoaded = true;
			int at = -1;
			for (int i = 0; at == -1 && i < values.size(); i++)
				if (getDisplayValue(toDbValue(values.elementAt(i), defaultLocale), defaultLocale).equals(def))
					at = i;
			defaultIndex = at == -1 && values.size() > 0 ? 0 : at;
		}
		return values;
	}

	/** The value list as user inputs, in their display form. */
	public Vector<UserInput> getValues(Locale locale) {
		Vector values = getValues();
		Vector<UserInput> ret = new Vector<UserInput>();
		for (int i = 0; i < values.size(); i++) {
			final String text = getDisplayValue(toDbValue(values.elementAt(i), locale), locale);
			ret.add(new UserInput() {
				public String getUserInput() {
					return text;
				}

				public boolean isExpression() {
					return false;
				}

				public String getExpressionName() {
					return null;
				}

				public Object getSelectedDate() {
					return null;
				}
			});
		}
		return ret;
	}

	/** Sets the value list: DbValue elements are kept, others are parsed from their text. */
	public void setValues(Vector v, Locale locale) throws InvalidParameterException {
		Vector nv = new Vector();
		if (v != null)
			for (int i = 0; i < v.size(); i++)
				nv.add(toDbValueChecked(v.elementAt(i), locale));
		values = nv;
	}

	/** Sets the limits: DbValue elements are kept, others are parsed from their text. */
	public void setLimit(Vector v, Locale locale) throws InvalidParameterException {
		Vector nv = new Vector();
		if (v != null)
			for (int i = 0; i < v.size(); i++)
				nv.add(toDbValueChecked(v.elementAt(i), locale));
		limit = nv;
	}

	/** The limits in their display form. */
	public Vector getDisplayLimit(Locale locale) {
		Vector ret = new Vector();
		for (int i = 0; i < limit.size(); i++)
			ret.add(getDisplayValue(toDbValue(limit.elementAt(i), locale), locale));
		return ret;
	}

	public Vector getShowValues() {
		return showValues;
	}

	public void setShowValues(Vector v) {
		showValues = v;
	}

	/** The value list in display form (the shown values when there are some). */
	public Vector getDisplayValues(Locale locale) {
		Vector values = getValues();
		if (showValues != null && showValues.size() == values.size())
			return showValues;
		Vector ret = new Vector();
		for (int i = 0; i < values.size(); i++)
			ret.add(getDisplayValue(toDbValue(values.elementAt(i), locale), locale));
		return ret;
	}

	/** The value list and the shown values: [0] the values (DbValue), [1] the shown values. */
	public Vector[] getValueList() {
		return new Vector[] { values, showValues };
	}

	/** True when the value list is still to be loaded from the bound column. */
	public boolean needLoadValueList() {
		return beColumn == 4 && !valueListLoaded && parameterRuntime != null && parameterRuntime.getValueListFetcher() != null;
	}

	/** The default value: the display form of the value at the default index. */
	public String getDefaultValue() {
		if (defaultIndex >= 0 && defaultIndex < values.size())
			return getDisplayValue(toDbValue(values.elementAt(defaultIndex), defaultLocale), defaultLocale);
		return value == null ? null : getDisplayValue(value, defaultLocale);
	}

	/** The default values of a multiple-value parameter (the current values). */
	public Vector getDefaultValues() {
		Vector ret = new Vector();
		if (value instanceof fArray) {
			DbValue[] vs = ((fArray) value).value;
			for (int i = 0; vs != null && i < vs.length; i++)
				ret.add(vs[i]);
		} else if (value != null) {
			ret.add(value);
		}
		return ret;
	}

	// ------------------------------------------------------------------ value

	/** The current value: a DbValue, or an fArray for a multiple-value parameter. */
	public DbValue getValue() {
		return value;
	}

	/** The value before any change at run time. */
	public DbValue getInternalValue() {
		return value;
	}

	public void set(DbValue v) {
		value = v;
	}

	public void setValue(DbValue v, Locale locale) throws InvalidParameterException {
		value = v;
	}

	/** Sets the value from its text, parsed with the user format and checked against the limits. */
	public void setValue(String text, Locale locale) throws InvalidParameterException {
		value = text == null ? null : checkLimit(parseChecked(text, locale == null ? defaultLocale : locale), text, locale);
	}

	/** Sets the values of a multiple-value parameter from their texts. */
	public void setValue(String[] texts, Locale locale) throws InvalidParameterException {
		if (texts == null) {
			value = null;
			return;
		}
		Locale loc = locale == null ? defaultLocale : locale;
		fArray a = new fArray(getColDesc());
		a.value = new DbValue[texts.length];
		for (int i = 0; i < texts.length; i++)
			a.value[i] = checkLimit(parseChecked(texts[i], loc), texts[i], loc);
		a.setNull(false);
		value = a;
	}

	/** Sets the value from a user input; an input that is an expression is evaluated at the time. */
	public void setValue(UserInput input, Timestamp time, Locale locale) throws InvalidParameterException {
		if (input != null && input.isExpression())
			throw new UnsupportedOperationException("not written yet");
		setValue(input == null ? null : input.getUserInput(), locale);
	}

	/** Sets the values of a multiple-value parameter from user inputs. */
	public void setValue(UserInput[] inputs, Timestamp time, Locale locale) throws InvalidParameterException {
		if (inputs == null) {
			value = null;
			return;
		}
		String[] texts = new String[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			if (inputs[i].isExpression())
				throw new UnsupportedOperationException("not written yet");
			texts[i] = inputs[i].getUserInput();
		}
		setValue(texts, locale);
	}

	/**
	 * The value at the given time: the current date (or time) for a parameter that uses the
	 * current date, or when it is blank and should; else the current value.
	 */
	public DbValue getDynamicValue(long currTime, Locale locale) {
		if (useCurrentDate || (useCurrentDateWhenBlank && (value == null || value.isNull()))) {
			DbValue v = DbValue.makeDbValue(getColDesc());
			if (v instanceof DbDateTime)
				((DbDateTime) v).set(currTime);
			return v;
		}
		return value;
	}

	/** The current value in display form. */
	public String getStrValue() {
		return value == null ? null : getDisplayValue(value, defaultLocale);
	}

	/** The current values of a multiple-value parameter in display form. */
	public String[] getMultiStrValue() {
		if (value instanceof fArray)
			return getMultiDisplayValue((fArray) value, defaultLocale);
		return value == null ? null : new String[] { getDisplayValue(value, defaultLocale) };
	}

	/** The values in display form. */
	public String[] getMultiDisplayValue(fArray array, Locale locale) {
		if (array == null || array.value == null)
			return new String[0];
		String[] ret = new String[array.value.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = getDisplayValue(array.value[i], locale);
		return ret;
	}

	/** The value in display form, formatted with the user format; "" for SQL NULL. */
	public String getDisplayValue(DbValue v, Locale locale) {
		if (v == null || v.isNull())
			return "";
		if (v instanceof fArray) {
			String[] s = getMultiDisplayValue((fArray) v, locale);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length; i++) {
				if (i > 0)
					sb.append(',');
				sb.append(s[i]);
			}
			return sb.toString();
		}
		Locale loc = locale == null ? defaultLocale : locale;
		if (v instanceof DbDateTime)
			return new SimpleDateFormat(getDatePattern(v), loc).format(((DbDateTime) v).toUtilDate());
		if (v instanceof DbNumber && format.length() > 0)
			return new DecimalFormat(format, new java.text.DecimalFormatSymbols(loc)).format(((DbNumber) v).bigDecimalValue());
		return v.toString();
	}

	/** The default date pattern of the type for the locale. */
	public String getDefaultDateFormat(Locale locale) {
		if ("Time".equalsIgnoreCase(type))
			return DbTools.DEF_TIME_FORMAT;
		if ("DateTime".equalsIgnoreCase(type))
			return DbTools.DEF_TIMESTAMP_FORMAT;
		return DbTools.DEF_DATE_FORMAT;
	}

	/** The texts among the given ones that do not parse as values of this parameter; null if none. */
	public String[] detectInvalidValues(String[] texts, Locale locale) {
		Vector bad = new Vector();
		for (int i = 0; texts != null && i < texts.length; i++) {
			try {
				parse(texts[i], locale == null ? defaultLocale : locale);
			} catch (RuntimeException e) {
				bad.add(texts[i]);
			}
		}
		return bad.size() == 0 ? null : (String[]) bad.toArray(new String[bad.size()]);
	}

	private String getDatePattern(DbValue v) {
		if (format.length() > 0)
			return format;
		if (v instanceof DbTime)
			return DbTools.DEF_TIME_FORMAT;
		if (v instanceof DbTimestamp)
			return DbTools.DEF_TIMESTAMP_FORMAT;
		return DbTools.DEF_DATE_FORMAT;
	}

	/** Parses a text as a value of this parameter, with the user format. */
	protected DbValue parse(String text, Locale locale) {
		DbValue v = DbValue.makeDbValue(getColDesc());
		if (v instanceof DbChar || text.trim().length() == 0 && !(v instanceof DbChar)) {
			if (v instanceof DbChar)
				((DbChar) v).set(text);
			return v;
		}
		if (v instanceof DbDateTime) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(getDatePattern(v), locale);
				f.setLenient(false);
				((DbDateTime) v).set(f.parse(text.trim()).getTime());
			} catch (ParseException e) {
				// the plain form, for a user format; without one the pattern is the plain form (no 2024-02-30)
				if (format.length() == 0)
					throw new IllegalArgumentException(text);
				v.setValue(text);
			}
			return v;
		}
		if (v instanceof DbNumber && format.length() > 0) {
			try {
				DecimalFormat f = new DecimalFormat(format, new java.text.DecimalFormatSymbols(locale));
				f.setParseBigDecimal(true);
				v.setValue(((BigDecimal) f.parse(text.trim())).toString());
				return v;
			} catch (ParseException e) {
				// falls back to the plain form
			}
		}
		v.setValue(text);
		return v;
	}

	/** Parses a text as a value of this parameter; throws InvalidParameterException when it does not parse. */
	private DbValue parseChecked(String text, Locale locale) throws InvalidParameterException {
		try {
			return parse(text, locale);
		} catch (RuntimeException e) {
			throw new InvalidParameterException(name + ": " + text);
		}
	}

	/**
	 * The value, when the operation is between (1, ParameterInfo.BETWEEN, as CatalogAPI sets it) and
	 * it is not below the minimum nor above the maximum (limits [min, max]; a NULL value, or an empty
	 * limit, bounds nothing); else InvalidParameterException with the parameter's message.
	 */
	private DbValue checkLimit(DbValue v, String text, Locale locale) throws InvalidParameterException {
		for (int i = 0; operation == 1 && limit.size() == 2 && v != null && !v.isNull() && i < 2; i++) {
			Object l = limit.elementAt(i);
			if (l != null && l.toString().length() > 0 && v.compareTo(toDbValue(l, locale)) * (i == 0 ? -1 : 1) > 0)
				throw new InvalidParameterException(name + ": " + text);
		}
		return v;
	}

	private DbValue toDbValueChecked(Object o, Locale locale) throws InvalidParameterException {
		if (o == null || o instanceof DbValue)
			return (DbValue) o;
		return parseChecked(o.toString(), locale == null ? defaultLocale : locale);
	}

	private DbValue toDbValue(Object o, Locale locale) {
		if (o == null || o instanceof DbValue)
			return (DbValue) o;
		return parse(o.toString(), locale == null ? defaultLocale : locale);
	}

	// ------------------------------------------------------------------ cascading

	/**
	 * Adds the parameters this one refers to, each after those it refers to itself, and then this
	 * one, to the sorted list (each once). Parameters are looked up by upper-case name in allParam.
	 */
	public void addReferParamToVsortParams(Hashtable allParam, Hashtable curParamDescs, Vector vSortedParams) {
		if (vSortedParams.contains(this))
			return;
		for (int i = 0; i < importParams.size(); i++) {
			ParamDesc p = (ParamDesc) allParam.get(importParams.elementAt(i).toString().toUpperCase());
			if (p != null && p != this)
				p.addReferParamToVsortParams(allParam, curParamDescs, vSortedParams);
		}
		if (!vSortedParams.contains(this))
			vSortedParams.add(this);
	}

	/** The parameters keyed by upper-case name; a later one replaces an earlier one of the same name. */
	public static Hashtable changedVectorToHash(Vector v) {
		Hashtable ret = new Hashtable();
		for (int i = 0; v != null && i < v.size(); i++) {
			ParamDesc p = (ParamDesc) v.elementAt(i);
			if (p != null)
				ret.put(p.getName().toUpperCase(), p);
		}
		return ret;
	}

	/** True when some parameter refers to another. */
	public static boolean hasNestedPara(Hashtable params) {
		for (Enumeration e = params.elements(); e.hasMoreElements();)
			if (((ParamDesc) e.nextElement()).isReferOther())
				return true;
		return false;
	}

	/** The parameters that other parameters of the table refer to. */
	public static Vector getReferPara(Hashtable params) {
		Vector ret = new Vector();
		for (Enumeration e = params.elements(); e.hasMoreElements();) {
			Vector imports = ((ParamDesc) e.nextElement()).getImportParams();
			for (int i = 0; i < imports.size(); i++) {
				ParamDesc p = (ParamDesc) params.get(imports.elementAt(i).toString().toUpperCase());
				if (p != null && !ret.contains(p))
					ret.add(p);
			}
		}
		return ret;
	}

	/** The parameters of the table that refer directly to the given one. */
	public static Vector getFirstLevelRelatedParamByValue(Hashtable params, ParamDesc param, String value) {
		Vector ret = new Vector();
		for (Enumeration e = params.elements(); e.hasMoreElements();) {
			ParamDesc p = (ParamDesc) e.nextElement();
			Vector imports = p.getImportParams();
			for (int i = 0; i < imports.size(); i++)
				if (imports.elementAt(i).toString().equalsIgnoreCase(param.getName()) && !ret.contains(p))
					ret.add(p);
		}
		return ret;
	}

	/** Adds to related the parameters that are shown first for the given value of param. */
	public static void getFirstShowParamDescs(Hashtable params, Vector related, ParamDesc param, String value) {
		Vector first = getFirstLevelRelatedParamByValue(params, param, value);
		for (int i = 0; i < first.size(); i++)
			if (!related.contains(first.elementAt(i)))
				related.add(first.elementAt(i));
	}

	public Object clone() {
		try {
			ParamDesc p = (ParamDesc) super.clone();
			p.limit = (Vector) limit.clone();
			p.values = (Vector) values.clone();
			p.importParams = (Vector) importParams.clone();
			p.referedByParams = (Vector) referedByParams.clone();
			if (value != null)
				p.value = (DbValue) value.clone();
			if (parameterRuntime != null)
				p.parameterRuntime = ((ParameterRuntimeImpl) parameterRuntime).copy();
			return p;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}

package jet.controls;

import java.util.Locale;
import java.util.Vector;

import jet.util.Propertiable;

/**
 * A named property of a JetObject. It holds a value of its own and up to three change-bys that
 * override it: by another object (a field or formula), by a formatting formula and by a business
 * logic, plus one set at run time. Each kind of value is a subclass, which gives the typed
 * accessors and the conversion from and to text.
 */
public abstract class JetProperty implements Propertiable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/** Editor kinds of setEditorType. */
	public static final int DEFAULT_EDITOR = 0;
	public static final int CHOICE_EDITOR = 1;
	public static final int COMBO_EDITOR = 2;
	public static final int CHART_FILTER_EDITOR = 3;
	public static final int CHART_FILTER_EDITOR_NO_DATE = 4;
	public static final int CHART_PATTERN_LIST_EDITOR = 5;
	public static final int CHART_ICON_STYLE = 6;

	protected JetObject owner;
	protected String name;
	protected Object value;

	/** Slot 0 change-by object, 1 formatting formula, 2 business logic. */
	private Object[] changeBy = new Object[3];
	private Object runtimeChangeBy;
	private boolean canChangeByOthers = true;
	private boolean canChangeByFmtt = true;
	private boolean canChangeByBL = true;
	/** 0 (kept at its default) and 3 (read only) keep the property from being set, as API.validateProp reads them; 2 once set. A new property may be set. */
	private int editFlag = 1;
	private int editorType = DEFAULT_EDITOR;
	private Vector propertyChoice;
	private boolean disabled;
	private boolean oleControlProperty;
	private boolean transientProp;
	private String encoding;

	public JetProperty() {
	}

	/** Makes the property name of owner; a null owner makes a free property. */
	public JetProperty(JetObject owner, String name) {
		this.owner = owner;
		this.name = name;
		if (owner != null)
			owner.addProperty(this);
	}

	public JetProperty(JetObject owner, String name, Object value) {
		this(owner, name);
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/** The object that owns this property. */
	public JetObject getParent() {
		return owner;
	}

	public void setParent(JetObject owner) {
		this.owner = owner;
	}

	public String getInstName() {
		return owner == null ? null : owner.getInstName();
	}

	/** See Propertiable: 1 boolean, 2 colour, 3 enumeration, 4 unit number, 5 number, 6 text, 7 image, 9 vector, 10 reference, 11 double, 14 mapping table, 15 password, 0 others. */
	public abstract int getPropType();

	// ------------------------------------------------------------------ value

	public Object getObject() {
		if (changeBy[0] != null)
			return changeBy[0];
		return value;
	}

	public Object getNormalObject() {
		return value;
	}

	public Object getValue() {
		return value;
	}

	public void setObject(Object value) {
		this.value = value;
	}

	/** Sets the value from an object of the property's kind or from its text. */
	public void set(Object value) {
		if (value instanceof String)
			set((String) value);
		else
			setObject(convert(value));
	}

	/** Sets the value from its text. */
	public void set(String value) {
		setObject(parse(value));
	}

	public void setValue(Object value) {
		set(value);
	}

	/** Sets the value from its text as written in locale; the plain form is the default. */
	public void setValue(String value, Locale locale) {
		set(value);
	}

	/** Turns an object into a value of this kind; the object itself by default. */
	protected Object convert(Object value) {
		return value;
	}

	/** Turns a text into a value of this kind; the text itself by default. */
	protected Object parse(String text) {
		return text;
	}

	public boolean isNull() {
		return value == null;
	}

	/** The value as text in the units it is stored in, null when there is none. */
	public String toUnitString() {
		return value == null ? null : value.toString();
	}

	/** Sets the value from text written as toUnitString writes it. */
	public void setUnitValue(String text) {
		set(text);
	}

	/** The value as shown in a property inspector. */
	public String getInspValue() {
		String s = toUnitString();
		return s == null ? "" : s;
	}

	public String toString() {
		return value == null ? "" : value.toString();
	}

	public Object getUnifiedObject() {
		if (changeBy[1] != null)
			return changeBy[1];
		if (changeBy[2] != null)
			return changeBy[2];
		if (changeBy[0] != null)
			return changeBy[0];
		return value;
	}

	// ------------------------------------------------------------------ change-bys

	public void setChangeByObject(Object chgBy) {
		changeBy[0] = chgBy;
	}

	public Object getChangeByObject() {
		return changeBy[0];
	}

	/** The change-by object. */
	public Object getChangeBy() {
		return changeBy[0];
	}

	public String getChangeByObjectName() {
		return nameOf(changeBy[0]);
	}

	public boolean isChangeByOther() {
		return changeBy[0] != null;
	}

	public void setChangeByFmtt(Object chgBy) {
		changeBy[1] = chgBy;
	}

	public Object getChangeByFmtt() {
		return changeBy[1];
	}

	public String getChangeByFmttName() {
		return nameOf(changeBy[1]);
	}

	public boolean isChagneByFmtt() {
		return changeBy[1] != null;
	}

	public void setChangeByBL(Object chgBy) {
		changeBy[2] = chgBy;
	}

	public Object getChangeByBL() {
		return changeBy[2];
	}

	public String getChangeByBLName() {
		return nameOf(changeBy[2]);
	}

	public boolean isChangeByBL() {
		return changeBy[2] != null;
	}

	private static String nameOf(Object o) {
		if (o == null)
			return null;
		if (o instanceof JetObject)
			return ((JetObject) o).getInstName();
		return o.toString();
	}

	public void setRuntimeChangeBy(Object chgBy) {
		runtimeChangeBy = chgBy;
	}

	/** The run-time change-by, else the formatting, business logic and change-by objects in that order; null when none. */
	public Object getRuntimeChangeBy() {
		if (runtimeChangeBy != null)
			return runtimeChangeBy;
		if (changeBy[1] != null)
			return changeBy[1];
		if (changeBy[2] != null)
			return changeBy[2];
		return changeBy[0];
	}

	public boolean isSetRuntimeChgBy() {
		return runtimeChangeBy != null;
	}

	/** The three change-bys by name, joined by BEL characters, empty for none. */
	public String saveFullChangeBy() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			if (i > 0)
				sb.append('\007');
			String n = nameOf(changeBy[i]);
			if (n != null)
				sb.append(n);
		}
		return sb.toString();
	}

	/** Reads what saveFullChangeBy wrote; a text without separator is the change-by object. */
	public void loadFullChangeBy(String text) {
		if (text == null)
			return;
		if (text.indexOf('\007') < 0) {
			changeBy[0] = text.length() > 0 ? text : null;
			return;
		}
		String[] parts = text.split("\007", -1);
		for (int i = 0; i < 3 && i < parts.length; i++)
			changeBy[i] = parts[i].length() > 0 ? parts[i] : null;
	}

	public boolean canChangeByOthers() {
		return canChangeByOthers;
	}

	public void setCanChangeByOthers(boolean can) {
		canChangeByOthers = can;
	}

	public boolean canChangeByFmtt() {
		return canChangeByFmtt;
	}

	public void setCanChangeByFmtt(boolean can) {
		canChangeByFmtt = can;
	}

	public void setCanChangeByBL(boolean can) {
		canChangeByBL = can;
	}

	/** Allows or forbids every kind of change-by at once. */
	public void enableAllChangeBys(boolean enable) {
		canChangeByOthers = enable;
		canChangeByFmtt = enable;
		canChangeByBL = enable;
	}

	/**
	 * The java.sql.Types of the fields and formulas that may drive this property, sorted: whole
	 * numbers drive numbers, enumerations, lengths and colours; any number drives decimals; a
	 * boolean drives a boolean; text drives the rest.
	 */
	public int[] getMatchingSqlType() {
		int[] types;
		switch (getPropType()) {
			case 1:
				types = new int[] { java.sql.Types.BIT, java.sql.Types.BOOLEAN };
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				types = new int[] { java.sql.Types.TINYINT, java.sql.Types.SMALLINT, java.sql.Types.INTEGER, java.sql.Types.BIGINT };
				break;
			case 11:
				types = new int[] { java.sql.Types.TINYINT, java.sql.Types.SMALLINT, java.sql.Types.INTEGER, java.sql.Types.BIGINT,
						java.sql.Types.FLOAT, java.sql.Types.REAL, java.sql.Types.DOUBLE, java.sql.Types.NUMERIC, java.sql.Types.DECIMAL };
				break;
			default:
				types = new int[] { java.sql.Types.CHAR, java.sql.Types.VARCHAR, java.sql.Types.LONGVARCHAR };
		}
		java.util.Arrays.sort(types);
		return types;
	}

	// ------------------------------------------------------------------ editing

	public int getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(int editFlag) {
		this.editFlag = editFlag;
	}

	public int getEditorType() {
		return editorType;
	}

	public void setEditorType(int editorType) {
		this.editorType = editorType;
	}

	public Vector getPropertyChoice() {
		return propertyChoice;
	}

	public void setPropertyChoice(Vector choice) {
		propertyChoice = choice;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isOLEControlProperty() {
		return oleControlProperty;
	}

	public void setIsOLEControlProperty(boolean ole) {
		oleControlProperty = ole;
	}

	/** A transient property is not saved with its object. */
	public boolean isTransient() {
		return transientProp;
	}

	public void setTransient(boolean transientProp) {
		this.transientProp = transientProp;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}

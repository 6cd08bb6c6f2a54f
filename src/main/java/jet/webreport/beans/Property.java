package jet.webreport.beans;

import java.io.Serializable;

/**
 * A property of a component as the property dialog shows it: its type, value, default, the values
 * to choose from, the formulas that may change it, and whether it can be changed.
 */
public class Property implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private int type;
	private int stringType;
	private String value;
	private String defaultValue;
	private String[] values;
	private String[] valuesForDisplay;
	private int valueIndex = -1;
	private String[] formulas;
	private String[] formulaDisplays;
	private boolean changedByOthers;
	private boolean canChangedByOthers;
	private boolean disabled;

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStringType() {
		return stringType;
	}

	public void setStringType(int stringType) {
		this.stringType = stringType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String[] getValuesForDisplay() {
		return valuesForDisplay;
	}

	public void setValuesForDisplay(String[] valuesForDisplay) {
		this.valuesForDisplay = valuesForDisplay;
	}

	/** Index of the value in the values; -1 when none. */
	public int getValueIndex() {
		return valueIndex;
	}

	public void setValueIndex(int valueIndex) {
		this.valueIndex = valueIndex;
	}

	public String[] getFormulas() {
		return formulas;
	}

	public void setFormulas(String[] formulas) {
		this.formulas = formulas;
	}

	public String[] getFormulaDisplays() {
		return formulaDisplays;
	}

	public void setFormulaDisplays(String[] formulaDisplays) {
		this.formulaDisplays = formulaDisplays;
	}

	/** True when a formula changes this property. */
	public boolean isChangedByOthers() {
		return changedByOthers;
	}

	public void setChangedByOthers(boolean changedByOthers) {
		this.changedByOthers = changedByOthers;
	}

	/** True when a formula may be chosen to change this property. */
	public boolean canChangedByOthers() {
		return canChangedByOthers;
	}

	public void setCanChangedByOthers(boolean canChangedByOthers) {
		this.canChangedByOthers = canChangedByOthers;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}

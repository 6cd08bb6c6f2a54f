/*
 * Stores the settings of a string grouping in fields set one at a time. Each setter keeps its
 * value exactly as given, with no check. Only the length can be read back.
 */
package jet.formula;

/**
 * Groups strings by their first characters.
 */
public class SpecFormulaString extends SpecFormulaInfo {

	protected Object intervalType;
	protected int length;
	protected Object convertGroupName;
	protected Object caseSensitive;

	public SpecFormulaString() {
	}

	public void setIntervalType(Object type) {
		intervalType = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public void setConvertGroupName(Object convert) {
		convertGroupName = convert;
	}

	public void setCaseSensitive(Object caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
}

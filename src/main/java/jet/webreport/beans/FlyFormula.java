/*
 * Holds an on-the-fly formula as a serializable value. The display name and expression are fixed
 * in the constructor, and the NameInfo is set afterwards.
 */
package jet.webreport.beans;

import java.io.Serializable;

/**
 * An on-the-fly formula: its display name, expression and names.
 */
public class FlyFormula implements Serializable {
	private static final long serialVersionUID = 1L;

	private String displayName;
	private String expression;
	private NameInfo nameInfo;

	public FlyFormula(String displayName, String expression) {
		this.displayName = displayName;
		this.expression = expression;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExpression() {
		return expression;
	}

	/**
	 * Null until setNameInfo is called, since the constructor does not set it.
	 */
	public NameInfo getNameInfo() {
		return nameInfo;
	}

	public void setNameInfo(NameInfo nameInfo) {
		this.nameInfo = nameInfo;
	}
}

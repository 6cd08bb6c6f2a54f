/*
 * Holds table selection options: whether all, top or bottom groups are chosen, a count N or the
 * name of a parameter for it, and an other-name string. The three select-type values are the first
 * three entries of EnumerationConstant.SELECTTYPE_STR_NAMES, read once when the class is
 * initialised.
 */
package jet.api;

import jet.naming.EnumerationConstant;

public class TableAdvanceOption implements Cloneable {
	public static final String SELECT_N_ALL = EnumerationConstant.SELECTTYPE_STR_NAMES[0];
	public static final String SELECT_N_TOP = EnumerationConstant.SELECTTYPE_STR_NAMES[1];
	public static final String SELECT_N_BOTTOM = EnumerationConstant.SELECTTYPE_STR_NAMES[2];
	
	private String parameterNameForTopN;
	private int topN = -1;
	
	private String otherName;
	
	/**
	 * Defaults to SELECT_N_ALL, and only the four-argument constructor changes it, since there is
	 * no setter.
	 */
	private String selectNType = TableAdvanceOption.SELECT_N_ALL;
	public TableAdvanceOption() {
		// The default instance has no parameter name, a topN of -1 and no other name.
		this(null,-1,null);
	}
	public TableAdvanceOption(String parameterNameForTopN, int selectN, String otherName) {
		this.parameterNameForTopN =parameterNameForTopN;
		this.topN = selectN;
		this.otherName = otherName;
	}
	public TableAdvanceOption(String selectNType, String parameterNameForTopN, int selectN, String otherName) {
		this.selectNType = selectNType;
		this.parameterNameForTopN =parameterNameForTopN;
		this.topN = selectN;
		this.otherName = otherName;
	}

	/** The groups selected: SELECT_N_ALL, SELECT_N_TOP or SELECT_N_BOTTOM. */
	public String getSelectNType() {
		return this.selectNType;
	}

	public void setTopN(int selectN) {
		this.topN = selectN;
	}
	public int getTopN() {
		return this.topN;
	}

	public void setParameterName(String parameterNameForTopN) {
		this.parameterNameForTopN = parameterNameForTopN;
	}

	public String getParameterName() {
		return this.parameterNameForTopN;
	}
		
	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherName() {
		return this.otherName;
	}
	/**
	 * Object.clone gives a field-by-field copy; every field is a String or an int, so the copy
	 * shares no mutable state with the original. Because the class implements Cloneable,
	 * super.clone does not throw here, so the null result is not reached.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}

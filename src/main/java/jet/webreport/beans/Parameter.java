package jet.webreport.beans;

import java.util.List;

/**
 * A parameter of a report set as the web viewer shows it: types, format, prompt, the values to
 * choose from, the values given, what it allows, and its place in a cascading chain.
 */
public class Parameter extends Name {
	private static final long serialVersionUID = 1L;

	private String dataType;
	private int sqlType;
	private String formatPattern;
	private String userFormat;
	private String prompt;
	private boolean allowTypeIn;
	private boolean allSelected;
	private boolean allowAll;
	/** bits: 1 required, 2 select only, 4 referred by others, 8 multiple values */
	private int mask;
	private List availableValues;
	private String[] realValues;
	private String[] dispValues;
	private String chainID;
	private String previousLevel;
	private String nextLevel;
	private boolean first;
	private boolean bindColumn;

	public Parameter(String name) {
		super(name);
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public String getFormatPattern() {
		return formatPattern;
	}

	public void setFormatPattern(String formatPattern) {
		this.formatPattern = formatPattern;
	}

	public String getUserFormat() {
		return userFormat;
	}

	public void setUserFormat(String userFormat) {
		this.userFormat = userFormat;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public boolean isAllowTypeIn() {
		return allowTypeIn;
	}

	public void setAllowTypeIn(boolean allowTypeIn) {
		this.allowTypeIn = allowTypeIn;
	}

	/** True when all values are selected. */
	public boolean isAll() {
		return allSelected;
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public boolean isAllowAll() {
		return allowAll;
	}

	public void setAllowAll(boolean allowAll) {
		this.allowAll = allowAll;
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	/** The values to choose from, as FieldValue. */
	public List getAvailableValues() {
		return availableValues;
	}

	public void setAvailableValues(List availableValues) {
		this.availableValues = availableValues;
	}

	public String[] getRealValues() {
		return realValues;
	}

	public void setRealValues(String[] realValues) {
		this.realValues = realValues;
	}

	public String[] getDispValues() {
		return dispValues;
	}

	public void setDispValues(String[] dispValues) {
		this.dispValues = dispValues;
	}

	/** Sets the cascading chain of this parameter and the names of the levels before and after it. */
	public void setCascadingInfo(String chainID, String previousLevel, String nextLevel) {
		this.chainID = chainID;
		this.previousLevel = previousLevel;
		this.nextLevel = nextLevel;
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

	/** True for the first level of a cascading chain. */
	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isBindColumn() {
		return bindColumn;
	}

	public void setBindColumn(boolean bindColumn) {
		this.bindColumn = bindColumn;
	}
}

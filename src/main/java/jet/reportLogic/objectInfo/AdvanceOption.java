package jet.reportLogic.objectInfo;

import jet.naming.EnumerationConstant;

/**
 * The advanced options of a grouping: which groups are selected (top or bottom N, from where, how many skipped), and whether the others are kept under a name.
 */
public class AdvanceOption {

	/** the select type, by its name (EnumerationConstant.SELECTTYPE_STR_NAMES) */
	private String selectType;
	private int selectN;
	/** the parameter N is taken from, or null */
	private String parameterNameForSelectN;
	/** where the selection starts (its text, a number or the name of a parameter) */
	private String selectStartPosition;
	private int selectSkip;
	private boolean keepOthers;
	private String otherName;

	/** Sets the select type by its index in EnumerationConstant.SELECTTYPE_STR_NAMES. */
	public void setSelectType(int selectType) {
		this.selectType = EnumerationConstant.SELECTTYPE_STR_NAMES[selectType];
	}

	/** Sets the select type by its name. */
	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public void setSelectStartPosition(int selectStartPosition) {
		this.selectStartPosition = String.valueOf(selectStartPosition);
	}

	public void setSelectStartPosition(String selectStartPosition) {
		this.selectStartPosition = selectStartPosition;
	}

	public void setKeepOthers(boolean keepOthers) {
		this.keepOthers = keepOthers;
	}

	/** Sets whether the others are kept from its text ("true"). */
	public void setKeepOthers(String keepOthers) {
		this.keepOthers = Boolean.valueOf(keepOthers).booleanValue();
	}

	public String getSelectType() {
		return selectType;
	}

	public int getSelectN() {
		return selectN;
	}

	public void setSelectN(int selectN) {
		this.selectN = selectN;
	}

	public String getParameterNameForSelectN() {
		return parameterNameForSelectN;
	}

	public void setParameterNameForSelectN(String parameterNameForSelectN) {
		this.parameterNameForSelectN = parameterNameForSelectN;
	}

	public String getSelectStartPosition() {
		return selectStartPosition;
	}

	public int getSelectSkip() {
		return selectSkip;
	}

	public void setSelectSkip(int selectSkip) {
		this.selectSkip = selectSkip;
	}

	public boolean isKeepOthers() {
		return keepOthers;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

}

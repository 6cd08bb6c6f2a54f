package jet.reportLogic.objectInfo;

/**
 * The advanced options of a grouping: which groups are selected (top or bottom N, from where, how many skipped), and whether the others are kept under a name.
 */
public class AdvanceOption {

	private int selectType;
	private int selectN;
	/** the parameter N is taken from, or null */
	private String parameterNameForSelectN;
	/** where the selection starts (its text, a number or the name of a parameter) */
	private String selectStartPosition;
	private int selectSkip;
	private boolean keepOthers;
	private String otherName;

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	/** Sets the select type from its text. */
	public void setSelectType(String selectType) {
		this.selectType = Integer.parseInt(selectType.trim());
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

	public int getSelectType() {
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

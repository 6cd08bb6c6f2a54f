package jet.formula;

/**
 * The information of a special-function group formula: how records fall into groups.
 */
public class SpecFormulaInfo {

	protected boolean keepNullGroup;
	protected Object otherGroupName;

	public SpecFormulaInfo() {
	}

	/** Whether records that fall into no group are kept in a group of their own. */
	public void setKeepNullGroup(boolean b) {
		keepNullGroup = b;
	}

	/** The name of the group of the other records. */
	public void setOtherGroupName(Object name) {
		otherGroupName = name;
	}
}

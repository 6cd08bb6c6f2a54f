package jet.reportLogic.objectInfo;

/**
 * A sort of the records of a group or data container: the field sorted by, the order and the branch.
 */
public class SortInfo {

	private String fieldName;
	private int sortType;
	private String branch = "";

	/**
	 * @param fieldName the field sorted by
	 * @param sortType the order (the group orders of GroupConstant)
	 */
	public SortInfo(String fieldName, int sortType) {
		this.fieldName = fieldName;
		this.sortType = sortType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getSortType() {
		return sortType;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

}

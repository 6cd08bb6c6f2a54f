package jet.reportLogic.objectInfo;

/**
 * A table to be made from another data container (a conversion): its information and the title of the container.
 */
public class TransferTableInfo {

	private TableInfo tableInfo;
	private DisplayFieldInfo titleObjInfo;
	private boolean titleObjInfoUpdated;

	public TransferTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public DisplayFieldInfo getTitleObjInfo() {
		return titleObjInfo;
	}

	public void setTitleObjInfo(DisplayFieldInfo titleObjInfo) {
		this.titleObjInfo = titleObjInfo;
	}

	public boolean isTitleObjInfoUpdated() {
		return titleObjInfoUpdated;
	}

	public void setTitleObjInfoUpdated(boolean titleObjInfoUpdated) {
		this.titleObjInfoUpdated = titleObjInfoUpdated;
	}

}

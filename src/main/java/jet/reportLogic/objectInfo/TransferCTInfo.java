package jet.reportLogic.objectInfo;

/**
 * A crosstab to be made from another data container (a conversion): its information and the title of the container.
 */
public class TransferCTInfo {

	private CrosstableInfo crosstableInfo;
	private DisplayFieldInfo titleObjInfo;
	private boolean titleObjInfoUpdated;

	public TransferCTInfo(CrosstableInfo crosstableInfo) {
		this.crosstableInfo = crosstableInfo;
	}

	public CrosstableInfo getCrosstableInfo() {
		return crosstableInfo;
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

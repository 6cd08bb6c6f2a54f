/*
 * Records the result of an action on a named data set: its operation code, its data level and a
 * refresh flag that callers set after construction. getObjectName returns the name, and toString
 * turns the codes into words for messages.
 */
package jet.reportLogic.service;

public class DataSetActionResult extends ActionResult {
	private String dataSetName; // 数据结果名称
	/**
	 * Starts false and changes only through setIsRefreshData.
	 */
	private boolean bRefreshData = false;
	
	public DataSetActionResult(String dataSetName, int op, int dataLevel) {
		this.dataSetName = dataSetName;
		this.operation = op;
		this.dataLevel = dataLevel;
	}
	
	private String getDataSetName() {
		return dataSetName;
	}
	
	@Override
	public String getObjectName() {
		return this.getDataSetName();
	}
	
	@Override
	public int getOperation() {
		return super.getOperation();
	}
	
	@Override
	public int getDataLevel() {
		return super.getDataLevel();
	}
	
	/**
	 * 设置数据集是否更新数据
	 * @param refreshData：true 更新数据集数据
	 */
	public void setIsRefreshData(boolean refreshData) {
		bRefreshData = refreshData;
	}
	
	/**
	 * 查看数据集是否更新数据
	 * @return
	 */
	public boolean isRefreshData() {
		return bRefreshData; 
	}
	
	/**用于打印对应的消息*/
	@Override
	public String toString() {
		String opMsg = null;
		switch (operation) {
			case 1:
				opMsg = "add";
				break;
			case 2:
				opMsg = "delete";
				break;
			case 3:
				opMsg = "modify";
				break;
			case 4:
				opMsg = "keep";
				break;
			default:
				opMsg = "unknow op: " + operation; //失败
				break;
		}
		String dataLevelMsg = null;
		// These level labels differ from the data container result's: here 3 reads raw_data and 1
		// reads cube_data, so the same number has to be read according to the result type.
		switch (dataLevel) {
			case 0:
				dataLevelMsg = "unconfirmed";
				break;
			case 3:
				dataLevelMsg = "raw_data";
				break;
			case 1:
				dataLevelMsg = "cube_data";
				break;
			default:
				dataLevelMsg = "unknow data level: " + dataLevel; 
				break;
		}
		return new StringBuffer().append("dataSetName: " + dataSetName).append(" op: " + opMsg)
			.append(" dataLevel: " + dataLevelMsg).toString();
	}

}

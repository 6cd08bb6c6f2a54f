/*
 * Records the result of an action on a named data container: its operation code, the data level it
 * needs, whether the container can be turned into data, and whether it is a report's body part.
 * getObjectName exposes the privately held name, and toString renders the codes as words for
 * messages.
 */
package jet.reportLogic.service;

public class DataContainerActionResult extends ActionResult {
	
	private String dataContainerName; // 数据容器名称
	
	/** 数据容器是否可数据化（对报表进行打开、关闭等报表集操作已转化为对模板、数据容器的存储集合及各容器操作）*/
	private boolean bDatableDC = true;
	/** body部分数据容器为TRUE */
	private boolean bBody = false;
	
	public DataContainerActionResult(String dataContainerName, int op, int dataLevel) {
		this.dataContainerName = dataContainerName;
		this.operation = op;
		this.dataLevel = dataLevel;
	}
	
	/**
	 * The two flags can be set only here; the three-argument constructor leaves bDatableDC true
	 * and bBody false.
	 */
	public DataContainerActionResult(String dataContainerName, int op, int dataLevel, boolean bDatableDC, boolean bBody) {
		this(dataContainerName, op, dataLevel);
		this.bDatableDC = bDatableDC;
		this.bBody = bBody;
	}

	private String getDataContainerName() {
		return this.dataContainerName;
	}
	
	/**
	 * 数据容器对应的对象是否可数据化（对报表进行打开、关闭等报表集操作已转化为对模板、数据容器的存储集合及各容器操作）
	 * @return
	 */
	public boolean isDatableDataContainer() {
		return bDatableDC;
	}
	
	/**
	 * 如果是报表，数据容器是否为body部分数据容器
	 * @return
	 */
	public boolean isBody() {
		return bBody;
	}
	
	@Override
	public String getObjectName() {
		return this.getDataContainerName();
	}
	
	@Override
	public int getOperation() {
		return super.getOperation();
	}
	
	@Override
	public int getDataLevel() {
		return super.getDataLevel();
	}
	
	public int getActualDataLevel() {
		
		// 添加或删除数据容器时需要全部数据
		if (operation == 1 || operation == 2) {
			return 31;
		}
		else {
			return getDataLevel();
		}
	}
	
	/**用于打印对应的消息*/
	@Override
	public String toString() {
		String opMsg = null;
		// Codes without a case still print, with their raw number, so toString does not fail on
		// unknown operations or levels.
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
		switch (dataLevel) {
			case 0:
				dataLevelMsg = "unconfirmed";
				break;
			case 15:
				dataLevelMsg = "browse_data";
				break;
			case 7:
				dataLevelMsg = "goto";
				break;
			case 3:
				dataLevelMsg = "layout";
				break;
			case 1:
				dataLevelMsg = "style";
				break;
			case 31:
				dataLevelMsg = "whole_data";
				break;
			case 63:
				dataLevelMsg = "data_set";
				break;
			default:
				dataLevelMsg = "unknow data level: " + dataLevel; //失败
				break;
		}
		return new StringBuffer().append("dcName: " + dataContainerName).append(" op: " + opMsg)
			.append(" dataLevel: " + dataLevelMsg).toString();
	}
	
}

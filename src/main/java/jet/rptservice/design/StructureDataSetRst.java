/*
 * Records the outcome of an action on one data set as its name, an operation code and a data level
 * code, all fixed at construction; toString spells the codes out for logging.
 */
package jet.rptservice.design;

public class StructureDataSetRst {
	private String dataSetName;
	private int operation;
	private int dataLevel;
	
	public StructureDataSetRst(String dataSetName, int operation, int dataLevel) {
		this.dataSetName = dataSetName;
		this.operation = operation;
		this.dataLevel = dataLevel;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public int getOperation() {
		return operation;
	}
	
	public int getDataLevel() {
		return dataLevel;
	}
	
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
			opMsg = "unknow op: " + operation;
		}
		
		String dataLevelMsg = null;
		// Only levels 0, 1 and 3 get a name; a level of 2, for example, prints as "unknow data
		// level: 2".
		switch (dataLevel) {
		case 0:
			dataLevelMsg = "unconfirmed";
			break;
		case 1:
			dataLevelMsg = "cube_data";
			break;

		case 3:
			dataLevelMsg = "raw_data";
			break;

		default:
			dataLevelMsg = "unknow data level: " + dataLevel;
		}
		
		return new StringBuffer("dataSetName: " + dataSetName)
		.append(" op: " + opMsg)
		.append(" dataLevel: " + dataLevelMsg).toString();
	}
}

/*
 * Records the outcome of an action on one report component: its name, its parent's name, an
 * operation code, a level code and flags for data container, datable data container and body. All
 * values come through the constructor and there are no setters, so an instance does not change
 * after it is built. toString turns the two codes into words for logging.
 */
package jet.rptservice.design;

import jet.rptservice.api.SComponentActionResult;

public class StructureCompRst implements SComponentActionResult {
	private String compName;
	private String parentCompName;
	private int operation = 0;
	private int level = 0;
	private boolean bDataContainer = false;
	private boolean bDatableDataContainer = false;
	private boolean bBody = false;
	
	public StructureCompRst(String compName, String parentCompName, int operation, int level, boolean bDataContainer, boolean bDatableDataContainer, boolean bBody) {
		this.compName = compName;
		this.parentCompName = parentCompName;
		this.operation = operation;
		this.level = level;
		this.bDataContainer = bDataContainer;
		this.bDatableDataContainer = bDatableDataContainer;
		this.bBody = bBody;
	}
	
	@Override
	public String getComponentName() {
		return compName;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public int getOperation() {
		return operation;
	}
	
	@Override
	public String getParentComponentName() {
		return parentCompName;
	}
	
	public boolean isDataContainer() {
		return bDataContainer;
	}

	public boolean isDatableDataContainer() {
		return bDatableDataContainer;
	}

	public boolean isBody() {
		return bBody;
	}

	@Override
	public String toString() {
		String opMsg = null;
		// Codes 1 to 4 map to add, delete, modify and keep; any other code, such as 0, prints as
		// "invalid op 0".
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
				opMsg = "invalid op " + operation;
		}
		
		String dataLevelMsg = null;
		// Only the exact values listed get a name, so a level of 2 prints as "invalid data level
		// 2".
		switch (level) {
		case 0:
			dataLevelMsg = "unconfirmed";
			break;			
			
		case 1:
			dataLevelMsg = "style";
			break;
			
		case 3:
			dataLevelMsg = "layout";
			break;
			
		case 7:
			dataLevelMsg = "goto";
			break;
			
		case 15:
			dataLevelMsg = "browse_data";
			break;
		
		case 31:
			dataLevelMsg = "whole_data";
			break;
			
		case 63:
			dataLevelMsg = "data_set";
			break;
			
			default:
				dataLevelMsg = "invalid data level " + level;
		}
		
		// The datable-container and body flags are left out of this text.
		return new StringBuffer("dcName: " + compName)		
		.append(" parent: " + parentCompName)
		.append(" op: " + opMsg)
		.append(" dataLevel: " + dataLevelMsg)
		.append(" isDataContainer: " + bDataContainer)
		.toString();
	}
}

package jet.rptservice.engine.infocenter;

import java.util.Map;

/**
 * The drill path of a data container: its group panels from the outermost in, the columns they
 * group by, and the action (op and value) that made the path.
 */
public class InnerDrillPathInfo {
	String[] groupPanelNames;
	String[] groupNames;
	int actionOp;
	Map actionValue;

	public String[] getGroupPanelNames() {
		return groupPanelNames;
	}

	public String[] getGroupNames() {
		return groupNames;
	}

	public int getActionOp() {
		return actionOp;
	}

	public Map getActionValue() {
		return actionValue;
	}
}

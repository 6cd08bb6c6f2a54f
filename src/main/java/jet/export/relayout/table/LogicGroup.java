package jet.export.relayout.table;

import jet.datastream.DSGroup;

/**
 * The begin or end mark of a group among the rows of a table.
 */
public class LogicGroup extends LogicObj {

	private DSGroup group;

	public LogicGroup(DSGroup group) {
		this.group = group;
	}

	public int getType() {
		return GROUP;
	}

	public DSGroup getGroup() {
		return group;
	}
}

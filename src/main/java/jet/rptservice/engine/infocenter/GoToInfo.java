package jet.rptservice.engine.infocenter;

import jet.connect.DbValue;

/**
 * Where a go-to action left a data container: the indexes of the groups gone to, the values
 * located there, and whether it went to the detail. An empty one (no groups) stands for none.
 */
public class GoToInfo {

	private int[] groupIndexes;

	private DbValue[] values;

	private boolean toDetail;

	public GoToInfo() {
	}

	public GoToInfo(int[] groupIndexes, DbValue[] values, boolean toDetail) {
		this.groupIndexes = groupIndexes;
		this.values = values;
		this.toDetail = toDetail;
	}

}

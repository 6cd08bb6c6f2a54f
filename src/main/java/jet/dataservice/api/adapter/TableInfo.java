/*
 * Position and shape of a table's data: its current positions, group model and path, counts and
 * flags.
 */
package jet.dataservice.api.adapter;

public interface TableInfo {

	int getCurLeafGroupPos();

	int getCurRecordPosition();

	WGroupModel getGroupModel();

	int[][] getGroupPath();

	GroupPathInfo getGroupPathInfo();

	int getLeafGCount();

	int getLowestGroupLevel();

	int getRecordCount();

	boolean hasDetail();

	boolean isExpandable();
}

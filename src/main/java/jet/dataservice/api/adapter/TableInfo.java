package jet.dataservice.api.adapter;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;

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

package jet.reportLogic.objectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A tabular object as information: the widths of its grid columns and heights of its grid rows (in units), its cells and its cells grouped by row and by column.
 */
public class TabularInfo extends AbstractObjectInfo {

	private List<Integer> gridColumnWidths = new ArrayList<Integer>();
	private List<Integer> gridRowHeights = new ArrayList<Integer>();
	private List<TabularCellInfo> tabularCellInfos = new ArrayList<TabularCellInfo>();
	private List<List<TabularCellInfo>> tabularRowGroups = new ArrayList<List<TabularCellInfo>>();
	private List<List<TabularCellInfo>> tabularColumnGroups = new ArrayList<List<TabularCellInfo>>();

	public List<Integer> getGridColumnWidths() {
		return gridColumnWidths;
	}

	public List<Integer> getGridRowHeights() {
		return gridRowHeights;
	}

	public List<TabularCellInfo> getTabularCellInfos() {
		return tabularCellInfos;
	}

	public List<List<TabularCellInfo>> getTabularRowGroups() {
		return tabularRowGroups;
	}

	public List<List<TabularCellInfo>> getTabularColumnGroups() {
		return tabularColumnGroups;
	}

}

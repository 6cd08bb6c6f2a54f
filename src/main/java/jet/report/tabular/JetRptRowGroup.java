package jet.report.tabular;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetVector;
import jet.report.JetRptContainer;

/**
 * A row group of a tabular: the ids of its cells (as text) and how it breaks across pages.
 */
public class JetRptRowGroup extends JetRptContainer {

	public JetVector tCellNames = new JetVector(this, "TCellNames");
	public JetBoolean canCrossPage = new JetBoolean(this, "CanCrossPage");
	public JetBoolean fillWholePage = new JetBoolean(this, "FillWholePage");
	public JetBoolean onNewPage = new JetBoolean(this, "OnNewPage");

	/** The ids of the tabular cells of the group. */
	public int[] getContainTabularCellIds() {
		Vector names = tCellNames.get();
		int[] ids = new int[names == null ? 0 : names.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Integer.parseInt(names.elementAt(i).toString());
		return ids;
	}
}

package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.util.TreeIterater;
import jet.reportset.DataSet;
import jet.ireport.IRptBody;
import java.util.Vector;
import java.util.List;
import jet.controls.JetUnitNumber;

public class JetRptReportBody extends JetRptDataContainer implements IRptBody {

	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin", 0);

	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin", 0);

	public JetUnitNumber bottomMargin = new JetUnitNumber(this, "BottomMargin", 0);

	public JetUnitNumber leftMargin = new JetUnitNumber(this, "LeftMargin", 0);

	/** The kind of object a report body is (the creators and viewers tell it by 262177). */
	public int getObjectType() {
		return 262177;
	}

	public JetUnitNumber getWidth() {
		return width;
	}

	/**
	 * The body's own data set first, then, in tree order, the data set of each data container
	 * that does not inherit its data, each once.
	 */
	public List<DataSet> getUsedDataSet() {
		List<DataSet> ret = new Vector<DataSet>();
		Object own = dataSet.getObject();
		if (own instanceof DataSet)
			ret.add((DataSet) own);
		TreeIterater it = new TreeIterater(this, false);
		Object o;
		while ((o = it.next()) != null) {
			if (o == this || !(o instanceof JetRptDataContainer))
				continue;
			JetRptDataContainer c = (JetRptDataContainer) o;
			Object ds = c.dataSet.getObject();
			if (c.dataInherit.get() || !(ds instanceof DataSet) || ret.contains(ds))
				continue;
			ret.add((DataSet) ds);
		}
		return ret;
	}

	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");
}

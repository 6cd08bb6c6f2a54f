/*
 * A container of report views that lists their instance names and finds a view by name, skipping
 * any child that is not a JetRptView.
 */
package jet.report;

import java.util.Vector;
public class JetRptViews extends JetRptContainer {

	public String[] getAllViewNames() {
		// Names come out in child order; with no views the result is an empty array.
		Vector<String> names = new Vector<String>();
		for (Object o : getChildren())
			if (o instanceof JetRptView)
				names.add(((JetRptView) o).getInstName());
		return names.toArray(new String[names.size()]);
	}

	public JetRptView getRptView(String name) {
		// A null name matches nothing, so the scan is skipped.
		if (name == null)
			return null;
		// The first view whose instance name equals name wins; null when none does.
		for (Object o : getChildren())
			if (o instanceof JetRptView && name.equals(((JetRptView) o).getInstName()))
				return (JetRptView) o;
		return null;
	}

	/** Makes the named view the current one of the report holding these views. */
	public void setCurrentViewName(String name) {
		((jet.reportset.JetRptReport) getParent()).setCurViewName(name);
	}
}

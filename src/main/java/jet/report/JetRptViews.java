package jet.report;

import java.util.Vector;
public class JetRptViews extends JetRptContainer {

	public String[] getAllViewNames() {
		Vector<String> names = new Vector<String>();
		for (Object o : getChildren())
			if (o instanceof JetRptView)
				names.add(((JetRptView) o).getInstName());
		return names.toArray(new String[names.size()]);
	}

	public JetRptView getRptView(String arg0) {
		if (arg0 == null)
			return null;
		for (Object o : getChildren())
			if (o instanceof JetRptView && arg0.equals(((JetRptView) o).getInstName()))
				return (JetRptView) o;
		return null;
	}

	/** Makes the named view the current one of the report holding these views. */
	public void setCurrentViewName(String arg0) {
		((jet.reportset.JetRptReport) getParent()).setCurViewName(arg0);
	}
}

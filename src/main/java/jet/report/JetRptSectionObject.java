package jet.report;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;
import jet.rptengine.JDSSubReport;
import jet.rptengine.SynRecord;

public class JetRptSectionObject extends JetRptDataContainer {

	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");

	public JetBoolean suppressEmpty = new JetBoolean(this, "SuppressEmpty");

	/** The kind of object a banded object is (the creators and viewers tell it by 45). */
	public int getObjectType() {
		return 45;
	}

	/**
	 * All the banded object's sections in the order they lie: its headers, then in its page panel
	 * the page headers, each group's header, the groups and details inside it and its footer, the
	 * page footers, then its footers.
	 */
	public Vector getSections() {
		Vector sections = new Vector();
		Vector todo = new Vector(getChildren());
		while (!todo.isEmpty()) {
			Object o = todo.remove(0);
			if (o instanceof JetRptSection)
				sections.add(o);
			else if (o instanceof JetRptSectionPagePanel || o instanceof JetRptGroupPanel)
				todo.addAll(0, ((JetRptContainer) o).getChildren());
		}
		return sections;
	}

	/**
	 * The chain of the banded object's nested group panels, outermost first: the first group panel
	 * of its page panel, then the first of that group, and so on.
	 */
	public Vector getGroupPanels() {
		Vector gps = new Vector();
		for (java.util.Enumeration children = getChildren().elements(); children.hasMoreElements();) {
			Object obj = children.nextElement();
			if (obj instanceof JetRptSectionPagePanel) {
				children = ((JetRptSectionPagePanel) obj).getChildren().elements();
			} else if (obj instanceof JetRptGroupPanel) {
				gps.addElement(obj);
				children = ((JetRptGroupPanel) obj).getChildren().elements();
			}
		}
		return gps;
	}

	/** Whether the banded object is suppressed, for its result and the record it stands on. */
	public boolean getSuppressed(JDSSubReport dso, SynRecord rec) {
		return getSuppressed((jet.datastream.JRObjectResult) dso, (jet.connect.Record) rec);
	}

	/**
	 * Whether the banded object may be an anchor of the table of contents: its TOCAnchor is on, or
	 * something it is bound to decides it by the record.
	 */
	public Boolean getTocAnchorProperty() {
		return Boolean.valueOf(tocAnchor.get() || tocAnchor.isChangeByOther());
	}

	public JetRptSectionColumnInfo getSectionColumnInfo() {
		return (JetRptSectionColumnInfo) firstChild(JetRptSectionColumnInfo.class);
	}

}

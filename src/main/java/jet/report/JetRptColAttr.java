/*
 * Keeps one column's report settings as named property objects owned by it: a display name, a
 * resource name, and drill, sort, search and filter flags.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;

public class JetRptColAttr extends JetRptObject {

	public JetString displayName = new JetString(this, "DisplayName");

	public JetString resourceName = new JetString(this, "ResourceName");

	public JetBoolean drill = new JetBoolean(this, "Drill");

	public JetBoolean sort = new JetBoolean(this, "Sort");

	public JetBoolean search = new JetBoolean(this, "Search");

	public JetBoolean filter = new JetBoolean(this, "Filter");

	public boolean isSortOnGroup(String groupBy) {
		throw new UnsupportedOperationException("not written yet");
	}
}

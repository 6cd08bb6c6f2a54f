/*
 * A map summary field: JetRptMap.getSummaries returns the instances of this class found among a
 * map's children.
 */
package jet.report;

import java.util.Hashtable;
public class JetRptMapDBField extends JetRptField {

	public Hashtable getAreaDBTextDefSettings() {
		throw new UnsupportedOperationException("not written yet");
	}

}

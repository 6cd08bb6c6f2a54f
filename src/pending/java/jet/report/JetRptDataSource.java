package jet.report;

import java.util.Vector;
import jet.controls.JetString;
import jet.universe.JetUUniverse;

public class JetRptDataSource extends JetRptContainer {

	public JetString sourceName = new JetString(this, "SourceName");

	public String sNQueryName;

	public JetString uQueryName = new JetString(this, "UQueryName");

	public String sNSourceName;

	public JetUUniverse getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUniverse(JetUUniverse arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFormulae(byte[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMappngFldsToDS() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getMappingFlds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllFomulasInCurQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSummariesInCurQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllColumnsInCurQry() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getBindUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}
}

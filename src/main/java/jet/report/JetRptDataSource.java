package jet.report;

import java.util.Vector;
import jet.controls.JetString;
import jet.exception.UserException;
import jet.universe.JetUUniverse;

public class JetRptDataSource extends JetRptContainer {

	/** The catalog the data source is resolved in. */
	private transient JetUUniverse universe;


	public JetString sourceName = new JetString(this, "SourceName");

	public String sNQueryName;

	public JetString uQueryName = new JetString(this, "UQueryName");

	public String sNSourceName;

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setUniverse(JetUUniverse arg0) {
		universe = arg0;
	}

	public void setFormulae(byte[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMappngFldsToDS() throws UserException {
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

	/** The catalog bound into the report (held as a child of the data source), or null. */
	public JetUUniverse getBindUniverse() {
		return (JetUUniverse) firstChild(JetUUniverse.class);
	}
}

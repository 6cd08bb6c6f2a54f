package jet.universe;

import toolkit.db.ProcInfo;

/**
 * A stored procedure of a catalog connection.
 */
public class JetUProcedure extends JetUQueriable {

	public JetUProcedure() {
		super();
	}

	public JetUProcedure(String strName, String strDesc, ProcInfo procedure) {
		super(strName, strDesc);
		InitProcedure(procedure);
	}

	/** Takes the name parts, fields and parameters of the procedure. */
	public void InitProcedure(ProcInfo procedure) {
		throw new UnsupportedOperationException("not written yet");
	}
}

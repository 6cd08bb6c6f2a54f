package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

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
		this.procedure = procedure;
	}

	/** The procedure read from the database, until InitProcedure takes it. */
	protected ProcInfo procedure;

	/** Takes the name parts, fields and parameters of the procedure given at construction. */
	public void InitProcedure() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetString procedureName = new JetString(this, "ProcedureName");
	public JetString qualifier = new JetString(this, "Qualifier");
	public JetString owner = new JetString(this, "Owner");

	/** The name of the procedure in the database. */
	public String getProcedureName() {
		return procedureName.get();
	}

	public void setQualifier(String s) {
		qualifier.set(s);
	}

	public void setOwner(String s) {
		owner.set(s);
	}

	/** The parameters (JetUProcParameter) of the procedure. */
	public Vector getParameters() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUProcParameter)
				ret.add(children.elementAt(i));
		return ret;
	}

	/** A copy of the procedure with copies of its fields and parameters. */
	public JetUProcedure cloneEntity() {
		return (JetUProcedure) deepDup();
	}
}

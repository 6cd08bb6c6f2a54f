package jet.universe;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A parameter of a stored procedure.
 */
public class JetUProcParameter extends JetUResourceField {

	public JetUProcParameter() {
		super();
	}

	public JetUProcParameter(String strName, String strDesc) {
		super(strName, strDesc);
	}

	public JetNumber index;
	public JetNumber sqlType;
	public JetString sqlTypeName;
	public JetString value;

	void init() {
		super.init();
		index = new JetNumber(this, "Index");
		sqlType = new JetNumber(this, "SQLType");
		sqlTypeName = new JetString(this, "SQLTypeName");
		value = new JetString(this, "Value");
	}

	/** The one-based position of the parameter. */
	public int getIndex() {
		return index.get();
	}

	public int getSQLType() {
		return sqlType.get();
	}

	public String getSQLTypeName() {
		return sqlTypeName.get();
	}

	/** The value given to the parameter, as text. */
	public String getValue() {
		return value.get();
	}

	/** The name of the procedure the parameter belongs to. */
	public String getProcedureName() {
		return getParent() instanceof JetUProcedure ? ((JetUProcedure) getParent()).getProcedureName() : null;
	}
}

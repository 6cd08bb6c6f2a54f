package toolkit.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.universe.JetUJDBCConnection;

/**
 * A stored procedure: its name parts, remarks, type, parameters and result columns.
 */
public class ProcInfo {

	protected String catalog;
	protected String schema;
	protected String name;
	protected String remarks;
	protected int type;
	protected Vector params = new Vector();
	protected Vector columns = new Vector();

	public ProcInfo(String catalog, String schema, String name, String remarks, int type) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.remarks = remarks;
		this.type = type;
	}

	/** Reads the parameters of the procedure from the database meta data. */
	public void fetchProcedureParams(Connection con, JetUJDBCConnection jcon) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Takes the result columns of the procedure from its result set. */
	public void fetchProcColumns(ResultSet rs) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when some parameter is of a binary type. */
	public boolean hasBinaryParameter() {
		for (int i = 0; i < params.size(); i++) {
			int t = ((ProcParaInfo) params.elementAt(i)).sqlType;
			if (t == java.sql.Types.BINARY || t == java.sql.Types.VARBINARY || t == java.sql.Types.LONGVARBINARY
					|| t == java.sql.Types.BLOB)
				return true;
		}
		return false;
	}

	/** The number of input parameters. */
	public int getINParamsCount() {
		throw new UnsupportedOperationException("not written yet");
	}
}

package toolkit.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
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

	/** Reads the parameters of the procedure from the database meta data (the result columns left out). */
	public void fetchProcedureParams(Connection con, JetUJDBCConnection jcon) throws SQLException {
		params = new Vector();
		ResultSet rs = con.getMetaData().getProcedureColumns(catalog, schema, name, "%");
		try {
			while (rs.next()) {
				int columnType = rs.getShort("COLUMN_TYPE");
				if (columnType == DatabaseMetaData.procedureColumnResult)
					continue;
				params.add(new ProcParaInfo(rs.getString("COLUMN_NAME"), columnType, rs.getInt("DATA_TYPE"),
						rs.getString("TYPE_NAME")));
			}
		} finally {
			rs.close();
		}
	}

	/** Takes the result columns (ColumnInfo) of the procedure from its result set. */
	public void fetchProcColumns(ResultSet rs) throws SQLException {
		ResultSetInfo info = new ResultSetInfo();
		info.setResultSet(rs);
		columns = info.getColumns();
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

	/** The number of input parameters (IN and INOUT). */
	public int getINParamsCount() {
		int n = 0;
		for (int i = 0; i < params.size(); i++) {
			int t = ((ProcParaInfo) params.elementAt(i)).columnType;
			if (t == DatabaseMetaData.procedureColumnIn || t == DatabaseMetaData.procedureColumnInOut)
				n++;
		}
		return n;
	}
}

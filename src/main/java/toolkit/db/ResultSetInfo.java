package toolkit.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import toolkit.db.gui.MappingSQLType;

/**
 * The columns (ColumnInfo) of a result set.
 */
public class ResultSetInfo {

	protected Vector vecColumns = new Vector();
	/** True when the result set comes from an Oracle procedure data source. */
	protected boolean bOracleRS = false;

	public ResultSetInfo() {
	}

	/** The columns, ColumnInfo objects in column order. */
	public Vector getColumns() {
		return vecColumns;
	}

	/** Takes the columns from the meta data of the result set. */
	public void setResultSet(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		vecColumns = new Vector(n);
		for (int i = 1; i <= n; i++) {
			String name = md.getColumnLabel(i);
			if (name == null || name.length() == 0)
				name = md.getColumnName(i);
			int type = md.getColumnType(i);
			ColumnInfo ci = new ColumnInfo(name, i, MappingSQLType.mapColType(type), md.getColumnTypeName(i),
					md.getPrecision(i), md.getColumnDisplaySize(i), md.getScale(i), 10, md.isNullable(i), "",
					type == java.sql.Types.ARRAY);
			vecColumns.addElement(ci);
		}
	}
}

package jet.universe.psql;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;

/**
 * A query read from an SQL file: the statement as written and as resolved (parameters and
 * special fields replaced), the columns it selects and the parameters it refers to.
 */
public class FileQuery {

	protected String fileName;
	protected String originalStatement;
	protected String statement;
	protected String qualifier;
	protected Vector columns = new Vector();
	/** Parameter name to its value, as the resolved statement uses them. */
	protected Hashtable parameterValuePairs = new Hashtable();

	protected FileQuery() {
	}

	/** A file query of a statement read before (one a catalog keeps). */
	public FileQuery(String fileName, String statement) {
		this.fileName = fileName;
		originalStatement = statement;
		this.statement = statement;
	}

	/** A file query of the SQL file, for the default data source of the catalog. */
	public static FileQuery createFileQuery(String fileName, JetUUniverse unv) throws BadFileQueryException {
		return createFileQuery(fileName, unv, null);
	}

	/** A file query of the SQL file, for the named data source of the catalog. */
	public static FileQuery createFileQuery(String fileName, JetUUniverse unv, String dataSourceName)
			throws BadFileQueryException {
		FileQuery q = new FileQuery();
		try {
			q.update(fileName);
		} catch (UncheckedIOException e) {
			throw new BadFileQueryException(e.getCause().getMessage());
		}
		return q;
	}

	/**
	 * Finds the columns the statement selects: the database of the connection describes the
	 * statement, its parameters by their values (a database that can't describe it before running
	 * gives them from a run of one row). A statement the database refuses is a bad file query.
	 */
	public void findColumns(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con) throws BadFileQueryException {
		parseStatement(unv, dataSourceName, con);
		try {
			findColumns(unv, dataSourceName, con, getResolvedStatement(unv, dataSourceName, con, null, true, null));
		} catch (SQLException e) {
			throw new BadFileQueryException(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new BadFileQueryException(e.getMessage());
		}
	}

	private void findColumns(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con, String sql)
			throws SQLException, ClassNotFoundException {
		Connection c = ConnectionToolkit.getConnection(con);
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			ResultSetMetaData md = ps.getMetaData();
			ResultSet rs = null;
			if (md == null) {
				ps.setMaxRows(1);
				rs = ps.executeQuery();
				md = rs.getMetaData();
			}
			columns = new Vector();
			for (int i = 1; i <= md.getColumnCount(); i++)
				columns.add(new PsqlColumn(md.getColumnLabel(i), md.getColumnType(i), md.getColumnTypeName(i),
						md.getPrecision(i), md.getColumnDisplaySize(i), md.getScale(i), 10, md.isNullable(i), null));
			if (rs != null)
				rs.close();
		} finally {
			ConnectionToolkit.freeConnection(c);
		}
	}

	/**
	 * Reads the statement from the SQL file again. Callers make sure the file can be read; a
	 * read failure is an UncheckedIOException.
	 */
	public void update(String fileName) {
		try {
			String text = new String(Files.readAllBytes(new File(fileName).toPath()));
			this.fileName = fileName;
			originalStatement = text;
			statement = text;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Renames a name the statement uses: a parameter written "@name" or ":name" (in any case, not
	 * the start of a longer name) in the statement as written.
	 */
	public void update(String oldName, String newName) {
		if (originalStatement != null)
			originalStatement = originalStatement.replaceAll("(?i)([@:])" + java.util.regex.Pattern.quote(oldName) + "(?![A-Za-z0-9_])",
					"$1" + java.util.regex.Matcher.quoteReplacement(newName));
	}

	/** The statement as written in the file. */
	public String getOriginalStatement() {
		return originalStatement;
	}

	/** The statement. */
	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public String getQualifier() {
		return qualifier;
	}

	/** The columns the statement selects. */
	public List getColumns() {
		return columns;
	}

	public Hashtable getParameterValuePairs() {
		return parameterValuePairs;
	}

	/** A copy with its own columns and parameters. */
	public FileQuery getCopy() {
		FileQuery q = new FileQuery();
		q.fileName = fileName;
		q.originalStatement = originalStatement;
		q.statement = statement;
		q.qualifier = qualifier;
		q.columns = (Vector) columns.clone();
		q.parameterValuePairs = (Hashtable) parameterValuePairs.clone();
		return q;
	}

	/** Parses the statement against the connection: finds its columns and parameters. */
	public boolean parseStatement(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con) {
		return parseStatement(unv, dataSourceName, con, null);
	}

	/**
	 * Finds the catalog parameters the statement refers to ("@name"); each is kept with its
	 * description as its value. False when the data source does not exist.
	 */
	public boolean parseStatement(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con, String userName) {
		JetUDatabase db = dataSourceName == null ? unv.getDatabase() : unv.getDatabase(dataSourceName);
		if (db == null)
			return false;
		parameterValuePairs = new Hashtable();
		Vector names = DbTools.getMappingNamesInRawSql(statement);
		for (int i = 0; i < names.size(); i++) {
			String n = (String) names.elementAt(i);
			if (DbTools.isSpecialField(n) != -1)
				continue;
			JetUParameter p = db.getParameterByResourceName(n);
			if (p != null && !parameterValuePairs.containsKey(p))
				parameterValuePairs.put(p, p.getParamDesc());
		}
		return true;
	}

	/**
	 * The statement with its parameter references replaced by the values of the parameters (as
	 * SQL literals when bQuote; dates in the connection's formats) and "@UserName" by the user
	 * name. References that are neither are left as written.
	 */
	public String getResolvedStatement(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con,
			String userName, boolean bQuote, JavaFormula javaFormula) {
		Hashtable byName = new Hashtable();
		for (Enumeration e = parameterValuePairs.keys(); e.hasMoreElements();) {
			JetUParameter p = (JetUParameter) e.nextElement();
			byName.put(p.getResourceNameInUpperCase(), parameterValuePairs.get(p));
		}
		StringBuffer ret = new StringBuffer();
		StringBuffer rest = new StringBuffer(statement == null ? "" : statement);
		StringBuffer before = new StringBuffer();
		String name;
		while (true) {
			String text = rest.toString();
			name = DbTools.getFirstParameterNameInString(rest, before);
			ret.append(before);
			if (name == null)
				break;
			if (DbTools.isSpecialField(name) == 0) {
				ret.append(bQuote ? quote(userName) : userName);
				continue;
			}
			ParamDesc pd = (ParamDesc) byName.get(name.toUpperCase());
			if (pd == null) {
				// keeps the reference as written
				String ref = text.substring(before.length(), text.length() - rest.length());
				ret.append(ref);
				continue;
			}
			ret.append(toSql(pd.getValue(), con, bQuote));
		}
		return ret.toString();
	}

	private static String quote(String s) {
		if (s == null)
			return "NULL";
		StringBuffer sb = new StringBuffer("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.append('\'').toString();
	}

	/** The value as SQL text: numbers as they are, texts and dates quoted when bQuote. */
	private static String toSql(DbValue v, JetUJDBCConnection con, boolean bQuote) {
		if (v == null || v.isNull())
			return "NULL";
		if (v instanceof fArray) {
			DbValue[] vs = ((fArray) v).value;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; vs != null && i < vs.length; i++) {
				if (i > 0)
					sb.append(',');
				sb.append(toSql(vs[i], con, bQuote));
			}
			return sb.toString();
		}
		if (v instanceof DbNumber)
			return v.toString();
		String text;
		if (v instanceof DbDateTime) {
			String pattern;
			if (v instanceof DbTime)
				pattern = con == null ? DbTools.DEF_TIME_FORMAT : con.getTimeFormat();
			else if (v instanceof DbTimestamp)
				pattern = con == null ? DbTools.DEF_TIMESTAMP_FORMAT : con.getTimestampFormat();
			else
				pattern = con == null ? DbTools.DEF_DATE_FORMAT : con.getDateFormat();
			text = ((DbDateTime) v).toFormatString(pattern);
		} else {
			text = v.toString();
		}
		return bQuote ? quote(text) : text;
	}
}

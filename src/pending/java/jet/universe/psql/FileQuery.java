package jet.universe.psql;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.formula.JavaFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;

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

	/** A file query of the SQL file, for the default data source of the catalog. */
	public static FileQuery createFileQuery(String fileName, JetUUniverse unv) throws BadFileQueryException {
		return createFileQuery(fileName, unv, null);
	}

	/** A file query of the SQL file, for the named data source of the catalog. */
	public static FileQuery createFileQuery(String fileName, JetUUniverse unv, String dataSourceName)
			throws BadFileQueryException {
		FileQuery q = new FileQuery();
		q.update(fileName);
		return q;
	}

	/** Reads the statement from the SQL file again. */
	public void update(String fileName) throws BadFileQueryException {
		try {
			String text = new String(Files.readAllBytes(new File(fileName).toPath()));
			this.fileName = fileName;
			originalStatement = text;
			statement = text;
		} catch (IOException e) {
			throw new BadFileQueryException(e.getMessage());
		}
	}

	/** Renames a name the statement uses. */
	public void update(String oldName, String newName) {
		throw new UnsupportedOperationException("not written yet");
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

	/** Parses the statement against the connection, for the given report user. */
	public boolean parseStatement(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con, String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The statement with its parameters and special fields replaced by their values. */
	public String getResolvedStatement(JetUUniverse unv, String dataSourceName, JetUJDBCConnection con,
			String userName, boolean bQuote, JavaFormula javaFormula) {
		throw new UnsupportedOperationException("not written yet");
	}
}

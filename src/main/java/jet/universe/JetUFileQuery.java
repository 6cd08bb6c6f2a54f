package jet.universe;

import java.util.List;

import jet.controls.JetNumber;
import jet.controls.JetString;

import jet.universe.psql.FileQuery;
import toolkit.db.PsqlColumn;

/**
 * A catalog query read from an SQL file.
 */
public class JetUFileQuery extends JetUQueriable {

	protected FileQuery fileQuery;

	public JetUFileQuery() {
		super();
	}

	public JetUFileQuery(String strName, String strDesc, FileQuery fileQuery) {
		super(strName, strDesc);
		this.fileQuery = fileQuery;
	}

	public FileQuery getFileQuery() {
		return fileQuery;
	}

	public void setFileQuery(FileQuery fileQuery) {
		this.fileQuery = fileQuery;
	}

	public JetString qualifier = new JetString(this, "Qualifier");
	public JetNumber transactionIsolation = new JetNumber(this, "TransactionIsolation");
	public JetNumber readOnly = new JetNumber(this, "ReadOnly");

	public void setQualifier(String s) {
		qualifier.set(s);
	}

	/** The statement of the file. */
	public String getSQLString() {
		return fileQuery == null ? null : fileQuery.getStatement();
	}

	/** The transaction isolation code (JetUJDBCConnection.TRANSACTION_*) the query runs with. */
	public int getTransactionIsolation() {
		return transactionIsolation.get();
	}

	/** The read-only code (JetUJDBCConnection.READ_ONLY_*) the query runs with. */
	public int getReadOnly() {
		return readOnly.get();
	}

	/** A copy of the file query, with a copy of its statement. */
	public JetUFileQuery getCopy() {
		JetUFileQuery q = new JetUFileQuery(getResourceName(), getDesc(), fileQuery == null ? null : fileQuery.getCopy());
		copyProperties(q, this);
		return q;
	}

	/** The statement of the file, as the catalog keeps it (written before a save). */
	public JetString statement = new JetString(this, "Statement");

	/** Prepares the file query to be saved: writes its statement in its saved form. */
	void PrepareBeforeSave() {
		if (fileQuery != null)
			statement.set(fileQuery.getStatement());
	}

	/** A loaded file query: its file query is made of the saved statement. */
	public void afterInit() {
		super.afterInit();
		if (fileQuery == null && statement.get() != null)
			fileQuery = new FileQuery(null, statement.get());
	}

	/**
	 * Prepares a new file query: adds a field for each column its statement selects, its index
	 * the column's; a name already taken in the data source gets a number appended.
	 */
	public void InitAfterCreate() {
		super.InitAfterCreate();
		JetUDatabase db = getDatabase();
		List cols = fileQuery == null ? null : fileQuery.getColumns();
		for (int i = 0; cols != null && i < cols.size(); i++) {
			PsqlColumn col = (PsqlColumn) cols.get(i);
			JetUFileQueryField fld = new JetUFileQueryField(db == null ? col.getName() : db.hintColumnMappingNameOK(col.getName()), "");
			fld.colName.set(col.getName());
			fld.sqlType.set(col.getType());
			fld.precision.set(col.precision);
			fld.scale.set(col.scale);
			fld.nullable.set(col.nullable);
			fld.colIndex.set(i + 1);
			add(fld);
		}
	}

	/** Called once the file query has been added to its connection. */
	public void initAfterAdd() {
		throw new UnsupportedOperationException("not written yet");
	}
}

package jet.universe;

import jet.controls.JetNumber;
import jet.controls.JetString;

import jet.universe.psql.FileQuery;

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

	/** Prepares the file query to be saved. */
	void PrepareBeforeSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Called once the file query has been added to its connection. */
	public void initAfterAdd() {
		throw new UnsupportedOperationException("not written yet");
	}
}

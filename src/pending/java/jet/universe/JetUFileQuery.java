package jet.universe;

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
}

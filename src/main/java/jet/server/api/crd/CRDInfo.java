package jet.server.api.crd;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * A cached result of a query (CRD): the query it belongs to, who made it and how it is run.
 */
public class CRDInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String catalogPath;
	protected String dataSource;
	protected int queryType;
	protected String queryName;
	protected String loginUser;
	protected String userName;
	protected String password;
	protected String paramFile;
	protected String taskId;
	protected Date lastModified;
	protected boolean lazy;
	protected Map paramValues;

	public CRDInfo(String catalogPath, String dataSource, int queryType, String queryName) {
		this.catalogPath = catalogPath;
		this.dataSource = dataSource;
		this.queryType = queryType;
		this.queryName = queryName;
	}

	/** The key of the query whose result this is. */
	public CRDInfoKey getCRDKey() {
		return new CRDInfoKey(catalogPath, dataSource, queryType, queryName);
	}

	public String getCatalogPath() {
		return catalogPath;
	}

	public String getDataSource() {
		return dataSource;
	}

	public int getQueryType() {
		return queryType;
	}

	public String getQueryName() {
		return queryName;
	}

	/** The user of the server who made the result. */
	public String getLoginUser() {
		return loginUser;
	}

	/** The user and the password of the data source. */
	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getParamFile() {
		return paramFile;
	}

	public String getTaskId() {
		return taskId;
	}

	public Date getLastModified() {
		return lastModified;
	}

	/** Whether the result is made when first asked for rather than at once. */
	public boolean isLazy() {
		return lazy;
	}

	/** The values of the query's parameters, by parameter name (String[] each). */
	public Map getParamValues() {
		return paramValues;
	}
}

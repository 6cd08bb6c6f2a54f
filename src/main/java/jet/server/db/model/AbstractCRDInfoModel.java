/*
 * Plain bean of the CRD fields shared by running and completed records; every field is reached
 * through a getter and setter with no checks. CRDInfoDAO fills each field from the matching
 * JR_CRD_INFO column and writes them back in the same order, assigning the ID on insert.
 */
package jet.server.db.model;

/**
 * What the server's database keeps of a CRD (cached report data), running or completed: the
 * catalog and query it caches and the user it runs as. Times are in milliseconds; lazy is 1 or 0
 * as stored.
 */
public abstract class AbstractCRDInfoModel {

	/**
	 * Row key in the table; it stays 0 until CRDInfoDAO.insert sets MAX(ID) plus one, or list
	 * loads the stored value.
	 */
	private int id;
	private int catalogId;
	/**
	 * Catalog path, data source, query type and query name together form the key that
	 * CRDInfoDAO.get matches on.
	 */
	private String catalogPath;
	private int catalogVersion;
	private long catalogLastModified;
	private String dataSource;
	/**
	 * Int code stored in QUERY_TYPE and bound, boxed, as part of that lookup key.
	 */
	private int queryType;
	private String queryName;
	private String paramFile;
	private String userName;
	private String password;
	private String loginUser;
	/**
	 * Written to and read from the LAST_MODIFIED BIGINT column unchanged.
	 */
	private long lastModified;
	private int lazy;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalogPath() {
		return catalogPath;
	}

	public void setCatalogPath(String catalogPath) {
		this.catalogPath = catalogPath;
	}

	public int getCatalogVersion() {
		return catalogVersion;
	}

	public void setCatalogVersion(int catalogVersion) {
		this.catalogVersion = catalogVersion;
	}

	public long getCatalogLastModified() {
		return catalogLastModified;
	}

	public void setCatalogLastModified(long catalogLastModified) {
		this.catalogLastModified = catalogLastModified;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getParamFile() {
		return paramFile;
	}

	public void setParamFile(String paramFile) {
		this.paramFile = paramFile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public int getLazy() {
		return lazy;
	}

	public void setLazy(int lazy) {
		this.lazy = lazy;
	}
}

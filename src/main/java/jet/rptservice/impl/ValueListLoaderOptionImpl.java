/*
 * Collects what a value-list loader needs: which data source, query and mapping columns to read,
 * how to connect, runtime formulas and parameters for lookup fields, and limits such as distinct
 * and maximum record count. The constructor fixes the data-service identity and user; everything
 * else is optional and set through setters before the loader reads it. getConnectionType works out
 * which connection source applies from whichever connection fields are filled in.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.dataengine.valuelist.ValueListLoaderOption;
import jet.dataservice.api.JDataService;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUUniverse;

public class ValueListLoaderOptionImpl implements ValueListLoaderOption {
	private JDataService dataService;
	private CatalogKey catKey;
	private String dataSourceName;
	private String queryName;
	private String[] mappingNames;
	private String userName;

	private Connection conn;
	private Properties connInfo;
	private ResultSet resultSet;
	private String cqrFileName;

	private String url;
	private String userId;
	private String password;
	private String jdbcDriver;

	//fields for supporting runtime lookup field
	JetRptFormula[] formulas;
	/**
	 * Raw table of report formulas, passed through unchanged to the loader.
	 */
	Hashtable rptFormulas;
	JavaFormula javaFormula;
	Vector<ParamDesc> params;

	/**
	 * Off by default, so duplicate rows are kept unless setDistinct(true) is called.
	 */
	private boolean bDistinct = false;

	private JetUUniverse unv;

	/**
	 * by default, Integer.MAX_VALUE records
	 */
	private long maxRecordNum = 2147483647L;

	/**
	 * Off unless setFastPass(true) is called.
	 */
	private boolean bFastPass = false;

	public ValueListLoaderOptionImpl(JDataService dataService,
									 CatalogKey catKey,
									 String dataSourceName,
									 String queryName,
									 String[] mappingNames,
									 String userName) {
		this.dataService = dataService;
		this.catKey = catKey;
		this.dataSourceName = dataSourceName;
		this.queryName = queryName;
		this.mappingNames = mappingNames;
		this.userName = userName;
	}

	// 0 unknown, 4 CQR file, 3 result set, 1 connection, 5 JDBC url/driver, 2 connection info
	public int getConnectionType() {
		// Checks run in a fixed order and the first match wins, so with both conn and connInfo set
		// the result is 1, not 2.
		int ret = 0;

		// A blank CQR file name does not count, so an empty string falls through to the next
		// checks.
		if (cqrFileName != null && ! cqrFileName.equals(""))
			ret = 4;
		else if (resultSet != null)
			ret = 3;
		else if (conn != null)
			ret = 1;
		else if ((jdbcDriver != null && jdbcDriver.trim().length() > 0)
				 || (url != null && url.trim().length() > 0)
				 || userId != null
				 || password != null) {
			ret = 5;
		}
		else if (connInfo != null)
			ret = 2;

		return ret;
	}

	public JDataService getDataService() {
		return dataService;
	}

	public CatalogKey getCatalogKey() {
		return catKey;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public String[] getMappingNameList() {
		return mappingNames;
	}

	public String getUserName() {
		return userName;
	}

	public JetRptFormula[] getFormulas(){
		return formulas;
	}

	public Hashtable getReportFormulas(){
		return rptFormulas;
	}

	public JavaFormula getJavaFormula(){
		return javaFormula;
	}

	public Vector<ParamDesc> getParameters() {
		return params;
	}

	public Connection getConnection() {
		return conn;
	}

	public Properties getConnectionInfo() {
		return connInfo;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public String getCQRFilename() {
		return cqrFileName;
	}

	public String getUrl() {
		return url;
	}

	public String getConnectionUserName() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public String getDriver() {
		return jdbcDriver;
	}

	public boolean isDistinct() {
		return bDistinct;
	}

	public JetUUniverse getUniverse() {
		return unv;
	}

	public long getMaxRecordCount() {
		return maxRecordNum;
	}

	public boolean isFastPass() {
		return bFastPass;
	}

	public void setFormulas(JetRptFormula[] formulas){
		this.formulas = formulas;
	}

	public void setRptFormulas(Hashtable rptFormulas){
		this.rptFormulas = rptFormulas;
	}

	public void setJavaFormula(JavaFormula javaFormula){
		this.javaFormula = javaFormula;
	}

	public void setParameters(Vector<ParamDesc> params) {
		this.params = params;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	public void setConnectionInfo(Properties connInfo) {
		this.connInfo = connInfo;
	}

	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public void setCQRFilename(String cqrFileName) {
		this.cqrFileName = cqrFileName;
	}

	/**
	 * All four JDBC values are replaced together; passing null for every one removes the JDBC
	 * option from getConnectionType.
	 */
	public void setJdbcDriverUrl(String url, String userId, String password, String jdbcDriver) {
		this.url = url;
		this.userId = userId;
		this.password = password;
		this.jdbcDriver = jdbcDriver;
	}

	public void setDistinct(boolean bDistinct){
		this.bDistinct = bDistinct;
	}

	public void setUniverse(JetUUniverse unv){
		this.unv = unv;
	}

	/**
	 * No range check is made; the value is returned as given by getMaxRecordCount.
	 */
	public void setMaxRecordCount(long maxRecordNum){
		this.maxRecordNum = maxRecordNum;
	}

	public void setFastPass(boolean bFastPass){
		this.bFastPass = bFastPass;
	}
}

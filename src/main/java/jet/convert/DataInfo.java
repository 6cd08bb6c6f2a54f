/*
 * Bundles the state for one data conversion: an open result set, a data-description object, a
 * report-description object and a set of environment properties. Callers fill it through the
 * setters, read it back through the getters, and call clearMem when done. clearMem closes the
 * result set, releases both description objects and drops all three references. getReportName goes
 * through the report description to the report node's instance name.
 */
package jet.convert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import jet.controls.JetObject;

public class DataInfo {
	public static final String USER = "user";
	public static final String REPORT = "rpt";
	public static final String CATALOG = "cat";
	public static final String PARAM = "param";
	public static final String OBJECT = "obj";
	public static final String DSPATH = "path";
	public static final String RPTVER = "rptVer";
	public static final String CATVER = "catVer";
	public static final String LANG = "lang";
	public static final String COUNTRY = "country";
	public static final String VARIANT = "variant";
	public static final String DBUSER = "dbuser";
	public static final String DBPASS = "dbpass";
	public static final String ENCODING = "encoding";
	public static final String SUBQN = "subqn";
	public static final String REMOTE = "remote";

	ResultSet rst;
	DataDescriptionInfo dsoInfo;
	ReportDescriptionInfo rptInfo;
	/**
	 * Created once per instance and never replaced; getEnvironment hands out this same object, so
	 * callers' changes go straight into it.
	 */
	Properties environment = new Properties();
	
	public Properties getEnvironment() {
		return environment;
	}

	public void setRst(ResultSet rst) {
		this.rst = rst;
	}
	
	public ResultSet getRst() {
		return rst;
	}
	
	public void setDsoInfo(DataDescriptionInfo dsoInfo) {
		this.dsoInfo = dsoInfo;
	}
	
	public DataDescriptionInfo getDsoInfo() {
		return dsoInfo;
	}
	
	public void setRptNode(ReportDescriptionInfo rptInfo) {
		this.rptInfo = rptInfo;
	}
	
	public ReportDescriptionInfo getRptInfo() {
		return rptInfo;
	}
	
	/**
	 * Needs all three fields set, or it throws NullPointerException. If close throws SQLException,
	 * nothing is released or nulled.
	 */
	public void clearMem() throws SQLException {
		rst.close();
		dsoInfo.clearMem();
		rptInfo.clearMem();
		rst = null;
		dsoInfo = null;
		rptInfo = null;
	}
	
	/**
	 * Needs rptInfo set. Returns null when it holds no report node; otherwise the node must be a
	 * JetObject, or the cast throws ClassCastException.
	 */
	public String getReportName() {
		NodeInfo report = rptInfo.getReport();
		if (report == null)
			return null;
		return ((JetObject)report).getInstName();
	}
}

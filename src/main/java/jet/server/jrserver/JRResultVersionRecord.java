/*
 * Holds one result-version row as a copied array of DbValue columns and reads each field from a
 * fixed column position: 1 version id, 2 catalog, 3 report, 4 param file, 5 result string, 6
 * created time, 7 submitter, 9 expiration and 13 result formats. The column 5 string is parsed
 * again on every call into a Hashtable of ResultFiles keyed by report name. toProperties flattens
 * the fields into "jrs." keys. Some interface members return constants instead of column data.
 */
package jet.server.jrserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.cs.CSUtil;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.schedule.JRResultFiles;

public class JRResultVersionRecord implements ResultVersionRecord{
	private DbValue []values=null;
	/**
	 * Report names from "name=file" entries other than the jrs.*_result ones; names are added on
	 * each parse, so repeated calls add them again.
	 */
	protected Vector reportSheets=new Vector();
	public JRResultVersionRecord(DbValue []vals)
	{
		// New array the same length as vals holding clone() of each element; a null array or
		// element throws NullPointerException.
		values = new DbValue[vals.length];
		for(int i=0;i<vals.length;i++)
		{
			values[i] = (DbValue)vals[i].clone();
		}
	}
	public String getVersionID() {
		return values[1].isNull()?null:values[1].toString();
	}
	/**
	 * Fills prop, or a new Properties when prop is null, and adds a key only for a non-null field;
	 * jrs.result holds a Vector of names, and times become millisecond strings, e.g. 1000 ms gives
	 * "1000".
	 */
	public Properties toProperties(Properties prop) {
		Properties ht = prop;
		if(ht == null)
			ht = new Properties();
		String s = getVersionID();
		if(s != null)
			ht.put("jrs.version_id",s);
		s = getCatalogFile();
		if(s != null)
			ht.put("jrs.catalog",s);
		s = getReportFile();
		if(s != null)
			ht.put("jrs.report",s);
		JRResultFiles files=(JRResultFiles)getAllResultFiles();
		if(files != null)
			ht.put("jrs.result",files.getResultFileNames());
		s = getParamFile();
		if(s != null)
			ht.put("jrs.param_file",s);
		java.util.Date dt = getCreatedTime();
		if(dt != null)
			ht.put("jrs.created_time",String.valueOf(dt.getTime()));
		dt = getExpirationTime();
		if(dt != null)
			ht.put("jrs.expired_time",String.valueOf(dt.getTime()));
		s = getSubmitter();
		if(s != null)
			ht.put("jrs.uid",s);
		return ht;
	}
	public String getCatalogFile() {
		return values[2].isNull()?null:values[2].toString();
	}
	public String getReportFile() {
		return values[3].isNull()?null:values[3].toString();
	}
	/**
	 * Throws NullPointerException when parsing produced no entry.
	 */
	public String getResultFile() {
		ResultFiles results=getAllResultFiles();
		Vector v=results.getResultFileNames();
		return (String)v.elementAt(0);
	}
	/**
	 * Takes the first key in Hashtable enumeration order, which follows hashing rather than the
	 * order in the string; returns null only for an empty table, e.g. a result string of ";".
	 */
	public ResultFiles getAllResultFiles() {
		Hashtable allRptRsts=getAllReportResultFiles();
		Enumeration keys=allRptRsts.keys();
		if(keys.hasMoreElements())
		{
			String key=(String)keys.nextElement();
			return (ResultFiles)allRptRsts.get(key);
		}
		return null;
	}
	public Hashtable getAllReportResultFiles() {
		String resultFile = "";
		if(!values[5].isNull())
			resultFile = values[5].toString();
		Hashtable allRptRsts=new Hashtable();
		// A null column counts as "" and still yields one jrs.report_result entry with a null
		// prefix; StringTokenizer skips empty tokens, so "a=x.pdf;;b=y.pdf" gives the keys a and
		// b.
		if(resultFile.indexOf(";") < 0)
		{
			getResultFiles(allRptRsts,resultFile);
		}
		else
		{
			java.util.StringTokenizer st = new java.util.StringTokenizer(resultFile,";");
			int i = 0;
			while(st.hasMoreElements())
			{
				String s = (String)st.nextElement();
				getResultFiles(allRptRsts,s);
			}
		}
		return allRptRsts;
	}
	/**
	 * Stores one parsed entry in ht, replacing any earlier entry with the same key; without "="
	 * the key is jrs.report_result, otherwise the text before "=" is the key, e.g.
	 * "jrs.rst_result=r1.rst" gives key jrs.rst_result with extension ".rst".
	 */
	private void getResultFiles(Hashtable ht,String rptRst)
	{
		long resultFormats=values[13].isNull()?0:((DbBigInt)values[13]).get();
		int idx = rptRst.indexOf("=");
		ResultFiles rstFiles=null;
		if(idx < 0)
		{
			String prefix = rptRst.length()==0?null:rptRst;
			if(resultFormats!=0)
			{
				rstFiles=new JRResultFiles(prefix,resultFormats,0,0,0,-1);
			}
			else
			{
				rstFiles=new JRResultFiles(CSUtil.getNameWithoutExt(rptRst),CSUtil.getExtName(rptRst));
			}
			ht.put("jrs.report_result",rstFiles);
		}
		else
		{
			String report = rptRst.substring(0,idx);
			String result = rptRst.substring(idx+1);
			if(report.equalsIgnoreCase("jrs.rst_result"))
			{
				rstFiles=new JRResultFiles(CSUtil.getNameWithoutExt(result),".rst");
			}
			else if(report.equalsIgnoreCase("jrs.rsd_result"))
			{
				rstFiles=new JRResultFiles(CSUtil.getNameWithoutExt(result),".rsd");
			}
			else if(report.equalsIgnoreCase("jrs.wst_result"))
			{
				// Unlike rst and rsd, the extension is stripped only when it is ".wst".
				if(result.endsWith(".wst"))
					result=CSUtil.getNameWithoutExt(result);
				rstFiles=new JRResultFiles(result,".wst");
			}
			else
			{
				reportSheets.add(report);
				if(resultFormats!=0)
				{
					rstFiles=new JRResultFiles(result,resultFormats,0,0,0,-1);
					((JRResultFiles)rstFiles).removeFormat(0);
					((JRResultFiles)rstFiles).removeFormat(12);
					((JRResultFiles)rstFiles).removeFormat(13);
				}
				else
				{
					rstFiles=new JRResultFiles(CSUtil.getNameWithoutExt(result),CSUtil.getExtName(result));
				}
			}
			ht.put(report,rstFiles);
		}
	}
	public String getParamFile() {
		return values[4].isNull()?null:values[4].toString();
	}
	public java.util.Date getCreatedTime() {
		return (((DbTimestamp)values[6]).isNull())?null:((DbTimestamp)values[6]).toUtilDate();
	}
	public java.util.Date getExpirationTime() {
		if(values[9].isNull())
			return null;
		return ((DbTimestamp)values[9]).toUtilDate();
	}
	/**
	 * Submitter and getCreator both read column 7.
	 */
	public String getSubmitter() {
		return values[7].isNull()?null:values[7].toString();
	}
	public int getVersionNumber() {
		return 0;
	}
	public String getVersionName() {
		return null;
	}
	public String getCreator() {
		return values[7].isNull()?null:values[7].toString();
	}
	public String getResourcePath() {
		return null;
	}
	public String getRealPath() {
		return null;
	}
	public int getExpirationMethod() {
		return 1;
	}
	public boolean hasOnlyRSDorWST() {
		return false;
	}
}

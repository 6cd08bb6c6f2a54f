/*
 * Implements DHTMLDataInfo. It answers questions from the DHTML report pages about which
 * components, datasets and columns can be sorted or filtered, and which values a component or
 * dataset column holds. It also covers chart settings, drill filters and detail-report data
 * sources. Most methods take a report set id, report name and sub-report key, then use the shared
 * DHTMLService to find report objects and each column's java.sql.Types code. They turn DbValue
 * objects into [display, real] string pairs. Format patterns are kept per report sheet, per user
 * and server-wide, all keyed through DataTools.getKey, and getPattern falls back through them to
 * the field's own Format property. getFilterableElement combines these lookups into the markup for
 * a column filter drop-down.
 */
package jet.web.dhtml;

import chart.ChartDefinition;

import com.mirevo.util.JDLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.JDHTMLResource;
import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectInfo.BusinessEntityInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpRptServer;
import jet.util.DbValueFormat;
import jet.util.Propertiable;

/**
 * One instance per JVM, created by getInstance; the format tables below are held by that instance
 * and therefore shared by all sessions and users.
 */
public class DHTMLDataInfoImpl implements DHTMLDataInfo {
	/**
	 * 服务器上的默认输入格式
	 */
	private Hashtable serverValueInputFormat = null;
	/**
	 * 按用户名保存的显示格式
	 */
	private Hashtable userValueDisplayFormat = null;
	/**
	 * Per-user input patterns: maps a user name to a nested Hashtable from a
	 * DataTools.getKey(sqlType, locale) key to a pattern, like userValueDisplayFormat. It is
	 * created lazily by setInputPattern(String, int, String, Locale).
	 */
	private Hashtable userValueInputFormat = null;
	
	/**
	 * Bound once by the first getInstance call; every report, session and type lookup in this
	 * class goes through it.
	 */
	private DHTMLService service = null;
	
	/**
	 * Server-wide display patterns keyed by DataTools.getKey(sqlType, locale); stays null until
	 * the first setDisplayPattern(int, String, Locale), and lookups return null until then.
	 */
	private Hashtable serverValueDisplayFormat = null;
	
	/**
	 * The single shared instance; only read and written inside the class-level synchronized block
	 * in getInstance.
	 */
	private static DHTMLDataInfoImpl dataInfo = null;
	
	/**
	 * Creates the instance on the first call and stores that call's service. Later calls return
	 * the same object and ignore their argument, so the service passed first is the one every
	 * method uses.
	 */
	public static DHTMLDataInfo getInstance(DHTMLService Service) {
		synchronized(DHTMLDataInfoImpl.class) {
			if(dataInfo == null) {
				dataInfo = new DHTMLDataInfoImpl();
				dataInfo.service = Service;
			}			
		}
		return dataInfo;
		
	}
	
	/* 收集所有子报表engineKey下使用的数据集 */
	private String[] getDataSets (String rptSetId, String rptName) {		
		// Collects the datasets of every sub-report key of the report, in key order. A dataset
		// used by several sub-reports appears once per sub-report, and a report with no keys
		// yields an empty array.
		String[] engineKey = service.getSubReportKeys(rptSetId, rptName);
		Vector datasets = new Vector();
		for (int i = 0; i < engineKey.length; i++) {
			String[] tmp = getDataSets (rptSetId, rptName, engineKey[i]);
			for (int j = 0; j < tmp.length; j++) {
				datasets.add (tmp[j]);
			}
		} 
		return (String[])datasets.toArray (new String[datasets.size ()]);
	}
	
	/* 某个engineKey获取 */
	private String[] getDataSets (String rptSetId, String rptName, String subRptKey) {
		// Starts as an empty Vector so that a failed or null lookup still yields an empty array
		// instead of null.
		Vector datasets = new Vector ();		
		Vector tmp = null;
		try {
			tmp = service.ds.getUsedDataSet(rptSetId, rptName, subRptKey);
		} catch (JRScheduleException e) {
			// The exception is logged at level 3 and swallowed; callers cannot tell a failure from
			// a sub-report that uses no datasets.
			if (JDLog.isError (3)) {
				JDLog.error (3, e);
			}	
		}
		if (tmp != null) {
			datasets = tmp;
		}
		return (String[])datasets.toArray (new String[datasets.size ()]);
	}
	
	/**
	 * Sorting and filtering share the same per-sub-report dataset list.
	 */
	@Override
	public String[] getSortDataSets(String rptSetId, String rptName, String subRptKey) {
		return getDataSets (rptSetId, rptName, subRptKey);
	}

	/**
	 * Works on the whole report taken from the report set, with no sub-report key, unlike
	 * getSortComponents. No HDS or group-type filtering is applied here.
	 */
	@Override
	public String[] getResetComponents(String rptSetId, String rptName) {
		String[] compType = DHTMLConstant.canDoSortComponentTypes;
		Vector componentName = RptToolkit.getSortComponent(service.ds.getReportSetById(rptSetId).getReport(rptName),compType);
		return (String[])componentName.toArray(new String[componentName.size()]);
	}

	/**
	 * Lists the components of one sub-report whose types are in
	 * DHTMLConstant.canDoSortComponentTypes. Group panels that RptToolkit.isHDS flags, or whose
	 * ReportTools.getGroupPanelType is 2, are then dropped.
	 */
	@Override
	public String[] getSortComponents(String rptSetId, String rptName, String subRptKey) throws JRScheduleException {
		String[] compType = DHTMLConstant.canDoSortComponentTypes;
		JetRptReport report = null;
		report = service.ds.getReport(rptSetId,rptName,subRptKey);
		Vector componentName = RptToolkit.getSortComponent(report,compType);
		// 删除HDS组以及类型为2的组
		for (int i = componentName.size() - 1; i >= 0; i--) {
			JetRptObject obj = service.ds.getObjectByInstName(rptSetId, rptName, (String)componentName.elementAt(i), subRptKey);
			if (obj instanceof JetRptGroupPanel) {
				if (RptToolkit.isHDS(obj) || ReportTools.getGroupPanelType((JetRptGroupPanel) obj) == 2) {
					componentName.remove(i);
				}
			}
		}
		return (String[])componentName.toArray(new String[componentName.size()]);
	}

	/**
	 * Returns the sortable columns as rows built by DisplayNames; isDateSet chooses whether
	 * comName names a dataset or a component.
	 */
	@Override
	public String[][] getSortColumns(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, boolean isDateSet)
		throws JRScheduleException 
	{
		return DisplayNames.getCanSortMappingNamesAndDisplayNames(sessionId, rptSetId, rptName, subRptKey, comName, isDateSet);
	}
	
	/**
	 * Returns true when s equals any non-null element of ss, and false for a null or empty array.
	 * s itself must be non-null once a non-null element is reached.
	 */
	private static boolean inArray (String[] ss, String s) {
		if (ss != null) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i] != null) {
					if (s.equals (ss[i])) {
						return true;
					}	
				}
			}
		}
		return false;
	}

	@Override
	public String[] getFilterDataSets(String rptSetId, String rptName, String subRptKey) {
		return getDataSets (rptSetId, rptName, subRptKey);
	}
	
	@Override
	public String[] getFilterComponents(String rptSetId, String rptName, String subRptKey) throws JRScheduleException {
		String[] compType = DHTMLConstant.canDoFilterComponentTypes;
		JetRptReport report = null; 
		report = service.ds.getReport(rptSetId,rptName,subRptKey);
		Vector componentName = RptToolkit.getFilterComponent(report,compType);
		return (String[])componentName.toArray(new String[componentName.size()]);
	}
	
	@Override
	public String[][] getFilterColumns(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, boolean isDateSet)
		throws JRScheduleException 
	{
		return DisplayNames.getCanFilterMappingNamesAndDisplayNames(sessionId, rptSetId, rptName, subRptKey, comName, isDateSet);
	}

	/**
	 * 为每一列附加类型字符串
	 * @throws JRScheduleException
	 */
	private String[][] addSqlType(String rptSetId, String rptName, String subRptKey, String datasetId, String[][] tems) 
		throws JRScheduleException
	{
		// Builds three-column rows from two-column input. Column 0 is passed as the column name to
		// the dataset type lookup, column 1 is copied unchanged, and column 2 receives a
		// DHTMLConstant type string. A null input gives a null result.
		if (tems == null) {
			return (String[][])null;
		}
		String[][] temps = new String[tems.length][3];
		String sqlTypes = null;
		for (int i = 0; i < tems.length; i++) {
			temps[i][0] = tems[i][0];
			temps[i][1] = tems[i][1];
			int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, temps[i][0], subRptKey);
			// BIT/BOOLEAN map to boolean, integer and decimal kinds to number, and character,
			// binary and large-object kinds to string. DATE, TIME and TIMESTAMP map to their own
			// constants.
			switch (sqlType) {
				case java.sql.Types.BIT :
				case java.sql.Types.BOOLEAN :
					sqlTypes = DHTMLConstant.TYPE_BOOLEAN;
					break;
				case java.sql.Types.TINYINT :
				case java.sql.Types.SMALLINT :
				case java.sql.Types.INTEGER :
				case java.sql.Types.REAL :
				case java.sql.Types.DOUBLE :
				case java.sql.Types.FLOAT :
				case java.sql.Types.DECIMAL:
				case java.sql.Types.BIGINT:
				case java.sql.Types.NUMERIC:
					sqlTypes = DHTMLConstant.TYPE_NUMBER;
					break;		
				case java.sql.Types.BINARY:
				case java.sql.Types.LONGVARBINARY:
				case java.sql.Types.BLOB :
					sqlTypes = DHTMLConstant.TYPE_STRING;
					break;
				case java.sql.Types.CHAR :
				case java.sql.Types.LONGVARCHAR :
				case java.sql.Types.VARCHAR :
				case java.sql.Types.CLOB :
					sqlTypes = DHTMLConstant.TYPE_STRING;
					break;
				case java.sql.Types.DATE :
					sqlTypes = DHTMLConstant.TYPE_DATE;
					break;
				case java.sql.Types.TIME :
					sqlTypes = DHTMLConstant.TYPE_TIME;
					break;
				case java.sql.Types.TIMESTAMP :
					sqlTypes = DHTMLConstant.TYPE_DATETIME;
					break;
			}
			temps[i][2] = sqlTypes;
		}
		return temps;
	}

	@Override
	public int getComponentColumnValues(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, int index, int size, List result) {
		return 0;
	}

	@Override
	public int getDatasetColumnValues(String sessionId, String rptSetId, String rptName, String subRptKey, String datasetName, String column, int index, int size, List result) {
		return 0;
	}

	@Override
	public int getDatasetDisplayAndRealValues(String sessionId, String rptSetId, String rptName, String subRptKey, String datasetName, String column,
			int index, int size, List result, String displayFormat,Locale locale)
	{
		// The sheet's encoding is used both for the formatted display text and for the real-value
		// text.
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String encoding = dRpt.encoding;
		Vector dbList = new Vector();
		// Fills dbList with DbValue objects starting at index, asking for at most size of them. A
		// result of -1 leaves result untouched, and any other value is passed back to the caller
		// unchanged.
		int r = RptToolkit.getDatasetValuesList(service.ds,sessionId,rptSetId,rptName,subRptKey, datasetName, column, index,size,dbList);
		if(r != -1) {
			String[] res = null;
			DbValue dbValue = null;
			DbValueFormat format = null;
			for(int i=0; i< dbList.size() ; i++) {
				dbValue = (DbValue)dbList.get(i);
				res = new String[2];
				// The format is built once, from the first value's SQL type, and reused for the
				// rest on the assumption that one column has one type. A null displayFormat leaves
				// format null, and an empty string explicitly clears it.
				if((i==0) && (displayFormat!=null)) {
					if(displayFormat.equals("")){
						format = null;
					}else{
						int sqlType = dbValue.getSqlType();
						format = DataTools.makeDbValueFormat(sqlType,displayFormat,locale);
					}
				}
				if(format!=null) {
					// res[0] is the formatted display text when a format exists, otherwise the
					// plain string; res[1] is always the plain string, so a pair such as
					// ["1,234.50", "1234.5"] keeps the raw value for filtering.
					res[0] = DataTools.format(format, dbValue, encoding);
				} else				
					res[0] = DataTools.parseValueToString(dbValue, encoding);
				res[1] = DataTools.parseValueToString(dbValue, encoding);
				result.add(res);
			}			
		}
		return r;
	}

	/**
	 * Wraps the list-filling overload and returns a two-element Vector: the count as a String,
	 * then the Vector of [display, real] pairs. A count of 3 yields ["3",
	 * [[d1,r1],[d2,r2],[d3,r3]]].
	 */
	@Override
	public List getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, int index, int size,String displayFormat,Locale locale, boolean isCurrent) {
		Vector result = new Vector();
		int s = getComponentDisplayAndRealValues(sessionId, rptSetId, rptName, subRptKey, comName, column, index, size, result, displayFormat,locale,isCurrent);
		Vector ve = new Vector();
		ve.add(String.valueOf(s));
		ve.add(result);
		return ve;
	}
	/**
	 * Same pairing as getDatasetDisplayAndRealValues, but reads a component's column; isCurrent is
	 * passed through to RptToolkit.getComponentValuesList. getFilterableElement calls it with
	 * index 0 and size 11 to find out whether more than ten values exist.
	 */
	public int getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column,
			int index, int size, List result, String displayFormat,Locale locale, boolean isCurrent) {
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String encoding = dRpt.encoding;
		Vector dbList = new Vector();
		int r = RptToolkit.getComponentValuesList(service.ds,sessionId,rptSetId,rptName,subRptKey,comName, column, index,size,dbList,isCurrent);
		if(r != -1){
			DbValue dbValue = null;
			DbValueFormat format = null;
			for(int i=0;i<dbList.size();i++)
			{
				dbValue = (DbValue)dbList.get(i);
				if((i==0) && (displayFormat!=null)) {
					if(displayFormat.equals("")){
						format = null;
					}else{
						int sqlType = dbValue.getSqlType();
						format = DataTools.makeDbValueFormat(sqlType,displayFormat,locale);
					}
				}
				String[] res = new String[2];
				if(format!=null)
					res[0] = DataTools.format(format, dbValue, encoding);
				else				
					res[0] = DataTools.parseValueToString(dbValue, encoding);
				// The real value is converted with a null encoding here, unlike the display value
				// and unlike the dataset variant, which passes the sheet encoding for both.
				res[1] = DataTools.parseValueToString(dbValue, null);
				result.add(res);
			}			
		}
		return r;
	}

	/* 
	 * 匹配显示格式
	 */
	@Override
	public String getDisplayPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, boolean isDataSet, Locale locale)
		throws JRScheduleException 
	{
		// Always returns a non-null, trimmed string; an empty string means no pattern was found at
		// any level.
		return getPattern(sessionId, rptSetId, rptName, subRptKey, comName, column, isDataSet, locale, true);
	}
	
	/**
	 * 匹配输入格式
	 */
	@Override
	public String getInputPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, boolean isDataSet, Locale locale)
		throws JRScheduleException 
	{
		return getPattern(sessionId, rptSetId, rptName, subRptKey, comName, column, isDataSet, locale, false);
	}
	
	/**
	 * True when the named property has a runtime change set (isSetRuntimeChgBy or a non-null
	 * getRuntimeChangeBy) or reports isChangeByOther. getPattern then ignores that field's Format
	 * property. The property is expected to exist on dsT.
	 */
	private boolean isControlByOther (DSTemplatible dsT, String propertyName) {
		Propertiable ret = null;
		ret = dsT.getPropertyByName (propertyName);
		return ret.isSetRuntimeChgBy () || ret.getRuntimeChangeBy() != null || ret.isChangeByOther();		
	}
	
	/**
	 * 依次从报表页、用户、服务器和报表字段中取格式
	 * @throws JRScheduleException
	 */
	private String getPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, boolean isDataSet, Locale locale, boolean isDisplay)
		throws JRScheduleException 
	{			
		// A null locale becomes the JVM default before any key is built, so pattern keys stored
		// with a null locale and those read with one match.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		service.getDHTMLConfig();		
		DHTMLSession dsession = null;
		String datasetId = null;
		int sqlType = -1;
		String format = null;
		if (isDisplay) {
			// The first level is the sheet-level pattern for this component and column. Its lookup
			// resolves the dataset through the component name even when isDataSet is true.
			format = getDisplayPattern (sessionId, rptSetId, rptName, subRptKey, comName, column, locale);
		} else {
			format = getInputPattern (sessionId, rptSetId, rptName, subRptKey, comName, column, locale);			 
		}		
		if (format == null) {
			dsession = service.getDHTMLSession(sessionId);		
			// With isDataSet true, comName is itself the dataset id; otherwise the dataset bound
			// to the component is looked up.
			if (isDataSet) {
				datasetId = comName;
			} else { 
				datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptName, subRptKey, comName);
			}
			sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);
			if (isDisplay) {
				// The user level, keyed by the session's user name and the column's SQL type.
				format = getDisplayPattern(dsession.getUserName(), sqlType, locale);
			} else {
				format = getInputPattern(dsession.getUserName(), sqlType, locale);
			}
		}		
		if (format == null) {
			// 如果用户级别未设格式，从服务器上取格式
			if (isDisplay) {
				// sqlType was resolved in the user-level step whenever format was still null, so
				// the server-level key uses the real column type.
				format = getDisplayPattern(sqlType, locale);
			} else {
				format = getInputPattern(sqlType, locale);
			}
		}
		if (format == null) // 如果还没有取到格式，从报表字段的Format属性取
		{						
			JetRptDBField dbField = null;
			JetRptObject rptObj = service.ds.getReport (rptSetId, rptName, subRptKey);
			// For a component, the field is first searched inside that component, so two
			// components mapping the same column can carry different Format properties.
			if (!isDataSet) {
				JetRptObject compObj = RptToolkit.getComponentByName (rptObj, comName);				
				dbField = DataTools.getDBFiledByMappingName (compObj, column);								
			}			
			if (dbField == null) {
				// 组件中找不到时从整个报表中找
				dbField = DataTools.getDBFiledByMappingName (rptObj, column);				
			}			
			if (dbField != null) {				
				// A Format property that is changed at run time by something else is ignored,
				// leaving format null and the result "".
				if (isControlByOther (dbField, "Format")) {
					format = null;
				} else {
					format = (String) dbField.getPropertyByName ("Format").getObject ();
				}
			}
		}		
		// Turns "not found anywhere" into "" so that callers can trim and compare without null
		// checks.
		if (format == null) {
			format = "";
		}
		format = format.trim();
		return format;
	}	

	/**
	 * 按映射名取字段，只取第一个子报表
	 * @throws JRScheduleException 
	 */
	public JetRptDBField getFistDBFieldByMappingName (String rptSetId, String rptName, String column) throws JRScheduleException {
		// Looks only at the first sub-report key: the loop body returns on its first pass,
		// whatever the field search finds. Null is returned only when the report has no sub-report
		// keys.
		String[] keys = service.getSubReportKeys (rptSetId, rptName);
		for (int i = 0; i < keys.length; i++) {
			String subRptKey = keys[i];
			JetRptObject rptObj = service.ds.getReport (rptSetId, rptName, subRptKey);
			return DataTools.getDBFiledByMappingName (rptObj, column);			
		}
		return null;
	}	
	
	/**
	 * @throws JRScheduleException 
	 */
	public String getFistDBFieldFormatByMappingName (String rptSetId, String rptName, String column) throws JRScheduleException {
		// Returns the trimmed Format property of that first matching field, or "" when there is no
		// field or no format. Runtime-controlled formats are not checked here, unlike in
		// getPattern.
		JetRptDBField dbField = getFistDBFieldByMappingName (rptSetId, rptName, column);
		if (dbField != null) { //只取第一个
			String format = (String) dbField.getPropertyByName ("Format").getObject ();
			if (format == null) {
				format = "";
			}
			format = format.trim ();
			return format;
		}
		return "";
	}
	
	@Override
	public String getDisplayValueByReal(String sessionId, String rptSetId, String rptName,
			String subRptKey, String comName, String column, String displayFormat, String realValue,
			Locale locale, boolean isDataSet) throws ParseException, JRScheduleException {
		// Converts a stored real value back into its display form for the column's SQL type, using
		// displayFormat and locale.
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String encoding = dRpt.encoding;
		String datasetId = null;
		if (isDataSet) {
			datasetId = comName;
		} else { 
			datasetId = RptToolkit.getDatasetIdByComName(service.ds,rptSetId, rptName, subRptKey, comName);
		}
		int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);
		
		boolean maybeUnicode = false;
		// Any character with a code of 255 or more marks the value as possibly CJK text; the scan
		// stops at the first one.
		for(int i = 0 ; i < realValue.length() ; i++){
			int c = (int)realValue.charAt(i);
			if(c >= 255){ // possible bigger values of Chinese/Japanese/Korean
				maybeUnicode = true;
				break;
			}
		}
		
		// if it is String or real but possible bigger values of Chinese/Japanese/Korean
		int type = sqlType;
		// Every type not in this numeric/date/time list counts as a string here, including BIT and
		// BOOLEAN.
		boolean isString = 
			(type != java.sql.Types.TINYINT && type != java.sql.Types.NUMERIC &&
				type != java.sql.Types.SMALLINT && type != java.sql.Types.DECIMAL &&
				type != java.sql.Types.DOUBLE && type != java.sql.Types.FLOAT && 
				type != java.sql.Types.BIGINT &&
				type != java.sql.Types.INTEGER && type != java.sql.Types.REAL && 
				type != java.sql.Types.DATE && type != java.sql.Types.TIME &&
				type != java.sql.Types.TIMESTAMP
			);
			
		// A string-typed value containing such characters is returned unchanged, skipping the byte
		// re-encoding below. A VARCHAR value with one CJK character comes back exactly as given.
		if(maybeUnicode && isString) return realValue;
		
		DbValue dbValue = DataTools.makeDbValue(sqlType);
		byte[] b = DataTools.getStringBytes(realValue);
		try {
			// Re-reads the bytes from DataTools.getStringBytes as ISO-8859-1 text ("8859_1" is
			// Java's alias for it) before any parsing.
			realValue = new String(b,"8859_1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Date date = null;
		// Expected real-value layouts: DATE "2020-01-31", TIME "12:30:05" or "12:30:05.250"
		// (chosen by whether a '.' is present), TIMESTAMP "2020-01-31 12:30:05.250". Any other
		// shape makes SimpleDateFormat.parse throw ParseException to the caller.
		if(sqlType == java.sql.Types.DATE){
			date = new SimpleDateFormat("yyyy-MM-dd").parse(realValue);
		}else if(sqlType == java.sql.Types.TIME){
			if(realValue.indexOf(".") != -1){
				date = new SimpleDateFormat("HH:mm:ss.SSS").parse(realValue);
			}else{
				date = new SimpleDateFormat("HH:mm:ss").parse(realValue);
			}
		}else if(sqlType == java.sql.Types.TIMESTAMP){
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(realValue);
		}
		
		// Date-like types are stored as epoch milliseconds, which relies on DataTools.makeDbValue
		// returning a DbDateTime for these three types. Every other type is set from the
		// re-encoded string.
		if (sqlType == java.sql.Types.DATE
				|| sqlType == java.sql.Types.TIME
				|| sqlType == java.sql.Types.TIMESTAMP) {
			long time = date.getTime();
			((DbDateTime) dbValue).set(time);
		} else {
			dbValue.setValue(realValue);
		}
		String re = DataTools.getValue(sqlType,dbValue,displayFormat,locale,encoding);
		return re;
	}

	/**
	 * Parses user input into [display, real] pairs. Numeric, date/time and boolean columns go
	 * through inputFormat and displayFormat; other types come back as a single pair holding the
	 * input twice.
	 */
	@Override
	public Vector getDisplayAndRealValueByInpput(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, String displayFormat,
			String inputFormat,	String inputValue, Locale locale, boolean isDataSet, boolean isMulti)throws ParseException, JRScheduleException {
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String encoding = dRpt.encoding;
		String datasetId = null;
		if (isDataSet) {
			datasetId = comName;
		} else { 
			datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId,rptName, subRptKey, comName);
		}
		int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);		
		Vector ve = new Vector ();
		// 数值、日期时间和布尔类型按输入格式解析，其它类型原样返回
		int type = sqlType;
		if (type == java.sql.Types.TINYINT || type == java.sql.Types.NUMERIC ||
				type == java.sql.Types.SMALLINT || type == java.sql.Types.DECIMAL ||
				type == java.sql.Types.DOUBLE || type == java.sql.Types.FLOAT || type == java.sql.Types.BIGINT ||
				type == java.sql.Types.INTEGER || type == java.sql.Types.REAL || 
				type == java.sql.Types.DATE || type == java.sql.Types.TIME ||
				type == java.sql.Types.TIMESTAMP || type == java.sql.Types.BOOLEAN || type == java.sql.Types.BIT)
		{
			DbValue dbValue = null;
			
			// In single mode the whole input is one value. In multi mode DataTools.parseWord
			// splits it using ',' and '\\' and yields one pair per word, in order. Any parse
			// failure propagates as ParseException.
			if (!isMulti) {
				String[] res = new String[2];
				dbValue = DataTools.getDbValueFromInput(sqlType,inputFormat,locale,inputValue);
				res[0] = DataTools.getValue(sqlType,dbValue,displayFormat,locale,encoding);
				res[1] = DataTools.parseValueToString(dbValue, encoding);
				ve.add(res);
			} else {
				Vector words = DataTools.parseWord(inputValue,',','\\');
				for(int i = 0; i < words.size(); i++){	
					dbValue = DataTools.getDbValueFromInput(sqlType,inputFormat,locale,(String)words.get(i));
					String[] res = new String[2];
					res[0] = DataTools.getValue(sqlType,dbValue,displayFormat,locale,encoding);
					res[1] = DataTools.parseValueToString(dbValue, encoding);
					ve.add(res);
				}				
			}
		
		}		
		else
			ve.add(new String []{inputValue, inputValue});
			
		return ve;
	}

	@Override
	public ChartDefinition getChartDefinition(String sessionId, String rptSetId, String rptName, String subRptKey, String comName) {
		JetRptReport rpt = null;
		service.ds.getReportSetById (rptSetId);
		try {
			rpt = service.ds.getReport(rptSetId, rptName, subRptKey);
		} catch (JRScheduleException e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
		}
		JetRptObject compObj = RptToolkit.getComponentByName(rpt, comName);
		if(compObj instanceof JetRptChartPlatform){
			return ((JetRptChartPlatform)compObj).getDefinition().getCopyInstance();	
		}
		return null;
	}

	@Override
	public Map getChartDefinitionInfo(String sessionId, String rptSetId, String rptName, String subRptKey,String comName) {
		JetRptReport rpt = null;
		service.ds.getReportSetById (rptSetId);
		Hashtable ht = new Hashtable();
		try {
			rpt = service.ds.getReport(rptSetId, rptName, subRptKey);
		} catch (JRScheduleException e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
		}
		JetRptObject compObj = RptToolkit.getComponentByName(rpt, comName);
		if(compObj instanceof JetRptChartPlatform){
			ChartDefinition definition = ((JetRptChartPlatform)compObj).getDefinition();
			String category = definition.getCategory();
			String series = definition.getSeries();
			Map y1Datasets = definition.getY1Datasets();
			Map y2Datasets = definition.getY2Datasets();
			String DataSplitSize = definition.getDataSplitSize();
			

			// The three strings are only put when non-null because Hashtable throws
			// NullPointerException on null values.
			if(DataSplitSize!=null){
				ht.put("dataSplitSize", DataSplitSize);
			}
			if(category!=null){
				ht.put("category", category);
			}
			if(series!=null){
				ht.put("series", series);
			}
			ht.put("y1Datasets", y1Datasets);
			ht.put("y2Datasets", y2Datasets);
		}		
		return ht;
		
	}

	/* 
	 * 返回图表category与series的分组设置，无分组时对应项为null
	 */
	@Override
	public Vector getChartGroupInfo(String sessionId, String rptSetId, String rptName, String subRptKey,String comName) {
		// Returns null when the component is not a chart. Otherwise it returns two entries,
		// category then series. Each entry is null when that axis has no field set, or an
		// eight-string Vector describing the group settings.
		JetRptReport rpt = null;
		service.ds.getReportSetById (rptSetId);
		try {
			rpt = service.ds.getReport(rptSetId, rptName, subRptKey);
		} catch (JRScheduleException e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
		}
		JetRptObject compObj = RptToolkit.getComponentByName(rpt, comName);
		Vector returnValue = null;
		
		if(compObj instanceof JetRptChartPlatform){
			returnValue = new Vector();
			Vector tempV = new Vector();
			ChartDefinition definition = ((JetRptChartPlatform)compObj).getDefinition();
			definition.getCategory();
			definition.getSeries();
			if(definition.getCategory() != null){
				GroupInfo groupInfo = ((JetRptChartPlatform)compObj).getCategoryGropInfo();
				tempV.add(groupInfo);
			}else
				tempV.add(null);
			if(definition.getSeries()!= null){			
				GroupInfo groupInfo = ((JetRptChartPlatform)compObj).getSeriesGropInfo();
				tempV.add(groupInfo);
			}else
				tempV.add(null);
		
		
			for(int i = 0; i < tempV.size(); i++){
				GroupInfo cGroupInfo = (tempV.get(i)!= null)? (GroupInfo)tempV.get(i) : null ;	
				if(cGroupInfo != null){
					Vector cGroupInfoV = new Vector();
					String selectntype = cGroupInfo.getAdvOption().getSelectType(); //selectn
					String selectnvalue = String.valueOf(cGroupInfo.getAdvOption().getSelectN());
					String other = cGroupInfo.getAdvOption().getOtherName();
					String order = "ascending";
					int intOrder = cGroupInfo.getSortType();
					String isbaseon = "false";
					String baseon = "";
					String baseonorder = "ascending";
					// TOP_N and BOTTOM_N (case-insensitive) become "Top" and "Bottom"; any other
					// select type becomes "All".
					if(selectntype.equalsIgnoreCase("TOP_N"))
						selectntype = "Top";
					else if(selectntype.equalsIgnoreCase("BOTTOM_N"))
						selectntype = "Bottom";
					else
						selectntype = "All";
					// Sort type 0 gives "ascending", 1 gives "descending", and anything else gives
					// "nosort".
					switch(intOrder){
						case 0:
						order = "ascending";
						break;
						case 1:
						order = "descending";
						break;
						default:
						order = "nosort";
					}
					// Only the first sort info is read. Its field name becomes baseon, and
					// isbaseon turns "true" only when that name is non-empty. A group sorted
					// descending by "Total" yields isbaseon "true", baseon "Total", baseonorder
					// "descending".
					if(cGroupInfo.getSortInfos().size() != 0){
						baseon = cGroupInfo.getSortInfo(0).getFieldName();
						int intBaseonOrder = cGroupInfo.getSortInfo(0).getSortType();
						switch(intBaseonOrder){
							case 0:
							baseonorder = "ascending";
							break;
							case 1:
							baseonorder = "descending";
							break;
							default:
							baseonorder = ""; 
						}					
						if(!baseon.equals(""))
							isbaseon = "true";  //是否按组排序; true              
					}
				
					boolean isOtherBl = cGroupInfo.getAdvOption().isKeepOthers();
					String isOther = "false";
					if(isOtherBl)
						isOther = "true";

					cGroupInfoV.add(order);// [0] chartgroup_order
					cGroupInfoV.add(selectntype); // [1] chartgroup_selectntype
					cGroupInfoV.add(selectnvalue); // [2] chartgroup_selectnvalue
					cGroupInfoV.add(isbaseon); // [3] chartgroup_isbaseon
					cGroupInfoV.add(baseon); // [4] chartgroup_baseon 
					cGroupInfoV.add(baseonorder); // [5] chartgroup_baseonorder
					cGroupInfoV.add(isOther); // [6] chartgroup_isOther
					cGroupInfoV.add(other); // [7] chartgroup_other
					returnValue.add(cGroupInfoV);
				}else
					returnValue.add(null);
			}
		}
		return returnValue;
	}

	/** 
	 * @description：获取报表组建设置的过滤条件
	 */
	@Override
	public Vector getFilterConditions(String sessionId, String rptSetId, String rptName, String engineKey, String comName, boolean isDataset) {
		// The isDataset argument is not passed on; RptToolkit always receives comName as a
		// component name.
		return RptToolkit.getFilterConditions(service.ds,sessionId,rptSetId,rptName,engineKey,comName);
	}

	/** 
	 * @description：获取报表组建的排序信息
	 */
	@Override
	public String[][] getSortConditions(String sessionid, String rptSetId, String rptName, String subRptKey, String comName) {

		// A null result, an empty result or a logged JRScheduleException are all returned as null,
		// so callers need to check only for null.
		String[][] rst = (String[][])null;
		try {
			rst = RptToolkit.getSortConditions(service.ds, sessionid,rptSetId, rptName, subRptKey,comName);
		} catch (JRScheduleException e) {
			if (JDLog.isError (3)) {
				JDLog.error (3, e);
			}	
		}
		return (rst == null || rst.length == 0)?(String[][])null:rst;
	}

	/* 
	 * 获取可以进行topN处理的GroupPanel、Table、Section、Cross Table的名称
	 * @param dsid  结果对象的ID
	 */
	@Override
	public String getTopNCompName(String dsid, String sessionId, String rptSetId, String rptName) {
		// Resolves the result object dsid in the session's sheet and walks from its template up
		// toward the report. It returns the instance name of the component where the walk stops,
		// or null at any missing step.
		String compname = null;
		if (dsid != null) {
			DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
			if (dRpt == null) {
				return null;
			}
			JRObjectResult rObj = dRpt.getRstObj (dsid);
			if (rObj == null) {
				return null;
			}
			JetRptObject target = (JetRptObject) rObj.getTemplate ();
			if (target == null) {
				return null;
			}						
			JetRptObject obj = target;
			// isGroup is cleared once the walk passes a group panel, a table detail or a detail
			// panel. From then on only a section object, a new table or a crosstab can stop the
			// walk.
			boolean isGroup = true;
			// 向上查找，直到找到JetRptGroupPanel,table, or JetRptReport
			while (!(obj instanceof JetRptReport)) {
				if (obj instanceof JetRptGroupPanel) {
					isGroup = false;
				}
				if (obj instanceof JetRptTableDetail || obj instanceof JetRptDetailPanel) {
					isGroup = false;
				} else if (isGroup && obj instanceof JetRptGroupPanel
					|| obj instanceof JetRptSectionObject
					|| obj instanceof JetRptNewTable
					|| obj instanceof JetRptCTCrossTab)
				{
					break;
				}
				// Each step moves to the parent, so a template with no JetRptReport above it would
				// not end this loop by itself.
				obj = (JetRptObject) obj.getParent ();
			}
			// 取找到的组件名称
			if (obj instanceof JetRptGroupPanel) { // group
				if (JDLog.isAd())
					JDLog.print("target is JetRptGroupPanel!");
				compname = obj.getInstName();
			} else if (obj instanceof JetRptNewTable) { // table
				if (JDLog.isAd())
					JDLog.print("target is JetRptNewTable!");
				compname = obj.getInstName();
			} else if (obj instanceof JetRptSectionObject) { // detail
				if (JDLog.isAd()) 
					JDLog.print("target is JetRptSectionObject!");
				compname = obj.getInstName();				
			} else if(obj instanceof JetRptCTCrossTab){
				compname = obj.getInstName();
			}
			return compname;					
		}
		return null;
	}

	/** 
	 * @description：获取过滤N类型
	 */
	@Override
	public int getTopNType(String sessionId, String rptSetId, String rptName, String comName) {
		// Uses the whole report from the report set, with no sub-report key, and returns the
		// integer select type that service.ds.getSelectTypeIntValue reports for the named
		// component.
		JetRptReportSet rptSet = service.ds.getReportSetById(rptSetId);
		JetRptReport rpt = rptSet.getReport(rptName);
		JetRptObject comp = RptToolkit.getComponentByName(rpt,comName);
		return service.ds.getSelectTypeIntValue(comp);
	}

	/** 
	 * @description ：获取所有的业务模型名称
	 */
	@Override
	public String[] getBusinessCubeNames(String rptSetId, String engineKeyword) {
		// getAllBLNames returns the names and fills dsmap with each name's Vector of cube names.
		// These are flattened into one array in name order. Any exception is logged and gives
		// null.
		List dsnames = null;
		Map dsmap = new HashMap();
		try {
			dsnames = service.ds.getAllBLNames(rptSetId,dsmap);
		} catch (Exception e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
			return null;
		}
		ArrayList ret = new ArrayList();		
		Iterator it = dsnames.iterator();
		while(it.hasNext()){
			String dsname = (String)it.next();
			Vector cubes = (Vector)dsmap.get(dsname);
			ret.addAll(cubes);
		}
		return (String[])ret.toArray(new String[ret.size()]);
	}

	/** 
	 * 取控件类型字符串
	 */
	@Override
	public String getComponentTypeByInstName(String rptSetId, String rptName, String subRptKey, String compName) throws JRScheduleException {
		// Returns RptToolkit's type string for the object found by instance name in the given
		// sub-report.
		JetRptObject obj = service.ds.getObjectByInstName (rptSetId, rptName, compName, subRptKey);			
		return RptToolkit.getComponentTypeString (obj);
	}
	
	@Override
	public String[] getCrossTabDimensionInstName (String rptSetId, String rptName, String subRptKey, String comName) throws JRScheduleException {
		// Returns the instance names of the crosstab's header DB fields in RptToolkit's order. It
		// returns null when the component is missing, is not a crosstab, or has no such fields.
		JetRptReport rpt = service.ds.getReport (rptSetId, rptName, subRptKey);
		JetRptObject comp = RptToolkit.getComponentByName (rpt, comName);
		if (comp != null && comp instanceof JetRptCTCrossTab) {
			Vector dimensions = RptToolkit.getCTHdDbFilelds ((JetRptCTCrossTab) comp);
			int size = dimensions.size();
			if (size == 0) {
				return null;
			}
			String cols[] = new String[size];			
			for (int i = 0; i < size; i++) {				
				cols[i] = ((JetRptCTHdDBField)dimensions.get(i)).getInstName();				
			}
			return cols;
		}
		return null;
	}

	/**
	 * 根据控件上的MasterDetail属性找到详细报表，取其数据源名称
	 * @param sessionId
	 * @param rptSetId
	 * @param rptName
	 * @param dsid
	 * @return
	 */
	@Override
	public String[] getDetailReportDataSourceNames(String sessionId, String rptSetId, String rptName, String dsid) {
		// Any failure on the way is logged at level 2 and leaves the result null.
		String[] datasource = null;
		try {
			DHTMLRptSet dRptSet = service.getDHTMLRptSet (sessionId, rptSetId);
			DHTMLRptSheet dRpt = service.getDHTMLRptSheet (sessionId, rptSetId, rptName);
			String fieldName = dRpt.getInstanceName (dsid);
			MasterDetailInfo info = new MasterDetailInfo ((JetRptField) dRpt.getJetRptObject (dsid));
			String reportName = dRptSet.getReportSetName ();
			// The detail set is resolved next to the current one: for a current set named
			// "/reports/sales.cls" and a detail set "detail.cls", the name becomes
			// "/reports/detail.cls". A current name without '/' would make substring throw, which
			// the catch-all below logs.
			String detailRptSetName = reportName.substring (0, reportName.lastIndexOf ("/")) + "/" + info.getDetailRptSetName ();
			
			HttpRptServer server = DHTMLHttpUtil.getHttpRptServer (null);
			String user = service.getDHTMLSession (dRpt.getSessionId ()).getUserName ();
			// 完整路径
			String realPath = server.getResourceManager ().getPathInfo (user, detailRptSetName).getRealPath ();
			String catPath = service.getCatalogResourceName (sessionId, rptSetId, rptName);
			// Old-format reports are converted first so that the directory taken below is that of
			// the converted file.
			if (service.isOldReport (realPath)) {
				realPath = service.convertingOldReport (catPath, realPath);
			}
			// Keeps the directory including its trailing separator: "/data/reports/detail.cls"
			// becomes "/data/reports/".
			realPath = realPath.substring (0, realPath.lastIndexOf (File.separator) + 1);
			datasource = service.ds.getDetailReportDataSourceNames (rptSetId, rptName,fieldName, realPath);
		} catch (JRScheduleException e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
		} catch (RptServerException e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
		} catch (Exception e) {
			if (JDLog.isError (2)) {
				JDLog.error (2, e);
			}	
		}
		return datasource;
	}

	@Override
	public String getDisplayNameByInstName(String rptSetId, String rptName, String subRptKey, String compName) throws JRScheduleException {
		// Falls back to the instance name when the display name is null or empty.
		JetRptObject obj = service.ds.getObjectByInstName(rptSetId, rptName, compName, subRptKey);
		String d = obj.getRptObjectDisplayName();
		if(d == null||d.equals("")){
			return obj.getInstName();
		}
		return d;
	}
	
	@Override
	public List getLinkPathInfo(String sessionId, String rptSetId, String rptName) {
		// Returns the sheet's link chain list as the sheet holds it.
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		return dRpt.getLinkChain();
	}

	/** 
	 * 设置服务器级别的显示格式
	 *@param sqlType
	 *@param pattern
	 *@param locale
	 */
	@Override
	public void setDisplayPattern(int sqlType, String pattern, Locale locale) {
		// Server-level patterns are keyed only by type and locale; a null pattern is ignored and
		// leaves any existing entry in place.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String format = pattern;
		String key = DataTools.getKey(sqlType,locale);
		if (serverValueDisplayFormat == null) {
			serverValueDisplayFormat = new Hashtable();
		}
		if(format != null){
			serverValueDisplayFormat.put(key,format);
		}
	}
	
	/** 
	 * 取服务器级别的显示格式
	 *@param sqlType
	 *@param locale
	 */
	@Override
	public String getDisplayPattern(int sqlType, Locale locale) {
		// Returns null both before any server-level pattern has been set and when none exists for
		// this type and locale.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (serverValueDisplayFormat == null) {
			return null;
		}
		
		String key = DataTools.getKey(sqlType,locale);
		return (String)serverValueDisplayFormat.get(key);
	}
	
	@Override
	public void setInputPattern(int sqlType, String pattern, Locale locale) {
		// Input-pattern counterpart of setDisplayPattern(int, String, Locale), stored in
		// serverValueInputFormat.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String format = pattern;
		String key = DataTools.getKey(sqlType,locale);
		if (serverValueInputFormat == null) {
			serverValueInputFormat = new Hashtable();
		}
		if(format != null){
			serverValueInputFormat.put(key,format);
		}
	}
	
	@Override
	public String getInputPattern(int sqlType, Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (serverValueInputFormat == null) {
			return null;
		}
		
		String key = DataTools.getKey(sqlType,locale);
		return (String)serverValueInputFormat.get(key);
	}

	/** 
	 * 设置用户级别的显示格式
	 *@param userName
	 *@param sqlType
	 *@param pattern
	 *@param locale
	 */
	@Override
	public void setDisplayPattern(String userName, int sqlType, String pattern, Locale locale) {
		// The user's nested table is created when missing and stored even when pattern is null.
		// userName must be non-null, because Hashtable rejects null keys.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String format = pattern;
		String key = DataTools.getKey(sqlType,locale);
		if (userValueDisplayFormat == null) {
			userValueDisplayFormat = new Hashtable();
		}
		Hashtable userFormat = (Hashtable)userValueDisplayFormat.get(userName);
		if (userFormat == null) {
			userFormat = new Hashtable ();
		}
		if(format != null){
			userFormat.put(key,format);
		}
		userValueDisplayFormat.put(userName,userFormat);
	}

	/** 
	 * 取用户级别的显示格式
	 *@param userName
	 *@param sqlType
	 *@param locale
	 */
	@Override
	public String getDisplayPattern(String userName, int sqlType, Locale locale) {
		// Null at either level (no user tables yet, or none for this user) means no user-level
		// pattern.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (userValueDisplayFormat == null) {
			return null;
		}
		
		Hashtable userFormat = (Hashtable)userValueDisplayFormat.get(userName);
		if (userFormat == null) {
			return null;
		}
		
		String key = DataTools.getKey(sqlType,locale);
		return (String)userFormat.get(key);
	}
	
	@Override
	public void setInputPattern(String userName, int sqlType, String pattern, Locale locale) {
		// Input-pattern counterpart of the user-level setDisplayPattern, stored in
		// userValueInputFormat.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String format = pattern;
		String key = DataTools.getKey(sqlType,locale);
		if (userValueInputFormat == null) {
			userValueInputFormat = new Hashtable();
		}
		Hashtable userFormat = (Hashtable)userValueInputFormat.get(userName);
		if (userFormat == null) {
			userFormat = new Hashtable ();
		}
		if(format != null){
			userFormat.put(key,format);
		}
		userValueInputFormat.put(userName,userFormat);
	}
	
	@Override
	public String getInputPattern(String userName, int sqlType, Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (userValueInputFormat == null) {
			return null;
		}
		
		Hashtable userFormat = (Hashtable)userValueInputFormat.get(userName);
		if (userFormat == null) {
			return null;
		}

		String key = DataTools.getKey(sqlType,locale);
		return (String)userFormat.get(key);
	}
	
	/** 
	 * 设置报表页上某组件某列的显示格式
	 *@param sessionId
	 *@param rptSetId
	 *@param rptName
	 *@param subRptKey
	 *@param component
	 *@param column
	 *@param pattern
	 *@param locale
	 *@throws JRScheduleException
	 */
	@Override
	public void setDisplayPattern (String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, String pattern, Locale locale) 
		throws JRScheduleException 
	{
		// Sheet-level patterns are stored on the DHTMLRptSheet of this session, so they only last
		// as long as that sheet.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet dRptSheet = dRptSet.getDHTMLRptSheet(rptName);
		
		String datasetId = RptToolkit.getDatasetIdByComName (service.ds, rptSetId, rptName, subRptKey, component);
		int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);		
		String format = pattern;
		// The key appends the component and column to the type/locale key, e.g. getKey(...) +
		// "table1 - Amount". getDisplayPattern must rebuild exactly the same string, so both sides
		// resolve the SQL type the same way.
		String key = DataTools.getKey (sqlType, locale)+component+" - "+column;
		
		if (dRptSheet.valueDisplayFormat == null) {
			dRptSheet.valueDisplayFormat = new Hashtable();
		}
		if(format != null){
			dRptSheet.valueDisplayFormat.put(key , format);
		}
	}
	
	/** 
	 * 取报表页上某组件某列的显示格式
	 *@param sessionId
	 *@param rptSetId
	 *@param rptName
	 *@param subRptKey
	 *@param component
	 *@param column
	 *@param locale
	 *@return
	 *@throws JRScheduleException
	 */
	@Override
	public String getDisplayPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, Locale locale) 
		throws JRScheduleException 
	{	
		if (locale == null) {
			locale = Locale.getDefault();
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet dRptSheet = dRptSet.getDHTMLRptSheet(rptName);
		
		// Returns null before resolving the column type when the sheet has no display patterns
		// yet.
		if (dRptSheet.valueDisplayFormat == null) {
			return null;
		}	
		
		String datasetId = RptToolkit.getDatasetIdByComName (service.ds, rptSetId, rptName, subRptKey, component);
		int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);
		String key = DataTools.getKey (sqlType, locale)+component+" - "+column;
		
		return (String)dRptSheet.valueDisplayFormat.get(key);
	}
	
	/**
	 * 设置报表页上某组件某列的输入格式
	 *@param sessionId
	 *@param rptSetId
	 *@param rptName
	 *@param subRptKey
	 *@param component
	 *@param column
	 *@param pattern
	 *@param locale
	 *@throws JRScheduleException
	 */
	@Override
	public void setInputPattern (String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, String pattern, Locale locale) 
		throws JRScheduleException 
	{
		// Input-pattern counterpart of the sheet-level setDisplayPattern, stored in the sheet's
		// valueInputFormat with the same key layout.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet dRptSheet = dRptSet.getDHTMLRptSheet(rptName);
		
		String datasetId = RptToolkit.getDatasetIdByComName (service.ds, rptSetId, rptName, subRptKey, component);
		int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);		
		String format = pattern;
		String key = DataTools.getKey (sqlType, locale)+component+" - "+column;
		
		if (dRptSheet.valueInputFormat == null) {
			dRptSheet.valueInputFormat = new Hashtable();
		}
		if(format != null){
			dRptSheet.valueInputFormat.put(key , format);
		}
	}
	
	/**
	 * 取报表页上某组件某列的输入格式
	 *@param sessionId
	 *@param rptSetId
	 *@param rptName
	 *@param subRptKey
	 *@param component
	 *@param column
	 *@param locale
	 *@return
	 *@throws JRScheduleException
	 */
	@Override
	public String getInputPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, Locale locale) 
		throws JRScheduleException
	{	
		if (locale == null) {
			locale = Locale.getDefault();
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet dRptSheet = dRptSet.getDHTMLRptSheet(rptName);
		
		if (dRptSheet.valueInputFormat == null) {
			return null;
		}
		
		String datasetId = RptToolkit.getDatasetIdByComName (service.ds, rptSetId, rptName, subRptKey, component);
		int sqlType = service.ds.getResourceSqlTypeForDataset (rptSetId, rptName, datasetId, column, subRptKey);
		String key = DataTools.getKey (sqlType, locale)+component+" - "+column;
		
		return (String)dRptSheet.valueInputFormat.get(key);
	}
	
	/**
	 * 生成列过滤下拉框的HTML
	 *@param sessionId
	 *@param rptSetId
	 *@param rptName
	 *@param comName
	 *@param bindcolumn
	 *@param dsid
	 *@return
	 */
	@Override
	public String getFilterableElement(String sessionId, String rptSetId, String rptName, String comName, String bindcolumn, String dsid)
	{
		// Uses DHTMLService.getInstance() rather than the bound service field for every lookup in
		// this method.
		DHTMLService service = DHTMLService.getInstance();
		StringBuffer buffer = new StringBuffer();
		Vector resultlist = new Vector();
		String valuestring = null;
		String displaystring = null;
		int result = -1;
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		DHTMLSession session = service.getDHTMLSession(sessionId);		
		String subRptKey = DToolkit.getSubReportKey (dRpt, dsid);
		// The sub-report key comes from the result object dsid, and the filter-clear check runs
		// before any values are read.
		RptToolkit.checkCanFilterClear (service.ds, sessionId, rptSetId, rptName, subRptKey, comName, bindcolumn);
		
		boolean isMore = false;
		String displayPattern = "";
		String inputPattern = "";
		Locale loc = null;
		boolean isOnlyByOneValue = false;
		int byValueSize = 0;
		boolean isCustomize = false;
		String value = null;
		if (session != null) {
			loc = session.getBrowserLocale();
		}
		
		if ((comName != null) && (bindcolumn != null) && (bindcolumn.length() > 0))
		{
			// Each condition is read as a Vector whose element 1 is the column, element 2 the
			// operator and element 3 the value; only conditions on bindcolumn (case-insensitive)
			// count.
			Vector conditions = getFilterConditions(sessionId, rptSetId, rptName, subRptKey, comName,false);
			if (conditions != null) {
				for (int i = 0; i < conditions.size(); i++) {
					Vector condition = (Vector)conditions.get(i);
					String col = (String)condition.get(1);
					String operate = (String)condition.get(2);
					if (col.equalsIgnoreCase(bindcolumn)) {
						byValueSize++;
						// A second condition on the column means a custom filter and stops the
						// scan. A single "eq" condition records its value as the selected one. A
						// single non-eq condition is also treated as custom, by the check after
						// the loop.
						if (byValueSize > 1) {
							isCustomize = true;
							break;
						}
						
						if ("eq".equalsIgnoreCase(operate)) {
							isOnlyByOneValue = true;
							value = (String)condition.get(3);
						}
					}
				}
				if(isOnlyByOneValue == false && byValueSize > 0)
					isCustomize = true;
			}
			try {
				displayPattern = service.getDHTMLDataInfo().getDisplayPattern(sessionId, rptSetId, rptName, subRptKey, comName, bindcolumn, false, loc);
				inputPattern = service.getDHTMLDataInfo().getInputPattern(sessionId, rptSetId, rptName, subRptKey, comName, bindcolumn, false, loc);
			} catch (JRScheduleException e) {
				if (JDLog.isError (2)) {
					JDLog.error (2, e);
				}	
				displayPattern = "";
				inputPattern = "";
			}
			
			// Asks for 11 values although at most 10 are shown. An 11th value is only a signal
			// that more exist.
			result = ((DHTMLDataInfoImpl)service.getDHTMLDataInfo()).getComponentDisplayAndRealValues(sessionId, rptSetId, rptName, subRptKey, comName, bindcolumn, 0, 11, resultlist,displayPattern,loc,true);
			
		}
		
		int vSize = resultlist.size();
		if (vSize <= 10) {
			isMore = false;
		} else {
			isMore = true;
			vSize = 10;
		}
		
		// Visible rows are the four fixed options plus the values, plus one for the separator
		// group when values exist, plus two for the "more" entry, capped at 11. With 3 values,
		// 4+3+1 = 8. With 11 fetched values, 4+10+1+2 = 17 is capped to 11.
		int size = 4+vSize;
		if(result>=0 && vSize > 0)
			size++;
		if(isMore == true){			
			size += 2;
		}
		if(size > 11)
			size = 11;
		
		// Option values are JavaScript source run with eval. Index 3 is the "Custom Filter..."
		// option: onChange returns early for it, so it only runs on click, while the other options
		// run on change.
		buffer.append("<select class='select' style='' size='" + size + "' onBlur='dAPI.hideObj(this.parentNode);dAPI.moveObjTo(this.parentNode,-500,-600);' onclick='if(this.selectedIndex == 3){dAPI.hideObj(this.parentNode);dAPI.moveObjTo(this.parentNode,-500,-600);eval(this.value);}' onChange='if(this.selectedIndex == 3) return false;dAPI.hideObj(this.parentNode);dAPI.moveObjTo(this.parentNode,-500,-600);eval(this.value);'>\n");
		// The clear option starts selected when no condition on the column exists, and the custom
		// option when isCustomize is set.
		buffer.append("<option value='" + "filter_clear(\"" + jsAttr(dsid) + "\",\"" + jsAttr(bindcolumn) + "\", \"" + jsAttr(comName) + "\")'" + ((byValueSize==0)?" selected":"") + ">" + JDHTMLResource.getLabel ("U_10336") + "</option>\n");
		buffer.append("<option value='" + "filter_topN(\"" + jsAttr(dsid) + "\", \"topN\", \"" + jsAttr(comName) + "\", \"" + jsAttr(bindcolumn) + "\")" + "'>" + JDHTMLResource.getLabel ("U_10337") + "</option>\n");
		buffer.append("<option value='" + "filter_topN(\"" + jsAttr(dsid) + "\", \"bottomN\", \"" + jsAttr(comName) + "\", \"" + jsAttr(bindcolumn) + "\")" + "'>" + JDHTMLResource.getLabel ("U_10338") + "</option>\n");
		buffer.append("<option value='SubmiteEvent(\"\",[[\"event_type\",\"activate_bsfilter_get_scene\"]]);'" + ((isCustomize == true)?" selected":"") + ">" + "Custom Filter..." + "</option>");

		if(result>=0 && vSize > 0)
			buffer.append("<optgroup label='---------------'>");

		if (result >= 0) {
			String[] resultstrarr = null;
			boolean isSelected = false;
			
			for(int i=0; i<vSize; i++) {
				resultstrarr = (String[]) resultlist.get(i);
				displaystring = resultstrarr[0];
				valuestring = resultstrarr[1];
				boolean isSelectValue = false;
				
				// Values whose display or real text is null or the literal "NULL" get no option.
				if(!(displaystring==null || displaystring.equals("NULL"))
							&& !(valuestring==null || valuestring.equals("NULL"))) {
					if (isOnlyByOneValue == true && byValueSize == 1 && value.equalsIgnoreCase(valuestring)) {
						isSelected = true;
						isSelectValue = true;
					}
					buffer.append("<option value='" + "filter_by_value(\""
							+ jsAttr(dsid) + "\",\"" + jsAttr(comName) + "\", \""
							+ jsAttr(bindcolumn) + "\",\""
							+ jsAttr(valuestring) + "\")'"
							+ ((isSelectValue == true)?" selected":"") + ">"
							+ htmlText(displaystring) + "</option>\n");
				}
			}
			// A single "eq" value that is not among the shown values is still added as a selected
			// option, so the current filter stays visible.
			if (isOnlyByOneValue == true && byValueSize == 1 && isSelected == false)
				buffer.append("<option value='" + "filter_by_value(\"" + jsAttr(dsid) + "\",\"" + jsAttr(comName) + "\", \"" + jsAttr(bindcolumn) + "\",\"" + jsAttr(value) + "\")'" + " selected>" + htmlText(value) + "</option>\n");
			// The "more" option is added only when more than ten values exist and the last value
			// read was not null or "NULL".
			if(valuestring!=null && !valuestring.equals("NULL") && isMore) {

				String[][] typearr = (String[][])null;
				String typestr = "UNKNOWN";
				try {
					typearr = service.getDHTMLDataInfo().getFilterColumns (sessionId, rptSetId, rptName, subRptKey, comName, false);
				} catch (JRScheduleException e) {
					if (JDLog.isError (2)) {
						JDLog.error (2, e);
					}	
					typestr = "UNKNOWN";
				}
				// The type string is column 2 of the filter-column row whose column 1 equals
				// bindcolumn after trimming; it stays "UNKNOWN" when nothing matches or the lookup
				// fails.
				for(int i=0;typearr!=null && i<typearr.length;i++) {
					if(bindcolumn!=null && typearr[i][1]!=null && bindcolumn.trim().equals(typearr[i][1].trim())) {
						typestr = typearr[i][2];
						break;
					}
				}

				buffer.append("<optgroup label='---------------'>");
				buffer.append("<option value='" + "filter_more(\""
						+ jsAttr(dsid) + "\", \"" + jsAttr(bindcolumn)
						+ "\", \"" + jsAttr(comName)
						+ "\", \"" + jsAttr(typestr) + "\", \"" 
						+ "\", \"" + URLEncoder.encode(displayPattern==null?"":displayPattern)
						+ "\", \"" + "\", \"" + URLEncoder.encode(inputPattern==null?"":inputPattern)
					    + "\")" + "'>" + JDHTMLResource.getLabel ("U_10339")
						+"</option>\n");
			}
		}
		buffer.append("</select>\n");
		return buffer.toString();
	}

	/**
	 * 将文本编码为JavaScript字符串内容，可放入HTML属性中
	 */
	private static String jsAttr(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c < 0x20 || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
					|| c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 将文本编码为HTML内容
	 */
	private static String htmlText(String s) {
		// Replaces the five characters &, <, >, " and ' with entities, e.g. <b> becomes &lt;b&gt;.
		// A null input becomes the text "null".
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public String getDataSetName(String sessionId, String rptSetId, String rptName, String subRptKey,String comName) throws Exception {
		// Delegates unchanged and lets any exception reach the caller.
		return service.ds.getDataSetName(rptSetId, rptName, subRptKey, comName);
	}	
	
	@Override
	public String[] getAllAvailableBLColNamesForRsd(String RptSetId, String RptName, String engineKey, String dataSetName) throws Exception {
		return service.ds.getAllAvailableBLColNamesForRsd(RptSetId, RptName, engineKey, dataSetName);
	}

	/**
	 * 取条件格式可用的列名信息
	 * @param rptSetId
	 * @param rptName
	 * @param subRptKey
	 * @param comName
	 * @return
	 * @throws JRScheduleException 
	 */
	@Override
	public String[][] getColNamesForConditionFormat(String rptSetId, String rptName, String subRptKey,String comName) throws JRScheduleException {
		// Delegates to DisplayNames for the column rows offered in condition formats.
		return DisplayNames.getColNamesForConditionFormat(rptSetId, rptName, subRptKey, comName);
	}
	
	/**
	 * 得到Get report have Drill Filter
	 * @param RptSetId
	 * @param RptName
	 * @param engineKey
	 * @param comName
	 * @return Vector<DHTMLDrillFilterInfo>
	 * @throws JRScheduleException 
	 */
	@Override
	public Vector<DHTMLDrillFilterInfo> getDrillFilter(String RptSetId, String RptName, String engineKey, String comName) throws JRScheduleException {
		// Builds one DHTMLDrillFilterInfo per drill filter, in filter order. The column and
		// display names come from the business entity of the filter's resource name, and the type
		// is set from the component structure. The result is empty when there is no drill info or
		// no filters.
		Vector<DHTMLDrillFilterInfo> retVector = new Vector<DHTMLDrillFilterInfo>();
		Vector<DHTMLDrillFilterInfo> finfos = new Vector();
		Vector columns = new Vector();		
		DrillFilterInfo dinfo = service.ds.getDrillFilterInfo(RptSetId,RptName,engineKey,comName);
		IDrillFilter[] filters = dinfo == null? new IDrillFilter[0]:dinfo.getDrillFilters();		
		if(filters.length > 0 ) {			
			JetRptReport rpt = service.ds.getReport(RptSetId,RptName,engineKey);
			Vector rptstructure = RptToolkit.getComponentStructure(rpt, comName) ;		
			for ( int i = 0; i < filters.length; i++) {
				BusinessEntityInfo binfo = dinfo.getBusinessEntityInfo(filters[i].getResourceName());
				DHTMLDrillFilterInfo finfo = new DHTMLDrillFilterInfo(filters[i].getResourceName() , filters[i].getValue());
				String dName = binfo.getDisplayName();
				finfo.setColName(binfo.getBusinessColumnName());
				// An empty or null display name falls back to the business column name.
				finfo.setDisName((dName==null||dName.length()==0)?finfo.getColName():dName);
				setDrillInfoType(finfo,rptstructure);
				retVector.add(finfo);
			}
		}
		return retVector;
	}

	
	/**
	 * Reads the structure's element 0 as an Integer kind and matches the column name against the
	 * name lists that follow. Kind 0 sets type 1 for a match in element 1, else type 2 for a match
	 * in element 2. Kind 1 sets 5 or 6 in the same way. Any other kind sets 4 for a match in
	 * element 1.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setDrillInfoType(DHTMLDrillFilterInfo finfo,
			Vector rptstructure) {
		// An empty structure, or no match, leaves the info's type as it was.
		if (rptstructure.size() == 0)
			return;
		int type = (Integer) rptstructure.get(0);
		switch (type) {
		case 0:
			Vector cols = (Vector) rptstructure.get(1);
			Vector rows = (Vector) rptstructure.get(2);
			if (cols.size() > 0 && cols.contains(finfo.getColName())) {
				finfo.setType(1);
				break;
			}
			if (rows.size() > 0 && rows.contains(finfo.getColName())) {
				finfo.setType(2);
				break;
			}
			break;
		case 1:
			Vector cateVector = (Vector) rptstructure.get(1);
			Vector seriVector = (Vector) rptstructure.get(2);
			if (cateVector.size() > 0
					&& cateVector.contains(finfo.getColName())) {
				finfo.setType(5);
				break;
			}
			if (seriVector.size() > 0
					&& seriVector.contains(finfo.getColName())) {
				finfo.setType(6);
				break;
			}
			break;
		default:
			Vector grps = (Vector) rptstructure.get(1);
			if (grps.size() > 0 && grps.contains(finfo.getColName())) {
				finfo.setType(4);
				break;
			}
			break;
		}
	}
	
}

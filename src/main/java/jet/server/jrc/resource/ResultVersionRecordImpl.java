/*
 * Version record of one report-run result, filled entirely by its constructor and only read
 * afterwards. The constructor turns null file paths and task ID into empty strings and a missing
 * expiry into a time 100 years ahead. It then fills allRptRsts, a table from result-type keys to
 * JRResultFiles. When sheet details are given it adds one entry per sheet; otherwise it adds a
 * single "jrs.report_result" entry built from the result file name. getAllResultFiles picks the
 * main entry by a fixed key priority, getResultFile and getRealPath take that entry's first file
 * name, and toProperties flattens the record and all file names into a Properties for transfer.
 */
package jet.server.jrc.resource;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.db.version.ResultDetailedInfo;
import jet.server.schedule.JRResultFiles;

/**
 * <b>简介</b><br>
 * 本类实现结果的版本记录接口，在负责记录结果信息的同时提供若干用于获取各种结果信息的方法。<br>
 * <b>功能列表</b><br>
 * <ul>
 * 	<li>获取 catalog、report、paramfile、result 对应的磁盘文件路径；</li>
 * </ul>
 * <b>注意事项</b><br>
 * 每一个记录实例必须指定一个版本号。<br>
 * 如果未设定过期时间（即 expirationTime 为 null ），则过期时间设为一百年之后。<br>
 */
public class ResultVersionRecordImpl extends VersionRecordImpl implements ResultVersionRecord { 
	/** 目录文件的磁盘文件相对路径 */
	private String catalogFile;
	/** 报表文件的磁盘文件相对路径 */
	private String reportFile;
	/** 参数文件的磁盘文件相对路径 */
	private String paramFile;
	/** 结果文件的磁盘文件相对路径 */
	private String resultFile;
	/** 报表运行任务 ID */
	private String taskID;
	/** 结果导出格式设定，十进制 */
	private long resultFormats;
	/** 结果过期时间 */
	private Date expirationTime;
	/** 结果产生方式：0，周期调度；1，交互运行 */
	private int launchType;
	/** 报表资源的资源路径 */
	private String resourcePath;
	/** 过期时的应对方式：1，超过期限回收；2，报表删除时立即删除 */
	private int expirationMethod;
	/** 报表运行产生的结果 Hashtable<type, ResultFiles> */
	private Hashtable allRptRsts = null;
	/** report amount */
	private int reportAmount = -1;
	
	/**
	 * 构造方法。
	 * @param versionID 版本 ID
	 * @param versionName 版本号名称
	 * @param versionNumber 版本号
	 * @param catalogFile 所属目录文件路径
	 * @param reportFile 报表文件路径
	 * @param paramFile 参数文件路径
	 * @param resultFile 结果文件路径
	 * @param taskID 任务ID
	 * @param creator 结果产生者的系统 ID
	 * @param resultFormats 结果导出格式设定，十进制
	 * @param createdTime 结果产生时间 
	 * @param expirationTime 结果过期时间
	 * @param launchType 结果产生方式：0，周期调度；1，交互运行
	 * @param resourcePath 报表资源的资源路径
	 * @param expirationMethod 过期时的应对方式：1，超过期限回收；2，报表删除时立即删除
	 */
	public ResultVersionRecordImpl( String versionID, String versionName, int versionNumber, String catalogFile,
	String reportFile, String paramFile, String resultFile, String taskID, String creator, long resultFormats,
	Date createdTime, Date expirationTime, int launchType, String resourcePath, int expirationMethod, int reportAmount, Hashtable sheetResultDetails
	) {
		// The base constructor receives the raw resultFile argument, before the null-to-empty step
		// below.
		super( versionID, versionNumber, versionName, createdTime, creator, resultFile );
		this.catalogFile = ( catalogFile == null ) ? "" : catalogFile;
		this.reportFile = ( reportFile == null ) ? "" : reportFile; 
		this.paramFile = ( paramFile == null ) ? "" : paramFile;
		this.resultFile = ( resultFile == null ) ? "" : resultFile;
		this.taskID = ( taskID == null ) ? "" : taskID;
		this.resultFormats = resultFormats;
		// A null expiry becomes the current time plus 100 years; a given Date is stored as is.
		if( expirationTime == null ) {
			GregorianCalendar calendar = new GregorianCalendar(); // current time;
			calendar.add( Calendar.YEAR, 100 ); // never expired;
			this.expirationTime = calendar.getTime();
		} else {
			this.expirationTime = expirationTime;
		}
		this.expirationMethod = expirationMethod;
		this.launchType = launchType;
		this.resourcePath = resourcePath;
		this.reportAmount = reportAmount;
		
		allRptRsts = new Hashtable();
		// Sheet details win when present and non-empty; in that case the resultFile argument adds
		// no entry to allRptRsts.
		if( sheetResultDetails != null && sheetResultDetails.size() > 0 ) {
			getResultFiles( sheetResultDetails );
		} else {
			// Tests the parameter, not the field. A null or empty name leaves allRptRsts empty,
			// and getAllResultFiles then returns null.
			if( resultFile != null && resultFile.length() > 0 ) {
				ResultFiles rstFiles = null;
				// Non-zero format bits build a multi-format set with zero viewed, pls and security
				// bits. Zero bits instead split the file name into its base name and extension.
				if( resultFormats != 0 ) {
				    rstFiles = new JRResultFiles( resultFile, resultFormats, 0/*viewedBits*/, 0/*plsBits*/, 0/*secConstraintBits*/, reportAmount );
				} else {
					rstFiles = new JRResultFiles( CSUtil.getNameWithoutExt(resultFile), CSUtil.getExtName(resultFile) );
				}
				allRptRsts.put( "jrs.report_result", rstFiles );
			}
		}
	}	
	
	/**
	 * 获取目录 catalog 所对应的磁盘文件路径。
	 * @return 目录文件的磁盘文件相对路径
	 */
	public String getCatalogFile() { 
		return catalogFile;
	}
	
	/**
	 * 获取产生结果的过期时间。
	 * @return 结果的过期时间 
	 */
	public Date getExpirationTime() { 
		return expirationTime; 
	}

	/**
	 * 获取结果产生方式：0，周期调度；1，交互运行。
	 * @return 结果产生方式：0，周期调度；1，交互运行
	 */
	public int getLaunchType() {
		return launchType;
	}

	/**
	 * 获取参数文件 paramFile 所对应的磁盘文件相对路径。
	 * @return 参数文件的磁盘文件相对路径 
	 */
	public String getParamFile() { 
		return paramFile; 
	}
	
	/**
	 * 获取报表 report 所对应的磁盘文件相对路径。
	 * @return 报表文件的磁盘文件相对路径
	 */
	public String getReportFile() {
		return reportFile; 
	}
	
	/**
	 * 获取结果 result 所对应的磁盘文件相对路径。
	 * @return 结果文件的磁盘文件相对路径
	 */
	public String getResultFile() {
		// Returns the first file name of the main result set, or null when no result entry exists.
		ResultFiles results = getAllResultFiles();
		if( results != null ) {
			Vector v = results.getResultFileNames();
			return (String)v.elementAt(0);
		}
		return null;
	}
	
	/**
	 * 获取主要的结果文件集合。
	 * @return 结果文件集合，没有结果时返回 null
	 */
	public ResultFiles getAllResultFiles() {
		// The priority is "jrs.report_result", then "jrs.rst_result", "jrs.rsd_result" and
		// "jrs.wst_result". Failing those it takes the first key the Hashtable enumerates, whose
		// order is unspecified.
		Enumeration keys = allRptRsts.keys();
		if( keys.hasMoreElements() ) {
			Object obj = allRptRsts.get( "jrs.report_result" ); //first return result of the report if it exists
			if( obj == null ) {
				obj = allRptRsts.get( "jrs.rst_result" );
			}
			if( obj == null ) {
			    obj = allRptRsts.get( "jrs.rsd_result" );
			}
			if( obj == null ) {
			    obj = allRptRsts.get( "jrs.wst_result" );
			}
			if( obj == null ) {
			    String key = (String)keys.nextElement();
			    obj = allRptRsts.get( key );
			}
			return ( ResultFiles )obj;
		}
		return null;
	}
	
	/**
	 * 获取报表运行产生的全部结果文件集合。
	 * @return 结果类型到结果文件集合的映射
	 */
	public Hashtable getAllReportResultFiles() {
		return allRptRsts;
	}
	
	/**
	 * Builds one JRResultFiles per sheet-detail key and stores it in allRptRsts under that same
	 * key.
	 */
	private void getResultFiles( Hashtable sheetResultDetails ) {
		Enumeration keys = sheetResultDetails.keys();
		while( keys.hasMoreElements() ) {
			String key = (String)keys.nextElement();
			ResultDetailedInfo detailedInfo = (ResultDetailedInfo)sheetResultDetails.get( key );
			String result = detailedInfo.getResult();
			long viewedBits= detailedInfo.getViewedFormats();			
			long plsFormats = detailedInfo.getPlsResultBits();
			long secFormats = detailedInfo.getSecConstraintBits();
			ResultFiles rstFiles = null;
			// Keys are matched ignoring case. A trailing ".rst" is stripped from the name so that
			// the base name and the extension are passed separately; the rsd and wst branches
			// below do the same.
			if( key.equalsIgnoreCase( "jrs.rst_result" ) ) {
				if( result.endsWith( ".rst" ) ) {
					result = CSUtil.getNameWithoutExt( result );
				}
				rstFiles = new JRResultFiles( result, ".rst", viewedBits, plsFormats, secFormats );
			} else if( key.equalsIgnoreCase( "jrs.rsd_result" ) ) {
				if( result.endsWith( ".rsd" ) ) {
					result = CSUtil.getNameWithoutExt( result );
				}
				rstFiles = new JRResultFiles( result, ".rsd", viewedBits, plsFormats, secFormats );
			} else if( key.equalsIgnoreCase( "jrs.wst_result" ) ) {
				if( result.endsWith( ".wst" ) ) {
					result = CSUtil.getNameWithoutExt( result );
				}
				rstFiles = new JRResultFiles( result, ".wst", viewedBits, plsFormats, secFormats );
			} else {
				// Any other key is a per-sheet report result. Formats 0, 12 and 13 are removed
				// from its set, and the sheet key becomes the report name.
				if( resultFormats != 0 ) {
				    rstFiles = new JRResultFiles( result, resultFormats, viewedBits, plsFormats, secFormats, reportAmount );
				    ((JRResultFiles)rstFiles).removeFormat( 0 );
					((JRResultFiles)rstFiles).removeFormat( 12 );
					((JRResultFiles)rstFiles).removeFormat( 13 );
					String displayName = getDisplayName( detailedInfo, key);
					((JRResultFiles)rstFiles).setReportName( key );
					((JRResultFiles)rstFiles).setReportDisplayName( displayName );
				} else {
				    // Zero format bits fall back to the base name plus the extension of the
				    // detail's result name.
				    rstFiles = new JRResultFiles( CSUtil.removeExtName(result), CSUtil.getExtName( result ) );
				}
			}
			// Stored under the key exactly as given. The tests above ignore case, but lookups in
			// getAllResultFiles and toProperties use exact case.
			allRptRsts.put( key, rstFiles );
		}
	}
	
	private String getDisplayName( ResultDetailedInfo detailedInfo, String sheet ) {
		String dspName = detailedInfo.getReportDisplayname();
		// Falls back to the sheet key only when there is no display name and the key is neither
		// the rst nor the rsd key ignoring case; otherwise the result may be null.
		if( dspName == null ) {
			if( !sheet.equalsIgnoreCase( "jrs.rst_result" )
			 && !sheet.equalsIgnoreCase( "jrs.rsd_result" )) {
				dspName = sheet;
			}
		}
		return dspName;
	}

	/**
	 * 获取结果产生者的系统 ID。
	 * @return 结果产生者的系统ID
	 */
	public String getSubmitter() {
		return getCreator();
	}
	
	
	/**
	 * 获取报表运行任务 ID。
	 */
	public String getTaskID() { 
		return taskID; 
	}
	
	/**
	 * 将此版本记录实例的内容封装到一个 Properties 实例中以便于传输和解析。<br>
	 * @param prop 用于封装的 Properties 实例，为 null 时新建一个
	 * @return 返回封装后的 Properties 实例
	 */
	public Properties toProperties( Properties prop ) {	
		Properties ht = prop;
		if( ht == null ) {
			ht = new Properties();
		}
		// "jrs.version_id" is filled with the task ID.
		ht.put( "jrs.version_id", taskID );
		ht.put( "jrs.catalog", catalogFile );
		ht.put( "jrs.report", reportFile );
		ht.put( "jrs.param_file", paramFile );
		// With a "jrs.report_result" entry, only the main set's file names are written. Otherwise
		// the names from every entry are gathered into one Vector in enumeration order; with no
		// entries that Vector is empty.
		if( allRptRsts.get( "jrs.report_result" ) != null ) {
			JRResultFiles files = ( JRResultFiles )getAllResultFiles();
			ht.put( "jrs.result", files == null ? (Vector)null : files.getResultFileNames() );
		} else {
			Vector results = new Vector();
			Enumeration keys = allRptRsts.keys();
			while( keys.hasMoreElements() ) {
				String key = (String)keys.nextElement();
				JRResultFiles files = (JRResultFiles)allRptRsts.get( key );
				Vector vRst = files.getResultFileNames();
				for( int i = 0; i < vRst.size(); i++ ) {
				    results.add( vRst.elementAt( i ) );
				}
			}
			ht.put( "jrs.result", results );
		}
		// Times are written as millisecond values converted to strings.
		ht.put( "jrs.created_time", String.valueOf( getCreatedTime().getTime() ) );
		ht.put( "jrs.expired_time", String.valueOf( expirationTime.getTime() ) );
		ht.put( "jrs.uid", getCreator() );
		ht.put( "jrs.version_number", String.valueOf( getVersionNumber() ) );
		ht.put( "jrs.version_name", getVersionName() );
		return ht;
	}
	
	/**
	 * 获取报表资源的资源路径。
	 * @return 报表资源的资源路径
	 */
	public String getResourcePath() {
		return resourcePath;
	}

	/**
	 * The real path is just the first result file name, with no directory prefix added here.
	 */
	public String getRealPath(){
		return getResultFile();
	}
	
	/**
	 * 获取过期时的应对方式：1，超过期限回收；2，报表删除时立即删除。
	 */
	public int getExpirationMethod() { return expirationMethod; }

	/**
	 * This method is for reports that have only RSD or WST result.
	 */
	public boolean hasOnlyRSDorWST() {
		boolean ret = false;
		// A table with one entry that is the rsd or wst key answers true at once.
		if( allRptRsts.size() == 1 ) {
			if( allRptRsts.containsKey( "jrs.rsd_result" ) || allRptRsts.containsKey( "jrs.wst_result" ) ) {
				return true;
			}
		}
		Enumeration keys = allRptRsts.keys();
		while( keys.hasMoreElements() ) {
			String key = (String)keys.nextElement();
			// The rsd, wst and "jrs.report" keys mark true. For any other entry, an empty file
			// list marks true and a single RSD or WST file marks true. A single file of another
			// kind, or more than one file, returns false at once. An empty table returns false.
			if( !key.equals( "jrs.rsd_result" ) && !key.equals( "jrs.wst_result" ) && !key.equals( "jrs.report" ) ) {
				Object obj = allRptRsts.get( key );
				if( obj instanceof ResultFiles ) {
					ResultFiles files = (ResultFiles)obj;
					int size = files.getResultFileNames().size();
					if( size == 0 ) {
						ret = true;
					} else if( size == 1 ) {
						if( files.hasRsdFile() || files.hasWstFile() ) {
						    ret = true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} else {
				ret = true;
			}
		}
		return ret;
	}
}

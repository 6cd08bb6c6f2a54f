/*
 * Plain data holder describing one run result of a report. It stores identifiers for the report
 * and catalog resources and their versions, the parameter file, format bits, launch type, task ID,
 * expiry settings, the result file name and maps of results. The constructor fixes the resource
 * type to 3. getRealPath resolves the result file name against a history directory chosen from a
 * system property, the server home or a shared directory. getReport and getResultFiles always
 * return null and setResultFiles ignores its argument, so result file data is carried only through
 * the results, all-formats and sheet-detail fields.
 */
package jet.server.jrc.resource;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.ResultFiles;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResultInfo;

/**
 * 本类是资源的具体实现类。
 * <pre>
 * 本类实现了 ResultInfo 接口中的方法。
 * </pre>
 * 
 */
public class ResultInfoImpl extends ResourceInfoImpl implements ResultInfo {
	/** 报表所在的资源ID，反映的是TreeNodeRecord的值 */
	protected int reportResourceId = -1;
	/** 报表版本号，反映的是VersionRecord的值 */
	protected int reportVersionNumber = -1;
	/** 报表目录的资源ID，报表是单机直接导入的并没有相应的目录。反映的是TreeNodeRecord的值 */
	protected int catalogResourceId = -1;
	/** 反映的是VersionRecord的值 */
	protected int catalogVersionNumber = -1;
	/** 结果信息对象所对应的参数文件的唯一标识（含路径） */
	protected String paramFile = null;
	/** 报表输出格式列表 */
	protected long resultFormats = -1L;
	/** 报表的运行来源的确定。可以是定时运行，交互运行 */
	protected int launchType = -1;
	/** 结果文件的唯一标记 */
	protected String resultFile = null;
	/** 报表运行所分配的任务ID号 */
	protected String taskId = null;
	/** 结果信息的过期表识 */
	protected boolean expire = false;
	/** 表明过期方式 1表明超时被收集，2表明用户执行被删除 */
	protected int expireationMethod = 0;
	/** 结果信息的过期时间 */
	protected Date expireTime = null;
	/** 指定目录Id */
	protected String specifiedFolder = null;
	/** 关联到ResourceImpl */
	protected int resID = -1;

    /**
     * Format: { format : result_file_name }
     */
    protected Properties results = null;

	/**
	 * Holds all result formats, kept separately from results and stored exactly as passed in.
	 */
	protected Properties allRstFmts = null;

	/**
	 * results details for sheet level security
	 */
	private Hashtable sheetsResultDetails = null;
	
    /**
     * 构造方法。
     */
	public ResultInfoImpl() { setResourceType( 3 ); }
  
	/**
	 * 获取报表所在的资源ID。
	 * @return 报表所在的资源ID 
	 */
	public int getReportResourceId() { return reportResourceId; }
  
	/**
	 * 设置报表所在的资源ID。
	 * @param rptRecId 报表所在的资源ID 
	 */
	public void setReportResourceId( int rptRecId ) { reportResourceId = rptRecId; }
  
	/**
	 * 获取报表版本号。
	 * @return 报表版本号
	 */
	public int getReportVerNum() { return reportVersionNumber; }

	/**
	 * 设置报表版本号。
	 * @param rptVerNum 报表版本号
	 */
	public void setReportVerNum( int rptVerNum ) { reportVersionNumber = rptVerNum; }
  
	/**
	 * 获取结果信息对象所对应的参数文件的唯一标识（含路径）。
	 * @return 结果信息对象所对应的参数文件的唯一标识（含路径）
	 */
	public String getParamFile( ) { return paramFile; }
  
	/**
	 * 设置结果信息对象所对应的参数文件的唯一标识（含路径）。
	 * @param pFile 结果信息对象所对应的参数文件的唯一标识（含路径）
	 */
	public void setParamFile( String pFile ) { 
		// The literal text "null" in any letter case counts as no parameter file, so both "NULL"
		// and a null argument leave paramFile null.
		if(pFile==null||pFile.equalsIgnoreCase("null")) paramFile = null;
		else paramFile = pFile; 
	}

	/** 获取报表输出格式。 */
	public long getResultFormats( ) { return resultFormats; }
	public Properties getAllResultFormats() { return allRstFmts; }

	/** 设置全部报表输出格式。 */
	public void setAllResultFormats( Properties rstFmts ) { allRstFmts = rstFmts; }
	
	/**
	 * 设置报表输出格式。
	 * @param rstFmt 报表输出格式
	 */
	public void setResultFormats( long rstFmt ) { resultFormats = rstFmt; }

	/**
	 * 获取报表的运行来源。
	 * @return 报表的运行来源
	 */
	public int getLaunchType() { return launchType; }

	/**
	 * 设置报表的运行来源。
	 * @param lauchtype 报表的运行来源
	 */
	public void setLaunchType( int lauchtype ) { launchType = lauchtype; }

	/**
	 * 设置报表的结果文件对象。本实现忽略该调用。
	 * @param resultFiles 结果文件对象
	 */
	public void setResultFiles( ResultFiles resultFiles ) {
	}


	/**
	 * 获取报表的任务ID号。
	 * @return 报表的任务ID号
	 */
	public String getTaskId() { return taskId; }

	/**
	 * 设置报表的任务ID号。
	 * @param tskId 报表的任务ID号
	 */
	public void setTaskId( String tskId ) { taskId = tskId; }

	/**
	 * 获取过期表识。
	 * @return 过期表识
	 */
	public boolean getExpire() { return expire; }

	/**
	 * 设置过期表识。
	 * @param expr 过期表识
	 */
	public void setExpire( boolean expr ) { expire = expr; }

	/**
	 * 设置结果文件过期时收集方式。
	 * @param expMethod 收集方式
	 */
	public void setExpireationMethod( int expMethod ) { expireationMethod = expMethod; }

	/**
	 * 获取结果文件过期时的收集方式。
	 * @return 结果文件过期时的收集方式
	 */
	public int getExpireationMethod() { return expireationMethod; }

	/**
	 * 获取结果文件的过期时间。
	 * @return 结果文件的过期时间
	 */
	public Date getExpireationTime() { return expireTime; }

	/**
	 * 设置结果文件的过期时间。
	 * @param expireactionTime 结果文件的过期时间
	 */
	public void setExpireationTime( Date expireactionTime ) { expireTime = expireactionTime; }

	/** 
	 * @return null
	 */
	public Resource getReport() { return null; }

	/**
	 * @return always null
	 */
	public ResultFiles getResultFiles() {
		// Always null; result files for this type are kept in the results map instead.
		return null;
	}

	/**
	 * 获取所属的目录ID
	 * @return 所属的目录ID
	 */
	public int getCatalogResourceId() { return catalogResourceId; }

	/**
	 * 设置所属的目录ID
	 * @param catRecId 所属的目录ID
	 */
	public void setCatalogReourceId( int catRecId ) { catalogResourceId = catRecId; }
 
	/**
	 * 获取所属的目录版本号
	 * @return 所属的目录版本号
	 */
	public int getCatalogVerNum() { return catalogVersionNumber; }
 
	/**
	 * 设置所属的目录版本号
	 * @param catVerNum 所属的目录版本号
	 */
	public void setCatalogVerNum( int catVerNum ) { catalogVersionNumber = catVerNum; }
    
	/**
	 * 获取结果文件的名字。
	 * @return 结果文件的名字
	 */ 
	public String getResultFile( ) {
		return resultFile;
	}

	/**
	 * 获取结果文件的所在的全路径名字
	 * @return 结果文件的所在的全路径名字
	 */
	public String getRealPath(){
		// Uses the "history_dir" system property when it is set, otherwise the server home path
		// followed by "history"; the next line replaces both with the shared directory when a
		// shared history dir is enabled.
		String histDir = ( System.getProperty( "history_dir" ) != null ) ? System.getProperty( "history_dir" ) : ServerEnv.homePath +"history";
		histDir = ServerEnv.isSharedHistDir() ? ServerEnv.getSharedHistDir() : histDir;
		// Ensures a trailing separator, so "/srv/history" becomes "/srv/history/" before the file
		// name is appended.
		if( !histDir.endsWith( File.separator ) ) {
			histDir += File.separator;
		}

		String spFolder = histDir;
		if( spFolder == null || spFolder.length()==0 ) {
			return resultFile;
		}

		if( ! spFolder.endsWith( File.separator ) ) {
			return spFolder + File.separator + resultFile;
		} else {
			// The returned path is the history directory followed directly by the stored result
			// file name.
			return spFolder + resultFile;
		}
	}
	
	/**
	 * 设置结果文件的名字。
	 * @param rstFile 文件名字
	 */
	public void setResultFile( String rstFile ) {
		resultFile = rstFile;
	} 

    public Properties getResults() {
		return results;
	}

	public void setResults( Properties rsts ) {
		this.results = rsts;
	}
    
	public void setSpecifiedFolder( String specifiedFolder )
	{
		this.specifiedFolder = specifiedFolder;
	}
    
	public String getSpecifiedFolder()
	{
		return specifiedFolder;
	}
    
	/**
	 * Report count for this result, -1 until set.
	 */
	protected int reportAmount = -1;
    
	public int getReportAmount()
	{
		return reportAmount;
	}
    
	public void setReportAmount(int rptAmount)
	{
		reportAmount = rptAmount;
	}
    
	public String toString()
	{
		// Extends the base text with this class's scalar fields; the results, all-formats, resID
		// and sheet-detail fields are not included.
		return super.toString()+";reportResourceId="+reportResourceId+";reportVersionNumber="+reportVersionNumber+";catalogResourceId="+catalogResourceId+";catalogVersionNumber="+catalogVersionNumber+";paramFile="+paramFile+";resultFormats="+resultFormats+";launchType="+launchType+";resultFile="+resultFile+";taskId="+taskId+";expire="+expire+";expireationMethod="+expireationMethod+";expireTime="+expireTime+";specifiedFolder="+specifiedFolder+";reportAmount="+reportAmount;
	}

	/**
	 * Id of the related ResourceImpl, -1 until set.
	 */
	public int getResID() { return resID; }
	public void setResID(int resId) { resID = resId; }
	
	/**
	 * Per-sheet result details, returned as the same table that was stored; null until set.
	 */
	public Hashtable getSheetsResultDetails() {
		return sheetsResultDetails;
	}

	public void setSheetsResultDetails( Hashtable sheetsResultDetails ) {
		this.sheetsResultDetails = sheetsResultDetails;
	}
}

package jet.lc.logic;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.lc.LCDataSource;
import jet.lc.LCObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/**
 * Design-time operations on LCObject bodies, parameters, data sets and internal resources. The
 * LCRES_* resource kind codes take the values 0 through 8, one per kind.
 */
public interface LCObjectLogic {
	
	/**
	 *  ********************  类常量声明区  ***********************
	 */
	
	 /**
	  * subreport  常量
	  */
	
	public static final int LCRES_SUBREPORT = 0;
	
	/**
	  * linkreport 常量
	  */
	public static final int LCRES_LINKREPORT = 1;
	
	/**
	 * detailreport 常量
	 */
	
	public static final int LCRES_DETAILREPORT = 2;
	
	/**
	 * 图片常量
	 */
	public static final int LCRES_IMAGE = 3;
	
	/**
	 * ole 常量
	 */
	public static final int LCRES_OLE = 4;
	
	/**
	 * NLS 常量
	 */
	public static final int LCRES_NLS = 5;
	
	/**
	 * font 常量
	 */
	public static final int LCRES_FONT = 6;
	
	/**
	 * style 常量
	 */
	public static final int LCRES_STYLE = 7;
	
	/**
	 * GMapGeo资源常量
	 */
	public static final int LCRES_GMAPGEO = 8;
	
	/**
	 * ********************* 类方法声明区 ***********************
	 */
	
	/**
	 * 创建一个空白的lcobject
	 * @param  name   lcobject的名称
	 * @return LCObject
	 */
	LCObject createBlankLCObject(String name);
	
	/**
	 * 创建一个空的lcobject
	 * @param name LCObject的名称
	 * @return LCObject
	 */
	LCObject createEmptyLCObject(String name);
	
	/**
	 * 将LCObject转化为JetRptReportSet
	 * @param lcObject
	 * @return JetRptReportSet
	 */
	JetRptReportSet convertToJetRptReportSet(LCObject lcObject);
	
	/**
	 * body区域的参数
	 * @param lcObject
	 * @param justTopReport : true - 只取入口report中  false - 取所有子报表的参数
	 * @return Hashtable
	 */
	Hashtable<String, Hashtable<String, List<ParamDesc>>> getBodyUsedParameters(LCObject lcObject, boolean justTopReport);
	
	/**
	 * 取得Body区域当前引用到的数据集，实际的数据集取决于执行时的场景，此处为设计时的场景。
	 * 如ResultSet - run/preview时候根据该dataSource得到真实的数据集，
	 *                但为设计时则根据数据集的connection name判断。
	 * @param lcObject
	 * @return List<DataSet>
	 */
	List<DataSet> getBodyCurrentUsedDataSets(LCObject lcObject);
	
	/**
	 * 取得Body区域当前引用到的数据集，实际的数据集取决于执行时的场景，此处为设计时的场景。
	 * 如ResultSet - run/preview时候根据该dataSource得到真实的数据集，
	 *                但为设计时则根据数据集的connection name判断。
	 * @param lcds
	 * @return List<DataSet>
	 */
	List<DataSet> getBodyCurrentUsedDataSetsIn(LCDataSource lcds);
	
	/**
	 * 判断是否需要更新配置区的参数
	 * @param lcobject
	 * @return boolean
	 */
	boolean isNeedRefreshParamCtrlsInConfiguration(LCObject lcobject);
	
	/**
	 * 将Collection中的元素放入配置区中
	 * @param lcObject
	 */
	void refreshParamCtrlsInConfiguration(LCObject lcObject);
	
	/**
	 * 在保存结合报表前需要调用此方法
	 * @param lcobject
	 */
	void beforeSavingLCObject(LCObject lcobject);
	
	/**
	 * 是否需要提示用户：在Body中存在有图表控件，但是图表控件的数据缓存器未绑定当前body所用的dataset。
	 * @param lcobject
	 * @return
	 */
	Hashtable<JetRptChartPlatform,?> getUnmatchedChartBindDataContainerList(LCObject lcobject);

	/**
	 * 是否可以直接往LCObject的Body中插入提出的元素
	 * @param objTempl
	 * @return
	 */
	boolean isCanInsertToLCBodyDirectly(JRObjectTemplate objTempl);

	/**
	 * 通过模版对象生成LCObject
	 * @param templates
	 * @param lcName : 生成的LCObject的名称
	 * @return
	 */
	LCObject createLCObject(List<JRObjectTemplate> templates, String lcName);
	
	/**
	 * 分析internal资源
	 * @param rptFile
	 * @return
	 * @throws ReadFailureException
	 */
	List<List<String>> getInternalResource(File rptFile) throws ReadFailureException;
	
	/**
	 * 取得lcobj中所引用的内部资源文件。
	 * 只有图片资源在设计期时有效，在预览/运行期时，有可能读取内部的所有为类型为internal的资源。
	 * @param lcobj
	 * @param lcObjFile
	 * @param rejectedFiles
	 * @return
	 */
	List<List<String>> getInternalResource(LCObject lcobj, File lcObjFile, File... rejectedFiles);
	
	/**
	 * 判断report的DataContainer是否可转LCC。
	 * @param rpt
	 * @param rptName	report name
	 * @return
	 */
	List<JetRptDataContainer> getCanConvertToLCCDataContainers(JetRptReportSet rpt, String rptName);

	/**
	 * Overload of createLCObject that builds from a report and a data container instead of a
	 * template list. Candidate containers can come from getCanConvertToLCCDataContainers.
	 */
	LCObject createLCObject(JetRptReport jetrpt, JetRptDataContainer dg);
}

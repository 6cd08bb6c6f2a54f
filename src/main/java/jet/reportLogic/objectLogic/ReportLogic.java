package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.formula.ParamDesc;
import jet.ireport.IReport;
import jet.jetc.ReadFailureException;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

/**
 * Report-wide queries over views, fields, parameters, data sets, web controls, bursting schemas
 * and chart bindings.
 */
public interface ReportLogic {
	/**
	 * Values for the webCtrlType argument of getAllWebControlsInForm and
	 * getAllWebControlsNotInForm: all controls, only those in the body, or only those in the
	 * configuration.
	 */
	int GETWEBCTRL_ALL         = 0;
	int GETWEBCTRL_INBODY      = 1;
	int GETWEBCTRL_INCFG       = 2;

	/**
	 * 切换视图，按视图名查找并显示，视图查找不大小写不敏感
	 * @param report
	 * @param vName 视图名
	 */
	void setCurrentView(final JetRptReport report, final String vName);
	/**
	 * 查找视图，查找不大小写不敏感
	 * @param report
	 * @param vName
	 * @return 视图，没有返回null
	 */
	JetRptView getView(final JetRptReport report, final String vName);
	/**
	 * 0号视图默认显示/编辑，不用切换
	 * 1号依次2，3,4...
	 * 与delView对应
	 * @param report
	 * @return 当前视图
	 */
	JetRptView getCurrentView(final JetRptReport report);
	/**
	 * 加入视图，与delView对应，如果已经有同名
	 * 视图，自动改名
	 * @param report
	 * @param view
	 * @return 实际的视图，名字可能变化
	 */
	JetRptView addView(final JetRptReport report, final JetRptView view);
	/**
	 * 删除视图，不能删除0号（默认）视图，与addView对应
	 * @param report
	 * @param view
	 * @return 被删除的视图
	 */
	JetRptView removeView(final JetRptReport report, final JetRptView view);

	/**
	 * 创建视图
	 * @return new JetRptView
	 */
	JetRptView createView();


	List<String> getMappingFields(JetRptReport report);

	/**
	 * 功能：查找全部用到的资源，包括查询引用+改变目录引用+layout body中定义的动态文本引用的资源
	 * 适应重写
	 *
	 * */
	public List<String> getAllUsedResourceNames(JetRptReport report);

	/**
	 * 获得报表用到的数据容器结构
	 * @param report
	 * @return list of String
	 */
	List<String> getDbFields(JetRptReport report);
	/**
	 * 返回数据集中使用的字段资源
	 *
	 * @param report
	 * @return
	 */
	List<JetUResourceEntity> getDbFieldResources(JetRptReport report);

	/**
	 * 获得报表计算项的结构，
	 * （虚拟字段，分组字段，计算字段，度量）
	 * @param report
	 * @return List of String
	 */
	List<String> getFmlNames(JetRptReport report);

	/**
	 * 返回报表用到的所有参数，
	 * 包括：其他查询，存储过程的参数
	 * @param report
	 * @return Hashtable mapping: name -> desc
	 */
	Hashtable<String, ParamDesc> getParameters(final JetRptReport report);
	/**
	 * Overloads of getParameters, each adding flags to the single-argument form.
	 */
	Hashtable<String, ParamDesc> getParameters(final JetRptReport report, boolean withID);
	Hashtable<String, ParamDesc> getParameters(JetRptReport report, boolean withID, boolean withRtnVl);
	/**
	 * This overload works from a universe and an IReport instead of a JetRptReport.
	 */
	Hashtable<String, ParamDesc> getParameters(JetUUniverse boInfos, IReport iReport, boolean withID, boolean withRtnVl);

	/**
	 * 返回所有参数，包括：
	 * 主查询，其他查询，存储过程的参数
	 * @param report
	 * @param withRtnVl - 是否返回返回值，true=包括ROT，false=不包括
	 * @return Hashtable mapping: name -> desc order by name
	 */
	Hashtable<String, ParamDesc> getQueryParameters(final JetRptReport report);
	/**
	 * The withRtnVl flag documented on the single-argument overload belongs to this method: true
	 * includes return-value parameters.
	 */
	Hashtable<String, ParamDesc> getQueryParameters(final JetRptReport report, boolean withRtnVl);

	/**
	 * 取得使用的DataSet
	 * @param report
	 * @return vector of UserDataSet
	 */
	List getUsedDataSet(JetRptReport report);

	/**
	 * 获得全部subreport dataset
	 * @param iReport
	 * @return list of JetRptSubReport
	 */
	List<JetRptSubReport> getAllSubReport(IReport iReport);

	/**
	 * 获得全部Link report name
	 * @param iReport
	 * @return list of String
	 */
	List<String> getAllLinkReport(IReport iReport);

	/**
	 * 获得全部detail report name
	 * @param iReport
	 * @return list of String
	 */
	List<String> getAllDetailReport(IReport iReport);

	/**
	 * 获得全部RptDBFields数据集 （包括header中的）
	 *
	 * @param iReport
	 * @return
	 */
	List<JetRptDBField> getAllRptDBFields(IReport iReport);

	/**
	 * 功能：获得包括计算在内，所有使用的资源名。

	 * 适用设计器

	 * @param report
	 * @return
	 */
	Vector<String> getDirRefResouceNames(JetRptReport report);

	/**
	 * 功能：获得包括计算在内，所有使用的数据集名。

	 * 适用设计器

	 * @param report
	 * @return
	 */
	Vector<String> getDirRefRptDbNames(JetRptReport report);

	/**
	 * 按order返回所有表单
	 *
	 * @param iReport
	 * @return
	 */
	List<JetRptForm> getAllForms(IReport iReport);
	/**
	 * 获得全部不在Form中的数据项元素
	 *
	 * @param iReport
	 * @return
	 */
	List<JetRptField> getAllRptFieldsNotInForm(IReport iReport);

	/**
	 * 获得全部表单控件元素
	 *
	 * @param form
	 * @return
	 */
	List<JetObject> getAllWebControlsInForm(JetRptForm form);

	/**
	 * 获得全部在表单中的数据项元素
	 *
	 * @param iReport
	 * @return
	 */
	List<JetObject> getAllWebControlsInForm(IReport iReport);
	/**
	 * 获得全部在表单中的数据项元素
	 *
	 * @param iReport
	 * @param webCtrlType GETWEBCTRL_..
	 * @return
	 */
	List<JetObject> getAllWebControlsInForm(IReport iReport, int webCtrlType);

	/**
	 * 获得全部不在表单中的数据项元素
	 *
	 * @param iReport
	 * @return
	 */
	List<JetObject> getAllWebControlsNotInForm(IReport iReport);
	/**
	 * 获得全部不在表单中的数据项元素
	 *
	 * @param iReport
	 * @param webCtrlType GETWEBCTRL_..
	 * @return
	 */
	List<JetObject> getAllWebControlsNotInForm(IReport iReport, int webCtrlType);


	/**
	 * 取得entity对应的子/连接rpt,如果找不到就返回null
	 * @param entity
	 * @return JetRptReport
	 */
	JetRptReport getSubOrLinkReport(final JetRptObject entity);

	/**
	 * 返回所属的report
	 * @param entity
	 * @return JetRptReport
	 */
	JetRptReport getReport(final JetRptObject entity);

	/**
	 * 判断子报表中的组件是否有按当前记录过滤
	 * 的条件
	 * @param subReport
	 * @return boolean
	 */
	boolean hasRecSecInSubReport(final JetRptReport subReport);

	/**
	 * 返回分类后的可用分组字段，按如下三类分类
	 *       <"dimension", Vector<String> -- dimension fields>
	 *       <"key", Vector<String> -- primary key fields>
	 *       <"userfunc", Vector;String> -- register user defined functions>
	 * @param subReport
	 * @return Hashtable in above
	 */
	Hashtable getDividedAvailableGroupFields(JetRptReport subReport);

	/**
	 * 支持参数组，没有用到技术真正的派生分组和GroupBy
	 * @param subReport
	 * @return
	 */
	Vector<String> getAvailableFieldsForGroupParameter(JetRptReport subReport);

	/**
	 * 返回可用的分组字段列表, 包括register user function
	 * @param report
	 * @return Vector of String
	 */
	Vector<String> getAvailableGroupFields(final JetRptReport report);
	/**
	 * 是否有安全策略
	 * @param report
	 * @return true - 有安全策略，false - 没定义/空
	 */
	boolean isSecurity(final JetRptReport report);

	/**
	 * 取得顶级report
	 */
	JetRptReport getRootReport(final JetRptObject entity);

	public JetRptReport deepDupReportWithName(final JetRptReport report) ;


	/**
	 * 统计报表对象使用的中西文字体
	 * 包括字典,表单，和layout中使用的所有文本字体
	 * @param report
	 * @return Stack of String font name
	 */
	Stack<String> getFontNames(final JetRptReport report)
		throws ReadFailureException;

	/**
	 * 获得全部返回值的参数名
	 * @param report
	 * @return
	 */
	Vector<String> getRtnVlParamNames(JetRptReport report);

	/**
	 * Bursting schemas of a report; a single schema is looked up by its schema id.
	 */
	public BurstingSchema[] getBurstingSchemas(JetRptReport report) ;
	public BurstingSchema getBurstingSchema(JetRptReport report,String schemaid);
	public boolean isBurstingReport(JetRptReport report) ;
	/**
	 * Add and remove both return a schema, so callers should use the returned object rather than
	 * the one they passed in.
	 */
	public BurstingSchema addBurstingSchema(JetRptReport report,BurstingSchema schema) ;
	public BurstingSchema removeBurstingSchema(JetRptReport report,BurstingSchema schema) ;

	//多维数据模型中chartentity使用，刷新场景设计map
	/**
	 * 结构分析程序，绑定的数据集List（for 报表）
	 * @param iReport
	 * @return Vector<ChartDataContain, IChartSet, entity>
	 */
	public Vector getBindChartDataContainerList(IReport iReport, JetRptChartPlatform chartPlatform);

	//多维数据模型中chartentity使用，刷新场景设计map
	/**
	 * 结构分析程序，绑定的数据集List
	 * @param iReport
	 * @return Vector<ChartDataContain, IChartSet, entity>
	 */
	public Vector getBindChartDataContainerList(IReport iReport, JetObject parent, ChartDefinition chartDef, GroupInfo row, GroupInfo col,
				boolean isBatch, JetRptDataSet dataSet, IExpression dcFilter, Vector collectList, Vector pageFilterList, Vector groupFilterList);

	public Hashtable getUnmatchedChartBindDataContainerList(JetRptReport report);


	//多维数据模型中，刷新场景设计map
	/**
	 * 是否complex Report,包括query使用的可能被转化的，以及layout使用的多维数据模型图形
	 * @param report
	 * @return
	 */
	public boolean isPortletReport(JetRptReport report);

	/**
	 * 取可能被转化的数据容器，不包含DBRecordSet
	 * @param iReport
	 * @return
	 */
	public List<JetRptDataContainer> getDatacontainerUsedSpecialDateSet( IReport iReport);

	/**
	 * 判断是否存在页面级别的安全策略
	 * @param rpt
	 * @return
	 */
	boolean hasPageLevelSecurity(JetRptReport rpt);

	/**
	 * 过滤控件添加
	 * @param report
	 * @param filterControl
	 */
	boolean appendBuildInFilterControl(JetRptReport report, JetRptFilterControl filterControl);
}

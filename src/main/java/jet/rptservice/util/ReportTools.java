package jet.rptservice.util;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.controls.ColumnableMapping;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorToolKit;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.JDataService;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.UserException;
import jet.formula.Aggregation;
import jet.formula.FormulaContainer;
import jet.formula.FormulaInfo;
import jet.formula.FormulaQueue;
import jet.formula.FormulatoJava;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.JetRptSummary;
import jet.formula.ParamDesc;
import jet.ireport.IReport;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.lc.LCObject;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptColAttr;
import jet.report.JetRptCrosstab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParamLink;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.JetRptView;
import jet.report.JetRptViews;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.JetRptReportFormulaClass;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.BusinessEntityInfo;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportLogic.objectLogic.SubReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptExtendsDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JEngineInitializer;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.RptFormulaContainer;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.RptSetStatus;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.JDetailContainer;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.universe.exception.UniverseFileException;
import jet.universe.tools.UniverseTools;
import jet.upgrade.JUpgradeNotSupportedException;
import jet.upgrade.UpgradeUtil;
import jet.util.DbValueComparer;
import jet.util.EngineRuntimeInfo;
import jet.util.HashVector;
import jet.util.JStringToolKit;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

/**
 * this class used to help engine to operate JetRpt objects ReportTools is a util class
 */
public final class ReportTools {

	/**
	 * type for DataContainer logic type
	 */
	public static final int DATA_CONTAINER_COMMON = 0;
	public static final int DATA_CONTAINER_SECTION_OBJECT = 1;
	public static final int DATA_CONTAINER_CROSSTABLE = 2;
	public static final int DATA_CONTAINER_TABLE = 3;
	public static final int DATA_CONTAINER_REPORT_BODY = 4;
	public static final int DATA_CONTAINER_PARAGRAPH = 5;
	public static final int DATA_CONTAINER_TABULAR = 6;
	public static final int DATA_CONTAINER_TABULAR_CELL = 7;
	public static final int DATA_CONTAINER_MULTIVALUE_CONTAINER = 8;

	/**
	 * type of formula
	 */
	public static final int FORMULA_TYPE_CONSTANT_LEVER = 100;
	public static final int FORMULA_TYPE_PAGE_LEVER = 101;
	public static final int FORMULA_TYPE_GLOBAL_LEVER = 102;
	public static final int FORMULA_TYPE_GROUP_LEVER = 103;
	public static final int FORMULA_TYPE_RECORD_LEVER_PASS1 = 104;
	public static final int FORMULA_TYPE_RECORD_LEVER_PASS2 = 105;

	public static final int MAPPING_TYPE_DBFIELD = 0;
	public static final int MAPPING_TYPE_PARAMETER = 1;
	public static final int MAPPING_TYPE_FORMULA = 2;

	private static Hashtable htDataContainerLogic = new Hashtable();

	/**
	 * Cache logic object by its type
	 * 
	 * @param	logicType	type of logic
	 */	 
	public static DataContainerLogic getDataContainerLogic(int logicType) {
		DataContainerLogic logic = null;
		String sType = String.valueOf(logicType);

		if (htDataContainerLogic.containsKey(sType)) {
			return (DataContainerLogic) htDataContainerLogic.get(sType);
		}

		switch (logicType) {
			case DATA_CONTAINER_COMMON :
				logic = ObjectLogicFactory.getDataContainerLogic();
				break;

			case DATA_CONTAINER_SECTION_OBJECT :
				logic = ObjectLogicFactory.getSectionObjectLogic();
				break;

			case DATA_CONTAINER_CROSSTABLE :
				logic = ObjectLogicFactory.getCrosstabLogic();
				break;

			case DATA_CONTAINER_TABLE :
				logic = ObjectLogicFactory.getTableLogic();
				break;

			case DATA_CONTAINER_REPORT_BODY :
				logic = ObjectLogicFactory.getDataContainerLogic();
				break;

			case DATA_CONTAINER_PARAGRAPH :
				logic = ObjectLogicFactory.getParagraphLogic();
				break;

			case DATA_CONTAINER_TABULAR :
				logic = ObjectLogicFactory.getTabularLogic();
				break;

			case DATA_CONTAINER_TABULAR_CELL :
				logic = ObjectLogicFactory.getDataContainerLogic();
				break;
				
			case DATA_CONTAINER_MULTIVALUE_CONTAINER :
				logic = ObjectLogicFactory.getMultiValueContainerLogic();
				break;
				
			default :
				logic = ObjectLogicFactory.getDataContainerLogic();
		}

		htDataContainerLogic.put(sType, logic);
		return logic;
	}

	private static int getDataContainerType(JetRptDataContainer dataContainer) {
		int type = -1;

		if (dataContainer instanceof JetRptSectionObject) {
			type = DATA_CONTAINER_SECTION_OBJECT;
		} else if (dataContainer instanceof JetRptCrosstab) {
			type = DATA_CONTAINER_CROSSTABLE;
		} else if (dataContainer instanceof JetRptReportBody) {
			type = DATA_CONTAINER_REPORT_BODY;
		} else if (dataContainer instanceof JetRptNewTable) {
			type = DATA_CONTAINER_TABLE;
		} else if (dataContainer instanceof JetRptParagraph) {
			type = DATA_CONTAINER_PARAGRAPH;
		} else if (dataContainer instanceof JetRptTabular) {
			type = DATA_CONTAINER_TABULAR;
		} else if (dataContainer instanceof JetRptTabularCell) {
			type = DATA_CONTAINER_TABULAR_CELL;
		} else if (dataContainer instanceof JetRptMultiValueContainer) {
			type = DATA_CONTAINER_MULTIVALUE_CONTAINER;
		} else {
			return -1;
		}

		return type;
	}

	/**
	 * Get the logic object by the JetRptObject
	 * 
	 * @param dataContainer	the data container
	 */	
	public static DataContainerLogic getDataContainerLogic(
		JetRptDataContainer dataContainer) {
		int type = getDataContainerType(dataContainer);

		return getDataContainerLogic(type);
	}

	/**
	 * Support JetRptTabular sub-component dataset judgement
	 */
	public static DataSet getDataSet(JetRptObject o) {
		if (o == null)
			return null;

		//判断传入的是否是合法的data container
		JetRptDataContainer dc = null;
		if (o instanceof JetRptDataContainer) {
			dc = (JetRptDataContainer) o;
		} else {
			dc = getDataContainerLogic(DATA_CONTAINER_COMMON).getDataContainer(
					o, true);
		}
		if (dc == null) {
			IReport iRpt = ObjectLogicFactory.getBasicComponentLogic()
					.getIReportOf(o);
			if (iRpt instanceof LCObject) {
				return ((LCObject) iRpt).getContent().getBody()
						.getSelfUsedDataSet();
			} else {
				return null;
			}
		}
		DataContainerLogic logic = getDataContainerLogic(dc);

		return logic.getUsedDataSet(dc);
	}

	/**
	 * Get the data set support multi-layer inheritance
	 */
	public static DataSet getDataSet(JetRptDataContainer dc) {
		DataContainerLogic logic = getDataContainerLogic(dc);

		return logic.getUsedDataSet(dc);
	}

	/* 
	 * Returns the object itself if self is set and it is a data container,
	 * otherwise the data container it belongs to (that of a group or page panel too).
	 */
	public static JetRptDataContainer getDataContainer(JetRptObject o,
		boolean self) {
		if (self && o instanceof JetRptDataContainer && !(o instanceof JetRptBreakContainer)) {
			return (JetRptDataContainer) o;
		} else {
			return getDataContainerLogic(DATA_CONTAINER_COMMON)
				.getDataContainer(o, true);
		}
	}

	/**
	 * 返回可用的数据集名称，支持DataSet封装BL数据的情况取真实的datasource名
	 * 
	 * @param	dataContainer	DataContainer对象
	 * @return datasource名
	 */	
	public static String getDataSourceName(JetRptDataContainer dataContainer) {
		DataContainerLogic logic = getDataContainerLogic(dataContainer);

		return logic.getUsedDatasourceName(dataContainer);
	}

	/**
	 * load assigned universe
	 */ 
	public static JetUUniverse loadUniverse(String catName)
		throws ReadFailureException, UniverseFileException {
		if (JRLog.isTrace(6))
			JRLog.trace(
				6,
				"ReportTools.loadUniverse()... catName=" + catName);

		JetUUniverse unv = JetUUniverse.LoadUniverse(catName);

		if (JRLog.isTrace(6))
			JRLog.trace(
				6,
				"End of ReportTools.loadUniverse()... catName = "
					+ catName
					+ " universe = "
					+ unv);

		return unv;
	}

	/**
	 * 载入主报表集以及相应的子报表集
	 * 
	 * @param	rptSetName	主报表集名
	 * @param	styleGroupName	样式名
	 * @param	bCache			是否使用cache
	 * @param	unv				Universe对象
	 * @return	加载的报表集
	 */	
	public static JetRptReportSet loadReportSet(
		String rptSetName,
		String styleGroupName,
		boolean bCache,
		JetUUniverse unv)
		throws ReadFailureException {
		long start = System.currentTimeMillis();

		if (JRLog.isTrace(6)) {
			JRLog.trace(
				6,
				"ReportTools.loadReportSet()... rptSetName="
					+ rptSetName
					+ " styleGroupName = "
					+ styleGroupName
					+ " bCache: "
					+ bCache
					+ " universe: "
					+ unv);
		}

		JetRptReportSet rptSet = null;
		try {
			JetObject o = null;
			String path = null;
			if (bCache) {
				ReportLoader loader = new ReportLoader(rptSetName);
				loader.setEditable(true);
				o = loadReportSetObject(loader, unv);

				path = loader.getFilePath();
			} else {
				LoaderNoCache reportLoader = new LoaderNoCache(rptSetName);
				o = loadReportSetObject(reportLoader, unv);

				path = reportLoader.getFilePath();
			}
			if (o instanceof JetRptReportSet) {
				Tools.logTrace(
					6,
					"convert reportset to current reportset.");
				if (unv == null && !((JetRptReportSet) o).isBoundled())
					rptSet = (JetRptReportSet) o;
				else
					//update the reportset by universe
					rptSet =
						upgradeReport(unv, (JetRptReportSet) o, ((JetRptReportSet) o).isBoundled());
				rptSet.setPath(path);
			} else if (o instanceof JetRptReportPanel) {
				Tools.logTrace(6, "convert report panel to report set.");
				JetRptReportPanel panel = (JetRptReportPanel) o;
				rptSet = upgradeReport(unv, (JetRptObject) o, panel.isBundled());
			} else {
				throw (new ReadFailureException());
			}
		} catch (ReadFailureException e) {
			JRLog.error(1, e);
			throw e;
		}

		rptSet.setFullFileName(rptSetName);
		if (rptSet.isBoundled()) {
			rptSet.getBindUniverse().setFullFileName(new File(rptSetName));
		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(
				6,
				"ReportTools.loadReportSet()#######! cost time ="
					+ (System.currentTimeMillis() - start));
			JRLog.trace(
				6,
				"End of ReportTools.loadReportSet()! rptSet=" + rptSet);
		}

		return rptSet;
	}

	//update the obsolete format
	private static JetRptReportSet upgradeReport(
			JetUUniverse unv,
			JetRptObject o,
			boolean isBoundled)
			throws ReadFailureException {
		JetRptReportSet rptSet = null;
		try {
			if (isBoundled) {
				rptSet = (JetRptReportSet) UpgradeUtil.upgradeRpt(o);
			} else {
				// If unvierse is null, can not be imported
				if (unv == null) {
					JUpgradeNotSupportedException e =
						new JUpgradeNotSupportedException(215003);
					throw new ReadFailureException(e);
				}

				rptSet = (JetRptReportSet) UpgradeUtil.upgradeRpt(o, unv);
			}
		} catch (JUpgradeNotSupportedException e) {
			throw new ReadFailureException(e);
		}

		return rptSet;

	}

	/**
	 * 线程安全的加载报表集
	 * 
	 * @param	loader	报表集装载器
	 * @param	unv		Universe对象
	 * @return	从装载器加载的对象
	 */	
	private static synchronized JetObject loadReportSetObject(
		LoaderNoCache loader,
		JetUUniverse unv)
		throws ReadFailureException {
		JetUUniverse curUnv = JetUUniverse.GetCurrentUniverse();
		JetUUniverse.setUniverse(unv);
		try {
		JetObject o = loader.load();
		return o;
		} finally {
			JetUUniverse.setUniverse(curUnv);
		}
	}

	/**
	 * 获得当前的报表的名字
	 * @param rptSet reportSet
	 * @return Reportname+Viewname
	 */
	public static String[] getCurrentReportName(JetRptReportSet rptSet) {
		String[] ret = new String[2];
		String rptName = rptSet.getCurReportId();
		JetRptReport rpt = rptSet.getReport(rptName);
		String viewName = rpt.getCurViewName();
		ret[0] = rptName;
		ret[1] = viewName;
		return ret;
	}

	/**
	 * 打开所有的报表以及视图
	 * @param rptSet 报表集合
	 */
	public static void openAllReportView(JetRptReportSet rptSet) {
		synchronized(rptSet)
		{
			String[] rptNames = rptSet.getAllReportsName();
			if( (rptNames==null) || (rptNames.length==0)) return;
			for (int i=0;i<rptNames.length;i++)
			{
				JetRptReport rpt = rptSet.getReport(rptNames[i]);
				rpt.setStatus(0);//it dosen't have page
				JetRptViews views = rpt.getViews();
				String[] viewNames = views.getAllViewNames();
				if (viewNames != null) {
					for (int j = 0; j < viewNames.length; j++) {
						JetRptView view = views.getRptView(viewNames[j]);
						view.setStatus(0);
					}
				}
			}
		}
	}

	/**
	 * get opened view names of reports
	 */ 
	public static Vector[] getOpenReportViews(
		JetRptReportSet rptSet,
		String[] rptNames) {
		if (rptSet == null) {
			Tools.logTrace(
				6,
				"ReportTools.getOperReportViews()..., Error: rptSet can't be null.");

			return null;
		}

		if (rptNames == null) {
			return null;
		}

		Vector[] vs = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			vs[i] = new Vector();

			JetRptReport report = rptSet.getReport(rptNames[i]);
			String[] viewNames = report.getOpenedViewNames();

			if (viewNames != null && viewNames.length != 0) {
				for (int j = 0; j < viewNames.length; j++) {
					vs[i].addElement(viewNames[j]);
				}
			}
		}

		return vs;
	}

	/**
	 * 打开指定的报表及其所有视图
	 */
	public static void openReports(JetRptReportSet rptSet, String[] rptNames) {
		if (rptSet == null || rptNames == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(
					6,
					"ReportTools.openReports(), rptSet = "
						+ rptSet
						+ " rptNames = "
						+ rptNames);
			}
			return;
		}

		for (int i = 0; i < rptNames.length; i++) {
			JetRptReport report = rptSet.getReport(rptNames[i]);
			report.setStatus(0);
			String[] viewNames = report.getAllViewName();
			for (int j = 0; j < viewNames.length; j++) {
				JetRptView view = report.getViewObject(viewNames[j]);
				view.setStatus(0);
			}
		}
	}

	/**
	 * 打开指定的报表及视图
	 */
	public static void openReportViews(
		JetRptReportSet rptSet,
		String[] rptNames,
		Vector[] vRptViews) {
		if (rptSet == null || rptNames == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(
					6,
					"ReportTools.openReports(), rptSet = "
						+ rptSet
						+ " rptNames = "
						+ rptNames
						+ " vRptViews = "
						+ vRptViews);
			}
			return;
		}

		//rptNames 和 vRptViews的长度必须一致
		if (rptNames.length != vRptViews.length) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(
					6,
					"ReportTools.openReports(), rptNames.length = "
						+ rptNames.length
						+ " vRptViews.length = "
						+ vRptViews.length);
			}
			return;
		}

		for (int i = 0; i < rptNames.length; i++) {
			JetRptReport report = rptSet.getReport(rptNames[i]);
			report.setStatus(0);

			String[] viewNames = (String[]) vRptViews[i].toArray(new String[0]);

			for (int j = 0; j < viewNames.length; j++) {
				JetRptView view = report.getViewObject(viewNames[j]);
				view.setStatus(0);
			}
		}
	}

	/**
	 * 修改当前的报表与视图
	 */
	public static void setCurrentReportView(
		JetRptReportSet rptSet,
		String rptName,
		String viewName) {
		rptSet.setCurReportId(rptName);

		JetRptReport report = rptSet.getReport(rptName);

		if (report.getStatus() != 0) {
			report.setStatus(0);
		}

		report.setCurViewName(viewName);

		JetRptView view = report.getViewObject(viewName);

		if (view.getStatus() != 0) {
			view.setStatus(0);
		}
	}

	/**
	 * 构建从数据源取数时的表达式
	 * 
	 * @param container 附加的小计信息
	 * @param unv 数据源
	 * @return IBooleanExpression
	 * @throws JRScheduleException
	 * @throws ConditionException
	 */	
	public static IBooleanExpression getExpression(
		JDetailContainer container,
		JetUUniverse unv)
		throws JRScheduleException, ConditionException {

		IBooleanExpression expJoin = null;
		DataSet dataSet = container.getDataSet();

		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();

		DbValueComparer join = container.getJoin();
		if (join != null) {
			expJoin = getExpression(join, unv, dataSourceName, queryName);
		}

		Vector condition = container.getCondition();
		int[] logics = container.getLogics();

		IBooleanExpression expCondition =
			getExpression(condition, logics, unv, dataSourceName, queryName);

		IBooleanExpression ret =
			expCondition == null
				? expJoin
				: getAndExpression(expJoin, expCondition);

		return ret;
	}

	/**
	 * this method return expressions' logic(and or) for circly
	 */
	private static IBooleanExpression getExpression(
		Vector v,
		int[] logics,
		JetUUniverse unv,
		String dataSourceName,
		String queryName)
		throws JRScheduleException, ConditionException {
		if (v == null || v.size() == 0) {
			return null;
		}

		IBooleanExpression exp = null;
		Vector orCondition = new Vector();

		//按照配置时的顺序来处理，同一个时候使用and，否则使用or
		for (int i = 0; i < v.size(); i++) {
			DbValueComparer opt = (DbValueComparer) v.elementAt(i);

			IBooleanExpression expOpt =
				getExpression(opt, unv, dataSourceName, queryName);
			exp = (exp == null) ? expOpt : getAndExpression(exp, expOpt);

			//当逻辑操作符是or时候，后面的表达式全部用or处理
			if (logics[i] == 1
				|| logics[i] == 2) {
				orCondition.addElement(exp);
				exp = null;
			}
		}

		//处理or逻辑表达式列表
		exp = null;

		for (int i = 0; i < orCondition.size(); i++) {
			IBooleanExpression orExp = (IBooleanExpression) orCondition.elementAt(i);
			exp = (exp == null) ? orExp : getOrExpression(exp, orExp);
		}

		return exp;
	}

	/**
	 * get the expression of the sublinks for one subreport.this method return expression is always and.
	 */
	public static IBooleanExpression getExpression(
		JSubLinkContainer subLinkContainer,
		JetUUniverse unv)
		throws JRScheduleException, ConditionException {
		Tools.logTrace(6,"ReportTools.getExpression(JSubLinkContainer,JetUUniverse)...");

		List list = subLinkContainer.getSubLinks();

		if (list == null || list.size() == 0) {
			Tools.logTrace(6,"return: null.");
			Tools.logTrace(6,"End of ReportTools.getExpression(JSubLinkContainer,JetUUniverse).");
			return null;
		}

		DataSet dataSet = subLinkContainer.getDataSet();

		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();

		IBooleanExpression exp = null;


		for (int i = 0; i < list.size(); i++) {
			DbValueComparer comparer = (DbValueComparer) list.get(i);
			exp = getAndExpression(exp, getExpression(comparer, unv, dataSourceName, queryName));
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6,"return: "+exp);
			JRLog.trace(6,"End of ReportTools.getExpression(JSubLinkContainer,JetUUniverse).");
		}
		return exp;
	}

	/**
	 * get the Expression from sublinks which are in the same sublinkcontainer and return the relationship is always and
	 */
	public static IExpression getExpression(
		IExpression exp,
		JSubLinkContainer subLinkContainer,
		JetUUniverse unv)
		throws JRScheduleException, ConditionException {
		return getAndExpression(exp, getExpression(subLinkContainer, unv));
	}

	/**
	 * get the expression of the assigned datacontainer,and append the sublinks
	 * into it
	 * 
	 * @param exp
	 *            the original expression
	 * @param valueList
	 *            standard for select the data
	 * @param unv
	 * @return IExpression
	 * @throws JRScheduleException
	 * @throws ConditionException
	 */
	public static IExpression getExpression(
		IBooleanExpression exp,
		List valueList,
		JetUUniverse unv,
		String dataSourceName,
		String queryName)
		throws JRScheduleException, ConditionException {
		return getExpression(exp, valueList, unv, dataSourceName, queryName, -1);
	}

	public static IExpression getExpression(
		IBooleanExpression exp,
		List valueList,
		JetUUniverse unv,
		String dataSourceName,
		String queryName,
		int blType)
		throws JRScheduleException, ConditionException {
		if (valueList == null || valueList.size() == 0) {
			return exp;
		}

		IBooleanExpression e = exp;

		for (int i = 0; i < valueList.size(); i++) {

			DbValueComparer comp = (DbValueComparer) valueList.get(i);

			IBooleanExpression expCenter =
				getExpression(comp, unv, dataSourceName, queryName, blType);

			if (e == null)
				e = expCenter;
			else
				e = getAndExpression(e, expCenter);
		}

		return e;
	}

	/**
	 * 把valueList中的条件用or合并到exp中
	 * @return 合并后的表达式
	 */
	public static IExpression getOrExpression(
		IBooleanExpression exp,
		List valueList,
		JetUUniverse unv,
		String dataSourceName,
		String queryName)
		throws JRScheduleException, ConditionException {
		if (valueList == null || valueList.size() == 0) {
			return exp;
		}

		IBooleanExpression e = exp;

		for (int i = 0; i < valueList.size(); i++) {

			DbValueComparer comp = (DbValueComparer) valueList.get(i);

			IBooleanExpression expCenter =
				getExpression(comp, unv, dataSourceName, queryName);

			if (e == null)
				e = expCenter;
			else
				e = getOrExpression(e, expCenter);
		}

		return e;
	}

	/**
	 * 把DbValueComparer转换成where字符串
	 * 
	 * @return where字符串，没有sublink时返回null
	 */
	public static String getWhereString(JSubLinkContainer subLinkContainer) {
		List list = subLinkContainer.getSubLinks();

		if (list == null || list.size() == 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer();

		int size = list.size();
		for (int i = 0; i < list.size(); i++) {
			DbValueComparer comp = (DbValueComparer) list.get(i);
			sb.append(comp.getColumnName() + " ");
			sb.append(comp.getOperString() + " ");
			sb.append(comp.getValueString() + " ");

			if (i != size - 1) {
				sb.append("and ");
			}
		}

		return sb.toString();
	}

	private static IBooleanExpression getAndExpression(
		IBooleanExpression exp1,
		IBooleanExpression exp2)
		throws ConditionException {
		if (exp1 == null) {
			return exp2;
		} else if (exp2 == null) {
			return exp1;
		} else {
			return ExpressionToolKit.buildAndExpression(exp1, exp2);
		}
	}

	private static IBooleanExpression getOrExpression(
		IBooleanExpression exp1,
		IBooleanExpression exp2)
		throws ConditionException {
		if (exp1 == null) {
			return exp2;
		} else if (exp2 == null) {
			return exp1;
		} else {
			return ExpressionToolKit.buildOrExpression(exp1, exp2);
		}
	}

	/**
	 * 查询的设置and的三种情况：
	 * exp1 = null ； set = 设置set节点
	 * exp1 是set: 取出末节点的set操作，对Tuple节点and设置。
	 * exp1 是Tuple: 取出Tuple节点，对其设置and表达式。
	 * @param exp1 需要设置的表达式，本方法只使用末节点，可能为set or Tuple or null。
	 * @param exp2 设置的表达式，and 关系。
	 * @return exp1，union形式
	 * @throws ConditionException
	 */
	public static IExpression getAndExpression(
		IExpression exp1,
		IBooleanExpression exp2)
		throws ConditionException {
		ISetExpression leafSetExp = null;
		IBooleanExpression leafBoolExp = null;
		IBooleanExpression tmpNode = null;
		int type = -1;
		if (exp1 == null) {
			return exp2;
		} else if (exp2 == null) {
			return exp1;
		} else {
			// node is tuple
			type = exp1.expressionType();
			if (ExpressionToolKit.isBooleanExp(type)) {
				return ExpressionToolKit.buildAndExpression((IBooleanExpression) exp1, exp2);
			} else {
				if (ExpressionToolKit.isSetExp(type)) {
					leafSetExp = getLeafSetExp(exp1);
				}
				leafBoolExp = getLeafBoolExp(exp1);
				if (leafBoolExp == null) {
					leafSetExp.setExpression(exp2);
				} else {
					tmpNode = ExpressionToolKit.buildAndExpression(leafBoolExp, exp2);
					leafSetExp.setExpression(tmpNode);
				}
			}
		}
		return exp1;
	}

	/**
	 * 获得末梢set节点，如set节点本身就不连接其他set节点，直接返回自身节点.
	 * set --> boolean : set
	 * set --> set --> boolean : set
	 * set --> set --> set : set
	 * set --> set : set
	 * @param exp
	 * @return 末梢set节点，或者本身 ; 如果传入的不是set节点，则返回null;
	 */
	private static ISetExpression getLeafSetExp(IExpression exp) {
		if (!ExpressionToolKit.isSetExp(exp.expressionType())) {
			return null;
		}
		IExpression first = ((ISetExpression) exp).getExpression();
		IExpression next = exp;
		while (!(first == null || ExpressionToolKit.isTupleExp(first.expressionType()))) {
			next = first;
			first = ((ISetExpression) first).getExpression();
		}
		return (ISetExpression) next;
	}

	/**
	 * 获得表达式末梢的Tuple节点，沿set节点向下查找。
	 * @param exp 表达式
	 * @return 末梢的Tuple节点，没有时返回null
	 */
	private static IBooleanExpression getLeafBoolExp(IExpression exp) {
		if (exp == null) {
			return null;
		} else {
			while (!(exp == null || ExpressionToolKit.isTupleExp(exp.expressionType()))) {
				if (ExpressionToolKit.isSetExp(exp.expressionType())) {
					exp = ((ISetExpression) exp).getExpression();
				} else {
					throw new RuntimeException();
				}
			}
		}
		return (IBooleanExpression) exp;
	}

	/**
	 * create expression for select data from datasource
	 * @param comp condition
	 * @param unv universe
	 * @param dataSourceName datasource name
	 * @param queryName query name
	 * @return expression
	 */
	public static IBooleanExpression getExpression(
		DbValueComparer comp,
		JetUUniverse unv,
		String dataSourceName,
		String queryName)
		throws ConditionException, JRScheduleException {
		return getExpression(comp, unv, dataSourceName, queryName, -1);
	}

	public static IBooleanExpression getExpression(
		DbValueComparer comp,
		JetUUniverse unv,
		String dataSourceName,
		String queryName,
		int blType)
		throws ConditionException, JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(
				6,
				"ReportTools.getExpression(DbValueComparer,JetUUniverse,String,String)...");
			JRLog.trace(
				6,
				"colName: "
					+ comp.getColumnName()
					+ " op: "
					+ comp.getOperString()
					+ " value: "
					+ (comp.getValue() == null ? "null" : Tools.toString(getValueString(comp.getValue()).toArray()))
					+ " dataSourceName: "
					+ dataSourceName
					+ " queryName: "
					+ queryName);
		}

		boolean isQualifyName = (blType == 0 || blType == 1);

		//get iExpression factory,operator factory and operator informations factory
		IExpressionFactory expFactory = null;
		if (!isQualifyName) {
			expFactory =
				ExpressionFactoryCreator.getIExpressionFactory(
					unv,
					dataSourceName);
		} else {
			expFactory =
				ExpressionFactoryCreator.getIExpressionFactory(
					unv,
					dataSourceName,
					queryName,
					blType);
		}
		IOperatorFactory opFactory = ExpressionFactoryCreator.getIOperatorFactory();
		ExpressionFactoryCreator.getIOperatorInforFactory();

		//get column name
		String colName = comp.getColumnName();

		//get operator
		int op = getBinaryConditionOpForDbValueComparer(comp.operator);

		//create variable expression
		IVariableExpression expLeft = null;
		if (isQualifyName) {
			expLeft = expFactory.createReference(colName, isQualifyName);
		} else {
			int type =
				getMappingNameType(unv, dataSourceName, queryName, colName);

			switch (type) {
				case ReportTools.MAPPING_TYPE_DBFIELD :
					expLeft = expFactory.createReference(colName, isQualifyName);
					break;
				case ReportTools.MAPPING_TYPE_PARAMETER :
					expLeft = expFactory.createParameter(colName, false);
					break;
				case ReportTools.MAPPING_TYPE_FORMULA :
					expLeft = expFactory.createFormula(colName);
					break;
				default :
					Tools.logTrace(
						6,
						"invalid type of mapping type, return null.");
					Tools.logTrace(
						6,
						"End of ReportTools.getExpression(DbValueComparer,JetUUniverse,String,String).");
					return null;
			}
		}

		//get DbValue of DbValueComparer
		IBinaryConditionOperator iop = null;
		IBinaryConditionExpression expCenter = null;
		DbValue value = comp.getValue();

		if (value == null) {
			Tools.logTrace(6,"value is null, return null.");
			Tools.logTrace(6,"End of ReportTools.getExpression(DbValueComparer,JetUUniverse,String,String).");
			return null;
		} else if (value.isNull()) {
			// "is null" condition
			ISingleConditionExpression singleCndExp =
				expFactory.createSingleConditionExp(
					opFactory.createSingleConsitionOp(
						288358401),
					expLeft);

			if(JRLog.isTrace(6)){
				JRLog.trace(6,"value.isNull()=ture, return: "+singleCndExp.toExpString());
				JRLog.trace(6,"End of ReportTools.getExpression(DbValueComparer,JetUUniverse,String,String).");
			}

			return singleCndExp;
		} else {
			//get value list as string
			List valueList = getValueString(value);
			
			if (valueList == null || valueList.size() == 0) {
				Tools.logTrace(6,"value list is null or blank, return null.");
				Tools.logTrace(6,"End of ReportTools.getExpression(DbValueComparer,JetUUniverse,String,String).");
				return null;
			}

			if (op == 556793857) {
				//build in expression
				iop = opFactory.createInOp();

				IVariableList tmpList = expFactory.createVariableList("");
				for (int i = 0; i < valueList.size(); i++) {
					IConstant expRight =
						expFactory.createConstant((String) valueList.get(i));

					tmpList.addConstant(expRight);
				}

				expCenter =
					expFactory.createBinaryInExp((IIn) iop, expLeft, tmpList);
			} else {
				//build binary tuple expression
				iop = opFactory.createBinaryConditionOp(op);
				expCenter =
					expFactory.createBinaryConditionExp(
						iop,
						expLeft,
						expFactory.createConstant((String) valueList.get(0)));
			}

			if(JRLog.isTrace(6)){
				JRLog.trace(6,"return: "+expCenter.toExpString());
				JRLog.trace(6,"End of ReportTools.getExpression(DbValueComparer,JetUUniverse,String,String).");
			}

			return expCenter;
		}
	}

	/*operator of the DbValueComparer is different from BinaryConditionOperator.
	*this method map operator of DbValueComparer to BinaryConditionOperator
	*/
	private static int getBinaryConditionOpForDbValueComparer(int op)
		throws JRScheduleException {
		switch (op) {
			case 0 :
				return 556793872;
			case 1 :
				return 556793888;
			case 2 :
				return 556794112;
			case 3 :
				return 556793920;
			case 4 :
				return 556794368;
			case 5 :
				return 556793984;
			case 6 :
				return 556793857;
			default :
				throw new JRScheduleException(
					220004,
					new String[] { String.valueOf(op)},
					null);
		}
	}

	/**
	 * save report set object to assigned xml file
	 * 
	 * @param o object
	 * @param fileName string
	 */
	public static void saveToXml(JetRptObject o, String fileName)
		throws WriteFailureException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(
				6,
				"saveToXml.saveToXml()..., o: " + o + " file: " + fileName);
		}

		try {
			ReportLoader.save(o, "", fileName);
		} catch (WriteFailureException e) {
			JRLog.error(2, e);
			throw e;
		}

		Tools.logTrace(6,"save sucessfully!");
	}

	/**
	 * Always returns null.
	 */
	public static Vector getLinkedTargetComp(JRObjectTemplate jetTemplate) {
		return null;
	}

	/**
	 * 把ReportSet清理，只留下需要的报表与子报表，同时是否克隆
	 * 
	 * @param reportset ReportSet
	 * @param reports 需要的那些报表与子报表
	 * @param cloneReportset 是否需要克隆
	 * @return ReportSet
	 */
	public static JetRptReportSet shrinkReportSet(
		JetRptReportSet reportset,
		Vector reports,
		boolean cloneReportset) {
		ReportSetLogic logic = ObjectLogicFactory.getReportSetLogic();

		JetRptReportSet ret = reportset;
		if (cloneReportset) {
			ret = (JetRptReportSet) reportset.deepDupWithName();
		}
		
		return logic.shrinkReportSet(ret, reports);
	}

	private static List getValueString(DbValue value) {
		if(value.bNull){
			List list = new ArrayList();
			return list;
		}
		
		if (value instanceof DbArray) {
			return getValueString((DbArray) value);
		}

		List list = new ArrayList();

		String str = null;

		if (value instanceof DbDateTime) {
			String format = null;

			if (value instanceof DbDate) {
				format = "yyyy-MM-dd";
			} else if (value instanceof DbTime) {
				format = "HH:mm:ss";
			} else {
				format = "yyyy-MM-dd HH:mm:ss.SSS";
			}

			str = ((DbDateTime) value).toFormatString(format);
		} else {
			str = value.toString();
		}

		list.add(str);
		return list;
	}

	private static List getValueString(DbArray value) {
		ArrayList list = new ArrayList();

		int sqlType = value.getColDesc().sqlType;

		switch (sqlType) {
			case Types.BIT :
				boolean[] val = (boolean[]) value.getValue();

				for (int i = 0; i < val.length; i++) {
					list.add(String.valueOf(val[i]));
				}

				break;
			case Types.TINYINT :
				byte[] bVal = (byte[]) value.getValue();

				for (int i = 0; i < bVal.length; i++) {
					list.add(String.valueOf(bVal[i]));
				}

				break;

			case Types.BIGINT :
				long[] lVal = (long[]) value.getValue();

				for (int i = 0; i < lVal.length; i++) {
					list.add(String.valueOf(lVal[i]));
				}

				break;
			case Types.CHAR :
			case Types.LONGVARCHAR :
			case Types.VARCHAR :
				String[] stringVal = (String[]) value.getValue();

				for (int i = 0; i < stringVal.length; i++) {
					list.add(stringVal[i]);
				}

				break;
			case Types.DECIMAL :
			case Types.NUMERIC :
				BigDecimal[] bigVal = (BigDecimal[]) value.getValue();

				for (int i = 0; i < bigVal.length; i++) {
					list.add(String.valueOf(bigVal[i]));
				}

				break;
			case Types.INTEGER :
				int[] iVal = (int[]) value.getValue();

				for (int i = 0; i < iVal.length; i++) {
					list.add(String.valueOf(iVal[i]));
				}

				break;
			case Types.SMALLINT :
				short[] sVal = (short[]) value.getValue();

				for (int i = 0; i < sVal.length; i++) {
					list.add(String.valueOf(sVal[i]));
				}

				break;
			case Types.FLOAT :
			case Types.REAL :
				float[] fVal = (float[]) value.getValue();

				for (int i = 0; i < fVal.length; i++) {
					list.add(String.valueOf(fVal[i]));
				}

				break;
			case Types.DOUBLE :
				double[] dVal = (double[]) value.getValue();

				for (int i = 0; i < dVal.length; i++) {
					list.add(String.valueOf(dVal[i]));
				}

				break;
			case Types.DATE :
			case Types.TIME :
			case Types.TIMESTAMP :
				long[] ldVal = (long[]) value.getValue();
				int[] nanos = null;
				SimpleDateFormat sdf = null;

				if (sqlType == Types.DATE) {
					sdf = new SimpleDateFormat("yyyy-MM-dd");
				} else if (sqlType == Types.TIME) {
					sdf = new SimpleDateFormat("HH:mm:ss");
				} else {
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					nanos = value.getNanos();
				}

				if (sqlType == Types.TIMESTAMP) {
					if (nanos != null) {
						for (int i = 0; i < ldVal.length; i++) {
							list.add(sdf.format(new Date(ldVal[i] + nanos[i] / 1000000)));
						}
					} else {
						for (int i = 0; i < ldVal.length; i++) {
							list.add(sdf.format(new Date(ldVal[i])));
						}
					}
				} else {
					for (int i = 0; i < ldVal.length; i++) {
						list.add(sdf.format(new Date(ldVal[i])));
					}
				}

				break;
			default :
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "invalid sql type: " + sqlType);
				}

				break;
		}

		return list;
	}

	/**
	 * Check if component has sub link.
	 */ 
	public static boolean hasSubLink(JetRptSubReport subReport) {
		return hasSubLink(subReport, null);
	}

	/**
	 * Check if component has sub link.
	 */
	public static boolean hasSubLink(
		JetRptSubReport subReport,
		JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		//link dc2dc
		List subLinkContainers = subReport.getSubLinkContainers();

		String containerName = null;
		if (rptDataContainer != null)
			containerName = rptDataContainer.getInstName();

		if (subLinkContainers != null) {
			JetRptSubLinkContainer subContainer = null;

			for (int i = 0; i < subLinkContainers.size(); i++) {
				subContainer = (JetRptSubLinkContainer) subLinkContainers.get(i);

				if (containerName != null) {
					if (subContainer.targetCompInst != null
						&& subContainer.targetCompInst.get().contains(
							containerName)) {
						return true;
					}
				} else {
					List subLiks = subContainer.getSubLinks();
					if (subLiks != null && subLiks.size() > 0) {
						return true;
					}
				}
			}
		}

		//link p2dc
		if (containerName == null) {
			List paramLinks = subReport.getParameterLinks();
			if (paramLinks != null && paramLinks.size() > 0) {
				return true;
			}
		}

		//link g2dc
		List returnValueContainers = subReport.getSubReturnValueContainers();
		if (returnValueContainers != null) {
			for (int i = 0; i < returnValueContainers.size(); i++) {
				JetRptSubReturnValueContainer returnValContainer =
					(JetRptSubReturnValueContainer) returnValueContainers.get(i);

				if (containerName != null) {
					if (returnValContainer.returnValueComponent != null
						&& returnValContainer.returnValueComponent.get().equals(
							containerName)) {
						return true;
					}
				} else {
					List returnVals = returnValContainer.getReturnVlaues();
					if (returnVals != null && returnVals.size() > 0) {
						return true;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * get the reference field name list of this formula, the formula
	 * is defined under the special datasource name
	 */
	public static List getDBFieldNameList(
		JetUUniverse unv,
		String datasourceName,
		JetUFormulaInterface formEntity) {
		Vector list = new Vector();
		getDBFieldNameList(unv, datasourceName, formEntity, list);
		return list;
	}

	private static void getDBFieldNameList(
		JetUUniverse unv,
		String datasourceName,
		JetUFormulaInterface formEntity,
		Vector dbFlds) {
		FormulaInfo formulaInfo = formEntity.getFormulaInfo();
		Vector refFlds = formulaInfo.refDBfield;
		Vector refFmls = formulaInfo.refFormula;

		for (int i = 0; i < refFlds.size(); i++) {
			String name = ((String) refFlds.elementAt(i)).toUpperCase();
			if (!dbFlds.contains(name)) {
				dbFlds.addElement(name);
			}
		}

		// check if refer to other formula recursively
		int size = refFmls.size();
		for (int i = 0; i < size; i++) {
			String key = (String) refFmls.elementAt(i);
			JetUResourceEntity formulaEntity =
				unv.getMaterialByName(datasourceName, key);

			if (formulaEntity != null
				&& formulaEntity instanceof JetUFormulaInterface) {
				getDBFieldNameList(
					unv,
					datasourceName,
					(JetUFormulaInterface) formulaEntity,
					dbFlds);
			}
		}
	}

	/**
	 * get the reference parameter list of this formula, the formula
	 * is defined under the special data source name
	 */
	public static List getParamNameList(
			JetUUniverse unv,
			String datasourceName,
			JetUFormulaInterface formEntity) {
		Vector list = new Vector();
		getParamNameList(unv, datasourceName, formEntity, list);
		return list;
	}

	private static void getParamNameList(
		JetUUniverse unv,
		String datasourceName,
		JetUFormulaInterface formEntity,
		Vector dbFlds) {
		FormulaInfo formulaInfo = formEntity.getFormulaInfo();
		Vector refFlds = formulaInfo.refParameter;
		Vector refFmls = formulaInfo.refFormula;

		for (int i = 0; i < refFlds.size(); i++) {
			String name = ((String) refFlds.elementAt(i)).toUpperCase();
			
			if (!dbFlds.contains(name)) {
				dbFlds.addElement(name);
			}
		}

		// check if refer to other formula recursively
		int size = refFmls.size();
		for (int i = 0; i < size; i++) {
			String key = (String) refFmls.elementAt(i);
			JetUResourceEntity formulaEntity =
				unv.getMaterialByName(datasourceName, key);
			
			if (formulaEntity != null
				&& formulaEntity instanceof JetUFormulaInterface) {
				getParamNameList(
					unv,
					datasourceName,
					(JetUFormulaInterface) formulaEntity,
					dbFlds);
			}
		}
	}

	/**
	 * get runtime used formula
	 */
	public static HashVector getRefUFmls(
			JetUUniverse unv,
			String datasourceName,
			JetUFormula formEntity) {
		HashVector refFormulas = new HashVector();
		getRefUFmls(unv, datasourceName, formEntity, refFormulas);
		return refFormulas;
	}

	private static void getRefUFmls(
			JetUUniverse unv,
			String datasourceName,
			JetUFormula formEntity,
			HashVector refFormulas) {
		String name = formEntity.getResourceName().toUpperCase();

		if (!refFormulas.contains(name)) {
			refFormulas.put(name, formEntity);
			FormulaInfo formulaInfo = formEntity.getFormulaInfo();
			Vector refFmls = formulaInfo.refFormula;

			// check if refer to other formula recursively
			int size = refFmls.size();
			for (int i = 0; i < size; i++) {
				String key = (String) refFmls.elementAt(i);
				JetUResourceEntity formulaEntity =
					unv.getMaterialByName(datasourceName, key);
				if (formulaEntity != null
					&& formulaEntity instanceof JetUFormula) {
					getRefUFmls(
						unv,
						datasourceName,
						(JetUFormula) formulaEntity,
						refFormulas);
				}
			}
		}
	}
	
	/**
	 * determines the type of a formula
	 * @param unv universe to determine the type;may be null
	 * @param datasourceName necessary when unv not null
	 * @param formula 
	 * @return FORMULA_TYPE_CONSTANT_LEVER,FORMULA_TYPE_PAGE_LEVER,FORMULA_TYPE_GLOBAL_LEVER,FORMULA_TYPE_GROUP_LEVER
	 * FORMULA_TYPE_RECORD_LEVER_PASS1,FORMULA_TYPE_RECORD_LEVER_PASS2
	 */
	public static int getFormulaType(
		JetUUniverse unv,
		String datasourceName,
		JetUFormula formula) {
		int type = -1;
		if (!formula.isParsedOK())
			return type;

		FormulaInfo formulainfo = formula.formulainfo;

		if (formulainfo.formulatype.getAttr() == 9) {
			// constant formula
			type = FORMULA_TYPE_CONSTANT_LEVER;
		} else if (
			formulainfo.isUsePageVar()
				|| formulainfo.isNextPrev()
				|| formulainfo.isNoRecordCalled()) {
			// page-lever formula
			type = FORMULA_TYPE_PAGE_LEVER;
		} else if (formulainfo.formulatype.IsSum()) {
			// group-lever formula
			type = FORMULA_TYPE_GROUP_LEVER;
		} else if (
			formulainfo.isGlobal
				&& !formulainfo.isSysVar()
				&& formulainfo.refDBfield.size() < 1
				&& formulainfo.refFormula.size() < 1) {
			type = FORMULA_TYPE_GLOBAL_LEVER;
		} else if (formulainfo.isGroupby) {
			type = FORMULA_TYPE_RECORD_LEVER_PASS2;
		} else {
			type = FORMULA_TYPE_RECORD_LEVER_PASS1;
		}

		return type;
	}

	/**
	 * get the IExpression of the assigned datacontainer
	 */
	public static IExpression getIExpression(
		JetRptDataContainer rptDataContainer,
		JSubLinkContainer subLinkContainer,
		SubLinkProcessor subLinkProcessor,
		JetUUniverse unv)
		throws JRScheduleException {
		String dataContainerName = rptDataContainer.getInstName();

		IExpression ret = null;

		if (subLinkContainer != null) {
			if (subLinkContainer.getType() == 2) {
				DataSet dataSet = getDataSet(rptDataContainer);

				if (dataSet == null)
					return null;

				String dcName = rptDataContainer.getInstName();
				try {
					ret = subLinkContainer.getIExpression(dcName, dataSet, unv);
				} catch (ConditionException e) {
					throw new JRScheduleException(
						225002,
						new String[] {
							" DataContainer ["
								+ rptDataContainer.getInstName()
								+ "]" },
						e);
				}
			} else {
				List names = subLinkContainer.getDataContainerNames();
				if (names != null && names.contains(dataContainerName)) {
					try {
						ret = subLinkProcessor.getExpression(subLinkContainer, unv);
					} catch (ConditionException e) {
						throw new JRScheduleException(
							225002,
							new String[] {
								" DataContainer ["
									+ rptDataContainer.getInstName()
									+ "]" },
							e);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the type of mapping name, maybe is a reference or parameter or
	 * formula.
	 * 
	 * @param unv
	 *            The universe object
	 * @param dataSourceName
	 *            The datasource name
	 * @param queryName
	 *            The query name
	 * @param mappingName
	 *            The mapping name
	 * @return MAPPING_TYPE_DBFIELD, MAPPING_TYPE_PARAMETER or MAPPING_TYPE_FORMULA
	 */
	public static int getMappingNameType(
		JetUUniverse unv,
		String dataSourceName,
		String queryName,
		String mappingName)
		throws JRScheduleException {
		JetUQueriable queriable =
			unv.getQueriableByResourceName(dataSourceName, queryName);
		if (queriable != null) {
			// a field of the query is a reference
			JetUResourceEntity entity =
				queriable.getFieldByResourceName(mappingName);
			if (entity != null) {
				return MAPPING_TYPE_DBFIELD;
			}
		}

		// maybe is parameter or formula
		JetUDatabase database = unv.getDatabase(dataSourceName);
		if (database != null) {
			JetUResourceEntity entity = database.getResourceByName(mappingName);
			if (entity != null) {
				if (entity instanceof JetUParameter) {
					return MAPPING_TYPE_PARAMETER;
				} else if (entity instanceof JetUFormula) {
					return MAPPING_TYPE_FORMULA;
				}
			}
		}
		throw new JRScheduleException(
			220021,
			new String[] { mappingName, dataSourceName, queryName },
			null);
	}

	public static void addMappingNames(Vector allFlds, String mappingName) {
		if ((mappingName != null) && (mappingName.trim().length() > 0)) {
			if (!allFlds.contains(mappingName)) {
				allFlds.add(mappingName);
			}
		}
	}

	public static Hashtable getBranchToFmls(
		Vector formulas,
		Hashtable formulaToBranch,
		int iType) {
		Hashtable branchToFmls = new Hashtable();
		if (formulas == null) {
			return branchToFmls;
		}

		for (int i = 0; i < formulas.size(); i++) {
			JetRptFormula flm = (JetRptFormula) formulas.elementAt(i);
			String fName = flm.getName();
			String bName;
			if (formulaToBranch != null && formulaToBranch.containsKey(fName)) {
				bName = (String) formulaToBranch.get(fName);
			} else {
				bName = "";
			}

			Vector vFmls = (Vector) branchToFmls.get(bName);
			if (vFmls == null) {
				vFmls = new Vector();
				branchToFmls.put(bName, vFmls);
			}

			// 0: collect formula names, otherwise column descriptions
			if (iType == 0) {
				vFmls.addElement(flm.name.get());
			} else {
				vFmls.addElement(flm.getColDesc());
			}
		}

		return branchToFmls;
	}

	public static void getBranchToFilter(
		String dataContainerName,
		Hashtable fldToBranch,
		Hashtable fmlToBranch,
		JSubLinkContainer subLinkContainer,
		Hashtable branchToFilter,
		Hashtable paramBuf,
		JetUUniverse unv) {
		if (subLinkContainer == null)
			return;
		List names = subLinkContainer.getDataContainerNames();
		if (names != null && names.contains(dataContainerName)) {
			getBranchToDbValueComparer(
				fldToBranch,
				fmlToBranch,
				subLinkContainer.getSubLinks(),
				branchToFilter,
				paramBuf);
		}
	}

	public static void getBranchToDbValueComparer(
		Hashtable fldToBranch,
		Hashtable fmlToBranch,
		List valueComparers,
		Hashtable branchToDbComp,
		Hashtable paramBuf) {
		if (valueComparers != null && valueComparers.size() > 0) {
			for (int j = 0; j < valueComparers.size(); j++) {
				DbValueComparer dbComparer =
					(DbValueComparer) valueComparers.get(j);

				String name = dbComparer.columnName;
				if (paramBuf.containsKey(name.toUpperCase())) {
					ParamDesc desc = (ParamDesc) paramBuf.get(name.toUpperCase());
					desc.set(dbComparer.getValue());
				} else {
					String branchName = getAvailableBranch(name, fldToBranch, fmlToBranch);

					Vector vecComparer = (Vector) branchToDbComp.get(branchName);
					if (vecComparer == null) {
						vecComparer = new Vector();
						branchToDbComp.put(branchName, vecComparer);
					}
					DbValueComparer comp = new DbValueComparer();
					comp.columnName = dbComparer.columnName;
					comp.value = (DbValue) dbComparer.value.clone();
					comp.operator = dbComparer.operator;

					vecComparer.addElement(comp);
				}
			}
		}
	}

	public static String getAvailableBranch(
		String name,
		Hashtable fldToBranch,
		Hashtable fmlToBranch) {
		String ret = "";
		String temp = null;
		if (fldToBranch != null) {
			temp = (String) fldToBranch.get(name);
			if (temp != null) {
				ret = temp;
			} else {
				if (fmlToBranch != null) {
					temp = (String) fmlToBranch.get(name);
					if (temp != null) {
						ret = temp;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Combine self filter and inherit filter(branchs).
	 */
	public static Hashtable mergeBranchToFilter(
		Hashtable selfInfo,
		Hashtable inheritInfo) {
		Hashtable ret = new Hashtable();
		if (selfInfo != null && selfInfo.size() > 0) {
			Enumeration e = selfInfo.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Vector values = (Vector) selfInfo.get(key);
				Vector vec = new Vector();
				for (int i = 0; i < values.size(); i++) {
					vec.addElement(values.elementAt(i));
				}
				ret.put(key, vec);
			}
		}

		if (inheritInfo != null && inheritInfo.size() > 0) {
			Enumeration e = inheritInfo.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Vector values = (Vector) inheritInfo.get(key);
				Vector vec = (Vector) ret.get(key);
				if (vec == null) {
					vec = new Vector();
					ret.put(key, vec);
				}
				for (int i = 0; i < values.size(); i++) {
					vec.addElement(values.elementAt(i));
				}
			}
		}

		return ret;
	}

	/**
	 * Splits the expression by branch: for each branch only the parts that refer
	 * to the branch's names are kept. Branches without any matching part are left out.
	 */
	public static Map divideIExpressionByBranch(
		ITupleExpression iTupleExp,
		Map bn2cns)
		throws UserException, ConditionException {
		Hashtable retMap = new Hashtable(bn2cns.size());
		Iterator it = bn2cns.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			IExpression iExp = checkITupleExpression(iTupleExp, (List) entry.getValue());
			if (iExp != null) {
				retMap.put(entry.getKey(), iExp);
			}
		}
		return retMap;
	}

	private static IBinaryConditionExpression handleBinaryConditionExpression(
		IBinaryConditionExpression iBinCondiExp,
		List reqNames)
		throws UserException, ConditionException {

		IExpression value = iBinCondiExp.getExpression2();
		int type = value.expressionType();
		if (!(ExpressionToolKit.isConstant(type)
			|| ExpressionToolKit.isVariableList(type))) {
			throw new UserException(210509);
		}

		IExpression name = iBinCondiExp.getExpression1();
		type = name.expressionType();
		if (!(ExpressionToolKit.isReference(type)
			|| ExpressionToolKit.isFormula(type))) {
			if (ExpressionToolKit.isParameter(type)) {
				return iBinCondiExp;
			}
			throw new UserException(210508);
		} else if (
			reqNames.contains(getStringFromVariableExpression((IVariableExpression) name))) {
			return iBinCondiExp;
		}

		return null;
	}

	private static ISingleConditionExpression handleSingleConditionExpression(
		ISingleConditionExpression iSingleCondiExp,
		List reqNames)
		throws UserException, ConditionException {
		if (!(OperatorToolKit.isNotNull(iSingleCondiExp.getOperator().operatorType())
			|| OperatorToolKit.isNull(iSingleCondiExp.getOperator().operatorType()))) {
			throw new UserException(210505);
		}

		IExpression name = iSingleCondiExp.getExpression();
		int type = name.expressionType();
		if (!(ExpressionToolKit.isReference(type)
			|| ExpressionToolKit.isFormula(type))) {
			if (ExpressionToolKit.isParameter(type)) {
				return iSingleCondiExp;
			}

			throw new UserException(210508);
		} else if (
			reqNames.contains(getStringFromVariableExpression((IVariableExpression) name))) {
			return iSingleCondiExp;
		}

		return null;
	}

	private static ITupleExpression handleSingleLogicExpression(
		ISingleLogicExpression iSingleLogicExp,
		List reqNames)
		throws UserException, ConditionException {

		if(OperatorToolKit.isNot(iSingleLogicExp.getOperator().operatorType())){
			IExpression exp = iSingleLogicExp.getExpression();
			if(ExpressionToolKit.isBooleanExp(exp.expressionType())){
				IExpression rst = checkITupleExpression((ITupleExpression)exp,reqNames);
				if(rst==null){
					return null;
				} else if(rst==exp){
					return iSingleLogicExp;
				} else{
					IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
					return (ITupleExpression) expFactory.createSingleLogicExp(
						(ISingleLogicOperator)iSingleLogicExp.getOperator(), 
						(IBooleanExpression)rst);
				}
			}
		}
		throw new UserException(210505);
	}

	private static ITripleConditionExpression handleTripleConditionExpression(
		ITripleConditionExpression iTripleCondiExp,
		List reqNames)
		throws UserException, ConditionException {
		if (!(OperatorToolKit.isBetween(iTripleCondiExp.getOperator().operatorType())
			|| OperatorToolKit.isNotBetween(iTripleCondiExp.getOperator().operatorType()))) {
			throw new UserException(210505);
		}

		IExpression val1 = iTripleCondiExp.getExpression2();
		int type = val1.expressionType();
		if (ExpressionToolKit.isConstant(type)
			|| ExpressionToolKit.isVariableList(type)) {
			IExpression val2 = iTripleCondiExp.getExpression3();
			type = val2.expressionType();
			if (ExpressionToolKit.isConstant(type)
				|| ExpressionToolKit.isVariableList(type)) {

				IExpression name = iTripleCondiExp.getExpression1();
				type = name.expressionType();
				if (!(ExpressionToolKit.isReference(type)
					|| ExpressionToolKit.isFormula(type))) {
					if (ExpressionToolKit.isParameter(type)) {
						return iTripleCondiExp;
					}

					throw new UserException(210508);
				} else if (
					reqNames.contains(getStringFromVariableExpression((IVariableExpression) name))) {
					return iTripleCondiExp;
				} else {
					return null;
				}
			}
		}

		throw new UserException(210509);
	}

	private static ITupleExpression handleMultiLogicExpression(
		IMultiLogicExpression iMultiLogicExp,
		List reqNames)
		throws UserException, ConditionException {
		IExpression[] exps = iMultiLogicExp.getExpressions();
		IExpression[] rsts = new IExpression[exps.length];
		for (int i = 0; i < exps.length; i++) {
			if (!ExpressionToolKit.isTupleExp(exps[i].expressionType())) {
				throw new UserException(210505);
			}
			rsts[i] = checkITupleExpression((ITupleExpression) exps[i], reqNames);
		}

		boolean rebuild = false;
		List temp = new Vector();
		for (int i = 0; i < exps.length; i++) {
			if (rsts[i] != null) {
				if(exps[i]!=rsts[i]){
					rebuild = true;
				}
				temp.add(rsts[i]);
			}
		}

		if (temp.size() == 0) {
			return null;
		} else if (temp.size() == 1) {
			return (ITupleExpression) temp.get(0);
		} else if(temp.size()<rsts.length 
			|| (temp.size()==rsts.length && rebuild)){
			rsts = new IExpression[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				rsts[i] = (IExpression) temp.get(i);
			}
			IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
			return expFactory.createMultiLogicExp(
					(IMultiLogicOperator)iMultiLogicExp.getOperator(),
					rsts);
		} else{
			return iMultiLogicExp;
		}
	}

	private static ITupleExpression handleBinaryLogicExpression(
		IBinaryLogicExpression iBinlogicExp,
		List reqNames)
		throws UserException, ConditionException {
		IExpression exp1 = iBinlogicExp.getExpression1();
		IExpression exp2 = iBinlogicExp.getExpression2();

		if (ExpressionToolKit.isTupleExp(exp1.expressionType())) {
			IExpression rst1 = checkITupleExpression((ITupleExpression) exp1, reqNames);

			if (ExpressionToolKit.isTupleExp(exp2.expressionType())) {
				IExpression rst2 = checkITupleExpression((ITupleExpression) exp2, reqNames);
				if (rst1 == null && rst2 == null) {
					return null;
				} else if (rst1 == null || rst2 == null) {
					return (ITupleExpression) (rst1==null?rst2:rst1);
				} else if(rst1==exp1 && rst2==exp2){
					return iBinlogicExp;
				} else {
					IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
					return expFactory.createBinaryLogicExp(
							(IBinaryLogicOperator)iBinlogicExp.getOperator( ), 
							(IBooleanExpression) rst1, 
							(IBooleanExpression) rst2);
				}
			}
			throw new UserException(210507);
		}
		throw new UserException(210506);
	}

	/**
	 * 返回符合要求的表达式,如果不需要修改，则返回原表达式；如果需要修改，则重新组装后返回；如果不符合要求，返回null。
	 * @param iTupleExp
	 * @param reqNames
	 * @return
	 * @throws ConditionException
	 */
	public static ITupleExpression checkITupleExpression(
		ITupleExpression iTupleExp,
		List reqNames)
		throws ConditionException, UserException {
		int type = iTupleExp.expressionType();
		if (ExpressionToolKit.isBinaryTupleExp(type)) {
			if (ExpressionToolKit.isBinaryConditionExp(type)) {
				return handleBinaryConditionExpression(
					(IBinaryConditionExpression) iTupleExp,
					reqNames);
			} else if (ExpressionToolKit.isBinaryLogicExp(type)) {
				return handleBinaryLogicExpression(
					(IBinaryLogicExpression) iTupleExp,
					reqNames);
			}
		} else if (ExpressionToolKit.isTripleTupleExp(type)) {
			if (ExpressionToolKit.isTripleConditonExp(type)) {
				return handleTripleConditionExpression(
					(ITripleConditionExpression) iTupleExp,
					reqNames);
			}
		} else if (ExpressionToolKit.isSingleTupleExp(type)) {
			if (ExpressionToolKit.isSingleConditionExp(type)) {
				return handleSingleConditionExpression(
					(ISingleConditionExpression) iTupleExp,
					reqNames);
			}

			if (ExpressionToolKit.isSingleLogicExp(type)) {
				return handleSingleLogicExpression(
					(ISingleLogicExpression) iTupleExp,
					reqNames);
			}
		} else if (ExpressionToolKit.isMultiExp(type)) {
			if (ExpressionToolKit.isMultiLogicExp(type)) {
				return handleMultiLogicExpression(
					(IMultiLogicExpression) iTupleExp,
					reqNames);
			}
		}
		throw new UserException(210505);
	}

	private static String getStringFromVariableExpression(IVariableExpression iExp)
		throws ConditionException, UserException {
		int type = iExp.expressionType();

		if (ExpressionToolKit.isConstant(type)) {
			return ((IConstant) iExp).getValue();
		} else if (ExpressionToolKit.isFormula(type)) {
			return ((IFormula) iExp).getName();
		} else if (ExpressionToolKit.isParameter(type)) {
			return ((IParameter) iExp).getName();
		} else if (ExpressionToolKit.isReference(type)) {
			return ((IReference) iExp).getAttributeName();
		} else if (ExpressionToolKit.isVariableList(type)) {
			int size = ((IVariableList) iExp).size();
			if (size == 0) {
				throw new UserException(210510);
			}

			StringBuffer bufs = new StringBuffer(size * 4);
			String tmp = null;
			for (int i = 0; i < size - 1; i++) {
				tmp =
					getStringFromVariableExpression(
						((IVariableList) iExp).getVariableExp(i));
				bufs.append(tmp).append(String.valueOf('\u0007'));
			}
			bufs.append(
				getStringFromVariableExpression(((IVariableList) iExp).getVariableExp(size - 1)));
			return bufs.toString();
		} else {
			throw new UserException(210511);
		}
	}

	public static JetRptSummary buildRptFormula(
		String summaryName,
		MeasureInfo measureInfo,
		FormulaContainer dataSource)
		throws FormulaSyntaxErrorException {
		return buildRptFormula(summaryName, measureInfo, dataSource, false, null);
	}

	public static JetRptSummary buildRptFormula(
		String summaryName,
		MeasureInfo measureInfo,
		FormulaContainer dataSource,
		boolean bEnhanceMeasure,
		Vector allRefDymSumFormulaRuntimeColumnNames)
		throws FormulaSyntaxErrorException {
		String fname = summaryName.toUpperCase();
		JetRptSummary summary = new JetRptSummary();
		summary.setName(fname);
		summary.setDataSource(dataSource);
		String specF = null;
		String funcname = measureInfo.getAggFunction();
		String grpby = "0";
		String fldname = measureInfo.getRefMappingName().toUpperCase();
		if (funcname == null || funcname.length() == 0) {
			funcname = "NONE";
		}

		//measure enhancement
		if (bEnhanceMeasure && allRefDymSumFormulaRuntimeColumnNames != null) {
			// part after the runtime info delimiter "@_@"
			String suffix =
				summaryName.substring(
					summaryName.indexOf("@_@")
						+ 3);

			String prefix = fldname;
			for (int j = 0; j < allRefDymSumFormulaRuntimeColumnNames.size(); j++) {
				String s = (String)allRefDymSumFormulaRuntimeColumnNames.get(j);
				if (s.startsWith(prefix) && s.endsWith(suffix)) {
					fldname = s;
					break;
				}
			}
		}

		if (specF != null && specF.length() > 0) {
			summary.setExpression(funcname, fldname, grpby, specF);
		} else {
			summary.setExpression(funcname, fldname, grpby);
		}

		summary.parseFormula(new FormulatoJava("", null));
		return summary;
	}

	public static JetRptFormula buildRptFormula(
		String fname,
		JetUFormulaInterface formEntity,
		FormulaContainer dataSource)
		throws FormulaSyntaxErrorException {
		JetRptFormula formula = null;

		boolean bUseDynamicSummary = isUseDynamicSummary(formEntity);

		if (formEntity instanceof JetUSummary) {
			JetUSummary usummary = (JetUSummary) formEntity;
			formula = new JetRptSummary();
			formula.setDataSource(dataSource);
			formula.setName(fname);
			String specF = usummary.getSpecFuncKey();
			String grpby = usummary.getGroupByFld();

			//for a dynamic summary the group by value must be an integer,
			//positive values are reset to 0
			if (bUseDynamicSummary) {
				try {
					int step = Integer.parseInt(grpby);
					if (step > 0)
						step = 0;
					grpby = new Integer(step).toString();
				} catch (NumberFormatException e) {
					throw (new FormulaSyntaxErrorException(
						fname,
						" Group by value error. It is not integer value for dynamic summary!"));
				}
			}
			if (specF != null && specF.length() > 0) {
				((JetRptSummary) formula).setExpression(
					usummary.getFunction(),
					usummary.getFieldName(),
					grpby,
					specF);
			} else {
				((JetRptSummary) formula).setExpression(usummary.getFunction(), usummary.getFieldName(), grpby);
			}
			formula.parseFormula(new FormulatoJava("", null));
		} else {
			formula =
				new JetRptFormula(fname, formEntity.getExpression(), dataSource);
			formula.formulainfo = (FormulaInfo) formEntity.getFormulaInfo().clone();
			formula.formulainfo.formulatype.setSymName(fname);
			DbColDesc colDesc = (DbColDesc) ((JetUResourceEntity) formEntity).getColDesc().clone();
			colDesc.setColName(fname);
			formula.setColDesc(colDesc);
		}
		return formula;
	}

	/**
	 * 判断summary能否用于动态汇总
	 * @param uf
	 * @return true--可用于动态汇总
	 */
	public static boolean isUseDynamicSummary(JetUFormulaInterface uf) {
		boolean ret = false;

		if (uf != null) {
			FormulaInfo fInfo = uf.getFormulaInfo();
			Vector aggs = fInfo.refAggregation;
			int size = aggs.size();
			for (int i = 0; i < size; i++) {
				Aggregation sumfunc = (Aggregation) aggs.elementAt(i);
				if (sumfunc.getAggDesc().isDynamicSummary()) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * 通过dataset恢复的columnName查找相应的元素
	 * @param o
	 * @param colName 可能是mappingName也可能是qualifyName
	 * @return JetProperty 如果返回null那么表示没有找到，如果找到了，则不能为null
	 */
	public static JetProperty getBLPropertyUseColumnName(
		JetObject o,
		String colName) {
		JetProperty ret = null;

		String s = ColumnableMapping.getBLColumnNameByColumnName(o, colName);
		if (s != null) {
			JetProperty p = o.nameToProperty(s);
			if (p != null && p instanceof JetBLColumnable && useProperty(p)) {
				ret = p;
			}
		}

		return ret;
	}

	/**
	 * 检查该property是否是有效值
	 * @param p
	 * @return true ---有效值，false---无效值
	 */
	public static boolean useProperty(JetProperty p) {
		boolean ret = false;

		if (p != null) {
			String value = null;
			if (p instanceof JetBLColumnName || p instanceof JetColumnName) {
				value = p.toString();
			} else if (p instanceof JetVector) {
				Vector v = ((JetVector) p).get();
				if (v != null && v.size() > 0) {
					value = (String) v.firstElement();
				}
			}

			if (!(value == null || value.equals(""))) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * 根据isBL判断从多维分析数据集返回资源还是从原始数据集返回资源。
	 * @param universe 可能为null
	 * @param dataSourceName 可能为null
	 * @param uQueryName 可能为null
	 * @param mappingName
	 * @param blName 可能为null
	 * @param isBL 如等于true,表示返回多维数据集的内容，否则表示返回原始数据集的内容。
	 * @return
	 */
	public static Object getResourceEntity(
			JetUUniverse universe,
			String dataSourceName,
			String uQueryName,
			String mappingName,
			String blName,
			boolean isBL) {
		return getResourceEntity(
				universe,
				dataSourceName,
				uQueryName,
				mappingName,
				blName,
				1,
				isBL);
	}

	/**
	 * 根据isBL判断从多维分析数据集返回资源还是从原始数据集返回资源。
	 * @param universe 可能为null
	 * @param dataSourceName 可能为null
	 * @param uQueryName 可能为null
	 * @param mappingName
	 * @param blName 可能为null
	 * @param type 1, JBusinessLogic, 2, JBusinessView
	 * @param isBL 如等于true,表示返回多维数据集的内容，否则表示返回原始数据集的内容。
	 * @return
	 */
	public static Object getResourceEntity(
			JetUUniverse universe,
			String dataSourceName,
			String uQueryName,
			String mappingName,
			String blName,
			int type,
			boolean isBL) {
		Object ret = null;
		if (universe != null) {
			if (!isBL) {
				ret =
					universe.getResourceByName(
						dataSourceName,
						uQueryName,
						mappingName);
			} else {
				JBusinessLogic blv = null;
				if (type == 1) {
					blv = ReportTools.getBL(
							universe,
							dataSourceName,
							uQueryName,
							"");
				}
				if (type == 2) {
					blv = ReportTools.getBV(
							universe,
							dataSourceName,
							uQueryName,
							"");
				}
				if (blv != null) {
					ret = blv.get(mappingName);
				} else {
					ret = getResourceEntity(
							universe,
							dataSourceName,
							uQueryName,
							mappingName,
							blName,
							false);
				}
				//如果是参数的情况下，需要尝试从源上获取参数
				if (ret == null) {
					Object entity = getResourceEntity(
									universe,
									dataSourceName,
									uQueryName,
									mappingName,
									blName,
									false);
					if(entity instanceof JetUParameter){
						ret = entity;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 获得查询的JBusinessView。
	 */
	public static JBusinessView getBV(
		JetUUniverse universe,
		String dataSourceName,
		String uQueryName,
		String blName) {
		JBusinessView ret = null;
		JetUQueriable query =
			universe.getQueriableByResourceName(dataSourceName, uQueryName);
		if (query instanceof JetUQuery) {
			ret = ((JetUQuery) query).getBV();
		} else if (query instanceof JetUFileQuery) {
			ret = ((JetUFileQuery) query).getBV();
		} else if (query instanceof JetUProcedure) {
			ret = ((JetUProcedure) query).getBV();
		} else if (query instanceof JetUUserDataSource) {
			ret = ((JetUUserDataSource) query).getBV();
		}
		return ret;
	}

	public static JBusinessLogic getBL(
			JetUUniverse universe,
			String dataSourceName,
			String uQueryName,
			String blName) {
		JBusinessLogic ret = null;
		JetUQueriable query =
			universe.getQueriableByResourceName(dataSourceName, uQueryName);
		if (query instanceof JetUQuery) {
			ret = ((JetUQuery) query).getBL();
		} else if (query instanceof JetUFileQuery) {
			ret = ((JetUFileQuery) query).getBL();
		} else if (query instanceof JetUProcedure) {
			ret = ((JetUProcedure) query).getBL();
		} else if (query instanceof JetUUserDataSource) {
			ret = ((JetUUserDataSource) query).getBL();
		}
		return ret;
	}
	/**
	 * @param report 
	 * @param universe 
	 * @param dataSourceName 
	 * @param uQueryName 
	 * @param blName
	 * @param dataResourceType 类型
	 * @param qualifyName
	 * @return
	 */	
	public static BLNode getBLNode(
		JetRptReport report,
		JetUUniverse universe,
		String dataSourceName,
		String uQueryName,
		String blName,
		int dataResourceType,
		String qualifyName) {
		Scope scope =
			new Scope(
				report,
				universe,
				dataSourceName,
				uQueryName,
				blName,
				dataResourceType);
		return scope.getBLNodeByBLQualifyName(qualifyName);
	}

	/**
	 * 根据gmIndex获得相应的groupModel对象。
	 * @param rootGM
	 * @param idx
	 * @return 返回null，表示没有找到；否则，说明能够找到相应的groupModel
	 */
	public static GroupModel getGroupModelByGMIndex(GroupModel rootGM, int idx) {
		GroupModel ret = null;
		if (idx >= 0) {
			GroupModel tempGM = rootGM;
			while (tempGM != null) {
				if (tempGM.getGroupIndex() == idx) {
					ret = tempGM;
					break;
				}

				tempGM = tempGM.nextToMe();
			}
		}

		return ret;
	}

	/**
	 * 根据参数或者字段的name和标志是否是参数来获得字段或者参数的真正的显示
	 * @param dataset 
	 * @param name
	 * @param isBlData
	 * @param viewCenter
	 * @return
	 */
	public static String getDisplayName(
		DataSet dataset,
		String name,
		boolean isBlData,
		ReportViewCenter viewCenter) throws JRScheduleException {
		if (name == null) {
			return null;
		}
		String tempMappingName = name.toUpperCase();
		BLNode element = null;
		String displayName = "";
		if (isBlData) {
			element =
				ObjectLogicFactory
					.getDataSetLogic()
					.getRefDataElement(dataset,
				name);
			if (element != null) {
				if (element instanceof DataElementInfo) {
					displayName = ((DataElementInfo)element).getDisplayName();
					tempMappingName = ((DataElementInfo)element).getRefMappingName();
				}
			}
		} else {
			if (dataset.hasDisplayName()) {
				displayName =
					getDisplayName(dataset, tempMappingName, viewCenter);
			} else {
				displayName = tempMappingName;
			}
			if (displayName == null || displayName.equals("")) {
				displayName = tempMappingName;
			}
		}
		return displayName;
	}

	private static String getDisplayName(
		DataSet dataset,
		String name,
		ReportViewCenter viewCenter) throws JRScheduleException  {
		Vector attrs = dataset.getResourceAttrs();
		for (int i = 0; i < attrs.size(); i++) {
			JetRptColAttr attr = (JetRptColAttr) attrs.elementAt(i);
			if (name.compareToIgnoreCase(attr.resourceName.get()) == 0) {
				String displayName = "";
				if (attr.displayName.isChangeByOther()) {
					JRptSetEngine setEngine =
						viewCenter.getReportViewEngine().getRptSetEngine();
					List values = null;
					try {
						values =
							GetValueTools.getFormulaValueList(
								setEngine,
								dataset,
								attr.displayName.getChangeByObjectName().toUpperCase(),
								0,
								1);
					} catch (DSException e) {
						throw new JRScheduleException(e);
					} catch (JRScheduleException e1) {
						throw e1;
					}
					if (values != null && values.size() > 0) {
						displayName =
							values.get(values.size() - 1).toString();
					}
				} else {
					displayName = attr.displayName.get();
				}
				return displayName;
			}
		}
		return null;
	}

	/**
	 * 判断是否有资格作为drillthrough的target对象
	 * 只有不在并行部件内的JetRptSectionObject和JetRptNewTable才可以作为target对象。
	 * @param dc
	 * @return
	 */
	public static boolean isDrillPathComponent(JetRptDataContainer dc) {
		if (dc == null) {
			return false;
		} else if (
			!(dc instanceof JetRptSectionObject || dc instanceof JetRptNewTable)) {
			return false;
		} else {
			DataContainerLogic dcLogic =
				ObjectLogicFactory.getDataContainerLogic();

			return (!dcLogic.isParallel(dc));
		}
	}

	/**
	 * clone IExpression
	 * @param ie
	 * @return
	 * @throws ConditionException
	 */
	public static IExpression cloneIExpression(IExpression ie)
		throws ConditionException {
		return ExpressionToolKit.cloneExpression(ie);
	}

	private static Vector supportBrowseActionObjs;
	private static Vector supportBrowseSortObjs;
	static {
		supportBrowseActionObjs = new Vector();
		supportBrowseActionObjs.addElement(JetRptSectionObject.class.getName());
		supportBrowseActionObjs.addElement(JetRptNewTable.class.getName());
		supportBrowseActionObjs.addElement(JetRptCTCrossTab.class.getName());
		supportBrowseActionObjs.addElement(JetRptChartPlatform.class.getName());
		supportBrowseActionObjs.addElement(JetRptGMap.class.getName());

		supportBrowseSortObjs = new Vector();
		supportBrowseSortObjs.addElement(JetRptSectionObject.class.getName());
		supportBrowseSortObjs.addElement(JetRptNewTable.class.getName());
		supportBrowseSortObjs.addElement(JetRptChartPlatform.class.getName());
		supportBrowseSortObjs.addElement(JetRptGMap.class.getName());
	}

	/**
	 * 判定某个pane是否支持browse action
	 * @param obj
	 * @return
	 */
	public static boolean supportBrowseAction(JetObject obj) {
		return supportBrowseActionObjs.contains(obj.getClass().getName());
	}

	/**
	 * 判定某个pane是否支撑sorting
	 * @param obj
	 * @return
	 */
	public static boolean supportBrowseSort(JetObject obj) {
		return supportBrowseSortObjs.contains(obj.getClass().getName());
	}

	public static String RuntimeColName_DELIMITER =
		"@_@";
	/**
	 * 获取对FormulaQueue中已经存在的group level的FieldName...
	 */
	public static Vector getGroupLevelValue(FormulaQueue fq, int beginGIndex) {
		Vector ret = new Vector();
		if (fq != null) {
			for (int i = beginGIndex; i < fq.getGroupSize(); i++) {
				Vector vg = fq.getSumFmlQueue(1, i);
				Vector vh = fq.getGlobalHSumQueue(i);
				Vector vf = fq.getGlobalFSumQueue(i);

				mergeGroupLevelValue(ret, vg);
				mergeGroupLevelValue(ret, vh);
				mergeGroupLevelValue(ret, vf);
			}
		}
		return (ret);
	}

	/**
	 * 把original中的公式名合并到result中，已存在的不再加入。
	 */
	private static void mergeGroupLevelValue(Vector result, Vector original) {
		int size = original == null ? 0 : original.size();
		for (int i = 0; i < size; i++) {
			JetRptFormula f = (JetRptFormula) original.elementAt(i);
			if (!result.contains(f.getName()))
				result.addElement(f.getName());
		}
	}

	/**
	 * change the exportStyleGroup value for UI display
	 */
	public static final String
		getActualExportStyleGroup(String exportStyleGroup, JetRptReport view) {
		Vector vStyle = new Vector();
		String style = exportStyleGroup;

		String[] styles =
			new String[] {
				"defined\u0007dhtml\u0007export\u0007style",
				"defined\u0007rst\u0007export\u0007style",
				"defined\u0007html\u0007export\u0007style",
				"defined\u0007excel\u0007export\u0007style",
				"defined\u0007pdf\u0007export\u0007style",
				"defined\u0007text\u0007export\u0007style",
				"defined\u0007rtf\u0007export\u0007style",
				"defined\u0007xml\u0007export\u0007style",
				"defined\u0007ps\u0007export\u0007style",
				"defined\u0007fax\u0007export\u0007style" };

		for (int i = 0; i < styles.length; i++) {
			vStyle.addElement(styles[i]);
		}
		int index = vStyle.indexOf(style);
		if (index != -1) {
			if (view == null)
				throw new UnsupportedOperationException(
					"report view is null.");
			switch (index) {
				case 0 :
					style = view.stlGrpOfDHTML.get();
					break;
				case 1 :
					style = view.stlGrpOfRST.get();
					break;
				case 2 :
					style = view.stlGrpOfHTML.get();
					break;
				case 3 :
					style = view.stlGrpOfExcel.get();
					break;
				case 4 :
					style = view.stlGrpOfPDF.get();
					break;
				case 5 :
					style = view.stlGrpOfText.get();
					break;
				case 6 :
					style = view.stlGrpOfRTF.get();
					break;
				case 7 :
					style = view.stlGrpOfXML.get();
					break;
				case 8 :
					style = view.stlGrpOfPS.get();
					break;
				case 9 :
					style = view.stlGrpOfFax.get();
					break;
				default:
					break;
			}
		}
		return "".equals(style) ? null : style;
	}

	/**
	 * Compares two runtime infos, taking the precision sense of the report and
	 * the actual export style groups into account.
	 */
	public static final boolean equals(
		RuntimeInfo info1,
		RuntimeInfo info2,
		JetRptReport view) {
		if (view == null)
			throw new NullPointerException();

		//if info1's preciseSence is different from info2,change it first. 
		RuntimeInfo info = info1;
		if (!view.precisionSense.get()
			&& info1.isHighPrecision() != info2.isHighPrecision()) {
			info = EngineRuntimeInfo.createEngineRuntimeInfo(info1);
			info.setHighPrecision(info2.isHighPrecision());
		}
		if (Tools.equals(info, info2)) {
			return true;
		}
		if (info.isHighPrecision() != info2.isHighPrecision()) {
			return false;
		}
		String style1 = getActualExportStyleGroup(info.getExportStyleGroup(), view);
		String style2 = getActualExportStyleGroup(info2.getExportStyleGroup(), view);

		return Tools.equals(style1, style2);
	}

	/**
	 * Get current stylegroup. 
	 * This method will also consider the case that stylegroup of main report be used, although sub report has set.
	 * @param info
	 * @param userStyleGroup
	 * @param view
	 * @return
	 */
	public static final String getStyleGroup(
		RuntimeInfo info,
		String userStyleGroup,
		JetRptReport view) {
		return getStyleGroup(info, userStyleGroup, view, view);
	}

	/**
	 * Get current stylegroup
	 * This method will also consider the case that stylegroup of main report be used, although sub report has set.
	 * @param info it may comes from runtime, can be null.
	 * @param userStyleGroup it may comes from runtime, can be null.
	 * @param view the name, idmap will be got from it
	 * @param mainView main report
	 * @return
	 */
	public static final String getStyleGroup(
		RuntimeInfo info,
		String userStyleGroup,
		JetRptReport view,
		JetRptReport mainView){
		JRLog.trace(6,"ReportTools.getStyleGroup()..., info: "+info+" userStyleGroup: "+userStyleGroup+" view: "+view+" mainView: "+mainView);
		
		String subStyle = "";
		if(view!=null){
			subStyle = view.stlGroup.get();
		}
		if(view!=mainView && (subStyle==null || subStyle.equals("") || subStyle.equals("None"))){
			JRLog.trace(6,"sub report: "+(view!=mainView));
			JRLog.trace(6,"subStyle: "+subStyle);
			JRLog.trace(6,"return: None");
			return "None";
		}
		
		
		//get style group from RuntimeInfo
		String style = null;
		if (info != null) {
			style = info.getExportStyleGroup();
		}
		
		JRLog.trace(6,"style group get from runtimeInfo is: "+style);
		
		if (style != null && !style.equals("")) {
			if (style.equals("None")) {
				return "None";
			}
			style = ReportTools.getActualExportStyleGroup(style, mainView);
		}

		//if null,get it from user
		if (style == null || style.equals("")) {
			style = userStyleGroup;
			if ("None".equals(style)) {
				return "None";
			}
		}

		//if null ,get it from report view
		if (style == null || style.equals("")) {
			if (mainView == null) {
				throw new UnsupportedOperationException("main report view is null.");
			}
			style = mainView.stlGroup.get();
			JRLog.trace(6,"style group get from main report is: "+style);
		}
		JRLog.trace(6,"End of ReportTools.getStyleGroup()..., return: "+style);
		
		return style;
	}
	
	/**
	 * Creates a sub Reportset from a containter.
	 * 注意:在使用这个方法的时候，原始的JUniverse和JetRptReportSet不影响，新得到的ReportSet
	 * 为克隆的报表集。
	 * 注意:传入的参数dcName可以是普通的DataContainer对象，或者是某个子dc的InstName；
	 * 后一种情况子dc对象强制删除。
	 * 注意:dcName不能为空。
	 * 注意:childDcNames不能为DataContainer的单级children，而必须是完全的children.
	 */
	public static final JetRptReportSet
		createReportSet(
			JetUUniverse unv,
			JetRptReportSet rptSet,
			JetRptReport view,
			String dcName,
			String[] childDcNames) {
		BasicComponentLogic bcl =
			ObjectLogicFactory.getBasicComponentLogic();
		JetRptReportSet newreportset = ObjectLogicFactory.getReportSetLogic().createReportSet(unv);
		
		JetRptReport report = (JetRptReport) view.deepDupWithName();

		Vector children = report.getRptBody().getChildren();
		if (children != null) {
			for (int i = children.size(); i-- > 0;) {
				JetObject temp = (JetObject) children.elementAt(i);
				bcl.remove(temp);
			}
		}
		report.getRptBody().dataSet.set(null);
		report.getRptBody().suppressed.set(false);
		report.getRptBody().invisible.set(false);
		
		JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(dcName);
		DataSet dataset =
			ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc);
		JetRptDataSet nDataset =
			(JetRptDataSet) ((JetRptDataSet) dataset).deepDupWithName();
		try {
			nDataset.setIExpression(null);
			nDataset.setPreIExpression(null);
		} catch (ConditionException e) {
			Tools.logTrace(5, e);
		}
		nDataset.setMappingListType(1);
		JetRptDataContainer newDatacontainer =
			(JetRptDataContainer) dc.deepDupWithName();
			
		// 删除对象直接的link对象。
		removeDatacontainerLink(newDatacontainer);
		TreeIterater iterater = new TreeIterater(newDatacontainer, false);
		JetObject obj;
		Vector delSubs = new Vector();
		while ((obj = (JetObject) iterater.next()) != null) {
			if (obj instanceof JetRptSubReport) {
				delSubs.add(obj);
			} else {
				removeLinkDetail(obj);
			}
		}
		
		int delSize = delSubs.size();
		for(int i=0;i<delSize;i++){
			JetRptSubReport sub = (JetRptSubReport)delSubs.get(i);
			bcl.remove(sub);
		}
		
		//删除不需要的children对象
		if (childDcNames != null && childDcNames.length > 0) {
			for (int i = 0; i < childDcNames.length; i++) {
				JetObject o;
				o = findObject(newDatacontainer, childDcNames[i]);
				if (o != null) {
					bcl.remove(o);
				}
			}
		}
		
		//重置DataContainer
		
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		dcLogic.clearBrowserIExpression(newDatacontainer,4098);
		dcLogic.clearDrillIExpression(newDatacontainer);
		dcLogic.clearIExpression(newDatacontainer);
		
		newDatacontainer.dataSet.setObject(nDataset);
		newDatacontainer.dataInherit.set(false);
		
		// 修改newDatacontainer的BorderColor和Background等属性。
		resetGoToDataContainerProperties(newDatacontainer);

		newreportset.addReport(report);

		JetRptPagePanel page =
			ObjectLogicFactory.getPageLogic().getPage(dc);

		if (page != null) {
			JetRptPagePanel newPage = new JetRptPagePanel();
			newPage.setEditable();

			ObjectLogicFactory.getBasicComponentLogic().add(report, newPage);
			JetRptPageStart pps = new JetRptPageStart();
			pps.setPagePanel(newPage);
			
			ObjectLogicFactory.getBasicComponentLogic().add(report.getRptBody(), pps);
			ObjectLogicFactory.getBasicComponentLogic().add(
				report.getRptBody(),
				newDatacontainer);
			JetRptPageEnd ppe = new JetRptPageEnd();
			ppe.setPagePanel(newPage);
			ObjectLogicFactory.getBasicComponentLogic().add(report.getRptBody(), ppe);

			//switch to the logic page mode, reset block data if the old mode was another one
			String oldPageMode =
				report.getCurrentViewObject().getPageMode();
			report.getCurrentViewObject().setPageMode(JetRptView.LOGIC_PAGE);
			if(!oldPageMode.equals(JetRptView.LOGIC_PAGE)){
				//reset some property
				resetBlockData(newDatacontainer);	
			}

			ReportTools.setPageProperties(newPage, page.getProperties());
			
		}

		//added after the unneeded children have been removed
		newreportset.addDataSet(nDataset);

		newreportset.setFullFileName(rptSet.getFullFileName());
		return newreportset;
	}
	
	private final static void resetGoToDataContainerProperties(JetRptDataContainer dc){
			//Properties:
			//Transparent
			JetProperty prop = dc.nameToProperty(PropertyNameConstant.getNameByID(504));
			handleProperty(prop,"Transparent",false);
			
			//Suppressed
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1085));
			handleProperty(prop,"false",true);
			
			//KeepWithNext
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1628));
			handleProperty(prop,"false",true);
			
			//KeepWithPrevious
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1629));
			handleProperty(prop,"false",true);
			
			//KeepTogetherInside
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1637));
			handleProperty(prop,"false",false);
			
			//canWrap			
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(663));
			handleProperty(prop,"true",false);
			
			//canClip			
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(665));
			handleProperty(prop,"true",false);
			
			//标签			
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(10));
			handleProperty(prop,dc.getInstancePrefix(),false);
			
			//Border Color
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(522));
			handleProperty(prop,"0x000000",false);
			
			//LayoutMode
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1498));
			handleProperty(prop,"1",false);
			
			//Record location
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1436));
			handleProperty(prop,EnumerationConstant.RECORDLOCATION_STR_NAMES[0],false);
			
			//KeepWithDetail
			prop = dc.nameToProperty(PropertyNameConstant.getNameByID(1624));
			handleProperty(prop,"false",true);

			//x and y
			dc.x.setUnitValue(0);
		dc.y.setUnitValue(0);
	}
	
	private static void handleProperty(JetProperty prop,String value,boolean force){
		if(prop==null) return;
		
		boolean isChangeBy = prop.isChagneByFmtt() || prop.isChangeByBL() || prop.isChangeByOther();
		
		//clear changeBy type
		if(prop.isChagneByFmtt()) prop.setChangeByFmtt(null);
		if(prop.isChangeByBL()) prop.setChangeByBL(null);
		if(prop.isChangeByOther()) prop.setChangeByObject(null);
		
		if(force || isChangeBy)
			prop.setUnitValue(value);
	}
	
	/**
	 * reset block data.
	 * refer to following Pane:
	 * @see JetRptGroupPanel
	 * @see JetRptDetailPanel
	 * @see JetRptTableDetail
	 */
	private final static 
	void resetBlockData(JetRptDataContainer dc){
		TreeIterater t = new TreeIterater(dc,true);
		JetObject o; 
		while((o=(JetObject)t.next())!=null){
			if(o instanceof JetRptGroupPanel){
				((JetRptGroupPanel)o).currentBlockIndex.set(0);
				((JetRptGroupPanel)o).itemsPerBlock.set(-1);
			} else if(o instanceof JetRptDetailPanel){
				((JetRptDetailPanel)o).currentBlockIndex.set(0);
				((JetRptDetailPanel)o).itemsPerBlock.set(-1);
			} else if(o instanceof JetRptTableDetail){
				((JetRptTableDetail)o).currentBlockIndex.set(0);
				((JetRptTableDetail)o).itemsPerBlock.set(-1);
			}
		}
	}
	
	private final static 
	void setPageProperties(JetRptPagePanel page,Hashtable properties){
		//properties changed by some other object are not copied
		Enumeration en = properties.keys();
		while(en.hasMoreElements()){
			String name = (String)en.nextElement();
			JetProperty oldP = (JetProperty)properties.get(name);
			if(oldP.isChangeByOther()){
				continue;
			}else {
				JetProperty p = page.nameToProperty(name);
				if(p!=null){
					p.setUnitValue(oldP.toUnitString());
				}
			}
		}
	}

	/**
	 * shows the sections under the component and hides all the others
	 */
	public static final void doGoToDetail(JetRptReport report, String compName) {
		GoToComponentInfo info = new GoToComponentInfo(report, compName);
		JetObject obj;
		while ((obj = (JetObject) info.allSections.next()) != null) {
			if (obj instanceof JetRptSection) {
				if (info.vDescendantSection.contains(obj)) {
					setSuppressValue((JetRptSection) obj, false, false);
				} else {
					setSuppressValue((JetRptSection) obj, true, true);
				}
			}
		}
	}

	/**
	 * shows the direct child sections of the component and hides the sections outside it
	 */
	public static final void doGoTo(JetRptReport report, String compName) {
		GoToComponentInfo info = new GoToComponentInfo(report, compName);
		JetObject obj;
		while ((obj = (JetObject) info.allSections.next()) != null) {
			if (obj instanceof JetRptSection) {
				if (info.vDescendantSection.contains(obj)) {
					if (info.toGroup.getChildren().contains(obj)) {
						setSuppressValue((JetRptSection) obj, false, false);
					}
				} else {
					setSuppressValue((JetRptSection) obj, true, true);
				}
			}
		}
	}

	public static final void doGoUp(JetRptReport report, String compName) {
		GoToComponentInfo info = new GoToComponentInfo(report, compName);
		JetObject obj;
		while ((obj = (JetObject) info.allSections.next()) != null) {
			if (obj instanceof JetRptSection) {
				if (info.vDescendantSection.contains(obj)) {
					if (info.toGroup.getChildren().contains(obj)) {
						setSuppressValue((JetRptSection) obj, false, false);
					}
				} else {
					setSuppressValue((JetRptSection) obj, true, true);
				}
			}
		}
	}

	public static final void doGoDown(JetRptReport report, String compName) {
		GoToComponentInfo info = new GoToComponentInfo(report, compName);
		JetObject obj;
		while ((obj = (JetObject) info.allSections.next()) != null) {
			if (obj instanceof JetRptSection) {
				if (info.vDescendantSection.contains(obj)) {
					if (info.toGroup.getChildren().contains(obj)) {
						setSuppressValue((JetRptSection) obj, false, false);
					}
				} else {
					setSuppressValue((JetRptSection) obj, true, true);
				}
			}
		}
	}

	/**
	 * finds the first object under o with the given instance name
	 */
	private static final JetObject findObject(JetObject o, String instName) {
		TreeIterater iterater = new TreeIterater(o, false);
		JetObject ret = null;
		JetObject obj;
		while ((obj = (JetObject) iterater.next()) != null) {
			if (obj.getInstName().equals(instName)) {
				ret = obj;
				break;
			}
		}
		return ret;
	}

	private static final void setSuppressValue(JetRptSection section, boolean isSuppressed, boolean isInvisible) {
		section.suppressed.set(isSuppressed);
		section.invisible.set(isInvisible);
	}

	/**
	 * clears the link settings of fields and pictures
	 */
	private static final void removeLinkDetail(JetObject obj) {
		if (obj == null) {
			return;
		}
		if (obj instanceof JetRptField) {
			JetRptField field = (JetRptField) obj;
			field.getLinkProperty().set("");
			field.clearLinkToReportRelative();
			field.detailRpt.set("");
			field.masterJoin.set("");
			field.joinOp.set("");
			field.detailJoin.set("");
			field.masterCols.set("");
			field.ops.set("");
			field.detailCols.set("");
			field.logics.set("");
			field.detailTargetCompInst.set("");
			field.sameEnc.set("");
			field.paraValInMaster.set("");
			field.paraInDetail.set("");
		} else if (obj instanceof JetRptPicture) {
			JetRptPicture picture = (JetRptPicture) obj;
			picture.getLinkProperty().set("");
			picture.clearLinkToReportRelative();
			picture.detailRpt.set("");
			picture.masterJoin.set("");
			picture.joinOp.set("");
			picture.detailJoin.set("");
			picture.masterCols.set("");
			picture.ops.set("");
			picture.detailCols.set("");
			picture.logics.set("");
			picture.detailTargetCompInst.set("");
			picture.sameEnc.set("");
			picture.paraValInMaster.set("");
			picture.paraInDetail.set("");
		}
	}

	/**
	 * removes the sub links and sub link containers directly under the data container
	 */
	private static void removeDatacontainerLink(JetRptDataContainer dc) {
		List children = dc.getChildren();
		int size = children.size();
		int i = 0;
		while (i < size) {
			Object child = children.get(i);
			if (child instanceof JetRptSubLink) {
				ObjectLogicFactory.getBasicComponentLogic().remove((JetRptSubLink) child);
				size--;
			} else if (child instanceof JetRptSubLinkContainer) {
				ObjectLogicFactory.getBasicComponentLogic().remove((JetRptSubLinkContainer) child);
				size--;
			} else {
				i++;
			}
		}
	}

	public static int getGroupPanelType(JetRptGroupPanel group) {
		return group.groupType.get();
	}
	
	private static final class GoToComponentInfo {
		private JetRptObject toGroup = null;

		private Vector vDescendantSection = null;
		private TreeIterater allSections = null;

		/**
		 * 提前处理好所有需要知道的信息
		 */
		private GoToComponentInfo(JetRptReport report, String compName) {
			vDescendantSection = new Vector();		
					
			toGroup = (JetRptObject) ReportTools.findObject(report,compName);

			JetObject comp = toGroup;
			if (!(comp instanceof JetRptSectionObject
				|| comp instanceof JetRptNewTable)) {
				// go up to the enclosing section object or table
				while (comp != null) {
					comp = (JetObject) comp.getParent();
					if (comp instanceof JetRptSectionObject || comp instanceof JetRptNewTable) {
						break;
					}
				}
			}

			//提取所有的section的children
			getChildrenSection(vDescendantSection, toGroup);

			allSections = new TreeIterater(comp, false);
		}

		private void getChildrenSection(Vector children, JetObject root) {
			ObjectLogicFactory.getBasicComponentLogic()
				.getAllPosterityComponentByClass(
					root,
					JetRptSection.class,
					children);
		}
	}
	
	/**
	 * Recursion query summary function in formula.
	 */ 
	public static boolean isSummaryRefernced(JetRptFormula f,JetUUniverse unv,String sourceName,String queryName){
		FormulaInfo fInfo = f.formulainfo;
		if(fInfo.refAggregation.size()>0)
			return true;
		for(int i=0;i<fInfo.refFormula.size();i++){
			String fName = (String)fInfo.refFormula.elementAt(i);
			JetUResourceEntity ent = unv.getResourceByName(sourceName,queryName,fName);
			if(ent!=null && ent instanceof JetUFormula){
				if(ent instanceof JetUSummary){
					return true;
				}
				JetUFormula uf = (JetUFormula)ent;
				JetRptFormula rptFormula = uf.getRptFormula();
				if(isSummaryRefernced(rptFormula,unv,sourceName,queryName))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * judge if query can be cache or not
	 * @param unverse
	 * @param dataSourceName
	 * @param uQueryName
	 * @return true --- cache,false ---not cache
	 */
	public static boolean canCacheQueryForDefault(JetUUniverse unverse,String dataSourceName,String uQueryName){
		boolean cache = true;
		JetUQueriable query = unverse.getQueriableByResourceName(dataSourceName,uQueryName);
		if(query instanceof JetUQuery){
			if(((JetUQuery)query).enableSQLStmtCreator.get()){
				cache = false;
			}
		} else if (query instanceof JetUHDSTable){
			if(query instanceof JetUHierDataSource){
				cache = false;
			}
		}
		return cache;
	}
	
	/**
	 * 判断container是否是数据追加
	 * @param container
	 * @return
	 */
	public static boolean isRealDataInherit(JetRptDataContainer container){
		boolean ret = false;
		if(container.dataInherit.get()){
			ret = true;
		} else{			
			JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
			if(dataSet!=null){
				if(dataSet.isExtends()){
					int eType = ((JetRptExtendsDataSet)dataSet).getExtendsType();
					if(eType==1)
						ret = true;					
				}
			} 
		}
		
		return ret;
	}
	
	/**
	 * Returns the root raw query, following iterative queries to their base query.
	 * @param rQueryId
	 * @param dataService
	 * @return
	 * @throws DSException
	 */
	public static JRawDataQuery getRootRawQuery(int rQueryId, JDataService dataService) throws DSException{
		int rid = rQueryId;
		JQuery rQuery = dataService.getQuery(rQueryId);
		while(rQuery instanceof JIterativeQuery){
			rid = ((JIterativeQuery)rQuery).getBaseId();
			rQuery = dataService.getQuery(rid);
		}
		return (JRawDataQuery)rQuery;
	}
	
	/**
	 * Load JavaFormula 
	 * @param dataSourceName the data source name
	 */
	public static JavaFormula loadJavaFormula(String dataSourceName,JetUUniverse universe) throws JRScheduleException{
		JavaFormula javaFormula = null;
		Throwable jfException = null;
		
		try {
			javaFormula = universe.loadJavaFormula(dataSourceName);
		} catch(GenerateFormulasCodeException ge){
			jfException = ge;
		} catch(ReadFailureException re){
			jfException = re;
		} catch(ClassNotFoundException ce){
			jfException = ce;
		} catch(FileNotFoundException fe){
			jfException = fe;
		} catch(IOException ioe){
			jfException = ioe;
		} catch(InstantiationException ie){
			jfException = ie;
		} catch(IllegalAccessException iae){
			jfException = iae;
		} catch(LoadJavaFormulaException lfe){
			jfException = lfe;
		} catch (Throwable the){
			jfException = the;
		} finally {
			if(javaFormula==null)
				throw new JRScheduleException(225010,new String[]{dataSourceName},jfException);
		}
		
		return javaFormula;
	}
	
	/**
	 * Load OnTheFly JavaFormula 
	 * @param scope the scope of the fly formulas
	 */
	public static Class  loadOnTheFlyJavaFormulaClass(Scope scope) throws JRScheduleException{
		Class theClass = null;
		
		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		JetRptFlyFormulaClass flyFormulaClass = onTheFlyFLogic.getJetRptFlyFormulaClass(scope);
		Throwable jfException = null;
		if(flyFormulaClass != null){
			try 
			{
				DynamicClassManager dc = DynamicClassManager.getInstance();				
				theClass = dc.bytesToClass(flyFormulaClass.getClassName(), flyFormulaClass.getClassBytes());		
			} catch (Throwable the){
				jfException = the;
			} finally {
				if(theClass==null){
					String strScope = scope.toString();
					throw new JRScheduleException(225030,new String[]{strScope},jfException);
				}
			}
		}
		
		return theClass;
	}
	
	/**
	 * Load the conditional formatting formula class of the report for the data source
	 * @param dataSourceName the data source name
	 */
	public static Class  loadRptFormulaClass(String dataSourceName,JetRptReport rptReport) throws JRScheduleException{
		Class ret = null;
		JetRptReportFormulaClass rptClass = null;
		JetRptReportFormulaClassSet classSet = rptReport.getConditionalFormatClassSet();
		if (classSet != null) {
			Vector v = classSet.getChildren();
			for (int i = 0; i < v.size(); i++) {
				if (((JetRptReportFormulaClass) v.get(i)).getdataSourceName().equals(dataSourceName)) {
					rptClass = (JetRptReportFormulaClass) v.get(i);
					break;
				}
			}
		}
		
		if (rptClass != null) {
			Throwable jfException = null;
			try {
				DynamicClassManager dc = DynamicClassManager.getInstance();
				ret = dc.bytesToClass(rptClass.getClassName(), rptClass.getClassBytes());
			} catch (Throwable the) {
				jfException = the;
			} finally {
				if (ret == null) {
					throw new JRScheduleException(225010, new String[] { dataSourceName }, jfException);
				}
			}
		}
		return ret;
	}
	
	
	public static Hashtable getHtJetRptFlyFormulaCollection(Scope scope){
		Hashtable ret = new Hashtable();
		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Vector list = onTheFlyFLogic.getJetRptFlyFormulaList(scope);

		for(int i = 0; i<list.size(); i++){
			JetRptFlyFormula fml = (JetRptFlyFormula) list.elementAt(i); 
			JetUFormula entity = fml.getJetUFormula();
			String mappingName = fml.getMappingName().toUpperCase();
			ret.put(mappingName, entity);
		}
		
		if(JRLog.isTrace(5)){
			JRLog.trace(5, " ReportTools.getHtJetRptFlyFormulaCollection is "+ret
					+ ",  for scope:  dataSourceName = " + scope.getDataSourceName()
					+ " , queryName = " + scope.getQueryName()
					+ " , blName = " + scope.getRCName()
					+ " , dataResourceType = " + scope.getScopeType());
			
		}
		
		return ret;
	}
	
	/**
	 * get sql type for mappingName in universe
	 * @param universe
	 * @param dataSourceName
	 * @param uQueryName
	 * @param colName
	 * @return if this column not exist in universe, then return null
	 */
	public static DbColDesc getSQLType(JetUUniverse universe,String dataSourceName,String uQueryName,String colName){
		return universe.getSQLType(dataSourceName,uQueryName,colName);
	}
	
	/**
	 * get sql type for mappingName in universe
	 * @param universe
	 * @param dataSourceName
	 * @param colName
	 * @return if this column not exist in universe, then return null
	 */
	public static DbColDesc getSQLType(
		JetUUniverse universe,
		String dataSourceName,
		String uQueryName,
		String blName,
		int scopeType,
		JetRptReport rptReport,
		String colName,
		boolean isBL,
		Hashtable htNameToRptUFmls
		) {
		DbColDesc ret = null;
		
		Object obj= ReportTools.getResourceEntity(universe,dataSourceName,uQueryName,blName,scopeType, colName,isBL,rptReport,htNameToRptUFmls);
		String mappingName = colName;
		if(obj instanceof JetUResourceEntity){
			ret = ((JetUResourceEntity)obj).getColDesc();
		} else if (obj instanceof BLNode){
			BLNode blNode = (BLNode) obj;
			int type = blNode.getElementType();
			switch(type){
				case 7:{ 				
					if(blNode instanceof JetRptFlyFormula){
						JetRptFlyFormula flyFormula = (JetRptFlyFormula)obj;
						JetUFormula uFml = flyFormula.getJetUFormula();
						mappingName = flyFormula.getMappingName();
						if (uFml != null) {
							ret = uFml.getColDesc();
						}
					} else {
						DetailInfo dInfo = (DetailInfo)blNode;
						mappingName = dInfo.getRefMappingName();
						ret = getSQLType(universe,dataSourceName,uQueryName,mappingName);
					}					
					break;
				}
				case 4: {
					Dimension dim = (Dimension)blNode;
					mappingName = dim.getRefMappingName();
					ret = getSQLType(universe,dataSourceName,uQueryName,mappingName);
					break;
				}
				case 5: {
					ret = getMeasureSQLType(rptReport,universe,dataSourceName,uQueryName,blName,scopeType, colName);
					if(ret!=null){
						mappingName = ret.getColName();
					}
					break;
				} 
				default :
					break;
			}
		}
		
		if(ret==null){
			if(JRLog.isError(2)){
				JRLog.error(2, 
						"Can not find SQLType for: "
						+"colName = "+colName+"  , dataSource = "+dataSourceName
						+", queryName = "+uQueryName+", blName = "+blName+", scopeType = "+scopeType,null);
			}
		} else{
			ret.setColName(mappingName);
		}
		
		return ret;
	}
	
	
	
	/**
	 * 返回mappingName对应的资源对象，找不到时返回null。
	 * 依次查找universe中的资源、报表级公式以及BL中的on-the-fly公式。
	 * @param rptReport 报表，必须
	 * @param universe universe，必须
	 * @param dataSourceName document name 必须，可取值为null
	 * @param uQueryName query name 必须，不可取值为null
	 * @param mappingName mappingName/qualifyName 字符串，必须
	 * @return
	 */
	public static Object getResourceEntity(
			JetUUniverse universe,
			String dataSourceName,
			String uQueryName,
			String blName,
			int scopeType,
			String mappingName,
			boolean isBL,
			JetRptReport rptReport,
			Hashtable htNameToRptUFmls) {
		Object ret = ReportTools.getResourceEntity(universe,dataSourceName,uQueryName,mappingName,blName,scopeType,isBL);
		if(ret == null){
		    // 先从缓存中查找报表级公式，再从报表的UFormulaSet中查找
		    Object cf = null;
			if(htNameToRptUFmls!=null){
				cf = htNameToRptUFmls.get(mappingName.toUpperCase());
			}
		    if(cf!=null){
		        ret = cf;
		    } else{
		        JetRptReportUFormulaSet rptFmlSet = rptReport.getUFormulaSet(dataSourceName);
				if (rptFmlSet != null) {
					Vector children = rptFmlSet.getChildren();
					for (int i = 0; i < children.size(); i++) {

						Object obj = children.get(i);
						if (obj instanceof JetUFormula) {
							if(((JetUFormula) obj).getResourceName().equalsIgnoreCase(mappingName)){
								if(htNameToRptUFmls!=null){
									htNameToRptUFmls.put(((JetUFormula) obj).getResourceName().toUpperCase(), obj);
								}
								ret = obj;
								break;
					        }
					     }
					}
		        }    
		    }
		}
		
		if((ret==null) && isBL){
			OnTheFlyFormulaMeasureLogic onTheFlyFLogic =
				ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		    Scope scope = new Scope(rptReport, universe, dataSourceName, uQueryName, blName, scopeType);
			ret = onTheFlyFLogic.getBLNodeByBLQualifyName(scope, mappingName);
		}
		
		return ret;
	}
	
	public static String getRuntimeColumnName(String mappingName,JetUFormulaInterface uf, String strRuntimeInfo){
		String ret = mappingName;
		
		if(uf!=null && isUseDynamicSummary(uf)){
			ret+=RuntimeColName_DELIMITER+strRuntimeInfo.toUpperCase();
			ret = ret.toUpperCase();
		}
		
		return ret;
	}
	
    /**
     * 返回measure的列描述，如果没有该列的定义，那么返回null
     * @param universe
     * @param dataSourceName
     * @param uQueryName
     * @param blName
     * @param colName
     * @return
     */
    public static DbColDesc getMeasureSQLType(
        JetRptReport report,
        JetUUniverse universe,
        String dataSourceName,
        String uQueryName,
        String blName,
        int dataResourceType,
        String colName) {
        DbColDesc ret = null;

        MeasureInfo measure = null;
        measure =
            (MeasureInfo)
                getBLNode(
                    report,
                    universe,
                    dataSourceName,
                    uQueryName,
                    blName,
                    dataResourceType,
                    colName);

		JetRptFormula rptFormula = null;
		try{
			RptFormulaContainer fmlsContainer = null;
			if(dataSourceName == null){
				fmlsContainer = new RptFormulaContainer(universe,uQueryName);
			} else {
				fmlsContainer = new RptFormulaContainer(universe,dataSourceName,uQueryName);
			}
			
			rptFormula = buildRptFormula(colName,measure,fmlsContainer);
		} catch(FormulaSyntaxErrorException e){
	        if(JRLog.isError(2)){
	           JRLog.error(2,e);
	        }
			return null;
		}
       	
		
        if (rptFormula != null) {
			FormulaInfo formulainfo = rptFormula.formulainfo;
			// only a successfully parsed formula has a valid column description
			if(formulainfo.parseOK){
	            ret = rptFormula.getColDesc();
			}
        }
        
		if(ret!=null){
			ret.setColName(colName);
		}
        return ret;
    }
	
	/**
	 * Judge the formulaBuff whether contain ernie system fields,such as TotalRecord and TotalFetchRecord
	 * @param frmlBuff
	 * @return true--contain, false--not contain
	 */
	public static boolean hasTotalRecordInFormulas(HashVector frmlBuff){
		
		boolean hasTotalRecord = false;
		int size = frmlBuff.size();
		JetRptFormula formula = null;
		Vector refSysVars = null;
		String strTotalRecord = EnumerationConstant.SYSTEM_FIELD_TYPE[17];
		String strTotalFetchRecord = EnumerationConstant.SYSTEM_FIELD_TYPE[18];
		for(int i=0; i<size; i++){
			formula = (JetRptFormula) frmlBuff.get(frmlBuff.elementAt(i));
			refSysVars = formula.formulainfo.getRefSysVars();
			if(refSysVars.contains(strTotalRecord.toUpperCase()) || refSysVars.contains(strTotalFetchRecord.toUpperCase())){
				hasTotalRecord = true;
				break;
			}
		}
		return hasTotalRecord;
	}
	
	/**
     * 获得drill filter信息
     * @param unv
     * @param rptSet
     * @param rptName
     * @param dcName
     * @return
	 * @throws ConditionException 
     */
    public static DrillFilterInfo getDrillFilterInfo(
    		JetUUniverse unv,
    		JetRptReportSet rptSet,
            String rptName,
            String dcName) throws ConditionException {
        JetRptReport report = rptSet.getReport(rptName);
        if (report == null)
            return (null);
        JetRptDataContainer dc =
            (JetRptDataContainer) report.nameToObject(dcName);
        if (dc == null) {
            return (null);
        }
        DataContainerLogic dcLogic =
            ObjectLogicFactory.getDataContainerLogic();
        DataSet dataSet = dcLogic.getUsedDataSet(dc);
        if (dataSet == null)
            return (null);
        IExpression exp = dcLogic.getDrillIExpression(dc);
        if (exp == null)
            return (null);
        ArrayList<DrillFilterImpl> alFilter = new ArrayList<DrillFilterImpl>();
        int type = exp.expressionType();

        if (ExpressionToolKit.isBinaryConditionExp(type)) {
            IBinaryConditionExpression bce = (IBinaryConditionExpression) exp;
            alFilter.add(new DrillFilterImpl(bce, unv, dataSet));
        } else if (ExpressionToolKit.isBinaryLogicExp(type)) {
            IBinaryLogicExpression binaryLogic = (IBinaryLogicExpression) exp;
            IExpression[] subExp = binaryLogic.getExpressions();
            for (int i = 0; i < subExp.length; i++)
                alFilter.add(new DrillFilterImpl((IBinaryConditionExpression) subExp[i], unv, dataSet));
        } else if (ExpressionToolKit.isMultiExp(type)) {
            IMultiLogicExpression  multiLogic = (IMultiLogicExpression) exp ;
            IExpression[] subExp = multiLogic.getExpressions() ;
            for (int i = 0; i < subExp.length; i++)
                alFilter.add(new DrillFilterImpl((IBinaryConditionExpression) subExp[i], unv, dataSet));
        }
        DrillFilterInfo info = new DrillFilterInfo();
        for (int i = 0; i < alFilter.size(); i++) {
            IDrillFilter filter = (IDrillFilter) alFilter.get(i);
            info.addDrillFilter(filter);
            BusinessEntityInfo entityInfo = getDrillFilterDimensionEntityInfo(unv,dataSet, filter.getResourceName());
            info.setBusinessEntityInfo(filter.getResourceName(), entityInfo);
        }
        return info;
    }
    private static BusinessEntityInfo getDrillFilterDimensionEntityInfo(
    		JetUUniverse unv,
    		DataSet dataSet,
            String dimQualifyName) {
        // 1: business logic, 2: business view
        if (dataSet.getDataResourceType() != 1
            && dataSet.getDataResourceType() != 2)
            return (null);

        JBusinessLogic bl = null;
        if (dataSet.getDataResourceType() == 1) {
             bl =  UniverseTools.getBusinessLogic(unv,dataSet.getDataSourceName(), dataSet.getQueryName()) ;
        } else if (dataSet.getDataResourceType() == 2) {
           bl =  UniverseTools.getBusinessView(unv,dataSet.getDataSourceName(), dataSet.getQueryName()) ;
        }
        BLNode node = (bl == null) ? null : bl.get(dimQualifyName);
        BusinessEntityInfo info = null;
        if (node != null) {
            int businessType =
                (dataSet.getDataResourceType() == 1) ? 1 : 2;
            info =
                new BusinessEntityInfo(
                    node.getBLQualifyName(),
                    businessType,
                    dimQualifyName,
                    node.getDisplayName());
            info.setBusinessQualifyDisplayName(node.getQualifyDisplayName());
        }
        return (info);
    }
    
    private static class DrillFilterImpl implements IDrillFilter {
        private String resourceName;
        private String value;
        private DrillFilterImpl(String resourceName, String value) {
            super();
            this.resourceName = resourceName;
            this.value = value;
        }
        private DrillFilterImpl(IBinaryConditionExpression bce,JetUUniverse universe,DataSet dataSet) throws ConditionException {
            IExpression ie1 = bce.getExpression1();
            IExpression ie2 = bce.getExpression2();
            int type = ie1.expressionType();
            if (!ExpressionToolKit.isReference(type)) {
                IExpression ie = ie1;
                ie1 = ie2;
                ie2 = ie;
            }
            type = ie1.expressionType();
            IReference ref = (IReference) ie1;
            if (ref.isQualifyName())
                resourceName = ref.getName();
            else {
                String mappingName = ref.getName();
                resourceName = getMatchedDimensionQualifyName(mappingName,universe, dataSet);
                if(resourceName == null)
                	throw new ConditionException(103020, new String[]{mappingName}) ;
            }
            value = ((IConstant) ie2).getValue();
        }
        public String getResourceName() {
            return resourceName;
        }
        public String getValue() {
            return value;
        }
        private String getMatchedDimensionQualifyName(String mappingName,JetUUniverse universe,DataSet dataSet) {
            if (dataSet.getDataResourceType() != 1
                    && dataSet.getDataResourceType() != 2)
                    return (null);
                JBusinessLogic bl = null;
                if (dataSet.getDataResourceType() == 1) {
                    bl =  UniverseTools.getBusinessLogic(universe,dataSet.getDataSourceName(), dataSet.getQueryName()) ;
                } else if (dataSet.getDataResourceType() == 2) {
                    bl =  UniverseTools.getBusinessView(universe,dataSet.getDataSourceName(), dataSet.getQueryName()) ;
                }
                String dimName = null ;
                if(bl != null){
                    DimensionInfo[] dimInfos = bl.getDimensions();
                    if (dimInfos != null && dimInfos.length > 0) {
                        for(int i=0; i < dimInfos.length; i++) {
                          if (mappingName.equalsIgnoreCase(dimInfos[i].getRefMappingName()) ) {
                            dimName = dimInfos[i].getBLQualifyName() ;
                            break ;
                          }
                        }
                    }
                }
                return dimName ;
          }
    }
    
    
    /**
     * this method is only used to create temporary report set contains sub reports
     */
    public static JetRptReportSet createReportsetWithSubs (
        JetUUniverse unv,
        List<JetRptReportSet> rptSets
        ){
    	
   	ReportSetLogic rsLogic = ObjectLogicFactory.getReportSetLogic() ;
	SubReportLogic subLogic = ObjectLogicFactory.getSubReportLogic() ;
	ReportLogic rLogic = ObjectLogicFactory.getReportLogic() ;
	BasicComponentLogic bcLogic = ObjectLogicFactory.getBasicComponentLogic();
     
    JetRptReportSet mainRptset = rsLogic.createReportSet(unv) ;
    JetRptReport mainRpt = rsLogic.createReport() ;
    rsLogic.addReport(mainRptset, mainRpt) ;
    JetRptReportBody mainBody = mainRpt.getRptBody() ;
	
	for(JetRptReportSet curRptset : rptSets){
	    if(curRptset == null) continue ;
	    String subFileName = new File(curRptset.getFullFileName()).getName() ;
		Iterator it = curRptset.getReports().getChildren().iterator() ;
	    while(it.hasNext()){
			JetRptReport curRpt = (JetRptReport)it.next() ;
			if(curRpt.getStatus() != 0) continue ;
	       	Map paramTbl = rLogic.getParameters(curRpt,true,false);
		    if(paramTbl.size() > 0){
				Iterator pIt = paramTbl.keySet().iterator() ;
		        Vector<JetRptParamLink> paramLinks = new Vector<JetRptParamLink>() ;
		        while(pIt.hasNext()){
			    	String colName = (String)pIt.next() ;
				    JetRptParamLink pLink = new JetRptParamLink() ;
				    pLink.setEditable() ;
				    pLink.mainColumn.set(colName);
				    pLink.operator.set(DbValueComparer.strOper[0]) ;
				    pLink.subColumn.set(colName);
				    paramLinks.add(pLink) ;
			    }
			    JetRptSubReport subRpt = subLogic.createSubReport(subFileName,curRpt.getInstNameDirectly(),"",
			    	curRpt.getDisplayName(),new Vector(),paramLinks,new Vector()) ;
			    bcLogic.add(mainBody,subRpt) ;
		    }
		}
	}
    
    return mainRptset ;
    }
    
    public static SubRptParamInfo mergeSubRptParamInfos(List<SubRptParamInfo> list){
    	return JEngineInitializer.mergeSubRptParamInfos(list);
    }
    
    /**
     * Get dataSourceName,queryName,branchName,scopeType
     * @param scope
     * @return 必须保证string[]长度为4 
     * @throws JRScheduleException
     */
    public static String[] getDataPara(FlyResourceScope scope) throws JRScheduleException{
    	String blQualifyName = scope.getBLName();
    	String[] paras = JStringToolKit.splitString(blQualifyName, ".");
    	if(paras.length < 3)
    		throw new JRSInvalidParameterException(
        			250004,
					new String[] {blQualifyName},
           			null);
    	String dsname = "";
    	try{
    		dsname = scope.getDataSourceName() == null ? paras[0] : scope.getDataSourceName();
    	}
    	catch(UnsupportedOperationException e){
    		dsname = paras[0];
    	}
    	String queryName = "";
    	try{
    		queryName = scope.getQueryName() == null ? paras[1] : scope.getQueryName();
    	}
    	catch(UnsupportedOperationException e){
    		queryName = paras[1];
    	}
    	String[] dataParas = new String[4];
    	dataParas[0] = dsname;
    	dataParas[1] = queryName;
    	dataParas[2] = paras[2];
    	dataParas[3] = String.valueOf(scope.getResourceType());
    	return dataParas;
    }
    
	public static Scope generateScope(JetRptReport rpt,JetUUniverse unv,FlyResourceScope scope) throws JRScheduleException{
    	String[] paras = getDataPara(scope);
    	return new Scope(rpt, unv, paras[0], paras[1], paras[2]);
    }
    
    /**
     * @param fml
     * @param scope
     * @return
     */
    public static FlyFormulaInfo getFlyFormulaInfo(JetRptFlyFormula fml,Scope scope){
		FlyFormulaInfo info = 
				new FlyFormulaInfo(scope.getRCName(), 2, fml
						.getBLQualifyName(), fml.getDisplayName(), fml
						.getFormulaExpression());
		
		info.setBusinessQualifyDisplayName(fml.getQualifiedDisplayName());
		info.setSqlType(fml.getJetUFormula().getSqlType());
		info.setCanBeUsedInDynamicMeasure(scope.isReferenceDynamicResource(fml));
		info.setMappingName(fml.getRefMappingName());
		return info;
	}
    
    public static FlyMeasureInfo getFlyMeasureInfo(JetRptFlyMeasure measure,Scope scope){
		FlyMeasureInfo info = 
				new FlyMeasureInfo(scope.getRCName(), 2, measure
						.getBLQualifyName(), measure.getDisplayName(), measure
						.getAggFunction());
		
		info.setBusinessQualifyDisplayName(measure.getQualifiedDisplayName());
		info.setBasedQualifyDisplayName(measure.getBasedFieldName());	
		info.setMappingName(measure.getRefMappingName());			
		return info;
	}
    
	public static List<ColumnNameDataResourceTypeInfo> getColNameResouceInfoByIExpression(IExpression exp){
		List<ColumnNameDataResourceTypeInfo> ret = new Vector<ColumnNameDataResourceTypeInfo>(0);
		if(exp==null) return ret;
		
		Vector refs = ExpressionToolKit.getRefChildren(exp);
		Vector formulas = ExpressionToolKit.getFormulaChildren(exp);
		Vector params = ExpressionToolKit.getParameterChildren(exp);
		
		Vector references = new Vector();
		if(refs!=null)
			references.addAll(refs);
		if(formulas!=null)
		    references.addAll(formulas);
		if(params!=null)
			references.addAll(params);
				
		for(int i=0;i<references.size();i++){
			Object obj = references.get(i);
			String name = null;
			int type = 0;
			try{
				if(obj instanceof IReference){
					IReference ref = (IReference)obj;
					name = ref.getName().trim();
					if(ref.isQualifyName()){
						type = 1;
					}
				} else if(obj instanceof IFormula){
					IFormula form = (IFormula)obj;
					name = form.getName().trim();
				} else if(obj instanceof IParameter){
					IParameter param = (IParameter)obj;
					name = param.getName().trim();
				}
			} catch(ConditionException cde){
				if(JRLog.isError(3)){
					JRLog.error(3, "get mappingName information from Exception: "+obj+"  error ! "+cde.getMessage());
				}
			}
			ret.add(new ColumnNameDataResourceTypeInfo(name,type));
		}
		
		return ret;
	}
	
	/**
	 * 根据drillIExpression 和filterIExpression判断有哪些需要计算公式！
	 * @param exp
	 * @return
	 */
	 public static Vector<String> getMappingNameByIExpression(IExpression exp,JetRptReport rptReport,JetUUniverse universe,String dataSourceName,String queryName, int dataResourceType, String blName){
	 	Vector<String> ret = new Vector<String>();
	 	if(exp==null) return ret;	
	 	
	 	List<ColumnNameDataResourceTypeInfo> colInfoList = getColNameResouceInfoByIExpression(exp);
	 	
		Scope scope = new Scope(rptReport, universe, dataSourceName, queryName, blName, dataResourceType);
		
		for(ColumnNameDataResourceTypeInfo colInfo : colInfoList) {
			String s = colInfo.getColumnName();
			if(colInfo.getDataResourceType() != 0){
				BLNode node = scope.getBLNodeByBLQualifyName(s);
				if(node instanceof JetRptFlyFormula) {
					JetRptFlyFormula f = (JetRptFlyFormula) node;
					f.getJetUFormula();
					ret.add(f.getMappingName());
				} else if (node instanceof DataElement) {
					DataElement de = (DataElement) node;
					String mappingName = de.getRefMappingName();
					ret.add(mappingName);
				} // measures@_@ruintimeInfo will not be handled
			} else {
				ret.add(s);
			}
		}
		
	 	return ret;
	 }
	 
	 /**
	  * 判断mappingName是否加上了“[]”进行表示，只检查是否以“[”开头。
	  * @param mappingName
	  * @return
	  */
	 public static boolean isCrosstabQualifyName(String mappingName){
		 if(mappingName.startsWith("[")) return true;
		 return false;
	 }
	 
	 /**
	  * 目前不做任何处理
	  * @param rptSet
	  * @param rptSetStatus
	  */
	 public static void restoreRptSetStatus(JetRptReportSet rptSet,RptSetStatus rptSetStatus){
	 	if(rptSet==null || rptSetStatus==null) return;
	 	
	 }
	 
	 public static int getValidColumnUseArgumentIndex(
	 		DataSet dataset,
	 		String colName,
	 		String blColName){
	 	if(dataset==null) return -1;
	 	
	 	// 0: use the column name, 1: use the bl column name
	 	int resType = dataset.getDataResourceType();
	 	if(resType==0){
	 		return 0;
	 	}
	 	
	 	//show use syntax like [][]
	 	if(colName!=null && colName.startsWith("[") && colName.endsWith("]")
				&& colName.indexOf("][")>0){
	 		return 0;
	 	}
	 	
	 	if(!(blColName==null || blColName.trim().length()==0)) 
	 		return 1;		
		
	 	return 0;
	 }
	
}

/*
 * Builds the runtime chart result for a chart template while a report is laid out. init picks
 * where the chart's data comes from. If the engine allows a query for this template, the chart
 * fetches its own group tree; otherwise it reuses the engine's current group or the parent layout
 * manager's tree. doLayout then turns that tree into a DSChartPlatform, which holds categories,
 * series and a value data cube. Along the way it evaluates page-level formulas on a derived
 * record, assigns a per-name chart ID, and attaches conditional fill-colour settings and one
 * result object per template child. The methods share state through instance fields: root and
 * curRecord are set in init; makedata and axisXUseConstant are set in doLayout and read by
 * makechartdata; the type fields filled by makechartdata are read afterwards by
 * creatConditionDSObject. So init must run before doLayout, and finish releases a self-fetched
 * group tree.
 */
package jet.rptengine.creator;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;
import chart.util.ChartProprtyManage;

import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.DSChartConditional;
import jet.datastream.DSChartCoordinatePaperChild;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartDataLoader;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSChartPlatformChild;
import jet.datastream.DSChartShowValueFillColorByExpression;
import jet.datastream.DSChartShowValueFillColorByRange;
import jet.datastream.DSChartShowValueInfo;
import jet.datastream.DSSubStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.chartConditionFC.cache.CacheChartInfo;
import jet.datastream.chartConditionFC.cache.CacheShowValue_ConditionInfo;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.exportInfo.ChartExportInfoImpl;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ConditionalControlObject;
import jet.ireport.conditional.ControlledProperty;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValConditionalCtrl;
import jet.report.chart.JetRptChartShValExpCtrlItem;
import jet.report.chart.JetRptChartShValExpCtrlItems;
import jet.report.chart.JetRptChartShValFillColorFunction;
import jet.report.chart.JetRptChartShValRangeCtrlItem;
import jet.report.chart.JetRptChartShValRangeCtrlItems;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.table.JetRptTableCell;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.RecordWithoutBuffer;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.CharBinaryFormat;

/**
 * Extends ContainerCreator with its own BasicFlowLayoutManager; one instance serves one chart
 * template and carries data-source, record and formula state from init through doLayout to finish.
 */
public class ChartCreator extends ContainerCreator {
	JetRptChartPlatform template;
	LayoutManager parentLM;
	JRecord curRecord;
	/**
	 * True only when init fetched a group tree for this chart alone; finish frees the group in
	 * that case and no other.
	 */
	boolean bufferForSelf = false;
	/**
	 * Whether doLayout builds the data cube and component formula values. init clears it when an
	 * engine-triggering parent's current group is reused. setDhtmlInfo sets it back to true when
	 * parallel extraction is off.
	 */
	private boolean makedata = true;
	/**
	 * Record that formulas are evaluated against, built by initFormulas: either curRecord itself
	 * or a RecordWithoutBuffer over curRecord plus the page-level formula columns.
	 */
	private JRecord calculatingRecord;
	/**
	 * Group tree the chart reads; when it is null, doLayout returns null and draws nothing.
	 */
	Group root = null;
	/**
	 * Formula object for this template. doLayout assigns it just before initFormulas, and
	 * initSystemVariables, calculate and setPageNum all need it to be set.
	 */
	JavaFormula chartFormula = null;
	private boolean denyByCLSforSelf = false;
	/**
	 * Sql type, precision and scale of the first non-null category and series value in sorted
	 * order, copied into the DSChartConditional. They stay 0 when makechartdata does not run or
	 * finds only null values.
	 */
	int categorySqlType = 0;
	int seriesSqlType = 0;
	int categoryPrecision = 0;
	int seriesPrecision = 0;
	int categoryScale = 0;
	int seriesScale = 0;
	/**
	 * One row per runtime value name, with columns 0, 1 and 2 holding the sql type, precision and
	 * scale of the first non-null value seen for that name. It is null until makechartdata
	 * allocates it.
	 */
	int[][] showValueDbValueType;
	/**
	 * Taken from a JetRptChartPaper child's AxisXScaleUseConstant property; when true,
	 * makechartdata forces category sort mode 1.
	 */
	boolean axisXUseConstant = false;

	/**
	 * Only stores the template and environment and installs a fresh flow layout manager; no data
	 * is bound until init.
	 */
	public ChartCreator(JetRptChartPlatform template, ExecuteEnv env) {
		super(template);
		this.template = template;
		this.env = env;
		layoutManager = new BasicFlowLayoutManager();
	}

	/**
	 * Reads the parent's current record, chooses the data source, and registers iteration info
	 * with the environment. It must run before doLayout, because root and curRecord come from
	 * here.
	 */
	public void init(LayoutManager manager) throws JRScheduleException,
			JRStopEngineException {
		// Caps the chart at the height left on the current page; doLayout compares the template
		// height against this cap.
		setPossibleMaxHeight(env.engine.communicator.getCurPage()
				.getAvailableHeight());
		curRecord = manager.getCurrentRecord();
		parentLM = manager;
		// A private query is used only when the engine grants both a group query and a query for
		// the template itself.
		bufferForSelf = (env.engine.canGetGroupQuery(template) && env.engine
				.canGetQueryForSelf(template));
		// 检查Data Query 是否包含CLS，如果包含,不再继续执行查询
		if (bufferForSelf) {
			if (env.isDenyByCLS(template, template)) {
				// 包含CLS，doLayout中直接返回null
				denyByCLSforSelf = true;
			} else {
				// 初始化子链接
				Vector children = template.getChildren();
				int iSize = children.size();
				JSubLinkContainer jSubLinkContainer = null;
				// The sub-link container is created lazily on the first JetRptSubLink child. A
				// chart without sub-links therefore passes null to getGroupTree, and fetch's last
				// flag becomes true.
				for (int i = 0; i < iSize; i++) {
					final Object child = children.get(i);
					if (child instanceof JetRptSubLink) {
						final JetRptSubLink jetRptSubLink = (JetRptSubLink) child;
						if (jSubLinkContainer == null) {
							jSubLinkContainer = new JSubLinkContainer(template);
						}
						jSubLinkContainer.initialSubLinks(env.engine,
								jetRptSubLink, curRecord);
					}
				}
				// 拉数据
				root = getGroupTree(jSubLinkContainer);
				// The fetched tree is registered with the communicator; finish later asks the
				// environment to free it.
				env.engine.communicator.addGroupTree(root);
			}
		} else {
			// A parent that triggers an engine (section object, table cell or section) already has
			// the engine's current group positioned, so the chart reuses it and skips building its
			// own cube.
			if (hasEngine((JRObjectTemplate) template.getParent())) {
				root = env.engine.getCurrentGroup();
				makedata = false;
			} else {
				// Otherwise the chart shares the parent layout manager's tree and still builds its
				// own data.
				root = parentLM.getGroupTree();
			}
		}
		// 注册
		env.registerIterateInfo(template, isIterateLastTime());
	}

	/**
	 * Resets stateCode to 0 and, only for a self-fetched tree, notifies the environment to free
	 * the group. doLayout calls it on every path except the one that defers the chart.
	 */
	public void finish() {
		stateCode = 0;
		// 只有query for self时才通知释放分组
		if (bufferForSelf == true) {
			env.notifyFreeGroupFromCreator(this, template);
		}
	}

	/**
	 * Returns the built DSChartPlatform, or null when the chart is denied by CLS, has no group
	 * tree, or does not fit yet; only the last case sets stateCode to 3 and skips finish.
	 */
	public JRVisiableResult doLayout(boolean bPrep) throws JRScheduleException,
			DSException, JRStopEngineException {
		JRLog.indent("new DSChartPlatform");
		if (denyByCLSforSelf) {// 如果包含CLS直接认为不可见
			finish();
			return null;
		}
		// A null root means no data source was found; the trace records the template and the chart
		// is dropped.
		if (root == null) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, 5300062,
						new Object[] { template });
			finish();
			return null;
		}
		int height = template.iNHeight;
		// The chart is laid out now if it sits directly in a section, fits in the remaining
		// container height, or is at least as tall as the possible maximum height; a chart that
		// tall is placed now rather than deferred.
		if (template.getParent() instanceof JetRptSection
				|| height <= layoutManager.spaceManager.getContainerHeight()
				|| height >= getPossibleMaxHeight()) {

			DSChartPlatform platform = new DSChartPlatform();
			platform.setTemplate(template);
			platform.setTemplateIndex(template.getTemplateIndex());
			platform.setCategoryAndSeriesDisplayName(template
					.getCategoryAndSeriesDisplayName());

			// Check Chart Category & Series Formula
			RunTimeTools.checkCategoryAndSeries(env.engine.getParameters(),
					platform);

			// Check Value Formula and MetaDataName
			RunTimeTools.CheckQualifyValueNames(
					template.getChartDefinition(), platform);

			Vector children = template.getChildren();
			int iSize = children.size();
			// dhtml 组件需要单独处理
			if (hasEngine((JRObjectTemplate) template.getParent())) {
				if (env.engine.isDhtmlOnDemand()) {
					platform = setDhtmlInfo(platform);
				}
			}
			// In pipe mode, when makedata is still false after the dhtml check, no cube is built
			// here. The platform is marked dirty and the current group's group-by name is reported
			// to the communicator instead.
			if (env.engine.isPipe() && makedata == false) {
				// 如果不关联数据
				platform.setDirty(true);
				env.engine.communicator.addDirtyInfo(env.engine
						.getCurrentGroup().getGroupByName());
			}
			// check chartpaper & chart platform
			for (int i = 0; i < iSize; i++) {
				final Object child = children.elementAt(i);
				if (child instanceof JetRptChartPaper) {
					axisXUseConstant = (Boolean) ((JetRptChartPaper) child)
							.getPropertyByName("AxisXScaleUseConstant")
							.getObject();
				}
			}
			if (makedata) {
				// 在此处执行init方法，为DSChartDataLoader中的def赋值
				platform.getDataLoader().init();
				// makechartdata fills the cube from root. After it, curRecord is moved to a fresh
				// record on root's first available row, so formulas and component values read the
				// first data row; without a buffer, curRecord keeps the record from init.
				makechartdata(platform);
				if (root.getDbBuffer() != null)
					curRecord = root.getDbBuffer().createRecord();
				root.peekFirstAvailRecord(curRecord);
				curRecord.refresh(false);
				// chartFormula must be set before initFormulas, whose initSystemVariables writes
				// into it.
				chartFormula = env.engine.getJavaFormula(template);
				initFormulas();
				// From here on, curRecord is the calculating record. updateFormulaValues, the
				// updateFormulaValue calls in creatDS, the TOC info and getActiveRecord all see
				// page-level formula columns as well as data columns.
				curRecord = calculatingRecord;
				updateFormulaValues(platform, template);
			}

			// 创建ChartID
			String chartName = template.getInstName();
			// A per-name counter in the export info gives every rendering of the same chart name
			// its own ID: the first gets 0 and each later one the stored value plus 1. For
			// example, a chart named Chart1 laid out three times yields Chart1+0, Chart1+1 and
			// Chart1+2. If the table is null, the index stays 0.
			int chartIndex = 0;
			Hashtable<String, Integer> index = ((ChartExportInfoImpl) env.engine.communicator.getExportTimeInfo()
					.getChartExportTimeInfo()).getChartIndex();
			if (index != null) {
				if (index.containsKey(chartName)) {
					chartIndex = index.get(chartName) + 1;
					index.remove(chartName);
					index.put(chartName, chartIndex);
				} else {
					chartIndex = 0;
					index.put(chartName, chartIndex);
				}
			}
			((ChartExportInfoImpl) env.engine.communicator
					.getExportTimeInfo().getChartExportTimeInfo())
					.setChartIndex(index);
			String key = template.getInstName() + "+" + chartIndex;
			platform.setChartID(key);

			// 设置条件格式
			creatConditionDSObject(platform, template);

			// Each template child becomes a result object; children of coordinate papers are
			// handled recursively inside creatDS.
			for (int i = 0; i < iSize; i++) {
				final Object child = children.elementAt(i);
				if (child instanceof JRObjectTemplate) {
					creatDS(platform, (JRObjectTemplate) child, makedata,
							platform);
				}
			}

			// Size comes from the template, position from this creator's own space manager.
			platform.setWidth(template.iNWidth);
			platform.setHeight(template.iNHeight);
			platform.setX(layoutManager.spaceManager.getX());
			platform.setY(layoutManager.spaceManager.getY());
			finish();
			JRLog.deIndent("return DSChartPlatform");
			// The TOC node is built with curRecord, which is the calculating record when data was
			// built.
			env.createTOCNode(parentLM, layoutManager, template);
			env.setTOCNodeInfo(layoutManager, platform, curRecord);
			return platform;
		} else {
			stateCode = 3;
			return null;
		}

	}

	/**
	 * Maps a template child to a result object by its object type. Type 72 builds a
	 * DSChartCoordinatepaper, and its children are created recursively with that paper as parent.
	 * Type 76 builds a paper child added to parent, which must then be a DSChartCoordinatepaper.
	 * Any other type builds a DSChartPlatformChild added to the platform itself, even when it is
	 * nested inside a paper. When makedata is set, formula values are recorded on the platform,
	 * not on the child result.
	 */
	private void creatDS(DSChartPlatform platform, JRObjectTemplate obj,
			boolean makedata, JRObjectResult parent) {
		int type = obj.getObjectType();
		switch (type) {
		case 72: {
			DSChartCoordinatepaper dsPaper = new DSChartCoordinatepaper();
			dsPaper.setTemplate(obj);
			dsPaper.setTemplateIndex(obj.getTemplateIndex());
			Vector paperChildren = ((JetContainable) obj).getChildren();
			for (int j = 0; j < paperChildren.size(); j++) {
				creatDS(platform, (JRObjectTemplate) paperChildren
						.elementAt(j), makedata, dsPaper);
			}
			if (makedata == true) {
				updateFormulaValue(platform, obj);
			}
			platform.add(dsPaper);
		}
			break;
		case 76: {
			DSChartCoordinatePaperChild dsPaperC = new DSChartCoordinatePaperChild();
			dsPaperC.setTemplate(obj);
			dsPaperC.setTemplateIndex(obj.getTemplateIndex());
			if (makedata == true) {
				updateFormulaValue(platform, obj);
			}
			((DSChartCoordinatepaper) parent).add(dsPaperC);
			break;
		}
		default: {
			DSChartPlatformChild dsObj = new DSChartPlatformChild();
			dsObj.setTemplate(obj);
			dsObj.setTemplateIndex(obj.getTemplateIndex());
			if (makedata == true) {
				updateFormulaValue(platform, obj);
			}
			platform.add(dsObj);
			break;
		}
		}

	}

	/**
	 * setGroup and getGroup are aliases of setRoot and getRoot, so callers can swap the group tree
	 * the chart reads.
	 */
	public void setGroup(Group g) {
		setRoot(g);
	}

	public Group getGroup() {
		return getRoot();
	}

	/**
	 * Turns on-demand mode on, and forces data building, unless root's parallel buffer reports
	 * parallel extraction. With a null root or no parallel buffer, bParallel stays false, so
	 * on-demand is enabled. Returns the same platform instance it was given.
	 */
	private DSChartPlatform setDhtmlInfo(DSChartPlatform platform) {
		JParallelDbBuffer parallelBuffer = null;
		ArrayList formulaNames = null;
		if (root != null) {
			parallelBuffer = root.getParaDbBuffer();
		}
		boolean bParallel = false;
		// 是否存在并行抽取方式
		if (parallelBuffer != null) {
			bParallel = parallelBuffer.getRecordModel().isParallel();
		}
		if (bParallel == false) {
			// 禁止并行抽取时，ondemand开启
			platform.setOnDemandAndInherit(true);
			makedata = true;
		}
		return platform;

	}

	/**
	 * For each formula name referenced by the component's properties, copies the current cell from
	 * curRecord onto the result as a component-level value. Names the engine recognises as
	 * parameters are skipped.
	 */
	private void updateFormulaValue(JRVisiableResult dsObj,
			JRObjectTemplate component) {
		ArrayList formulaNames = RunTimeTools.parseComponentProperty(
				component, env);
		for (int i = 0; i < formulaNames.size(); i++) {
			String formulaName = (String) formulaNames.get(i);
			if (!RunTimeTools.checkParameterName(env.engine, formulaName)) {
				dsObj.addCompLevelValue(formulaName, curRecord
						.getCell(formulaName));
			}
		}
	}

	/**
	 * Works like updateFormulaValue, but RunTimeTools returns two lists. Names in the first list
	 * are read from the parent layout manager's current record; names in the second are read from
	 * curRecord, the chart's own calculating record.
	 */
	private void updateFormulaValues(JRVisiableResult dsObj,
			JRObjectTemplate component) {
		ArrayList[] temp = RunTimeTools.parseChartComponentProperty(component,
				env);
		ArrayList formulaNamesWithParent = temp[0];
		ArrayList formulaNames = temp[1];

		for (int i = 0; i < formulaNamesWithParent.size(); i++) {
			String formulaName = (String) formulaNamesWithParent.get(i);
			if (!RunTimeTools.checkParameterName(env.engine, formulaName)) {
				dsObj.addCompLevelValue(formulaName, parentLM
						.getCurrentRecord().getCell(formulaName));
			}
		}
		for (int i = 0; i < formulaNames.size(); i++) {
			String formulaName = (String) formulaNames.get(i);
			if (!RunTimeTools.checkParameterName(env.engine, formulaName)) {
				dsObj.addCompLevelValue(formulaName, curRecord
						.getCell(formulaName));
			}
		}
	}

	/**
	 * 触发引擎的模板的父控件一定是sectionobject/tablecell或section对象子类
	 */
	private boolean hasEngine(JetObject parent) {
		// Any other parent type, and a null parent, yields false.
		if (parent instanceof JetRptSectionObject
				|| parent instanceof JetRptTableCell
				|| parent instanceof JetRptSection) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns whatever the engine fetch returns, which may be null; doLayout then drops the chart.
	 */
	private Group getGroupTree(JSubLinkContainer subLinkContainer)
			throws JRScheduleException, JRStopEngineException {
		Group groupTree = null;
		// 如果子环节存在,但是没有分组信息,直接创建Dummy Group Tree
		// 否则,按正常流程处理
		groupTree = env.engine.fetch(template, false, subLinkContainer, false,
				subLinkContainer == null);
		return groupTree;
	}

	/**
	 * Turns root's group tree into categories, series and a data cube on the platform. Values are
	 * first gathered into valGroups[series][category] lists of DbValues, one per value name,
	 * alongside the raw catValues and serValues. Sorted index arrays from the data loader then
	 * reorder them into dataCube[value][series][category]. Three layouts are handled: no series
	 * and no category, category only, and series with categories.
	 */
	private void makechartdata(DSChartPlatform platform) {
		// Waits until the whole tree is fetched, so that record lists and sub-groups are complete
		// before they are read.
		root.waitWholeReady();
		JDbBufferCursor buff = root.getDbBuffer();
		JParallelDbBuffer dbBuffer = null;
		JRecord rec = null;
		// Without a plain buffer, the parallel buffer is used, and rec is created per field in the
		// branches below instead of here.
		if (buff == null) {
			dbBuffer = root.getParaDbBuffer();
		} else {
			try {
				rec = buff.createRecord();
			} catch (DSException e1) {
				if (JRLog.isError(2))
					JRLog.error(2, e1);
				rec = null;
			}
		}
		List serValues = new ArrayList();
		List catValues = new ArrayList();
		List valGroups = new ArrayList();
		DSChartDataLoader dataLoader = platform.getDataLoader();
		ChartDefinition def = dataLoader.getChartDefinition();

		// create Datastream's data beans
		List categories = new ArrayList();
		// serieses stays null when the definition has no series column, and that null also selects
		// the category-only branches.
		List serieses = (def.getSeries() == null ? null : new ArrayList());
		List dataCube = new ArrayList();
		String[] valueNames = null;
		// The runtime value names are the columns whose cells feed the cube; with none, valueNames
		// stays null.
		Vector valuesVec = (Vector) platform.getPropertyByName("RuntimeValue")
				.getNormalObject();
		if (valuesVec != null && valuesVec.size() > 0) {
			valueNames = new String[valuesVec.size()];
			for (int i = 0; i < valuesVec.size(); i++)
				valueNames[i] = (String) valuesVec.get(i);
		}
		// 没有设置列属性，chart无类别之分
		if (serieses == null) {
			// 如果没有设置分组,chart默认只有一个类别。于是将chart的所有值绑在一个list just like this:
			// <systemValue or nullValue ... >
			if (def.getCategory() == null) {
				// 此时将"Report"作为categories list里的值
				categories.add("Report");
				// Falls back to curRecord when no buffer record was made. Each value name becomes
				// one slice holding a single series with a single point from the first available
				// record. The early return skips sorting and series handling.
				if (rec == null)
					rec = curRecord;
				root.peekFirstAvailRecord(rec);
				rec.refresh(false);
				showValueDbValueType = new int[valueNames.length][3];
				for (int i = 0; i < valueNames.length; i++) {
					List slice = new ArrayList();
					List series = new ArrayList();
					DbValue db = getValueFromRecord(valueNames[i], rec);
					if (db != null) {
						showValueDbValueType[i][0] = db.getSqlType();
						showValueDbValueType[i][1] = db.getPrecision();
						showValueDbValueType[i][2] = db.getScale();
					}
					series.add(DSChartDataLoader.getChartData(db));
					slice.add(series);
					dataCube.add(slice);
				}
				platform.setCategories(categories);
				platform.setDataCube(dataCube);
				platform.setDataReady(true);
				return;
			} else// 含有类别分组
			{
				// 含有明细类别
				if (def.isDetail()) {
					// The category column name is the first runtime or alias category entry,
					// upper-cased, or empty when there is none.
					Vector catagoryVec = (Vector) platform.getPropertyByName(
							"RuntimeCategory").getNormalObject();
					String categoryName = def.getCategory();
					if (platform.hasAliasName()) {
						catagoryVec = platform.getAliasCategory();
					}
					if (catagoryVec != null && catagoryVec.size() > 0) {
						categoryName = ((String) catagoryVec.elementAt(0))
								.toUpperCase();
					} else {
						categoryName = "";
					}

					// With a parallel buffer, rec is recreated from it at the category field's
					// index.
					if (dbBuffer != null) {
						try {
							int index = dbBuffer
									.getIndexByField(categoryName);
							rec = dbBuffer.createRecord(index);
						} catch (DSException e) {
							if (JRLog.isError(2))
								JRLog.error(2, e);
						}

					}
					if (rec.indexOfCell(categoryName) != -1)// ---从数据缓冲中按列名索引记录
					{
						// do detail in category
						int[] recordIndexes = root.allRecords();
						List ser = new ArrayList();
						valGroups.add(ser);
						for (int j = 0; j < recordIndexes.length; j++) {
							rec.setPosition(recordIndexes[j]);
							rec.refresh(true);
							catValues.add(rec.getCell(categoryName).clone());
							ser.add(getValuesFromRecord(valueNames, rec));
						}
					} else {
						// When the record lacks the category column, the category list gets
						// buff.size() null entries, or 0 entries if size fails. Each entry is
						// valued from rec as it stands, without repositioning.
						int size = 0;
						try {
							size = buff.size();
						} catch (DSException e) {
							if (JRLog.isError(2))
								JRLog.error(2, e);
						}
						for (int i = 0; i < size; i++) {
							catValues.add(null);
						}
						List ser = new ArrayList();
						valGroups.add(ser);
						for (int i = 0; i < size; i++) {
							ser.add(getValuesFromRecord(valueNames, rec));
						}
					}
				} else
				{
					// Same category-name lookup as in the detail branch.
					Vector catagoryVec = (Vector) platform.getPropertyByName(
							"RuntimeCategory").getNormalObject();
					String categoryName = def.getCategory();
					if (platform.hasAliasName()) {
						catagoryVec = platform.getAliasCategory();
					}
					if (catagoryVec != null && catagoryVec.size() > 0) {
						categoryName = ((String) catagoryVec.elementAt(0))
								.toUpperCase();
					} else {
						categoryName = "";
					}

					// When root itself is grouped by the category column, there is one category:
					// root's group name, valued from root's first available record.
					if (root.getGroupByName().equals(categoryName)) {
						List ser = new ArrayList();
						valGroups.add(ser);
						catValues.add(root.getGroupName());
						root.peekFirstAvailRecord(rec);
						rec.refresh(false);
						ser.add(getValuesFromRecord(valueNames, rec));
					} else {
						if (dbBuffer != null) {
							try {
								int index = dbBuffer
										.getIndexByField(categoryName);
								rec = dbBuffer.createRecord(index);
							} catch (DSException e) {
								if (JRLog.isError(2))
									JRLog.error(2, e);
							}
						}

						// Otherwise each available sub-group of root is a category, named by its
						// group name and valued from its first available record. The first
						// sub-group's specFuncName is passed to the platform.
						Vector subGroups = root.getAvailSubgroups();
						if (def.isMotionChart()) {
							// An empty list, or a null first entry, yields an empty Vector, so no
							// categories are added.
							subGroups = (!subGroups.isEmpty() && (subGroups.get(0)) != null ? ((Group) subGroups
									.get(0)).getAvailSubgroups()
									: new Vector());
						}// 对于motion chart第一级别分组是多余的
						if (subGroups != null) {
							List ser = new ArrayList();
							valGroups.add(ser);
							for (int j = 0; j < subGroups.size(); j++) {
								Group cur = (Group) subGroups.get(j);
								if (j == 0) {
									platform
											.setCatSpecF(cur.getGroupModel().specFuncName);
								}
								catValues.add(cur.getGroupName());
								cur.peekFirstAvailRecord(rec);
								rec.refresh(false);
								// Without value names, categories are still collected but the
								// series row stays empty.
								if (valueNames != null && valueNames.length > 0) {
									ser.add(getValuesFromRecord(valueNames, rec));
								}
							}
						}
					}

				}
			}// 类别分组if 结束
		}// series not defined
		else {
			// Series mode: root's sub-groups are the series and their sub-groups are the
			// categories. The first pass collects the union of category names across all series in
			// first-seen order, and the second pass fills the values.
			Vector serGroups = root.getAvailSubgroups();
			if (def.isMotionChart()) {
				serGroups = (!serGroups.isEmpty() && (serGroups.get(0)) != null ? ((Group) serGroups
						.get(0)).getAvailSubgroups() : new Vector());
			}// 对于motion chart第一级别分组是多余的
			// 备注中分组不取值。此处每次添加/取值都需要定位到相应的记录
			if (dbBuffer != null) {

				// The series column name is found the same way as the category name, and rec is
				// recreated at that column of the parallel buffer.
				Vector SeriesVec = (Vector) platform.getPropertyByName(
						"RuntimeSeries").getNormalObject();
				String SeriesName = def.getSeries();
				if (platform.hasAliasName()) {
					SeriesVec = platform.getAliasSeries();
				}
				if (SeriesVec != null && SeriesVec.size() > 0) {
					SeriesName = ((String) SeriesVec.elementAt(0)).toUpperCase();
				} else {
					SeriesName = "";
				}

				try {
					// 按SeriesName所在的列建立模板记录
					int index = dbBuffer.getIndexByField(SeriesName.toString());
					rec = dbBuffer.createRecord(index);
				} catch (DSException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}
			}

			// 收集所有系列下的类别值
			int otherIndex = -1;
			for (int i = 0; i < serGroups.size(); i++) {
				Group serG = (Group) serGroups.get(i);
				serValues.add(serG.getGroupName());
				if (i == 0) {
					platform.setSeriSpecF(serG.getGroupModel().specFuncName);
				}

				Vector catGroups = serG.getAvailSubgroups();
				for (int j = 0; j < catGroups.size(); j++) {
					Group catG = (Group) catGroups.get(j);
					if (j == 0) {
						platform.setCatSpecF(catG.getGroupModel().specFuncName);
					}

					DbValue groupName = catG.getGroupName();
					int idx = -1;
					// indexOf compares through equals. If that comparison throws
					// ClassCastException, the name is appended as new and its position is saved in
					// otherIndex.
					try {
						idx = catValues.indexOf(groupName);
					} catch (ClassCastException e) {
						idx = -1;
						otherIndex = catValues.size();
					}
					if (idx == -1)
						catValues.add(groupName);
				}
			}
			// Each series gets a row sized to the full category list, and each value is placed at
			// its category's position, so a category the series lacks leaves a null slot. For
			// example, with series S1 having A, B and S2 having B, C, catValues is [A, B, C] and
			// S2's row is [null, vB, vC].
			for (int i = 0; i < serGroups.size(); i++) {
				Group serG = (Group) serGroups.get(i);
				Vector ser = new Vector();
				ser.setSize(catValues.size());
				valGroups.add(ser);

				Vector catGroups = serG.getAvailSubgroups();
				for (int j = 0; j < catGroups.size(); j++) {
					Group catG = (Group) catGroups.get(j);
					DbValue groupName = catG.getGroupName();
					catG.peekFirstAvailRecord(rec);
					rec.refresh(false);
					int idx = -1;
					try {
						// The same ClassCastException in this pass sends the value to the slot
						// saved in otherIndex.
						idx = catValues.indexOf(groupName);
					} catch (ClassCastException e) {
						idx = otherIndex;
					}
					if (valueNames != null && valueNames.length > 0)
						ser.setElementAt(getValuesFromRecord(valueNames, rec),
								idx);
				}
			}
		}
		// 取出排序方式
		int sortX = ((Number) platform.getPropertyByName("SortCategory")
				.getObject()).intValue();
		int sortZ = ((Number) platform.getPropertyByName("SortSeries")
				.getObject()).intValue();
		if (axisXUseConstant == true) {
			sortX = 1;
		}
		int[] sortedX = dataLoader.sort(catValues, sortX);
		int[] sortedZ = dataLoader.sort(serValues, sortZ);

		// 取出IChartPanel制定的编码格式
		String encodingX = (String) platform.getPropertyByName(
				"GroupValueFormat").getObject();
		String encodingZ = ChartProprtyManage.getStringPropertyByName(platform,
				"SeriesValueEncoding");
		boolean setCatSqlType = false;
		// Categories are emitted in sorted order, and the first non-null one fixes the category
		// type fields. Character values are re-encoded with the GroupValueFormat encoding before
		// conversion to chart data.
		for (int i = 0; i < catValues.size(); i++) {
			DbValue tempValue = (DbValue) catValues.get(sortedX[i]);
			if (!setCatSqlType && tempValue != null) {
				categorySqlType = tempValue.getSqlType();
				categoryPrecision = tempValue.getPrecision();
				categoryScale = tempValue.getScale();
				setCatSqlType = true;
			}
			if (tempValue != null && tempValue instanceof DbChar)
				tempValue = format((DbChar) tempValue, encodingX);
			categories.add(DSChartDataLoader.getChartData(tempValue));
		}
		platform.setCategorySQLType(categorySqlType);
		boolean setSeriesSqlType = false;
		// serValues gains entries only in the series branch, where serieses is non-null, so this
		// loop never appends to a null list.
		for (int i = 0; i < serValues.size(); i++) {
			DbValue tempValue = (DbValue) serValues.get(sortedZ[i]);
			if (!setSeriesSqlType && tempValue != null) {
				seriesSqlType = tempValue.getSqlType();
				seriesPrecision = tempValue.getPrecision();
				seriesScale = tempValue.getScale();
				setSeriesSqlType = true;
			}
			if (tempValue != null && tempValue instanceof DbChar)
				tempValue = format((DbChar) tempValue, encodingZ);
			serieses.add(DSChartDataLoader.getChartData(tempValue));
		}
		platform.setSeriesSQLType(seriesSqlType);
		// 系列没有值
		if (serValues.size() == 0) {
			sortedZ = new int[1];
			sortedZ[0] = 0;
			serValues.add(null);
		}

		// create series list
		if (valueNames != null && valueNames.length > 0) {
			// The cube is built in sorted order as dataCube[value][series][category], while
			// getValue reads valGroups[series][category][value]. For example, two value names, two
			// series and three categories give 2 slices of 2 lists of 3 points each. A missing
			// slot raises a NullPointerException that becomes a null point. Each value's first
			// non-null point sets its row of showValueDbValueType.
			showValueDbValueType = new int[valueNames.length][3];
			for (int i = 0; i < valueNames.length; i++) {
				List slice = new ArrayList();
				dataCube.add(slice);
				// 列-系列值排序
				boolean isSetSqlType = false;
				for (int j = 0; j < serValues.size(); j++) {
					List series = new ArrayList();
					slice.add(series);
					for (int k = 0; k < catValues.size(); k++) {
						DbValue v;
						try {
							v = getValue(valGroups, i, sortedZ[j], sortedX[k]);
						} catch (NullPointerException e) {
							v = null;
						}
						if (!isSetSqlType && v != null) {
							showValueDbValueType[i][0] = v.getSqlType();
							showValueDbValueType[i][1] = v.getPrecision();
							showValueDbValueType[i][2] = v.getScale();
							isSetSqlType = true;
						}
						series.add(DSChartDataLoader.getChartData(v));
					}
				}
			}
		}

		platform.setCategories(categories);
		platform.setSerieses(serieses);
		platform.setDataCube(dataCube);
		platform.setDataReady(true);

	}

	/**
	 * After doLayout has built data, this returns the calculating record rather than the record
	 * taken in init.
	 */
	public JRecord getActiveRecord() {
		return curRecord;
	}

	public void setActiveRecord(JRecord activeRecord) {
		this.curRecord = activeRecord;
	}

	/**
	 * get a derived record used to calculate formulas.
	 * 
	 * @throws DSException
	 */
	private JRecord getCalculatingRecord() throws DSException {

		// Builds one column description per distinct page-level formula name, where the first
		// occurrence wins and is renamed to the formula name. It then wraps curRecord together
		// with those descriptions in a RecordWithoutBuffer. Without a page-level queue, curRecord
		// itself is returned.
		FormulaQueue formulaQ = env.engine.getFormulaQueue(template);
		Vector containerQueue = formulaQ.getPageLevelFormular();
		Hashtable pageLevelF = new Hashtable();
		DbColDesc[] dbColdescs = null;
		if (containerQueue != null) {
			Vector vf = new Vector();
			int formulaSize = containerQueue.size();
			for (int i = 0; i < formulaSize; i++) {
				JetRptFormula f = ((JetRptFormula) containerQueue.elementAt(i));
				String fn = f.getName();
				DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
				if (desc == null) {
					vf.addElement(f);
					desc = f.getColDesc();
					desc.setColName(fn);
					pageLevelF.put(fn, desc);
				}
			}
			int existSize = 0;
			dbColdescs = new DbColDesc[pageLevelF.size()];
			// The column order follows the Hashtable key enumeration, not the formula queue order.
			Enumeration e = pageLevelF.keys();
			while (e.hasMoreElements()) {
				dbColdescs[existSize] = (DbColDesc) pageLevelF.get(e
						.nextElement());
				existSize++;
			}
			JRecord calculatingRec = new RecordWithoutBuffer(curRecord,
					dbColdescs);

			return calculatingRec;
		} else {
			return curRecord;
		}
	}

	/**
	 * This method is to init fomulas which isn't referenced to other records
	 * (simpleFormuar). Only do this for once.
	 * 
	 * @throws DSException
	 */
	public void initFormulas() throws DSException, JRStopEngineException {
		// The order matters: the calculating record is built first, then the system variables are
		// set on chartFormula, then the page-level formulas run once at record index 0.
		calculatingRecord = getCalculatingRecord();
		initSystemVariables();

		FormulaQueue fq = env.engine.getFormulaQueue(template);
		if (fq != null) {
			Vector containerQ = fq.getPageLevelFormular();

			if (containerQ != null && containerQ.size() > 0
					&& calculatingRecord != null) {
				updateRecord(0, false, containerQ);
			}
		}
	}

	/**
	 * init the system variables
	 */
	private final void initSystemVariables() throws JRStopEngineException {
		// Each system variable is set on its holder and then passed back through its matching
		// setter. Fetch and modified dates are applied only when present, the print date comes
		// from data stream 0, and the page number starts at 1.
		chartFormula.__sys__USERNAME().set(
				env.engine.getSystemVariable().getUserName());
		chartFormula.__sys__USERNAME(chartFormula.__sys__USERNAME());
		if (env.engine.getSystemVariable().getFetchDate() != null) {
			chartFormula.__sys__FETCHDATE().set(
					env.engine.getSystemVariable().getFetchDate().getTime());
			chartFormula.__sys__FETCHDATE(chartFormula.__sys__FETCHDATE());

			chartFormula.__sys__FETCHTIME().set(
					env.engine.getSystemVariable().getFetchDate().getTime());
			chartFormula.__sys__FETCHTIME(chartFormula.__sys__FETCHTIME());
		}
		if (env.engine.getSystemVariable().getModifiedDate() != null) {
			chartFormula.__sys__MODIFIEDDATE().set(
					env.engine.getSystemVariable().getModifiedDate().getTime());
			chartFormula.__sys__MODIFIEDDATE(chartFormula.__sys__MODIFIEDDATE());

			chartFormula.__sys__MODIFIEDTIME().set(
					env.engine.getSystemVariable().getModifiedDate().getTime());
			chartFormula.__sys__MODIFIEDTIME(chartFormula.__sys__MODIFIEDTIME());
		}
		// Expects data stream 0 of the communicator to be a DSSubStream.
		DSSubStream stream = (DSSubStream) this.env.engine
				.getCommunicator().getDataStream(0);
		chartFormula.__sys__PRINTDATE().set(stream.getPrintDate().getTime());
		chartFormula.__sys__PRINTDATE(chartFormula.__sys__PRINTDATE());

		chartFormula.__sys__PRINTTIME().set(stream.getPrintDate().getTime());
		chartFormula.__sys__PRINTTIME(chartFormula.__sys__PRINTTIME());

		chartFormula.__sys__PAGENUMBER().set(1L);
		chartFormula.__sys__PAGENUMBER(chartFormula.__sys__PAGENUMBER());
	}

	/**
	 * Updates the page-number variable for later formula runs; it needs chartFormula, which is
	 * only set once doLayout has built data.
	 */
	void setPageNum(int pageNum) {
		chartFormula.__sys__PAGENUMBER().set(pageNum);
		chartFormula.__sys__PAGENUMBER(chartFormula.__sys__PAGENUMBER());
	}

	/**
	 * update data to calculating record ,especially for formulas that are not
	 * referenced to other records.
	 */
	JRecord updateRecord(int curRecordIdx, boolean withoutGroup, List formulas) {
		// Holds the calculatingRecord lock while calculating and returns that record; curRecordIdx
		// is passed through to calculate.
		synchronized (calculatingRecord) {
			calculate(formulas, curRecordIdx);
		}
		return calculatingRecord;
	}

	/**
	 * do real calculate
	 */

	private void calculate(List formulas, int curRecIdx) {
		// A null list is a no-op. Under the chartFormula lock, the formula object is pointed at
		// the calculating record and RECORDNUMBER is set to the size of root's record index list
		// (42 records give 42). Then each formula not flagged next/prev runs in list order.
		if (formulas == null)
			return;
		int size = formulas.size();
		synchronized (chartFormula) {
			chartFormula.setRecord(calculatingRecord);

			chartFormula.__sys__RECORDNUMBER().set(
					root.getRecordIndexs().size());
			chartFormula
					.__sys__RECORDNUMBER(chartFormula.__sys__RECORDNUMBER());

			for (int i = 0; i < size; i++) {
				JetRptFormula formula = (JetRptFormula) (formulas.get(i));
				if (formula.isNextPrev() == false) {
					formula.exec(chartFormula);
				}
			}
		}
	}

	/**
	 * Returns a clone of the named cell, or null when rec has no such column; the clone stays
	 * unchanged when rec is later moved to another row.
	 */
	private DbValue getValueFromRecord(String name, JRecord rec) {
		DbValue ret = null;
		if (rec.indexOfCell(name) != -1)
		{
			ret = (DbValue) rec.getCell(name).clone();
		}
		return ret;
	}

	/**
	 * Returns one entry per value name, in the same order and with null for missing columns; that
	 * position is the valIndex used by getValue.
	 */
	private List getValuesFromRecord(String[] valueNames, JRecord rec) {
		List values = new ArrayList();
		for (int i = 0; i < valueNames.length; i++) {
			values.add(getValueFromRecord(valueNames[i], rec));
		}
		return values;
	}

	/**
	 * Reads valGroups[serIndex][catIndex][valIndex]; a null slot throws NullPointerException,
	 * which makechartdata turns into a null point.
	 */
	private DbValue getValue(List valGroups, int valIndex, int serIndex,
			int catIndex) {
		return (DbValue) ((List) ((List) valGroups.get(serIndex))
				.get(catIndex)).get(valIndex);
	}

	/**
	 * 
	 * @param chartData
	 *            需要被转化编码格式的对象
	 * @param encoding
	 *            转码格式名称
	 * @return 转完码后的对象
	 */
	public static DbValue format(DbChar chartData, String encoding) {
		// Formats the character value's string form with a CharBinaryFormat for the named encoding
		// and wraps the result in a new DbChar, leaving the input value untouched.
		CharBinaryFormat charFormat = new CharBinaryFormat(encoding);
		DbChar c = new DbChar(charFormat.format(chartData.toString()));
		return c;
	}

	/**
	 * @return the root
	 */
	public Group getRoot() {
		return root;
	}

	/**
	 * @param root
	 *            the root to set
	 */
	public void setRoot(Group root) {
		this.root = root;
	}

	/**
	 * is used to creat conditionDSObject of the chart
	 * 
	 * @param platform
	 *            ,obj
	 */
	private void creatConditionDSObject(DSChartPlatform platform,
			JRObjectTemplate obj) {
		// Parses the chart definition text and, for each show value, builds a DSChartShowValueInfo
		// with its fill type, data type and fill rules. All of them are collected into one
		// DSChartConditional, stored on the platform and in the export info. The category and
		// series type fields come from makechartdata and are 0 if it did not run.
		ChartDefinition def = new ChartDefinition();
		def.readFromString((String) platform.getPropertyByName(
				"ChartDefinition").getObject());
		List<ChartShowValueInfo> valueInfo = def.getShowValueInfoList();
		List showValueInfo = null;
		DSChartConditional conditional = new DSChartConditional();
		conditional.setCategoryPrecision(categoryPrecision);
		conditional.setCategorySqlType(categorySqlType);
		conditional.setCategoryScale(categoryScale);
		conditional.setSeriesSqlType(seriesSqlType);
		conditional.setSeriesPrecision(seriesPrecision);
		conditional.setSeriesScale(seriesScale);
		// Counts only non-constant show values (value type other than 1), so it gives the
		// showValueDbValueType row for the current value. For example, types [1, 0, 0] map to no
		// row, row 0 and row 1.
		int notConstantVIndex = 0;
		boolean isConstantV = false;
		for (int i = 0; i < valueInfo.size(); i++) {
			isConstantV = valueInfo.get(i).getValueType() == 1;
			DSChartShowValueInfo info = new DSChartShowValueInfo();
			JetRptChartShowValueFunc func = ((JetRptChartPlatform) obj)
					.getShowValueFunction(valueInfo.get(i).getAixsType(),
							valueInfo.get(i).getChartType(), valueInfo.get(i)
									.getValueOrignName(), valueInfo.get(i)
									.getValueType());
			int fillType = 0;
			Vector fills = null;
			int fillSize = 0;
			if (func != null) {
				fills = func.getChildren();
				fillSize = fills.size();
			}
			JetRptChartShValFillColorFunction function = null;
			JetRptChartShValConditionalCtrl control = null;
			// If several fill-colour functions are present, the last one sets the function and
			// fill type.
			for (int j = 0; j < fillSize; j++) {
				if (fills.get(j) instanceof JetRptChartShValFillColorFunction) {
					function = (JetRptChartShValFillColorFunction) fills.get(j);
					fillType = function.getFillColorType();
				}
			}
			if (function != null) {
				control = function.getFillColorFunctionSetting();
			}
			if (control == null) {// 如果IReport中设置的fillType和实际不相符
				fillType = 0;
			}
			info.setFillType(fillType);
			info.setShowValueInfo(valueInfo.get(i));
			List<ConditionalControlItem> items = null;
			List<ControlledProperty> otherPropertes = null;
			int basicExpressionSize = 0;
			if (control != null) {
				items = control.getConditionalControlItems();
				otherPropertes = control.getDefaultControlledProperties();
				basicExpressionSize = items.size();
			}
			CacheChartInfo chartInfo = null;
			CacheShowValue_ConditionInfo cacheShowValueInfo = null;
			ConditionalControlObject cacheControlObj = null;
			String otherColor = "No Fill";
			String otherTran = "0";
			String otherLabel = "";

			// Fill types 0, 1, 2 and 5 are handled; any other type leaves the info with only its
			// fill type and show-value info.
			switch (fillType) {
			case 0: {
				// 如果这么show value没有添加条件格式
				if (!isConstantV) {// 如果是Constant类型就不用赋值的了
					// Types are copied only when makechartdata allocated the table.
					if (showValueDbValueType != null) {
						info.setSqlType(showValueDbValueType[notConstantVIndex][0]);
						info.setPrecision(showValueDbValueType[notConstantVIndex][1]);
						info.setScale(showValueDbValueType[notConstantVIndex][2]);
					}
				} else {
					info.setSqlType(3);
					info.setPrecision(0);
					info.setScale(0);
				}
				break;
			}
			case 1: {
				// Conditional info is cached per chart template and per control instance name. The
				// first chart instance creates the cache entry and registers the control, and
				// later instances reuse the cached control.
				chartInfo = env.engine.communicator.getExportTimeInfo()
						.getChartExportTimeInfo()
						.getConditionalChartExportInfo()
						.getCacheChartInfo(platform.getTemplate());
				// cacheShowValue_ConditionInfo保存的是一个showvalue中，t同种条件格式类型但是表达式不同的控件
				cacheShowValueInfo = chartInfo.getConditionInfo(control
						.getInstName());
				if (cacheShowValueInfo == null) {
					chartInfo.addShowValue_ConditionInfo(control.getInstName(),
							new CacheShowValue_ConditionInfo(control
									.getInstName()));
					cacheShowValueInfo = cacheShowValueInfo = chartInfo
							.getConditionInfo(control.getInstName());
				}
				cacheControlObj = cacheShowValueInfo.getControlObj();
				if (null == cacheControlObj) {
					cacheShowValueInfo.setControlObj(control);
				}
				info.setControlObjKey(control.getInstName());
				if (!isConstantV) {// 如果是Constant类型就不用赋值的了
					if (showValueDbValueType != null) {
						info.setSqlType(showValueDbValueType[notConstantVIndex][0]);
						info.setPrecision(showValueDbValueType[notConstantVIndex][1]);
						info.setScale(showValueDbValueType[notConstantVIndex][2]);
					}
				} else {
					info.setSqlType(3);
					info.setPrecision(0);
					info.setScale(0);
				}
				for (int j = 0; j < basicExpressionSize; j++) {// 设置通用条件格式的表达式内容
					DSChartShowValueFillColorByExpression expression = new DSChartShowValueFillColorByExpression();
					// Each item becomes an expression entry with its label, its position as the
					// index, and the colour from its property named 0, or No Fill when absent.
					String label = ((JetRptChartShValRangeCtrlItem) items.get(j))
							.getCustomizedLabel();
					List<ControlledProperty> properties = ((JetRptChartShValRangeCtrlItem) items
							.get(j)).getControlledProperties();
					String color = "No Fill";
					String tran = "0";
					for (int k = 0; k < properties.size(); k++) {
						if (properties.get(k).getPropertyName() == 0) {
							color = properties.get(k).getUnitStringValue();
						}
						if (properties.get(k).getPropertyName() == 1) {
							tran = properties.get(k).getUnitStringValue();
						}
					}
					expression.setColor(color);
					expression.setExpressionLabel(label);
					expression.setExpressionIndex(j);
					info.setShowValueFillColorByExpression(expression);
				}
				for (int k = 0; k < otherPropertes.size(); k++) {
					if (otherPropertes.get(k).getPropertyName() == 0) {
						otherColor = otherPropertes.get(k)
								.getUnitStringValue();
					}
					if (otherPropertes.get(k).getPropertyName() == 1) {
						otherTran = otherPropertes.get(k).getUnitStringValue();
					}
				}
				// The control's isEnableBasedOnFunction setting decides whether values are
				// compared as percentages.
				boolean usePer = ((JetRptChartShValRangeCtrlItems) control)
						.isEnableBasedOnFunction();
				info.setIsUsePercent(usePer);
				// <2> ,如果定制了otherlabelname,就是用定制的，
				// <3> 如果其他情况，一律使用“other”为defaultlabel
				if (((JetRptChartShValRangeCtrlItems) control)
						.isCustomizedDefaultLabel()) {
					String label = ((JetRptChartShValRangeCtrlItems) control)
							.getCustomizedDefaultLabel();
					otherLabel = label;
				} else {
					otherLabel = "Other";
				}
				info.setOtherColor(otherColor);
				info.setCustomizedOtherLabel(otherLabel);
				break;
			}
			case 2: {
				// Each range item's start and end strings are parsed as floats; for example, "10"
				// and "20.5" give 10.0 and 20.5. A non-numeric string throws NumberFormatException
				// out of this method.
				int rangeSize = basicExpressionSize;
				for (int j = 0; j < rangeSize; j++) {
					JetRptChartShValRangeCtrlItem item = (JetRptChartShValRangeCtrlItem) items
							.get(j);
					float startV = 0f;
					float endV = 0f;
					int starVT = 0;
					int endVT = 0;
					String label = item.getCustomizedLabel();
					if (starVT == 0) {
						startV = Float.parseFloat(item.getStartValue());
					}
					if (endVT == 0) {
						endV = Float.parseFloat(item.getEndValue());
					}
					if (item.isCustomizedLabel()) {
						label = (item.getCustomizedLabel());

					} else {
						label = (item.getCustomizedLabel());
					}

					List<ControlledProperty> properties = ((JetRptChartShValRangeCtrlItem) items
							.get(j)).getControlledProperties();
					String color = "No Fill";
					String tran = "0";
					for (int k = 0; k < properties.size(); k++) {
						if (properties.get(k).getPropertyName() == 0) {
							color = properties.get(k).getUnitStringValue();
						}
						if (properties.get(k).getPropertyName() == 1) {
							tran = properties.get(k).getUnitStringValue();
						}
					}

					DSChartShowValueFillColorByRange range = new DSChartShowValueFillColorByRange();
					range.setStartV(startV);
					range.setEndV(endV);
					range.setFillColor(color);
					range.setShowLabel(label);
					info.setShowValueFillColorByRange(range);

				}
				// Values outside every range take the default properties' colour and the
				// customised default label, or "Other".
				otherColor = "No Fill";
				otherTran = "0";
				for (int k = 0; k < otherPropertes.size(); k++) {
					if (otherPropertes.get(k).getPropertyName() == 0) {
						otherColor = otherPropertes.get(k)
								.getUnitStringValue();
					}
					if (otherPropertes.get(k).getPropertyName() == 1) {
						otherTran = otherPropertes.get(k).getUnitStringValue();
					}
				}
				// <2> ,如果定制了otherlabelname,就是用定制的，
				// <3> 如果其他情况，一律使用“other”为defaultlabel
				if (((JetRptChartShValRangeCtrlItems) control)
						.isCustomizedDefaultLabel()) {
					String label = ((JetRptChartShValRangeCtrlItems) control)
							.getCustomizedDefaultLabel();
					otherLabel = label;
				} else {
					otherLabel = "Other";
				}
				info.setOtherColor(otherColor);
				info.setCustomizedOtherLabel(otherLabel);

				break;
			}
			case 5: {
				// On first use for this chart and control name, the main report engine's expander
				// expands the expression control, and the expanded object is cached instead of the
				// raw control. Any listed exception is logged and the build carries on; the key is
				// then left unset if the failure came before setControlObjKey.
				IConditionControlExpander expander = env.engine
						.getMainReportEngine().getConditionCtrlExpander();
				ConditionalControlObject controlObject = null;
				int queryExpressionSize = basicExpressionSize;
				try {
					chartInfo = env.engine.communicator.getExportTimeInfo()
							.getChartExportTimeInfo()
							.getConditionalChartExportInfo()
							.getCacheChartInfo(platform.getTemplate());
					// cacheShowValue_ConditionInfo保存的是一个showvalue中，t同种条件格式类型但是表达式不同的控件
					cacheShowValueInfo = chartInfo.getConditionInfo(control
							.getInstName());
					if (cacheShowValueInfo == null) {
						chartInfo.addShowValue_ConditionInfo(control
								.getInstName(),
								new CacheShowValue_ConditionInfo(control
										.getInstName()));
						cacheShowValueInfo = cacheShowValueInfo = chartInfo
								.getConditionInfo(control.getInstName());
					}
					cacheControlObj = cacheShowValueInfo.getControlObj();
					if (null == cacheControlObj) {
						controlObject = expander.expand(obj.getInstName(),
								control.getInstName());
						cacheShowValueInfo.setControlObj(controlObject);
					}
					info.setControlObjKey(control.getInstName());
				} catch (DSException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				} catch (JRScheduleException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				} catch (JRStopEngineException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				} catch (SQLException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				} catch (ConditionException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}
				// Expression entries get the item's label and a fixed No Fill colour; one
				// customised label is enough to flag the whole info as custom-labelled.
				for (int j = 0; j < queryExpressionSize; j++) {// 设置通用条件格式的表达式内容
					DSChartShowValueFillColorByExpression expression = new DSChartShowValueFillColorByExpression();
					String label = ((JetRptChartShValExpCtrlItem) items.get(j))
							.getCustomizedLabel();
					expression.setExpressionLabel(label);
					expression.setColor("No Fill");
					if (((JetRptChartShValExpCtrlItem) items.get(j))
							.isCustomizedLabel()) {
						info.setIsCustomLabel(true);
					}

					info.setShowValueFillColorByExpression(expression);
				}
				if (!isConstantV) {// 如果是Constant类型就不用赋值的了
					if (showValueDbValueType != null) {
						info.setSqlType(showValueDbValueType[notConstantVIndex][0]);
						info.setPrecision(showValueDbValueType[notConstantVIndex][1]);
						info.setScale(showValueDbValueType[notConstantVIndex][2]);
					}
				} else {
					info.setSqlType(3);
					info.setPrecision(0);
					info.setScale(0);
				}
				otherColor = "No Fill";
				otherTran = "0";
				for (int k = 0; k < otherPropertes.size(); k++) {
					if (otherPropertes.get(k).getPropertyName() == 0) {
						otherColor = otherPropertes.get(k)
								.getUnitStringValue();
					}
					if (otherPropertes.get(k).getPropertyName() == 1) {
						otherTran = otherPropertes.get(k).getUnitStringValue();
					}
				}
				// <2> ,如果定制了otherlabelname,就是用定制的，
				// <3> 如果其他情况，一律使用“other”为defaultlabel
				if (((JetRptChartShValExpCtrlItems) control)
						.isCustomizedDefaultLabel()) {
					String label = ((JetRptChartShValExpCtrlItems) control)
							.getCustomizedDefaultLabel();
					otherLabel = label;
				} else {
					otherLabel = "Other";
				}
				info.setCustomizedOtherLabel(otherLabel);
				info.setOtherColor(otherColor);
				break;
			}
			}
			// Each show value adds one info, even when its fill type matched none of the cases.
			conditional.setShowValueInfo(info);
			if (valueInfo.get(i).getValueType() != 1) {
				notConstantVIndex++;
			}
		}
		ConditionalExportTimeInfo exportInfo = env.engine.communicator
				.getExportTimeInfo().getChartExportTimeInfo()
				.getConditionalChartExportInfo();
		// The conditional is keyed by the chart ID, so it cannot be stored before doLayout has set
		// that ID.
		exportInfo.setDSChartConditionalInfo(platform.getChartID(),
				conditional);
		platform.setDSChartConditional(conditional);
	}

}

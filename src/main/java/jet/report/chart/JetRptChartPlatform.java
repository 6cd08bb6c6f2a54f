/*
 * Holds a report chart's platform-level settings as registered Jet property objects, covering
 * margins, background, legend, colour patterns, sorting, filtering, hyperlinks, grouping and
 * accessibility. It converts them to and from the charting library's ChartPlatformProperties and
 * ChartDefinition. Child objects such as the paper, legend, title labels, special functions, the
 * show-value container and the event-to-action tables are found by scanning getChildren() on each
 * call rather than through stored fields. It also estimates paper bounds before any layout data
 * exists and builds a fake data model for previews. The property index map and property group
 * descriptions are built once and cached in static fields.
 */
package jet.report.chart;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartLineStyle;
import chart.properties.ChartMessageProperties;
import chart.properties.ChartPlatformProperties;
import chart.properties.control.ChartValProperties;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.HashVector;
import jet.util.ReportFormat;
import jet.util.ValueToUnit;

/**
 * Every constructor ends up in the ChartDefinition constructor, which calls init() first, so every
 * property field exists before any default is applied.
 */
public class JetRptChartPlatform extends JetRptChartComponent {
	// constant values
	public final static int WIDTH_DEF = 500;
	/**
	 * setDefaults and setEditable repeat 500 and 335 as literals instead of reading WIDTH_DEF and
	 * HEIGHT_DEF, so changing these constants alone does not change the default size.
	 */
	public final static int HEIGHT_DEF = 335;
	public final static int X_DEF = 0;
	public final static int Y_DEF = 0;


	/**
	 * Wraps the ChartDefinition. setDefinition and setCreateInfos replace the whole wrapper, and
	 * getChartDefinition and getDefinition read it back after loading detailFields into the
	 * result.
	 */
	public JetChartDefinition definition;

	/**
	 * The margins start from JRObjectTemplate.convertSize(0). getChartPlatformProperties passes
	 * their intValue() to the library, and setChartPlatformProperties writes them back with an int
	 * cast.
	 */
	public JetUnitNumber topMargin;
	public JetUnitNumber leftMargin;
	public JetUnitNumber rightMargin;
	public JetUnitNumber bottomMargin;

	public JetChartBackground background;

	public JetBoolean autoLayout;

	public JetBoolean showLegend;

	public JetVector  patternList;

	public JetBoolean antiAliasing;

	public JetBoolean interactive;

	/**
	 * In init these enumerations only get their initial number; the ChartDefinition constructor
	 * then gives both SORT_TYPE_ENUMERATIONS and the value "None".
	 */
	public JetEnumeration sortCategory;
	public JetEnumeration sortSeries;
	public JetBoolean reverseCategory;
	public JetBoolean reverseSeries;
	/**
	 * All four offsets default to -1. createFakeData passes them to setDataWindow in the order
	 * category start, series start, category end, series end, which is not the order they are
	 * declared in here.
	 */
	public JetNumber categoryStartOffset;
	public JetNumber categoryEndOffset;
	public JetNumber seriesStartOffset;
	public JetNumber seriesEndOffset;
	/**
	 * createFakeData converts the filter vectors with JetChartPropertyValues.mapChartDataFilter.
	 * The category, motion and series filters use the chart filter editor; the primary, secondary,
	 * hint and hint percent filters use the no-date variant.
	 */
	public JetVector categoryFilter;
	public JetVector seriesFilter;
	public JetVector primaryDataFilter;
	public JetVector secondaryDataFilter;
	public JetVector hintFilter;
	public JetString hyperlink;
	public JetString xhyperlink;
	public JetString zhyperlink;
	public JetVector motionFieldFilter;
	/**
	 * Each target list offers the empty string followed by "_blank", "_top", "_self" and
	 * "_parent", set in init.
	 */
	public JetStringList hyperlinkTarget;
	public JetStringList xhyperlinkTarget;
	public JetStringList zhyperlinkTarget;

	// for TOC
	public JetString section;
	public JetBoolean level;

	// for Excel
	public JetNumber columnNum;
	public JetNumber rowNum;

	//value format
	public JetStringList grpValueFormat;
	/**
	 * Both format lists are filled in the constructor from ReportFormat.getMoreFormat(12, 0) and
	 * default to its first entry; the gauge defaults later overwrite grpValueFormat's selected
	 * value.
	 */
	public JetStringList serGrpValueFormat;

	// bullet list props
	public JetVector blCategory;
	public JetVector blSeries;
	public JetVector blValue;

	// bullet chart goto detail
	public JetBoolean gotoDetail;

	public JetBoolean cache;

	// chart dataSetModel need update
	public JetBoolean needCreateModel;

	/**
	 * applyViewLogic skips the runtime vectors, together with GotoDetail and BulletData, so this
	 * class never sends them to the view logic.
	 */
	public JetVector runtimeCategory;
	public JetVector runtimeSeries;
	public JetVector runtimeValue;

	// is bullet list data
	public JetBoolean isBVData;

	// is swap group
	public JetBoolean swapGroup;

	// category and series grouping info
	public JetChartGroupInfo categoryGroupInfo;
	/**
	 * Each group info holder pairs with a have...SF flag. Setting a group info also places its
	 * special function among the children and then updates the matching flag.
	 */
	public JetChartGroupInfo seriesGroupInfo;

	// ordinal values into which binds exact patterns
	public JetVector bindedValues;

	// patterns corresponding to the ordinal values above
	public JetVector bindedPatterns;

	// StyleInherit
	public JetBoolean styleInherit;
	// styles
	public JetVector styleList;
	public JetString styleName;
	// place of the chart in the cells of its container
	public JetNumber columnIndex;
	public JetNumber rowIndex;

	//the name of the BLDataContainer
	public JetString boundDataContainer;

	//is series has SpecialFuncaton
	public JetBoolean haveSeriesSF;
	
	//is category has SpecialFuncaton
	public JetBoolean haveCategorySF;

	// The text description of the image
	public JetString alt;

	//use for getting long description
	public JetString longDesc;
	public JetString externalTitle;
	/**
	 * setDefaults seeds this filter with a single "10.00%" entry.
	 */
	public JetVector hintPercentFilter;

	// reference object for the TOC anchor
	private JetQualifyReference titleObj;

	//logical column
	private JetNumber logicColumn;

	//goto detail rpt's fieldNames storage
	private JetString detailFields;

	// for bound line's style
	public JetVector bindedLineStyles;
	// Ordinal values into which binds exact Line styles
	public JetVector bindedLineValues;

	/**
	 * init turns off every change-by source for this flag through enableAllChangeBys(false).
	 */
	public JetBoolean runInFlash;

	// Motion Chart Field Property
	public JetChartGroupInfo motionGroupInfo;
	/**
	 * Motion is the third slot in the ordering of special function children, after series and
	 * category; getSpecialFunction(int) reads that ordering.
	 */
	public JetBoolean haveMotionSF;
	public JetVector runtimeMotion;

	/**
	 * init method. <br>初始化方法，主要是用来创建各种属性对象.
	 */
	private void init() {
		// Each property is registered on this object under the quoted name. getIndecialMap,
		// getPropGrpsDesc and applyViewLogic all use these names as keys, so renaming one here
		// means changing it in those places too.
		bindedValues = new JetVector(this, "BindedValues");
		bindedPatterns = new JetVector(this, "BindedPatterns");

		// margins: measure as dimension, used units.
		topMargin = new JetUnitNumber(this, "TopMargin", JRObjectTemplate
				.convertSize(0));
		leftMargin = new JetUnitNumber(this, "LeftMargin", JRObjectTemplate
				.convertSize(0));
		rightMargin = new JetUnitNumber(this, "RightMargin", JRObjectTemplate
				.convertSize(0));
		bottomMargin = new JetUnitNumber(this, "BottomMargin", JRObjectTemplate
				.convertSize(0));

		// background
		background = new JetChartBackground(this, "Platform");

		// autoLayout
		autoLayout = new JetBoolean(this, "AutoLayout", true);

		// showLegend
		showLegend = new JetBoolean(this, "ShowLegend", true);

		// patternList
		patternList = new JetVector(this, "PatternList");

		// antialising
		antiAliasing = new JetBoolean(this, "AntiAliasing", true);

		// interactive
		interactive = new JetBoolean(this, "Interactive", true);

		// sorting, filtering etc... 
		sortCategory = new JetEnumeration(this, "SortCategory", 88);
		sortSeries = new JetEnumeration(this, "SortSeries", 88);
		reverseCategory = new JetBoolean(this, "ReverseCategory", false);
		reverseSeries = new JetBoolean(this, "ReverseSeries", false);
		categoryStartOffset = new JetNumber(this, "CategoryStartOffset", -1);
		categoryEndOffset = new JetNumber(this, "CategoryEndOffset", -1);
		seriesStartOffset = new JetNumber(this, "SeriesStartOffset", -1);
		seriesEndOffset = new JetNumber(this, "SeriesEndOffset", -1);
		categoryFilter = new JetVector(this, "CategoryFilter");
		motionFieldFilter = new JetVector(this, "MotionFilter");
		seriesFilter = new JetVector(this, "SeriesFilter");
		primaryDataFilter = new JetVector(this, "PrimaryDataFilter");
		secondaryDataFilter = new JetVector(this, "SecondaryDataFilter");
		hintFilter = new JetVector(this, "HintFilter");
		hyperlink = new JetString(this, "HyperLink");
		xhyperlink = new JetString(this, "XHyperLink");
		zhyperlink = new JetString(this, "ZHyperLink");
		hintPercentFilter = new JetVector(this, "HintPercentFilter");

		// for hyperlink targets
		Vector<String> target1 = new Vector<String>();
		target1.add("");
		target1.add("_blank");
		target1.add("_top");
		target1.add("_self");
		target1.add("_parent");
		Vector<String> target2 = new Vector<String>();
		target2.add("");
		target2.add("_blank");
		target2.add("_top");
		target2.add("_self");
		target2.add("_parent");
		Vector<String> target3 = new Vector<String>();
		target3.add("");
		target3.add("_blank");
		target3.add("_top");
		target3.add("_self");
		target3.add("_parent");

		hyperlinkTarget = new JetStringList(this, "HyperLinkTarget");
		xhyperlinkTarget = new JetStringList(this, "XHyperLinkTarget");
		zhyperlinkTarget = new JetStringList(this, "ZHyperLinkTarget");

		// Each target property gets its own Vector built above, all holding the same five entries,
		// so no two properties are handed one list object.
		hyperlinkTarget.setList(target1);
		xhyperlinkTarget.setList(target2);
		zhyperlinkTarget.setList(target3);

		// for TOC(section and hierarchy level)
		section = new JetString(this, "Section");
		level = new JetBoolean(this, "SameLevel");

		// for Excel
		columnNum = new JetNumber(this, "ColumnNumber", 0);
		rowNum = new JetNumber(this, "RowNumber", 0);

		grpValueFormat = new JetStringList(this, "GroupValueFormat");
		serGrpValueFormat = new JetStringList(this, "SeriesValueEncoding");

		// bullet
		blCategory = new JetVector(this, "BLCategory");
		blSeries = new JetVector(this, "BLSeries");
		blValue = new JetVector(this, "BLValue");

		// goto detail
		gotoDetail = new JetBoolean(this, "GotoDetail", false);

		// cache
		cache = new JetBoolean(this, "Cache", true);

		// need create model
		needCreateModel = new JetBoolean(this, "NeedCreateChartDataSetModel",
			false);

		// runtime sort
		runtimeCategory = new JetVector(this, "RuntimeCategory");
		runtimeSeries = new JetVector(this, "RuntimeSeries");
		runtimeValue = new JetVector(this, "RuntimeValue");

		// isBulletData
		isBVData = new JetBoolean(this, "IsBVData", false);

		// swapGroup
		swapGroup = new JetBoolean(this, "SwapGroup", false);

		// grouping data
		categoryGroupInfo = new JetChartGroupInfo(this, "Category");
		seriesGroupInfo = new JetChartGroupInfo(this, "Series");

		// StyleInherit
		styleInherit = new JetBoolean(this, "StyleInherit", true);
		// styles
		styleList = new JetVector(this, "StyleList");
		styleName = new JetString(this, "StyleName");
		columnIndex = new JetNumber(this, "ColumnIndex");
		rowIndex = new JetNumber(this, "RowIndex");

		// is series has SpecialFuncaton
		haveSeriesSF = new JetBoolean(this, "HaveSeriesSpecialFuncation",
			false);

		// is category has SpecialFuncaton
		haveCategorySF = new JetBoolean(this,
			"HaveCategorySpecialFuncation", false);

		//the BLDataContainer
		boundDataContainer = new JetString(this, "BoundDataContainer");

		alt = new JetString(this, "Alt");
		//use for getting long description
		longDesc = new JetString(this, "LongDesc");
		externalTitle = new JetString(this, "ExternalTitle");
		// LogicColumn is a choice between "1" and "2", defaulting to 1. It is locked against
		// change by business logic, by formatting and by other sources; detailFields below is
		// locked the same way.
		logicColumn = new JetNumber(this, "LogicColumn", 1);
		logicColumn.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector<String> v = new Vector<String>();
		v.add(String.valueOf(1));
		v.add(String.valueOf(2));
		logicColumn.setPropertyChoice(v);
		logicColumn.setCanChangeByBL(false);
		logicColumn.setCanChangeByFmtt(false);
		logicColumn.setCanChangeByOthers(false);

		//reference object for tocAnchor
		titleObj = new JetQualifyReference(this, "TitleObject");

		// Holds the show-value goto-detail fields as the string from
		// ChartDefinition.toShowValuesGotoDetailFieldsString. getChartDefinition and getDefinition
		// load it back into the definition they return.
		detailFields = new JetString(this, "DetailFields");
		detailFields.setCanChangeByBL(false);
		detailFields.setCanChangeByFmtt(false);
		detailFields.setCanChangeByOthers(false);

		// for bound line style
		bindedLineStyles = new JetVector(this, "BindedLineStyles");
		bindedLineValues = new JetVector(this, "BindedLineValues");

		//run in flash or not.
		runInFlash = new JetBoolean(this, "RunInFlash", false);
		runInFlash.enableAllChangeBys(false);
		
		// Motion Chart Field Property
		haveMotionSF = new JetBoolean(this, "HaveMotionSpecialFuncation", false);
		motionGroupInfo = new JetChartGroupInfo(this, "Motion");

		runtimeMotion = new JetVector(this, "RuntimeMotion");
	}

	public JetRptChartPlatform() {
		// Builds from an empty ChartDefinition, so every default comes from the ChartDefinition
		// constructor.
		this(new ChartDefinition());
	}
	
	public JetRptChartPlatform(JetChartCreateInfos infos) {
		// Delegation runs init and all defaults first. Only then are the dataset, the title labels
		// and the data container expression applied on top.
		this(infos.getChartDefinition());
		this.dataSet.setObject(infos.getDataset());
		
		Hashtable<?, ?> titles = infos.getTitles();
		
		initialTitles(titles);
		
		ObjectLogicFactory.getDataContainerLogic()
		.setIExpression(this,infos.getExpression());
	}

	// title types: 1 main, 2 x axis, 3 y axis, 4 y2 axis
	private void initialTitles(Hashtable<?, ?> titles) {
		// Titles are keyed by Integer type. A missing key gives null and no label, so the table
		// may hold any subset of the four types, but the table itself must not be null. Labels are
		// added as children in type order 1 to 4.
		String strMainTitle = (String) titles.get(new Integer(1));
		String strXTitle = (String) titles.get(new Integer(2));
		String strYTitle = (String) titles.get(new Integer(3));
		String strY2Title = (String) titles.get(new Integer(4));

		if (strMainTitle != null) {
			addChartTitle(1, strMainTitle);
		}

		if (strXTitle != null) {
			addChartTitle(2, strXTitle);
		}

		if (strYTitle != null) {
			addChartTitle(3, strYTitle);
		}

		if (strY2Title != null) {
			addChartTitle(4, strY2Title);
		}
	}

	public JetRptChartPlatform(ChartDefinition def) {
		// init must run first, because every statement below reads a property field that it
		// creates.
		init();
		setTemplateIndex(71);

		definition = new JetChartDefinition(this, def);
		isBVData.set(def.isBVData());
		
		// The format vector must hold at least one entry, since its first element becomes the
		// selected value of both format lists.
		Vector<?> vFormat = ReportFormat.getMoreFormat(12, 0);
		grpValueFormat.setList(vFormat);
		grpValueFormat.set((String) vFormat.elementAt(0));
		serGrpValueFormat.setList(vFormat);
		serGrpValueFormat.set((String) vFormat.elementAt(0));
		
		setDefaults();
		
		sortCategory.setEnumerationSet(JetChartPropertyValues.SORT_TYPE_ENUMERATIONS);
		sortCategory.set("None");
		sortSeries.setEnumerationSet(JetChartPropertyValues.SORT_TYPE_ENUMERATIONS);
		sortSeries.set("None");

		categoryFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR);
		motionFieldFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR);
		seriesFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR);
		primaryDataFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR_NO_DATE);
		secondaryDataFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR_NO_DATE);
		hintFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR_NO_DATE);
		hintPercentFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR_NO_DATE);
		patternList.setEditorType(JetProperty.CHART_PATTERN_LIST_EDITOR);
		
		
		// Only other sources are locked out of changing Cache; business logic and formatting can
		// still change it.
		cache.setCanChangeByOthers(false);
		detailFields.set(def.toShowValuesGotoDetailFieldsString());
	}

	private void setDefaults() {
		// The raw sizes 335 and 500 match HEIGHT_DEF and WIDTH_DEF and pass through convertSize,
		// just as the margins do.
		iNHeight = convertSize(335);
		iNWidth = convertSize(500);

		patternList.set(JetChartPropertyValues.getDefaultPatternString());

		// The platform border defaults to "Solid", and the hint percent filter to one "10.00%"
		// entry.
		background.borderStyle.set("Solid");
		Vector<String> v = new Vector<String>();
		v.add("10.00%");
		hintPercentFilter.set(v);
	}

	@Override
	public void setEditable() {
		// After the superclass prepares the editable state, the visible height and width
		// properties are reset to the same converted defaults as iNHeight and iNWidth.
		super.setEditable();
		
		height.setUnitValue(convertSize(335));
		width.setUnitValue(convertSize(500));
	}

	public void createChildren() {
		// Paper and legend are made editable, and the paper builds its own children, before either
		// is added, so the platform receives complete sub-objects. getPaper and getLegend later
		// find them by object type.
		JetRptChartPaper paper = new JetRptChartPaper();
		JetRptChartLegend legend = new JetRptChartLegend();

		paper.setEditable();
		legend.setEditable();
		paper.createChildren();

		add(paper);
		add(legend);
	}

	/**
	 * @return ChartDefinition
	 */
	public ChartDefinition getChartDefinition() {
		// Unlike getDefinition, this also sets the bullet flag from isBVData before loading the
		// goto-detail fields into the definition it returns.
		ChartDefinition def = definition.getChartDefinition();
		def.setBVData(isBVData.get());
		def.loadFromShowValuesGotoDetailFieldsString(detailFields.get());
		return def;
	}

	/**
	 * Holds the model from the most recent createFakeData call; each call replaces it.
	 */
	ChartDataSetModel model = null;

	public ChartDataSetModel createFakeData() {
		model = new ChartDataSetModel();

		double[] minMax = new double[6]; // x axis: min,max; y axis: min,max; y2 axis: min,max
		// With no paper child, all six bounds stay 0.0, the default value of a new double array.
		JetRptChartPaper paper = getPaper();
		// transfer axis border from paper to fake model
		if (paper != null) {
		    minMax[0] = paper.axisX.minValue.doubleValue();
		    minMax[1] = paper.axisX.maxValue.doubleValue();
		    minMax[2] = paper.axisY.minValue.doubleValue();
		    minMax[3] = paper.axisY.maxValue.doubleValue();
		    minMax[4] = paper.axisY2.minValue.doubleValue();
		    minMax[5] = paper.axisY2.maxValue.doubleValue();
		}
		ChartDefinition def = definition.getChartDefinition();
		// def is read straight from the wrapper, while model.createFakeData receives
		// getChartDefinition(), which also applies isBVData and the detail fields.
		model.setBulletDataSize(def.getDataSplitSize());
		model.createFakeData(getChartDefinition(), minMax);
		if (def.isBVData()) {
			model.setValuesName(getQualifyValueNames(getChartDefinition()));
		}
		// Show values are copied only when the ChartDefinition version is at least 257. For bullet
		// data, replaceShowValueNames additionally runs on the model.
		if (ChartDefinition.version >= 257) {
			model.setAllShowValue(def.getAllShowValues());
			model.addValueNames();
			model.setOrignValuesName(def.getAllShowValues());
			if (def.isBVData()) {
				model.replaceShowValueNames();
			}
		}
		model.setCategoryFilter(JetChartPropertyValues
				.mapChartDataFilter(categoryFilter));
		model.setSeriesFilter(JetChartPropertyValues
				.mapChartDataFilter(seriesFilter));
		model.setPrimFilter(JetChartPropertyValues
				.mapChartDataFilter(primaryDataFilter));
		model.setSecFilter(JetChartPropertyValues
				.mapChartDataFilter(secondaryDataFilter));
		model.setHintFilter(JetChartPropertyValues
				.mapChartDataFilter(hintFilter));
		model.setHintPercentFilter(
				JetChartPropertyValues.mapChartDataFilter(hintPercentFilter));
		model.setReverseCategory(reverseCategory.booleanValue());
		model.setReverseSeries(reverseSeries.booleanValue());
		model.setDataWindow(categoryStartOffset.intValue(), seriesStartOffset
				.intValue(), categoryEndOffset.intValue(), seriesEndOffset
				.intValue());
		model.setSwapGroup(swapGroup.booleanValue());
		// init runs last, so the model sees every filter, reverse flag, data window and swap
		// setting set above.
		model.init();
		return model;
	}

	// return a map contains key and pattern pair,
	// the key is a string of bindValues and is binded with pattern 
	private Map<?, ChartFillPattern> getBindedMap() {
		// bindedValues and bindedPatterns are parallel: value i maps to pattern i, so the pattern
		// array must have at least as many entries as bindedValues. A null pattern becomes a
		// ChartColorPattern with noFill set, so the map never holds null. Example: values [A, B]
		// with patterns [p, null] give {A=p, B=no-fill}.
		Map<String, ChartFillPattern> ret = new Hashtable<String, ChartFillPattern>();
		Vector<?> stringVector = bindedValues.get();
		ChartFillPattern[] patterns = JetChartPropertyValues
				.mapPatterns(bindedPatterns);
		for (int i = 0; i != stringVector.size(); i++) {
			if(patterns[i]!=null)
				ret.put((String) stringVector.get(i), patterns[i]);
			else {
				ChartColorPattern p = new ChartColorPattern();
				p.setNoFill(true);
				ret.put((String) stringVector.get(i), p);
			}
				
		}
		return ret;
	}

	private void setBindedPatternsProperty(Map<?, ?> bindedMap) {
		// An empty map leaves both vectors as they were. Otherwise bindedValues is cleared and
		// rebuilt in the map's key iteration order, and the pattern array is filled in the same
		// order so the two stay parallel.
		if (!bindedMap.isEmpty()) {
			Iterator<?> it = bindedMap.keySet().iterator(); // bindvalue
			ChartFillPattern[] patterns = new ChartFillPattern[bindedMap.size()];
			bindedValues.clear();
			int i = 0;
			while (it.hasNext()) {
				// get value
				String bindString = (String) it.next();
				
				bindedValues.add(bindString);
				
				patterns[i] = (ChartFillPattern) bindedMap.get(bindString);
				// A no-fill colour pattern goes back to null, the inverse of getBindedMap, so it
				// is stored as an absent pattern.
				if (patterns[i] instanceof ChartColorPattern) {
					if (((ChartColorPattern) patterns[i]).getNoFill())
						patterns[i] = null;
				}
				i++;
			}
			bindedPatterns.set(JetChartPropertyValues.mapPatternList(patterns));
		}
	}

	/**
	 * getChartPlatformProperties.
	 */
	public ChartPlatformProperties getChartPlatformProperties() {
		// Builds a fresh library object on every call. The binded pattern and line maps, the
		// show-value event-to-action list and the value properties are rebuilt from properties and
		// children each time, so every call scans the children.
		ChartPlatformProperties p = new ChartPlatformProperties();
		p.setTopMargin(topMargin.intValue());
		p.setLeftMargin(leftMargin.intValue());
		p.setRightMargin(rightMargin.intValue());
		p.setBottomMargin(bottomMargin.intValue());
		p.setBackground(background.getChartBackground());
		p.setAutoLayout(autoLayout.booleanValue());
		p.setShowLegend(showLegend.booleanValue());
		p.setPatterns(JetChartPropertyValues.mapPatterns(patternList));
		p.setAntiAliasing(antiAliasing.booleanValue());
		p.setBindedPatterns(getBindedMap());
		p.setBindedLineStyles(getBindedLineStylesMap());
		p.setValueMessage(getValuesEventToActionAsList());
		p.setChartValProperties(getChartValueProperties());
		return p;
	}

	/**
	 * setChartPlatformProperties.
	 */
	public void setChartPlatformProperties(ChartPlatformProperties p) {
		// Mirrors getChartPlatformProperties, except that the value message list is not written
		// back here. applyViewLogic runs last so that the view sees the final value of every
		// property.
		topMargin.set((int) p.getTopMargin());
		leftMargin.set((int) p.getLeftMargin());
		rightMargin.set((int) p.getRightMargin());
		bottomMargin.set((int) p.getBottomMargin());
		background.setChartBackground(p.getBackground());
		autoLayout.set(p.isAutoLayout());
		showLegend.set(p.isShowLegend());
		patternList.set(JetChartPropertyValues.mapPatternList(p
				.getPatterns()));
		setBindedPatternsProperty(p.getBindedPatterns());
		antiAliasing.set(p.isAntiAliasing());
		setBindedLineStyles(p.getBindedLineStyles());
		setChartValueProperties(p.getChartValProperties());
		applyViewLogic(this);
	}

	public Vector<ChartMessageProperties> getValuesEventToActionAsList(){
		// Concatenates the messages of every event-to-action table child in child order; with no
		// such child the result is an empty vector.
		Vector<?> children = getChildren();
		Vector<JetRptChartShowValueEToATable> valueE2ATbls = new Vector<JetRptChartShowValueEToATable>();
		for (Iterator<?> itr = children.iterator(); itr.hasNext();) {
			Object child = itr.next();
			if (child instanceof JetRptChartShowValueEToATable) {
				valueE2ATbls.add((JetRptChartShowValueEToATable) child);
			}
		}

		Vector<ChartMessageProperties> msgProps = new Vector<ChartMessageProperties>();
		for (JetRptChartShowValueEToATable valueE2ATbl : valueE2ATbls) {
			msgProps.addAll(valueE2ATbl.getValuesEventToActionAsList());
		}
		return msgProps;
	}
	
	protected void setValuesEventToActionAsList(Vector<ChartMessageProperties> msgProps){
		Vector<?> children = getChildren();
		Vector<JetRptChartShowValueEToATable> valueE2ATbls = new Vector<JetRptChartShowValueEToATable>();
		for (Iterator<?> itr = children.iterator(); itr.hasNext();) {
			Object child = itr.next();
			if (child instanceof JetRptChartShowValueEToATable) {
				valueE2ATbls.add((JetRptChartShowValueEToATable) child);
			}
		}
		
		// Null or empty input removes every existing event-to-action table child and writes
		// nothing else.
		if(msgProps == null || msgProps.size() == 0){
			while(!valueE2ATbls.isEmpty()){
				ObjectLogicFactory.getBasicComponentLogic().remove(valueE2ATbls.remove(0));
			}
			return;
		}
		// Groups the messages by chart type, keeping their input order within each group.
		Hashtable<Integer, Vector<ChartMessageProperties>> sameChartTypeMsgProps = new Hashtable<Integer, Vector<ChartMessageProperties>> ();
		
		for (ChartMessageProperties msgProp : msgProps) {
			int chartType = msgProp.getChartType();
			Vector<ChartMessageProperties> valMsgProp = sameChartTypeMsgProps.get(chartType);
			if(valMsgProp == null){
				valMsgProp = new Vector<ChartMessageProperties>();
				sameChartTypeMsgProps.put(chartType, valMsgProp);
			}
			valMsgProp.add(msgProp);
		}
		
		// Each existing table takes, and removes from the table of groups, the group for its own
		// chart type. A table with no group left, including a second table of an already-served
		// type, is removed. Example: tables for types 1 and 3 with messages for types 1 and 2 keep
		// table 1 and remove table 3.
		while(!valueE2ATbls.isEmpty()){
			JetRptChartShowValueEToATable valueE2ATbl = valueE2ATbls.remove(0);
			int chartType = valueE2ATbl.getForChartType();
			Vector<ChartMessageProperties> valMsgProp = sameChartTypeMsgProps.remove(chartType);
			if(valMsgProp == null){
				ObjectLogicFactory.getBasicComponentLogic().remove(valueE2ATbl);
				continue;
			}
			valueE2ATbl.setValuesEventToActionAsList(valMsgProp);
		}
		
		// A new table is added for each group left over; in the example above, one for type 2.
		for (Map.Entry<Integer, Vector<ChartMessageProperties>> sameEntry : sameChartTypeMsgProps.entrySet()) {
			JetRptChartShowValueEToATable valueE2ATbl = new JetRptChartShowValueEToATable(sameEntry.getKey().intValue());
			valueE2ATbl.setValuesEventToActionAsList(sameEntry.getValue());
			ObjectLogicFactory.getBasicComponentLogic().add(this,valueE2ATbl);
		}
		
	}
	
	/**
	 * get member paper. <br>获得画布对象.
	 * 
	 * @return JetRptChartPaper 画布对象
	 */
	public JetRptChartPaper getPaper() {
		// Stops at the first JRObjectTemplate child of object type 72 and returns it cast to the
		// paper class; with no template children it returns null.
		Vector<?> children = getChildren();
		JRObjectTemplate paper = null;
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof JRObjectTemplate) {
				paper = (JRObjectTemplate) obj;
				if (paper.getObjectType() == 72) {
					break;
				}
			}
		}

		return (JetRptChartPaper) paper;
	}

	/**
	 * get member legend. <br>获得图例对象.
	 * 
	 * @return JetRptChartLegend 图例对象
	 */
	public JetRptChartLegend getLegend() {
		// Same scan as getPaper, stopping at the first template child of object type 70.
		Vector<?> children = getChildren();
		JRObjectTemplate legend = null;
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof JRObjectTemplate) {
				legend = (JRObjectTemplate) obj;
				if (legend.getObjectType() == 70) {
					break;
				}
			}
		}

		return (JetRptChartLegend) legend;
	}

	/**
	 * get member labels. <br>获得标签对象.
	 * 
	 * @return 标签对象列表
	 */
	public List<JRObjectTemplate> getLabels() {
		// Collects every child of object type 69 in child order; the list is empty, never null,
		// when there are none.
		Vector<?> children = getChildren();
		List<JRObjectTemplate> labels = new ArrayList<JRObjectTemplate>();
		JRObjectTemplate label = null;
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof JRObjectTemplate) {
				label = (JRObjectTemplate) obj;
				if (label.getObjectType() == 69) {
					labels.add(label);
				}
			}
		}

		return labels;
	}

	/**
	 * @return String
	 */
	@Override
	public String getInstancePrefix() {
		return "ChartObject";
	}

	public ChartDefinition getDefinition() {
		ChartDefinition def = definition.getChartDefinition();
		def.loadFromShowValuesGotoDetailFieldsString(detailFields.get());
		return def;
	}

	public void setDefinition(ChartDefinition definition) {
		// A paper child must exist, because its bulletChartData is set to the definition's data
		// split size. The wrapper is replaced rather than edited, and view logic is reapplied at
		// the end.
		this.definition = new JetChartDefinition(this, definition);
		isBVData.set(definition.isBVData());
		getPaper().bulletChartData.set(definition.getDataSplitSize());
		detailFields.set(definition.toShowValuesGotoDetailFieldsString());
		applyViewLogic(this);
	}

	public void setCreateInfos(JetChartCreateInfos info) {
		// Unlike setDefinition, this swaps only the wrapper and the bullet flag; the paper,
		// detailFields and view logic are left as they are.
		this.definition = new JetChartDefinition(this, info.getChartDefinition());
		isBVData.set(info.getChartDefinition().isBVData());
	}

	public Vector<?> getUserDefinedSummary() {
		// Returns a new empty vector on every call.
		return new Vector<Object>();
	}

	public String[] getMappingNames() {
		// The order is category, then series, then every indexed field name, and a null category
		// or series is skipped. Example: category C, no series, fields [F1, F2] give [C, F1, F2].
		ChartDefinition def = definition.getChartDefinition();
		String seriesName = def.getSeries();
		String categoryName = def.getCategory();
		String[] field = def.getIndexedFieldNames();
		List<String> tmp = new ArrayList<String>();
		if (categoryName != null) {
			tmp.add(categoryName);
		}
		if (seriesName != null) {
			tmp.add(seriesName);
		}
		for (int i = 0; i < field.length; i++) {
			tmp.add(field[i]);
		}
		return tmp.toArray(new String[0]);
	}

	@Override
	public int getObjectType() 
	{
		return 71;
	}

	/**
	 * Adds a chart title label of the given type.
	 */
	private void addChartTitle(int chartTitleType, String titleTxt) {
		// Type and text are set before setChartTitleDefaults, which receives the same type, and
		// the label is then attached with add rather than through the component logic.
		JetRptChartLabel result = new JetRptChartLabel();
		result.titleType.set(new Integer(chartTitleType));
		result.text.set(titleTxt);
		
		result.setChartTitleDefaults(chartTitleType);

		add(result);
	}

	public JetRptChartLabel searchChartTitle(int chartTitleType) {
		// Returns the first label whose titleType equals the requested type, or null. Every child
		// of object type 69 must be a JetRptChartLabel for the cast to succeed.
		JetRptChartLabel result = null;
		List<JRObjectTemplate> labels = getLabels();
		int size = labels.size();
		for (int i = 0; i < size; i++) {
			JetRptChartLabel label = (JetRptChartLabel) labels.get(i);
			if (label.titleType.intValue() == chartTitleType) {
				result = label;
				break;
			}
		}

		return result;
	}

	public final static void applyViewLogic(JetRptObject object) {
		// Sends each named property of any report object through the view logic, except the
		// runtime category, series, value and motion vectors, GotoDetail and BulletData; names are
		// compared ignoring case.
		String[] propertiesNames = object.getPropNames();
		int propertiesLen = propertiesNames.length;
		for (int i = 0; i < propertiesLen; i++) {

			if(propertiesNames[i].equalsIgnoreCase("RuntimeSeries")
					|| propertiesNames[i].equalsIgnoreCase("RuntimeCategory")
					|| propertiesNames[i].equalsIgnoreCase("RuntimeValue")
					|| propertiesNames[i].equalsIgnoreCase("GotoDetail")
					|| propertiesNames[i].equalsIgnoreCase("BulletData")
					|| propertiesNames[i].equalsIgnoreCase("RuntimeMotion")){
				continue;
			}

			JetProperty property = object.nameToProperty(propertiesNames[i]);
			ObjectLogicFactory.getViewLogic().setProperty(object, property);
		}
	}
	
	// NOTE : 此时没有plotArea 的数据, 所以只能通过百分比切入了.
	private void calulateScrollChartPlatformBounds(Rectangle r) {
		// Leaves the rectangle unchanged unless a paper with an X axis exists and that axis is
		// scrollable. paperH becomes the fraction not displayed: a display area of 80 gives (100 -
		// 80) / 100 = 0.2.
		JetRptChartPaper paper = getPaper();
		boolean scrllChart = false;
		if(paper == null || paper.axisX == null)
			return;
		scrllChart = paper.axisX.scrollableChart.booleanValue();
		if(!scrllChart)
			return;
		
		float paperH = paper.axisX.displayAreaPercent.intValue(); // 显示区域的大小
		paperH = (100 - paperH)/100f ;//滚动条宽度对应的百分比
		
		boolean bench = definition.getChartDefinition().isBenchCoordinateType();
		// For the bench coordinate type, x moves right by width * (1 - paperH) and width shrinks
		// by the same amount: width 500 and 0.2 give a 400 shift and width 100. Otherwise height
		// loses height * (1 - paperH), so 335 becomes 335 - 268 = 67. Negative results are clamped
		// to 0.
		if(bench){//横着放
			int w = (int)(r.width * (1 - paperH));
			r.x += w;
			r.width -= w;
			r.width = (r.width < 0 ? 0 : r.width);
		}else{//竖着放
			r.height -= (int)(r.height * (1 - paperH));
			r.height = (r.height < 0 ? 0 : r.height);
		}
	}

	private void calculateMotionChartChartPlatformBounds(Rectangle r) {
		// Only the first dataset's chart type decides the primary type, so the definition must
		// hold at least one dataset. Height loses 57 only for a non-combo motion chart whose
		// primary type is 0, 9 or 1.
		int pType = ChartTypeInfo.getPrimType(definition.getChartDefinition().getChartDataSetInfos()[0].getChartType());
		if(!definition.getChartDefinition().isComboChart()&&definition.getChartDefinition().isMotionChart()&&
				(pType==0||pType==9||pType==1)){
				// room for the motion player
				r.height -= 57;
				}
	}

	boolean scrollBench() {
		// True only when paper, X axis and definition all exist, the X axis is scrollable and the
		// coordinate type is bench. calculatePaperRect checks it for placement 2.
		boolean b = false;
		JetRptChartPaper paper = getPaper();
		if (paper != null && paper.axisX != null && definition.getChartDefinition()!=null)
		{
			b = paper.axisX.scrollableChart.booleanValue();
			b = b && definition.getChartDefinition().isBenchCoordinateType();
		}
		return b;
	}

	// NOTE: 在没有画布数据的时候估算画布区域.
	public Rectangle reloadPaperBoundsByLegendPlacement(int newPlacement) {
		// The border size is 0 for border style 0, otherwise the background pen width cut to int,
		// and it is removed from each side. Example: 500 by 335 with pen width 2 gives a platform
		// of (2, 2, 496, 331). The scroll and motion adjustments then shrink it before the paper
		// rect is worked out.
		ChartPlatformProperties properties = this
				.getChartPlatformProperties();
		int platformBorderStyle = properties.getBackground().getBorderStyle();
		int platformBorderSize = platformBorderStyle == 0 ? 0
				: (int) properties.getBackground().getPen().getPenWidth();

		int w = this.width.intValue() - (2 * platformBorderSize);
		int h = this.height.intValue() - (2 * platformBorderSize);

		Rectangle platformRect = new Rectangle(platformBorderSize, platformBorderSize, w, h);
		//根据需要修改绘图区domain
		calulateScrollChartPlatformBounds(platformRect);
		calculateMotionChartChartPlatformBounds(platformRect);
		//根据图标布局, 计算画布区域 100*75
		Rectangle paperRect = calculatePaperRect(getPaper(), platformRect, newPlacement);		
		return paperRect;
	}

	public Rectangle reloadPaperBoundsByShowLegend(boolean newShowLegend) {
		// With the legend shown, a legend child must exist. Its placement 0 is treated as 2, and
		// the work goes to reloadPaperBoundsByLegendPlacement.
		ChartPlatformProperties properties = this
				.getChartPlatformProperties();
		if (newShowLegend) {
			int legendPlacement = getLegend().placement.intValue();
			legendPlacement = legendPlacement == 0 ? 2 : legendPlacement;
			return this.reloadPaperBoundsByLegendPlacement(legendPlacement);
		} else {
			int platformBorderStyle = properties.getBackground()
					.getBorderStyle();
			int platformBorderSize = platformBorderStyle == 0 ? 0
					: (int) properties.getBackground().getPen().getPenWidth();

			int w = this.width.intValue() - (2 * platformBorderSize);
			int h = this.height.intValue() - (2 * platformBorderSize);

			Rectangle platformRect = new Rectangle(platformBorderSize, platformBorderSize, w, h);
			//根据需要修改绘图区domain
			calulateScrollChartPlatformBounds(platformRect);
			calculateMotionChartChartPlatformBounds(platformRect);
			// Without a legend, the paper is the adjusted platform rect inset by 10 on every side,
			// so (2, 2, 496, 331) becomes (12, 12, 476, 311).
			Rectangle paperRect = new Rectangle(platformRect.x + 10,
					platformRect.y + 10, platformRect.width - 20,
					platformRect.height - 20);
			return paperRect;
		}
	}

	private Rectangle calculatePaperRect(JetRptChartPaper jetPaper, Rectangle rect,
			int legendPlacement) {
		// Placements 1 and 3 take 15/16 of the width and 12/16 of the height; placements 2 and 4
		// take 12/16 of the width and 15/16 of the height. Any other placement leaves an empty
		// rect at 0,0.
		Rectangle paperRect = new Rectangle();
		//画布大小
		switch (legendPlacement) {
		case 1:
		case 3:
			paperRect.setSize((int) (rect.width * 15 / 16.0F), (int) (rect.height * 12 / 16.0F));
			break;
		case 2:
		case 4:
			paperRect.setSize((int) (rect.width * 12 / 16.0F), (int) (rect.height * 15 / 16.0F));
			break;
		}
		//画布位置
		int lenX = (int) paperRect.getSize().getWidth();
		int lenY = (int) paperRect.getSize().getHeight();

		// Placement 1 centres the paper in the lower 12/16 of the height, 3 in the upper 12/16, 4
		// in the right 12/16 of the width, and 2 in the left 12/16, or flush left when scrollBench
		// is true. Example, placement 2 on (2, 2, 496, 331): size 372 by 310, x = 2 + (372 - 372)
		// / 2 = 2, y = 2 + (331 - 310) / 2 = 12.
		switch (legendPlacement) {
		case 1:
			paperRect.setLocation(rect.x + (rect.width - lenX) / 2, rect.y + ((rect.height) * 4 / 16) + ((rect.height) * 12 / 16 - lenY) / 2);
			break;
		case 2:
			boolean b = false;
			if(getPaper() != null && getPaper().axisX != null && definition.getChartDefinition()!=null ) {
			}
			if(scrollBench()) {
				paperRect.setLocation(rect.x , rect.y + (rect.height - lenY) / 2);
			}else {
				paperRect.setLocation(rect.x + ((rect.width) * 12 / 16 - lenX) / 2, rect.y + (rect.height - lenY) / 2);
			}
			break;
		case 3:
			paperRect.setLocation(rect.x + (rect.width - lenX) / 2, rect.y + ((rect.height) * 12 / 16 - lenY) / 2);
			break;
		case 4:
			paperRect.setLocation(rect.x + (rect.width) * 4 / 16 + ((rect.width) * 12 / 16 - lenX) / 2, rect.y + (rect.height - lenY) / 2);
			break;
		}
		return paperRect;
	}

	@Override
	public void afterInit() {
		// After the superclass init, the background image path is set to the owning report's
		// resource path; with no owning report it stays as it was.
		super.afterInit();
		// set the resource path for the background image
		JetObject rptObj = JetRptReport.getReport(this);
		if (rptObj != null) {
			String path = ((JetRptReport) rptObj).getResourcePath();
			background.fillPattern.imageFile.setPath(path);
		}
	}

	public void setCagegoryGroupInfo(GroupInfo groupInfo) {
		// setSpecialFunction runs before haveCategorySF is updated, so its lookups still use the
		// old flags and locate the old children. The flag is set afterwards from whether the new
		// group info carries a special function.
		this.categoryGroupInfo.setGroupInfo(groupInfo);
		setSpecialFunction(groupInfo.getSpecialFunction(),1);
		haveCategorySF.set(groupInfo.getSpecialFunction()!=null);
	}

	public void setSeriesGroupInfo(GroupInfo groupInfo) {
		// Same order as for the category: the child is placed in the series slot first, then
		// haveSeriesSF is updated.
		this.seriesGroupInfo.setGroupInfo(groupInfo);
		setSpecialFunction(groupInfo.getSpecialFunction(),0);        
		haveSeriesSF.set(groupInfo.getSpecialFunction()!=null);
	}

	public void setMotionGroupInfo(GroupInfo groupInfo) {
		// Same order again, for the motion slot and haveMotionSF.
		this.motionGroupInfo.setGroupInfo(groupInfo);
		setSpecialFunction(groupInfo.getSpecialFunction(),2);
		haveMotionSF.set(groupInfo.getSpecialFunction()!=null);
	}

	public GroupInfo getCategoryGropInfo() {
		// The returned GroupInfo has its special function overwritten with the current category
		// child, which is null whenever haveCategorySF is false.
		GroupInfo groupInfo=categoryGroupInfo.getGroupInfo();
		groupInfo.setSpecialFunction(getSpecialFunction(1));
		return groupInfo;
	}

	public GroupInfo getSeriesGropInfo() {
		GroupInfo groupInfo=seriesGroupInfo.getGroupInfo();
		groupInfo.setSpecialFunction(getSpecialFunction(0));
		return groupInfo;
	}

	public GroupInfo getMotionGropInfo() {
		GroupInfo groupInfo=motionGroupInfo.getGroupInfo();
		groupInfo.setSpecialFunction(getSpecialFunction(2));
		return groupInfo;
	}

	/**
	 * One map shared by all instances and built once. It is volatile so that the double-checked
	 * initialisation in getIndecialMap publishes a fully built map.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;
	@Override
	public HashMap<String, Integer> getIndecialMap() {
		// Double-checked locking on the class object: only the first caller builds the map, and
		// nameIdx is assigned only after every entry is in.
		if(nameIdx == null) {
			synchronized(getClass()) {
				if(nameIdx == null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);
					// New indices continue after the superclass map, so the first key below gets
					// supers.size(). For example, with 40 inherited entries,
					// PlatformBackgroundBorderPenTransparency gets 40 and CategorySpecialOperators
					// 41. Each index follows from insertion order, so a key inserted mid-list
					// shifts every later index by one.
					int index = supers.size();
					
					tempIdx.put("PlatformBackgroundBorderPenTransparency" , index++);
					tempIdx.put("CategorySpecialOperators" , index++);
					tempIdx.put("AntiAliasing" ,index++);
					tempIdx.put("BLValue"   , index++);
					tempIdx.put("Section"   , index++);
					tempIdx.put("ColumnNumber"  , index++);
					tempIdx.put("CategorySpecialNames"  , index++);
					tempIdx.put("PlatformBackgroundFillPatternImageFile" , index++);
					tempIdx.put("StyleList" , index++);
					tempIdx.put("BLSeries"  , index++);
					tempIdx.put("CategoryEndOffset" , index++);
					tempIdx.put("Cache" , index++);
					tempIdx.put("SeriesValueEncoding"   , index++);
					tempIdx.put("SeriesFilter"  , index++);
					tempIdx.put("PlatformBackgroundFillPatternImageX"   , index++);
					tempIdx.put("CategoryOthersName"    , index++);
					tempIdx.put("GroupValueFormat"  , index++);
					tempIdx.put("SeriesSelectN" , index++);
					tempIdx.put("HaveCategorySpecialFuncation"  , index++);
					tempIdx.put("RuntimeSeries" , index++);
					tempIdx.put("PrimaryDataFilter" , index++);
					tempIdx.put("PlatformBackgroundFillPatternGradientStyle", index++);									
					tempIdx.put("CategorySelectType"    , index++);
					tempIdx.put("PlatformBackgroundFillPatternImageY"   , index++);
					tempIdx.put("PlatformBackgroundRight" , index++);
					tempIdx.put("CategorySpecialOpNum"  , index++);
					tempIdx.put("GotoDetail"    , index++);
					tempIdx.put("SeriesSortOrder"   , index++);
					tempIdx.put("ZHyperLinkTarget"  , index++);
					tempIdx.put("PlatformBackgroundLeft" , index++);
					tempIdx.put("HyperLinkTarget"   , index++);
					tempIdx.put("PlatformBackgroundBorderPenStyle"  , index++);					
					tempIdx.put("SeriesSelectType"  , index++);
					tempIdx.put("PlatformBackgroundFillPatternGradientStartY"   , index++);
					tempIdx.put("PlatformBackgroundBorderPenEndCaps"   , index++);
					tempIdx.put("HintPercentFilter"    , index++);
					tempIdx.put("BLCategory" , index++);
					tempIdx.put("PlatformBackgroundFillPatternGradientStartX"   , index++);					
					tempIdx.put("ExternalTitle"      , index++);
					tempIdx.put("PlatformBackgroundFillPatternTextureBackColor"  , index++);
					tempIdx.put("CategorySelectStartPosition"   , index++);
					tempIdx.put("CategoryKeepOthers"   , index++);
					tempIdx.put("SeriesStartOffset"    , index++);
					tempIdx.put("PlatformBackgroundFillPatternGradientEndX"  , index++);
					tempIdx.put("SeriesSpecialOpNum" , index++);
					tempIdx.put("PlatformBackgroundBorderPenOutlined" , index++);
					tempIdx.put("RowNumber" , index++);
					tempIdx.put("SortCategory" , index++);									
					tempIdx.put("SeriesEndOffset"    , index++);
					tempIdx.put("SeriesGroupType"  , index++);
					tempIdx.put("CategorySortBy"  , index++);
					tempIdx.put("PatternList" , index++);
					tempIdx.put("CategorySpecialOperands" , index++);									
					tempIdx.put("PlatformBackgroundFillPatternImageLayout"    , index++);
					tempIdx.put("PlatformBackgroundBorderPenThickness"   , index++);
					tempIdx.put("ChartDefinition"   , index++);
					tempIdx.put("LeftMargin"   , index++);
					tempIdx.put("PlatformBackgroundFillPatternImageWidth"  , index++);
					tempIdx.put("Alt" , index++);
					tempIdx.put("PlatformBackgroundBorderPenLineJoint" , index++);
					tempIdx.put("BindedPatterns", index++); 
					tempIdx.put("NeedCreateChartDataSetModel", index++);									
					tempIdx.put("SeriesKeepOthers"    , index++);
					tempIdx.put("CategorySelectN"   , index++);
					tempIdx.put("PlatformBackgroundTop"   , index++);
					tempIdx.put("StyleInherit"   , index++);
					tempIdx.put("TopMargin"  , index++);
					tempIdx.put("ReverseSeries" , index++);
					tempIdx.put("PlatformBackgroundBorderPenVariabledDash" , index++);
					tempIdx.put("SeriesSpecialOperators" , index++);
					tempIdx.put("AutoLayout"  , index++);
					tempIdx.put("SeriesOthersName"  , index++);
					tempIdx.put("XHyperLinkTarget" , index++);
					tempIdx.put("PlatformBackgroundFillPatternImageHeight" , index++);
					tempIdx.put("CategoryStartOffset"   , index++);
					tempIdx.put("CategoryFilter"   , index++);
					tempIdx.put("MotionFilter"  , index++);
					tempIdx.put("SecondaryDataFilter" , index++);
					tempIdx.put("RuntimeCategory" , index++);
					tempIdx.put("PlatformBackgroundFillPatternGradientEndY" , index++);
					tempIdx.put("IsBVData"  , index++);
					tempIdx.put("RightMargin"  , index++);
					tempIdx.put("PlatformBackgroundFillPatternTextureForeColor" , index++);
					tempIdx.put("PlatformBackgroundFillPatternTransparency" , index++);
					tempIdx.put("PlatformBackgroundFillPatternTextureStyle" , index++);
					tempIdx.put("LongDesc"  , index++);
					tempIdx.put("SwapGroup"  , index++);
					tempIdx.put("PlatformBackgroundFillPatternType" , index++);
					tempIdx.put("SeriesSpecialOperands" , index++);
					tempIdx.put("BindedValues" , index++);
					tempIdx.put("ZHyperLink"   , index++);
					tempIdx.put("PlatformBackgroundBottom"   , index++);
					tempIdx.put("PlatformBackgroundFillPatternGradientStartColor" , index++);
					tempIdx.put("SeriesSortBy"  , index++);
					tempIdx.put("PlatformBackgroundFillPatternColor" , index++);
					tempIdx.put("BottomMargin"  , index++);
					tempIdx.put("SortSeries" , index++);
					tempIdx.put("SeriesGroupOrder" , index++);
					tempIdx.put("HintFilter" , index++);
					tempIdx.put("CategoryGroupOrder" , index++);
					tempIdx.put("ShowLegend"  , index++);
					tempIdx.put("PlatformBackgroundBorderStyle"  , index++);					
					tempIdx.put("PlatformBackgroundFillPatternGradientEndColor" , index++);
					tempIdx.put("HyperLink" , index++);
					tempIdx.put("HaveSeriesSpecialFuncation" , index++);
					tempIdx.put("PlatformBackgroundBorderPenColor" , index++);				
					tempIdx.put("Interactive" , index++);
					tempIdx.put("SeriesSpecialNames" , index++);
					tempIdx.put("CategorySortOrder" , index++);
					tempIdx.put("BoundDataContainer" , index++);
					tempIdx.put("SeriesSelectStartPosition" , index++);
					tempIdx.put("ReverseCategory" , index++);									
					tempIdx.put("RuntimeValue" , index++);
					tempIdx.put("SameLevel"  , index++);
					tempIdx.put("XHyperLink" , index++);
					tempIdx.put("CategoryGroupType" ,index++);
					tempIdx.put("TitleObject"   , index++);
					tempIdx.put("LogicColumn"  , index++);
					tempIdx.put("DetailFields" , index++);
					tempIdx.put("PlatformBackgroundBorderPenLineJointRadius" , index++);
					tempIdx.put("SeriesSkip" , index++);
					tempIdx.put("CategorySkip" , index++);
					// From here the indices are boxed explicitly; they are the same consecutive
					// numbers the autoboxed entries above would get.
					tempIdx.put("BindedLineStyles", new Integer(index++));
					tempIdx.put("BindedLineValues", new Integer(index++));
					tempIdx.put("RunInFlash", new Integer(index++));
					
					tempIdx.put("RuntimeMotion", new Integer(index++));
					tempIdx.put("HaveMotionSpecialFuncation", new Integer(index++));
					tempIdx.put("MotionSortOrder", new Integer(index++));
					tempIdx.put("MotionGroupType", new Integer(index++));
					tempIdx.put("MotionSelectN", new Integer(index++));
					tempIdx.put("MotionSpecialOpNum" , new Integer(index++));
					tempIdx.put("MotionSelectStartPosition" , new Integer(index++));
					tempIdx.put("MotionSelectType" , new Integer(index++));
					tempIdx.put("MotionKeepOthers" , new Integer(index++));
					tempIdx.put("MotionSpecialNames" , new Integer(index++));
					tempIdx.put("MotionSpecialOperands" , new Integer(index++));
					tempIdx.put("MotionGroupOrder" , new Integer(index++));
					tempIdx.put("MotionSortBy" , new Integer(index++));
					tempIdx.put("MotionSkip" , new Integer(index++));
					tempIdx.put("MotionSpecialOperators" , new Integer(index++));
					tempIdx.put("MotionOthersName" , new Integer(index++));
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
	
	/**
	 * Static cache shared by all instances, built on the first editable call; later editable calls
	 * return the same object.
	 */
	private static HashVector<String, List<String>> grpDesc = null;
	
	@Override
	public HashVector<String, List<String>>getPropGrpsDesc(){
		// Objects that are not editable get null. Editable ones build the groups once and then
		// reuse them.
		if(bEditable) {
			if(grpDesc != null)
				return grpDesc;
			String grpName;
			List<String> items;
			// Starts from a duplicate of the superclass groups, then drops Color and Border, edits
			// Others and Excel, adds TOC, Platform, Background and Data, and extends
			// Accessibility.
			grpDesc = duplicatePropGrpsDesc(super.getPropGrpsDesc());
			
			if(grpDesc == null)
				grpDesc = new HashVector<String, List<String>>();
			// remove the child's property.
			// Color,Border,Others
			grpName = "Color";
			grpDesc.remove(grpName);
			grpName = "Border";
			grpDesc.remove(grpName);
			// grp : others:  remove name:
			grpName="Others";
			// Others, Excel and Accessibility must already exist in the superclass groups;
			// otherwise get returns null and the following add calls fail.
			items = grpDesc.get(grpName);
			items.remove("RecordLocation");
			items.add("Cache");
			items.add("Alt");
			items.add("LogicColumn");
			items.add("RunInFlash");

			// for Excel
			grpName="Excel";
			items = grpDesc.get(grpName);
			items.add("ColumnNumber");
			items.add("RowNumber");
			

			// for TOC
			grpName="TOC";
			items = new Vector<String>();
			grpDesc.put(grpName, items);
			items.add("TOCAnchor");
			items.add("AnchorDispValue");

		
			// Platform group
			grpName="Platform";
			items = new Vector<String>(3);
			grpDesc.put(grpName, items);
				items.add("ShowLegend");				
				items.add("AntiAliasing");
				items.add("PatternList");				
				
			grpName="Background";
			items = new Vector<String>(32);
			grpDesc.put(grpName, items);
				items.add("PlatformBackgroundBorderStyle");
				
				items.add("PlatformBackgroundBorderPenStyle");
				items.add("PlatformBackgroundBorderPenColor");	
				items.add("PlatformBackgroundBorderPenTransparency");
				items.add("PlatformBackgroundBorderPenThickness");
				items.add("PlatformBackgroundBorderPenEndCaps");
				items.add("PlatformBackgroundBorderPenLineJoint");
				items.add("PlatformBackgroundBorderPenOutlined");
				items.add("PlatformBackgroundBorderPenLineJointRadius");
				items.add("PlatformBackgroundBorderPenVariabledDash");
				
				items.add("PlatformBackgroundFillPatternType");
				items.add("PlatformBackgroundFillPatternTransparency");
				items.add("PlatformBackgroundFillPatternColor");
				

				items.add("PlatformBackgroundFillPatternTextureStyle");								
				items.add("PlatformBackgroundFillPatternTextureForeColor");				
				items.add("PlatformBackgroundFillPatternTextureBackColor");			
				
				
				items.add("PlatformBackgroundFillPatternGradientStyle");
				items.add("PlatformBackgroundFillPatternGradientStartColor");
				items.add("PlatformBackgroundFillPatternGradientEndColor");
				items.add("PlatformBackgroundFillPatternGradientStartX");
				items.add("PlatformBackgroundFillPatternGradientStartY");
				items.add("PlatformBackgroundFillPatternGradientEndX");
				items.add("PlatformBackgroundFillPatternGradientEndY");
				
				
				items.add("PlatformBackgroundFillPatternImageFile");
				items.add("PlatformBackgroundFillPatternImageLayout");
				items.add("PlatformBackgroundFillPatternImageX");
				items.add("PlatformBackgroundFillPatternImageY");
				items.add("PlatformBackgroundFillPatternImageWidth");
				items.add("PlatformBackgroundFillPatternImageHeight");								
				
				items.add("PlatformBackgroundTop");
				items.add("PlatformBackgroundLeft");
				items.add("PlatformBackgroundRight");
				items.add("PlatformBackgroundBottom");

		
			// for data
			grpName="Data";
			items = new Vector<String>(24);

				items.add("SortCategory");
				items.add("SortSeries");
				items.add("ReverseCategory");
				items.add("ReverseSeries");
				items.add("CategoryStartOffset");
				items.add("CategoryEndOffset");
				items.add("SeriesStartOffset");
				items.add("SeriesEndOffset");
				items.add("CategoryFilter");
				items.add("MotionFilter");
				items.add("SeriesFilter");
				items.add("PrimaryDataFilter");
				items.add("SecondaryDataFilter");
				items.add("HintFilter");
				items.add("GotoDetail");
				items.add("HyperLink");
				items.add("XHyperLink");
				items.add("ZHyperLink");
				items.add("GroupValueFormat");
				items.add("SeriesValueEncoding");
				items.add("SwapGroup");
				items.add("HyperLinkTarget");
			
				items.add("XHyperLinkTarget");				
				items.add("ZHyperLinkTarget");
				
				items.add("HintPercentFilter");
				
				grpDesc.put(grpName, items);
			
			grpName="Accessibility";
			items = grpDesc.get(grpName);
				items.add("LongDesc");
				items.add("ExternalTitle");
				//trick object id here.
				items.add("ExternalID");
			// Accessibility is removed and put back under the same name with the extended list.
			grpDesc.remove(grpName);
			grpDesc.put(grpName,items);												
			
			return grpDesc;
		}else {
			return null;
		}
	}	

	/**
	 * Slot indices are 0 for series, 1 for category and 2 for motion, in every special function
	 * lookup in this class.
	 */
	public SpecialFunction getCategorySpecialFunction() {
	   return getSpecialFunction(1);
	}

	public SpecialFunction getSeriesSpecialFunction() {
		return getSpecialFunction(0);
	}

	public SpecialFunction getMotionFieldSpecialFunction() {
		return getSpecialFunction(2);
	}

	private SpecialFunction getSpecialFunction(int fieldIndex) {
		// Collects the first three SpecialFunction children in child order and ignores any later
		// ones. setSpecialFunction keeps them in series, category, motion order, each present only
		// when its flag is set, so a missing one shifts the rest forward.
		Vector<?> children = getChildren();
		int index = 0;
		SpecialFunction fristSF = null;
		SpecialFunction secondSF = null;
		SpecialFunction thirdSF = null;
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof SpecialFunction) {
				if (index == 0)
					fristSF = (SpecialFunction) children.elementAt(i);
				else if (index == 1)
					secondSF = (SpecialFunction) children.elementAt(i);
				else if (index == 2) {
					thirdSF = (SpecialFunction) children.elementAt(i);
				}
				index++;
			}
		}
		// Series is always the first function. Category is the second only when a series function
		// exists, otherwise the first. Motion is the third, else the second, else the first.
		// Example: series flag off, category and motion on, children [C, M]: index 1 gives C and
		// index 2 gives M. A slot whose flag is off yields null.
		if (fieldIndex == 0 && haveSeriesSF.get()) {
			return fristSF;
		} else if (fieldIndex == 1 && haveCategorySF.get()) {
			if (secondSF == null || !haveSeriesSF.get())
				return fristSF;
			else
				return secondSF;
		} else if(fieldIndex == 2 && haveMotionSF.get())
		{
			if(thirdSF == null){
				if(secondSF== null)
					return fristSF;
				else
					return secondSF;
			}else
				return thirdSF;
		}
		return null;
	}

	private SpecialFunction getSpecialFunction(boolean isSeries) {
		Vector<?> children=getChildren();
		int index=0;
		SpecialFunction fristSF=null;
		SpecialFunction secondSF=null;
		for(int i=0;i<children.size();i++){
			if(children.elementAt(i) instanceof SpecialFunction){
				if(index==0)
				  fristSF=(SpecialFunction)children.elementAt(i);
				else if(index==1)
				  secondSF=(SpecialFunction)children.elementAt(i);
				index++;
			}
		}
		if(isSeries&&haveSeriesSF.get()){
			return fristSF;
		}else if(isSeries==false&&haveCategorySF.get()){
			if(secondSF==null)
			  return fristSF;
            else
              return secondSF;
        }
		return null;
	}

	private void setSpecialFunction(SpecialFunction func,boolean isSeries) {
		SpecialFunction seriesSF=getSpecialFunction(true);
		SpecialFunction categorySF=getSpecialFunction(false);
		
		if(isSeries){
			if(seriesSF!=null)
              ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)seriesSF);
            if(categorySF!=null)
            	ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)categorySF);
            if(func!=null)
            	ObjectLogicFactory.getBasicComponentLogic().add(this,(JetObject)func);
            if(categorySF!=null)
            	ObjectLogicFactory.getBasicComponentLogic().add(this,(JetObject)categorySF);
		}else{
			if(seriesSF!=null)
              ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)seriesSF);
            if(categorySF!=null)
            	ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)categorySF);
            if(seriesSF!=null)
            	ObjectLogicFactory.getBasicComponentLogic().add(this,(JetObject)seriesSF);
            if(func!=null)
            	ObjectLogicFactory.getBasicComponentLogic().add(this,(JetObject)func);
		}
	}

	/**
	 * set the specialFuncation of the Object.
	 */
		private void setSpecialFunction(SpecialFunction func,int sFindex) {
		// Looks up all three current functions using the flags as they stand, removes them, and
		// re-adds them in series, category, motion order with func in the sFindex slot; a null
		// func simply drops that slot. Re-adding all three in fixed order is how the positional
		// order read by getSpecialFunction(int) is kept.
		SpecialFunction seriesSF=getSpecialFunction(0);
		SpecialFunction categorySF=getSpecialFunction(1);
		SpecialFunction motionSF=getSpecialFunction(2);
		if (sFindex == 0) {
			if (seriesSF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) seriesSF);
			if (categorySF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) categorySF);
			if (motionSF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) motionSF);
			if (func != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) func);
			if (categorySF != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) categorySF);
			if (motionSF != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) motionSF);
		}else if(sFindex == 1){
			if (seriesSF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) seriesSF);
			if (categorySF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) categorySF);
			if (motionSF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) motionSF);
			if (seriesSF != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) seriesSF);
			if (func != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) func);
			if (motionSF != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) motionSF);
		}else if(sFindex == 2){
			if (seriesSF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) seriesSF);
			if (categorySF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) categorySF);
			if (motionSF != null)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) motionSF);
			if (seriesSF != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) seriesSF);
			if (categorySF != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) categorySF);
			if (func != null)
				ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) func);
		}
	}
	
	/**
	 * Indexed field names are split by position: the first getY1Datasets().size() go under key 0,
	 * the rest under key 1. Only names that resolve to a JetUSummary resource produce an entry.
	 * Example: three names with two y1 datasets put names 0 and 1 under key 0 and name 2 under key
	 * 1.
	 */
	public Hashtable<Short, Vector<Hashtable<String, String>>> getSumInfo() {
		// collect the summary information of the first and second y axis
		Hashtable<Short, Vector<Hashtable<String, String>>> result = new Hashtable<Short, Vector<Hashtable<String, String>>>();
		Hashtable<String, String> sum;
		Vector<Hashtable<String, String>> y1 = new Vector<Hashtable<String, String>>();
		Vector<Hashtable<String, String>> y2 = new Vector<Hashtable<String, String>>();

		int y1Size = getDefinition().getY1Datasets().size();
		String[] names = getDefinition().getIndexedFieldNames();
		Object object;
		DataSet set;
		String sum_on, function, groupby ,specialfunction_Key;
		for (int i = 0, size = names.length; i < size; i++) {
			// With dataInherit on, the dataset comes from the enclosing data container and falls
			// back to this object's own dataSet when none is found. The result must be non-null
			// for getResourceByName.
			if (dataInherit.booleanValue()) {
				set = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(
						ObjectLogicFactory.getDataContainerLogic().getDataContainer(this, true));
				if(set == null){
					set = (DataSet) dataSet.getObject();
				}
			}else{
				set = (DataSet) dataSet.getObject();
			}
			if (i < y1Size) {
				// first yaxis
				object = set.getResourceByName(names[i]);
				if (object instanceof JetUSummary) {
					sum_on = ((JetUSummary) object).fldName.get();
					function = ((JetUSummary) object).getFunction();
					groupby = ((JetUSummary) object).getGroupByFld();
					specialfunction_Key = ((JetUSummary) object).getSpecFuncKey();
					// Hashtable rejects null values, so all four summary getters must return
					// non-null for these put calls to succeed.
					sum = new Hashtable<String, String>();
					sum.put("sum_on", sum_on);
					sum.put("function", function);
					sum.put("groupby", groupby);
					sum.put("specialfunction_Key", specialfunction_Key);
					y1.add(sum);
				}
			} else {
				// second yaxis
				object = set.getResourceByName(names[i]);
				if (object instanceof JetUSummary) {
					sum_on = ((JetUSummary) object).fldName.get();
					function = ((JetUSummary) object).getFunction();
					groupby = ((JetUSummary) object).getGroupByFld();
					specialfunction_Key = ((JetUSummary) object).getSpecFuncKey();
					sum = new Hashtable<String, String>();
					sum.put("sum_on", sum_on);
					sum.put("function", function);
					sum.put("groupby", groupby);
					sum.put("specialfunction_Key", specialfunction_Key);
					y2.add(sum);
				}
			}
		}
		result.put(new Short((short) 0), y1);
		result.put(new Short((short) 1), y2);
		return result;
	}

	public void setCreateInfoAndDataSet(JetChartCreateInfos infos) {
		// Does what setCreateInfos does and also stores the dataset; unlike the
		// JetChartCreateInfos constructor, it adds no titles and sets no expression.
		setCreateInfos(infos);
		this.dataSet.setObject(infos.getDataset());
	}
	
	public String[] getCategoryAndSeriesDisplayName() {
		// Returns null unless isBVData is set. Otherwise it returns a two-element array, category
		// then series, where an entry is null when the field is missing or has no matching
		// business logic node.
		String name[] = null;
		ChartDefinition def = definition.getChartDefinition();
		if (isBVData.booleanValue()) {
			name = new String[2];
			String categloyName = def.getCategory();
			if (categloyName != null) {
				name[0] = replaceQualifyName(categloyName, this);
			}
			String seriesName = def.getSeries();
			if (seriesName != null) {
				name[1] = replaceQualifyName(seriesName, this);
			}
		}
		return name;
		
	}
	
	public String getMotionDisplayName(){
		// Returns the empty string when the data is not bullet data or no motion field is set, and
		// null when the name cannot be resolved.
		String name = "";
		ChartDefinition def = definition.getChartDefinition();
		if (isBVData.booleanValue()) {
			String motionName = def.getMotionField();
			if (motionName != null) {
					name = replaceQualifyName(motionName, this);
			}
		}
		return name;
	}

	@Override
	public JetRptTitleTextField getTitleObject() {
		return (JetRptTitleTextField) titleObj.getObject();
	}

	@Override
	public void setTitleObject(JetRptTitleTextField titleObj) {
		this.titleObj.setObject(titleObj);
	}

	@Override
	public void clearTitleObject() {
		// Clearing sets the reference string to null, so getTitleObject then returns whatever the
		// reference yields for no name.
		titleObj.set((String)null);
	}
	
	public String[] getQualifyValueNames(ChartDefinition definition) {
		// For bullet data, each indexed value name is replaced by its display name, one for one;
		// otherwise the names come back unchanged. Null names stay null.
		String[] valueNames = definition.getIndexedValueNames();
		if (definition.isBVData()) {
			if(valueNames == null){
				return null;
			}
			int len = valueNames == null ? 0 : valueNames.length;
			String[] displayValueNames = new String[len];
			for (int i = 0; i < len; i++) {
				displayValueNames[i] = replaceQualifyName(valueNames[i], this);
			}
			return displayValueNames;
		} else {
			return valueNames;
		}
	}
	
	// replace the fully qualified element name with display name.
	private  String replaceQualifyName(String qualifyName,
			JetRptChartPlatform rptPlatform) {
		// Null in gives null, and with no dataset the qualified name comes back as is. The scope
		// is built from the owning report and the dataset's universe, data source, query, business
		// logic name and resource type. A name with no node in that scope gives null rather than
		// the original name.
		if(qualifyName == null)
			return null;
		DataSet dataset = ReportTools.getDataSet(rptPlatform);
		if(dataset == null)
			return qualifyName;
		Scope scope = new Scope(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(rptPlatform), 
										dataset.getCurrentUniverse(),
										dataset.getDataSourceName(),
										dataset.getQueryName(),
										dataset.getBlName(),
										dataset.getDataResourceType());
			
		DataElementInfo n = (DataElementInfo)scope.getBLNodeByBLQualifyName(qualifyName);
		if (n == null)
			return null;
		return n.getDisplayName();
	}

	/**
	 * Applies chart type defaults and resets paper and legend to the definition.
	 */
	public void afterWholeBuild() {
		// Gauge defaults are applied once for each dataset whose primary type is 6; repeating them
		// leaves the same end state. Paper and legend are then reset from the definition, so both
		// children must exist.
		ChartDefinition definition = getChartDefinition();
		ChartDataSetInfo[] datasetInfos = definition.getChartDataSetInfos();
		int chartType;
		int primType;
		for (ChartDataSetInfo datasetInfo : datasetInfos) {
			chartType = datasetInfo.getChartType();
			primType = ChartTypeInfo.getPrimType(chartType);
			switch(primType){
				case 6:
					this.setGaugePlatFormDefault();
					break;
				default:
					break;
			}
		}
		getPaper().resetDefaultAsDefinition(definition);
		getLegend().resetDefaultAsDefinition(definition);
	}

	private void setGaugePlatFormDefault(){
		// Replaces the pattern list with sixteen fixed colour pattern strings, then sets a fixed
		// border colour, white fill, fill type 1, border style 4, pen style 0 and a fixed group
		// value format.
		Vector<String> list = new Vector<String>();
		list.add("c0x333333000");
		list.add("c0x14648c000");
		list.add("c0xa8b9c6000");
		list.add("c0xd5d9dc000");
		list.add("c0xa9976f000");
		list.add("c0xb7b0cb000");
		list.add("c0xaf7171000");
		list.add("c0x757a89000");
		list.add("c0xf4d287000");
		list.add("c0x7287bd000");
		list.add("c0xa8d1c6000");
		list.add("c0x9ba1a5000");
		list.add("c0xffffcd000");
		list.add("c0x9cb584000");
		list.add("c0xa17a7a000");
		list.add("c0xd9c7ae000");
		patternList.set(list);
		background.borderPen.color.set(new Color(0xDDDDDD));
		background.fillPattern.color.set(Color.WHITE);
		background.fillPattern.type.set(new Integer(1));
		background.borderStyle.set(new Integer(4));
		background.borderPen.style.set(new Integer(0));
		grpValueFormat.set("XXXXXXXXX...");
	}
	
	private Map getBindedLineStylesMap() {
		// Each entry of bindedLineStyles is a comma string: curve, pen, then an optional width.
		// The first two parts are always parsed as ints, so each entry needs at least two parts.
		// The third is read as a unit size, cut to int and converted to pixels; without it the
		// width stays 2. Values map to styles by index, and the map stays empty when
		// bindedLineValues is empty. Example: "1,0,180" gives ChartLineStyle(1, 0,
		// convertUnitToPixel(180)).
		Map ret = new Hashtable();
		Vector stringVector =  bindedLineValues.get();
		Vector lineVector = bindedLineStyles.get();
		ChartLineStyle[] line = new ChartLineStyle[lineVector.size()];
		if(stringVector != null && stringVector.size() > 0){
			int isCure;
			int pen;
			int penWidth;
			for(int i = 0; i< lineVector.size() ; i++){
				isCure = 1;
				pen = 9;
				penWidth = 2;
				String[] temp = lineVector.get(i).toString().split(",");
				if (temp != null) {
					isCure = (Integer.parseInt(temp[0]));
					pen = (Integer.parseInt(temp[1]));
					if(temp.length > 2) {
						penWidth = ValueToUnit.convertUnitToPixel((int)Double.parseDouble(temp[2]));
					}
				} else {
					isCure = 1;
					pen = 0;
					penWidth = ValueToUnit.convertUnitToPixel(180);
				}
				line[i] = new ChartLineStyle(isCure, pen, penWidth);
			}
			for (int i = 0; i != stringVector.size(); i++) {
			ret.put(stringVector.get(i), line[i]);
			}
		}
		return ret;
	}
	
	private void setBindedLineStyles(Map bindedMap){
		// An empty map changes nothing. Otherwise both vectors are cleared and rebuilt in key
		// iteration order. Each style is written as curve type, pen style and pixel width
		// converted back to units, which is the format getBindedLineStylesMap parses.
		if (!bindedMap.isEmpty()) {
			Iterator it = bindedMap.keySet().iterator(); // bindvalue
			ChartLineStyle[] line = new ChartLineStyle[bindedMap.size()];
			bindedLineValues.clear();
			bindedLineStyles.clear();
			int i = 0;
			while (it.hasNext()) {
				// get value
				String bindString = (String) it.next();
				bindedLineValues.add(bindString);
				line[i] = (ChartLineStyle)bindedMap.get(bindString);
				bindedLineStyles.add(line[i].getCureType()+","+line[i].getPenStyleType()+","+
						ValueToUnit.convertPixelToUnit((int)line[i].getPenWidth()));
				i++;
			}
		}
	}
	
	protected static void setMessageProperties(JetQualifyReference modeProp, JetRptObject modeOwner, ChartMessageProperties msgProps){
		// Null or empty messages clear the renderer's event-action list only when a mode already
		// exists; that path also goes through getOperateRenderer, so a shared mode is copied
		// before it is cleared. Otherwise the renderer is reset with the messages, and a mode
		// created by this call is also registered with the owner's container.
		RptMode mode = (RptMode)modeProp.getObject();
		Vector e2aItems = msgProps == null ? null : msgProps.getMessage();
		if(e2aItems == null || e2aItems.size() == 0){
			if(mode != null){
				RptRenderer render = getOperateRenderer(modeProp, mode);
	            ObjectLogicFactory.getModeRendererLogic().resetEventActionListOfRender(render, null);
			}
			return;
		}
		
		boolean isNewMode = mode == null;
		
		RptRenderer render = getOperateRenderer(modeProp, mode);
		ObjectLogicFactory.getModeRendererLogic().resetEventActionListOfRender(render, e2aItems);
		if(isNewMode){
			ObjectLogicFactory.getModeRendererLogic().addModeToContainer(modeOwner);
		}
	}
	
	private static RptRenderer getOperateRenderer(JetQualifyReference modeProp, RptMode mode){
		// There are three cases. With no mode, one is created with createMode(16) and stored. A
		// mode referenced by exactly one object is edited in place. A mode referenced by several
		// objects is deep-duplicated, and the copy is stored in modeProp and added to the
		// original's parent, so only this owner sees the edits.
		RptRenderer render = null;
		if(mode == null){
			modeProp.setObject(mode = ObjectLogicFactory.getModeRendererLogic().createMode(16));
			render = mode.getCurrentRender();
		} else if(((JetObject)mode).getRefObjects().size() == 1){
			render = mode.getCurrentRender();
		} else {
			RptMode modeX = (RptMode)((JetObject)mode).deepDup();
			modeProp.setObject(modeX);
			ObjectLogicFactory.getBasicComponentLogic().add(((JetObject)mode).getParent(), (JetObject)modeX);
			render = modeX.getCurrentRender();
		}
		
		return render;
	}
	
	public JetRptChartShowValueFunc getShowValueFunction(int axisType, int chartType, String valueName, int valueType){
		// The loop does not stop at a match, so the last JetRptChartShowValueFuncContainer child
		// is used; with none, the result is null.
		Vector<JetObject> children = this.getChildren();
		JetRptChartShowValueFuncContainer funcContainer = null;
		for (Iterator<?> childIterator = children.iterator(); childIterator.hasNext();) {
			JetObject child =(JetObject) childIterator.next();
			if(child instanceof JetRptChartShowValueFuncContainer){
				funcContainer = (JetRptChartShowValueFuncContainer)child;
			}
		}
		if(funcContainer == null)
			return null;
		return funcContainer.getShowValueFunction(axisType, chartType, valueName, valueType);
	}
	
	public List<JetRptChartShowValueFunc> getAllShowValueFunction(){

		Vector<JetObject> children = this.getChildren();
		JetRptChartShowValueFuncContainer funcContainer = null;
		for (Iterator<?> childIterator = children.iterator(); childIterator.hasNext();) {
			JetObject child =(JetObject) childIterator.next();
			if(child instanceof JetRptChartShowValueFuncContainer){
				funcContainer = (JetRptChartShowValueFuncContainer)child;
			}
		}
		if(funcContainer == null)
			return null;
		return funcContainer.getAllShowValueFunction();
	}
	
	public ChartValProperties getChartValueProperties(){
		// Same container lookup; null means there is no container, and getChartPlatformProperties
		// passes that null on.
		Vector<JetObject> children = this.getChildren();
		JetRptChartShowValueFuncContainer funcContainer = null;
		for (Iterator<?> childIterator = children.iterator(); childIterator.hasNext();) {
			JetObject child =(JetObject) childIterator.next();
			if(child instanceof JetRptChartShowValueFuncContainer){
				funcContainer = (JetRptChartShowValueFuncContainer)child;
			}
		}
		if(funcContainer == null)
			return null;
		return funcContainer.getChartValProperties();
	}
	
	public void setChartValueProperties(ChartValProperties properties){
		// There are four cases. No container and null properties do nothing. No container with
		// properties adds a new editable container, which is added before its properties are set.
		// An existing container with null properties is removed. Otherwise the container is
		// updated in place.
		Vector<JetObject> children = this.getChildren();
		JetRptChartShowValueFuncContainer funcContainer = null;
		for (Iterator<?> childIterator = children.iterator(); childIterator.hasNext();) {
			JetObject child =(JetObject) childIterator.next();
			if(child instanceof JetRptChartShowValueFuncContainer){
				funcContainer = (JetRptChartShowValueFuncContainer)child;
			}
		}
		if(funcContainer == null){
			if(properties != null){
				funcContainer = new JetRptChartShowValueFuncContainer();
				funcContainer.setEditable();
				ObjectLogicFactory.getBasicComponentLogic().add(this,funcContainer);
				funcContainer.setChartValProperties(properties);
			}
		}else{
			if(properties == null)
				ObjectLogicFactory.getBasicComponentLogic().remove(funcContainer);
			else 
				funcContainer.setChartValProperties(properties);
		}
	}
	

	/** Sets the size of the chart to width by height pixels, laying its parts out again. */
	public void resize(int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}
}

/*
 * Lays out and paints a whole chart: a container component that finds its coordinate paper, legend
 * and title labels among its children and drives their setup, placement and painting. init first
 * counts one legend pattern slot per category or series, depending on chart type. It then builds
 * the shared patterns array and a per-dataset split of it, fills render info with value ranges per
 * axis layer, and decides whether the chart scrolls. Only then does it visit and initialise the
 * children. locate must follow init, because it relies on the titles, paper and legend that init
 * records. Scrolling state (scrollbarInfo as ratios, startPosition/endPosition as category
 * indexes) is shared with the small overview paper through setScrollbarInfo, getDatePosition and
 * setScrollPosition.
 */
package chart;

import chart.axis.ChartNumericAxis;
import chart.chart2d.Chart2DMotionPanel;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Chart2DSimplePaper;
import chart.chart3d.Chart3DPaper;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartLineStyle;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * ChartPlatform is a ChartComponent which include all
 * ChartComponents. It leads all other ChartComponent
 * components' behaviors in it, so it has to initialize
 * all other ChartComponent Components.
 */
public class ChartPlatform extends ChartComponent implements chart.chart2d.Chart2DPlatform {

	/**
	 * Supplies the datasets, category names and counts; init calls model.getChartDataSets()
	 * without a null check, so the three-argument constructor or setDataSetModel must provide it
	 * first.
	 */
	private ChartDataSetModel model;
	private ChartPlatformProperties properties;

	private boolean antiAliasing;

	/**
	 * One entry per legend slot, sumPatternSize long; filled by setPatterns, then individual
	 * entries are overwritten by bound patterns in splitPattern.
	 */
	private ChartFillPattern[] patterns;
	/**
	 * A list of lists indexed like datasets; splitPattern adds exactly one list per dataset, even
	 * an empty one, so getFillPatternByList(i) lines up with the model's dataset i.
	 */
	private java.util.List fillPatterns;
	/**
	 * Built by getChartFillPatternForSurface(Chart3DPaper); the index-based overload reads it and
	 * fails until that method has run.
	 */
	private ChartFillPattern[] surfacePattern;
	/**
	 * Recomputed by init from chart types; it sets the length of patterns, so every offset
	 * splitPattern writes to must stay below it.
	 */
	private int sumPatternSize;
	private java.util.List datasets;

	/**
	 * Assigned while init walks the children; locate, setBindedLineStyleList and the legend and
	 * surface helpers dereference it.
	 */
	private ChartCoordinatePaper paper;
	private ChartLegend legend;
	private boolean legendRelocated;
	private boolean showLegend;

	private boolean autoLayoutLegend = true;
	private boolean autoLayoutPaper = true;

	public static final int gap = 10;
	public static final int GAP = 0;

	private ChartDefinition def;
	private ChartRenderInfo renderInfo;

	/**
	 * Stays null until locate runs, so getGraphisRect falls back to the full component size before
	 * the first layout.
	 */
	private Rectangle platformRect = null;

	/**
	 * The ChartLabel children, collected in reverse child order by init and rebuilt on every init.
	 */
	private java.util.List titles;

	private int res = 0;

	/**
	 * Small overview paper used for scrolling; created only when the chart is a scroll chart and
	 * the X axis properties ask for it, otherwise null.
	 */
	private ChartCoordinatePaper simpleP = null;
	private Chart2DMotionPanel motionP = null;
	/**
	 * Set when the initial scrollbar ratios cannot be computed yet; init then copies them from the
	 * X axis after the paper has initialised.
	 */
	boolean needResetScroll = false;
	private boolean scrollChart = false;
	/**
	 * Visible category window, start inclusive and end exclusive, defaulting to categories 0 to
	 * 10; setScrollPosition and setScrollEndPosition keep it within the category count.
	 */
	private int startPosition = 0;
	private int endPosition = 10;
	/**
	 * Cleared by prepareRenderInfo as soon as any layer holds a dataset that is not of the bench
	 * kind; canUseBenchScrollbar reports it.
	 */
	private boolean isAllBench = true;
	/**
	 * Two ratios of the category count, start then end, normally in 0..1; {-1,-1} marks values
	 * still to be read from the X axis.
	 */
	private float[] scrollbarInfo = null;
	private int legendLabelStart;

	/**
	 * Constructor
	 */
	public ChartPlatform() {
		// Leaves definition, model and properties null; the matching setters must be called before
		// init or locate.
		def = null;
		model = null;
		properties = null;
	}

	/**
	 * Constructor
	 */
	public ChartPlatform(ChartDefinition def, ChartDataSetModel model,
			ChartPlatformProperties properties) {
		this.def = def;
		this.model = model;
		this.properties = properties;
	}

	/**
	 * Init ChartPlatform and all its sub components, especially for the
	 * ChartCoordinatePaper and ChartLegend.
	 */
	public void init() {
		// Reset first because init may run more than once and the sum is built by accumulation.
		sumPatternSize = 0;
		datasets = model.getChartDataSets();
		ChartDataSet dataset = null;
		// Counts legend slots: with one group for bar (not turned XZ) every dataset contributes
		// its categories; otherwise primary types 4 and 11 contribute categories, 10 contributes
		// none and the rest contribute series. Example: a type-4 dataset with 5 categories plus a
		// dataset with 3 series gives 8 slots.
		for (int i = 0; i < datasets.size(); i++) {
			dataset = (ChartDataSet) datasets.get(i);
			int primType = ChartTypeInfo.getPrimType(dataset
					.getChartDataSetInfo().getChartType());
			if (model.isOneGroupForBar() && !model.isTurnedXZ()) {
				sumPatternSize += dataset.getCategorySize();
				continue;
			}

			switch (primType) {
			case 4:
				sumPatternSize += dataset.getCategorySize();
				break;
			case 10:
				break;
			case 11:
				sumPatternSize += dataset.getCategorySize();
				break;
			default:
				sumPatternSize += dataset.getSeriesSize();
				break;
			}
		}

		// Order matters: setProperties sizes patterns from sumPatternSize, and initScrollChart
		// reads the layers that createRenderInfo builds, so neither may move above the counting
		// loop or swap.
		setProperties();
		createRenderInfo();

		initScrollChart();
		titles = new ArrayList();

		// Walking backwards means components appended to children during the walk (the overview
		// paper) land beyond the current index and are not visited; createScrollChartPaper
		// initialises that paper itself.
		for (int i = children.size() - 1; i >= 0; i--) {
			ChartComponent comp = (ChartComponent) children.get(i);
			if (comp instanceof ChartCoordinatePaper) {
				paper = (ChartCoordinatePaper) comp;
				createScrollChartPaper(paper);
				createMotion(paper);
			} else if (comp instanceof ChartLegend) {
				legend = (ChartLegend) comp;
				createLegendScroll(legend);
			} else if (comp instanceof ChartLabel) {
				titles.add(comp);
				((ChartLabel) comp).setTitle(true);
			}

			// Each child is initialised only after the platform has recorded it, so paper, legend
			// and titles are known when the child's own setup runs.
			comp.init();
		}
		// Runs after the loop because it writes into the paper's graph properties, so paper must
		// already be assigned.
		setBindedLineStyleList();
		// The X axis produces its scroll info during the paper's init. It is assigned straight to
		// the field, so startPosition and endPosition are not recomputed here as setScrollbarInfo
		// would do.
		if (needResetScroll) {
			if (paper.getAxisX1() != null
					&& paper.getAxisX1().getScrollInfo() != null) {
				scrollbarInfo = paper.getAxisX1().getScrollInfo();
				needResetScroll = false;
			}

		}

	}

	void createMotion(ChartCoordinatePaper p) {
		// True only for a non-combo motion chart whose first dataset info has primary type 0, 9 or
		// 1.
		boolean motion = !getChartDefinition().isComboChart()
				&& getChartDefinition().isMotionChart()
				&& (ChartTypeInfo
						.getPrimType(getChartDefinition().getChartDataSetInfos()[0]
								.getChartType()) == 0
						|| ChartTypeInfo
						.getPrimType(getChartDefinition().getChartDataSetInfos()[0]
								.getChartType()) == 9
						|| ChartTypeInfo
						.getPrimType(getChartDefinition().getChartDataSetInfos()[0]
								.getChartType()) == 1);
		// the motion panel is currently disabled
		if (motion) {
			motion=false;
		}
		if (motion) {
			motionP = new Chart2DMotionPanel(this, (Chart2DPaper) p);
			if (ChartTypeInfo.getPrimType(getChartDefinition()
					.getChartDataSetInfos()[0].getChartType()) == 9) {
				motionP.getMotionControl().setIsShowChoice(true);
				if (paper.getProperties().getGraphProperties()
						.getShowMotionBubble()) {
					motionP.getMotionControl().setIsShowBubbleChoice(true);
				}
				if (paper.getProperties().getGraphProperties()
						.getShowMotionLine()) {
					motionP.getMotionControl().setIsShowLineChoice(true);
				}
			}
			motionP.getMotionControl().setMotionSpeed(
					paper.getProperties().getGraphProperties()
							.getMotionControlSpeed());
			children.add(motionP);
		}
	}

	/**
	 * Create bottom small paper if paper support and configure in property
	 */
	void createScrollChartPaper(ChartCoordinatePaper p) {
		// Reads the field paper, which init has just set to the same object as p; requires a
		// scroll chart, the scrollable-chart X axis property and a 2D paper.
		if (isScrollChart()
				&& paper.getProperties().getAxisXProperties()
						.getScrollableChart()
				&& paper instanceof Chart2DPaper) {
			ChartCoordinatePaperProperties simpleProp = new ChartCoordinatePaperProperties();
			// The overview paper gets fresh coordinate properties but a copy of the main paper's
			// graph properties, then is initialised and added as a child.
			simpleP = new Chart2DSimplePaper(this, paper, simpleProp);
			((Chart2DSimplePaper) simpleP).dupGraphProperties(paper
					.getProperties());
			simpleP.init();
			children.add(simpleP);
			int end = paper.getProperties().getAxisXProperties()
					.getScrollableVisibleValue();
			// Initial ratios are derived only when none exist yet, so ratios set before init
			// survive.
			if (getScrollbarInfo() == null) {
				if (paper.getProperties().getAxisXProperties()
						.getUnitProperties().getUseConstantInterva()
						&& isConstantData()) {
					// With constant intervals on date or number categories, a visible count that
					// covers all categories shows everything; otherwise the placeholder {-1,-1} is
					// stored and init fetches the real ratios from the X axis.
					if (end >= model.getCategoryCount()) {
						setScrollbarInfo(new float[] { 0, 1 });
					} else {
						setScrollbarInfo(new float[] { -1, -1 });
						needResetScroll = true;
					}

				} else {
					// Visible count 5 of 20 categories gives {0, 0.25}; setScrollbarInfo then
					// turns that into a category window through getDatePosition.
					if (end <= model.getCategoryCount() && end > 0) {
						endPosition = end;
						float startRatio = 0F;
						float endRatio = (float) endPosition
								/ model.getCategoryCount();
						setScrollbarInfo(new float[] { startRatio, endRatio });
					} else {
						// A non-positive visible count falls back to the current endPosition (10
						// by default) divided by the category count; a count above the category
						// total shows all categories.
						if (end <= 0) {
							setScrollbarInfo(new float[] { 0,
									(float) endPosition
											/ model.getCategoryCount() });
						} else if (end > model.getCategoryCount()) {
							setScrollbarInfo(new float[] { 0, 1 });
						}
					}
				}
			}
		}

	}

	void createLegendScroll(ChartLegend l) {
		// Attaches a scroll bar only when the legend's properties ask for scrolling; the legend
		// must not be null.
		if (l != null && l.getProperties().getIsScroll()) {
			ChartScrollBar b = new ChartScrollBar(l, 0);
			l.setScrollBar(b);

		}
	}

	/**
	 * Decides scrolling from the coordinate types in renderInfo, so createRenderInfo must have
	 * run. Types 1 and 2 enable it when there is at least one category, type 2 also marks a bench
	 * layout, and type 6 disables it.
	 */
	void initScrollChart() {
		int typeinfo = -1;
		boolean benchCord = false;
		if (renderInfo.primLayer != null) {
			typeinfo = renderInfo.primLayer.getCoordinateType();
			switch (typeinfo) {
			case 1:
			case 2:
				if (model.getCategoryCount() >= 1) {
					scrollChart = true;
				}
				if (typeinfo == 2)
					benchCord = true;
				break;
			case 6:
				scrollChart = false;
				break;
			default:
				break;
			}
			// Both layers must agree on type 2: primary 2 with secondary 1 turns scrolling off,
			// while primary 1 with secondary 1 keeps it on.
			if (scrollChart && renderInfo.secLayer != null) {
				typeinfo = renderInfo.secLayer.getCoordinateType();
				if (benchCord && typeinfo != 2) {
					scrollChart = false;
				}
				if (!benchCord && typeinfo == 2) {
					scrollChart = false;
				}
			}
		} else if (renderInfo.secLayer != null) {
			// With only a secondary layer, types 1, 2 and 6 all enable scrolling when categories
			// exist.
			typeinfo = renderInfo.secLayer.getCoordinateType();
			switch (typeinfo) {
			case 1:
			case 2:
			case 6:
				if (model.getCategoryCount() >= 1) {
					scrollChart = true;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Set fill patterns for legend components.
	 * <p>
	 * Shared by all ChartDataSet, there would be a array of ChartFillPattern in
	 * the ChartPlatform. This array provides patterns to all the components
	 * which need patterns, especially the ChartLabel.
	 * <p>
	 * When there are no patterns provided in the ChartPlatformProperties, a
	 * default array of ChartFillPattern, which is created with colors by match
	 * the code of colors in the DEFAULTCOLORS in ChartPropertyValues with index
	 * modulo COLORLENGTH, will replace it.
	 * <p>
	 */
	public void setPatterns() {

		// Property patterns are cycled to fill every slot: with 3 given patterns and 7 slots the
		// indexes used are 0,1,2,0,1,2,0. A non-null empty array leaves every slot null.
		ChartFillPattern[] tempPatterns = properties.getPatterns();

		patterns = new ChartFillPattern[sumPatternSize];

		if (tempPatterns != null) {
			if (tempPatterns.length > 0) {
				for (int i = 0; i < sumPatternSize; i++) {

					patterns[i] = tempPatterns[i % tempPatterns.length];

				}
			}

		} else {
			for (int i = 0; i < sumPatternSize; i++) {

				// Without configured patterns, each slot gets a solid color taken from the default
				// color table by slot index modulo its length.
				patterns[i] = new ChartColorPattern(new Color(
						ChartPropertyValues.DEFAULTCOLORS[i
								% ChartPropertyValues.COLORLENGTH]));

			}
		}
		// Writes the expanded per-slot array back, so later readers of the properties see
		// sumPatternSize entries rather than the original list.
		properties.setPatterns(patterns);

	}

	/**
	 * Put the line styles bound to legend series labels into the paper's
	 * binded line style map, keyed by the line series index.
	 */
	public void setBindedLineStyleList() {
		// Only datasets of primary type 2 take part, and nothing happens in one-group-for-bar
		// mode. Keys are series indexes counted across those datasets: if the first has 3 series,
		// the second dataset's series 0 gets key 3.
		int displayLabelSize = 0;
		int lineSize = 0;
		for (int i = 0; i < datasets.size(); i++) {
			java.util.List tempPattern = new ArrayList();
			ChartDataSet dataset = (ChartDataSet) datasets.get(i);
			java.util.List legendSeriesLabels = dataset
					.getLegendSeriesLabels();
			int primType = ChartTypeInfo.getPrimType(dataset
					.getChartDataSetInfo().getChartType());
			if (model.isOneGroupForBar() && !model.isTurnedXZ()) {
				continue;
			}

			switch (primType) {

			case 2:
				Map lineStyles = paper.getProperties().getGraphProperties()
						.getBindedLineStyle();
				// The map is created on demand and stored into the graph properties, so later
				// readers find the same instance.
				if (lineStyles == null) {
					lineStyles = new Hashtable();
					paper.getProperties().getGraphProperties()
							.setBindedLineStyle(lineStyles);
				}
				for (int j = 0; j < dataset.getSeriesSize(); j++) {
					String value = null;
					if (legendSeriesLabels != null
							&& legendSeriesLabels.size() > 0
							&& j < legendSeriesLabels.size()) {
						// Labels are converted with String.valueOf, so a non-string label matches
						// a binding by its text; series beyond the label list get no binding.
						value = String.valueOf(legendSeriesLabels.get(j));
					}
					ChartLineStyle bindedLineStyle = null;
					if (value != null) {
						bindedLineStyle = getBindedLineStyle(value);
					}

					if (bindedLineStyle != null) {
						// Only series with a bound style are written; keys for other series keep
						// whatever the map already held.
						lineStyles.put(new Integer(j + lineSize),
								bindedLineStyle);
					}
				}

				lineSize += dataset.getSeriesSize();
				break;
			}

		}

	}

	private ChartLineStyle getBindedLineStyle(String bindKey) {
		// Looks up a line style by label text; with no binding map configured every series gets
		// null.
		if (properties.getBindedLineStyles() == null) {
			return null;
		} else {
			return (ChartLineStyle) properties.getBindedLineStyles().get(
					bindKey);
		}
	}

	private void setProperties() {
		antiAliasing = properties.isAntiAliasing();
		setBackground(properties.getBackground());

		// setPatterns must run before splitPattern, which indexes and overwrites the patterns
		// array.
		setPatterns();

		splitPattern();

	}

	/**
	 * Walks datasets in order with a running offset count into patterns. For each slot, a pattern
	 * bound to the category name or series label replaces the shared entry, then the resulting
	 * entry is added to that dataset's list.
	 */
	public void splitPattern() {

		fillPatterns = new ArrayList();
		int displayLabelSize = 0;
		int lineSize = 0;
		int count = 0;
		for (int i = 0; i < datasets.size(); i++) {
			java.util.List tempPattern = new ArrayList();
			ChartDataSet dataset = (ChartDataSet) datasets.get(i);
			int primType = ChartTypeInfo.getPrimType(dataset
					.getChartDataSetInfo().getChartType());
			if (model.isOneGroupForBar() && !model.isTurnedXZ()) {
				// In one-group-for-bar mode every dataset maps its categories to slots; for
				// example, with offset 3 a bound pattern for category 1 replaces patterns[4].
				for (int j = 0; j < dataset.getCategorySize(); j++) {
					String value = String.valueOf(dataset.getChartDataSetModel()
							.getCategoryName(j));

					ChartFillPattern bindedPattern = null;
					if (value != null) {
						bindedPattern = getBindedPattern(value);
					}

					if (bindedPattern != null) {
						patterns[j + count] = bindedPattern;
					}
					ChartFillPattern fillPattern = patterns[j + count];
					tempPattern.add(fillPattern);

				}

				count += dataset.getCategorySize();
				fillPatterns.add(tempPattern);
				continue;
			}

			switch (primType) {

			// Types 4 and 11 bind by category name, in the same way as the one-group branch, and
			// advance the offset by the category count.
			case 4:

				for (int j = 0; j < dataset.getCategorySize(); j++) {
					String value = String.valueOf(dataset.getChartDataSetModel()
							.getCategoryName(j));
					ChartFillPattern bindedPattern = null;
					if (value != null) {
						bindedPattern = getBindedPattern(value);
					}
					if (bindedPattern != null) {
						patterns[j + count] = bindedPattern;
					}

					ChartFillPattern fillPattern = patterns[count + j];

					tempPattern.add(fillPattern);

				}

				count += dataset.getCategorySize();

				break;
			// Type 10 takes no slots, so its dataset still gets a list, but an empty one.
			case 10:

				break;
			case 11:
				for (int j = 0; j < dataset.getCategorySize(); j++) {
					String value = String.valueOf(dataset.getChartDataSetModel()
							.getCategoryName(j));
					ChartFillPattern bindedPattern = null;
					if (value != null) {
						bindedPattern = getBindedPattern(value);
					}
					if (bindedPattern != null) {
						patterns[j + count] = bindedPattern;
					}
					ChartFillPattern fillPattern = patterns[j + count];
					tempPattern.add(fillPattern);

				}
				count += dataset.getCategorySize();
				break;
			default:
				java.util.List legendSeriesLabels = dataset
						.getLegendSeriesLabels();
				int j = 0;
				int serCount = 0;
				boolean useCondition = false;
				// Series labels are looked up by series index j1, but the collected pattern is
				// read at count + j, and j advances only for series whose getCondition(j1, 0) is
				// null.
				for (int j1 = 0; j1 < dataset.getSeriesSize(); j1++) {
					String value = null;
					if (dataset.getLegendSeriesLabels() != null
							&& dataset.getLegendSeriesLabels().size() > 0) {
						if (j1 < legendSeriesLabels.size()) {
							value = String.valueOf(legendSeriesLabels
									.get(j1));
						}
					}
					ChartFillPattern bindedPattern = null;
					if (value != null) {
						bindedPattern = getBindedPattern(value);
					}
					if (bindedPattern != null) {
						patterns[j1 + count] = bindedPattern;
					}
					ChartFillPattern fillPattern = patterns[count + j];
					tempPattern.add(fillPattern);

					if (dataset.getCondition(j1, 0) == null) {

						j++;
						serCount++;
					} else {
						useCondition = true;
						continue;
					}

				}

				// For primary type 0 the offset is reduced by displayLabelSize. That value is
				// refreshed from the display-label index list only when sub type and effect are
				// both 0; otherwise the value from an earlier dataset, initially 0, is used.
				if (primType == 0) {
					int subType = ChartTypeInfo.getSubType(dataset
							.getChartDataSetInfo().getChartType());
					int effectType = ChartTypeInfo.getEffect(dataset
							.getChartDataSetInfo().getChartType());

					if ((subType == 0)
							&& (effectType == 0)) {
						if (((Chart1DDataSet) dataset).getDispleyLabelIndex() != null) {
							displayLabelSize = ((Chart1DDataSet) dataset)
									.getDispleyLabelIndex().size();
						}
					}

					count = count - displayLabelSize;
				}
				// Without conditioned series the offset advances by the full series count. With
				// any conditioned series it advances only by the unconditioned ones: 4 series with
				// one conditioned moves it by 3.
				if (!useCondition) {
					count = count + dataset.getSeriesSize();
				} else {
					count += serCount;
				}

			}
			fillPatterns.add(tempPattern);

		}

	}

	private ChartFillPattern getBindedPattern(String bindKey) {
		// Looks up a fill pattern by category or label text; with no binding map configured
		// nothing is replaced.
		if (properties.getBindedPatterns() == null) {
			return null;
		} else {
			return (ChartFillPattern) properties.getBindedPatterns().get(
					bindKey);
		}
	}

	public synchronized void locate() {

		int platformBorderStyle = properties.getBackground().getBorderStyle();
		// No border reserves nothing; otherwise each side reserves pen width plus the component
		// gap g, so a 400-pixel width with a 2-pixel pen leaves 400 - 2*(2+g).
		int platformBorderSize = platformBorderStyle == 0 ? 0
				: (int) properties.getBackground().getPen().getPenWidth()
						+ ChartEnv.GAP_BETWEEN_COMPNENT;
		int w = width - 2 * platformBorderSize;
		int h = height - 2 * platformBorderSize;
		Rectangle paperRect = null;

		platformRect = new Rectangle(platformBorderSize, platformBorderSize,
				w, h);

		// Main titles (type 1) shrink platformRect and customized titles (type 0) keep it; other
		// titles go through axisTitleLocate, whose returned rectangle is not used here, so they do
		// not shrink the area.
		int titleSize = titles.size();
		for (int i = 0; i < titleSize; i++) {
			ChartLabel comp = (ChartLabel) titles.get(i);
			int titleType = comp.getTitleType();
			if (titleType == 1)
				platformRect = chartMainTitleLocate(comp, platformRect);
			else if (titleType == 0)
				platformRect = customizedTitleLocate(comp, platformRect);
			else
				axisTitleLocate(comp, platformRect);
		}
		// Strips for the motion panel and overview paper are cut from a copy, so
		// calculatePaperRect still sees the area left after the titles.
		Rectangle tempPlatRect = (Rectangle) platformRect.clone();
		if (motionP != null) {
			tempPlatRect = ChartLayoutManager.calculatePlatformRect(
					tempPlatRect, new Rectangle(0, 0, 1,
							57),
					2);
			Rectangle motionB = new Rectangle();
			motionB.setBounds(tempPlatRect.x, tempPlatRect.y
					+ tempPlatRect.height, tempPlatRect.width,
					57);
			motionP.setBounds(motionB);
		}
		// bottom scroll paper for 2d
		if (simpleP != null) {
			// The overview strip is placed first and then removed from the working rectangle, with
			// reservation mode 1 for a bench overview and 2 otherwise.
			Rectangle simplePaperArea = calculateSimplePeperArea(tempPlatRect);
			paperLocate(simpleP, simplePaperArea);
			if (((Chart2DSimplePaper) simpleP).isBench()) {
				tempPlatRect = ChartLayoutManager.calculatePlatformRect(
						tempPlatRect, simplePaperArea,
						1);
			} else {
				tempPlatRect = ChartLayoutManager.calculatePlatformRect(
						tempPlatRect, simplePaperArea,
						2);
			}
		}
		Rectangle tempPaperRect = ChartLayoutManager.getPaperRect(this,
				tempPlatRect);
		// The paper rectangle comes from the title-reduced platformRect, while tempPaperRect comes
		// from the layout manager using the further reduced area.
		paperRect = calculatePaperRect(platformRect);

		// restrictRect is applied only when the paper already has bounds that are all zero; null
		// bounds or any non-zero value skip it.
		if (paper.getBounds() == null || paper.getBounds().x != 0
				|| paper.getBounds().y != 0 || paper.getBounds().width != 0
				|| paper.getBounds().height != 0) {
			// ignor.
		} else
			ChartLayoutManager.restrictRect(tempPaperRect, paperRect);

		// From here on platformRect excludes the reserved strips, which getGraphisRect and
		// axisTitleRelocate rely on.
		platformRect = tempPlatRect;// update

		// The paper is placed before the legend and axis titles because axisTitleRelocate reads
		// the paper's position and graph area.
		paperLocate(paper, paperRect);

		legendLocate(legend);
		axisTitleRelocate(paper.getGraphArea());

	}

	Rectangle calculateSimplePeperArea(Rectangle r) {
		Rectangle rect = new Rectangle();
		Rectangle paltformR = (Rectangle) r.clone();

		boolean isbench = ((Chart2DSimplePaper) simpleP).isBench();
		// The display percentage sets the overview's share of the area: a non-bench overview on a
		// 300-pixel-high area at 20 percent is 60 pixels high, starting 240 pixels down; a bench
		// overview instead takes that share of the width at the left edge.
		float f = paper.getProperties().getAxisXProperties()
				.getDisplayAreaPercent();
		f /= 100f;
		int simpleW, simpleH;
		int simpleX = paltformR.x;
		int simpleY;

		if (!isbench) {

			simpleH = (int) (paltformR.height * f);
			simpleW = paltformR.width;
			simpleY = paltformR.y + paltformR.height - simpleH;

		} else {
			simpleH = paltformR.height;
			simpleW = (int) (paltformR.width * f);
			simpleY = paltformR.y;

		}
		rect.x = simpleX;
		rect.y = simpleY;
		rect.width = simpleW;
		rect.height = simpleH;
		return rect;
	}

	/**
	 * Locate the title components. Define title positions according to the
	 * smart rules.
	 */
	private void locateTitle() {
		// handle the main title
		Vector v = new Vector();
		v.addAll(titles);

		for (int i = 0; i < v.size(); i++) {
			if (v.get(i) instanceof ChartLabel
					&& ((ChartLabel) v.get(i)).getTitleType() == 1) {
				platformRect = chartMainTitleLocate((ChartLabel) v.get(i),
						platformRect);
				v.remove(i);
			}
		}

		// handle the remaining titles
		for (int i = 0; i < v.size(); i++) {
			if (v.get(i) instanceof ChartLabel
					&& ((ChartLabel) v.get(i)).getTitleType() == 1) {
				platformRect = customizedTitleLocate((ChartLabel) v.get(i),
						platformRect);
			} else
				axisTitleLocate((ChartLabel) v.get(i), platformRect);
		}

	}

	void setAxisTitleRect(Rectangle rect) {
		int w1 = rect.width;
		int h1 = rect.height;
		Rectangle r = (Rectangle) rect.clone();
		Rectangle left = null, bottom = null, right = null;
		int leftMar = 0, bottomMar = 0, rightMar = 0;
		for (int i = 0; i < titles.size(); i++) {
			// Only labels with no positive x or y, meaning unplaced, are auto-positioned here.
			if (!(titles.get(i) instanceof ChartLabel)
					|| ((ChartLabel) titles.get(i)).x > 0
					|| ((ChartLabel) titles.get(i)).y > 0)
				continue;
			if (((ChartLabel) titles.get(i)).getTitleType() == 2) {

				Rectangle r1 = ChartRenderTools.calculateTitleAutoPos(r,
						(ChartLabel) titles.get(i), 2);
				bottom = (Rectangle) r1.clone();
				((ChartLabel) titles.get(i)).setBounds(r1);
			} else if (((ChartLabel) titles.get(i)).getTitleType() == 3) {
				Rectangle r1 = ChartRenderTools.calculateTitleAutoPos(r,
						(ChartLabel) titles.get(i), 3);
				left = (Rectangle) r1.clone();
				((ChartLabel) titles.get(i)).setBounds(r1);

			}

		}

		// Reserved margins are capped: at most a third of the width on the left and right and at
		// most half the height at the bottom, however large the title is.
		if (left != null)
			leftMar = Math.min(w1 / 3, left.width);
		if (bottom != null)
			bottomMar = Math.min(h1 / 2, bottom.height);

		if (right != null)
			rightMar = Math.min(w1 / 3, right.width);

		rect.setBounds(rect.x + leftMar, rect.y, rect.width - leftMar
				- rightMar, rect.height - bottomMar);

	}

	private void locateSimplePaper(Rectangle r, int x, int y, int w, int h) {
		// Insets by 3 pixels on every side; rectangles 6 pixels or less in either direction leave
		// r unchanged.
		if (w <= 6 || h <= 6) {
			return;
		}
		r.x = x + 3;
		r.y = y + 3;
		r.width = w - 6;
		r.height = h - 6;
	}

	private Rectangle calculateSimplePaperRect(Rectangle platformatRect,
			Rectangle paperRect) {
		Rectangle rect = new Rectangle();
		rect.x = platformatRect.x;
		// A strip 20 percent of the height, lifted 20 pixels above the bottom: for y 0 and height
		// 500 it spans y 380 to 480.
		rect.y = platformatRect.y + (int) (platformatRect.height * 0.8) - 20;
		rect.width = platformatRect.width;
		rect.height = (int) (platformatRect.height * 0.2);
		return rect;
	}

	/**
	 * Calculate paper's position and size. If there is no legend, the paper
	 * will be in the center of the platform.
	 * 
	 * @param rect
	 *            the rectangle of the platform
	 */
	private Rectangle calculatePaperRect(Rectangle rect) {

		// The paper is auto-sized only when x, y, width and height are all non-positive; any set
		// value makes the user's bounds win.
		Rectangle paperRect = new Rectangle();

		// paper is resizable
		if (paper.x <= 0 && paper.y <= 0 && paper.height <= 0
				&& paper.width <= 0) {

			if (legend != null && properties.isShowLegend()) {
				switch (legend.getPreferredPlacement()) {
				case 1:
				case 3:
					// Placements 1 and 3 give 15/16 of the width and 12/16 of the height, less two
					// gaps; others take 12/16 of the width and 15/16 of the height. On 800x600,
					// placement 1 gives 750-2g by 450-2g.
					paperRect
							.setSize(
									(int) (rect.width * 15 / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT),
									(int) (rect.height * 12 / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT));
					break;
				case 2:
				case 4:
					paperRect
							.setSize(
									(int) (rect.width * 12 / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT),
									(int) (rect.height * 15 / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT));
					break;
				default:
					paperRect
							.setSize(
									(int) (rect.width * 12 / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT),
									(int) (rect.height * 15 / 16.0F - 2 * ChartEnv.GAP_BETWEEN_COMPNENT));
					break;
				}

				int lenX = (int) paperRect.getSize().getWidth();
				int lenY = (int) paperRect.getSize().getHeight();

				// The paper is centered inside its share: lower 12/16 for placement 1, upper for
				// 3, left 12/16 for 2 and the default, right 12/16 for 4, each shifted by one gap.
				switch (legend.getPreferredPlacement()) {
				case 1:
					paperRect.setLocation(rect.x + (rect.width - lenX) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT, rect.y
							+ rect.height * 4 / 16
							+ (rect.height * 12 / 16 - lenY) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT);
					break;
				case 2:
					paperRect.setLocation(rect.x + (rect.width * 12 / 16 - lenX) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT, rect.y
							+ (rect.height - lenY) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT);
					break;
				case 3:
					paperRect.setLocation(rect.x + (rect.width - lenX) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT, rect.y
							+ (rect.height * 12 / 16 - lenY) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT);
					break;
				case 4:
					paperRect.setLocation(rect.x
							+ rect.width
							* 4
							/ 16
							+ (rect.width * 12 / 16 - lenX)
							/ 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT, rect.y
							+ (rect.height - lenY) / 2
							+ ChartEnv.GAP_BETWEEN_COMPNENT);
					break;
				default:
					paperRect
							.setLocation(
									rect.x + (rect.width * 12 / 16 - lenX) / 2
											+ ChartEnv.GAP_BETWEEN_COMPNENT,
									(rect.y + (rect.height - lenY) / 2 + ChartEnv.GAP_BETWEEN_COMPNENT));
					break;
				}

			} else {
				// With no legend shown, the paper fills the area less a 10-pixel margin on every
				// side.
				paperRect.setLocation(rect.x + 10, rect.y + 10);
				paperRect.setSize(rect.width - 20, rect.height - 20);
			}

		} else { // paper size and location refer to user set.
			paperRect.setRect(paper.x, paper.y, paper.width, paper.height);
		}

		return paperRect;
	}

	/**
	 * system main title locator resize main title width and height according
	 * graphArea and opsitPosition. SystemLabel positions itself and sets its
	 * bounds, changes the graphArea by using the cutRectangle method in
	 * ChartRenderTools, and then finally returns this new graphArea
	 * 
	 * @param label
	 *            the ChartLabel which will be located
	 * @param rect
	 *            the ChartRectangle of the label
	 * @return the new graphArea
	 */
	private Rectangle chartMainTitleLocate(ChartLabel label, Rectangle rect) {
		// Only an unplaced title is auto-positioned; its rectangle is cut from the area passed in,
		// and the remainder becomes the new platform area.
		if (label.x <= 0 && label.y <= 0) {
			// rect is the graph area
			Rectangle titleRect = ChartRenderTools.calculateTitleAutoPos(rect,
					label, 0);
			label.setBounds(titleRect);
			label.setBackground(new ChartBackground(Color.red));
			label.getProperties().setTextAlignment(1);
			label.locate();
			return ChartRenderTools.cutRectangle(rect, titleRect,
					0);
		} else {
			// explicitly set title bounds will suppress the
			// auto-layout,and then return the graph area.
			label.locate();
			return rect;

		}

	}

	/**
	 * If there are customized tiles, let them be not auto-layout Now only
	 * relocate their size.
	 * 
	 * @param label
	 *            the ChartLabel which will be located
	 * @param rect
	 *            the Rectangle of the ChartLabel
	 * @return the new rect of the label
	 */
	private Rectangle customizedTitleLocate(ChartLabel label, Rectangle rect) {
		// label positions itself.
		label.locate();
		return rect;

	}

	/**
	 * Locate axis titles with auto-layout.
	 * <p>
	 * If user set manually,ignore this layout; otherwise auto-layout it.
	 * <p>
	 * The locator method in system title component will and the computing
	 * result Rectangle for cutting area to render graph.
	 * <p>
	 */
	private Rectangle axisTitleLocate(ChartLabel label, Rectangle rect) {

		// Types 2, 3 and 4 use auto-position modes 2, 3 and 1. Only the size is kept here, at
		// origin 0,0; axisTitleRelocate later sets the real location. Other types return null.
		if (label.x <= 0 && label.y <= 0) { // auto-layout while user not set.
			int titleType = label.getTitleType();
			Rectangle titleRect = null;
			Rectangle remainRect = null;

			switch (titleType) { // set result Rectangle.
			case 2:
				titleRect = ChartRenderTools.calculateTitleAutoPos(rect, label,
						2);
				label.setBounds(0, 0, titleRect.width, titleRect.height);
				remainRect = ChartRenderTools.cutRectangle(rect, titleRect,
						2);
				break;
			case 3:
				titleRect = ChartRenderTools.calculateTitleAutoPos(rect, label,
						3);
				label.setBounds(0, 0, titleRect.width, titleRect.height);
				remainRect = ChartRenderTools.cutRectangle(rect, titleRect,
						3);
				break;
			case 4:
				titleRect = ChartRenderTools.calculateTitleAutoPos(rect, label,
						1);
				label.setBounds(0, 0, titleRect.width, titleRect.height);
				remainRect = ChartRenderTools.cutRectangle(rect, titleRect,
						1);
				break;
			default:
				break;
			}
			return remainRect;

		} else {
			label.locate();
			return rect;
		}

	}

	/**
	 * Locate axis titles again For the reason that the graph Rectangle computed
	 * previously just as a temporary cutting area to render
	 * chart,so the graphArea will be regenerated by the paper graphArea
	 * rectangle.
	 * 
	 * @param rect
	 *            the Rectangle of the platform
	 */
	private void axisTitleRelocate(Rectangle rect) {

		// Every title gets locate() at the end, but only unplaced titles of types 2, 3 and 4 are
		// moved first.
		for (int i = 0; i < titles.size(); i++) {

			ChartLabel axisTitle = (ChartLabel) titles.get(i);
			if (axisTitle.x <= 0 && axisTitle.y <= 0) {
				int titleType = axisTitle.getTitleType();
				int tempX, tempY;
				switch (titleType) {
				case 2:
					// Below the paper, clamped to the platform bottom: paper y 50, height 300,
					// title height 20 and platform bottom 360 give an overshoot of 10, so y
					// becomes 340.
					tempY = paper.height + paper.y + axisTitle.height
							- (platformRect.y + platformRect.height) > 0 ? (platformRect.y
							+ platformRect.height - axisTitle.height)
							: paper.y + paper.height;
					axisTitle.setLocation(paper.x + rect.x
							+ (rect.width - axisTitle.width) / 2, tempY);
					break;
				case 3:
					// Left of the paper, never at a negative x; a title wider than the paper's x
					// sits at 0.
					tempX = paper.x - axisTitle.width < 0 ? 0 : paper.x
							- axisTitle.width;
					axisTitle.setLocation(tempX, paper.y + rect.y
							+ (rect.height - axisTitle.height) / 2);
					break;
				case 4:

					// Right of the paper, pulled back so its right edge does not pass the
					// platform's right edge.
					tempX = paper.x + paper.width + axisTitle.width
							- (platformRect.x + platformRect.width) > 0 ? (platformRect.x
							+ platformRect.width - axisTitle.width)
							: paper.x + paper.width;

					axisTitle.setLocation(tempX, paper.y + rect.y
							+ (rect.height - axisTitle.height) / 2);
					break;
				default:
					break;
				}
			}
			axisTitle.locate();
		}

	}

	/**
	 * Locate the ChartLegend. If the legend is manually set location, that is
	 * to say the location for ChartLegend is not negative, then ChartLegend
	 * locates its child components on its own.
	 * 
	 * @param legend
	 *            the ChartLegend which will be located
	 */
	private void legendLocate(ChartLegend legend) {
		if (legend != null) {
			// A hidden legend gets zero bounds instead of being laid out.
			if (properties.isShowLegend()) {
				legend.locate();
			} else {
				// directly set the bounds of showLegend chart as blank.
				legend.setBounds(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Locate ChartCoordinatePaper
	 * 
	 * @param paper
	 *            the ChartCoordinatePaper which will be located
	 * @param rect
	 *            the Rectangle of the ChartCoordinatePaper
	 */
	private void paperLocate(ChartCoordinatePaper paper, Rectangle rect) {
		// Bounds must be set before locate, which lays out the paper's contents within them.
		paper.setBounds(rect);
		paper.locate();
	}

	/**
	 * Paint ChartPlatform
	 * <p>
	 * If antiAliasing, paint the graphics with the anti-aliasing property and
	 * then restore the previous anti-aliasing hint.
	 */
	public synchronized void paint(Graphics2D g) {
		Object aliasingMode = null;
		// The background is reread from properties on every paint, so property changes show
		// without re-init.
		background = properties.getBackground();
		if (antiAliasing) {
			// The previous hint is saved and restored after the children have painted, so the
			// caller's Graphics2D keeps its setting.
			aliasingMode = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}

		super.paint(g);

		if (aliasingMode != null) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasingMode);
		}
	}

	protected void paintBorder(Graphics2D g) {
	}

	public boolean getLegendRelocated() {
		return legendRelocated;
	}

	public boolean getShowLegend() {
		return showLegend;
	}

	/**
	 * return legend's fillpattern
	 */
	public java.util.List getFillPatterns() {
		return fillPatterns;
	}

	public java.util.List getFillPatternByList(int datasetIndex) {
		// The index is the dataset's position in the model list; splitPattern must have run.
		return (java.util.List) fillPatterns.get(datasetIndex);
	}

	public ChartFillPattern[] getFillPatternByArarry(int datasetIndex) {

		java.util.List l = getFillPatternByList(datasetIndex);
		// Copies the dataset's list into a new array, so callers may change the array without
		// touching the shared list.
		ChartFillPattern[] tempPattern = new ChartFillPattern[l.size()];
		for (int i = 0; i < l.size(); i++) {
			tempPattern[i] = (ChartFillPattern) l.get(i);
		}

		return tempPattern;

	}

	public ChartFillPattern[] getFillPatternsForLegend() {
		// Returns the shared array itself; writes by callers change the patterns every other
		// component uses.
		return patterns;
	}

	public ChartFillPattern getFillPatternForLegend(int index) {
		// one column for bar chart.
		if (model.isOneGroupForBar() && !model.isTurnedXZ()
				&& paper != null
				&& !paper.getProperties().getGraphProperties()
						.isVaryColorbyValues()) {
			return patterns[0];
		}
		ChartDataSet dataset = null;
		for (int i = 0; i < datasets.size(); i++) {
			dataset = (ChartDataSet) datasets.get(i);
			int primType = ChartTypeInfo.getPrimType(dataset
					.getChartDataSetInfo().getChartType());
			if (primType == 11
					&& !paper.getProperties().getGraphProperties()
							.isVaryColorbyValues()) {
				return patterns[0];
			}
		}
		return patterns[index];
	}

	public void setAutoLayoutPaper(boolean autoLayoutPaper) {
		this.autoLayoutPaper = autoLayoutPaper;
	}

	public void setAutoLayoutLegend(boolean autoLayoutLegend) {
		this.autoLayoutLegend = autoLayoutLegend;
	}

	/**
	 * @param properties
	 *            The properties to set.
	 */
	public void setProperties(ChartPlatformProperties properties) {
		this.properties = properties;
	}

	/**
	 * @return Returns the properties.
	 */
	public ChartPlatformProperties getProperties() {
		return properties;
	}

	public List getSurfaceLegendLabels() {
		List surfaceLegendLabels = new ArrayList();
		ChartNumericAxis axisY1 = paper.getAxisY1();
		// Builds range labels from the Y axis ticks. Start 0, pace 10 and 3 ticks give "0.0~10.0",
		// "10.0~20.0", "20.0~30.0"; the first flag prepends "-10.0~0.0" and the second flag adds
		// one more range at the end.
		int numOfTicks = axisY1.getNumOfTick();
		double tickPace = axisY1.getTickPace();
		double labelStartValue = axisY1.getLabelStartValue();
		boolean pattInc[] = axisY1.surfacePatternIncrea();

		if (pattInc[0]) {
			String temp = (labelStartValue - tickPace) + "~" + labelStartValue;
			surfaceLegendLabels.add(temp);
		}
		if (pattInc[1]) {
			numOfTicks++;
		}

		for (int i = 0; i < numOfTicks; i++) {
			String startValue = String.valueOf(labelStartValue + i * tickPace);
			String endValue = String
					.valueOf(labelStartValue + (i + 1) * tickPace);
			String temp = startValue + "~" + endValue;
			surfaceLegendLabels.add(temp);

		}
		return surfaceLegendLabels;
	}

	public List getLEDLegendLabels() {
		List ledLegendLabels = new ArrayList();
		Vector<String> names = paper.getProperties().getGraphProperties()
				.getIndicatorRangeNames();
		String otherN = paper.getProperties().getGraphProperties()
				.getIndicatorOtherName();

		// For value SQL types other than 1, names from index 2 on are used followed by the "other"
		// name: 5 names give 3 labels plus other. Otherwise the first two names are used, so at
		// least two must exist.
		if (model.getValueSqlType() != 1) {
			int rangeNumber = (names.size() > 2) ? names.size() - 2 : 0;
			for (int i = 0; i < rangeNumber; i++) {
				String temp = names.get(i + 2);
				ledLegendLabels.add(temp);
			}
			ledLegendLabels.add(otherN);

		} else {
			for (int i = 0; i < 2; i++) {
				String temp = names.get(i);
				ledLegendLabels.add(temp);
			}
		}

		return ledLegendLabels;
	}

	public ChartFillPattern[] getLEDLegendFills() {
		ChartFillPattern[] indicatorFillColors = paper.getProperties()
				.getGraphProperties().getIndicatorColors();
		int len = 0;
		ChartFillPattern[] temp = null;

		// Mirrors getLEDLegendLabels so labels and fills pair up by index: colors from index 2 on,
		// then the "other" color last, or just the first two colors.
		if (model.getValueSqlType() != 1) {
			if (indicatorFillColors != null && indicatorFillColors.length > 2) {
				len = indicatorFillColors.length - 2;
			}

			temp = new ChartFillPattern[len + 1];
			for (int i = 0; i < len; i++) {
				temp[i] = indicatorFillColors[i + 2];
			}
			temp[len] = paper.getProperties().getGraphProperties()
					.getIndicatorOtherColor();

		} else {
			temp = new ChartFillPattern[2];
			for (int i = 0; i < 2; i++) {
				temp[i] = indicatorFillColors[i];
			}

		}

		return temp;
	}

	/**
	 * Get ChartLegend.
	 * 
	 * @return the ChartLegend of the ChartPlatform.
	 */
	public ChartLegend getChartLegend() {
		return legend;
	}

	protected void setChartLegend(ChartLegend legend) {
		this.legend = legend;
	}

	/**
	 * Get ChartCoordinatePaper.
	 * 
	 * @return the ChartCoordinatePaper in the chartPlatform.
	 */
	public ChartCoordinatePaper getChartCoordinatePaper() {
		return paper;
	}

	protected void setChartCoordinatePaper(ChartCoordinatePaper paper) {
		this.paper = paper;
	}

	/**
	 * Get ChartDataSetModel.
	 * 
	 * @return the dataset model of the ChartPlatform.
	 */
	public ChartDataSetModel getDataSetModel() {
		return model;
	}

	public void setDataSetModel(ChartDataSetModel model) {
		this.model = model;
	}

	public ChartFillPattern[] getChartFillPatternForSurface(Chart3DPaper paper3D) {

		// One band per tick, plus one for each flag that is set. Bands reuse platform patterns by
		// index and fall back to default colors past the end; the result replaces the patterns in
		// properties, while the patterns field stays unchanged.
		ChartNumericAxis axisY1 = paper3D.getAxisY1();
		int numOfTicks = axisY1.getNumOfTick();
		boolean pattInc[] = axisY1.surfacePatternIncrea();

		if (pattInc[0]) {
			numOfTicks++;
		}
		if (pattInc[1]) {
			numOfTicks++;
		}

		surfacePattern = new ChartFillPattern[numOfTicks];

		for (int i = 0; i < numOfTicks; i++) {
			if (i > patterns.length - 1) {
				surfacePattern[i] = new ChartColorPattern(new Color(
						ChartPropertyValues.DEFAULTCOLORS[i
								% ChartPropertyValues.COLORLENGTH]));
			} else {
				surfacePattern[i] = patterns[i];
			}

		}
		properties.setPatterns(surfacePattern);

		return surfacePattern;
	}

	public ChartFillPattern getChartFillPatternForSurface(int index) {
		return surfacePattern[index];
	}

	/**
	 * Get ChartObject
	 * 
	 * @return this instance.
	 */
	public ChartObject getChartObject(int x, int y) {
		// Hit test in local coordinates from 0,0, unlike contains, which uses the component's
		// bounds.
		Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
		if (rect.contains(x, y)) {
			return this;
		}

		return null;
	}

	public boolean contains(int mouseX, int mouseY) {
		return getBounds().contains(mouseX, mouseY);
	}

	/**
	 * Get ChartDefinition
	 * 
	 * @return the ChartDefinition the ChartPlatform used.
	 */
	public ChartDefinition getChartDefinition() {
		return def;
	}

	/**
	 * Set ChartDefinition
	 * 
	 * @param def
	 *            the ChartDefinition the ChartPlatform uses.
	 */
	public void setChartDefinition(ChartDefinition def) {
		this.def = def;
	}

	/**
	 * Create and initialize renderInfo for a chart.
	 * 
	 */
	private void createRenderInfo() {
		renderInfo = new ChartRenderInfo();
		ChartDefinition def = getChartDefinition();
		// The definition fills the coordinate info, including which of primLayer and secLayer
		// exist.
		def.getCoordinateInfo(renderInfo);

		java.util.List y1DataSets = new ArrayList();
		java.util.List y2DataSets = new ArrayList();

		for (int i = 0; i < datasets.size(); i++) {
			ChartDataSet dataset = (ChartDataSet) datasets.get(i);

			// Axis info 0 puts a dataset on the primary layer and 1 on the secondary; any other
			// value leaves the dataset out of both ranges.
			switch (dataset.getChartDataSetInfo().getAxisInfo()) {
			case 0:
				y1DataSets.add(dataset);
				break;
			case 1:
				y2DataSets.add(dataset);
				break;
			default:
				break;
			}
		}

		prepareRenderInfo(renderInfo, renderInfo.primLayer, y1DataSets);
		prepareRenderInfo(renderInfo, renderInfo.secLayer, y2DataSets);

		// Set only when exactly one layer exists and that layer's allLineArea flag is set.
		renderInfo.xAxisLineUnit = (renderInfo.primLayer != null
				&& renderInfo.secLayer == null && renderInfo.primLayer.allLineArea)
				|| (renderInfo.secLayer != null && renderInfo.primLayer == null && renderInfo.secLayer.allLineArea);

		renderInfo.setHasLegend(properties.isShowLegend());
	}

	/**
	 * Prepare renderInfo for ChartLayerRenderInfo
	 */
	private void prepareRenderInfo(ChartRenderInfo renderInfo,
			ChartRenderInfo.ChartLayerRenderInfo layer, java.util.List datasets) {
		ChartDataSet dataset = null;
		// X ranges start from renderInfo's values and are merged back at the end, so the second
		// call sees the first call's result.
		double xMin = renderInfo.xMin, xMax = renderInfo.xMax;
		if (layer != null) {
			// Y limits start at 0, so every range includes zero: data from 5 to 20 gives yMin 0
			// and yMax 20.
			double yMin = 0, yMax = 0;
			double min, max;
			boolean allIsIntegerData = true;
			boolean allBar = true;
			boolean allBench = true;
			boolean allLineArea = true;
			boolean hasBubble = false;
			boolean hasPercent = false;

			// With no datasets all flags stay true and the range stays 0..0.
			for (int i = 0; i < datasets.size(); i++) {
				dataset = (ChartDataSet) datasets.get(i);

				if (allIsIntegerData && !dataset.isIntegerData()) {
					allIsIntegerData = false;
				}

				int type = dataset.getChartDataSetInfo().getChartType();
				int primType = ChartTypeInfo.getPrimType(type);
				int subType = ChartTypeInfo.getSubType(type);
				int seriesType = ChartTypeInfo.getSeriesType(type);
				switch (primType) {

				case 0:
					allBench = false;
					allLineArea = false;
					break;
				case 1:
					allBar = false;
					allLineArea = false;
					break;
				case 2:
				case 3:
					allBar = false;
					allBench = false;
					break;
				case 9:
					allBar = false;
					allBench = false;
					allLineArea = false;
					hasBubble = true;
					break;
				case 11:
					allBar = false;
					allLineArea = false;
					break;
				default:
					allBar = false;
					allBench = false;
					allLineArea = false;
					break;
				}

				switch (subType) {
				case 256:
					hasPercent = true;
					break;
				default:
					break;
				}

				switch (seriesType) {

				// Series types 0 and 196608 widen only the Y range; 65536 and 131072 also widen
				// the X range through the 2D or 3D dataset getters.
				case 0:
				case 196608:
					min = dataset.getMin();
					max = dataset.getMax();
					yMin = yMin < min ? yMin : min;
					yMax = yMax > max ? yMax : max;
					break;
				case 65536:
					min = ((Chart2DDataSet) dataset).getXMin();
					max = ((Chart2DDataSet) dataset).getXMax();
					xMin = xMin < min ? xMin : min;
					xMax = xMax > max ? xMax : max;

					min = ((Chart2DDataSet) dataset).getYMin();
					max = ((Chart2DDataSet) dataset).getYMax();
					yMin = yMin < min ? yMin : min;
					yMax = yMax > max ? yMax : max;
					break;
				case 131072:
					min = ((Chart3DDataSet) dataset).getXMin();
					max = ((Chart3DDataSet) dataset).getXMax();
					xMin = xMin < min ? xMin : min;
					xMax = xMax > max ? xMax : max;

					min = ((Chart3DDataSet) dataset).getYMin();
					max = ((Chart3DDataSet) dataset).getYMax();
					yMin = yMin < min ? yMin : min;
					yMax = yMax > max ? yMax : max;
					break;
				default:
					break;
				}
			}

			layer.yMin = yMin;
			layer.yMax = yMax;
			layer.allIsIntegerData = allIsIntegerData;
			// Depth is enabled when the layer is entirely of the bar kind or entirely of the bench
			// kind.
			layer.depthEnable = allBar || allBench;
			layer.allLineArea = allLineArea;
			layer.hasBubble = hasBubble;
			layer.hasPercent = hasPercent;

			if (allBench == false) {
				isAllBench = false;
			}

		}

		renderInfo.xMin = renderInfo.xMin < xMin ? renderInfo.xMin : xMin;
		renderInfo.xMax = renderInfo.xMax > xMax ? renderInfo.xMax : xMax;
	}

	public ChartRenderInfo getChartRenderInfo() {
		return renderInfo;
	}

	public java.awt.Rectangle getGraphisRect() {
		if (platformRect == null) {
			return new Rectangle(0, 0, width, height);
		} else {
			return platformRect;
		}
	}

	public boolean isSameRes(int resolution) {
		if (res == resolution) {
			return true;
		}
		return false;
	}

	public void setRes(int resolution) {
		res = resolution;
	}

	public int showScrollLabelCount() {
		// Uses the raw fields, unlike the start and end getters, which clamp to 0 and the category
		// count.
		return endPosition - startPosition;
	}

	public int showScrollLabelStart() {
		return startPosition < 0 ? 0 : startPosition;
	}

	public int showScrollLabelEnd() {
		return endPosition > model.getCategoryCount() ? model.getCategoryCount()
				: endPosition;
	}

	public int getMousePosition(int x, int y) {
		int position = -1;
		if (simpleP != null) {
			// Converts to coordinates relative to the overview paper; without an overview the
			// result is -1.
			int mouseX = x - simpleP.getBounds().x;
			int mouseY = y - simpleP.getBounds().y;
			position = ((Chart2DSimplePaper) simpleP).getMousePositionInScrollbar(
					mouseX, mouseY);
		}
		return position;
	}

	public void setScrollPosition(int startPosition, int endPosition) {
		// Out-of-range values are ignored silently, and the old window stays in place.
		if (startPosition < 0 || endPosition > model.getCategoryCount()) {
			return;
		}
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	public void setMoveLenght(float leftLength, float rightLength) {
		if (simpleP != null) {
			((Chart2DSimplePaper) simpleP).setMoveLength(leftLength, rightLength);
		}
	}

	public Chart2DSimplePaper getSimplePaper() {
		return (Chart2DSimplePaper) simpleP;
	}

	public boolean canUseBenchScrollbar() {
		return isAllBench;
	}

	public void setScrollbarInfo(float[] info) {
		scrollbarInfo = info;
		if (info != null) {
			// Ratios are turned into a category window at once, so getDatePosition must be able to
			// read the new info.
			setScrollPosition(getDatePosition()[0], getDatePosition()[1]);
		}

	}

	public float[] getScrollbarInfo() {

		return scrollbarInfo;
	}

	public int[] getDatePosition() {
		int[] p = new int[2];
		// The half bar gap shifts rounding: bar width 0.8 gives 0.1, so ratios {0, 0.25} over 20
		// categories give (int)0.1=0 and (int)5.9=5.
		float barGap = 0.0F;
		if (simpleP != null) {
			barGap = (1.0F - simpleP.getProperties().getGraphProperties()
					.getBarWidth()) / 2.0F;
		}
		// With constant intervals over number or date categories the window is always all
		// categories and the ratios are not read.
		if (!isConstantIntervel()) {
			p[0] = (int) (scrollbarInfo[0] * model.getCategoryCount() + barGap);
			p[1] = (int) (scrollbarInfo[1] * model.getCategoryCount() + (1.0F - barGap));
		} else {
			p[0] = 0;
			p[1] = model.getCategoryCount();
		}

		p[1] = p[1] >= model.getCategoryCount() ? model.getCategoryCount() : p[1];
		p[0] = p[0] < 0 ? 0 : p[0];
		// The window is kept at least one category wide: {0.5,0.5} over 10 categories gives 5 and
		// 5, so the end grows to 6, or the start shrinks when the end is already at the limit.
		if (p[1] - p[0] < 1) {
			if (p[1] < model.getCategoryCount()) {
				p[1]++;
			} else if (p[0] > 0) {
				p[0]--;
			}
		}
		return p;
	}

	public boolean isScrollChart() {
		return scrollChart;
	}

	public void setScrollEndPosition(int i) {
		// Accepts only 1 to the category count, so an empty window or one past the data is never
		// stored.
		if (i >= 1 && i <= model.getCategoryCount()) {
			endPosition = i;
		}

	}

	/**
	 * Holds the show-value conditions, shared by reference with whoever calls
	 * setShowValueConditions.
	 */
	ChartShowValueConditionControl control = new ChartShowValueConditionControl();

	public ChartShowValueConditionControl getShowValueConditions() {
		return control;
	}

	public void setShowValueConditions(ChartShowValueConditionControl controls) {

		control = controls;

	}

	public boolean isLEDChart() {

		boolean is = false;
		ChartDataSet dataset = null;
		// True as soon as any dataset has primary type 13.
		for (int i = 0; i < datasets.size(); i++) {
			dataset = (ChartDataSet) datasets.get(i);
			int primType = ChartTypeInfo.getPrimType(dataset
					.getChartDataSetInfo().getChartType());
			if (primType == 13) {
				is = true;
				break;
			}

		}
		return is;
	}

	/**
	 * @return the legendLabelStart
	 */
	public int getLegendLabelStart() {
		return legendLabelStart;
	}

	/**
	 * @param n
	 *            the legendLabelStart to set
	 */
	public void setLegendLabelStart(int n) {
		// Negative starts are ignored and the previous value is kept.
		if (n >= 0) {
			this.legendLabelStart = n;
		}
	}

	public boolean isConstantIntervel() {
		boolean b = false;

		if (model == null || model.getCategoryNames() == null || paper == null) {
			return b;
		}
		if (paper.getProperties().getAxisXProperties().getUnitProperties()
				.getUseConstantInterva()) {
			// True when constant intervals are switched on and any category name is a Number or
			// Date; a missing model, names or paper gives false.
			for (int i = 0; i < model.getCategoryNames().size(); i++) {
				if (model.getCategoryNames().get(i) instanceof Number
						|| model.getCategoryNames().get(i) instanceof Date) {
					return true;
				}
			}
		}
		return b;
	}

	protected boolean isConstantData() {
		if (model.getCategoryNames() == null
				|| model.getCategoryNames().size() <= 0) {
			return false;
		}
		// Unlike isConstantIntervel, only the first category name is checked.
		Object temp = model.getCategoryNames().get(0);
		if (temp != null && (temp instanceof Date || temp instanceof Number)) {
			return true;
		}
		return false;
	}
}

package jet.rptengine;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTCrossTabDef;
import jet.crosstab.CTGroup;
import jet.crosstab.CTHdrCell;
import jet.crosstab.CTHdrDef;
import jet.crosstab.CTNode;
import jet.crosstab.CTRoot;
import jet.crosstab.CrosstabData;
import jet.crosstab.CrosstabDataAdapter;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBox;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.util.RunTimeTools;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.MiscTools;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;

/**
 * Data stream object of a crosstab. It lays out the header, label, title and
 * aggregate fields of the crosstab in column blocks and splits them into
 * parts fitting the available page space.
 */
public class JDSCrossTab extends DSCrossTab implements SplittableDSComponent {
	/**
	 * Read from the template's isTableStyle; when true, header cells are not merged by spans but
	 * repeated, so spanned row and column header fields are copied into every grid they would
	 * otherwise cover.
	 */
	private boolean isTableStyle = false;
	/**
	 * Read from the template's repeatAgg property. When true, initVariables reduces aggCount to 1
	 * and keeps the real count in bakOfAggCount, so each cell shows one aggregate whose templates
	 * are swapped into slot 0 group by group.
	 */
	private boolean measureTitleFirst = false;
	/**
	 * Read from isOutSideAggTitle; in vertical layout it puts the aggregate label column at the
	 * left edge, before the row header columns, instead of after them.
	 */
	private boolean titleOutside;
	/**
	 * When true, addBlocksToThis places the row given by sortedArr at each position instead of the
	 * row index itself.
	 */
	private boolean measureSort;

	/**
	 * whether the output is DHTML
	 */
	private boolean isDhtml;
	/**
	 * while true, header fields are not added to the crosstab, only their grid
	 * infos are collected
	 */
	private boolean addedHeaderForDhtml;

	/**
	 * available height for laying out the crosstab.
	 */
	private int useableHeight;
	/**
	 * Start column of the next block. buildBlocks copies it into endColumn, lets setec pick the
	 * block's columns from there and stores the new end column back, so repeated calls walk across
	 * the columns block by block.
	 */
	private int colPositionOfBlock;
	// for dhtml
	private int yCoordOfGrid;
	/**
	 * Index of the width in the int[2] returned by buildBlocks; HEIGHT indexes the height.
	 */
	private final int WIDTH = 0;
	private final int HEIGHT = 1;
	/**
	 * * JReportEngine, engine runtime communication variable.
	 */
	private JReportEngine engine = null;
	/**
	 * * JRptCTab, template object of cross tab.
	 */
	private JetRptCTCrossTab JRptCTab;
	/**
	 * * cTab, data instance of cross tab.
	 */
	private CTCrossTab cTab;
	/**
	 * * ctCrossTabDef, definition of cross tab, which defines the
	 * structure/layer of headers and grid.
	 */
	private CTCrossTabDef ctCrossTabDef;
	/**
	 * Record the crosstab is laid out for; it supplies formula-bound property values, suppression
	 * checks, formula-bound text of header text fields and the cache record of every created
	 * field.
	 */
	private JRecord record;
	/**
	 * * paperWidth, available width of the cross tab. It is raised to
	 * Integer.MAX_VALUE when a single column does not fit into it.
	 */
	private int paperWidth;
	/**
	 * * paperWidthForCrosstab, the page width kept when a column had to be
	 * forced into a block; -1 when the block width is used.
	 */
	private int paperWidthForCrosstab = -1;
	/** xhd, x header of the cross tab data instance. */
	private CTHdrCell[][] xhd;
	/** yhd, y header of the cross tab data instance. */
	private CTHdrCell[][] yhd;
	/** the body cells as [column][row]. */
	private CTGroup[][] body;
	/**
	 * values of the special aggregate fields as [column][row][agg].
	 */
	private DbValue[][][] aggSpecFldsVal;
	/** x header field in array of [depth][dbfield/textfield]. */
	private JetRptField[][] xhdFields;
	/** y header field in array of [depth][dbfield/textfield]. */
	private JetRptField[][] yhdFields;
	/** agg field in array of [x][y][agg] which indicates the template. */
	private JetRptCTAggField[][][] cellFields;
	/**
	 * aggregate label templates as [depth][agg].
	 */
	private JetRptCTHdLabelField[][] labelFields;
	/**
	 * templates kept when aggregate titles are repeated; they are swapped into
	 * cellFields/labelFields by aggregate index.
	 */
	private Vector<JetRptCTAggField> templateAggField = new Vector<JetRptCTAggField>();
	private Vector<JetRptCTHdLabelField> templateLabelField = new Vector<JetRptCTHdLabelField>();
	/**
	 * Aggregate index to swap in next when aggregate titles are repeated; initVariables places
	 * aggregate 0 and leaves this at 1, so slot 0 holds aggregate currentAggNum - 1.
	 */
	private int currentAggNum = 0;
	/**
	 * Column index where the next aggregate group starts when titles are repeated: expCol divided
	 * by the real aggregate count, moved on by trueExpColBak for each group boundary a block
	 * passes. Example: 12 columns and 3 aggregates give 4, then 8, then 12.
	 */
	private int trueExpCol = 0;
	/**
	 * Fixed column count of one aggregate group, kept while trueExpCol advances.
	 */
	private int trueExpColBak = 0;
	/**
	 * column positions where the shown aggregate changes when aggregate titles
	 * are repeated.
	 */
	private IntVector modifyPositionList;
	/**
	 * Column where setec found an aggregate group boundary inside the block being built; 0 means
	 * the block crosses none.
	 */
	private int modifyPosition = 0;
	/**
	 * count of columns laid out so far when aggregate titles are repeated.
	 */
	private int countCurrentCol = 0;
	/**
	 * Real aggregate count while aggCount is forced to 1 by repeated titles, otherwise 1; expRow
	 * divided by it gives the rows of one aggregate group in vertical layout.
	 */
	private int bakOfAggCount = 1;
	/** row order when sorting by measure. */
	private int[] sortedArr;
	/**
	 * Columns per block in logic mode; setec ends the block after this many columns counted from
	 * colPositionOfBlock.
	 */
	private int navigatorColNum;
	/**
	 * Rows per part in logic mode; blockSplit stops adding rows after this many from
	 * yHeaderAndBodyPosition.
	 */
	private int navigatorRowNum;
	private boolean hasColTitle;
	private boolean hasRowTitle;
	private JetRptCTHdDBTitleField[] colTitleField;
	private JetRptCTHdDBTitleField[] rowTitleField;
	private boolean changedBlock = true;
	/**
	 * * when true, every body grid is marked as empty.
	 */
	private boolean isEmpty = false;
	/**
	 * Vertical gap between stacked blocks; buildBlocks adds it after each block and removes the
	 * trailing one.
	 */
	private int bGap;
	/**
	 * Twice the horizontal cell padding, since xGap is applied on both sides of every cell; yGap2
	 * is the vertical counterpart.
	 */
	private int xGap2;
	private int yGap2;
	/**
	 * Column header levels, at least 1: with no column groups a single header row showing the text
	 * template exists. rowDepth follows the same rule for row headers.
	 */
	private int colDepth;
	private int rowDepth;
	/**
	 * Aggregate slots per body cell; forced to 1 when aggregate titles are repeated.
	 */
	private int aggCount;
	/** expanded column count */
	private int expCol;
	/** expanded row count */
	private int expRow;
	/**
	 * Template heights of the column header rows, padded by yGap2 and snapped by adjustWH; in
	 * horizontal layout an extra last entry holds the aggregate label row.
	 */
	private int[] xhdHeights;
	/**
	 * template height of each aggregate line of each row as [row][line].
	 */
	private int[][] bodyFldHeights;
	IntKeyHashtable rowhh;// rowhh : row index -> (aggregate line index -> line height)

	/**
	 * Width of each row header level including padding; vertical layout adds an entry at index
	 * rowDepth for the aggregate label column.
	 */
	private int[] yhdWidths;
	private int yhdWidth;
	/**
	 * Sum of the header row heights of the last built block, recomputed in buildXHds and grown
	 * when a title needs more room; used for the space checks against useableHeight.
	 */
	private int xhdHeight;
	private int[] colWidths;
	// colWidths: column width including gaps (aggregate widths + xGap2)
	private int[][] aggWidths;
	/**
	 * Placement of aggregates inside a cell: aggps[line][pos] is an aggregate index, with lines
	 * stacked top to bottom and positions side by side. initVariables builds it from the boundary
	 * value and the vertical flag.
	 */
	private int[][] aggps;
	/**
	 * False for a column whose total header has SuppressAggreate on; such columns get no fields,
	 * no width and no grids. yhdRowExpStatus holds the same for rows.
	 */
	private boolean[] xhdColExpStatus;
	private boolean[] yhdRowExpStatus;
	/**
	 * First row not hidden as a suppressed total, computed only when avoidOrphanHeader is set;
	 * assertRepeatXHd does not repeat the header for break rows up to it.
	 */
	private int firstVisibleRow;
	private boolean rowTotalOnTop;
	private boolean columnTotalOnLeft;
	private boolean suppressColumnHeader;
	private boolean suppressRowHeader;
	private boolean repeatRowHeader;
	private boolean avoidOrphanHeader = false;
	private boolean hasBorder = false;
	/** column blocks of the cross tab. */
	private Vector<CTBlock> vBlocks = new Vector<CTBlock>();

	/** start column of the current block. */
	private int startColumn = 0;
	/** end column of the current block. */
	private int endColumn = 0;
	/** previous x header field of each header row. */
	private DSCTField[] xhdPrevFlds;
	/** previous x header grid of each header row. */
	private CTGridInfo[] xhdPrevGrds;
	/** remaining parts of x header fields split over pages. */
	private DSCTField[] xhdUFlds;
	/**
	 * Grids belonging to the header field remainders kept in xhdUFlds.
	 */
	private CTGridInfo[] xhdUGrds;
	/** values of the total, label and title text fields. */
	private Hashtable<JetRptCTHdTextField, DbValue> htTotalTextValues = null;
	// v : aggregates are laid out vertically
	private boolean v = false;
	/**
	 * Set when any aggregate label template exists; it enables the label row (horizontal) or label
	 * column (vertical).
	 */
	private boolean hasAggLabel = false;

	/**
	 * Logic report mode; createDSChildren then builds nothing, and setec and blockSplit cut blocks
	 * and parts at the navigator column and row counts.
	 */
	private boolean logicMode;
	/** whether the cross tab has to start in new space. */
	private boolean needNewSpace;
	/**
	 * Set by buildXHds: true when needNewSpace is set and the header rows alone exceed
	 * useableHeight, which keeps resetBlocks from clearing needNewSpace.
	 */
	private boolean xNeedNewSpace;
	/** form index cache per template field. */
	private Hashtable<JetRptField, Integer> formInfo = null;
	/** Field NLSManager instance. */
	JFieldValueNLSManager nlsManager = null;
	private NLSBundleInfo nlsBundle = null;
	/**
	 * Output resolution from the communicator; adjustWH rounds sizes up to a step derived from it.
	 */
	private int resolution = 96;
	private boolean precision = true;
	/**
	 * Record passed to conditional format formulas; data holds the current cell, header cell and
	 * node values while a formula runs.
	 */
	private CrosstabDataAdapter adapter = new CrosstabDataAdapter();
	private CrosstabData data = new CrosstabData();
	private JavaFormula jFormula = null;
	/**
	 * Conditional format formulas of this crosstab keyed by template field; each value is a Vector
	 * of JetRptFormula.
	 */
	private Hashtable cfTable;
	// fillInfo: alternative line color, 0 = none, 1 = by column, 2 = by row
	private byte fillInfo = 0;
	/**
	 * Per column, whether the column takes part in alternating color fill; yhdRowColorFillStatus
	 * holds the same per row.
	 */
	private boolean[] xhdColColorFillStatus;
	private boolean[] yhdRowColorFillStatus;
	/**
	 * Alternative line colors, used in turn for the filled grids.
	 */
	Vector<Color> colorList = null;
	// first positions of color filled runs
	IntVector startPosition = null;
	/**
	 * Extra width per column added when autofit column headers need more than the column width;
	 * recreated for each autofit header level.
	 */
	private int[] addedWidthOfColField;

	/**
	 * Set once setec had to accept a column wider than the page width; read through isForceBuild.
	 */
	private boolean forceBuild = false;
	/**
	 * Preparation flag set from outside; when false, buildANewCrosstab drops the kept page width
	 * once paperWidth exceeds it.
	 */
	private boolean bPrep = false;

	/**
	 * The constructor.
	 * 
	 * @param engine
	 *            the engine controller instance
	 * @param cTab
	 *            the cross tab instance of data
	 * @param ctCrossTabDef
	 *            the cross tab definition instance
	 */
	JDSCrossTab(JReportEngine engine, CTCrossTab cTab, CTCrossTabDef ctCrossTabDef) {
		setDefination(engine, cTab, ctCrossTabDef);
	}

	JDSCrossTab() {
	}

	/**
	 * Set the engine controller, data instance and definition instance to local
	 * cache of each field correspondingly.
	 */
	void setDefination(JReportEngine engine, CTCrossTab cTab, CTCrossTabDef ctCrossTabDef) {
		this.engine = engine;
		this.cTab = cTab;
		this.ctCrossTabDef = ctCrossTabDef;
	}

	/**
	 * This method sets the page width.
	 */
	void setPageWidth(int width) {
		paperWidth = width;
	}

	/**
	 * Sets up cross tab template and the xy coordination of the cross tab.
	 */
	void setTemplate(JRObjectTemplate owner) {
		super.setTemplate(owner);
		JRptCTab = (JetRptCTCrossTab) owner;
		setX(owner.iNX);
		setY(owner.iNY);
	}

	/**
	 * Creates the children of this cross tab and calculates its width and
	 * height.
	 */
	boolean createDSChildren(JRecord record) throws UserException {
		boolean bRet = false;
		this.record = record;
		data.setRecord(record);
		// In logic mode only initVariables runs here and false is returned; otherwise true comes
		// back only when a layout was built and needNewSpace is clear afterwards.
		if (initVariables() && !logicMode) {
			try {
				int[] wh = buildBlocks();
				// needNewSpace stays set when resetBlocks found that the rows or the header exceed
				// useableHeight; width and height are then left as they were.
				if (!needNewSpace) {
					setWidth(wh[WIDTH]);
					setHeight(wh[HEIGHT]);
					bRet = true;
				}
			} catch (UserException e) {
				// clearMem drops the cached arrays and children before the exception is passed on,
				// so no partial layout stays attached to this object.
				clearMem();
				bRet = false;
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
				throw e;
			}
		}
		return bRet;
	}

	/**
	 * Initializes variables before building the cross tab: reads the template
	 * properties, collects the header, label, title and aggregate templates and
	 * calculates the header and column sizes.
	 * 
	 * @return success when true, otherwise false.
	 */
	private boolean initVariables() {
		// Formulas keyed by template field, read by prepareHdConditionFormat and
		// prepareAggConditionFormat; a null table turns conditional formats off.
		cfTable = engine.getCtFormulaQueue(JRptCTab);
		adapter.setCrosstabData(data);
		nlsBundle = engine.communicator.getNlsBundle();
		resolution = engine.communicator.getResolution();
		precision = engine.communicator.isHighPrecision();
		rowTotalOnTop = JRptCTab.bNRowTotalOnTop;
		columnTotalOnLeft = JRptCTab.bNColumnTotalOnLeft;
		repeatRowHeader = JRptCTab.bNRepeatRowHeader;
		avoidOrphanHeader = JRptCTab.bNAvoidOrphanHeader;
		hasBorder = JRptCTab.bNHasBorder;

		hasBorder = true;
		suppressColumnHeader = ((JetBoolean) JRptCTab.getPropertyByName("SuppressColumnHeader")).get();
		suppressRowHeader = ((JetBoolean) JRptCTab.getPropertyByName("SuppressRowHeader")).get();
		// EnableAlternativeLineColor may be missing from the template; a missing property counts
		// as disabled.
		boolean enableAlternativeLineColor = ((JetBoolean) JRptCTab
				.getPropertyByName("EnableAlternativeLineColor")) == null ? false
				: ((JetBoolean) JRptCTab.getPropertyByName("EnableAlternativeLineColor")).get();
		if (!enableAlternativeLineColor) {
			fillInfo = 0;
		} else {
			int alternativeLineColorDirection = ((JetNumber) JRptCTab
					.getPropertyByName("AlternativeLineColorDirection")).get();
			// Direction 0 fills by row (fillInfo 2) and direction 1 by column (fillInfo 1); other
			// values turn filling off.
			if (alternativeLineColorDirection == 0) {
				fillInfo = 2;
			} else if (alternativeLineColorDirection == 1) {
				fillInfo = 1;
			} else {
				fillInfo = 0;
			}
			Vector templateColorList = ((JetVector) JRptCTab
					.getPropertyByName("AlternativeLineColorPatternList")).get();
			int size = templateColorList.size();
			/*
			 * Build the color list from the pattern list, "n" means no color.
			 */
			for (int i = 0; i < size; i++) {

				// Each pattern entry gives one color of the rotation: "n" gives no color, entries
				// longer than 9 characters are mapped from characters 1 to 8, and entries longer
				// than 10 take the rest as a percentage for transparent. Other entries also give
				// null, and null entries keep their turn in the rotation.
				String sColor = (String) templateColorList.get(i);
				Color color = null;
				if (sColor.equalsIgnoreCase("n")) {
					color = null;
				} else if (sColor.length() > 9) {
					color = MiscTools.mapStringToColor(sColor.substring(1, 9));
					if (sColor.length() > 10) {
						// The trailing number is a percentage: 25 becomes 0.25, which transparent
						// turns into an alpha of 0.75.
						float f = new Float(sColor.substring(9)) / 100.0f;
						color = transparent(color, f);
					}
				}
				// colorList is created only when a pattern entry exists, so it stays null when
				// filling is off; body grid coloring checks it for null.
				if (colorList == null) {
					colorList = new Vector<Color>();
					colorList.add(color);
				} else {
					colorList.add(color);
				}
			}
		}
		
		formInfo = new Hashtable<JetRptField, Integer>();
		isTableStyle = JRptCTab.isTableStyle.get();
		measureTitleFirst = JRptCTab.repeatAgg.get();
		titleOutside = JRptCTab.isOutSideAggTitle.get();
		// Header cells are [level][column] for xhd and [level][row] for yhd; null cells mark
		// positions covered by another cell's span.
		xhd = cTab.getxHdr();
		yhd = cTab.getyHdr();
		// body is [column][row]; expCol and expRow are read from its dimensions, so at least one
		// column is assumed.
		body = cTab.getBody();
		aggSpecFldsVal = cTab.getAggSpecFldValue();
		int ic = ctCrossTabDef.getColDefs().length;
		int ir = ctCrossTabDef.getRowDefs().length;
		colDepth = Math.max(ic, 1);
		rowDepth = Math.max(ir, 1);
		aggCount = ctCrossTabDef.getAggDefs().length;
		expCol = body.length;
		expRow = body[0].length;
		// Body columns come as one group per aggregate. Example: 12 columns with 3 aggregates give
		// groups of 4; aggCount becomes 1 so each cell holds one aggregate, and the real count
		// moves to bakOfAggCount.
		if (measureTitleFirst) {
			trueExpCol = expCol / aggCount;
			trueExpColBak = trueExpCol;
			bakOfAggCount = aggCount;
			aggCount = 1;
		}
		rowhh = new IntKeyHashtable();
		int b = 0;
		// The vertical flag and the boundary value can be formula-bound, hence the record.
		v = JRptCTab.getVerticalLayout(this, record);
		b = JRptCTab.getBoundaryValue(this, record);
		// With a boundary of 0 or less, all aggregates go into one column of lines (vertical) or
		// one line (horizontal).
		if (aggCount > 1) {
			if (b <= 0) {
				if (v) {
					aggps = new int[aggCount][1];
					for (int i = 0; i < aggCount; i++) {
						aggps[i][0] = i;
					}
				} else {
					aggps = new int[1][aggCount];
					for (int i = 0; i < aggCount; i++) {
						aggps[0][i] = i;
					}
				}
			} else {
				// Example: 5 aggregates with boundary 2 give n = 1 and m = 3. Horizontal layout
				// yields 3 lines {0,1}, {2,3}, {4}; vertical layout yields 2 lines {0,2,4} and
				// {1,3}. A boundary above the count is cut down to the count.
				int n = aggCount % b;
				int m = n == 0 ? aggCount / b : (aggCount - n) / b + 1;
				b = aggCount <= b ? aggCount : b;
				if (v) {
					aggps = new int[b][];
					if (n == 0) {
						for (int i = 0; i < b; i++) {
							aggps[i] = new int[m];
						}
					} else {
						for (int i = 0; i < n; i++) {
							aggps[i] = new int[m];
						}
						for (int i = n; i < b; i++) {
							aggps[i] = new int[m - 1];
						}
					}
				} else {
					aggps = new int[m][];
					if (n == 0) {
						for (int i = 0; i < m; i++) {
							aggps[i] = new int[b];
						}
					} else {
						for (int i = 0; i < m - 1; i++) {
							aggps[i] = new int[b];
						}
						aggps[m - 1] = new int[n];
					}
				}
				for (int i = 0; i < aggps.length; i++) {
					for (int j = 0; j < aggps[i].length; j++) {
						if (v) {
							aggps[i][j] = j * b + i;
						} else {
							aggps[i][j] = i * b + j;
						}
					}
				}
			}
		} else {
			// Boundary positions are tracked only for horizontal repeated titles; vertical layout
			// swaps aggregates by row, and other code checks this list for null.
			if (measureTitleFirst && !v) {
				modifyPositionList = new IntVector();
			}
			// only one agg field
			aggps = new int[1][1];
		}
		// Index [level][0] holds the DB header template and [level][1] the total text template of
		// that level.
		xhdFields = new JetRptField[colDepth][2];
		yhdFields = new JetRptField[rowDepth][2];
		// Aggregate templates by column node layer, row node layer and aggregate index; layers run
		// from 0 to the group count, hence the extra entry in each dimension.
		cellFields = new JetRptCTAggField[ic + 1][ir + 1][aggCount];
		// Labels need one entry per level of the header they sit beside plus one; the last entry
		// serves non-total columns or rows.
		int labLength = v ? rowDepth + 1 : colDepth + 1;
		labelFields = new JetRptCTHdLabelField[labLength][aggCount];
		colTitleField = new JetRptCTHdDBTitleField[colDepth];
		rowTitleField = new JetRptCTHdDBTitleField[rowDepth];
		Vector<JetObject> children = JRptCTab.getChildren();
		htTotalTextValues = new Hashtable<JetRptCTHdTextField, DbValue>();
		// Label and title templates are tested before plain text templates because
		// createStrDSField accepts them as JetRptCTHdTextField; in the other order they would land
		// in the header text slots.
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (child instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) child;
				if (dbField.bNIsXHeader) {
					xhdFields[dbField.iNDepth][0] = dbField;
				} else {
					yhdFields[dbField.iNDepth][0] = dbField;
				}
			} else if (child instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField labField = (JetRptCTHdLabelField) child;
				hasAggLabel = true;
				// With repeated titles, labels are kept aside and swapped into slot 0 by
				// modifyLabelField; otherwise they go straight to their depth and aggregate index.
				if (measureTitleFirst) {
					templateLabelField.add(labField);
				} else {
					labelFields[labField.iNDepth][labField.index.get()] = labField;
				}
				// Each text-like template gets its display value now, so createStrDSField can take
				// it from htTotalTextValues.
				buildDbValueOfTextField(labField);
			} else if (child instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField hdrTitleField = (JetRptCTHdDBTitleField) child;
				boolean isXHeader = hdrTitleField.bNIsXHeader;
				int tempDepth = hdrTitleField.iNDepth;
				if (isXHeader) {// colTitle
					hasColTitle = true;
					colTitleField[tempDepth] = hdrTitleField;
				} else {
					hasRowTitle = true;
					rowTitleField[tempDepth] = hdrTitleField;
				}
				buildDbValueOfTextField(hdrTitleField);
			} else if (child instanceof JetRptCTHdTextField) {
				JetRptCTHdTextField txtField = (JetRptCTHdTextField) child;
				if (txtField.bNIsXHeader) {
					xhdFields[txtField.iNDepth][1] = txtField;
				} else {
					yhdFields[txtField.iNDepth][1] = txtField;
				}
				buildDbValueOfTextField(txtField);
			} else if (child instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) child;
				if (!measureTitleFirst) {
					cellFields[aggField.iNXDepth][aggField.iNYDepth][aggField.iNIndex] = aggField;
				} else {
					templateAggField.add(aggField);
				}
			}
		}
		// Aggregate 0 is placed first; currentAggNum becomes 1 so the next swap takes aggregate 1.
		if (measureTitleFirst) {
			modifyCellField(0);
			modifyLabelField(0);
			currentAggNum++;
		}
		bGap = JRptCTab.bGap.getUnit();
		xGap = JRptCTab.iNHorizontalGap;
		yGap = JRptCTab.iNVerticalGap;
		// Gaps are snapped by adjustWH before use, so padded sizes built from them stay on the
		// same step.
		xGap = adjustWH(xGap, resolution);
		yGap = adjustWH(yGap, resolution);
		xGap2 = xGap * 2;
		yGap2 = yGap * 2;
		yhdWidth = 0;
		yhdWidths = new int[v ? rowDepth + 1 : rowDepth];
		// Row header widths: level 0 uses the text template when there are no row groups. An
		// autofit level takes the widest fitted text of its cells; otherwise the template width
		// plus padding is used.
		for (int i = 0; i < rowDepth; i++) {
			JetRptField field = null;
			if (i == 0 && ir == 0) {
				field = yhdFields[i][1];// for text
			} else {
				field = yhdFields[i][0];// for db
			}
			int fieldHGap = RunTimeTools.getFieldHGap(field);
			int tplWidth = 0;
			tplWidth = field.iNWidth + xGap2;
			boolean fieldAutoFit = ((JetBoolean) field
					.getPropertyByName("AutoFit")).booleanValue();
			if (fieldAutoFit) {
				int tempW = 0;
				int size = yhd[i].length;
				for (int count = 0; count < size; count++) {
					DbValue tempV = null;
					if (yhd[i][count] != null) {
						// Total cells pass a null value, so getText gives the level template's
						// DisplayNull text, or its Text when the level uses the text template.
						if (yhd[i][count].getType()) {
							tempV = (DbValue) yhd[i][count].getValue();
						}
						String tempText = getText(field, tempV);
						int tempW1 = RunTimeTools.autoFitWidth(RunTimeTools
								.getFont(field), tempText, paperWidth,
								tplWidth, fieldHGap, precision);
						if (tempW1 > tempW) {
							tempW = tempW1;
						}
					}
				}
				yhdWidths[i] = tempW;
			} else {
				yhdWidths[i] = tplWidth;
			}
			yhdWidth += yhdWidths[i];
		}
		int labMaxWidth = 0;
		// The vertical label column is as wide as the first line's labels side by side: for each
		// position the first label found over the depths counts, plus padding.
		if (v && hasAggLabel) {
			for (int k = 0; k < aggps[0].length; k++) {
				for (int dep = 0; dep < labLength; dep++) {
					JetRptField lfld = labelFields[dep][aggps[0][k]];
					if (lfld != null) {
						labMaxWidth += lfld.iNWidth;
						break;
					}
				}
			}
			labMaxWidth += xGap2;
			yhdWidths[rowDepth] = labMaxWidth;
			yhdWidth += yhdWidths[rowDepth];
		}
		int ww = suppressRowHeader ? 0 : yhdWidth;
		// Horizontal layout keeps an extra entry for the aggregate label row under the column
		// headers.
		xhdHeights = new int[v ? colDepth : colDepth + 1];
		for (int i = 0; i < colDepth; i++) {
			JetRptField field = null;
			if (i == 0 && ic == 0) {
				field = xhdFields[i][1];// for text
			} else {
				field = xhdFields[i][0];// for db
			}
			xhdHeights[i] = adjustWH((field.iNHeight)
					+ yGap2, resolution);
		}
		int labMaxHeight = 0;
		// Label row height: with repeated titles the tallest label template; otherwise the sum
		// over lines of the label height of each line's first aggregate, taken from the non-total
		// depth or else the first depth with a label.
		if (!v && hasAggLabel) {
			if (measureTitleFirst) {
				int size = templateLabelField.size();
				for (int i = 0; i < size; i++) {
					JetRptField fld = templateLabelField.get(i);
					int tempInt = fld.iNHeight;
					if (labMaxHeight < tempInt) {
						labMaxHeight = tempInt;
					}
				}
			} else {
				for (int h = 0; h < aggps.length; h++) {
					JetRptField fld = null;
					fld = labelFields[labelFields.length - 1][aggps[h][0]];
					if (fld == null) {
						for (int dep = 0; dep < labelFields.length - 1; dep++) {
							fld = labelFields[dep][aggps[h][0]];
							if (fld != null) {
								break;
							}
						}
					}
					labMaxHeight += fld.iNHeight;
				}
			}
			labMaxHeight += yGap2;
			xhdHeights[colDepth] = labMaxHeight;
		}
		// Template height of each aggregate line of each row, used as fallback by resetBlocks and
		// as the starting line height by addYHeaderAndBody.
		bodyFldHeights = new int[expRow][aggps.length];
		for (int i = 0; i < expRow; i++) {
			for (int j = 0; j < aggps.length; j++) {
				bodyFldHeights[i][j] = adjustWH(getHeightOfBodyFld(i, j), resolution);
			}
		}
		// Column width is the sum of its aggregate widths plus padding. Example: aggregates of 60
		// and 40 with xGap 5 give 110.
		aggWidths = getAggWidths(columnTotalOnLeft);
		colWidths = new int[aggWidths.length];
		// getAggWidths swapped templates while walking the columns, so aggregate 0 is put back
		// before any cell is built.
		if (measureTitleFirst && !v) {
			modifyCellField(0);
			modifyLabelField(0);
		}
		for (int i = 0; i < aggWidths.length; i++) {
			for (int j = 0; j < aggWidths[i].length; j++) {
				colWidths[i] += aggWidths[i][j];
			}
			colWidths[i] += xGap2;
		}
		// Autofit column headers, deepest level first. An upper cell's room includes the columns
		// its span covers (the null cells after it). A wider fit sets the column width at the
		// deepest level, or adds the overflow to the span's first column at upper levels. Example:
		// a span over two 100-wide columns needing 230 adds 30 to the first.
		for (int i = colDepth - 1; i >= 0; i--) {
			JetRptField field = null;
			if (i == 0 && ic == 0) {
				field = xhdFields[i][1];// for text
			} else {
				field = xhdFields[i][0];// for db
			}
			boolean fieldAutoFit = ((JetBoolean) field
					.getPropertyByName("AutoFit")).booleanValue();
			if (fieldAutoFit) {
				addedWidthOfColField = new int[expCol];
				int fieldHGap = RunTimeTools.getFieldHGap(field);
				int originalWidth = 0;
				int size = xhd[i].length;
				for (int count = 0; count < size; count++) {
					CTHdrCell tempCell = xhd[i][count];
					DbValue tempV = null;
					if (tempCell != null) {
						originalWidth = colWidths[count];
						if (i != colDepth - 1) {
							for (int count1 = count + 1; count1 < size; count1++) {
								CTHdrCell tempCell1 = xhd[i][count1];
								if (tempCell1 == null) {
									originalWidth += colWidths[count1];
								} else {
									break;
								}
							}
						}
						String tempText = null;
						// Total cells measure the text template's Text only when that template
						// autofits; otherwise they contribute empty text.
						if (!(xhd[i][count].getType())) {
							boolean colTotalAutoFit = ((JetBoolean) xhdFields[i][1]
									.getPropertyByName("AutoFit"))
									.booleanValue();
							if (colTotalAutoFit) {
								tempText = getText(xhdFields[i][1], tempV);
							} else {
								tempText = "";
							}
						} else {
							tempV = (DbValue) xhd[i][count].getValue();
							tempText = getText(field, tempV);
						}
						int tempW1 = RunTimeTools.autoFitWidth(RunTimeTools
								.getFont(field), tempText, paperWidth
								- yhdWidth, originalWidth, fieldHGap + xGap2,
								precision);
						if (tempW1 > originalWidth) {
							addedWidthOfColField[count] = Math.max(
									addedWidthOfColField[count], tempW1
											- originalWidth);
							if (i == colDepth - 1) {
								colWidths[count] = tempW1;
							} else {
								colWidths[count] += addedWidthOfColField[count];
							}
							// The first aggregate width is set to the new column width so body
							// fields fill the widened column.
							aggWidths[count][0] = colWidths[count];
						}
					}
				}
			}
		}
		// startPosition is needed only when filling is on.
		if (fillInfo != 0) {
			startPosition = new IntVector();
		}
		xhdColExpStatus = new boolean[expCol];
		xhdColColorFillStatus = new boolean[expCol];
		int start = 0;
		// Each column starts visible and unfilled; a total header cell decides visibility, and
		// other header cells mark the column for column filling.
		for (int i = 0; i < expCol; i++) {
			xhdColExpStatus[i] = true;
			xhdColColorFillStatus[i] = false;
			for (int j = 0; j < colDepth; j++) {
				CTHdrCell hdcell = xhd[j][i];
				// A total header cell: its SuppressAggreate setting, fixed or formula-bound
				// through the record, hides the whole column.
				if (hdcell != null && !hdcell.getType()) {
					JetRptCTHdTextField field = (JetRptCTHdTextField) xhdFields[hdcell
							.getNode().getLayer()][1];
					boolean suppressAggreate = false;
					try {
						Propertiable prop = null;
						if (!field.bFSuppressAggreate) {
							suppressAggreate = field.bNSuppressAggreate;
						} else {
							suppressAggreate = Boolean.parseBoolean(record
									.getCell(field.cFSuppressAggreate)
									.toString());
						}
					} catch (JRInterruptedException e) {
						// Interruption is passed on so a stopped run ends the build; any other
						// failure while reading the setting keeps the total visible.
						if (JRLog.isError(2)) {
							JRLog.error(2,
									"get JRInterruptedException ", e);
						}
						throw e;
					} catch (Exception e) {
						suppressAggreate = false;
						if (JRLog.isTrace(3)) {
							JRLog.trace(3, "JDSCrossTab get col ["
									+ i + "] total suppressAggreate error");
						}
					}
					xhdColExpStatus[i] = !suppressAggreate;
					// With totals on the left, the cells above a hidden total move one column
					// right, so their group header starts at the next column instead of the hidden
					// one.
					if (!xhdColExpStatus[i] && columnTotalOnLeft) {
						xhd[j][i] = null;
						for (int jj = 0; jj < j; jj++) {
							xhd[jj][i + 1] = xhd[jj][i];
							xhd[jj][i] = null;
						}
					}
					xhdColColorFillStatus[i] = false;
					// start counts non-total header cells seen since the last total, across levels
					// and columns; a column enters startPosition only when its deepest cell
					// arrives while the count is still 0.
					start = 0;
				} else if (hdcell != null) {
					if (fillInfo == 1) {
						xhdColColorFillStatus[i] = true;
						if (j == colDepth - 1 && start == 0) {
							startPosition.addElement(i);
						}
					}
					start++;
				}
			}
		}
		yhdRowExpStatus = new boolean[expRow];
		yhdRowColorFillStatus = new boolean[expRow];
		start = 0;
		// Rows get the same treatment as columns: total header cells decide visibility and other
		// header cells mark rows for row filling.
		for (int i = 0; i < expRow; i++) {
			yhdRowExpStatus[i] = true;
			yhdRowColorFillStatus[i] = false;
			for (int j = 0; j < rowDepth; j++) {
				CTHdrCell hdcell = yhd[j][i];
				if (hdcell != null && !hdcell.getType()) {
					JetRptCTHdTextField field = (JetRptCTHdTextField) yhdFields[hdcell
							.getNode().getLayer()][1];
					boolean suppressAggreate = false;
					try {
						Propertiable prop = null;
						if (!field.bFSuppressAggreate) {
							suppressAggreate = field.bNSuppressAggreate;
						} else {
							suppressAggreate = Boolean.parseBoolean(record
									.getCell(field.cFSuppressAggreate)
									.toString());
						}
					} catch (JRInterruptedException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2,
									"get JRInterruptedException ", e);
						}
						throw e;
					} catch (Exception e) {
						suppressAggreate = false;
						if (JRLog.isTrace(3)) {
							JRLog.trace(3,
									"JDSCrossTab get row total [" + i
											+ "] suppressAggreate error");
						}
					}
					yhdRowExpStatus[i] = !suppressAggreate;
					// With totals on top, the row header cells above a hidden total move one row
					// down.
					if (!yhdRowExpStatus[i] && rowTotalOnTop) {
						yhd[j][i] = null;
						for (int jj = 0; jj < j; jj++) {
							yhd[jj][i + 1] = yhd[jj][i];
							yhd[jj][i] = null;
						}
					}
					yhdRowColorFillStatus[i] = false;
					start = 0;
				} else if (hdcell != null) {
					if (fillInfo == 2) {
						yhdRowColorFillStatus[i] = true;
						if (j == rowDepth - 1 && start == 0) {
							startPosition.addElement(i);
						}
					}
					start++;
				}
			}
		}
		// firstVisibleRow stays 0 unless avoidOrphanHeader is set.
		if (avoidOrphanHeader) {
			for (int i = 0; i < expRow; i++) {
				if (yhdRowExpStatus[i]) {
					firstVisibleRow = i;
					break;
				}
			}
		}
		// Kept from block to block: the last header field and grid of each level let a new block
		// continue a span that began in the previous block.
		xhdPrevFlds = new DSCTField[colDepth];
		xhdPrevGrds = new CTGridInfo[colDepth];
		xhdUFlds = new DSCTField[expCol];
		xhdUGrds = new CTGridInfo[expCol];
		return true;
	}

	/**
	 * Gets the widths of the aggregate fields of every column.
	 * 
	 * @param listTotalFirst
	 *            whether the column totals are listed first.
	 * @return widths as [column][agg].
	 */
	int[][] getAggWidths(boolean listTotalFirst) {
		CTRoot xRoot = cTab.getxRoot();
		// Node order matches the column order, with totals first when listTotalFirst is set.
		Vector nodeList = xRoot.getNodeList(listTotalFirst);
		CTNode firstNode = (CTNode) nodeList.elementAt(0);
		Object[] firstBV = firstNode.getColBindValues();
		// The first node's bound widths give the number of aggregate widths per column; with
		// repeated titles there is one width per column.
		int[] firstW = (int[]) firstBV[0];
		int[][] ret = new int[nodeList.size()][aggps[0].length];
		int ii = nodeList.size();
		int jj = firstW.length;
		if(measureTitleFirst) {
			jj = 1;
		}
		int tempInt = 0;
		// With repeated titles and trueExpCol 4, column 4 swaps in the templates of aggregate
		// currentAggNum and column 8 those of the next one, so each group is measured with its own
		// templates.
		for (int i = 0; i < ii; i++) {
			if(measureTitleFirst && !v) {
				if(i == trueExpCol * (tempInt + 1)) {
					modifyCellField(currentAggNum + tempInt);
					tempInt++;
				}
			}
			CTNode node = (CTNode) nodeList.elementAt(i);
			Object[] bv = node.getColBindValues();

			int[] widths = (int[]) bv[0];
			for (int j = 0; j < jj; j++) {
				int w = getAggWidths(i, j);
				// -1 from the per-column lookup means the width bound to the column node is used;
				// either way the width is snapped by adjustWH.
				ret[i][j] = w == -1 ? widths[j] : w;
				ret[i][j] = adjustWH(ret[i][j], resolution);
			}
		}
		return ret;
	}

	/**
	 * Calculates the width of an aggregate field in the given column.
	 * 
	 * @param col
	 *            Current column position
	 * @param aggCol
	 *            Current field in agg area position
	 * @return the width, or -1 if the width bound to the column node is to be
	 *         used.
	 */
	int getAggWidths(int col, int aggCol) {
		CTHdrCell hdcell = null;
		int xDepth = 0;
		int c = col;
		int j = aggCol;
		int width = 0;
		// The deepest non-null header cell of the column gives the column node layer that selects
		// the templates.
		for (int xDep = colDepth - 1; xDep >= 0; xDep--) {
			if (xhd[xDep][c] != null) {
				hdcell = xhd[xDep][c];
				break;
			}
		}
		xDepth = hdcell.getNode().getLayer();
		JetRptCTAggField ctf = null;
		// The first lookup uses the deepest row level; with horizontal repeated titles slot 0
		// holds the current aggregate.
		if (measureTitleFirst && !v) {
			ctf = cellFields[xDepth][rowDepth - 1][0];
		} else {
			ctf = cellFields[xDepth][rowDepth - 1][aggps[0][j]];
		}
		boolean bNull = ctf == null;
		if (ctf == null) {
			for (int yDep = 0; yDep < rowDepth; yDep++) {
				ctf = cellFields[xDepth][yDep][aggps[0][j]];
				if (ctf != null) {
					break;
				}else{
					for (int i = 0; i < aggps.length; i++) {
						try {
							ctf = cellFields[xDepth][yDep][aggps[i][j]];
							if (ctf != null) {
								break;
							}
						} catch (ArrayIndexOutOfBoundsException ex) {
							if (JRLog.isError(2)) {
								JRLog.error(2, ex);
							}
						}
					}
				}
			}
		}
		if (ctf != null) {
			width = ctf.iNWidth;
			boolean autofit = false;
			JetRptCTAggField tempCtf = null;
			// The column autofits when any aggregate template of this layer has AutoFit set.
			l4: for (int acount = 0, aLength = cellFields[xDepth].length; acount < aLength; acount++) {
				JetRptCTAggField[] tempTPAggs = cellFields[xDepth][acount];
				for (int acount1 = 0, aLength1 = tempTPAggs.length; acount1 < aLength1; acount1++) {
					tempCtf = tempTPAggs[acount1];
					autofit = false;
					if (tempCtf != null) {
						autofit = ((JetBoolean) tempCtf
								.getPropertyByName("AutoFit")).booleanValue();
						if (autofit) {
							break l4;
						}
					}
				}
			}
			// Autofit width: the widest fitted text over every body row of the column and every
			// aggregate template of this layer, each measured against the template width with
			// padding.
			if (autofit) {
				int autoFitW = 0;
				for (int count = 0; count < expRow; count++) {
					CTGroup tempG = body[col][count];
					if (tempG != null) {
						for (int acount = 0, aLength = cellFields[xDepth].length; acount < aLength; acount++) {
							JetRptCTAggField[] tempTPAggs = cellFields[xDepth][acount];
							for (int acount1 = 0, aLength1 = tempTPAggs.length; acount1 < aLength1; acount1++) {
								tempCtf = tempTPAggs[acount1];
								DbValue tempV = (DbValue) (tempG
										.valAt(acount1));
								int fieldHGap = RunTimeTools
										.getFieldHGap(tempCtf);
								int tempAutoFitW = RunTimeTools.autoFitWidth(
										RunTimeTools.getFont(tempCtf),
										getText(tempCtf, tempV), paperWidth
												- yhdWidth, width, fieldHGap
												+ xGap2, precision);
								if (tempAutoFitW > autoFitW) {
									autoFitW = tempAutoFitW;
								}
							}
						}
					}
				}
				width = autoFitW;
				return width;
			}
		}
		// Without autofit, horizontal repeated titles return the template width; a template found
		// by the first lookup that is not a special field returns -1 so the node-bound width wins;
		// otherwise the template width, or 0 when no template was found.
		if (measureTitleFirst && !v) {
			return width;
		}
		if (!(ctf instanceof JetRptCTAggSpecialField) && !bNull) {
			return -1; // -1: keep the width bound to the column node
		}
		return width;
	}

	/**
	 * Gets the template height of an aggregate line of the given row.
	 * 
	 * @param cellRow
	 *            Current row position in the crosstab whole table.
	 * @param fldRow
	 *            Current agg field position in each row.
	 */
	private int getHeightOfBodyFld(int cellRow, int fldRow) {
		CTHdrCell hdcell = null;
		int aggHeight = 0;
		// The deepest non-null row header cell of the row gives the row node layer.
		for (int i = rowDepth - 1; i >= 0; i--) {
			hdcell = yhd[i][cellRow];
			if (hdcell != null) {
				break;
			}
		}
		int yDepth = hdcell.getNode().getLayer();
		JetRptCTAggField ctf = null;
		// The first column layer with a template for the line's first aggregate supplies the
		// height; 0 when none exists.
		for (int xDep = 0; xDep < colDepth; xDep++) {
			ctf = cellFields[xDep][yDepth][aggps[fldRow][0]];
			if (ctf != null) {
				break;
			}
		}
		int tmpHht = 0;
		if (ctf != null) {
			tmpHht = ctf.iNHeight;
		}
		aggHeight += tmpHht;
		return aggHeight;
	}

	/**
	 * Builds blocks for the cross tab.
	 * 
	 * @return width and height size of the cross tab
	 */
	public int[] buildBlocks() throws UserException {
		int[] wh = new int[2];
		wh[HEIGHT] = 0;
		// Vertical layout with repeated titles: labels restart at aggregate 0 before the rows swap
		// them group by group.
		if (v && measureTitleFirst && hasAggLabel) {
			modifyLabelField(0);
		}
		vBlocks.clear();
		splittedParts.clear();
		int tempInt = 1;
		// A block is built only while the previous call's end column lies before the last column,
		// so each call adds at most one block.
		if (endColumn < expCol) {
			// setec reads this end column as the new block's start column.
			endColumn = colPositionOfBlock;
			setec();
			colPositionOfBlock = endColumn;
			CTBlock block = new CTBlock(colDepth, rowDepth, expCol, expRow,
					aggCount, startColumn, endColumn, 0, expRow, hasBorder);
			vBlocks.addElement(block);
			buildXHds(block);
			buildYHdsAndBodies(block);
			// After a block that crossed a group boundary, the next aggregate's templates are
			// swapped in for the next block and trueExpCol moves to the next boundary; when setec
			// listed several boundaries, the aggregate number and boundary skip ahead by the extra
			// groups.
			if (measureTitleFirst) {
				if (modifyPosition != 0) {
					modifyCellField(currentAggNum);
					trueExpCol += trueExpColBak;
					currentAggNum++;
					modifyPosition = 0;
					if (!v) {
						int tempSize = modifyPositionList.size();
						if (tempSize > 1) {
							trueExpCol += trueExpColBak * (tempSize - 1);
							currentAggNum += tempSize - 1;
							modifyPositionList.removeAllElements();
						}
					}
				}
			}
		}
		// resetBlocks runs after both builders because rowhh holds final row heights only after
		// the rows have been measured.
		resetBlocks();
		for (int i = 0; i < vBlocks.size(); i++) {
			CTBlock block = vBlocks.elementAt(i);
			// calWidthAndHeight adds to the block's stored height, which starts at 0 for a new
			// block.
			block.calWidthAndHeight();
			wh[WIDTH] = Math.max(wh[WIDTH], block.width);
			wh[HEIGHT] = wh[HEIGHT] + block.height + bGap;
		}
		// The gap after the last block is removed; the width is that of the widest block.
		wh[HEIGHT] = wh[HEIGHT] - bGap;
		return wh;
	}

	/**
	 * Sets the final body row heights of the blocks and adjusts the y header
	 * fields to them.
	 */
	private void resetBlocks() {
		DSCTField[] tableStyleField = new DSCTField[rowDepth];
		int tryHeight = 0;
		boolean bNeedSpace = false;
		IntKeyHashtable aggRows = new IntKeyHashtable();
		// Applies the heights in rowhh to each block's body fields and row header spans, so
		// stacked blocks line up row by row.
		for (int k = 0; k < vBlocks.size(); k++) {
			CTBlock blk = vBlocks.elementAt(k);
			DSCTField[] yhdupflds = new DSCTField[rowDepth];
			DSCTField[][] yhdflds = blk.yhdFlds;
			CTGridInfo[][] yhdgrds = blk.yhdGrds;
			DSCTField[][][] bodyflds;
			CTGridInfo[] tableStyleGridInfo = new CTGridInfo[rowDepth];
			int y = yGap;
			int sr = blk.sr;
			int er = blk.er;
			for (int r = sr; r < er; r++) {
				if (yhdRowExpStatus[r]) {
					int maxh = 0;
					int h = 0;
					for (int i = 0; i < aggps.length; i++) {
						// rowhh holds the tallest height of each line of the row over the blocks
						// built; a line height of 0 falls back to the template height for the row
						// height only.
						aggRows = (IntKeyHashtable) rowhh.get(r);
						h = ((Integer) aggRows.get(i)).intValue();
						for (int c = blk.sc; c < blk.ec; c++) {
							if (xhdColExpStatus[c]) {
								for (int j = 0; j < aggps[i].length; j++) {
									bodyflds = blk.bodyFlds;
									DSCTField dsField = bodyflds[r][c][aggps[i][j]];
									if (dsField != null) {
										dsField.setHeight(h);
									}
								}
							}
						}

						if (h == 0) {
							h = bodyFldHeights[r][i];
						}
						maxh += h;
					}
					// Row height is the sum of its lines plus padding, snapped.
					blk.bodyHeights[r] = adjustWH(maxh + yGap2, resolution);
					tryHeight += blk.bodyHeights[r];
					// When the crosstab must start in new space, rows plus header above
					// useableHeight keep needNewSpace set.
					if (needNewSpace) {
						if (tryHeight + xhdHeight > useableHeight) {
							bNeedSpace = true;
						}
					}
					// Header fields of this row are positioned and remembered per level in
					// yhdupflds until the span they start ends.
					if (!suppressRowHeader) {
						for (int c = 0; c < rowDepth; c++) {
							if (yhdflds[r][c] != null) {
								yhdflds[r][c].setY(y);
								yhdupflds[c] = yhdflds[r][c];
								if(isTableStyle) {
									tableStyleField[c] = yhdflds[r][c].duplicate();
									tableStyleGridInfo[c] = yhdgrds[r][c].duplicate();
								}
							}
						}
						// set heights to block upward fields
						int rr, startcol = -1;
						// The next visible row decides which spans end: startcol is its first
						// level with a header field, and remembered fields at that level or deeper
						// end with this row; after the last row every span ends. Example: rowDepth
						// 2 and a next row starting at level 1 end only the level 1 span.
						for (rr = r + 1; rr < er; rr++) {
							if (yhdRowExpStatus[rr]) {
								for (int c = 0; c < rowDepth; c++) {
									if (yhdflds[rr][c] != null) {
										startcol = c;// break at the first
										// YHeader field exists
										break;
									}
								}
								break;// break at the first expand found
								// downward
							}
						}
						if (rr == er) {
							startcol = 0;
						}
						if (isTableStyle) {
							startcol = 0;
						}
						// The row grows to cover the content of the spans ending here; the larger
						// maxh moves the next row down.
						for (int c = startcol; c < rowDepth; c++) {
							if (yhdupflds[c] != null) {
								maxh = Math.max(maxh, yhdupflds[c].getY()
										+ yhdupflds[c].getHeight() - y);
								maxh = adjustWH(maxh, resolution);
							}
						}
						for (int c = startcol; c < rowDepth; c++) {
							if (yhdupflds[c] != null) {
								// Table style gives each ending field this row's height and top;
								// otherwise the field stretches from its own top to this row's
								// bottom.
								if (isTableStyle) {
									yhdupflds[c].setHeight(maxh);
									yhdupflds[c].setY(y);
								} else {
									yhdupflds[c].setHeight(y + maxh
											- yhdupflds[c].getY());
								}
								yhdupflds[c] = null;
							} else {
								// Table style fills an empty level of this row with a copy of that
								// level's last DB field and grid, so each row shows its own
								// header.
								if(isTableStyle && !(tableStyleField[c].getTemplate() instanceof JetRptCTHdTextField)) {
									yhdflds[r][c] = tableStyleField[c].duplicate();
									yhdflds[r][c].setY(y);
									yhdflds[r][c].setHeight(maxh);
									yhdgrds[r][c] = tableStyleGridInfo[c].duplicate();
									yhdgrds[r][c].resetChild(yhdflds[r][c]);
								}
							}
						}
					}
					y += maxh + yGap2;
				}
			}
			// needNewSpace is cleared only when neither the rows nor the header overflow.
			if (!bNeedSpace && !xNeedNewSpace) {
				needNewSpace = false;
			}
		}
	}

	/**
	 * Finds the end column of the next block so that its columns fit into the
	 * page width.
	 */
	private void setec() throws UserException {
		int logicEndColNum = 0;
		// In logic mode the block ends after navigatorColNum columns, or at the last column.
		if (logicMode) {
			if ((colPositionOfBlock + navigatorColNum) >= (expCol - 1)) {
				logicEndColNum = expCol - 1;
			} else {
				logicEndColNum = colPositionOfBlock + navigatorColNum - 1;
			}
		}
		startColumn = endColumn;
		int xx = suppressRowHeader ? 0 : yhdWidth;
		// The row header width counts here only when the row header is shown.
		int x = xx;
		// Visible columns are added until one would pass paperWidth; that column becomes the
		// exclusive end and the next block's start.
		for (int i = startColumn; i < expCol; i++) {
			if (xhdColExpStatus[i]) {
				if ((x + colWidths[i]) > paperWidth
						|| (logicMode && (i == (logicEndColNum + 1)))) {
					endColumn = i;
					// A single column wider than the page: the page width is kept in
					// paperWidthForCrosstab, paperWidth is raised to the maximum and i-- makes the
					// loop take the same column again, which now fits.
					if (endColumn == startColumn) {// Just one column can't
						// display
						// in page width
						paperWidthForCrosstab = paperWidth;
						paperWidth = Integer.MAX_VALUE;
						i--;
						if (!forceBuild) {
							forceBuild = true;
						}
					} else {
						return;
					}
				}else{
					x += colWidths[i];
					// Repeated titles: countCurrentCol counts placed columns across blocks, and
					// reaching trueExpCol marks a group boundary in modifyPosition. A block
					// holding more than one full group lists every boundary. Example: groups of 4
					// from column 0 in a 10-column block give modifyPosition 4 and the list {4,
					// 8}.
					if (measureTitleFirst && !v) {
						countCurrentCol++;
						if (countCurrentCol == trueExpCol) {
							modifyPosition = countCurrentCol;
						}
						int modifyTimes = (i + 1 - startColumn) / trueExpColBak;
						if (modifyTimes > 1) {
							if (modifyPositionList.size() == 0) {
								modifyPositionList.addElement(modifyPosition);
							}
							if (countCurrentCol % trueExpColBak == 0) {
								modifyPositionList.addElement(countCurrentCol);
							}
						}
					}
				}
			}
		}
		// Every remaining column fits, so the block runs to the last column.
		endColumn = expCol;
	}

	/**
	 * Builds the x header, aggregate label and title fields of a block and
	 * calculates the x header heights.
	 * 
	 * @param block
	 *            Current block of the column set.
	 */
	private void buildXHds(CTBlock block) {
		// With the column header suppressed nothing is built, so the block's header heights stay 0
		// and xhdHeight keeps its earlier value.
		if (!suppressColumnHeader) {
			int sc = block.sc, ec = block.ec;
			int[] xhdheights = block.xhdHeights;
			DSCTField[][] xhdflds = block.xhdFlds;
			CTGridInfo[][] xhdgrds = block.xhdGrds;
			DSCTField[][] labflds = block.labFlds;
			CTGridInfo[] labgrds = block.labGrds;
			DSCTField tableStyleField = null;
			CTGridInfo tableStyleGridInfo = null;
			int colSpan = 1;
			CTGridInfo bakGrid = null;
			int xCoord = 0;
			int yCoord = 0;
			
			// With both title kinds present the corner title grids take the first grid column
			// (rowDepth + 1 columns in vertical layout), so header grid x coordinates shift by
			// that amount.
			if(!suppressColumnHeader && hasColTitle && hasRowTitle){
				if(v){
					xCoord = rowDepth + 1;
				}else{
					xCoord = 1;
				}
			}
			int xCoordBak = xCoord;
			
			DSCTField[] xhdTitles = block.colTitleFields;
			CTGridInfo[] xhdGrids = block.colTitleGrids;
			DSCTField[] yhdTitles = block.rowTitleFields;
			CTGridInfo[] yhdGrids = block.rowTitleGrids;
			// Column index to the header level of its total cell; picks the label template depth
			// and the label grid depth later.
			Hashtable totalPos = new Hashtable();
			for (int r = 0; r < colDepth; r++) {
				int xx = suppressRowHeader ? xGap : yhdWidth;
				for (int c = sc; c < ec; c++) {
					if (xhdColExpStatus[c]) {
						CTHdrCell hdcell = xhd[r][c];
						// A block starting inside a spanned header cell has no cell in its first
						// column. hdcell is taken from the nearest non-null cell to the left of
						// sc.
						if(hdcell == null && xhdPrevFlds[r] == null) {
							for(int count = sc - 1; count >= 0; count--) {
								if(xhd[r][count] != null) {
									hdcell = xhd[r][count];
									break;
								}
							}
						}
						if (hdcell != null) {
							colSpan = 1;
							// Total cells use the text template of their node layer, DB cells the
							// DB template one layer up. Example: a DB node at layer 1 uses
							// xhdFields[0][0].
							boolean isTotal = !hdcell.getType();
							int depth = hdcell.getNode().getLayer()
									- (isTotal ? 0 : 1);
							if (isTotal) {
								xhdflds[r][c] = createStrDSField(engine,
										(JetRptCTHdTextField) xhdFields[depth][isTotal ? 1
												: 0], c, r);
								if (hasBorder) {
									// A total grid covers this row and every deeper header row
									// unless table style repeats it.
									xhdgrds[r][c] = createGridInfo(depth - 1, -1, c + xCoord, r, 1);
									xhdgrds[r][c].add(xhdflds[r][c]);
									if (!isTableStyle) {
										xhdgrds[r][c].setRowSpan(colDepth - r);
									}
									bakGrid = xhdgrds[r][c];
								}
								totalPos.put(new Integer(c), new Integer(r));
							} else {
								xhdflds[r][c] = createDbDSField(engine,
										(JetRptCTDBField) xhdFields[depth][isTotal ? 1
												: 0], (DbValue) hdcell
												.getValue(), c, r);
								prepareHdConditionFormat(
										hdcell,
										xhdflds[r][c],
										(JetRptCTDBField) xhdFields[depth][isTotal ? 1
												: 0]);
								if (hasBorder) {
									xhdgrds[r][c] = createGridInfo(depth, -1, c + xCoord, r, 1);
									xhdgrds[r][c].add(xhdflds[r][c]);
									bakGrid = xhdgrds[r][c];
								}
							}
						} else if (r != colDepth - 1 && !isTableStyle) {
							// A null cell above the deepest row extends the last DB header grid's
							// span by one column.
							colSpan++;
							if (bakGrid != null && bakGrid.isDbHeader()) {
								bakGrid.setColSpan(colSpan);
							}
						}

						if (xhdflds[r][c] != null) {
							// Fields sit xGap inside their column and are two gaps narrower than
							// it.
							xhdflds[r][c].setX(xx + xGap);
							xhdflds[r][c].setWidth(colWidths[c] - xGap2);
							if (isTableStyle) {
								tableStyleField = xhdflds[r][c].duplicate();
								tableStyleGridInfo = xhdgrds[r][c];
							}
							xhdPrevFlds[r] = xhdflds[r][c];
							if (hasBorder) {
								xhdPrevGrds[r] = xhdgrds[r][c];
							}
						} else {
							// A cell above in the same column covers this one. With none above,
							// this cell continues a span from the left: a block's first column
							// copies the previous block's field and grid so the span restarts
							// here, table style copies the last field, and otherwise the previous
							// field widens by this column.
							int up = searchXTotalUpward(r, c);
							if (up == -1) {
								if (c == sc) {
									if(xhdPrevFlds[r] == null) {
										xhdPrevFlds[r] = xhdflds[r][0];
									}
									xhdflds[r][c] = xhdPrevFlds[r].duplicate();
									int sx = suppressRowHeader ? xGap : yhdWidth;
									xhdflds[r][c].setX(sx + xGap);
									xhdflds[r][c].setWidth(colWidths[c] - xGap2);
									xhdPrevFlds[r] = xhdflds[r][c];
									if(isTableStyle) {
										tableStyleField = xhdflds[r][c].duplicate();
									}
									if (hasBorder) {
										xhdgrds[r][c] = xhdPrevGrds[r].duplicate();
										xhdPrevGrds[r] = xhdgrds[r][c];
										bakGrid = xhdgrds[r][c];
										bakGrid.setColSpan(1);
										colSpan = 1;
										Vector<DSCTField> newChild = new Vector<DSCTField>();
										newChild.addElement(xhdflds[r][c]);
										xhdgrds[r][c].setChildList(newChild);
										if(isTableStyle) {
											tableStyleGridInfo = xhdgrds[r][c];
										}
									}
								} else if(tableStyleField != null && isTableStyle)  {
									xhdflds[r][c] = tableStyleField.duplicate();
									xhdflds[r][c].setX(xx + xGap);
									xhdflds[r][c].setWidth(colWidths[c] - xGap2);
									xhdgrds[r][c] = tableStyleGridInfo;
								} else {
									xhdPrevFlds[r].setWidth(xhdPrevFlds[r].getWidth() + colWidths[c]);
								}
							}
						}
						xx += colWidths[c];
					}
				}
				// Text wrapping can make fields taller than their templates, so layout happens
				// before the row height is chosen.
				for (int c = sc; c < ec; c++) {
					if (xhdflds[r][c] != null) {
						layoutText(xhdflds[r][c], record);
					}
				}
				// Row height: template height raised to the tallest laid-out field. Above the
				// deepest row only DB fields count since totals span down; in the deepest row a
				// covered cell counts the part of its total not covered by the rows above.
				// Example: a 90-high total over two 30-high rows needs 30 here.
				int maxh = adjustWH(xhdHeights[r] - yGap2, resolution);
				for (int c = sc; c < ec; c++) {
					if (xhdColExpStatus[c]) {
						if (r != colDepth - 1) {
							if (xhdflds[r][c] != null && xhdflds[r][c].isDBField()) {
								maxh = Math.max(maxh, adjustWH(xhdflds[r][c]
										.getHeight(), resolution));
							}
						} else {
							if (xhdflds[r][c] != null) {
								maxh = Math.max(maxh, adjustWH(xhdflds[r][c]
										.getHeight(), resolution));
							} else {
								int up = searchXTotalUpward(r, c);
								int upHeight = 0;
								for (int i = up; i < (colDepth - 1); i++) {
									upHeight += adjustWH(xhdheights[i], resolution);
								}
								maxh = Math.max(maxh, adjustWH(xhdflds[up][c]
										.getHeight()
										- upHeight, resolution));
							}
						}
					}
				}
				// set max height
				for (int c = sc; c < ec; c++) {
					// Each field of the row gets the row height; a total covering the last row
					// spans its upper rows plus this one, or in table style is copied into each
					// lower row.
					if (xhdColExpStatus[c]) {
						if (r != colDepth - 1) {
							if (xhdflds[r][c] != null && xhdflds[r][c].isDBField()) {
								xhdflds[r][c].setHeight(maxh);
							}
						} else {
							if (xhdflds[r][c] != null) {
								xhdflds[r][c].setHeight(maxh);
							} else {
								int up = searchXTotalUpward(r, c);
								int upHeight = 0;
								for (int i = up; i < (colDepth - 1); i++) {
									upHeight += xhdheights[i];
								}
								if(isTableStyle) {
									xhdflds[up][c].setHeight(xhdheights[up] - yGap2);
									DSCTField tempField = xhdflds[up][c];
									CTGridInfo tempInfo = xhdgrds[up][c];
									int tempY = tempField.getY() + tempField.getHeight();
									for(int i = up + 1; i < colDepth; i++) {
										xhdflds[i][c] = tempField.duplicate();
										xhdflds[i][c].setHeight(maxh);
										xhdflds[i][c].setY(tempY);
										xhdgrds[i][c] = tempInfo;
										tempY += xhdheights[i];
									}
								} else {
									xhdflds[up][c].setHeight(upHeight
											+ maxh);
								}
							}
						}
					}
				}
				// Stored with padding, this becomes the block's height for header row r.
				xhdheights[r] = adjustWH(maxh + yGap2, resolution);// block xhdHeight
			}
			// Aggregate label row in horizontal layout. currentAggNum and modifyPosition are saved
			// because this pass swaps label templates at group boundaries, and buildYHdsAndBodies
			// must start from the same state.
			int currentAggNumBak = currentAggNum;
			if (!v && hasAggLabel) {
				int maxh = 0;
				int tempLabelWidth = 0;
				int modifyPositionBak = modifyPosition;
				for (int i = 0; i < aggps.length; i++) {
					int xx = suppressRowHeader ? xGap : yhdWidth;
					int h = 0;
					for (int c = sc; c < ec; c++) {
						// At a group boundary the next aggregate's labels are swapped in.
						if(modifyPosition != 0 && modifyPosition == c) {
							if (!v) {
								modifyLabelField(currentAggNum);
								if(modifyPositionList.size() <= 1) {
									currentAggNum++;
								}
							}
						}
						if (xhdColExpStatus[c]) {
							int xxx = xx + xGap;
							for (int j = 0; j < aggps[i].length; j++) {
								int index = aggps[i][j];
								int depth = colDepth;
								Integer dep = (Integer) totalPos
										.get(new Integer(c));
								if (dep != null) {
									depth = dep.intValue();
								}
								if (labelFields[depth][index] != null) {
									// Repeated titles without table style: one label per aggregate
									// group. Labels are created at the block's first column, at
									// the boundary and at the last column; the widths of the
									// columns between accumulate in tempLabelWidth and go to the
									// group's label when the group closes.
									if (!isTableStyle
											&& measureTitleFirst && !v) {
										if(c == sc || c == modifyPosition || c == ec - 1) {
											if(sc == ec - 1 || c != ec - 1 || modifyPosition == ec - 1) {
												labflds[c][index] = createStrDSField(
														engine,
														labelFields[0][index],
														c, colDepth);
											}
											DSCTField dsField = labflds[c][index];
											if (dsField != null) {
												dsField.setX(xxx);
											}
											dsField = null;
											if(modifyPosition != 0 && c == modifyPosition) {
												if(modifyPosition - trueExpColBak >= sc) {
													dsField = labflds[modifyPosition - trueExpColBak][index];
												}else{
													dsField = labflds[sc][index];
												}
											}else if(c == ec - 1) {
												tempLabelWidth += aggWidths[c][j] + xGap2;
												if(modifyPosition > sc && modifyPosition < ec) {
													dsField = labflds[modifyPosition][index];
												}else{
													dsField = labflds[sc][index];
												}
											}
											if (dsField != null) {
												dsField.setWidth(tempLabelWidth - xGap2);
												layoutText(dsField, record);
												h = Math.max(h, dsField
														.getHeight());
												tempLabelWidth = 0;
											}
										}
										tempLabelWidth += aggWidths[c][j] + xGap2;
									} else {
										// Otherwise each column gets its own label per aggregate,
										// as wide as that aggregate.
										labflds[c][index] = createStrDSField(
												engine,
												labelFields[depth][index], c,
												colDepth);
										DSCTField dsField = labflds[c][index];
										if (dsField != null) {
											dsField.setX(xxx);
											dsField.setWidth(aggWidths[c][j]);
											layoutText(dsField, record);
											h = Math.max(h, dsField
													.getHeight());
										}
									}
								}
								xxx += aggWidths[c][j];
							}
							xx += colWidths[c];
						}
						// Label grids under a total take the total's level for their depth; the
						// others the deepest level.
						if (hasBorder) {
							Integer dep = (Integer) totalPos
									.get(new Integer(c));
							if (dep != null) {
								labgrds[c] = createGridInfo(dep.intValue() - 1,
										-1, c + xCoord, colDepth, 1);
								int tempLength = labflds[c].length;
								for (int count = 0; count < tempLength; count++) {
									if (labflds[c][count] != null) {
										labgrds[c].add(labflds[c][count]);
									}
								}
							} else {
								labgrds[c] = createGridInfo(colDepth - 1, -1, c
										+ xCoord, colDepth, 1);
								int tempLength = labflds[c].length;
								for (int count = 0; count < tempLength; count++) {
									if (labflds[c][count] != null) {
										labgrds[c].add(labflds[c][count]);
									}
								}
							}
							// With repeated titles a label grid spans its whole group, cut to the
							// part of the group inside this block.
							if(measureTitleFirst && !isTableStyle) {
								labgrds[c].setColSpan(trueExpColBak);
								if(modifyPosition > sc && modifyPosition < ec) {
									if(c < modifyPosition) {
										labgrds[c].setColSpan(modifyPosition - sc);
									}else if(ec - modifyPosition < trueExpColBak){
										labgrds[c].setColSpan(ec - modifyPosition);									}
								}else{
									labgrds[c].setColSpan(ec - sc);
								}
							}
						}
						// Moves modifyPosition to the next listed boundary once the current one is
						// passed, unless that boundary is the block end.
						if(modifyPosition != 0 && modifyPosition == c) {
							if (!v && measureTitleFirst) {
								if(modifyPositionList.size() > 1) {
									int tempPosition = modifyPositionList.elementAt(1);
									if(tempPosition != ec) {
										modifyPosition = tempPosition;
										modifyPositionList.removeElement(1);
										currentAggNum++;
									}
								}
							}
						}
					}
					// Every label of a line gets the line's tallest height.
					for (int c = sc; c < ec; c++) {
						if (xhdColExpStatus[c]) {
							for (int j = 0; j < aggps[i].length; j++) {
								DSCTField dsField = labflds[c][aggps[i][j]];
								if (dsField != null) {
									dsField.setHeight(h);
								}
							}
						}
					}
					maxh += h;
				}
				// The label row is at least as tall as its template row.
				maxh = Math.max(maxh, xhdHeights[colDepth] - yGap2);
				xhdheights[colDepth] = adjustWH(maxh + yGap2, resolution);
				currentAggNum = currentAggNumBak;
				modifyPosition = modifyPositionBak;
				// With no boundary in the block, the first label covers the accumulated width and
				// the full label row height.
				if(tempLabelWidth != 0 && modifyPosition == 0 && measureTitleFirst && labflds[0][0] != null) {
					labflds[0][0].setWidth(tempLabelWidth);
					labflds[0][0].setHeight(xhdheights[colDepth] - yGap2);
				}
			}
			xhdHeight = 0;
			int length = xhdheights.length;
			for (int tempInt = 0; tempInt < length; tempInt++) {
				xhdHeight += xhdheights[tempInt];
			}
			// The header alone exceeding useableHeight keeps needNewSpace set through resetBlocks.
			xNeedNewSpace = needNewSpace;
			if (needNewSpace && xhdHeight <= useableHeight) {
				xNeedNewSpace = false;
			}
			// Titles are built only when neither header is suppressed.
			if (!suppressColumnHeader && !suppressRowHeader) {
				if (hasColTitle) {
					for (int count = 0; count < colDepth; count++) {
						// Horizontal layout: each column title sits in the corner as wide as the
						// row headers; a taller title raises its header row and that row's fields
						// through resetColHeaderFieldsH.
						if (!v) {
							int xx = xGap;
							if (colTitleField[count] != null) {
								xhdTitles[count] = createStrDSField(engine,
										colTitleField[count], 0, count);
								DSCTField dsField = xhdTitles[count];
								if (dsField != null) {
									dsField.setX(xx);
									dsField.setWidth(yhdWidth - xGap2);
									layoutText(dsField, record);
									int tempH = adjustWH(dsField.getHeight()
											+ yGap * 2, resolution);
									if (tempH > xhdheights[count]) {
										xhdHeight += (tempH - xhdheights[count]);
										xhdheights[count] = tempH;
										resetColHeaderFieldsH(xhdflds, xhdheights,
												count);
									}
									dsField.setHeight(xhdheights[count] - yGap2);
								}
							}
							if (hasBorder) {
								xhdGrids[count] = createGridInfo(count, -1, 0,
										count, 0);
								xhdGrids[count].type = 1;
								xhdGrids[count].add(xhdTitles[count]);
								xhdGrids[count].setColSpan(rowDepth);
							}
						} else {
							// Vertical layout: the column title sits over the aggregate label
							// column, or at the left edge when labels are outside.
							int xx = 0;
							if (!titleOutside) {
								if(hasAggLabel) {
									xx = yhdWidth - yhdWidths[rowDepth] + xGap;
								}else{
									xx = yhdWidth + xGap;
								}
							} else {
								xx += xGap;
							}
							if (colTitleField[count] != null) {
								xhdTitles[count] = createStrDSField(engine,
										colTitleField[count],
										rowDepth - 1, count);
								DSCTField dsField = xhdTitles[count];
								if (dsField != null) {
									dsField.setX(xx);
									dsField.setWidth(yhdWidths[rowDepth] - xGap2);
									layoutText(dsField, record);
									int tempH = adjustWH(dsField.getHeight()
											+ yGap * 2, resolution);
									if (tempH > xhdheights[count]) {
										xhdHeight += (tempH - xhdheights[count]);
										xhdheights[count] = tempH;
										resetColHeaderFieldsH(xhdflds, xhdheights,
												count);
									}
									dsField.setHeight(xhdheights[count] - yGap2);
								}
							}
							if (hasBorder) {
								// The first column title grid sits after the row header grid
								// columns; later ones at column 0.
								if (count != 0) {
									xhdGrids[count] = createGridInfo(count, -1,
											0, count, 0);
								} else {
									xhdGrids[count] = createGridInfo(count, -1,
											rowDepth, count, 0);
								}
								xhdGrids[count].type = 1;
								xhdGrids[count].getChildren().addElement(
										xhdTitles[count]);
								if (xhdTitles[count] != null) {
									xhdTitles[count]
											.setParentGridInfo(xhdGrids[count]);
								}
							}
						}
					}
				}
				// Row titles: horizontal layout puts one per row header level into the label row;
				// vertical layout puts them over the whole header height and grows the first
				// header row when a title is taller than the header.
				if (hasRowTitle) {
					int xx = xGap;
					if(titleOutside && v) {
						xx = yhdWidths[rowDepth] + xGap;
					}
					for (int count = 0; count < rowDepth; count++) {
						if (!v) {
							if (rowTitleField[count] != null) {
								yhdTitles[count] = createStrDSField(engine,
										rowTitleField[count], count, colDepth);
								DSCTField dsField = yhdTitles[count];
								if (dsField != null) {
									dsField.setX(xx);
									dsField.setWidth(yhdWidths[count] - xGap2);
									layoutText(dsField, record);
									int tempH = adjustWH(dsField.getHeight()
											+ yGap * 2, resolution);
									if (tempH > xhdheights[colDepth]) {
										xhdHeight += (tempH - xhdheights[colDepth]);
										xhdheights[colDepth] = tempH;
										resetColHeaderFieldsH(xhdflds, xhdheights,
												colDepth);
									}
									dsField.setHeight(xhdheights[colDepth]
											- yGap2);
								}
								xx += yhdWidths[count];
							}
							if (hasBorder) {
								yhdGrids[count] = createGridInfo(-1, count,
										count, colDepth, 0);
								yhdGrids[count].type = 2;
								yhdGrids[count].add(yhdTitles[count]);
							}
						} else {
							if (rowTitleField[count] != null) {
								yhdTitles[count] = createStrDSField(engine,
										rowTitleField[count], count, 0);
								DSCTField dsField = yhdTitles[count];
								if (dsField != null) {
									dsField.setX(xx);
									dsField.setWidth(yhdWidths[count] - xGap2);
									layoutText(dsField, record);
									int tempH = adjustWH(dsField.getHeight()
											+ yGap * 2, resolution);
									if (tempH > xhdHeight) {
										xhdheights[0] = xhdheights[0]
												+ (tempH - xhdHeight);
										xhdHeight = xhdHeight
												+ (tempH - xhdHeight);
										resetColHeaderFieldsH(xhdflds, xhdheights,
												0);
									}
									dsField.setHeight(xhdHeight - yGap2);
								}
								xx += yhdWidths[count];
							}
							if (hasBorder) {
								yhdGrids[count] = createGridInfo(count, -1,
										count, 0, 0);
								yhdGrids[count].type = 2;
								yhdGrids[count].add(yhdTitles[count]);
								yhdGrids[count].setRowSpan(colDepth);
							}
						}
					}
				}
				// Levels without a title still get an empty grid of the same kind, so the corner
				// area holds one grid per level.
				if (hasColTitle || hasRowTitle) {
					for (int i = 0; i < colDepth; i++) {
						if (xhdGrids[i] == null) {
							xhdGrids[i] = new CTGridInfo();
							if(!v) {
								xhdGrids[i].setColSpan(rowDepth);
							}
							xhdGrids[i].type = 1;
						}
						if (v && i == 0) {
							xhdGrids[i].xCoord = rowDepth;
						}
					}
					for (int i = 0; i < rowDepth; i++) {
						if (yhdGrids[i] == null) {
							yhdGrids[i] = new CTGridInfo();
							yhdGrids[i].type = 2;
							if (v) {
								yhdGrids[i].setRowSpan(colDepth);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resets xheader height to specified one by specified depth
	 * @param xhds		xheader field list
	 * @param xhdheights header height array
	 * @param depth		revised depth
	 */
	private void resetColHeaderFieldsH(DSCTField[][] xhds,int[] xhdheights,int depth){
		// The label row index colDepth lies past the header field rows, so that call changes
		// nothing; fields receive the whole row height, padding included.
		if(xhds.length>depth){
			int l=xhd[depth].length;
			for(int i=0;i<l;i++)
			{
				if(xhds[depth][i]!=null)
					xhds[depth][i].setHeight(xhdheights[depth]);
			}
		}
	}

	/**
	 * Builds the y header, body and vertical aggregate label fields of a block
	 * and calculates the row heights.
	 * 
	 * @param block
	 *            Current block of the column set.
	 */
	private void buildYHdsAndBodies(CTBlock block) {
		// Works in three passes: create the row header, cell and vertical label fields with their
		// grids; set x positions and widths and measure line heights; then set y positions, end
		// row header spans and merge the heights into rowhh.
		int countColor = -1;
		int sc = block.sc, ec = block.ec;
		int[] bodyheights = block.bodyHeights;
		DSCTField[][] yhdflds = block.yhdFlds;
		DSCTField[][][] bodyflds= block.bodyFlds;
		CTGridInfo[][] yhdgrds = block.yhdGrds;
		CTGridInfo[][] bodygrds = block.bodyGrds;
		DSCTField[][] labflds = block.labFlds;
		CTGridInfo[] labgrds = block.labGrds;
		int xCoord = 0;
		int currentAggNumBak = currentAggNum;
		boolean needMinuAggNum = false;
		int tempCount = 1;
		// Rows of one aggregate group in vertical layout with repeated titles. Example: 9 rows and
		// 3 aggregates give 3.
		int originalExpRow = expRow / bakOfAggCount;
		Hashtable<Integer, Integer> totalPos = new Hashtable<Integer, Integer>();
		for (int r = 0; r < expRow; r++) {
			int rowSpan = 1;
			// Horizontal repeated titles with a boundary inside the block: templates and
			// currentAggNum are reset at each row so every row walks the columns starting from the
			// same aggregate.
			if(modifyPosition > sc && modifyPosition < ec && !v) {
				int tempSize = modifyPositionList.size();
				if(tempSize != 0) {
					modifyCellField(currentAggNumBak - 1);
				}else{
					if(currentAggNumBak != 1) {
						modifyCellField(currentAggNumBak - tempSize);
					}
				}
				currentAggNum = currentAggNumBak;
			}
			// Vertical repeated titles: every originalExpRow rows the next aggregate's templates
			// and labels are swapped in. Example: with 3 rows per group, rows 3 and 6 switch to
			// aggregates 1 and 2.
			if (v && measureTitleFirst) {
				if (r == originalExpRow * tempCount) {
					modifyCellField(currentAggNum);
					modifyLabelField(currentAggNum);
					currentAggNum++;
					tempCount++;
				}
			}
			int positionListSize = 0;
			if(modifyPositionList != null)  {
				positionListSize = modifyPositionList.size();
			}
			if (yhdRowExpStatus[r]) {
				if (fillInfo == 2 && yhdRowColorFillStatus[r]) {
					countColor++;
				}
				// The row loop consumes the boundary list and modifyPosition; these copies restore
				// them for the next row.
				IntVector tempVector = null;
				int modifyPositionBak = modifyPosition;
				if(!v && measureTitleFirst) {
					tempVector = new IntVector();
					int tempSize = modifyPositionList.size();
					for(int count = 0; count < tempSize; count++) {
						tempVector.addElement(modifyPositionList.elementAt(count));
					}
				}
				// Slot 0 holds aggregate currentAggNum - 1 at the start of the row.
				modifyCellField(currentAggNum - 1);
				if(fillInfo == 1) {
					countColor = -1;
				}
				for (int c = sc; c < ec; c++) {
					if(c != sc) {
						xCoord = c + rowDepth;
					}else{
						xCoord = 0;
					}
					// Crossing a boundary column swaps in the next aggregate's templates;
					// needMinuAggNum marks that the last listed boundary equals the block end, so
					// the count is taken back after the row.
					if(modifyPosition != 0 && modifyPosition == c) {
						if (!v && measureTitleFirst) {
							if(positionListSize > 1) {
								modifyCellField(currentAggNum);
								int tempPosition = modifyPositionList.elementAt(1);
								if(tempPosition != ec) {
									modifyPosition = tempPosition;
									modifyPositionList.removeElement(1);
									currentAggNum++;
									needMinuAggNum = false;
								}else {
									currentAggNum++;
									needMinuAggNum = true;
								}
							}else if(positionListSize == 0){
								modifyCellField(currentAggNum);
								currentAggNum++;
							}
						}
					}
					if (xhdColExpStatus[c]) {
						if (fillInfo == 1 && xhdColColorFillStatus[c]) {
							countColor++;
						}
						CTGroup cell = body[c][r];
						boolean isEmptyGrid = false;
						int xDepth, yDepth;
						// Empty cell: templates are chosen by the layers of the deepest header
						// cells of its column and row, and the fields get a null value.
						if (cell == null) {
							isEmptyGrid = true;
							CTHdrCell xhdcell = null;
							CTHdrCell yhdcell = null;
							for (int curCol = colDepth - 1; curCol >= 0; curCol--) {
								if (xhd[curCol][c] != null) {
									xhdcell = xhd[curCol][c];
									break;
								}
							}
							for (int curRow = rowDepth - 1; curRow >= 0; curRow--) {
								if (yhd[curRow][r] != null) {
									yhdcell = yhd[curRow][r];
									break;
								}
							}
							xDepth = xhdcell.getNode().getLayer();
							yDepth = yhdcell.getNode().getLayer();
							for (int k = 0; k < aggCount; k++) {
								JetRptCTAggField ctf = cellFields[xDepth][yDepth][k];
								if (ctf != null) {
									bodyflds[r][c][k] = createDbDSField(engine,
											ctf, null, c, r);
									prepareAggConditionFormat(cell, bodyflds[r][c][k], ctf, k);
								} else {
									bodyflds[r][c][k] = null;
								}
							}
						} else {
							xDepth = cell.xnode().getLayer();
							yDepth = cell.ynode().getLayer();
							DbValue val;
							JetRptCTAggField ctf;
							boolean moreAggEmpty = true;
							for (int k = 0; k < aggCount; k++) {
								val = null;
								ctf = cellFields[xDepth][yDepth][k];
								if (ctf != null) {
									// Special aggregate fields take their value from
									// aggSpecFldsVal and copy it into an empty slot of the group
									// so conditional formats see it; with repeated titles the real
									// aggregate index currentAggNum - 1 replaces slot k.
									if (ctf instanceof JetRptCTAggSpecialField) {
										if (measureTitleFirst) {
											val = aggSpecFldsVal[c][r][currentAggNum - 1];
											if(cell.valAt(currentAggNum - 1) == null) {
												cell.setValAt(val, currentAggNum - 1);
											}
										} else {
											val = aggSpecFldsVal[c][r][k];
											if(val != null && cell.valAt(k) == null) {
												cell.setValAt(val, k);
											}
										}
									} else {
										if (measureTitleFirst) {
											val = (DbValue) cell.valAt(currentAggNum - 1);
										} else {
											val = (DbValue) cell.valAt(k);
										}
									}
									JetRptCTDBField aggField = cellFields[xDepth][yDepth][k];
									String tempFormat = aggField.sNFormat;
									// Char values take the template format as their encoding name,
									// unless it already matches or starts with "X".
									if(val != null && val.getColDesc()!=null){
										if(val instanceof DbChar && !tempFormat.equals(val.getColDesc().getEncodingName())
												&& !tempFormat.startsWith("X")) {
											val.getColDesc().setEncodingName(tempFormat);
										}
									}
									bodyflds[r][c][k] = 
											createDbDSField(engine, ctf, val, c, r);
									prepareAggConditionFormat(cell, bodyflds[r][c][k], ctf, k);
								} else {
									bodyflds[r][c][k] = null;
								}
								// A cell counts as empty until a value is met; after the first
								// value each later slot keeps it non-empty. setEmpty(true) marks
								// every cell empty.
								if ((val != null || !moreAggEmpty) && !isEmpty) {
									isEmptyGrid = false;
									moreAggEmpty = false;
								} else {
									isEmptyGrid = true;
								}
							}
						}
						if (hasBorder) {
							// Body grids sit after the row header grid columns, hence c +
							// rowDepth.
							bodygrds[r][c] = createGridInfo(xDepth - 1,
									yDepth - 1, c + rowDepth, r, 3);
							// Colors rotate over colorList by countColor, which counts filled
							// columns within the row or filled rows. Example: with 3 colors the
							// fifth filled row (countColor 4) gets color 1.
							if (((fillInfo == 1 && xhdColColorFillStatus[c]) || 
									(fillInfo == 2 && yhdRowColorFillStatus[r])) &&
									colorList != null) {
								int colorListSize = colorList.size();
								bodygrds[r][c].fillColor = colorList.get(countColor % colorListSize);
							}
							int tempLength = aggCount;
							for (int count = 0; count < aggCount; count++) {
								if (bodyflds[r][c][count] != null) {
									bodygrds[r][c].add(bodyflds[r][c][count]);
								}
							}
							bodygrds[r][c].setEmptyAggGrid(isEmptyGrid);
						}
					}
				}
				if(!v && measureTitleFirst) {
					modifyPositionList = tempVector;
					modifyPosition = modifyPositionBak;
					if(needMinuAggNum) {
						currentAggNum -= 1;
					}
				}
				xCoord = 0;
				// Outside labels occupy grid column 0, so row header grids start at 1.
				if(v && titleOutside && hasAggLabel) {
					xCoord = 1;
				}
				if (!suppressRowHeader) {
					// for each y header, create grid for headers
					for (int c = 0; c < rowDepth; c++) {
						CTHdrCell hdcell = yhd[c][r];
						if (hdcell != null) {
							// As with columns, totals use the text template of their layer and
							// span the remaining levels, while DB cells use the template one layer
							// up.
							boolean isTotal = !hdcell.getType();
							int depth = hdcell.getNode().getLayer() - (isTotal ? 0 : 1);
							if (isTotal) {
								yhdflds[r][c] = createStrDSField(engine,
										(JetRptCTHdTextField) yhdFields[depth][isTotal ? 1
												: 0], c, r);
								if (hasBorder) {
									yhdgrds[r][c] = createGridInfo(-1, depth - 1, xCoord, r, 2);
									yhdgrds[r][c].add(yhdflds[r][c]);
									if (!isTableStyle) {
										yhdgrds[r][c].setColSpan(rowDepth - c);
									}
								}
								totalPos.put(new Integer(r), new Integer(c));
							} else {
								yhdflds[r][c] = createDbDSField(engine,
										(JetRptCTDBField) yhdFields[depth][isTotal ? 1
												: 0], (DbValue) hdcell
												.getValue(), c, r);
								prepareHdConditionFormat(
										hdcell,
										yhdflds[r][c],
										(JetRptCTDBField) yhdFields[depth][isTotal ? 1
												: 0]);
								if (hasBorder) {
									yhdgrds[r][c] = createGridInfo(-1, depth, xCoord, r, 2);
									yhdgrds[r][c].add(yhdflds[r][c]);
								}
							}

							// A DB header above the deepest level spans the following visible rows
							// until the next cell at its level.
							if (c != rowDepth - 1) {
								for (int count = r + 1; count < expRow; count++) {
									CTHdrCell tempCell = yhd[c][count];
									if (tempCell != null) {
										break;
									}
									if (yhdRowExpStatus[count]) {
										rowSpan++;
									}
								}
							}
							if (!isTableStyle && hasBorder) {
								if (!isTotal) {
									yhdgrds[r][c].setRowSpan(rowSpan);
								}
							}
							rowSpan = 1;
							xCoord++;
						}
					}
					if (v && hasAggLabel) {
						Integer dep;
						for (int i = 0; i < aggps.length; i++) {
							for (int j = 0; j < aggps[i].length; j++) {
								int index = aggps[i][j];
								int depth = rowDepth;
								dep = totalPos.get(new Integer(r));
								if (dep != null) {
									depth = dep.intValue();
								}
								if (labelFields[depth][index] != null) {
									// Repeated titles without table style: only the first row of
									// each aggregate group gets a label, and its grid spans
									// originalExpRow rows.
									if (measureTitleFirst && !isTableStyle) {
										int tempInt = expRow / bakOfAggCount;
										if (r == 0
												|| r == (tempInt * (tempCount - 1))) {
											labflds[r][index] = createStrDSField(
													engine,
													labelFields[0][index],
													rowDepth, r);
										} else {
											labflds[r][index] = null;
										}
									} else {
										labflds[r][index] = createStrDSField(
												engine,
												labelFields[depth][index],
												rowDepth, r);
									}

								} else {
									labflds[r][index] = null;
								}
							}
						}

						if (hasBorder) {
							dep = totalPos.get(new Integer(r));
							if (dep != null) {
								labgrds[r] = createGridInfo(-1,
										dep.intValue() - 1, rowDepth, r, 2);
								int tempLength = labflds[r].length;
								for (int count = 0; count < tempLength; count++) {
									if (labflds[r][count] != null) {
										labgrds[r].add(labflds[r][count]);
									}
								}
							} else {
								labgrds[r] = createGridInfo(-1, rowDepth - 1,
										rowDepth, r, 2);
								int tempLength = labflds[r].length;
								for (int count = 0; count < tempLength; count++) {
									if (labflds[r][count] != null) {
										labgrds[r].add(labflds[r][count]);
									}
								}
							}
							if(measureTitleFirst && !isTableStyle) {
								labgrds[r].setRowSpan(originalExpRow);
							}
						}
					}
				}
			}
			if(!v) {
				currentAggNum = currentAggNumBak;
			}
		}


		// Second pass: horizontal placement and line heights.
		int xx;
		countColor = -1;
		int[][] bodylineheights = new int[bodyheights.length][aggps.length];
		for (int r = 0; r < expRow; r++) {
			if (yhdRowExpStatus[r]) {
				for (int i = 0; i < aggps.length; i++) {
					int h = 0;
					// Body fields are placed xGap into their column, one aggregate width each; a
					// line's height is its tallest laid-out field.
					xx = !suppressRowHeader ? yhdWidth : xGap;
					for (int c = sc; c < ec; c++) {
						if (xhdColExpStatus[c]) {
							int xxx = xx + xGap;
							for (int j = 0; j < aggps[i].length; j++) {
								DSCTField dsField = bodyflds[r][c][aggps[i][j]];
								if (dsField != null) {
									dsField.setX(xxx);
									dsField.setWidth(aggWidths[c][j]);
									layoutText(dsField, record);
									h = Math.max(h, dsField.getHeight());
								}
								xxx += aggWidths[c][j];
							}
							xx += colWidths[c];
						}
					}
					bodylineheights[r][i] = adjustWH(h, resolution);
				}
				if (!suppressRowHeader) {
					xx = xGap;
					DSCTField lfield = null;
					CTGridInfo tempInfo = null;
					// Outside labels: each position takes the widest label of any row, and the row
					// headers start after the label column.
					if (v && hasAggLabel && titleOutside) {
						int[] maxWidth = new int[aggps[0].length];
						for (int i = 0; i < aggps.length; i++) {
							for (int j = 0; j < aggps[i].length; j++) {
								int w = 0;
								for (int rd = 0; rd < expRow; rd++) {
									if (labflds[rd][aggps[i][j]] != null) {
										w = Math.max(w, labflds[rd][aggps[i][j]]
												.getWidth());
									}
								}
								maxWidth[j] = w;
							}
						}
						int xxx, tempX = 0;
						for (int i = 0; i < aggps.length; i++) {
							xxx = xx;
							for (int j = 0; j < aggps[i].length; j++) {
								DSCTField fld = labflds[r][aggps[i][j]];
								if (fld != null) {
									fld.setX(xxx);
									fld.setWidth(maxWidth[j]);
									layoutText(fld, record);
								}
								xxx += maxWidth[j];
								tempX = xxx;
							}
						}
						xx = yhdWidths[rowDepth] + xGap;
					}
					// A null level after a header field continues that field: it widens by the
					// level's width, or in table style is copied into each remaining level.
					for (int c = 0; c < rowDepth; c++) {
						if (yhdflds[r][c] != null) {
							yhdflds[r][c].setX(xx);
							yhdflds[r][c].setWidth(yhdWidths[c] - xGap2);
							lfield = yhdflds[r][c];
							if(isTableStyle) {
								tempInfo = yhdgrds[r][c];
							}
						} else if(lfield != null){
							if(isTableStyle) {
								lfield.setWidth(lfield.getWidth());
								for(int count = c; count < rowDepth; count ++) {
									DSCTField tempField = lfield.duplicate(); 
									yhdflds[r][count] = tempField;
									tempField.setWidth(yhdWidths[count] - xGap2);
									tempField.setX(tempField.getX() + yhdWidths[count - 1]);

									yhdgrds[r][count] = tempInfo.duplicate();
									yhdgrds[r][count].resetChild(tempField);
								}
							}else{
								lfield.setWidth(lfield.getWidth() + yhdWidths[c]);
							}
						}
						xx += yhdWidths[c];
					}
					for (int c = 0; c < rowDepth; c++) {
						if (yhdflds[r][c] != null) {
							// Height is reset to 0 so the max in layoutText takes the measured
							// text height instead of the template height.
							yhdflds[r][c].setHeight(0);
							layoutText(yhdflds[r][c], record);
							int[] tempH = bodylineheights[r];
							int tempHT = 0;
							int tempL = tempH.length;
							for (int tempI = 0; tempI < tempL; tempI++) {
								tempHT += tempH[tempI];
							}
							// A header taller than the row's lines adds the difference plus
							// padding to the first line. Example: lines of 20 and 20 with a 55
							// header and yGap2 6 add 21 before snapping.
							if (tempHT < yhdflds[r][c].getHeight()) {
								tempH[0] += adjustWH(yhdflds[r][c].getHeight()
										+ yGap2 - tempHT, resolution);
							}
						}
					}
					// Inside labels follow the row headers, each as wide as the widest label at
					// its position from this row down.
					if (!titleOutside && v && hasAggLabel) {
						int[] maxWidth = new int[aggps[0].length];
						for (int i = 0; i < aggps.length; i++) {
							for (int j = 0; j < aggps[i].length; j++) {
								int w = 0;
								for (int rd = r; rd < expRow; rd++) {
									if (labflds[rd][aggps[i][j]] != null) {
										w = Math.max(w, labflds[rd][aggps[i][j]]
												.getWidth());
									}
								}
								maxWidth[j] = w;
							}
						}
						int xxx;
						for (int i = 0; i < aggps.length; i++) {
							xxx = xx;
							for (int j = 0; j < aggps[i].length; j++) {
								DSCTField fld = labflds[r][aggps[i][j]];
								if (fld != null) {
									fld.setX(xxx);
									fld.setWidth(maxWidth[j]);
									layoutText(fld, record);
								}
								xxx += maxWidth[j];
							}
						}
					}
				}
			}
		}

		// Third pass: vertical placement, span ends and row heights.
		DSCTField[] yhdupflds = new DSCTField[rowDepth];
		int y = yGap;
		tempCount = 1;
		int hBak = 0;
		DSCTField bakAggLabelField = null;
		for (int r = 0; r < expRow; r++) {
			if (yhdRowExpStatus[r]) {
				int maxh = 0;
				int bodyh = 0;
				for (int i = 0; i < aggps.length; i++) {
					bodyh += bodylineheights[r][i];
				}
				maxh = bodyh;
				if (!suppressRowHeader) {
					for (int c = 0; c < rowDepth; c++) {
						if (yhdflds[r][c] != null) {
							yhdflds[r][c].setY(y);
							yhdupflds[c] = yhdflds[r][c];
						}
					}
					// set heights to block upward fields
					int rr, startcol = -1;
					// As in resetBlocks, the first header level of the next visible row decides
					// which spans end; here those spans only raise the row height.
					for (rr = r + 1; rr < expRow; rr++) {
						if (yhdRowExpStatus[rr]) {
							for (int c = 0; c < rowDepth; c++) {
								if (yhdflds[rr][c] != null) {
									startcol = c;// break at the first
									// YHeader field exists
									break;
								}
							}
							break;// break at the first expand found
							// downward
						}
					}
					if (rr == expRow) {
						startcol = 0;
					}
					for (int c = startcol; c < rowDepth; c++) {
						if (yhdupflds[c] != null) {
							maxh = Math.max(maxh, yhdupflds[c].getY()
									+ yhdupflds[c].getHeight() - y);
						}
					}
					// Vertical labels are placed line by line; a line grows to its label, and the
					// last line takes any height the row still lacks. With repeated titles one
					// label spans its group, so its height is summed over the group's rows in
					// hBak.
					if (v && hasAggLabel) {
						int yy = y;
						int h, tempSize = aggps.length;
						for (int i = 0; i < tempSize; i++) {
							h = bodylineheights[r][i];
							for (int j = 0; j < aggps[i].length; j++) {
								DSCTField fld = labflds[r][aggps[i][j]];
								if (fld != null) {
									bakAggLabelField = fld;
									fld.setY(yy);
									h = Math.max(h, fld.getHeight());
									if (i == tempSize - 1) {
										bodyh = 0;
										for(int count = 0; count < tempSize; count++) {
											bodyh += bodylineheights[r][count];
										}
										maxh = Math.max(maxh, bodyh);
										h += (maxh - bodyh);
									}
									bodylineheights[r][i] = h;
									if(measureTitleFirst && !isTableStyle) {
										if(r != 0){
											fld = labflds[r - originalExpRow][0];
											if(fld != null) {
												fld.setHeight(hBak - yGap2);
												hBak = bodylineheights[r][i] + yGap2;
											}
											fld = labflds[r][0];
											if(fld != null) {
												fld.setHeight(hBak - yGap2);
											}
										}else {
											hBak = bodylineheights[r][i] + yGap2;
										}
									}else{
										fld.setHeight(h);
									}
								}else if(r == expRow - 1 && measureTitleFirst){
									fld = labflds[r - originalExpRow + 1][0];
									if(fld != null) {
										
										fld.setHeight(hBak + bodylineheights[r][i]);
										hBak = 0;
									}
								}else if(measureTitleFirst){
									hBak += bodylineheights[r][i] + yGap2;
									if(bakAggLabelField != null) {
										bakAggLabelField.setHeight(hBak - yGap2);
									}
								}
								
							}
							yy += h;
						}
					}
				}
				// Extra height from spanning headers goes to the last line.
				if (!v || !hasAggLabel) {
					bodylineheights[r][aggps.length - 1] += (maxh - bodyh);
				}
				// rowhh keeps, per row and line, the tallest height over the blocks built so far;
				// resetBlocks applies it to every block.
				for (int i = 0; i < aggps.length; i++) {
					if (rowhh.get(r) == null) {
						IntKeyHashtable aggRowHeight = new IntKeyHashtable();
						aggRowHeight.put(i, new Integer(bodylineheights[r][i]));
						rowhh.put(r, aggRowHeight);
					} else {
						IntKeyHashtable aggRowHeight = (IntKeyHashtable) rowhh
								.get(r);
						int old = aggRowHeight.get(i) == null ? 0
								: ((Integer) aggRowHeight.get(i)).intValue();
						int h = Math.max(bodylineheights[r][i], old);
						aggRowHeight.put(i, new Integer(h));
					}
				}
				y += maxh + yGap2;
			}
		}
		// Restored so the block code that follows sees the value held at entry.
		currentAggNum = currentAggNumBak;
	}

	/**
	 * Returns the nearest level at or above r whose cell in column c is not null, or -1 when the
	 * column is empty up to r.
	 */
	private int searchXTotalUpward(int r, int c) {
		for (int rr = r; rr >= 0; rr--) {
			if (xhd[rr][c] != null) {
				return rr;
			}
		}
		return -1;
	}

	/**
	 * Creates and initializes dsfield which is correspond with a field in
	 * report.
	 * 
	 * @param engine
	 *            The engine of creating this objects.
	 * @param field
	 *            Field in the template as reference.
	 * @param value
	 *            Db value of the field.
	 * @param xCoord
	 *            X coordinate of cross tab.
	 * @param yCoord
	 *            Y coordinate of cross tab.
	 * @return created field
	 */
	private DSCTField createDbDSField(JReportEngine engine, JetRptCTDBField field, DbValue value, int xCoord, int yCoord){
		// Display fields come from the engine's recycler by the template's object type.
		DSCTField dsField = (DSCTField) engine.getRecycler().recycleADSObject(field.getObjectType());
		dsField.setCacheRecord(record);
		dsField.setTemplate(field);
		dsField.setTemplateIndex(field.getTemplateIndex());
		dsField.xCoord = xCoord;
		dsField.yCoord = yCoord;
		dsField.setValue(value);
		dsField.setLocale(engine.getCommunicator().getLocale());
		dsField.setTimeZone(engine.getCommunicator().getTimeZone());
		// Bundle usage with bit 0x200 set maps values through the NLS bundle; otherwise a
		// non-empty DataMappingFile on the template uses the field NLS manager, fetched once and
		// shared.
		if(nlsBundle != null && (nlsBundle.getBundleUsage() & 0x200) == 512) {
			dsField.setNlsBundle(nlsBundle);
			dsField.setNLSManager(engine.communicator.getFieldNLSManager());
		}else{
			Propertiable prop = null;
			prop = field
					.getPropertyByName("DataMappingFile");
			if (prop != null) {
				String dataMappingFile = (String) ((JetString) prop)
						.getObject();
				if (dataMappingFile != null
						&& dataMappingFile.length() != 0) {
					if(nlsManager == null) {
						nlsManager = engine.communicator.getFieldNLSManager();
					}
					dsField.setNLSManager(nlsManager);
				}
			}
		}
		setFormInfo(dsField, field);
		dsField.setRuntimeComvert(true);
		return dsField;
	}

	/**
	 * Creates and initializes dsfield which is correspond with a field in
	 * report.
	 * 
	 * @param engine
	 *            The engine of creating this objects.
	 * @param field
	 *            Field in the template as reference.
	 * @param xCoord
	 *            X coordinate of cross tab.
	 * @param yCoord
	 *            Y coordinate of cross tab.
	 * @return created field
	 */
	private DSCTField createStrDSField(JReportEngine engine, JetRptCTHdTextField field, int xCoord, int yCoord){
		DSCTField dsField = (DSCTField) engine.getRecycler().recycleADSObject(field.getObjectType());
		dsField.setCacheRecord(record);
		dsField.setTemplate(field);
		dsField.setTemplateIndex(field.getTemplateIndex());
		dsField.xCoord = xCoord;
		dsField.yCoord = yCoord;
		// The value comes from htTotalTextValues; templates not registered by initVariables get
		// null.
		dsField.setValue(htTotalTextValues.get(field));
		dsField.setLocale(engine.getCommunicator().getLocale());
		dsField.setTimeZone(engine.getCommunicator().getTimeZone());
		if(nlsBundle != null && (nlsBundle.getBundleUsage() & 0x200) == 512) {
			dsField.setNlsBundle(nlsBundle);
			dsField.setNLSManager(engine.communicator.getFieldNLSManager());
		}else{
			Propertiable prop = null;
			prop = field
					.getPropertyByName("DataMappingFile");
			if (prop != null) {
				String dataMappingFile = (String) ((JetString) prop)
						.getObject();
				if (dataMappingFile != null
						&& dataMappingFile.length() != 0) {
					if(nlsManager == null) {
						nlsManager = engine.communicator.getFieldNLSManager();
					}
					dsField.setNLSManager(nlsManager);
				}
			}
		}
		setFormInfo(dsField, field);
		dsField.setRuntimeComvert(true);
		return dsField;
	}

	/**
	 * Set the form information of the specified DS object, the form index
	 * information will be get form the rptField.
	 */
	private void setFormInfo(DSCTField dsObj, JetRptField rptField) {
		// The form index is looked up once per template and cached, -1 included, so templates
		// outside any form are not searched again.
		if (formInfo != null) {
			if (formInfo.get(rptField) == null) {
				int dsFormIndex = -1;
				FormCreator formCreator = ((JCommunicator) engine
						.getCommunicator()).getFormCreator();
				if (formCreator.isContainRpt(rptField)) {
					dsFormIndex = formCreator.getDSFormIndex(rptField);
				} else {
					JetRptForm jrForm = ObjectLogicFactory.getFormLogic()
							.getObjectBelongFrom(rptField);
					if (jrForm != null) {
						formCreator.addRpt(rptField, jrForm);
						dsFormIndex = formCreator.getDSFormIndex(jrForm);
					}
				}
				if (dsFormIndex != -1) {
					dsObj.setFormIndex(dsFormIndex);
				}
				formInfo.put(rptField, new Integer(dsFormIndex));
			} else {
				dsObj.setFormIndex(formInfo.get(rptField).intValue());
			}
		}
	}

	/**
	 * Creates grid info for the cross tab.
	 * 
	 * @param xDepth
	 *            Current layer of the x header's.
	 * @param yDepth
	 *            Current layer of the y header's.
	 * @param xCoord
	 *            X coordinate of cross tab.
	 * @param yCoord
	 *            Y coordinate of cross tab.
	 * @param type
	 *            Grid type.
	 * @return Created grid
	 */
	private CTGridInfo createGridInfo(int xDepth, int yDepth, int xCoord, int yCoord, int type) {
		CTGridInfo gridInfo = new CTGridInfo();
		gridInfo.type = type;
		gridInfo.xCoord = xCoord;
		gridInfo.yCoord = yCoord;
		CTHdrDef[] cInfos = ctCrossTabDef.getColDefs();
		CTHdrDef[] rInfos = ctCrossTabDef.getRowDefs();
		// title grids (type 0) get no header fill color
		if (type != 0) {
			// Fill color comes from the column group at xDepth, else from the row group at yDepth;
			// -1 skips a side, so totals at level 0 get no group color from it.
			if (xDepth != -1 && cInfos.length > 0) {
				gridInfo.fillColor = ((JetRptCTHdDBField) cInfos[xDepth]).cNFillColor;
			}
			if (gridInfo.fillColor == null && yDepth != -1 && rInfos.length > 0) {
				gridInfo.fillColor = ((JetRptCTHdDBField) rInfos[yDepth]).cNFillColor;
			}
		}
		return gridInfo;
	}

	/**
	 * Laysout texts in the data unit fields of cross tab.
	 * 
	 * @param dsField
	 *            The field to process.
	 * @param record
	 *            data for suppress.
	 */
	private void layoutText(DSCTField dsField, JRecord record) {
		// The old height is kept for the max taken when the new height is set.
		int oldheight = dsField.getHeight();
		boolean bSuppressed = ((JRObjectTemplate) dsField.getTemplate())
				.getSuppressed(dsField, record);
		// Suppressed fields, null DB values with suppress-if-null, fields without word wrap and
		// empty texts keep their height and line breaks untouched.
		if (bSuppressed) {
			return;
		}
		if (dsField.isDBField()) {
			DbValue value = dsField.getValue();
			bSuppressed = (value == null || value.isNull())
					&& dsField.getTemplate().getSuppressedIfNull(dsField,
							record);
		}
		if (bSuppressed) {
			return;
		}
		if (!((JRObjectTemplate) dsField.getTemplate()).getWordWrap(dsField)) {
			return;
		}
		JetRptField rptField = (JetRptField) dsField.getTemplate();
		String text = getText(dsField, record);
		String tempText = null;
		// The same NLS choice as at field creation; a mapped value replaces the text, and bundle
		// mappings are also recorded in nlsManager.
		if(nlsBundle != null && (nlsBundle.getBundleUsage() & 0x200) == 512) {
			tempText = nlsBundle.getDataMapped(text);
			if(nlsManager != null) {
				nlsManager.putSelfDefinedMapping(text, tempText);
			}
		}else{
			Propertiable prop = null;
			prop = dsField
					.getPropertyByName("DataMappingFile");
			if (prop != null) {
				String dataMappingFile = (String) ((JetString) prop)
						.getObject();
				if (dataMappingFile != null
						&& dataMappingFile.length() != 0) {
					if(nlsManager != null) {
						tempText = nlsManager
						.getFieldBindNLSValue(dataMappingFile,
								text);
					}
				}
			}
		}
		if(tempText != null) {
			text = tempText;
		}
		if (text == null || text.length() == 0) {
			return;
		}
		Vector lines = new Vector();
		int width = Unit.convertUnitToPixel(dsField.getWidth());
		int vgap = 0;
		int hgap = 0;
		DSTemplatible tpl = dsField.getTemplate();
		int borderwidth = Unit.convertUnitToPixel(tpl
				.getBorderWidth(dsField));
		int top = tpl.getTopLine(dsField);
		int bottom = tpl.getBottomLine(dsField);
		int left = tpl.getLeftLine(dsField);
		int right = tpl.getRightLine(dsField);
		boolean shadow = tpl.getShadow(dsField);
		// Border lines add their width to vgap and hgap, three times for line style 5; a shadow
		// adds its width to both.
		if (top != 0) {
			vgap += (top == 5 ? 3 : 1) * borderwidth;
		}
		if (bottom != 0) {
			vgap += (bottom == 5 ? 3 : 1) * borderwidth;
		}
		if (left != 0) {
			hgap += (left == 5 ? 3 : 1) * borderwidth;
		}
		if (right != 0) {
			hgap += (right == 5 ? 3 : 1) * borderwidth;
		}
		if (shadow) {
			vgap += JetRptBox.SHADOW_WIDTH;
			hgap += JetRptBox.SHADOW_WIDTH;
		}
		// Two padding properties add to vgap, which is subtracted from the width before wrapping;
		// hgap is added to the measured height.
		int tempLeftGap = ((Number) dsField.getPropertyByName(
				PropertyNameConstant.getNameByID(1961))
				.getObject()).intValue();
		int tempRightGap = ((Number) dsField.getPropertyByName(
				PropertyNameConstant.getNameByID(1962))
				.getObject()).intValue();
		vgap += Unit.convertUnitToPixel(tempLeftGap + tempRightGap);
		Font font = null;
		int fontStyle = 0;
		int fontSize = 0;
		tpl = dsField.getTemplate();
		fontStyle |= tpl.getBold(dsField) ? Font.BOLD : 0;
		fontStyle |= tpl.getItalic(dsField) ? Font.ITALIC : 0;
		fontSize = Unit.convertUnitToPixel(tpl.getFontSize(dsField));
		String fontFace = tpl.getFontFace(dsField);
		font = FontSets.getFont(fontFace, fontStyle, fontSize);
		text = Painter.adjustString(text);
		int totalh = Painter.layoutText(lines, text, width - vgap,
				font).height
				+ hgap;
		int addedH = 0;
		int size = lines.size();
		// With several lines the height becomes the line count times the height of "j" in the
		// font, plus two spacing properties; a failure reading them is logged and the spacing left
		// out.
		if(size > 1) {
			totalh = 0;
			for(int i = 0; i < size; i++) {
				totalh = totalh + TextBreaker.charsHeight("j", font, false);
			}
			try {
				addedH += ((Number) dsField
						.getPropertyByName(PropertyNameConstant
								.getNameByID(1963)).getObject()).intValue();
				addedH += ((Number) dsField
						.getPropertyByName(PropertyNameConstant
								.getNameByID(1960)).getObject()).intValue();
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception ex) {
				if(JRLog.isError(3)) {
					JRLog.error(3, 3300018);
				}
			}
		}
		// The new height is the larger of the old and measured heights plus spacing, snapped by
		// adjustWH.
		dsField.setHeight(adjustWH(addedH + Math.max(oldheight, 
				Unit.convertPixelToUnit(totalh)), resolution));
		// Each line records [start, length]; start is searched from the total length of the lines
		// before it.
		int[][] lineBreakPos = new int[lines.size()][2];
		int curPos = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			lineBreakPos[i][0] = text.indexOf(line, curPos);// line begining
			// position
			lineBreakPos[i][1] = line.length();// line length
			curPos += lineBreakPos[i][1];// next position
		}
		dsField.setLineBreakPos(lineBreakPos);
		dsField.setStartLine(0);
		dsField.setEndLine(lines.size() - 1);
	}

	/**
	 * Gets the text which will be displayed in the field.
	 * 
	 * @param dsfield
	 *            DSCTField type.
	 * @param record
	 *            Record value.
	 */
	private static String getText(DSCTField dsfield, JRecord record) {
		String sRet = null;
		JetRptField rptField = (JetRptField) dsfield.getTemplate();
		if (rptField instanceof JetRptCTHdTextField) {
			sRet = dsfield.getTemplate().getText(dsfield);
		} else {
			DbValue value = dsfield.getValue();
			// A null value shows the template's DisplayNull text, or "NULL" when none is set.
			if (value == null || value.isNull()) {
				sRet = "NULL";
				if (dsfield.getTemplate().getDisplayNull(dsfield) == null) {
					sRet = "NULL";
				} else {
					sRet = dsfield.getTemplate().getDisplayNull(dsfield);
				}
			} else {
				String format = dsfield.getTemplate().getFormat(
						dsfield);
				// An empty format falls back to the default for the SQL type; with none the
				// value's own string is used, otherwise a formatter in the field's locale.
				if (format.equals("")) {
					format = DataTypeUtils.getDefaultFormat(value.getSqlType());
				}
				if (format == null || format.equals("")
						|| format.equalsIgnoreCase("null")) {
					sRet = value.toString();
				} else {
					DbValueFormat fmat = ReportFormat.getOneFormat(value
							.getSqlType(), format, dsfield.getLocale());
					sRet = fmat != null ? fmat.format(value) : value.toString();
				}
			}
		}
		return sRet;
	}

	/**
	 * Lays every block into its own part, header rows then visible body rows, with no height
	 * limit; the grid list of the last part is then set on this object.
	 */
	private void addBlocksToThis() throws JRStopEngineException {
		int yy = 0, yyBak = 0;
		Vector gridinfos = new Vector();
		for (int v = 0; v < vBlocks.size(); v++) {
			CTBlock block = vBlocks.elementAt(v);
			DSCrossTab tab = buildANewCrosstab(0, yy, block, block.xhdHeights);
			gridinfos = tab.getGridInfos();
			tab.setHeight(block.height);
			for (int r = 0; r < block.xhdHeights.length; r++) {
				addXHeader(tab, gridinfos, block, r, yy, Integer.MAX_VALUE);
				yy += block.xhdHeights[r];
			}
			int sr = block.sr, er = block.er;
			int sortPosition = 0;
			for (int r = sr; r < er; r++) {
				sortPosition = 0;
				// With measure sorting, position r places row sortedArr[r], unless there is only
				// one row.
				if (measureSort) {
					sortPosition = sortedArr[r];
				}
				if (yhdRowExpStatus[r]) {
					if (measureSort && expRow != 1) {
						addYHeaderAndBody(tab, gridinfos, block, sortPosition, yy,
								Integer.MAX_VALUE);
						yy += block.bodyHeights[sortPosition];
					} else {
						addYHeaderAndBody(tab, gridinfos, block, r, yy,
								Integer.MAX_VALUE);
						yy += block.bodyHeights[r];
					}
				}
			}
			yy += bGap;
		}
		setGridInfos(gridinfos);
	}

	/* ---------------state for splitting across pages ---------- */
	private int startPage = -1;// start page of this object
	/**
	 * y where the previous page's part ended; breakWhileSplit compares against it to catch a break
	 * that makes no progress.
	 */
	private int endYOfLastPage = -1;
	/**
	 * Resume block, header row and body row stored by breakWhileSplit.
	 */
	private int blockOfNextPage = 0;
	private int xhdRowOfNextPage = 0;
	private int bodyRowOfNextPage = 0;
	/**
	 * Page on which assertRepeatXHd added the header height; repeatXHdOnNextPage is the page after
	 * it that repeats the header.
	 */
	private int addXHdHeightOnLastPage = -1;
	private int repeatXHdOnNextPage = -1;
	private Vector splittedParts = new Vector();
	/**
	 * Next column header row for blockSplit; set to len when the first body row does not fit, so
	 * the header is not placed again.
	 */
	private int xHeaderPosition;
	/**
	 * Next body row for blockSplit; expRow once the last row is placed.
	 */
	private int yHeaderAndBodyPosition;
	/**
	 * Set by blockSplit when the remaining header rows do not fit into the available height.
	 */
	private boolean orphanHeader = false;

	/**
	 * Gets the y coordinate of last page.
	 */
	@Override
	public int getEndYOfLastPage() {
		return endYOfLastPage;
	}

	/**
	 * Gets the part of this cross tab laid out on the given page.
	 * 
	 * @param pageNum
	 *            Current page num.
	 */
	@Override
	public JRVisiableResult getSplittedComponentInPage(int pageNum) {
		// While startPage is -1 this object stands for every page; otherwise the part at pageNum -
		// startPage is returned.
		return startPage == -1 ? this
				: (JRVisiableResult) splittedParts.elementAt(pageNum - startPage);
	}

	/**
	 * Not used for cross tabs, splitting is done by blockSplit.
	 * 
	 * @param pagenum
	 *            Current page number.
	 * @param maxheight
	 *            Max available height.
	 * @return always 0.
	 */
	@Override
	public int split(int pagenum, int maxheight, boolean bprep) throws UserException {
		return 0;
	}

	/**
	 * Adds the x header stuff.
	 * 
	 * @param block
	 *            Current block of the column set.
	 * @param xhr
	 *            row position in the x header.
	 * @param starty
	 *            Start y coordinate.
	 * @param maxypos
	 *            Max y position upper limit.
	 */
	private void addXHeader(DSCrossTab crosstab, Vector gridinfos, CTBlock block,
			int xhr, int starty, int maxypos) throws JRStopEngineException {
		// Builds one header row (xhr below colDepth) or the label row (xhr equal to colDepth) into
		// crosstab and appends its grids as one row vector to gridinfos; while addedHeaderForDhtml
		// is set, fields are not added and only grids are collected.
		if (!suppressColumnHeader) {
			int sc = block.sc, ec = block.ec;
			int[] xhdheights = block.xhdHeights;
			DSCTField[][] xhdflds = block.xhdFlds;
			CTGridInfo[][] xhdgrds = block.xhdGrds;
			DSCTField[][] labflds = block.labFlds;
			CTGridInfo[] labgrds = block.labGrds;
			DSCTField[] colTitleFs = block.colTitleFields;
			CTGridInfo[] colTitleGs = block.colTitleGrids;
			DSCTField[] rowTitleFs = block.rowTitleFields;
			CTGridInfo[] rowTitleGs = block.rowTitleGrids;
			int yy = starty + yGap;
			Vector rowVector = new Vector();
			int tempLength = 0;
			if (!suppressRowHeader) {
				// A corner grid over the row header area is added on the first header row, or on
				// the label row when labels are outside in horizontal layout, and only when no
				// titles fill the corner.
				if ((xhr == 0
						&& (!titleOutside || (titleOutside && !hasAggLabel) || v)
						|| (titleOutside && xhr == colDepth && hasAggLabel && !v))
						&& !hasColTitle && !hasRowTitle) {
					CTGridInfo tempGrid = new CTGridInfo();
					if (hasAggLabel) {
						if (v) {
							tempGrid.setRowSpan(colDepth);
							tempGrid.setColSpan(rowDepth + 1);
							tempGrid.bgRect = new Rectangle(0, starty, yhdWidth,
									xhdHeight);
						} else {
							tempGrid.setRowSpan(colDepth + 1);
							tempGrid.setColSpan(rowDepth);
							tempGrid.bgRect = new Rectangle(0, starty, yhdWidth,
									xhdHeight + xhdheights[colDepth]);
						}
					} else {
						tempGrid.setRowSpan(colDepth);
						tempGrid.setColSpan(rowDepth);
						tempGrid.bgRect = new Rectangle(0, starty, yhdWidth,
								xhdHeight);
					}
					rowVector.addElement(tempGrid);
					if(isDhtml){
						tempGrid.yCoord = yCoordOfGrid;
					}
				}
				// Titles fill the corner instead: vertical layout puts row titles and the first
				// column title on row 0 and later column titles on their rows; horizontal layout
				// puts row titles on the label row and column titles on their rows.
				if (hasColTitle || hasRowTitle) {
					if (v) {
						if (xhr == 0) {
							tempLength = (rowTitleField.length);
							int xCoordinate = 0;
							if (titleOutside) {
								xCoordinate = yhdWidths[rowDepth];
							}
							for (int i = 0; i < tempLength; i++) {
								if (rowTitleFs[i] != null) {
									if (!addedHeaderForDhtml) {
										crosstab.add(rowTitleFs[i]);
									}
									rowTitleFs[i].setY(starty + yGap);
								}
								if (rowTitleGs[i] != null) {
									rowVector.addElement(rowTitleGs[i]);
									if(isDhtml){
										rowTitleGs[i].yCoord = yCoordOfGrid;
									}
									if (hasBorder) {
										rowTitleGs[i].bgRect = new Rectangle(xCoordinate,
												starty, yhdWidths[i], xhdHeight);
										xCoordinate += yhdWidths[i];
									}
								}
							}
							if (colTitleFs.length != 0 && colTitleFs[0] != null) {
								if (!addedHeaderForDhtml) {
									crosstab.add(colTitleFs[0]);
								}
								colTitleFs[0].setY(starty + yGap);
							}
							if (hasBorder) {
								if (hasAggLabel && titleOutside) {
									// Outside labels: the column title grid goes first at grid
									// column 0 and row titles move to column 1.
									rowVector.add(0, colTitleGs[0]);
									colTitleGs[0].xCoord = 0;
									if(tempLength != 0) {
										rowTitleGs[0].xCoord = 1;
									}
								} else {
									rowVector.addElement(colTitleGs[0]);
								}
								if(isDhtml){
									colTitleGs[0].yCoord = yCoordOfGrid;
								}
								if(titleOutside) {
									colTitleGs[0].bgRect = new Rectangle(0,
											starty, yhdWidths[rowDepth], xhdheights[0]);
								}else{
									colTitleGs[0].bgRect = new Rectangle(yhdWidth
											- yhdWidths[rowDepth], starty, yhdWidths[rowDepth],
											xhdheights[0]);
								}
							}
						} else {
							tempLength = colTitleField.length;
							if (tempLength > xhr && colTitleFs[xhr] != null
									&& colTitleGs[xhr - 1] != null) {
								if (!addedHeaderForDhtml) {
									crosstab.add(colTitleFs[xhr]);
								}
								colTitleFs[xhr].setY(starty + yGap);
							}
							tempLength = colTitleGs.length;
							if (hasBorder) {
								rowVector.addElement(colTitleGs[xhr]);
								if(isDhtml){
									colTitleGs[xhr].yCoord = yCoordOfGrid;
								}
								if(titleOutside) {
									colTitleGs[xhr].bgRect = new Rectangle(0,
											starty, yhdWidths[rowDepth], xhdheights[xhr]);
								}else{
									colTitleGs[xhr].bgRect = new Rectangle(yhdWidth
											- yhdWidths[rowDepth], starty, yhdWidths[rowDepth],
											xhdheights[xhr]);
								}
							}
						}
					} else {
						if (xhr == colDepth) {
							tempLength = rowTitleFs.length;
							int tempInt = 0;
							for (int i = 0; i < tempLength; i++) {
								if (rowTitleFs[i] != null) {
									if (!addedHeaderForDhtml) {
										crosstab.add(rowTitleFs[i]);
									}
									rowTitleFs[i].setY(starty + yGap);
								}
								if (hasBorder) {
									rowVector.addElement(rowTitleGs[i]);
									if(isDhtml){
										rowTitleGs[i].yCoord = yCoordOfGrid;
									}
									if (i == 0) {
										rowTitleGs[i].bgRect = new Rectangle(0,
												starty, yhdWidths[i], xhdheights[colDepth]);
									} else {
										tempInt += yhdWidths[i - 1];
										rowTitleGs[i].bgRect = new Rectangle(
												tempInt, starty, yhdWidths[i],
												xhdheights[colDepth]);
									}
								}
							}
						} else {
							tempLength = (colTitleField.length);
							if (tempLength > xhr && colTitleFs[xhr] != null) {
								if (!addedHeaderForDhtml) {
									crosstab.add(colTitleFs[xhr]);
								}
								colTitleFs[xhr].setY(starty + yGap);
							}
							tempLength = colTitleGs.length;
							if (hasBorder) {
								rowVector.addElement(colTitleGs[xhr]);
								if(isDhtml){
									colTitleGs[xhr].yCoord = yCoordOfGrid;
								}
								colTitleGs[xhr].bgRect = new Rectangle(0,
										starty, yhdWidth, xhdheights[xhr]);
							}
						}
					}
				}
			}
			for (int c = sc; c < ec; c++) {
				if (xhdColExpStatus[c]) {
					// Label row: labels of each line are placed down from the row top; hidden,
					// suppressed or non-exported labels empty their grid, but the grid is still
					// added.
					if (xhr == colDepth) { // aggregate label row
						if (!v && hasAggLabel) {
							int yyy = yy;
							int minX = 0;
							for (int i = 0; i < aggps.length; i++) {
								int h = 0;
								for (int j = 0; j < aggps[i].length; j++) {
									if (labflds[c][aggps[i][j]] != null) {
										DSCTField dsfield = labflds[c][aggps[i][j]];
										labflds[c][aggps[i][j]].setY(yyy);
										dsfield.setY(yyy);
										if (minX == 0) {
											minX = dsfield.getX();
										}
										minX = Math.min(minX, dsfield.getX());
										JRObjectTemplate tpl = (JRObjectTemplate) dsfield
												.getTemplate();
										if ((tpl.getInvisible(dsfield, record)
												|| tpl.getSuppressed(dsfield,
														record)
												|| (engine.isDHTML() && !((Boolean) dsfield
														.getPropertyByName("ExportToDHTML",
																record).getObject())
														.booleanValue()) || (tpl
												.getSuppressedIfNoRecords(dsfield,
														record) && engine
												.isNoRecord(JRptCTab)))) {
											dsfield.getParentGridInfo().getChildren().clear();
										} else {
											if (!addedHeaderForDhtml) {
												crosstab.add(dsfield);
											}
										}
										h = Math.max(h, dsfield.getHeight());
									}
								}
								yyy += h;
							}
							// With repeated titles a label grid is as wide as its group's label;
							// otherwise as wide as the column.
							if (hasBorder) {
								if (measureTitleFirst && !isTableStyle) {
									CTGridInfo gridinfo = null;
									gridinfo = labgrds[c].duplicate();
									if(labflds[c][0] != null) {
										gridinfo.bgRect = new Rectangle(minX
												- xGap, yy - yGap, labflds[c][0].getWidth()
												+ xGap2, xhdheights[colDepth]);
										rowVector.addElement(gridinfo);
										if(isDhtml){
											gridinfo.yCoord = yCoordOfGrid;
										}
									}
								}else{
									CTGridInfo gridinfo = null;
									gridinfo = labgrds[c].duplicate();
									gridinfo.bgRect = new Rectangle(minX
											- xGap, yy - yGap, colWidths[c],
											xhdheights[colDepth]);
									rowVector.addElement(gridinfo);
									if(isDhtml){
										gridinfo.yCoord = yCoordOfGrid;
									}
								}
							}
						}
					} else {
						DSCTField dsfield = null;
						CTGridInfo gridinfo = null;
						// A header field is copied for this part; a null cell picks up the
						// remainder of a header cut on the previous part, if it starts at this
						// row's y.
						if (xhdflds[xhr][c] != null) {
							dsfield = xhdflds[xhr][c].duplicate();
							if (hasBorder) {
								gridinfo = xhdgrds[xhr][c]
										.duplicate();
							}
						} else if (xhdUFlds[c] != null && xhdUFlds[c].getY() == yy) {
							dsfield = xhdUFlds[c];
							gridinfo = xhdUGrds[c];
						}
						if (dsfield != null) {
							if (hasBorder) {
								gridinfo.setChild(0, dsfield);
							}
							// The field fits above maxypos: it is placed whole and the remainder
							// entry is cleared.
							if (yy + dsfield.getHeight() + yGap <= maxypos) {
								dsfield.setY(yy);
								JRObjectTemplate tpl = (JRObjectTemplate) dsfield
										.getTemplate();
								if ((tpl.getInvisible(dsfield, record)
										|| tpl.getSuppressed(dsfield, record)
										|| (engine.isDHTML() && !((Boolean) dsfield
												.getPropertyByName("ExportToDHTML",
														record).getObject())
												.booleanValue())
										|| (tpl.getSuppressedIfNoRecords(dsfield,
												record) && engine
												.isNoRecord(JRptCTab)) || (dsfield
										.isDBField()
										&& tpl.getSuppressedIfNull(dsfield, record) && (dsfield
										.getValue() == null || dsfield.getValue()
										.isNull())))) {
									dsfield.getParentGridInfo().getChildren().clear();
								} else {
									if (!addedHeaderForDhtml) {
										crosstab.add(dsfield);
									}
								}
								xhdUFlds[c] = null;
								if (hasBorder) {
									gridinfo.bgRect = new Rectangle(
											dsfield.getX() - xGap,
											dsfield.getY() - yGap,
											dsfield.getWidth() + xGap2,
											adjustWH(dsfield.getHeight() + yGap2,
													resolution));
									rowVector.addElement(gridinfo);
									if(isDhtml){
										gridinfo.yCoord = yCoordOfGrid;
									}
									if (xhr == 0 && gridinfo.xCoord == 0 && c == 0) {
										// first header cell is placed after the corner grid
										gridinfo.xCoord = 1;
									}
									xhdUGrds[c] = null;
								}
							} else {
								// Otherwise the part gets a copy as tall as the header rows that
								// fit, and the original moves down and shrinks by that amount,
								// kept with its grid in xhdUFlds and xhdUGrds. Example: a 90-high
								// total over 30-high rows with 60 free leaves 30 for the next
								// part.
								int cellheight = 0;
								int rr;
								for (rr = xhr; rr < colDepth; rr++) {
									if (starty + cellheight + xhdheights[rr] <= maxypos) {
										cellheight += xhdheights[rr];
									} else {
										break;
									}
								}
								DSCTField tempfld = dsfield.duplicate();
								tempfld.setY(yy);
								tempfld.setHeight(cellheight - yGap2);
								JRObjectTemplate tpl = (JRObjectTemplate) tempfld
										.getTemplate();
								if ((tpl.getInvisible(tempfld, record)
										|| tpl.getSuppressed(tempfld, record)
										|| (engine.isDHTML() && !((Boolean) tempfld
												.getPropertyByName("ExportToDHTML",
														record).getObject())
												.booleanValue())
										|| (tpl.getSuppressedIfNoRecords(tempfld,
												record) && engine
												.isNoRecord(JRptCTab)) || (tempfld
										.isDBField()
										&& tpl.getSuppressedIfNull(tempfld, record) && (tempfld
										.getValue() == null || tempfld.getValue()
										.isNull())))) {
									tempfld.getParentGridInfo().getChildren().clear();
								} else {
									if (!addedHeaderForDhtml) {
										crosstab.add(tempfld);
									}
								}
								dsfield.setY(yy + cellheight);
								dsfield.setHeight(dsfield.getHeight() - cellheight);
								xhdUFlds[c] = dsfield;
								if (hasBorder) {
									CTGridInfo tempgrd = gridinfo
											.duplicate();
									tempgrd.bgRect = new Rectangle(tempfld.getX()
											- xGap, tempfld.getY() - yGap,
											tempfld.getWidth() + xGap2, adjustWH(tempfld
													.getHeight()
													+ yGap2, resolution));
									rowVector.addElement(tempgrd);
									if(isDhtml){
										tempgrd.yCoord = yCoordOfGrid;
									}
									xhdUGrds[c] = gridinfo;
								}
							}
						}
					}
				}
			}
			gridinfos.addElement(rowVector);
		}
	}

	/**
	 * Adds the y header and body fields of the specified row.
	 * 
	 * @param crosstab
	 *            DSCrossTab instance to add this component.
	 * @param block
	 *            Current block of the column set.
	 * @param r
	 *            row position.
	 * @param starty
	 *            Start y coordinate.
	 * @param maxypos
	 *            Max y position upper limit.
	 */
	private void addYHeaderAndBody(DSCrossTab crosstab, Vector<Vector<CTGridInfo>> gridinfos,
			CTBlock block, int r, int starty, int maxypos)
			throws JRStopEngineException {
		int sc = block.sc, ec = block.ec;
		Vector<CTGridInfo> rowGridVector = new Vector<CTGridInfo>();
		int[] bodyheights = block.bodyHeights;
		DSCTField[][] yhdflds = block.yhdFlds;
		DSCTField[][][] bodyflds = block.bodyFlds;
		CTGridInfo[][] yhdgrds = block.yhdGrds;
		CTGridInfo[][] bodygrds = block.bodyGrds;
		DSCTField[][] labflds = block.labFlds;
		CTGridInfo[] labgrds = block.labGrds;
		int yy = starty + yGap;
		// Row header fields that fit are placed whole; a taller spanning header is cut.
		if (!suppressRowHeader) {
			for (int c = 0; c < rowDepth; c++) {
				if (yhdflds[r][c] != null) {
					if (adjustWH(yy + yhdflds[r][c].getHeight() + yGap,
							resolution) <= maxypos) {
						DSCTField dsfield = yhdflds[r][c];
						dsfield.setY(yy);
						JRObjectTemplate tpl = (JRObjectTemplate) dsfield
								.getTemplate();
						if ((tpl.getInvisible(dsfield, record)
								|| tpl.getSuppressed(dsfield, record)
								|| (engine.isDHTML() && !((Boolean) dsfield
										.getPropertyByName("ExportToDHTML",
												record).getObject())
										.booleanValue()) || (tpl
								.getSuppressedIfNoRecords(dsfield, record) && engine
								.isNoRecord(JRptCTab))
								|| (dsfield.isDBField()
								&& tpl.getSuppressedIfNull(dsfield, record) && (dsfield
								.getValue() == null || dsfield.getValue()
								.isNull())))) {
							dsfield.getParentGridInfo().getChildren().clear();
						} else {
							crosstab.add(dsfield);
						}
						if (hasBorder) {
							CTGridInfo gridinfo = yhdgrds[r][c];
							gridinfo.bgRect = new Rectangle(dsfield.getX()
									- xGap, dsfield.getY() - yGap, dsfield
									.getWidth()
									+ xGap2, adjustWH(dsfield.getHeight() + yGap2,
									resolution));
							dsfield.setParentGridInfo(gridinfo);
							rowGridVector.addElement(gridinfo);
							if(isDhtml){
								gridinfo.yCoord = yCoordOfGrid;
							}
						}
					} else {
						// Cut header: visible rows fitting from starty count into rowSpanShort and
						// cellheight; the part gets a copy that tall and the rest moves to row rr,
						// the first visible row that does not fit, with reduced height and span.
						// With no row fitting, one row's height is used.
						DSCTField dsfield = yhdflds[r][c];
						int rowSpanShort = 0;
						int cellheight = 0;
						int rr;
						for (rr = r; rr < expRow; rr++) {
							if (yhdRowExpStatus[rr]) {
								if (starty + cellheight + bodyheights[rr] <= maxypos) {
									rowSpanShort++;
									cellheight += bodyheights[rr];
								} else {
									break;
								}
							}
						}
						DSCTField tempfld = dsfield.duplicate();
						tempfld.setY(yy);
						if (cellheight == 0) {
							cellheight = bodyheights[r];
						}
						tempfld.setHeight(adjustWH(cellheight - yGap2, resolution));
						JRObjectTemplate tpl = (JRObjectTemplate) tempfld
								.getTemplate();
						if ((tpl.getInvisible(tempfld, record)
								|| tpl.getSuppressed(tempfld, record)
								|| (engine.isDHTML() && !((Boolean) tempfld
										.getPropertyByName("ExportToDHTML",
												record).getObject())
										.booleanValue()) || (tpl
								.getSuppressedIfNoRecords(tempfld, record) && engine
								.isNoRecord(JRptCTab))
								|| (tempfld.isDBField()
								&& tpl.getSuppressedIfNull(tempfld, record) && (tempfld
								.getValue() == null || tempfld.getValue()
								.isNull())))) {
							tempfld.getParentGridInfo().getChildren().clear();
						} else {
							crosstab.add(tempfld);
						}
						yhdflds[rr][c] = yhdflds[r][c];
						yhdflds[rr][c].setY(yy + cellheight);
						yhdflds[rr][c].setHeight(yhdflds[rr][c].getHeight() - cellheight);
						if (hasBorder) {
							CTGridInfo gridinfo = yhdgrds[r][c]
									.duplicate();
							if(yhdgrds[r + rowSpanShort].length > 1 && yhdgrds[r + rowSpanShort][1] != null) {
								yhdgrds[r + rowSpanShort][1].xCoord = 1;
							}
							if(!isTableStyle && rowSpanShort > 0
									&& rowSpanShort < gridinfo.getRowSpan()) {
								yhdgrds[r][c].setRowSpan(yhdgrds[r][c].getRowSpan()
										- rowSpanShort);
								gridinfo.setRowSpan(rowSpanShort);
							}
							gridinfo.bgRect = new Rectangle(tempfld.getX() - xGap,
									tempfld.getY() - yGap, tempfld.getWidth() + xGap2,
									adjustWH(tempfld.getHeight() + yGap2, resolution));
							Vector newChild = new Vector(1);
							newChild.addElement(tempfld);
							gridinfo.setChildList(newChild);
							tempfld.setParentGridInfo(gridinfo);
							rowGridVector.addElement(gridinfo);
							if(isDhtml){
								gridinfo.yCoord = yCoordOfGrid;
							}
							yhdgrds[rr][c] = yhdgrds[r][c];
						}
					}
				} else if (c != rowDepth - 1) {
				}
			}
		}
		Vector tempChild = new Vector();
		// Body fields are placed line by line; suppressed fields leave their grid. lineheight
		// starts at the template height and grows to the tallest field, moving the next line down.
		for (int i = 0; i < aggps.length; i++) {
			int lineheight = bodyFldHeights[r][i];
			for (int c = sc; c < ec; c++) {
				if (xhdColExpStatus[c]) {
					for (int j = 0; j < aggps[i].length; j++) {
						DSCTField dsfield = bodyflds[r][c][aggps[i][j]];
						if (dsfield != null) {
							dsfield.setY(yy);
							JRObjectTemplate tpl = (JRObjectTemplate) dsfield
									.getTemplate();
							if (tpl.getSuppressed(dsfield, record)
									|| (engine.isDHTML() && !((Boolean) dsfield
											.getPropertyByName("ExportToDHTML",
													record).getObject())
											.booleanValue())
									|| (tpl.getSuppressedIfNoRecords(dsfield, record) && engine
											.isNoRecord(JRptCTab))
									|| (tpl.getSuppressedIfNull(dsfield, record) && (dsfield
											.getValue() == null || dsfield.getValue()
											.isNull()))) {
								dsfield.getParentGridInfo().getChildren()
										.remove(dsfield);
							} else {
								crosstab.add(dsfield);
							}
							lineheight = Math.max(lineheight, dsfield
									.getHeight());
						}
					}
				}
			}
			if (!suppressRowHeader) {
				// Vertical labels: with repeated titles a label taller than the space left is cut
				// like a row header, its remainder moved to the first row that does not fit.
				if (v && hasAggLabel) {
					for (int j = 0; j < aggps[i].length; j++) {
						DSCTField dsfield = labflds[r][aggps[i][j]];
						if (dsfield != null) {
							tempChild.add(dsfield);
							if(measureTitleFirst && dsfield.getHeight() > maxypos - starty && !isTableStyle) {
								DSCTField tempField = dsfield.duplicate();
								tempField.setY(yy);
								int cellHeight = 0;
								int rowSpanShort = 0;
								for (int count = r; count < expRow; count++) {
									if (starty + cellHeight + bodyheights[count] <= maxypos) {
										cellHeight += bodyheights[count];
										rowSpanShort ++;
									}else{
										break;
									}
								}
								tempField.setHeight(cellHeight - yGap2);
								labflds[r + rowSpanShort][aggps[i][j]] = dsfield.duplicate();
								labflds[r + rowSpanShort][aggps[i][j]].setHeight(dsfield.getHeight() - cellHeight);
								labflds[r][aggps[i][j]] = tempField;
							}
							dsfield.setY(yy);
							JRObjectTemplate tpl = (JRObjectTemplate) dsfield
									.getTemplate();
							if (tpl.getInvisible(dsfield, record)
									|| tpl.getSuppressed(dsfield, record)
									|| (engine.isDHTML() && !((Boolean) dsfield
											.getPropertyByName("ExportToDHTML",
													record).getObject())
											.booleanValue())
									|| (tpl.getSuppressedIfNoRecords(dsfield, record) && engine
											.isNoRecord(JRptCTab))) {
								dsfield.getParentGridInfo().getChildren()
										.remove(dsfield);
							} else {
								crosstab.add(dsfield);
							}
						}
					}
					// The label grid is set up once per row, on the first line; outside labels go
					// first in the row's grid list at column 0.
					if (hasBorder && i == 0) {
						CTGridInfo gridinfo = labgrds[r];
						gridinfo.setChildList(tempChild);
						int rIdx = 0;
						if (!titleOutside || !v) {
							for (; rIdx < aggps.length; rIdx++) {
								if (labflds[r][aggps[rIdx][0]] != null) {
									break;
								}
							}
						}
						if ((!titleOutside && !measureTitleFirst) || isTableStyle) {
							gridinfo.bgRect = new Rectangle(
									labflds[r][aggps[rIdx][0]].getX() - xGap,
									starty, yhdWidths[rowDepth], bodyheights[r]);
							if (titleOutside) {
								rowGridVector.add(0, gridinfo);
								gridinfo.xCoord = 0;
							} else {
								rowGridVector.addElement(gridinfo);
							}
							if(isDhtml){
								gridinfo.yCoord = yCoordOfGrid;
							}
						}else{
							if(labflds[r][0] != null) {
								if (titleOutside && !measureTitleFirst) {
									gridinfo.bgRect = new Rectangle(
											labflds[r][aggps[rIdx][0]].getX() - xGap,
											starty, yhdWidths[rowDepth], bodyheights[r]);
								}else{
									gridinfo.bgRect = new Rectangle(
											labflds[r][aggps[rIdx][0]].getX() - xGap,
											starty, yhdWidths[rowDepth], adjustWH(labflds[r][0].getHeight()
													+ yGap2,resolution));
								}
								if (titleOutside) {
									rowGridVector.add(0, gridinfo);
									gridinfo.xCoord = 0;
								} else {
									rowGridVector.addElement(gridinfo);
								}
								if(isDhtml){
									gridinfo.yCoord = yCoordOfGrid;
								}
							}
						}
					}
				}
			}
			yy += lineheight;
		}
		// Body grids cover the whole column width and row height from starty.
		int xx = (suppressRowHeader) ? xGap : yhdWidth;
		for (int c = sc; c < ec; c++) {
			if (xhdColExpStatus[c]) {
				if (hasBorder) {
					CTGridInfo gridinfo = bodygrds[r][c];
					gridinfo.bgRect = new Rectangle(xx, starty, colWidths[c],
							bodyheights[r]);
					rowGridVector.addElement(gridinfo);
					if(isDhtml){
						gridinfo.yCoord = yCoordOfGrid;
					}
				}
				xx += colWidths[c];
			}
		}
		gridinfos.addElement(rowGridVector);
		// After the last row, the resume position marks every row as placed.
		if (r == expRow - 1) {
			yHeaderAndBodyPosition = expRow;
		}
	}

	/**
	 * Records where the next page continues when a block does not fit into
	 * one page.
	 * 
	 * @param crosstab
	 *            Crosstab part of the current page.
	 * @param block
	 *            Current block of the column set.
	 * @param pagenum
	 *            Page number.
	 * @param iblock
	 *            Block number.
	 * @param nextxhr
	 *            Row position in the x header.
	 * @param nextr
	 *            Row number.
	 * @param curendy
	 *            The y coordinate.
	 */
	private void breakWhileSplit(DSCrossTab crosstab, CTBlock block, int pagenum,
			int iblock, int nextxhr, int nextr, int curendy, boolean bprep)
			throws UserException{
		// In preparation mode nothing changes here.
		if (!bprep) {
			// A break at the same y as the previous one would make no progress, so it stops with
			// UserException 300009 for the page; otherwise the part height is cut and the resume
			// block, header row and body row stored.
			if (curendy == endYOfLastPage) {
				throw new UserException(300009,
						new Object[] {
							new Integer(pagenum)
						}, null);
			}
			crosstab.setHeight(curendy - endYOfLastPage + 1);
			blockOfNextPage = iblock;
			xhdRowOfNextPage = nextxhr;
			bodyRowOfNextPage = nextr;
			endYOfLastPage = curendy;
			if (addXHdHeightOnLastPage == pagenum) {
				repeatXHdOnNextPage = pagenum + 1;
			}
		}
	}

	/**
	 * Adds the x header height when the header is repeated on the next page.
	 * 
	 * @param pagenum
	 *            Current page number.
	 * @param nextr
	 *            row number.
	 */
	private void assertRepeatXHd(CTBlock block, int pagenum, int nextr) {
		// Adds the block's header height once per page when header repeating is on, the break row
		// lies past the first visible row and a visible row remains in the block.
		if (!repeatRowHeader || addXHdHeightOnLastPage == pagenum
				|| nextr <= firstVisibleRow) {
			return;
		}
		boolean toBeContinued = false;
		int er = block.er;
		for (int r = nextr; r < er; r++) {
			if (yhdRowExpStatus[r]) {
				toBeContinued = true;
				break;
			}
		}
		if (toBeContinued) {
			int exph = 0;
			for (int r = 0; r < block.xhdHeights.length; r++) {
				exph += block.xhdHeights[r];
			}
			setHeight(getHeight() + exph);
			addXHdHeightOnLastPage = pagenum;
		}
	}

	/**
	 * Clones this object.
	 * 
	 * @return a clone of it.
	 */
	@Override
	public Object clone() {
		return dup(new JDSCrossTab());
	}

	/**
	 * Clone the current object to specified object.
	 * 
	 * @param obj
	 *            the specified object to accept the clone.
	 * @return the clone object of this object.
	 */
	public JDSCrossTab dup(JDSCrossTab obj) {
		// The copy shares the template, data and layout arrays with this object; the block and
		// part vectors are copied shallowly, so their elements are shared too.
		super.dup(obj);
		obj.engine = engine;
		obj.JRptCTab = JRptCTab;
		obj.cTab = cTab;
		obj.ctCrossTabDef = ctCrossTabDef;
		obj.record = record;
		obj.paperWidth = paperWidth;
		obj.xhd = xhd;
		obj.yhd = yhd;
		obj.body = body;
		obj.xhdFields = xhdFields;
		obj.yhdFields = yhdFields;
		obj.cellFields = cellFields;
		obj.labelFields = labelFields;
		obj.aggSpecFldsVal = aggSpecFldsVal;
		obj.rowhh = rowhh;
		obj.hasAggLabel = hasAggLabel;
		obj.xGap = xGap;
		obj.yGap = yGap;
		obj.xGap2 = xGap2;
		obj.yGap2 = yGap2;
		obj.colDepth = colDepth;
		obj.rowDepth = rowDepth;
		obj.aggCount = aggCount;
		obj.expCol = expCol;
		obj.expRow = expRow;
		obj.xhdHeights = xhdHeights;
		obj.bodyFldHeights = bodyFldHeights;
		obj.yhdWidths = yhdWidths;
		obj.yhdWidth = yhdWidth;
		obj.colWidths = colWidths;
		obj.aggWidths = aggWidths;
		obj.aggps = aggps;
		obj.xhdColExpStatus = xhdColExpStatus;
		obj.yhdRowExpStatus = yhdRowExpStatus;
		obj.firstVisibleRow = firstVisibleRow;
		obj.rowTotalOnTop = rowTotalOnTop;
		obj.columnTotalOnLeft = columnTotalOnLeft;
		obj.suppressColumnHeader = suppressColumnHeader;
		obj.suppressRowHeader = suppressRowHeader;
		obj.repeatRowHeader = repeatRowHeader;
		obj.avoidOrphanHeader = avoidOrphanHeader;
		obj.vBlocks = (Vector) vBlocks.clone();
		obj.splittedParts = (Vector) splittedParts.clone();
		obj.v = v;
		obj.hasAggLabel = hasAggLabel;
		return obj;
	}

	/**
	 * Clear all the object cache. Make these objects GC'able.
	 */
	private void clearMem() {
		// rowhh is shared with copies made by dup, so clearing it here empties theirs as well.
		removeAll();
		engine = null;
		JRptCTab = null;
		cTab = null;
		ctCrossTabDef = null;
		record = null;
		xhd = null;
		yhd = null;
		body = null;
		xhdFields = null;
		yhdFields = null;
		cellFields = null;
		labelFields = null;
		aggSpecFldsVal = null;
		rowhh.clear();
		rowhh = null;
		xhdHeights = null;
		bodyFldHeights = null;
		yhdWidths = null;
		colWidths = null;
		aggWidths = null;
		aggps = null;
		xhdColExpStatus = null;
		yhdRowExpStatus = null;
		vBlocks.removeAllElements();
		splittedParts.removeAllElements();
		xhdPrevFlds = null;
		xhdPrevGrds = null;
		xhdUFlds = null;
		xhdUGrds = null;
	}

	/**
	 * Puts the aggregate templates of the given aggregate index into the first
	 * aggregate slot of cellFields.
	 * 
	 * @param aggNum
	 *            aggregate index.
	 */
	private void modifyCellField(int aggNum) {
		// Slot 0 of each layer pair with a template for aggNum gets that template; pairs without
		// one keep the template put there before.
		int size = templateAggField.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				JetRptCTAggField aggField = templateAggField.get(i);
				if (aggField.iNIndex == aggNum) {
					cellFields[aggField.iNXDepth][aggField.iNYDepth][0] = aggField;
				}
			}
		}
	}

	/**
	 * Puts the label templates of the given aggregate index into the first
	 * aggregate slot of labelFields.
	 * 
	 * @param aggNum
	 *            aggregate index.
	 */
	private void modifyLabelField(int aggNum) {
		// Same swap for labels: each depth with a label for aggNum gets it in slot 0, others keep
		// their previous label.
		int size = templateLabelField.size();
		if(size != 0) {
			for(int i = 0; i < size; i++) {
				JetRptCTHdLabelField labelField = templateLabelField.get(i);
				if(labelField.index.get() == aggNum) {
					int depth = 0;
					depth = labelField.iNDepth;
					labelFields[depth][0] = labelField;
				}
			}
		}
	}

	/**
	 * Recalculates the aggregate widths and the column widths.
	 */
	private void modifyAggWidthAndColWidth() {
		// Column width is the first aggregate width plus padding.
		aggWidths = getAggWidths(columnTotalOnLeft);
		colWidths = new int[aggWidths.length];
			for (int i = 0; i < aggWidths.length; i++) {
				colWidths[i] += aggWidths[i][0];
				colWidths[i] += xGap2;
			}
	}

	/**
	 * Sets width value that can be used for current crosstab.
	 * 
	 * @param i
	 *            width value.
	 */
	public void setUseableWidth(int i) {
		paperWidth = i;
	}

	/**
	 * Sets height value that can be used for current crosstab.
	 * 
	 * @param i useable height value
	 */
	public void setUseableHeight(int i) {
		useableHeight = i;
	}

	/**
	 * Get the value of splittedParts.
	 * 
	 * @return Value of property splittedParts.
	 */
	public Vector getSplittedParts() {
		return splittedParts;
	}

	/**
	 * Gets the changedBlock flag.
	 * 
	 * @return the changedBlock flag.
	 */
	public boolean isChangedBlock() {
		return changedBlock;
	}

	/**
	 * Gets the start column of the next block.
	 * 
	 * @return column position.
	 */
	public int getColPositionOfBlock() {
		return colPositionOfBlock;
	}

	/**
	 * Sets the start column of the next block.
	 * 
	 * @param colPositionOfBlock
	 *            column mark position.
	 */
	public void setColPositionOfBlock(int colPositionOfBlock) {
		this.colPositionOfBlock = colPositionOfBlock;
	}

	/**
	 * Accessor of the field expCol.
	 * 
	 * @return expanded column count
	 */
	public int getExpCol() {
		return expCol;
	}

	/**
	 * Accessor of the field expRow.
	 * 
	 * @return expanded row count
	 */
	public int getExpRow() {
		return expRow;
	}

	/**
	 * Gets the row position where the y header/body layout continues.
	 * 
	 * @return current row position of this block.
	 */
	public int getYHeaderAndBodyPosition() {
		return yHeaderAndBodyPosition;
	}

	/**
	 * Sets the row position where the y header/body layout continues.
	 * 
	 * @param headerAndBodyPosition
	 *            the row position in this block.
	 */
	public void setYHeaderAndBodyPosition(int headerAndBodyPosition) {
		yHeaderAndBodyPosition = headerAndBodyPosition;
	}

	/**
	 * Gets the xHeaderPosition.
	 * 
	 * @return current x header row position.
	 */
	public int getXHeaderPosition() {
		return xHeaderPosition;
	}

	/**
	 * Sets the xHeaderPosition.
	 * 
	 * @param headerPosition
	 *            current x header row position in this block.
	 */
	public void setXHeaderPosition(int headerPosition) {
		xHeaderPosition = headerPosition;
	}

	/**
	 * Sets whether the output is DHTML.
	 * 
	 * @param isDhtml whether in dhtml.
	 */
	public void setDhtml(boolean isDhtml) {
		this.isDhtml = isDhtml;
	}

	/**
	 * Sets the number of columns shown at a time in logic mode.
	 * 
	 * @param navigatorColNum
	 *            number of columns which can be seen at a time.
	 */
	public void setNavigatorColNum(int navigatorColNum) {
		this.navigatorColNum = navigatorColNum;
	}

	/**
	 * Sets the number of rows shown at a time in logic mode.
	 * 
	 * @param navigatorRowNum
	 *            number of rows which can be seen at a time.
	 */
	public void setNavigatorRowNum(int navigatorRowNum) {
		this.navigatorRowNum = navigatorRowNum;
	}

	/**
	 * Sets the logic report mode.
	 * 
	 * @param logicMode
	 *            whether in logic mode.
	 */
	public void setLogicMode(boolean logicMode) {
		this.logicMode = logicMode;
	}

	/**
	 * Splits the block vertically and builds the part fitting into the
	 * available height.
	 * 
	 * @param x
	 *            x starting pos
	 * @param y
	 *            y coordnate of this component on current page.
	 * @param usedHeight
	 *            height already used by previous parts.
	 * @param brep
	 *            not used.
	 * @return height of the built part, or 0.
	 */
	public int blockSplit(int x, int y, int usedHeight, boolean brep)
			throws JRStopEngineException {
		// Builds the next part of the first block into a new DSCrossTab at (x, y) and returns its
		// height, or 0 when no block exists or an orphan header is avoided. Header rows come first
		// unless an earlier part placed them; body rows follow until the space is used.
		orphanHeader = false;
		int logicEndRow = 0;
		int logicMaxHeight = 0;
		int firstBodyRowHeight = 0;
		// In logic mode the part ends after navigatorRowNum rows, or at the last row.
		if (logicMode) {
			if ((yHeaderAndBodyPosition + navigatorRowNum) > (expRow - 1)) {
				logicEndRow = expRow - 1;
			} else {
				logicEndRow = yHeaderAndBodyPosition + navigatorRowNum - 1;
			}
		}

		boolean onlyHeaderCrosstab = false;
		yCoordOfGrid = 0;
		CTBlock block = null;
		int curY = y;
		int maxY = useableHeight;
		int len = 0;
		// Header rows to place: the label row counts only in horizontal layout with labels.
		if (v) {
			len = colDepth;
		} else {
			if (hasAggLabel) {
				len = colDepth + 1;
			} else {
				len = colDepth;
			}
		}
		DSCrossTab crosstab = null;
		int ybak = y;
		int partHeight = 0;
		
		// In logic mode a negative end position is corrected by reducing maxY by y.
		if(logicMode && maxY + y < 0) maxY -= y;
		if (vBlocks.size() != 0) {
			curY = y;
			block = vBlocks.get(0);
			int[] xhdHeights = block.xhdHeights;
			DSCTField[][] yhdflds = block.yhdFlds;
			int blockWidth = block.width;
			crosstab = buildANewCrosstab(x, y, block, xhdHeights);
			// Part height starts as the block height less what earlier parts used; the full height
			// when they are equal.
			partHeight = block.height - usedHeight;
			if(block.height == usedHeight) {
				partHeight = usedHeight;
			}
			crosstab.setHeight(partHeight);
			Vector gridinfos = crosstab.getGridInfos();
			int[] bodyheights = block.bodyHeights;
			firstBodyRowHeight = bodyheights[0];
			int xHdTempH = curY;
			int tempLen = xhdHeights.length;
			// Orphan header: the header rows still to place reach the bottom of the space; with
			// avoidOrphanHeader set the method returns 0 here.
			for (int i = xHeaderPosition; i < tempLen; i++) {
				xHdTempH += xhdHeights[i];
				if (xHdTempH >= maxY + y) {
					orphanHeader = true;
					break;
				}
			}
			if (avoidOrphanHeader && orphanHeader) {
				return 0;
			}
			// Header rows are placed on the first part (no body row placed yet) or on every part
			// in logic mode, if the next header row fits.
			if ((yHeaderAndBodyPosition == 0 || logicMode)) {
				if (xHeaderPosition < len) {
					if (curY + xhdHeights[xHeaderPosition] <= maxY + y) {
						// Outside labels in horizontal layout: the label row is placed first and
						// skipped in the loop.
						if(!v && titleOutside) {
							addXHeader(crosstab, gridinfos, block, (len - 1), curY - y,  y + maxY);
							curY += xhdHeights[len - 1];
						}
						for (int j = xHeaderPosition; j < len; j++) {
							if (curY >= maxY + y && maxY + y > 0) {
								crosstab.setHeight(partHeight);
								curY = y;
								xHeaderPosition = j - 1;
								break;
							} else {
								if (!v && j == len - 1 && titleOutside) {
									break;
								}
								addXHeader(crosstab, gridinfos, block, j, curY - y, 
										y + maxY > 0 ? y + maxY : maxY);
								yCoordOfGrid++;
								partHeight += xhdHeights[j];
								curY += xhdHeights[j];
							}
						}
					}
				}
			}
			int bakUp = 0;
			boolean needAddXh;
			if (!onlyHeaderCrosstab) {
				ybak = curY;
				if(logicMode) {
					maxY = ybak - y;
					for (int i = yHeaderAndBodyPosition; i <= logicEndRow; i++) {
						maxY += bodyheights[i];
					}
				}
				// needAddXh: when the body starts at the top of the part and headers repeat, the
				// header height is kept free.
				needAddXh = false;
				if (curY == y && repeatRowHeader) {
					needAddXh = true;
				}
				int position = 0;
				boolean finished = false;
				// Each visible row advances curY by its level-0 header field plus padding, or by
				// its body height when row headers are suppressed, and is placed while it fits.
				for (int j = yHeaderAndBodyPosition; j < expRow; j++) {
					if (yhdRowExpStatus[j]) {
						if (yhdflds[j][0] != null) {
							curY += (yhdflds[j][0].getHeight() + yGap2);
						} else if (suppressRowHeader) {
							curY += bodyheights[j];
						}
						int hasRepeatHeaderH = maxY;
						if (needAddXh) {
							hasRepeatHeaderH -= xhdHeight;
						}
						if (curY <= hasRepeatHeaderH + y && !finished) {
							if (curY == hasRepeatHeaderH + y && !logicMode) {
								finished = true;
							}
						} else {
							// The row does not fit even from the last placed position: the part
							// ends, the row starts the next call, and row 0 marks the header as
							// done.
							if (ybak + bodyheights[j] >= maxY + y && maxY != Integer.MAX_VALUE) {
								crosstab.setHeight(ybak - y);
								yHeaderAndBodyPosition = j;
								if (j == 0) {
									xHeaderPosition = len;
								}
								break;
							} else {
								// Otherwise curY, which counts spanning header heights, passed the
								// limit while the row still fits from ybak: the rows fitting from
								// ybak are counted to find position, where placing stops, and the
								// part height is cut back.
								if (j > 1 || j == 0) {
									int tempHeight = ybak - y;
									int count;
									for(count = j - 1; count < expRow; count ++) {
										if(tempHeight > hasRepeatHeaderH) {
											position = count - 1;
											if(count > 1) {
												count --;
											}
											break;
										}else{
											if(count != j - 1) {
												tempHeight += bodyheights[count];
											}
											if(count == (expRow - 1)) {
												break;
											}
										}
									}
									if(count == 0) {
										count ++;
										crosstab.setHeight(tempHeight - bodyheights[count - 1]);
									}else{
										crosstab.setHeight(tempHeight - bodyheights[count]);
									}
								}
								yHeaderAndBodyPosition = position;
								curY = y;
							}
						}
						// A part starting at the top with header repetition places the header rows
						// first, then the row below them, and grows by the header height.
						if (repeatRowHeader && ybak == y) {
							bakUp = curY;
							curY = y;
							if(!v && titleOutside) {
								addXHeader(crosstab, gridinfos, block, (len - 1), curY - y, y + maxY);
								curY += xhdHeights[len - 1];
							}
							for (int jj = 0; jj < len; jj++) {
								if(!v && jj == len - 1 && titleOutside) {
									break;
								}
								addXHeader(crosstab, gridinfos, block, jj,
										curY - y, y + maxY);
								yCoordOfGrid++;
								curY += xhdHeights[jj];
							}
							needAddXh = false;
							crosstab.setHeight(crosstab.getHeight() +
									(curY - ybak));
							ybak = curY;
							curY = bakUp + curY;
							if (position != 0) {
								if (j <= position) {
									if (j == position) {
										break;
									} else {
										addYHeaderAndBody(crosstab, gridinfos, block, j,
												ybak - y, maxY);
										yCoordOfGrid++;
									}
								} else {
									addYHeaderAndBody(crosstab, gridinfos, block, j,
											ybak - y, maxY);
									yCoordOfGrid++;
								}
							} else {
								addYHeaderAndBody(crosstab, gridinfos, block, j,
										ybak - y, maxY);
								yCoordOfGrid++;
							}
							ybak = ybak + bodyheights[j];
						} else {
							if (position != 0) {
								if (j <= position) {
									if (j == position) {
										yHeaderAndBodyPosition = position;
										break;
									} else {
										addYHeaderAndBody(crosstab, gridinfos, block, j,
												ybak - y, maxY);
										yCoordOfGrid++;
									}
								} else {
									addYHeaderAndBody(crosstab, gridinfos, block, j,
											ybak - y, maxY);
									yCoordOfGrid++;
								}
							} else {
								addYHeaderAndBody(crosstab, gridinfos, block, j,
										ybak - y, maxY);
								yCoordOfGrid++;
							}
							ybak = ybak + bodyheights[j];
						}
						// In logic mode the part ends after logicEndRow.
						if(logicMode && j == logicEndRow) {
							crosstab.setHeight(ybak - y);
							break;
						}
					} else {
						// Hidden rows move the resume position on; the last one marks every row as
						// placed.
						if(j == expRow - 1) {
							yHeaderAndBodyPosition = expRow;
						}else{
							yHeaderAndBodyPosition = j;
						}
					}
					partHeight = 0;
				}
			}
		}
		if(crosstab != null) {
			return crosstab.getHeight();
		}else{
			return 0;
		}
	}

	/**
	 * Builds a new dscrosstab for the block, adds it to the splitted parts and
	 * collects its column header grids.
	 * 
	 * @param x
	 *            the top-left point x coord.
	 * @param y
	 *            top-left point y coord.
	 * @param block
	 *            the to-addon block.
	 * @param xhdHeights
	 *            the xHeader heights.
	 * @return the new dscrosstab with the specified block.
	 */
	private DSCrossTab buildANewCrosstab(int x, int y, CTBlock block,
			int[] xhdHeights) throws JRStopEngineException {
		DSCrossTab crosstab = null;
		Vector gridinfos = null;
		// Parts are recycled objects of this object's type and template.
		crosstab = (DSCrossTab) engine.getRecycler().recycleADSObject(getObjectType());
		crosstab.setTemplate(getTemplate());
		crosstab.setTemplateIndex(((JRObjectTemplate) getTemplate())
				.getTemplateIndex());
		crosstab.setX(x);
		crosstab.setY(y);
		// The kept page width is dropped when not preparing and paperWidth has grown beyond it.
		if(!bPrep && paperWidth > paperWidthForCrosstab) {
			paperWidthForCrosstab = -1;
		}
		// A block forced wider than the page gets the kept page width, others the block width.
		if(paperWidthForCrosstab != -1) {
			crosstab.setWidth(paperWidthForCrosstab);
		}else{
			crosstab.setWidth(block.width);
		}
		crosstab.setXGap(xGap);
		crosstab.setYGap(yGap);
		crosstab.setBlockGap(bGap);
		crosstab.setStartYPos(0);
		gridinfos = new Vector();
		crosstab.setGridInfos(gridinfos);
		// Every new part is appended to splittedParts.
		splittedParts.addElement(crosstab);
		crosstab.setRowDepth(rowDepth);
		crosstab.setColHeaderVector(new Vector());
		// Header grids are collected into the column header vector with field adding switched off;
		// the label row is not part of it.
		addedHeaderForDhtml = true;
		int tempY = y;
		for (int i = 0; i < colDepth; i++) {// add xHeader
			addXHeader(crosstab, crosstab.getColHeaderVector(), block, i, tempY,
					useableHeight);
			tempY += xhdHeights[i];
		}
		addedHeaderForDhtml = false;
		return crosstab;
	}

	/**
	 * Build internal total text db value.
	 * 
	 * @param txtField JetRptCTHdTextField instance
	 */
	private void buildDbValueOfTextField(JetRptCTHdTextField txtField) {
		DbChar value = null;
		// Formula-bound text reads the record cell named by the upper-cased column; otherwise a
		// char value holding the template text is made.
		if (txtField.bFText) {
			value = (DbChar) record.getCell(txtField.cFText
					.toUpperCase());
		} else {
			String text = txtField.sNText;
			DbColDesc desc = new DbColDesc(null, 12, text.length(), 0,
					0);
			value = new DbChar(desc);
			value.set(text);
		}
		htTotalTextValues.put(txtField, value);
	}

	/**
	 * A block of columns of the cross tab with its fields and grids.
	 */
	private class CTBlock {
		/**
		 * Covers columns sc up to ec and rows sr up to er, both ends exclusive; the arrays are
		 * sized to the whole crosstab and indexed by global column and row numbers.
		 */
		int sc;
		int ec;
		int sr;
		int er;
		int[] xhdHeights;
		int[] bodyHeights;
		int width;
		int height;
		DSCTField[][] xhdFlds;
		DSCTField[][] yhdFlds;
		DSCTField[][][] bodyFlds;
		DSCTField[][] labFlds;
		DSCTField[] colTitleFields;
		DSCTField[] rowTitleFields;
		CTGridInfo[][] xhdGrds;
		CTGridInfo[][] yhdGrds;
		CTGridInfo[][] bodyGrds;
		CTGridInfo[] labGrds;
		CTGridInfo[] colTitleGrids;
		CTGridInfo[] rowTitleGrids;

		CTBlock(int colDepth, int rowDepth, int expCol, int expRow,
				int aggCount, int sc, int ec, int sr, int er, boolean hasBorder) {
			this.sc = sc;
			this.ec = ec;
			this.sr = sr;
			this.er = er;
			// The extra header entry holds the label row in horizontal layout.
			xhdHeights = new int[!v ? colDepth + 1 : colDepth];
			bodyHeights = new int[expRow];
			xhdFlds = new DSCTField[colDepth][expCol];
			yhdFlds = new DSCTField[expRow][rowDepth];
			bodyFlds = new DSCTField[expRow][expCol][aggCount];
			// Labels are stored per row in vertical layout and per column in horizontal layout.
			labFlds = new DSCTField[v ? expRow : expCol][aggCount];
			colTitleFields = new DSCTField[colDepth];
			rowTitleFields = new DSCTField[rowDepth];
			// Grid arrays exist only when hasBorder is set; builders check hasBorder before
			// touching them.
			if (hasBorder) {
				xhdGrds = new CTGridInfo[colDepth][expCol];
				yhdGrds = new CTGridInfo[expRow][rowDepth];
				bodyGrds = new CTGridInfo[expRow][expCol];
				labGrds = new CTGridInfo[v ? expRow : expCol];
				colTitleGrids = new CTGridInfo[colDepth];
				rowTitleGrids = new CTGridInfo[rowDepth];
			}
		}

		/**
		 * Width: row headers when shown plus the visible columns. Height: header rows (label row
		 * only for horizontal layout with labels) plus visible rows, added to the stored height.
		 */
		private void calWidthAndHeight() {
			width = 0;
			if (!suppressRowHeader) {
				width = yhdWidth;
			}
			for (int c = sc; c < ec; c++) {
				width += (xhdColExpStatus[c]) ? colWidths[c] : 0;
			}
			int cleng = !v && hasAggLabel ? colDepth + 1 : colDepth;
			for (int r = 0; r < cleng; r++) {
				height += xhdHeights[r];
			}
			for (int r = sr; r < er; r++) {
				height += yhdRowExpStatus[r] ? bodyHeights[r] : 0;
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see jet.rptengine.SplittableDSComponent#getBGap()
	 */
	public int getBGap() {
		return bGap;
	}

	/**
	 * Gets the orphan header flag.
	 * 
	 * @return true when the x header does not fit into the available height.
	 */
	public boolean isOrphanHeader() {
		return orphanHeader;
	}

	/**
	 * Gets the repeatRowHeader flag.
	 * 
	 * @return whether the header is repeated on following parts.
	 */
	public boolean isRepeatRowHeader() {
		return repeatRowHeader;
	}

	/**
	 * Gets the current x header height.
	 * 
	 * @return xhdHeight
	 */
	public int getXhdHeight() {
		return xhdHeight;
	}

	/**
	 * Gets whether the cross tab has to start in new space.
	 * 
	 * @return the needNewSpace
	 */
	public boolean isNeedNewSpace() {
		return needNewSpace;
	}

	/**
	 * Sets whether the cross tab has to start in new space.
	 */
	public void setNeedNewSpace(boolean needNewSpace) {
		this.needNewSpace = needNewSpace;
	}

	/**
	 * Sets it is empty.
	 * 
	 * @param isEmpty
	 *            true to mark every body grid as empty.
	 */
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	/**
	 * Rounds wh up to the next multiple of a step p that depends on resolution.
	 */
	private int adjustWH(int wh, int resolution) {
		int tempWH = wh;
		// Integer division: at resolution 96 the step is 60, so 130 becomes 180 and 120 stays.
		int p = 5760 / resolution;
		int temp = tempWH;
		if (temp % p == 0) {
			return tempWH;
		} else {
			return temp + p - temp % p;
		}
	}

	/**
	 * Prepares the conditional format values of a header field.
	 * 
	 * @param hdcell
	 *            header cell value
	 * @param dsField
	 *            current display device field.
	 * @param rptField
	 *            CTDBField type
	 */
	private void prepareHdConditionFormat(CTHdrCell hdcell, DSCTField dsField,
			JetRptCTDBField rptField){
		// For each formula bound to the template, data carries the header value and cell, the
		// result starts as an empty value of the formula's column type, the formula runs with
		// adapter as record and its result is read back by name; all results go to the field at
		// once.
		if (cfTable != null) {
			Hashtable result = null;
			Vector fieldFormulaV = (Vector) cfTable.get(rptField);
			if (fieldFormulaV != null) {
				int size = fieldFormulaV.size();
				if (size > 0) {
					if (jFormula == null) {
						jFormula = engine.getJavaFormula(JRptCTab);
					}
					jFormula.setRecord(adapter);
					for (int i = 0; i < size; i++) {
						JetRptFormula formula = (JetRptFormula) fieldFormulaV
								.get(i);
						DbValue value = DbValue.makeDbValue(formula
								.getColDesc());
						String formulaName = formula.getName();
						data.setMiddleValue((DbValue) hdcell.getValue());
						data.setCtHdCell(hdcell);
						data.setFormulaValue(formulaName, value);
						formula.exec(jFormula);
						data.setCtHdCell(null);
						if (result == null) {
							result = new Hashtable();
							result.put(formulaName, adapter
									.getCell(formulaName));
						} else {
							result.put(formulaName, adapter
									.getCell(formulaName));
						}
					}
					dsField.setAllCompLevelValues(result);
				}
			}
		}
	}

	/**
	 * Prepares the conditional format values of an aggregate field.
	 * 
	 * @param cell
	 *            body cell, may be null
	 * @param dsField
	 *            current display device field.
	 * @param rptField
	 *            CTDBField type
	 * @param index
	 *            agg index
	 */
	private void prepareAggConditionFormat(CTGroup cell, DSCTField dsField,
			JetRptCTDBField rptField, int index){
		if (cfTable != null) {
			Hashtable result = null;
			Vector fieldFormulaV = (Vector) cfTable.get(rptField);
			if (fieldFormulaV != null) {
				int size = fieldFormulaV.size();
				if (size > 0) {
					if (jFormula == null) {
						jFormula = engine.getJavaFormula(JRptCTab);
					}
					jFormula.setRecord(adapter);
					for (int i = 0; i < size; i++) {
						JetRptFormula formula = (JetRptFormula) fieldFormulaV
								.get(i);
						DbValue value = DbValue.makeDbValue(formula
								.getColDesc());
						String formulaName = formula.getName();
						// Non-empty cells run the formula with the group value at index and its
						// nodes, clearing them after each run.
						if (cell != null) {
							data.setMiddleValue((DbValue) cell.valAt(index));
							data.setCtGroup(cell);
							data.setFormulaValue(formulaName, value);
							data.setXNode(cell.xnode());
							data.setYNode(cell.ynode());
							formula.exec(jFormula);
							data.setCtGroup(null);
							data.setXNode(null);
							data.setYNode(null);
							if (result == null) {
								result = new Hashtable();
								result.put(formulaName, adapter
										.getCell(formulaName));
							} else {
								result.put(formulaName, adapter
										.getCell(formulaName));
							}
						} else {
							// Empty cells run no formula; each formula keeps its initial empty
							// value.
							if (result == null) {
								result = new Hashtable();
							}
							result.put(formulaName, value);
						}
					}
					dsField.setAllCompLevelValues(result);
				}
			}
		}
	}

	/**
	 * Gets the text which a template field shows for the given value.
	 * 
	 * @param rptField
	 *            template field.
	 * @param value
	 *            value to show.
	 */
	private String getText(JetRptField rptField, DbValue value){
		String sRet = null;
		if (rptField instanceof JetRptCTHdTextField) {
			sRet = ((JetString) rptField
					.getPropertyByName("Text")).get();
		} else {
			// Same rules as the static getText but read from template properties, with the engine
			// locale; a null value takes the DisplayNull property as is.
			if (value == null || value.isNull()) {
				sRet = "NULL";
				sRet = (String) rptField.getPropertyByName(
						"DisplayNull").getObject();
			} else {
				String format = (String) rptField.getPropertyByName(
						"Format").getObject();
				if (format.equals("")) {
					format = DataTypeUtils.getDefaultFormat(value.getSqlType());
				}
				if (format == null || format.equals("")
						|| format.equalsIgnoreCase("null")) {
					sRet = value.toString();
				} else {
					DbValueFormat fmat = ReportFormat.getOneFormat(value
							.getSqlType(), format, engine.getLocale());
					sRet = fmat != null ? fmat.format(value) : value.toString();
				}
			}
		}
		return sRet;
	}

	/**
	 * Makes specified color transparent.
	 * 
	 * @param c the color that will be calculated with opacity.
	 * @param Alpha opacity percentage.
	 * @return color with specified transparent.
	 */
	public static Color transparent(Color c, float Alpha) {
		if (c == null)
			return null;
		// Alpha is clamped to 0..1 and read as transparency: 0.25 gives an alpha of 0.75.
		Alpha = Alpha > 1.0f ? 1.0f : Alpha;
		Alpha = Alpha < 0.0f ? 0.0f : Alpha;
		float[] rgb = c.getRGBColorComponents(null);
		Color cc = new Color(rgb[0], rgb[1], rgb[2], 1.0f - Alpha);
		return cc;
	}

	public boolean isForceBuild() {
		return forceBuild;
	}

	public void setBPrep(boolean prep) {
		bPrep = prep;
	}
}

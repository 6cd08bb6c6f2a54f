/*
 * Lays out a grid-shaped report table in pieces, one DSTabular per doLayout call, over as many
 * calls as the content needs. init reads the template and builds the shared RuntimeTabular model:
 * grid row heights and column widths, the grid cells each tabular cell covers, the rows or columns
 * where groups force page breaks, and the ranges that must not be split across pages. init must
 * run before doLayout, because it creates runtimeTabular, tabularManager and the data context.
 * Each doLayout call walks rows (or columns, when the table is horizontal) from the saved
 * startRow/startColumn. It creates or reuses one child creator per tabular cell, sizes that child
 * to the space TabularManager allows, and grows the grid to fit the result. On a break it records
 * the geometry of the finished part and keeps the resume position, lastCells and cellCreators for
 * the next call. pushGroup and popGroup bracket each call so the engine's current group is
 * switched to this table's group tree and then restored.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSParagraph;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.ParagraphTextTools;
import jet.rptengine.layoutManager.RuntimeGridCell;
import jet.rptengine.layoutManager.RuntimeTabular;
import jet.rptengine.layoutManager.RuntimeTabularCell;
import jet.rptengine.layoutManager.TabularManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JRInterruptedException;

public class TabularCreator extends ContainerCreator
{
	/**
	 * Timestamps used only for trace-level timing logs; -1 until tracing is on.
	 */
	long startTime = -1;
	long endTime = -1;

	private DSTabular dsTabular = null;
	private RuntimeTabular runtimeTabular;
	/**
	 * Cells that must be laid out again on the next call, keyed by tabular cell index: members of
	 * a range that may not cross a page, or the cells in hand when a prep run stopped early.
	 */
	private IntKeyHashtable lastCells = new IntKeyHashtable();
	/**
	 * Keys copied from lastCells by addLastSons; isNewCell consumes one entry per carried cell, so
	 * each carried cell is laid out again exactly once even though it is already in the current
	 * map.
	 */
	private IntVector lastCellIndexes = new IntVector();
	
	/**
	 * Finished cells whose content repeats on later pages, rebuilt by keepDsRepeatCells at the end
	 * of each emitted piece.
	 */
	private IntKeyHashtable repeatContent = new IntKeyHashtable();
	/**
	 * Indexes of the tabular cells whose template has repeatContent set, filled once in
	 * initRuntimeTabular.
	 */
	private IntVector repeatCells = new IntVector();

	//flags
	boolean hAutoSize = false;
	boolean vAutoSize = false;
	boolean vReport = true;//true unless the tabular is horizontal
	
	/**
	 * Border spacing from the template; reInit copies these into curVSpacing/curHSpacing when the
	 * walk restarts.
	 */
	private int vSpacing = 0; //table's vertical blank space
	private int hSpacing = 0; //table's horizontal blank space
	private int curVSpacing = 0;
	private int curHSpacing = 0;
	
	/**
	 * Inclusive grid range still to walk. startRow/startColumn are the resume point kept between
	 * calls, and endRow/endColumn are the row and column counts minus one.
	 */
	int startRow = 0;
	int endRow = 0;
	int startColumn = 0;
	int endColumn = 0;
	
	/**
	 * Tabular cell templates in template order; their position in this array decides the runtime
	 * cell index handed out by generateCellIndex.
	 */
	JetRptTabularCell[] sonsTemplate = null;
	/**
	 * Row groups for vertical tables or column groups for horizontal ones; the page-break and
	 * cross-page setup casts each entry to the matching group type.
	 */
	Vector groupTemplate = null;

	TabularManager tabularManager;
	
	boolean contFlg = false;
	
	/**
	 * Which emitted piece of the table is being built; runtimeTabular stores cell geometry per
	 * piece under this index.
	 */
	int curDsTabularIndex = 0;
	JetRptTabular jetTabular;
	IntKeyHashtable curRuntimeTabular = new IntKeyHashtable();
	
	/**
	 * Container width and height read at the start of each doLayout; they cap the space given to
	 * each cell.
	 */
	int maxSpaceWidth = 0;
	int maxSpaceHeight = 0;
	/**
	 * One child creator per tabular cell index, kept across calls so an unfinished cell can
	 * continue its content on the next page.
	 */
	IntKeyHashtable cellCreators = new IntKeyHashtable(); // TabularCellCreator
	
	/**
	 * Record this table reads, set in initData and possibly replaced by the formula calculation
	 * there.
	 */
	public JRecord record;
	
	boolean firstpart = true;
	
	/**
	 * Stays empty unless DHTML output is on and the table has its own non-fake record, in which
	 * case it becomes the group query id plus "_" plus the record position.
	 */
	String recordID = "";	
	/**
	 * Only stores the template and environment; all layout state is built later by init.
	 */
	public TabularCreator(JetRptTabular tabular, ExecuteEnv env)
	{
		this.jetTabular = tabular;
		this.env = env;
	}

	/**
	 * Logic-page mode forces both auto-size flags on and skips all page-break and cross-page
	 * bookkeeping.
	 */
	private boolean isLogicPage = false;

	/**
	 * True when the previous call stopped early (prep run or an overflowing no-cross range); the
	 * next call then keeps its flags and drops the pending no-cross range.
	 */
	private boolean isResume = false;

	/**
	 * Set when this call stopped the walk for a page break rather than reaching the last row or
	 * column.
	 */
	private boolean pagebreak = false;
	/**
	 * False while the walk is inside a range that may not cross a page; children are then laid out
	 * in prep mode and recorded in lastCells.
	 */
	private boolean canCrosspage = true;
	/**
	 * Marks that the next piece starts a new row or column, so the end-of-call code does not
	 * advance startRow/startColumn past a fully finished row.
	 */
	private boolean newRC = false;

	/**
	 * Container position remembered by a call that returned null, so the next emitted piece is
	 * placed where the table actually started; reset to -1 once used.
	 */
	private int x_pos = -1;
	private int y_pos = -1;

	/**
	 * Record of the parent container at init time; TOC info and the table's own formula values are
	 * prepared against it.
	 */
	public JRecord parentRecord;

	//if the last RC is empty, show empty or not	
	private boolean showLastRCEmpty = true;
		
	/**
	 * Engine group current before this table switched in its own group tree; popGroup restores it.
	 */
	Group engineGroup = null;
	/**
	 * Group tree for this table's data, or null when none applies, in which case pushGroup and
	 * popGroup do nothing.
	 */
	Group groupTree = null;
	
	/**
	 * Reads the template flags and spacing, builds the runtime grid and layout manager, then binds
	 * data and creates the TOC node. The order matters: initRuntimeTabular needs sonsTemplate, the
	 * flags and groupTemplate, and initData needs layoutManager to exist.
	 */
	@Override
  	public void init(LayoutManager parentManager) throws JRScheduleException, JRStopEngineException{
		if(JRLog.isTrace(5)){
			startTime = System.currentTimeMillis();
		}
		
		// State code 3 stays until doLayout finishes the walk and sets 0 or 2.
		stateCode = 3;

		// Clears creators from any earlier run, so a re-init starts every cell afresh.
		cellCreators.clear();
		
		startRow = 0;
		startColumn = 0;
		sonsTemplate = jetTabular.getTabularCells();
		
		// Logic pages ignore the template's auto-size properties and grow in both directions.
		isLogicPage = env.isLogicPage();
		if(isLogicPage){
			hAutoSize = true;
			vAutoSize = true;
		}
		else{
			hAutoSize = ((Boolean)jetTabular.getPropertyByName("HorizontalAutoSize").getObject()).booleanValue();
			vAutoSize = ((Boolean)jetTabular.getPropertyByName("VerticalAutoSize").getObject()).booleanValue();
		}
		
		// Element 0 of the border spacing is used as vertical spacing and element 1 as horizontal.
		vSpacing = jetTabular.getBorderSpacing()[0];
		hSpacing = jetTabular.getBorderSpacing()[1];
		// The table is walked row by row unless the template's Horizontal property is true; that
		// choice also decides which groups drive page breaks.
		vReport = !((Boolean)jetTabular.getPropertyByName("Horizontal").getObject()).booleanValue();
		
		if(vReport){
			groupTemplate = jetTabular.getRowGroups();
		}
		else{
			groupTemplate = jetTabular.getColumnGroups();
		}
		
		// Builds the RuntimeTabular before the TabularManager, which is handed that model and
		// becomes this creator's layoutManager.
		initRuntimeTabular();
		tabularManager = new TabularManager ();
		tabularManager.setExecuteEnv(env);
		tabularManager.setRuntimeTabular(runtimeTabular);		
		layoutManager = tabularManager;
		
		// Taken before initData so it is the parent's record, not the one this table binds.
		parentRecord = parentManager.getCurrentRecord();
		
		initData(parentManager);
		
		// Runs after initData, so the TOC node sees the table's own group and record.
		env.createTOCNode(parentManager, layoutManager, jetTabular);
		
		if(JRLog.isTrace(6)){
			endTime = System.currentTimeMillis();
			JRLog.trace(6, 5300023, String.valueOf( endTime - startTime ));
		}
	}
	
	/**
	 * Switches the engine to this table's group tree, binds the table's record to its layout
	 * manager and, unless the data set is inherited, evaluates the table's formulas. A
	 * JRInterruptedException is logged and rethrown to stop the run; any other formula failure is
	 * only logged.
	 */
	public void initData(LayoutManager parentManager) throws JRScheduleException, JRStopEngineException{
		// When the data set is inherited, the record-map entry and the formula calculation below
		// are both skipped.
		boolean isInheritData = ReportTools.getDataContainerLogic(jetTabular).isInheritDataSet(jetTabular);
		// Saved before switching groups so popGroup can restore it.
		engineGroup = env.engine.getCurrentGroup();		
		groupTree = env.getGroupTree(jetTabular, false, null, parentManager);		
		if(groupTree != null){
			env.engine.setCurrentGroup(groupTree);		
			layoutManager.setGroupTree(groupTree);
		}		
		// May yield null, in which case the data-dependent block is skipped.
		record = env.getRecord(parentManager, jetTabular);
		layoutManager.setCurrentRecord(record);
		if(!isInheritData && record != null){
			// The record is registered under recordID only for DHTML output and only for real
			// records; if building the id fails, the record is still added under the id built so
			// far.
			if(env.engine.isDHTML() && !(record instanceof FakeRecord)){
				try {
					recordID = env.getGroupQueryId(jetTabular) + "_" + record.getPosition();
				} catch (JRScheduleException e) {
				    if(JRLog.isError(2)){
				        JRLog.error(2, 2300002, e);
				    }           
				}
				env.addRecordItemInRecMap(recordID, record);
			}
			
			// The formula calculation may replace the current record, so the field is re-read from
			// the layout manager afterwards.
			try{
				env.calculatePLFormula(layoutManager, jetTabular, this);
				record = layoutManager.getCurrentRecord();
			}catch(JRInterruptedException e){
				if(JRLog.isError(2)){
				    JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;                
			}catch(Exception e){
				if(JRLog.isError(2)){
				    JRLog.error(2, 2300003, e);
				}           
			}
		}
		// Runs whether or not the data set is inherited.
		env.initialFormulaValueStorage(this, parentManager);
	}
	
	/**
	 * Builds the runtime model from the template: row heights and column widths (kept twice, as
	 * current and initial lists), one RuntimeTabularCell per template cell covering its grid span,
	 * and, outside logic-page mode, the page-break positions and no-cross ranges taken from the
	 * groups. The cur* copies at the end are the working lists that the checks in doLayout
	 * consume.
	 */
	private void initRuntimeTabular(){
		int row = 0;
		int column = 0;
		int cellwh = 0;
		int tabularCellIndex = 0;

		int gx = 0;							// relative, real grids
		int gy = 0;
		int gw = 0;
		int gh = 0;

		JetRptRowGroup jetRowGroup = null;
		JetRptColumnGroup jetColumnGroup = null;
		RuntimeTabularCell runtimeTabularCell = null;
		RuntimeGridCell runtimeGridCell = null;

		boolean pagebreakAtBegin = false;
		boolean pagebreakAtEnd = false;

		JetRptTabularCell jetCell = null;
		int[] cells = null;

		// Example: columnNumber 4 and rowNumber 3 give endColumn 3 and endRow 2.
		column = ((JetNumber)jetTabular.getPropertyByName("columnNumber")).get();
		endColumn = column - 1;
		row = ((JetNumber)jetTabular.getPropertyByName("rowNumber")).get();
		endRow = row - 1;
		curDsTabularIndex = 0;

		runtimeTabular = new RuntimeTabular(row, column);

		// Each size is added to two lists, since auto-sizing changes the current lists while the
		// initial ones keep the template values.
		IntVector heightV = new IntVector(row);
		IntVector widthV = new IntVector(column);
		IntVector initHeightV = new IntVector(row);
		IntVector initWidthV = new IntVector(column);
		for( int t = 0; t < row; t++){
			cellwh = jetTabular.getGridCellHeightAt(t);
			heightV.addElement(cellwh);
			initHeightV.addElement(cellwh);
		}
		for(int t = 0; t < column; t++){
			cellwh = jetTabular.getGridCellWidthAt(t);
			widthV.addElement(cellwh);
			initWidthV.addElement(cellwh);
		}
		runtimeTabular.setVSpacing(vSpacing);
		runtimeTabular.setHSpacing(hSpacing);
		runtimeTabular.setHeightList(heightV);
		runtimeTabular.setWidthList(widthV);
		runtimeTabular.setInitHeightList(initHeightV);
		runtimeTabular.setInitWidthList(initWidthV);
		runtimeTabular.setVReport(vReport);
		runtimeTabular.setVAutoSize(vAutoSize);
		runtimeTabular.setHAutoSize(hAutoSize);

		//tabular cell
		boolean repeat = false;
		// A template cell at startX 1, startY 2 with gridWidth 2 and gridHeight 1 gets grid cells
		// (1,2) and (2,2), so findTabularCellByGridCell maps both positions to the same index.
		for( int i = 0; i < sonsTemplate.length; i++){
				jetCell = sonsTemplate[i];

				tabularCellIndex = runtimeTabular.generateCellIndex();
				runtimeTabularCell = new RuntimeTabularCell(tabularCellIndex);

				// Repeat cells are remembered by runtime index, not template position.
				repeat = ((Boolean)jetCell.getPropertyByName("repeatContent").getObject()).booleanValue();
				if(repeat)
					repeatCells.addElement(tabularCellIndex);

				gx = jetCell.startX.get();
				gy = jetCell.startY.get();
				gw = jetCell.gridWidth.get();
				gh = jetCell.gridHeight.get();

				for( int x = 0; x < gw; x++){
					for( int y = 0; y < gh; y++){
						runtimeGridCell = new RuntimeGridCell(gx + x, gy + y);
						runtimeTabularCell.addCell(runtimeGridCell);
					}
				}
				// The index-to-template map is what doLayout uses to find each cell's template.
				runtimeTabular.jetCells.put(tabularCellIndex, jetCell);
				runtimeTabular.addTabularCell(runtimeTabularCell);
		}
		
		int maxGridCell = 0;
		int minGridCell = 0;		
		// Every group position below is the smallest or largest grid row (vertical) or column
		// (horizontal) covered by any cell the group contains.
		if(!isLogicPage){
			//pagebreak at begin
			pagebreakAtBegin = false;
			for( int i = 0; i < groupTemplate.size(); i++){
				if(vReport){
					jetRowGroup = (JetRptRowGroup)groupTemplate.get(i);				

					// A group with onNewPage set adds its first row; for example, a group whose
					// cells span rows 2 to 4 adds 2.
					pagebreakAtBegin = jetRowGroup.onNewPage.booleanValue();
					if(pagebreakAtBegin){
						cells = jetRowGroup.getContainTabularCellIds();
						minGridCell = Integer.MAX_VALUE;

						for( int j = 0; j < cells.length; j++){
							jetCell = jetTabular.getTabularCell(cells[j]);

							tabularCellIndex = runtimeTabular.getCellIndex(jetCell);
							gy = runtimeTabular.getMinY(tabularCellIndex);
							if(gy < minGridCell){
								minGridCell = gy;
							}
						}
						// If a group has no cells, Integer.MAX_VALUE is added.
						runtimeTabular.pagebreakAtBegin.addElement(minGridCell);
					}
				}
				else{
					jetColumnGroup = (JetRptColumnGroup)groupTemplate.get(i);

					pagebreakAtBegin = jetColumnGroup.onNewPage.booleanValue();
					if(pagebreakAtBegin){
						cells = jetColumnGroup.getContainTabularCellIds();
						minGridCell = Integer.MAX_VALUE;

						for( int j = 0; j < cells.length; j++){
							jetCell = jetTabular.getTabularCell(cells[j]);

							tabularCellIndex = runtimeTabular.getCellIndex(jetCell);
							gx = runtimeTabular.getMinX(tabularCellIndex);
							if(gx < minGridCell){
								minGridCell = gx;
							}
						}
						runtimeTabular.pagebreakAtBegin.addElement(minGridCell);
					}
				}
			}
			//pagebreak at end
			pagebreakAtEnd = false;
			for( int i = 0; i < groupTemplate.size(); i++){
				if(vReport){

					jetRowGroup = (JetRptRowGroup)groupTemplate.get(i);

					// A group with fillWholePage set adds its last row as an end break.
					pagebreakAtEnd = jetRowGroup.fillWholePage.booleanValue();
					if(pagebreakAtEnd){
						cells = jetRowGroup.getContainTabularCellIds();
						maxGridCell = Integer.MIN_VALUE;

						for( int j = 0; j < cells.length; j++){
							jetCell = jetTabular.getTabularCell(cells[j]);

							tabularCellIndex = runtimeTabular.getCellIndex(jetCell);
							gy = runtimeTabular.getMaxY(tabularCellIndex);
							if(gy > maxGridCell){
								maxGridCell = gy;
							}
						}
						runtimeTabular.pagebreakAtEnd.addElement(maxGridCell);

						// When the next group begins right after this one ends, the begin break is
						// dropped; for example, an end break at row 4 removes a begin break at row
						// 5, so the page breaks only once.
						if(runtimeTabular.pagebreakAtBegin.contains(maxGridCell + 1)){
							runtimeTabular.pagebreakAtBegin.removeElement(maxGridCell + 1);
						}
					}
				}
				else{
					jetColumnGroup = (JetRptColumnGroup)groupTemplate.get(i);

					pagebreakAtEnd = jetColumnGroup.fillWholePage.booleanValue();
					if(pagebreakAtEnd){
						cells = jetColumnGroup.getContainTabularCellIds();
						maxGridCell = Integer.MIN_VALUE;

						for( int j = 0; j < cells.length; j++){
							jetCell = jetTabular.getTabularCell(cells[j]);

							tabularCellIndex = runtimeTabular.getCellIndex(jetCell);
							gx = runtimeTabular.getMaxX(tabularCellIndex);
							if(gx > maxGridCell){
								maxGridCell = gx;
							}
						}
						runtimeTabular.pagebreakAtEnd.addElement(maxGridCell);

						if(runtimeTabular.pagebreakAtBegin.contains(maxGridCell + 1)){
							runtimeTabular.pagebreakAtBegin.removeElement(maxGridCell + 1);
						}
					}
				}
			}
			// Working copies that doLayout consumes as each break fires; reInit restores them from
			// these originals.
			runtimeTabular.curPagebreakAtBegin = (IntVector)runtimeTabular.pagebreakAtBegin.clone();
			runtimeTabular.curPagebreakAtEnd = (IntVector)runtimeTabular.pagebreakAtEnd.clone();

			boolean cancrosspage = false;
			int[] scope = null;
			// Each group that may not cross a page adds a {first, last} range, in group order;
			// doLayout only ever looks at the head of the list.
			for( int i = 0; i < groupTemplate.size(); i++){
				if(vReport){
					jetRowGroup = (JetRptRowGroup)groupTemplate.get(i);

					cancrosspage = jetRowGroup.canCrossPage.booleanValue();
					if(!cancrosspage){
						cells = jetRowGroup.getContainTabularCellIds();
						maxGridCell = Integer.MIN_VALUE;
						minGridCell = Integer.MAX_VALUE;
						for( int j = 0; j < cells.length; j++){
							jetCell = jetTabular.getTabularCell(cells[j]);

							tabularCellIndex = runtimeTabular.getCellIndex(jetCell);
							gy = runtimeTabular.getMaxY(tabularCellIndex);
							if(gy > maxGridCell){
								maxGridCell = gy;
							}
							gy = runtimeTabular.getMinY(tabularCellIndex);
							if(gy < minGridCell){
								minGridCell = gy;
							}
						}
						scope = new int[2];
						scope[0] = minGridCell;
						scope[1] = maxGridCell;
						runtimeTabular.canCrossPage.add(scope);
					}
				}
				else{
					jetColumnGroup = (JetRptColumnGroup)groupTemplate.get(i);

					cancrosspage = jetColumnGroup.canCrossPage.booleanValue();
					if(!cancrosspage){
						cells = jetColumnGroup.getContainTabularCellIds();
						maxGridCell = Integer.MIN_VALUE;
						minGridCell = Integer.MAX_VALUE;
						for( int j = 0; j < cells.length; j++){
							jetCell = jetTabular.getTabularCell(cells[j]);

							tabularCellIndex = runtimeTabular.getCellIndex(jetCell);
							gx = runtimeTabular.getMaxX(tabularCellIndex);
							if(gx > maxGridCell){
								maxGridCell = gx;
							}
							gx = runtimeTabular.getMinX(tabularCellIndex);
							if(gx < minGridCell){
								minGridCell = gx;
							}
						}
						scope = new int[2];
						scope[0] = minGridCell;
						scope[1] = maxGridCell;
						runtimeTabular.canCrossPage.add(scope);
					}
				}
			}
			// Outside logic-page mode, all three working lists are copies of the originals at this
			// point.
			runtimeTabular.curCanCrossPage = (Vector)runtimeTabular.canCrossPage.clone();
		}
	}
	/**
	 * Restores the consumed page-break and no-cross lists and the current spacing, so the grid can
	 * be walked again from the start.
	 */
	public void reInit(){
		runtimeTabular.curPagebreakAtBegin = (IntVector)runtimeTabular.pagebreakAtBegin.clone();
		runtimeTabular.curPagebreakAtEnd = (IntVector)runtimeTabular.pagebreakAtEnd.clone();
		runtimeTabular.curCanCrossPage = (Vector)runtimeTabular.canCrossPage.clone();
		curHSpacing = hSpacing;
		curVSpacing = vSpacing;
	}
	/**
	 * Copies every cell in lastCells into curCells as a fresh DSTabularCell with cloned children
	 * and the same template, then empties lastCells. The carried keys stay in lastCellIndexes for
	 * isNewCell.
	 */
	private void addLastSons(IntKeyHashtable curCells){
		DSTabularCell dsTabularCell = null;
		DSTabularCell dsLastTabularCell = null;
		JRObjectResult sonChild = null;
		JetRptTabularCell jetCell = null;
		if(lastCells.size() > 0){
			int key = 0,t,i;
			// The key list is taken before the loop removes entries from lastCells.
			lastCellIndexes = lastCells.keys();
			for( i = 0; i < lastCellIndexes.size(); i++){
				key = lastCellIndexes.elementAt(i);
				dsLastTabularCell = (DSTabularCell)lastCells.get(key);
				jetCell = (JetRptTabularCell)dsLastTabularCell.getTemplate();
				// A new cell is built rather than reusing the old one, because the old one was
				// already added to an earlier DSTabular.
				dsTabularCell = new DSTabularCell();
				dsTabularCell.setTemplate(jetCell);
				if(jetCell != null)
					dsTabularCell.setTemplateIndex(jetCell.getTemplateIndex());
				Vector sons = dsLastTabularCell.getChildren();
				if(sons != null){
					for( t = 0; t < sons.size(); t++){
						sonChild = (JRObjectResult)sons.get(t);
						// Children are cloned one by one so the new page's cell does not share
						// result objects with the earlier piece.
						dsTabularCell.add((JRObjectResult)sonChild.clone());
					}
				}
				curCells.put(key, dsTabularCell);
				lastCells.remove(key);
			}
		}
	}
	/**
	 * Drops from curCells every key still in lastCells, so cells held back for the next call do
	 * not appear in the current piece.
	 */
	private void removeLastSons(IntKeyHashtable curCells){
		if(lastCells.size() > 0){
			int key = 0,t;
			IntVector keys = lastCells.keys();
			for( t = 0; t < keys.size(); t++){
				key = keys.elementAt(t);
				curCells.remove(key);
			}
		}
	}
	/**
	 * Adds the current cells to dsTabular in key order; this must run before
	 * resetAllDSTabularCell, which repositions dsTabular's children.
	 */
	private void addDsTabularAllSons(IntKeyHashtable curCells){
		if(curCells.size() > 0){
			int key = 0,i;
			DSTabularCell cell = null;
			IntVector keys = curCells.keys();
			for( i = 0; i < keys.size(); i++){
				key = keys.elementAt(i);
				cell = (DSTabularCell)curCells.get(key);
				dsTabular.add(cell);
			}
		}
	}
	/**
	 * Decides whether the cell at a grid position still needs layout in this call. A carried cell
	 * (still in lastCellIndexes) returns true once and is then removed from the list. Otherwise
	 * only a cell not yet in the current map is new, so a cell spanning several grid positions is
	 * laid out only at the first position the walk reaches.
	 */
	private boolean isNewCell(int cellIndex, IntKeyHashtable curDsTabularCells){
		if( lastCellIndexes.contains(cellIndex)){
			lastCellIndexes.removeElement(cellIndex);
			return true;
		}
		
		if(!curDsTabularCells.containsKey(cellIndex))
			return true;
		return false;
	}
	/**
	 * Stores {x, y, width, height} for each current cell under curDsTabularIndex in
	 * runtimeTabular, which later size and position lookups read. It also marks this piece as the
	 * highest processed one, even when no cell was placed.
	 */
	private void beforePagebreak(IntKeyHashtable curDsTabularCells){
		if(curDsTabularCells.size() > 0){
			int cellIndex = 0;
			JRVisiableResult cell = null;
			IntVector keys = curDsTabularCells.keys();
			IntKeyHashtable curTabularCellsInfo = new IntKeyHashtable();
			int[] cellInfo = null;
			for(int i = 0; i < keys.size(); i++){
				cellIndex = keys.elementAt(i);
				cell = (JRVisiableResult)curDsTabularCells.get(cellIndex);
				cellInfo = new int[4];
				cellInfo[0] = cell.getX();
				cellInfo[1] = cell.getY();
				cellInfo[2] = cell.getWidth();
				cellInfo[3] = cell.getHeight();
				curTabularCellsInfo.put(cellIndex, cellInfo);
			}
			runtimeTabular.dsTabular.put(curDsTabularIndex, curTabularCellsInfo);
		}
		runtimeTabular.setProcessedMaxTabularIndex(curDsTabularIndex);
	}

	/**
	 * Lays out the next part of the table and returns it as a DSTabular, or returns null when
	 * nothing is emitted this call (a prep run that stopped early, or no cell placed). Progress is
	 * kept in fields between calls: the resume row or column, lastCells, cellCreators and the
	 * consumed page-break lists. The state code becomes 0 once every cell creator has finished,
	 * and 2 when the final row or column ends a page-break group.
	 */
	@Override
	public JRVisiableResult doLayout(boolean bPrep) throws UserException, JRScheduleException, DSException, JRStopEngineException{
		if(JRLog.isTrace(6)){
			startTime = System.currentTimeMillis();
			JRLog.trace(6, 5300024, new Integer(this.hashCode()));
		}

		//if the table is suppressed when there are no records and there is none, return here
		if( env != null && env.isNoRecord() && jetTabular.bNSuppressedIfNoRecords )
		{
			// A table suppressed on empty data produces nothing and reports state 0 straight away.
			stateCode = 0;
			return null;
		}
		
		// Every return below must be preceded by popGroup so the engine's current group is
		// restored.
		pushGroup();
		
		boolean lastRC = false;
		long bt = System.currentTimeMillis();
		// A new DSTabular is built on every call; only runtimeTabular and the creator fields carry
		// over between calls.
		dsTabular = new DSTabular();
		dsTabular.setTemplate(jetTabular);
		dsTabular.setTemplateIndex(jetTabular.getTemplateIndex());
		//set recordID.
		dsTabular.setRecID(recordID);
		// On a resumed call these flags keep the values from the interrupted call.
		if ( !isResume )
		{
			pagebreak = false;
			canCrosspage = true;
			newRC = false;
		}
		DSTabularCell dsTabularCell = null;
		DSTabularCell repeatDsTabularCell = null;
		int cellIndex = 0;
		JetRptTabularCell jetCell = null;

		// Read on every call, because the available space can differ from page to page.
		maxSpaceWidth = layoutManager.spaceManager.getContainerWidth();
		maxSpaceHeight = layoutManager.spaceManager.getContainerHeight();

		IntKeyHashtable curDsTabularCells = new IntKeyHashtable();//DSTabularCell
		// Cells held back from the last call go first, so the cells of a no-cross range are shown
		// again together on this page.
		addLastSons(curDsTabularCells);
		AbstractCreator sonCreator = null;
		JRVisiableResult son = null;
		JRObjectResult sonChild = null;
		Vector sons = null;
	
        int x, t, y;	
		// Vertical walk: rows are the outer loop and columns the inner loop. The horizontal branch
		// below mirrors it with the roles swapped.
		if(vReport){
			y = startRow;
			while(y <= endRow){
				// lastRC tells the end-of-call code that the walk reached the final row.
				if(y == endRow){
					lastRC = true;
				}
				// Page-break and cross-page checks run only outside logic-page mode.
				if(!isLogicPage){
					if(!isResume){
						// The check consumes the row's begin break. If cells are already on this
						// page, the walk stops and resumes at this row next call; if none are, the
						// row simply starts the current page.
						if(isPageBreakAtRowGroupBeign(y)){
							if(isCanCrossPageBegin(y)){
								removeCanCrossPage();
							}
							pageBreakAtRowGroupBegin();
							// beforePagebreak records the geometry of the piece being closed, so
							// the next piece's positions continue after it.
							if(curDsTabularCells.size() > 0){
								beforePagebreak(curDsTabularCells);
								newRC = true;
								startRow = y;
								pagebreak = true;
								lastRC = false;
								break;
							}
						}
						// Entering a no-cross range switches children to prep layout and makes
						// cells in the range get recorded in lastCells.
						if(isCanCrossPageBegin(y)){
							canCrosspage = false;
						}
					}
					else{
						// On a resumed call the head no-cross range is dropped and crossing is
						// allowed again, which keeps a range that already failed to fit from being
						// held back a second time.
						removeCanCrossPage();
						canCrosspage = true;
						isResume = false;
					}
				}
				// startColumn is non-zero only when a previous call stopped partway through this
				// row.
				for(x = startColumn; x <= endColumn; x++){
					// Spanned grid positions resolve to one tabular cell index, so isNewCell
					// filters out repeats.
					cellIndex = runtimeTabular.findTabularCellByGridCell(x, y);
					if(isNewCell(cellIndex, curDsTabularCells)){
						jetCell = (JetRptTabularCell)runtimeTabular.jetCells.get(cellIndex);
						dsTabularCell = null;
					
						// An existing creator means the cell was started in an earlier call,
						// either a repeat cell or one whose content continues.
						if(cellCreators.containsKey(cellIndex)){
							sonCreator = (AbstractCreator)cellCreators.get(cellIndex);
							// Repeat path: the cell's formulas are recomputed for the current
							// record and a fresh DSTabularCell gets clones of the stored cell's
							// children, so the same content appears again on this page without
							// running the child creator.
							if(repeatContent.containsKey(cellIndex)){
								env.calculatePLFormulaM(sonCreator.layoutManager, jetCell, this);
								dsTabularCell = new DSTabularCell();
								dsTabularCell.setTemplate(jetCell);
								dsTabularCell.setTemplateIndex(jetCell.getTemplateIndex());
								repeatDsTabularCell = (DSTabularCell)repeatContent.get(cellIndex);

								// Formula values are prepared before the component-level values
								// are copied.
								env.prepareFormulaValue(sonCreator, dsTabularCell, sonCreator.layoutManager
								.getCurrentRecord());
								Hashtable componentLevelValues = dsTabularCell.getAllCompLevelValues();
								if (componentLevelValues != null)
								{
									// Each DbValue is cloned into a new table, so this page's cell
									// holds its own value objects.
									Hashtable clonedValues = new Hashtable();
									Enumeration en = componentLevelValues.keys();
									while (en.hasMoreElements())
									{
										String key = (String) en.nextElement();
										DbValue value = (DbValue) componentLevelValues.get(key);
										clonedValues.put(key, value.clone());
									}
									dsTabularCell.setAllCompLevelValues(clonedValues);
								}
			
								// A stored repeat cell without children ends the call with null.
								sons = repeatDsTabularCell.getChildren();
								if(sons == null)//in case of NPE
								{			
									popGroup();
									return null;
								}
								for ( t = 0; t < sons.size(); t++){
									sonChild = (JRObjectResult)sons.get(t);
									dsTabularCell.add((JRObjectResult)sonChild.clone());
									sonChild = null;
								}
							}
							else if(sonCreator.getStateCode() == 0){
								son = (JRVisiableResult)curDsTabularCells.get(cellIndex);
								if(son != null){
									// The horizontal branch tests hAutoSize here instead, matching
									// the direction in which cells grow.
									if(!isLogicPage && !canCrosspage && !vAutoSize){
										lastCells.put(cellIndex, son);
									}
									continue;
								}
							}						
						}
						else{
                            // First visit: the factory's creator is initialised against this
                            // table's layout manager and cast to TabularCellCreator to receive the
                            // auto-size flags.
                            sonCreator = CreatorFactory.getCreator(jetCell,env);
                            sonCreator.init(layoutManager);
                            ((TabularCellCreator)sonCreator).setHAutoSize(hAutoSize);
                            ((TabularCellCreator)sonCreator).setVAutoSize(vAutoSize);
							// The possible maximum height and width come from this table's own
							// values.
							sonCreator.setPossibleMaxHeight(this.getPossibleMaxHeight());
							sonCreator.setPossibleMaxWidth(this.getPossibleMaxWidth());
						}
						
						// A rebuilt repeat cell is used as is; every other cell is laid out below.
						if(dsTabularCell != null){
							son = dsTabularCell;
						}
						else{
							// The usable content box is the cell's space minus borders and
							// padding; for example, a 100-wide cell with borders 1+1 and padding
							// 2+2 gets 94.
							int[] rect = tabularManager.getMaxRuntimeCellSpace(curDsTabularIndex, cellIndex, maxSpaceWidth, maxSpaceHeight);
							int cellBorderLeftWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-left-width")).getUnit();
							int cellBorderRightWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-right-width")).getUnit();
							int cellBorderTopWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-top-width")).getUnit();
							int cellBorderBottomWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-bottom-width")).getUnit();
							int cellPaddingLeft = ((JetUnitNumber)jetCell.getPropertyByName("padding-left")).getUnit();
							int cellPaddingRight = ((JetUnitNumber)jetCell.getPropertyByName("padding-right")).getUnit();
							int cellPaddingTop = ((JetUnitNumber)jetCell.getPropertyByName("padding-top")).getUnit();
							int cellPaddingBottom = ((JetUnitNumber)jetCell.getPropertyByName("padding-bottom")).getUnit();
	
							int lrGap =	cellBorderLeftWidth + cellBorderRightWidth
										+ cellPaddingLeft + cellPaddingRight;
							int tbGap =	cellBorderTopWidth + cellBorderBottomWidth
										+ cellPaddingTop + cellPaddingBottom;
										
							sonCreator.layoutManager.setAvailableSpace(0, 0,
								rect[0] - lrGap, rect[1] - tbGap);
								
						    sonCreator.setIterateLastTime( isIterateLastTime() );
							// Inside a no-cross range, children are laid out in prep mode even on
							// a real pass.
							if(!canCrosspage && !bPrep)
								son = sonCreator.doLayout(true);
							else
								son = sonCreator.doLayout(bPrep);
									
							// In a prep run, an unfinished child stops the whole call. The child's
							// creator is kept, and an empty placeholder for this cell plus every
							// current cell go into lastCells. The resume point is set to this
							// exact row and column.
							if(bPrep && sonCreator.getStateCode() == 3){
								cellCreators.put(cellIndex, sonCreator);
								isResume = true;
								// The placeholder makes isNewCell treat this cell as new on the
								// resumed call.
								lastCells.put(cellIndex, new DSTabularCell());
								IntVector resumeIndexes = curDsTabularCells.keys();
								if(resumeIndexes != null){
									for(t = 0; t < resumeIndexes.size(); t++){
										cellIndex = resumeIndexes.elementAt(t);
										son = (JRVisiableResult)curDsTabularCells.get(cellIndex);
										lastCells.put(cellIndex, son);
									}
								}
								// The container position is remembered so the eventual piece is
								// placed where this attempt began.
								startRow = y;
								startColumn = x;
								
								x_pos = layoutManager.spaceManager.getX();
								y_pos = layoutManager.spaceManager.getY();
								popGroup();
								return null;
							}
						}
						// Registered here for new creators as well, so later calls and the state
						// checks see them.
						cellCreators.put(cellIndex, sonCreator);
						if(son != null){
							// Cells inside a no-cross range are recorded as they are placed, so
							// they can be shown again if the range overflows.
							if(!isLogicPage && !canCrosspage){
									lastCells.put(cellIndex, son);
							}
							curDsTabularCells.put(cellIndex, son);
							// The runtime grid grows to fit the child; later cells then get space
							// computed from the enlarged grid.
							resizeRuntimeTabularCell(son, curDsTabularCells.keys());
						}
						else if(!canCrosspage && sonCreator.getStateCode() == 3){
							isResume = true;
							lastCells.put(cellIndex, new DSTabularCell());
							// Cells of the range are removed from the current map, so only the
							// part before the range is emitted.
							removeLastSons(curDsTabularCells);
							startRow = y;
							startColumn = x;
							
							// The emit sequence here matches the one at the end of doLayout:
							// record geometry, add cells, size them, size the table, reposition
							// children, set indexes, keep repeat cells.
							if(curDsTabularCells.size() > 0){
								beforePagebreak(curDsTabularCells);
								addDsTabularAllSons(curDsTabularCells);
								resetCurDSTabularCellSize(curDsTabularCells);
								resetDSTabular(curDsTabularCells);
								resetAllDSTabularCell();
								fillDsCellInfo(curDsTabularCells);
								keepDsRepeatCells(curDsTabularCells);

								removeCreator(curDsTabularCells);
								// The next piece takes the index right after the highest processed
								// one.
								curDsTabularIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
								// A position saved by an earlier null-returning call takes
								// priority over the current container position.
								if(x_pos != -1 && y_pos != -1){
									dsTabular.setX(x_pos);
									dsTabular.setY(y_pos);
									x_pos = -1;
									y_pos = -1;
								}
								else{
									dsTabular.setX(layoutManager.spaceManager.getX());
									dsTabular.setY(layoutManager.spaceManager.getY());
								}
								env.setTOCNodeInfo(layoutManager, dsTabular, parentRecord);
								env.prepareFormulaValue(this, dsTabular, parentRecord);
								
								popGroup();
								return dsTabular;
							}
							x_pos = layoutManager.spaceManager.getX();
							y_pos = layoutManager.spaceManager.getY();
							popGroup();
							return null;
						}
						
					}
				}
				
				// With auto-size on, a row breaks when every cell creator in it is still
				// unfinished or when the current cells overflow the page.
				if( !isLogicPage && (canPageBreak(y,endColumn) || isPageBreak(curDsTabularCells))){
					// A break inside a no-cross range drops the range and holds its cells back so
					// they start the next page together.
					if(!canCrosspage){
						removeCanCrossPage();
						removeLastSons(curDsTabularCells);
						newRC = true;
					}
					// The next call re-enters this row from column 0.
					startRow = y;
					startColumn = 0;
					// A prep run does not emit a piece. It keeps every current cell in lastCells,
					// sets isResume and returns null.
					if(bPrep){
						isResume = true;
						IntVector resumeIndexes = curDsTabularCells.keys();
						if(resumeIndexes != null){
							for(t = 0; t < resumeIndexes.size(); t++){
								cellIndex = resumeIndexes.elementAt(t);
								son = (JRVisiableResult)curDsTabularCells.get(cellIndex);
								lastCells.put(cellIndex, son);
							}
						}
						x_pos = layoutManager.spaceManager.getX();
						y_pos = layoutManager.spaceManager.getY();
						popGroup();
						return null;
					}
					// The break is recorded before the loop exits, so the code after the loop sees
					// pagebreak set.
					beforePagebreak(curDsTabularCells);
					pagebreak = true;
					break;
				}
				else if(isLogicPage){
					startColumn = 0;
					y++;
				}
				else{
					// Reaching the last row of a no-cross range means the range fitted, so the
					// held-back cells are released.
					if(isCanCrossPageEnd(y)){
						canCrosspage = true;
						removeCanCrossPage();
						lastCells.clear();
					}
					// Consuming an end break: a begin range on the next row is dropped, and the
					// piece is closed at this row.
					if(isPageBreakAtRowGroupEnd(y)){
						if(isCanCrossPageBegin(y + 1)){
							removeCanCrossPage();
						}
						pageBreakAtRowGroupEnd();
						beforePagebreak(curDsTabularCells);
						// On the final row, state 2 is set and the loop ends normally instead of
						// breaking. The state-0 assignment below skips a state of 2, so a finished
						// table that ended on such a break still reports 2.
						if(y == endRow){
							stateCode = 2;
							startColumn = 0;
							y++;
						}
						else{
							startRow = y + 1;
							newRC = true;
							pagebreak = true;
							break;
						}
					}
					else{
						y++;
						startColumn = 0;
					}
				}
			}
			
			// The walk reached the end without a break. If every creator has finished, the table
			// is done. Otherwise the walk restarts at row 0 with fresh break lists, so unfinished
			// cells can continue their content in another pass.
			if(!pagebreak)
			{
				// removeAllCreator also empties cellCreators when it returns true.
				if(this.removeAllCreator()){
					if(stateCode != 2){
						stateCode = 0;
					}
				}
				else{
					// Processed index -1 makes the next pass start its piece geometry from the top
					// again.
					startRow = 0;
					runtimeTabular.setProcessedMaxTabularIndex(-1);
					reInit();
					newRC = true;
				}
			}
			else
			{
				// The walk broke on the final row. The table is finished only if no auto-sized
				// cell is still shorter than its grid cell and every creator has finished.
				if(lastRC && checkcellshrink(curDsTabularCells))
				{
					if(this.removeAllCreator()){
						stateCode = 0;
					}
				}
			}
		}
		else{
			// Horizontal walk: the same steps as the vertical branch with columns as the outer
			// loop. Two details differ: the finished-cell check uses hAutoSize, and the early-emit
			// path uses removeCreator's result to advance the resume column.
			x = startColumn;
			while(x <= endColumn){
				if(x == endColumn){
					lastRC = true;
				}
				if(!isLogicPage){
					if(!isResume){
						if(isPageBreakAtColumnGroupBeign(x)){
							if(isCanCrossPageBegin(x)){
								removeCanCrossPage();
							}
							pageBreakAtColumnGroupBegin();
							if(curDsTabularCells.size() > 0){
								beforePagebreak(curDsTabularCells);
								startColumn = x;
								newRC = true;
								pagebreak = true;
								lastRC = false;
								break;
							}
						}
						if(isCanCrossPageBegin(x)){
							canCrosspage = false;
						}
					}
					else{
						removeCanCrossPage();
						canCrosspage = true;
						isResume = false;
					}
				}
				// Inner loop over rows, starting from startRow when resuming partway through a
				// column.
				for(y = startRow; y <= endRow; y++){
					cellIndex = runtimeTabular.findTabularCellByGridCell(x, y);
					
					
					if(isNewCell(cellIndex, curDsTabularCells)){
						jetCell = (JetRptTabularCell)runtimeTabular.jetCells.get(cellIndex);
						dsTabularCell = null;
						if(cellCreators.containsKey(cellIndex)){
							sonCreator = (AbstractCreator)cellCreators.get(cellIndex);
							if(repeatContent.containsKey(cellIndex)){
								env.calculatePLFormulaM(sonCreator.layoutManager, jetCell, this);
								dsTabularCell = new DSTabularCell();
								dsTabularCell.setTemplate(jetCell);
								dsTabularCell.setTemplateIndex(jetCell.getTemplateIndex());
								repeatDsTabularCell = (DSTabularCell)repeatContent.get(cellIndex);

								env.prepareFormulaValue(sonCreator, dsTabularCell, sonCreator.layoutManager
								.getCurrentRecord());
								Hashtable componentLevelValues = dsTabularCell.getAllCompLevelValues();
								if (componentLevelValues != null)
								{
									Hashtable clonedValues = new Hashtable();
									Enumeration en = componentLevelValues.keys();
									while (en.hasMoreElements())
									{
										String key = (String) en.nextElement();
										DbValue value = (DbValue) componentLevelValues.get(key);
										clonedValues.put(key, value.clone());
									}
									dsTabularCell.setAllCompLevelValues(clonedValues);
								}
			
								sons = repeatDsTabularCell.getChildren();
								if(sons == null)//in case of NPE
								{			
									popGroup();
									return null;
								}
								for ( t = 0; t < sons.size(); t++){
									sonChild = (JRObjectResult)sons.get(t);
									dsTabularCell.add((JRObjectResult)sonChild.clone());
									sonChild = null;
								}
							}
							else if(sonCreator.getStateCode() == 0){
								son = (JRVisiableResult)curDsTabularCells.get(cellIndex);
								if(son != null){
									// For horizontal tables the held-back test uses horizontal
									// auto-size.
									if(!isLogicPage && !canCrosspage && !hAutoSize){
										lastCells.put(cellIndex, son);
									}
									continue;
								}
							}
						}
						else{
                            sonCreator = CreatorFactory.getCreator(jetCell,env);
                            sonCreator.init(layoutManager);
                            ((TabularCellCreator)sonCreator).setHAutoSize(hAutoSize);
                            ((TabularCellCreator)sonCreator).setVAutoSize(vAutoSize);
							sonCreator.setPossibleMaxHeight(this.getPossibleMaxHeight());
							sonCreator.setPossibleMaxWidth(this.getPossibleMaxWidth());
						}
					
						
						if(dsTabularCell != null){
							son = dsTabularCell;
						}
						else{
							int[] rect = tabularManager.getMaxRuntimeCellSpace(curDsTabularIndex, cellIndex, maxSpaceWidth, maxSpaceHeight);
							int cellBorderLeftWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-left-width")).getUnit();
							int cellBorderRightWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-right-width")).getUnit();
							int cellBorderTopWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-top-width")).getUnit();
							int cellBorderBottomWidth = ((JetUnitNumber)jetCell.getPropertyByName("border-bottom-width")).getUnit();
							int cellPaddingLeft = ((JetUnitNumber)jetCell.getPropertyByName("padding-left")).getUnit();
							int cellPaddingRight = ((JetUnitNumber)jetCell.getPropertyByName("padding-right")).getUnit();
							int cellPaddingTop = ((JetUnitNumber)jetCell.getPropertyByName("padding-top")).getUnit();
							int cellPaddingBottom = ((JetUnitNumber)jetCell.getPropertyByName("padding-bottom")).getUnit();
	
							int lrGap =	cellBorderLeftWidth + cellBorderRightWidth
										+ cellPaddingLeft + cellPaddingRight;
							int tbGap =	cellBorderTopWidth + cellBorderBottomWidth
										+ cellPaddingTop + cellPaddingBottom;
										
							sonCreator.layoutManager.setAvailableSpace(0, 0,
								rect[0] - lrGap, rect[1] - tbGap);
                            
                            sonCreator.setIterateLastTime( isIterateLastTime() );
								
							if(!canCrosspage && !bPrep)
								son = sonCreator.doLayout(true);
							else
								son = sonCreator.doLayout(bPrep);
							
							if(bPrep && sonCreator.getStateCode() == 3){
								cellCreators.put(cellIndex, sonCreator);
								isResume = true;
								lastCells.put(cellIndex, new DSTabularCell());
								IntVector resumeIndexes = curDsTabularCells.keys();
								if(resumeIndexes != null){
									for(t = 0; t < resumeIndexes.size(); t++){
										cellIndex = resumeIndexes.elementAt(t);
										son = (JRVisiableResult)curDsTabularCells.get(cellIndex);
										lastCells.put(cellIndex, son);
									}
								}
								startRow = y;
								startColumn = x;

								x_pos = layoutManager.spaceManager.getX();
								y_pos = layoutManager.spaceManager.getY();
								popGroup();
								return null;
							}
						}
						cellCreators.put(cellIndex, sonCreator);
						if(son != null){
							if(!isLogicPage && !canCrosspage){
								lastCells.put(cellIndex, son);
							}
							curDsTabularCells.put(cellIndex, son);
							resizeRuntimeTabularCell(son, curDsTabularCells.keys());
						}
						else if(!canCrosspage && sonCreator.getStateCode() == 3){
							isResume = true;
							lastCells.put(cellIndex, new DSTabularCell());
							removeLastSons(curDsTabularCells);
							startRow = y;
							startColumn = x;
							if(curDsTabularCells.size() > 0){
								beforePagebreak(curDsTabularCells);
								addDsTabularAllSons(curDsTabularCells);
								resetCurDSTabularCellSize(curDsTabularCells);
								resetDSTabular(curDsTabularCells);
								resetAllDSTabularCell();
								fillDsCellInfo(curDsTabularCells);
								keepDsRepeatCells(curDsTabularCells);
                                // When every emitted cell has finished and filled the processed
                                // extent, the resume column moves past the current one, unless a
                                // new column is already pending.
                                if(removeCreator(curDsTabularCells) && !newRC){
									if(vReport)
										startRow = startRow + 1;
									else
										startColumn = startColumn + 1;
								}
								curDsTabularIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
								if(x_pos != -1 && y_pos != -1){
									dsTabular.setX(x_pos);
									dsTabular.setY(y_pos);
									x_pos = -1;
									y_pos = -1;
								}
								else{
									dsTabular.setX(layoutManager.spaceManager.getX());
									dsTabular.setY(layoutManager.spaceManager.getY());
								}
								env.setTOCNodeInfo(layoutManager, dsTabular, parentRecord);
								env.prepareFormulaValue(this, dsTabular, parentRecord);
								popGroup();
								return dsTabular;
							}
							x_pos = layoutManager.spaceManager.getX();
							y_pos = layoutManager.spaceManager.getY();
							popGroup();
							return null;
						}					
					}
				}
				// Column break: the next call resumes at this column from row 0.
				if( !isLogicPage && (canPageBreak(x,endRow) || isPageBreak(curDsTabularCells))){
					if(!canCrosspage){
						removeCanCrossPage();
						removeLastSons(curDsTabularCells);
						newRC = true;
					}
					// startRow is reset here because columns are the outer loop.
					startRow = 0;
					startColumn = x;
					if(bPrep){
						isResume = true;
						IntVector resumeIndexes = curDsTabularCells.keys();
						if(resumeIndexes != null){
							for(t = 0; t < resumeIndexes.size(); t++){
								cellIndex = resumeIndexes.elementAt(t);
								son = (JRVisiableResult)curDsTabularCells.get(cellIndex);
								lastCells.put(cellIndex, son);
							}
						}
						x_pos = layoutManager.spaceManager.getX();
						y_pos = layoutManager.spaceManager.getY();
						
						popGroup();
						return null;
					}
					beforePagebreak(curDsTabularCells);
					pagebreak = true;
					break;
				}
				else if(isLogicPage){
					startRow = 0;
					x++;
				}
				else{
					if(isCanCrossPageEnd(x)){
						canCrosspage = true;
						removeCanCrossPage();
						lastCells.clear();
					}
					// An end break on the final column finishes with state 2; an earlier column
					// resumes at the next column.
					if(isPageBreakAtColumnGroupEnd(x)){
						if(isCanCrossPageBegin(x + 1)){
							removeCanCrossPage();
						}
						pageBreakAtColumnGroupEnd();
						beforePagebreak(curDsTabularCells);
						if(x == endColumn){
							stateCode = 2;
							startRow = 0;
							x++;
						}
						else{
							startColumn = x + 1;
							newRC = true;
							pagebreak = true;
							break;
						}
					}
					else{
						x++;
						startRow = 0;
					}
				}
			}
			
			// Same end handling as the vertical branch, resetting the column instead of the row.
			if(!pagebreak){
				if(this.removeAllCreator()){
					if(stateCode != 2){
						stateCode = 0;
					}
				}
				else{
					startColumn = 0;
					runtimeTabular.setProcessedMaxTabularIndex(-1);
					reInit();
					newRC = true;
				}
			}
			else
			{
				if(lastRC && checkcellshrink(curDsTabularCells))
				{
					if(this.removeAllCreator()){
						stateCode = 0;
					}
				}
			}
		}
		// Nothing was placed in this call. The processed index is set one below the current piece
		// so nothing is counted, the position is saved, and null is returned.
		if(curDsTabularCells.size() == 0){
			runtimeTabular.setProcessedMaxTabularIndex(curDsTabularIndex-1);
			x_pos = layoutManager.spaceManager.getX();
			y_pos = layoutManager.spaceManager.getY();
			popGroup();
			return null;
		}
		
		
		// Assembly order matters: cells are added, sized from the runtime grid, the table's own
		// size is summed from them, all children are repositioned, and only then are the row and
		// column indexes derived.
		addDsTabularAllSons(curDsTabularCells);

		resetCurDSTabularCellSize(curDsTabularCells);
		resetDSTabular(curDsTabularCells);
		resetAllDSTabularCell();
	
		// Row and column indexes are derived from positions relative to the start of this piece.
		fillDsCellInfo(curDsTabularCells);
		// On the final row or column with work still pending, the table ends if the next piece
		// would start exactly at the table's full height (vertical) or width (horizontal) and
		// every creator has finished.
		if(lastRC)
		{
			if (stateCode == 3)
			{
				boolean break_finish = false;
				
				if(vReport)
				{
					// The offset of piece curDsTabularIndex + 1 is compared with the total height.
					if( runtimeTabular.getDsTabularY(curDsTabularIndex + 1 ) == runtimeTabular.getTabularHeight())
					{
						break_finish = true;
					}	
				}
				else
				{
					if( runtimeTabular.getDsTabularX(curDsTabularIndex + 1) == runtimeTabular.getTabularWidth())
					{
						break_finish = true;
					}
				}
				
				if( break_finish && this.removeAllCreator() )
				{
					stateCode = 0;
				}
			}
		}	
		
		// Finished table: the last piece is placed, gets its TOC info and formula values, and is
		// returned without saving repeat cells or advancing the resume point.
		if(getStateCode() == 0)
		{
			// A position saved by an earlier null-returning call takes priority over the current
			// container position.
			if(x_pos != -1 && y_pos != -1)
			{
				dsTabular.setX(x_pos);
				dsTabular.setY(y_pos);
				x_pos = -1;
				y_pos = -1;
			}
			else
			{
				dsTabular.setX(layoutManager.spaceManager.getX());
				dsTabular.setY(layoutManager.spaceManager.getY());
			}		
				
			env.setTOCNodeInfo(layoutManager, dsTabular, parentRecord);
			env.prepareFormulaValue(this, dsTabular, parentRecord);
			if(JRLog.isTrace(6)){
				JRLog.trace(6, 6300030, new Object[]{new Integer(dsTabular.getWidth()),new Integer(dsTabular.getHeight())});
				JRLog.trace(6, 6300031, new Integer(this.hashCode()));
				endTime = System.currentTimeMillis();
				JRLog.trace(6, 6300032, String.valueOf(endTime - startTime));
			}
			popGroup();//  END OF THE TABULAR,POP THE GROUP PROCESSING
			return dsTabular;
		}

		
		// Repeat cells are kept before removeCreator, since only cells whose creators finished are
		// stored.
		keepDsRepeatCells(curDsTabularCells);
        // With auto-size, a fully finished row whose cells fill the processed height moves the
        // resume row past it; removeCreator returns false when auto-size is off.
        if(removeCreator(curDsTabularCells) && !newRC){
			if(vReport)
				startRow = startRow + 1;
			else
				startColumn = startColumn + 1;
		}
		// The next call builds the piece after the highest one processed so far.
		curDsTabularIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
		if(x_pos != -1 && y_pos != -1){
			dsTabular.setX(x_pos);
			dsTabular.setY(y_pos);
			x_pos = -1;
			y_pos = -1;
		}
		else{
			dsTabular.setX(layoutManager.spaceManager.getX());
			dsTabular.setY(layoutManager.spaceManager.getY());
		}		

		env.setTOCNodeInfo(layoutManager, dsTabular, parentRecord);
		env.prepareFormulaValue(this, dsTabular, parentRecord);
		if (JRLog.isTrace(6)){
			JRLog.trace(6, 6300033, new Object[]{new Integer(dsTabular.getWidth()),new Integer(dsTabular.getHeight())});
			JRLog.trace(6, 6300034, new Integer(this.hashCode()));
			endTime = System.currentTimeMillis();
			JRLog.trace(6, 6300035, String.valueOf( endTime - startTime ));
		}
		long et = System.currentTimeMillis();
		if (JRLog.isTrace(6)){
			JRLog.trace(6, 6300036, new Object[]{jetTabular,new Long(et - bt)});
		}

		popGroup();
		return dsTabular;
	}
	
	//if the table still has more content, check whether the last row or column is empty, if empty, do not show
	private boolean checkcellshrink(IntKeyHashtable curDsTabularCells)
	{
		// Returns false as soon as one auto-sized cell in the flow direction, plus its proHeight
		// or proWidth for this piece, is smaller than its grid cell. Otherwise returns true,
		// including when no auto-size applies or the map is empty.
		int proHeight;
		int proWidth;
		int cellIndex;
		int curCellIndex;
		IntVector cellIndexes = curDsTabularCells.keys();
		DSTabularCell son = null;
		if(cellIndexes != null){
			for(int t = 0; t < cellIndexes.size(); t++){
				cellIndex = cellIndexes.elementAt(t);
				son = (DSTabularCell)curDsTabularCells.get(cellIndex);				
				curCellIndex = runtimeTabular.getCellIndex(son.getTemplate());
				if(vReport){
					if(vAutoSize){
						// For example, a son of height 20 with proHeight 30 in a cell of height 60
						// gives 50 < 60, so the result is false.
						proHeight = runtimeTabular.getProHeight(curDsTabularIndex, curCellIndex);
						if(son.getHeight() + proHeight < runtimeTabular.getCellHeight(curCellIndex))
							return false;
					}			
				}
				else{
					if(hAutoSize){
						proWidth = runtimeTabular.getProWidth(curDsTabularIndex, curCellIndex);
						if (son.getWidth() + proWidth < runtimeTabular.getCellWidth(curCellIndex))
							return false;
					}
				}
			}
		}
		return true;		
	}
	
	/**
	 * Switches the engine to this table's group tree; called at the start of every doLayout so
	 * each call reads this table's data.
	 */
	private void pushGroup()
	{
		if ( groupTree != null )
		{
			env.engine.setCurrentGroup( groupTree );
		}
	}
	
	/**
	 * Restores the group that was current at initData time; it must mirror every pushGroup.
	 */
	private void popGroup()
	{
		if ( groupTree != null )
		{
			env.engine.setCurrentGroup(engineGroup);	
		}
	}
	
	/**
	 * Fill in the info for cells in the ds tabular cell
 	 *
	 * @param curDsTabularCells
	 */
	private void fillDsCellInfo(IntKeyHashtable curDsTabularCells)
	{
		// In vertical tables, rows are counted relative to the first row of this piece and columns
		// absolutely; horizontal tables swap the two.
		DSTabularCell cell;
		int h, w, x, y;
		int rowIndex, colIndex, rowSpan, colSpan;
		int ty, tx, trowIndex, tcolIndex;
		
		rowIndex = colIndex = rowSpan = colSpan = 0;
		ty = tx = trowIndex = tcolIndex = 0;

		IntVector keys = curDsTabularCells.keys();
		int cellIndex = -1;
		if(vReport){
			// ty is the piece's offset within the whole table, so adding it turns a cell's local Y
			// into a table position.
			ty = runtimeTabular.getDsTabularY(curDsTabularIndex);
			trowIndex = runtimeTabular.getRowIndex(ty, true);
			tcolIndex = 0;
			for( int i = 0; i < keys.size(); i++){
				cellIndex = keys.elementAt(i);
				cell = (DSTabularCell)curDsTabularCells.get(cellIndex);
				
				y = cell.getY() + ty;
				rowIndex = runtimeTabular.getRowIndex(y, true);

				h = cell.getHeight() + y;
				// The span is the row index of the bottom edge minus the top row plus one. For
				// example, a cell whose top is in row 6 and bottom in row 7 spans 2 rows.
				rowSpan = runtimeTabular.getRowIndex(h, false) - rowIndex + 1;

				// With ty in row 5, that cell gets row index 1 within the piece.
				rowIndex = rowIndex - trowIndex;
				
				x = cell.getX();
				colIndex = runtimeTabular.getColumnIndex(x, true);
				
				w = cell.getWidth() + x;
				colSpan = runtimeTabular.getColumnIndex(w, false) - colIndex + 1;
				cell.setRowIndex(rowIndex);
				cell.setColumnIndex(colIndex);
				cell.setRowSpan(rowSpan);
				cell.setColumnSpan(colSpan);
	 
				if (JRLog.isTrace(6)) JRLog.trace(6, 6300037, 
					new Object[]{ cell.getTemplate(),
					new Integer(cell.getRowIndex()),  
					new Integer(cell.getColumnIndex()),
					new Integer(cell.getRowSpan()), 
					new Integer(cell.getColumnSpan()) 
				} );
			}
		}
		else{
			// tx plays the role of ty for horizontal pieces.
			tx = runtimeTabular.getDsTabularX(curDsTabularIndex);
			trowIndex = 0;
			tcolIndex = runtimeTabular.getColumnIndex(tx, true);
			for( int i = 0; i < keys.size(); i++){
				cellIndex = keys.elementAt(i);
				cell = (DSTabularCell)curDsTabularCells.get(cellIndex);

				x =cell.getX() + tx;
				colIndex = runtimeTabular.getColumnIndex(x, true);

				w = cell.getWidth() + x;
				colSpan = runtimeTabular.getColumnIndex(w, false) - colIndex + 1;

				colIndex = colIndex - tcolIndex;

				y = cell.getY();
				rowIndex = runtimeTabular.getRowIndex(y, true);

				h = cell.getHeight() + y;
				rowSpan = runtimeTabular.getRowIndex(h, false) - rowIndex + 1;

				cell.setRowIndex(rowIndex);
				cell.setColumnIndex(colIndex);
				cell.setRowSpan(rowSpan);
				cell.setColumnSpan(colSpan);	
				if (JRLog.isTrace(6)) JRLog.trace(6, 6300038, 
					new Object[]{ cell.getTemplate(),
					new Integer(cell.getRowIndex()),
					new Integer(cell.getColumnIndex()), 
					new Integer(cell.getRowSpan()),
					new Integer(cell.getColumnSpan()) 
				} );
			}
		}
	}
	
	/**
	 * Drops the head no-cross range; ranges are handled in list order.
	 */
	private void removeCanCrossPage(){
		if(runtimeTabular.curCanCrossPage.size() > 0){
			runtimeTabular.curCanCrossPage.remove(0);
		}
	}
	/**
	 * True only when i is the first row or column of the head no-cross range; later ranges are
	 * never consulted.
	 */
	private boolean isCanCrossPageBegin(int i){
		if(runtimeTabular.curCanCrossPage.size() > 0){
			int min = ((int[])runtimeTabular.curCanCrossPage.get(0))[0];
			if(min == i){
				return true;
			}
		}
		return false;
	}
	/**
	 * True only when i is the last row or column of the head no-cross range.
	 */
	private boolean isCanCrossPageEnd(int i){
		if(runtimeTabular.curCanCrossPage.size() > 0){
			int max = ((int[])runtimeTabular.curCanCrossPage.get(0))[1];
			if(max == i){
				return true;
			}
		}
		return false;
	}
	/**
	 * Called after an end break is consumed; it has no body.
	 */
	private void pageBreakAtColumnGroupEnd(){
	}
	/**
	 * Consuming check: a true result removes x from the working list, so the break fires once
	 * until reInit restores the list.
	 */
	private boolean isPageBreakAtColumnGroupEnd(int x){
		if(runtimeTabular.curPagebreakAtEnd.contains(x)){
			runtimeTabular.curPagebreakAtEnd.removeElement(x);
			return true;
		}
		return false;
	}
	private void pageBreakAtColumnGroupBegin(){
	}
	private boolean isPageBreakAtColumnGroupBeign(int x){
		if(runtimeTabular.curPagebreakAtBegin.contains(x)){
			runtimeTabular.curPagebreakAtBegin.removeElement(x);
			return true;
		}			
		return false;
	}
	private void pageBreakAtRowGroupEnd(){
	}
	private boolean isPageBreakAtRowGroupEnd(int y){
		if(runtimeTabular.curPagebreakAtEnd.contains(y)){
			runtimeTabular.curPagebreakAtEnd.removeElement(y);
			return true;
		}
		return false;
	}
	private void pageBreakAtRowGroupBegin(){
	}
	private boolean isPageBreakAtRowGroupBeign(int y){
		if(runtimeTabular.curPagebreakAtBegin.contains(y)){
			runtimeTabular.curPagebreakAtBegin.removeElement(y);
			return true;
		}
		return false;
	}
	/**
	 * Positions each child inside its cell after the cell's final size is known. Children of the
	 * DSParagraph type get their lines re-flowed to the inner width. Children with position 0 or 1
	 * are placed along the cross axis by the alignment value; position 1 adds its X or Y property
	 * as an offset. Children with any other position are left unchanged.
	 */
	private void recoordinateAllDSTabularCellSon(DSTabularCell cell,int alignment, boolean vReport ){
		Vector sons = cell.getChildren();
		if(sons != null){
            int i;
			// The cell's size is read once, after resetAllDSTabularCell has set it from the
			// runtime grid.
			int cellWidth = cell.getWidth();
			int cellHeight = cell.getHeight();
			
			int cellBorderLeftWidth = ((JetUnitNumber)cell.getPropertyByName("border-left-width")).getUnit();
			int cellBorderRightWidth = ((JetUnitNumber)cell.getPropertyByName("border-right-width")).getUnit();
			int cellBorderTopWidth = ((JetUnitNumber)cell.getPropertyByName("border-top-width")).getUnit();
			int cellBorderBottomWidth = ((JetUnitNumber)cell.getPropertyByName("border-bottom-width")).getUnit();
			int cellPaddingLeft = ((JetUnitNumber)cell.getPropertyByName("padding-left")).getUnit();
			int cellPaddingRight = ((JetUnitNumber)cell.getPropertyByName("padding-right")).getUnit();
			int cellPaddingTop = ((JetUnitNumber)cell.getPropertyByName("padding-top")).getUnit();
			int cellPaddingBottom = ((JetUnitNumber)cell.getPropertyByName("padding-bottom")).getUnit();

			int relativeX = 0, relativeY = 0;
			
			if (JRLog.isTrace(6)) 	JRLog.trace(6, 6300039, new Object[]{cell.getTemplate(), new Integer(cell.getX()), new Integer(cell.getY()),
			new Integer(cell.getWidth()),new Integer(cell.getHeight())});

			for( i = 0; i < sons.size(); i++){
				JRVisiableResult son = (JRVisiableResult)sons.get(i);

				// The object type 262178 branch casts the child to DSParagraph and re-flows its
				// lines using the cell's HorizontalAlignment width budget.
				if(son.getObjectType() == 262178){
					//do align for paragraph
					DSParagraph paragraph = (DSParagraph)son;
					ParagraphTextTools.layoutMultiLineElements(paragraph.getChildren(), 0, cellWidth - cellBorderLeftWidth
						- cellPaddingLeft - cellPaddingRight - cellBorderRightWidth,((JetEnumeration)son.getPropertyByName("HorizontalAlignment")).intValue());
					son.setX(cellBorderLeftWidth + cellPaddingLeft);
					son.setY( cellBorderTopWidth + cellPaddingTop + son.getY());
				}
				else{
					// Children with a position value other than 0 or 1 keep their coordinates.
					int flow_position = ((JetEnumeration)son.getPropertyByName("position")).intValue();
					if( (flow_position == 0) || (flow_position == 1) ){
						if(vReport){
							if(flow_position == 1)
								relativeX = ((Integer)son.getPropertyByName("X").getObject()).intValue();
							else
								relativeX = 0;
							// Vertical tables align horizontally: alignment 0 puts the child at
							// the left inner edge, 1 at the right inner edge, and 2 at the centre.
							switch(alignment){
								case 0:
									son.setX(cellBorderLeftWidth + cellPaddingLeft + relativeX);
									break;
								// For example, cell width 100, child width 30, right border 1 and
								// right padding 2 give X 67 plus any offset, clamped to the left
								// inner edge.
								case 1:
									son.setX(cellWidth - son.getWidth() - cellBorderRightWidth - cellPaddingRight + relativeX);
									if(son.getX() < cellBorderLeftWidth + cellPaddingLeft)
										son.setX(cellBorderLeftWidth + cellPaddingLeft);
									break;
								// With borders 1 and padding 2 on both sides: (100-6-30)/2 = 32,
								// plus 3 gives X 35.
								case 2:
									son.setX( (cellWidth - cellBorderLeftWidth - cellPaddingLeft
										- cellPaddingRight - cellBorderRightWidth - son.getWidth())/2
										+ cellBorderLeftWidth + cellPaddingLeft + relativeX );
									if(son.getX() < cellBorderLeftWidth + cellPaddingLeft)
										son.setX(cellBorderLeftWidth + cellPaddingLeft);
							}
							son.setY(cellBorderTopWidth + cellPaddingTop + son.getY());
						}
						else{
							// Horizontal tables align vertically; the vertical offset is only
							// shifted by the top border and padding.
							if(flow_position == 1)
								relativeY = ((Integer)son.getPropertyByName("Y").getObject()).intValue();
							else
								relativeY = 0;
							// Here alignment 0 centres the child, 1 puts it at the top inner edge
							// and 2 at the bottom, each clamped to the top inner edge.
							switch(alignment){
								case 0:
									son.setY((cellHeight - cellBorderTopWidth - cellPaddingTop 
										- cellPaddingBottom - cellBorderBottomWidth - son.getHeight())/2
										+ cellBorderTopWidth + cellPaddingTop + relativeY);
									if(son.getY() < cellBorderTopWidth + cellPaddingTop )
										son.setY(cellBorderTopWidth + cellPaddingTop);
									break;
								case 1:
									son.setY(cellBorderTopWidth + cellPaddingTop + relativeY);
									break;
								case 2:
									// Bottom alignment: cell height minus child height minus
									// bottom border and padding.
									son.setY(cellHeight - son.getHeight() - cellBorderBottomWidth
										- cellPaddingBottom + relativeY);
									if(son.getY() < cellBorderTopWidth + cellPaddingTop )
										son.setY(cellBorderTopWidth + cellPaddingTop);
							}
							// The horizontal offset is only shifted by the left border and
							// padding.
							son.setX(cellBorderLeftWidth + cellPaddingLeft + son.getX());
						}
					}
				}
				if (JRLog.isTrace(6)) 	JRLog.trace(6, 6300040, new Object[]{son.getTemplate(), new Integer(son.getX()), new Integer(son.getY()),
				new Integer(son.getWidth()),new Integer(son.getHeight())});
			}
		}
	}
	
	/**
	 * Sets each current cell's position from the stored piece geometry, and its width and height
	 * from the runtime grid limited by the space getMaxRuntimeCellSpace allows. isPageBreak relies
	 * on this before asking the manager whether the page is full.
	 */
	private void resetCurDSTabularCellSize(IntKeyHashtable curDsTabularCells){
		IntVector cellKeys = curDsTabularCells.keys();
		int cellIndex = -1;
		int[] rect = null;
	
		if( cellKeys != null){
			for (int i = 0; i < cellKeys.size(); i++) {
				cellIndex = cellKeys.elementAt(i);
				DSTabularCell cell = (DSTabularCell)curDsTabularCells.get(cellIndex);
				
				cell.setX(runtimeTabular.getDsCellX(curDsTabularIndex, cellIndex));
				cell.setY(runtimeTabular.getDsCellY(curDsTabularIndex, cellIndex));
				// The rect holds the maximum width and height for this cell within the container.
				rect = runtimeTabular.getMaxRuntimeCellSpace(curDsTabularIndex, cellIndex, maxSpaceWidth, maxSpaceHeight);
				cell.setWidth(runtimeTabular.getCurDsCellWidth(curDsTabularIndex, cell.getTemplate(), rect[0]));
				cell.setHeight(runtimeTabular.getCurDsCellHeight(curDsTabularIndex, cell.getTemplate(), rect[1]));
			}
		}
	}

	/**
	 * Gives every child of dsTabular its final position and full grid size for this piece, then
	 * aligns its content. Vertical tables use HorizontalAlignment and horizontal ones
	 * VerticalAlignment.
	 */
	private void resetAllDSTabularCell(){
		int alignment;
		Vector cells = dsTabular.getChildren();
		if(cells != null){
			for(int i = 0; i < cells.size(); i++){
				DSTabularCell cell = (DSTabularCell)cells.get(i);
				// The index comes from the child's template, because dsTabular holds cells without
				// their map keys.
				int cellIndex = runtimeTabular.getCellIndex(cell.getTemplate());

				cell.setX(runtimeTabular.getDsCellX(curDsTabularIndex, cellIndex));
				cell.setY(runtimeTabular.getDsCellY(curDsTabularIndex, cellIndex));
				
	
				cell.setWidth(runtimeTabular.getDsCellWidth(curDsTabularIndex, cellIndex));
				cell.setHeight(runtimeTabular.getDsCellHeight(curDsTabularIndex, cellIndex));
				
				// The alignment property is chosen along the axis across the walk direction.
				if(vReport)
					 alignment = ((JetEnumeration)cell.getPropertyByName("HorizontalAlignment")).intValue();
				else
					alignment = ((JetEnumeration)cell.getPropertyByName("VerticalAlignment")).intValue();
				recoordinateAllDSTabularCellSon(cell,alignment,vReport);
			}
		}
	}
	
	/**
	 * Table size for the piece. In vertical tables the width is the sum of the widths of the cells
	 * at the topmost Y, and the height sums cells at X 0; horizontal tables use the leftmost X and
	 * Y 0. For example, three top cells of widths 40, 30 and 30 give width 100.
	 */
	private void resetDSTabular(IntKeyHashtable curDsTabularCells){
		int h, w, minY, minX;

		w = h = 0;
		minY = minX = 0;
		IntVector keys = curDsTabularCells.keys();
		DSTabularCell cell = null;
		int cellIndex = -1;
		
		// The minimum is taken over the cells of this piece only.
		if(vReport){
			minY = Integer.MAX_VALUE;
			for( int i = 0; i < keys.size(); i++) {
				cellIndex = keys.elementAt(i);
				cell = (DSTabularCell)curDsTabularCells.get(cellIndex);
				if (cell.getY() < minY){
					minY = cell.getY();
				}
			}
		}
		else{
			minX = Integer.MAX_VALUE;
			for( int i = 0; i < keys.size(); i++) {
				cellIndex = keys.elementAt(i);
				cell = (DSTabularCell)curDsTabularCells.get(cellIndex);
				if (cell.getX() < minX){
					minX = cell.getX();
				}
			}
		}
		for( int i = 0; i < keys.size(); i++) {
			cellIndex = keys.elementAt(i);
			cell = (DSTabularCell)curDsTabularCells.get(cellIndex);
			if(cell.getY() == minY) {
				w = w + cell.getWidth();
			}
			if(cell.getX() == minX) {				
				h = h + cell.getHeight();
			}
		}
		// Stored in runtimeTabular as well, so later pieces and the end check can find this
		// piece's extent.
		runtimeTabular.setDsTabularWidthHeight(curDsTabularIndex, w, h);

		dsTabular.setWidth(w);
		dsTabular.setHeight(h);
    }
	/**
	 * With auto-size on, returns true only if every current cell's creator has finished and every
	 * cell's far edge (Y plus height, or X plus width) lies within the processed extent of this
	 * piece. Without auto-size it returns false. Callers use true to move the resume row or column
	 * forward.
	 */
	private boolean removeCreator(IntKeyHashtable curDsTabularCells){
		int hw = 0,maxhw = 0;
		IntVector removeList = null;
		AbstractCreator creator = null;
		boolean allFinished = true;

		// Both auto-size flags off means the result is false.
		if(hAutoSize || vAutoSize){
			removeList = curDsTabularCells.keys();
			int cellIndex = -1;
			if(removeList != null){
				for (int i = 0; i < removeList.size(); i++) {
					creator = (AbstractCreator)cellCreators.get(removeList.elementAt(i));
					// One unfinished creator settles the answer at once.
					if(creator != null && creator.getStateCode() == 3){
						allFinished = false;
						removeList = null;
						return false;
					}
				}
				// Example: a cell at Y 80 with height 30 against a processed height of 100 reaches
				// 110, so the result is false.
				if(allFinished){
					if(vReport){
						maxhw = runtimeTabular.getProcessedTabularHeight(curDsTabularIndex);
						for( int i = 0; i < removeList.size(); i++){
							cellIndex = removeList.elementAt(i);
							hw = runtimeTabular.getCellY(cellIndex) + runtimeTabular.getCellHeight(cellIndex);
							if(hw > maxhw){
								allFinished = false;
							}
						}
					}
					else{
						maxhw = runtimeTabular.getProcessedTabularWidth(curDsTabularIndex);
						for( int i = 0; i < removeList.size(); i++){
							cellIndex = removeList.elementAt(i);
							hw = runtimeTabular.getCellX(cellIndex) + runtimeTabular.getCellWidth(cellIndex);
							if(hw > maxhw){
								allFinished = false;
							}
						}
					}
				}
				
			}
			removeList = null;
			return allFinished;
		}
		return false;
	}
	/**
	 * Returns true and empties cellCreators when no stored creator is in state 3; otherwise
	 * returns false and leaves them all in place for the next pass.
	 */
	private boolean removeAllCreator(){
		IntVector removeList = null;
		AbstractCreator creator = null;
		boolean allFinished = true;
		
		removeList = cellCreators.keys();
		if(removeList != null)
		{
			for (int i = 0; i < removeList.size(); i++) {
				creator = (AbstractCreator)cellCreators.get(removeList.elementAt(i));
				// The first unfinished creator stops the scan.
				if ( creator.getStateCode() == 3)
				{
					allFinished = false;
					break;
				}
			}
			// Creators are removed only when all have finished, so a partly done table keeps every
			// child's progress.
			if (allFinished)
			{
				for ( int i = 0; i < removeList.size(); i++ )
				{
					cellCreators.remove( removeList.elementAt( i ) );
				}
			}
		}
		
		removeList = null;
		return allFinished;

	}
	/**
	 * With auto-size on, breaks the row (or column) at position fixed when every cell there that
	 * already has a creator is still in state 3; cells without a creator are ignored. Without
	 * auto-size it returns false.
	 */
	private boolean canPageBreak(int fixed,int limit){
		boolean isBreak = true;
		int cellIndex = -1;
		AbstractCreator sonCreator =null;

		// The scan covers indexes 0 through limit across the walk direction.
		if(hAutoSize || vAutoSize){
			if(vReport){
				for( int x = 0; x <= limit; x++){
					cellIndex = runtimeTabular.findTabularCellByGridCell(x, fixed);
					// A single creator in a state other than 3 in the row prevents the break.
					if(cellCreators.containsKey(cellIndex)){
						sonCreator = (AbstractCreator)cellCreators.get(cellIndex);
						if(sonCreator.getStateCode() != 3){
							isBreak = false;
							break;
						}
					}
				}
			}
			else{
				for( int y = 0; y <= limit; y++){
					cellIndex = runtimeTabular.findTabularCellByGridCell(fixed, y);
					if(cellCreators.containsKey(cellIndex)){
						sonCreator = (AbstractCreator)cellCreators.get(cellIndex);
						if(sonCreator.getStateCode() != 3){
							isBreak = false;
							break;
						}
					}
				}
			}
			return isBreak;
		}
		return false;
	}
	
	/**
	 * Grows the runtime grid cell of a laid-out child when the child is larger. In the walk
	 * direction, the space already used by earlier pieces (proHeight or proWidth) is added first.
	 * A -1 argument leaves that dimension unchanged.
	 */
	private void resizeRuntimeTabularCell(JRVisiableResult son,IntVector cellKeys){
		int curCellIndex;
		int proHeight = 0;
		int proWidth = 0; 

		curCellIndex = runtimeTabular.getCellIndex(son.getTemplate());
		// Across the walk direction, only the child's own size is compared.
		if(vReport){
			if(hAutoSize){
				if(son.getWidth() > runtimeTabular.getCellWidth(curCellIndex)){
					runtimeTabular.changeTabularCellWidthHeight(curCellIndex, son.getWidth(), -1, cellKeys);
				}
			}
			if(vAutoSize){
				// For example, a child of height 25 with proHeight 40 in a 50-high cell grows the
				// cell to 65.
				proHeight = runtimeTabular.getProHeight(curDsTabularIndex, curCellIndex);
				if(son.getHeight() + proHeight > runtimeTabular.getCellHeight(curCellIndex)){
					runtimeTabular.changeTabularCellWidthHeight(curCellIndex, -1, son.getHeight() + proHeight, cellKeys);
				}
				
			}
		}
		else{
			// Horizontal tables add the earlier pieces' width along the walk.
			if(hAutoSize){
				proWidth = runtimeTabular.getProWidth(curDsTabularIndex, curCellIndex);
				if(son.getWidth() + proWidth > runtimeTabular.getCellWidth(curCellIndex)){
					runtimeTabular.changeTabularCellWidthHeight(curCellIndex, son.getWidth() + proWidth, -1, cellKeys);
				}
			}
			if(vAutoSize){
				if(son.getHeight() > runtimeTabular.getCellHeight(curCellIndex)){
					runtimeTabular.changeTabularCellWidthHeight(curCellIndex, -1, son.getHeight(), cellKeys);
				}
			}
		}
	}

	//whether the table breaks the page depends on the width / height of the table itself.
	private boolean isPageBreak(IntKeyHashtable curDsTabularCells)
	{
		// Sizes the current cells first so the manager judges fullness from their real extents;
		// without auto-size the result is false.
		if(hAutoSize || vAutoSize){
			resetCurDSTabularCellSize(curDsTabularCells);

			return tabularManager.isFull(curDsTabularCells);
		}
		return false;
	}
	/**
	 * Rebuilds the repeat map from the current cells whose template repeats and whose creator has
	 * finished. The next call clones these instead of laying the cells out again.
	 */
	private void keepDsRepeatCells(IntKeyHashtable curDsTabularCells){
		repeatContent.clear();
		IntVector keys = curDsTabularCells.keys();
		AbstractCreator ac = null;
		int cellIndex = 0;
		if(keys != null){
			for( int i = 0; i < keys.size(); i++){
				cellIndex = keys.elementAt(i);
				// Cells without the repeat flag and unfinished creators are left out.
				if(repeatCells.contains(cellIndex)){
					ac = (AbstractCreator)cellCreators.get(cellIndex);
					if(ac != null && ac.getStateCode() == 0)
						repeatContent.put(cellIndex, curDsTabularCells.get(cellIndex));
				}
			}
		}
	}
  
	/**
	 * Returns the template given to the constructor.
	 */
	@Override
  	public JRObjectTemplate getTemplate(){
		return jetTabular;
	}
}

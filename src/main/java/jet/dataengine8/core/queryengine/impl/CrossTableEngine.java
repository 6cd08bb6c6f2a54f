/*
 * Builds a crosstab result from buffered records. Each record that passes the optional browser
 * filter is placed into a column header tree and a row header tree, one level per grouping column.
 * It is then aggregated into every cell formed by a node on its column path and a node on its row
 * path, so group totals and the grand total are accumulated alongside the leaf cells. The maps
 * headerNodes, subHeaderNodes, aggNodes, aggregates and currentHdValue carry state from the record
 * loop to the collection steps that follow in the same execute call. After the loop, both trees
 * are flattened with parents after their children, the aggregate cells are laid out as a grid of
 * rows, and custom formula values are computed for aggregate and header cells through one shared
 * formula data object.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterFactory;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.crosstab.CrosstabDataAdapter;
import jet.crosstab.WCrosstabData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.CrossTableModel;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordFake;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.impl.adapter.CTAggCellImpl;
import jet.dataservice.impl.adapter.CTAggFieldImpl;
import jet.dataservice.impl.adapter.CTAggRowImpl;
import jet.dataservice.impl.adapter.CTHeaderCellImpl;
import jet.dataservice.impl.adapter.CrosstabDataModelImpl;
import jet.dataservice.impl.adapter.DataKit;
import jet.dataservice.impl.adapter.WDbValueImpl;
import jet.dataservice.impl.adapter.WMetaDataImpl;
import jet.formula.Aggregation;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.rptengine.JCTAggregater;
import jet.util.DbValueable;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class CrossTableEngine implements JCancelListener {
	private CrosstabDataModelImpl result = null;
	private JDbBufferData dbBuffer = null;
	private JCrossTableQuery query = null;
	/**
	 * Aggregate cell for each pair of column and row header nodes, keyed by getLongHashKey of the
	 * two nodes; only pairs that some record reached have an entry.
	 */
	private Hashtable<String, CTAggCellImpl> aggNodes = new Hashtable<String, CTAggCellImpl>();
	/**
	 * Path of each header node from the tree root at index 0 down to the node itself at the index
	 * equal to its depth; arrays have one slot per grouping column plus one for the root.
	 */
	private Hashtable<CTHeaderCellImpl, CTHeaderCellImpl[]> headerNodes = new Hashtable<CTHeaderCellImpl, CTHeaderCellImpl[]>();
	/**
	 * Child key values of each header node, kept in the same order as the node's child header
	 * cells, so an index found by tryToFind also selects the matching child cell.
	 */
	private Hashtable<CTHeaderCellImpl, Vector<DbValue>> subHeaderNodes = new Hashtable<CTHeaderCellImpl, Vector<DbValue>>();
	/**
	 * Each aggregate cell's own clone of the prototype aggregater, which accumulates every record
	 * routed to that cell.
	 */
	private Hashtable<CTAggCellImpl, JCTAggregater> aggregates = new Hashtable<CTAggCellImpl, JCTAggregater>();
	/**
	 * Raw grouping value of each non-root header node, read when formulas need the values along a
	 * header path.
	 */
	private Hashtable<CTHeaderCellImpl, DbValue> currentHdValue = new Hashtable<CTHeaderCellImpl, DbValue>();

	private int lastTrying;
	/**
	 * Next id to give an aggregate field; execute resets it to 1, so ids start from 1 in each run.
	 */
	private int aggId = 1;

	/**
	 * Custom formulas by key, in the forms built by getHeaderCFKey and getAggCFKey.
	 */
	private Hashtable<String, Vector<JetRptFormula>> cfTable = null;
	private JavaFormula jFormula = null;

	/**
	 * Shared data the formulas read from; execute resets it to null and creates it only when the
	 * formula table is non-empty.
	 */
	private WCrosstabData wCFData = null;
	private CrosstabDataAdapter wCFDataAdapter = null;

	public CrossTableEngine(JCrossTableQuery query, JDbBufferData dbBuffer) {
		this.result = new CrosstabDataModelImpl();
		this.query = query;
		this.dbBuffer = dbBuffer;
	}

	public void execute() throws DSException, JRStopEngineException{
		CTHeaderCellImpl colRoot = new CTHeaderCellImpl();
		CTHeaderCellImpl rowRoot = new CTHeaderCellImpl();

		Vector<Vector<WMetaDataImpl>> metaDataV = new Vector<Vector<WMetaDataImpl>>();
		Vector<CTAggRowImpl> aggCells = new Vector<CTAggRowImpl>();

		CrossTableModel model = query.getCrossTalbeModel();

		Vector<String> aggFunctions = model.getAggFunctions();
		Vector<String> aggFieldNames = model.getAggColumnNames();
		Vector<String> columnGNames = model.getXColunmNames();
		Vector<String> rowGNames = model.getYColumnNames();

		Vector colHDOrderBy = model.getXColumnOrderBy();
		Vector rowHDOrderBy = model.getYColumnOrderBy();

		long maxRecords = query.getOption().getMaxRecords();
		// maxCnt starts at -1 and grows once per record that is not a RecordFake, before
		// filtering; with a limit of 3, the fourth such record raises it to 3 and ends the loop,
		// and filtered-out records still count. A limit of -1 disables the check.
		long maxCnt = -1;

		JRelationMetaData jrm = MetaDataTool.convert2RelationMetaData(dbBuffer.getRecordModel());
		IExpression browserFilter = null;
		IExpression dhtmlFilter = query.getDhtmlFilter();
		IExpression onsFilter = query.getOnScreenFilter();
		// Both browser filters are joined with AND; if the join fails, the error is logged and
		// thrown.
		if (dhtmlFilter != null && onsFilter != null) {
			try {
				browserFilter = ExpressionToolKit.buildAndExpression(query.getDhtmlFilter(), query.getOnScreenFilter());
			} catch (ConditionException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "CrosstabEngine build and expression error.", e);
				}
				throw new DSException(2058, e);
			}
		} else {
			// With only one filter present, that one is used; with neither, browserFilter stays
			// null and no record is filtered.
			browserFilter = dhtmlFilter == null ? onsFilter : dhtmlFilter;
		}
		DetailTupleFilter[] dtf = null;
		// The filter needs relation metadata converted from the buffer's record model; without
		// that metadata no filtering takes place.
		if (jrm != null && browserFilter != null) {
			dtf = new DetailTupleFilter[1];
			dtf[0] = TupleFilterFactory.getFilter(browserFilter, jrm, query.getParameterValues());
		}
		aggId = 1;

		IntKeyHashtable detailT = new IntKeyHashtable();

		cfTable = model.getCfTable();
		jFormula = query.getJavaFormula();

		wCFData = null;
		wCFDataAdapter = null;
		// The adapter wraps wCFData, so formulas run through jFormula read whatever values are
		// placed into wCFData before each run.
		if (cfTable != null && !cfTable.isEmpty()) {
			wCFData = new WCrosstabData();
			wCFDataAdapter = new CrosstabDataAdapter();
			wCFDataAdapter.setCrosstabData(wCFData);
			jFormula.setRecord(wCFDataAdapter);
		}

		int aggSize = aggFunctions.size();
		JCTAggregater aggregater = new JCTAggregater();

		Aggregation[] aggInfos = new Aggregation[aggSize];
		// Function and field names are paired by equal index; each pair is mapped to Aggregation
		// entries and added to one prototype aggregater, which every aggregate cell later clones.
		for ( int i = 0; i < aggSize; i++ )
		{
			aggInfos = Aggregation.mapCode(aggFunctions.get(i),
						 aggFieldNames.get(i), "", true);
			aggregater.addAggs(aggInfos);
		}

		int colDepth = columnGNames.size();
		int rowDepth = rowGNames.size();

		CTHeaderCellImpl colPath[] = new CTHeaderCellImpl[colDepth + 1];
		CTHeaderCellImpl rowPath[] = new CTHeaderCellImpl[rowDepth + 1];

		JRecord record = null;
		JDbBufferCursor cursor = dbBuffer.createCursor();
		record = cursor.createRecord();
		
		JRecordModel rm = record.getRecordModel();

		// Level i of each header tree is taken from the record cell at columnRMIndex[i] or
		// rowRMIndex[i].
		int[] columnRMIndex = new int[columnGNames.size()];
		int[] rowRMIndex = new int[rowGNames.size()];

		for (int i = 0; i < colDepth; i++) {
			columnRMIndex[i] = rm.indexOfCell(columnGNames.get(i));
		}
		for (int i = 0; i < rowDepth; i++) {
			rowRMIndex[i] = rm.indexOfCell(rowGNames.get(i));
		}
		cursor.beforeFirst();
		boolean dataVReady = false;
		try {
			while ( cursor.next() )
			{
				int position = cursor.getPosition();
				record.setRecordIndex(position);//读数据的时候，从读标识position开始接着读
				record.refresh();
				// Placeholder records are skipped before they are counted toward the record limit.
				if(record instanceof RecordFake){
					continue;
				}
				maxCnt++;
				if (maxRecords != -1 && maxCnt >= maxRecords) {
					break;
				}
				// When a filter array exists, a record is kept only if its filter is present and
				// accepts the record.
				if (dtf != null) {
					if (dtf[0] == null || (!dtf[0].filterTuple(new TupleAdapterRecord(record)))) {
						continue;
					}
				}

				// SQL types are taken from the first record that passes the filter; if none
				// passes, metaDataV stays empty.
				if (!dataVReady) {
					dataVReady = true;
					addMetadataVector(metaDataV, columnRMIndex, rowRMIndex,
							aggregater, record);
				}

				// Returns the deepest node for this record's values, or the root when there are no
				// grouping columns; the node's stored path links every level up to the root.
				CTHeaderCellImpl tempColG = buildHeader(colRoot,
						columnRMIndex, record, colHDOrderBy);
				
				CTHeaderCellImpl tempRowG = buildHeader(rowRoot,
						rowRMIndex, record, rowHDOrderBy);
				
				// With 2 column groups, 1 row group and 2 aggregates, the record reaches 3 × 2 = 6
				// cells and the returned vector holds 12 field ids.
				IntVector aggIds = buildAgg(tempColG, tempRowG, aggregater, record,
						aggSize);

				// Each field id maps to the buffer positions of the records that went into it, so
				// details can later be read through the cursor stored with the result.
				int tempSize = aggIds.size();
				for (int count = 0; count < tempSize; count++) {
					int tempId = aggIds.elementAt(count);
					IntVector recordsIndex = (IntVector) detailT.get(tempId);
					if (recordsIndex == null) {
						recordsIndex = new IntVector();
						recordsIndex.addElement(position);

						detailT.put(tempId, recordsIndex);
					} else {
						recordsIndex.addElement(position);
					}
				}
				prepareMetaData(record);
			}
		} catch (Exception e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "CrosstabEngine get record error.", e);
			}
			if (e instanceof JRStopEngineException) {
				throw (JRStopEngineException) e;
			}
			if (e instanceof DSException) {
				throw (DSException) e;
			}
			throw new DSException(2136, new Object[] { e.getMessage() }, e);
		}
		// metaDataV is filled only for the first accepted record, so an empty vector means no
		// record passed the limit, placeholder check and filter.
		if (metaDataV.size() == 0) {
			result.setNull(true);
		}

		// prepare the common formula result object.
		jFormula.setRecord(wCFDataAdapter);

		// collect the result list.
		int[] colRowCount = collectAggs(aggCells, colRoot, rowRoot, aggSize);

		// Counts are the sizes of the flattened header lists, which include total nodes and the
		// root, not only leaves.
		this.result.setColCount(colRowCount[0]);
		this.result.setRowCount(colRowCount[1]);

		// Only the root's direct children are exposed; deeper levels are reached through each
		// cell's children.
		this.result.setColHeaderItems((Vector)colRoot.getChildHeaderCells());
		this.result.setRowHeaderItems((Vector)rowRoot.getChildHeaderCells());
		this.result.setAggRows(aggCells);

		if (dataVReady) {
			// The metadata vectors arrive in the order column, row, aggregate, as
			// addMetadataVector adds them.
			this.result.setColMetadatas(metaDataV.get(0));
			this.result.setRowMetadatas(metaDataV.get(1));
			this.result.setAggMetadatas(metaDataV.get(2));
		} else {
			this.result.setColMetadatas(new Vector<WMetaDataImpl>());
			this.result.setRowMetadatas(new Vector<WMetaDataImpl>());
			this.result.setAggMetadatas(new Vector<WMetaDataImpl>());
		}
		this.result.setDetails(detailT);
		this.result.setCursor(cursor);
		biuldSPFAgg();
		
		// set the custom formula values of the column/row headers
		prepareCFData(this.cfTable, this.wCFData,
				this.wCFDataAdapter, this.jFormula);
	}

	/**
	 * Header formulas are evaluated after collectAggs has run, starting from the top-level header
	 * cells of the result.
	 */
	private void prepareCFData(Hashtable<String, Vector<JetRptFormula>> cfTable
			, WCrosstabData data, CrosstabDataAdapter adapter, JavaFormula jFormula) {
		if (cfTable != null) {
			List<CTHeaderCell> colHeaderItems = this.result.getColHeaderItems();
			List<CTHeaderCell> rowHeaderItems = this.result.getRowHeaderItems();
			prepareHdCFData(cfTable, data, adapter, jFormula, colHeaderItems, true);
			prepareHdCFData(cfTable, data, adapter, jFormula, rowHeaderItems, false);
		}
	}

	/**
	 * Each formula runs against shared data holding the header values along both paths and the
	 * cell's aggregate results; its value is then read back from the adapter and stored as text
	 * under the upper-cased formula name on that field. Fields without a formula list are left
	 * unchanged.
	 */
	private void prepareAggCFData(Hashtable<String, Vector<JetRptFormula>> cfTable
			, WCrosstabData data, CrosstabDataAdapter adapter, JavaFormula jFormula
			, CTHeaderCellImpl colHeaderItem, CTHeaderCellImpl rowHeaderItem, CTAggCellImpl aggCell) {
		List aggFieldV = aggCell.getAggFields();
		JCTAggregater aggregater = this.aggregates.get(aggCell);
		DbValue[] aggValues = (DbValue[]) aggregater.getResults();
		int aggSize = aggFieldV.size();
		for (int count = 0; count < aggSize; count ++) {
			Hashtable<String, WDbValue> result = null;
			CTAggFieldImpl aggField = (CTAggFieldImpl)aggFieldV.get(count);
			// Keys use header depths as they are; a cell under a depth-2 column node and a depth-1
			// row node looks up "2^1^0" for its first field.
			Vector fieldFormulaV = (Vector)cfTable.get(getAggCFKey(colHeaderItem.getDepth(), rowHeaderItem.getDepth(), count));
			if (fieldFormulaV != null) {
				int size = fieldFormulaV.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JetRptFormula formula = (JetRptFormula)fieldFormulaV.get(i);
						DbValue value = DbValue.makeDbValue(formula.getColDesc());
						String formulaName = formula.getName();
						data.setMiddleValue(value);
						data.setXHdValues(this.getCurrentHdCellValues(colHeaderItem));
						data.setYHdValues(this.getCurrentHdCellValues(rowHeaderItem));
						data.setAggValues(aggregater.getResults());
						data.setFormulaValue(formulaName,value);
						data.setFormulaPrepared(false);
						formula.exec(jFormula);
						// Header values, aggregate values and the middle value are cleared after
						// each run so they do not carry over to the next cell.
						data.setXHdValues(null);
						data.setYHdValues(null);
						data.setAggValues(null);
						data.setMiddleValue(null);
						
						if (result == null) {
							result = new Hashtable<String, WDbValue>();
							result.put(formulaName.toUpperCase(), this.getStringWDbValue(adapter.getCell(formulaName)));
						} else {
							result.put(formulaName.toUpperCase(), this.getStringWDbValue(adapter.getCell(formulaName)));
						}
					}
					aggField.setCfValues(result);
				}
			}
		}
	}

	/**
	 * Keeps only the string form of the formula result.
	 */
	private WDbValue getStringWDbValue(DbValue cell) {
		WDbValueImpl wDbValue = new WDbValueImpl();
		wDbValue.setString(cell.toString());
		return wDbValue;
	}

	/**
	 * Walks header cells depth first with children before their parent, running the formulas
	 * stored under the key for each cell's level. Only the values of this cell's own axis are set
	 * during a run; the other axis stays null.
	 */
	private void prepareHdCFData(Hashtable<String, Vector<JetRptFormula>> cfTable
			, WCrosstabData data, CrosstabDataAdapter adapter, JavaFormula jFormula
			, List<CTHeaderCell> headerItems, boolean isXHeader) {
		if (headerItems != null) {
			int hdSize = headerItems.size();
			for (int i = 0; i < hdSize; i++) {
				CTHeaderCellImpl hdCell = (CTHeaderCellImpl)headerItems.get(i);
				List<CTHeaderCell> children = hdCell.getChildHeaderCells();
				if (children != null) {
					prepareHdCFData(cfTable, data, adapter, jFormula, children, isXHeader);
				}

				// Depth minus one means top-level cells at depth 1 use "1^0" for columns or "0^0"
				// for rows.
				String key = getHeaderCFKey(isXHeader, hdCell.getDepth()-1);
				Hashtable<String, WDbValue> result = null;
				Vector<JetRptFormula> fieldFormulaV = cfTable.get(key);
				if (fieldFormulaV != null) {
					int size = fieldFormulaV.size();
					if (size > 0) {
						for (int j = 0; j < size; j++) {
							JetRptFormula formula = fieldFormulaV.get(j);
							DbValue value = DbValue.makeDbValue(formula.getColDesc());
							String formulaName = formula.getName();
							data.setMiddleValue(value);
							if (isXHeader) {
								data.setXHdValues(this.getCurrentHdCellValues(hdCell));
							} else {
								data.setYHdValues(this.getCurrentHdCellValues(hdCell));
							}
							data.setFormulaValue(formulaName,value);
							data.setFormulaPrepared(false);
							formula.exec(jFormula);
							data.setXHdValues(null);
							data.setYHdValues(null);
							data.setMiddleValue(null);
							
							if (result == null) {
								result = new Hashtable<String, WDbValue>();
								result.put(formulaName.toUpperCase(), this.getStringWDbValue(adapter.getCell(formulaName)));
							} else {
								result.put(formulaName.toUpperCase(), this.getStringWDbValue(adapter.getCell(formulaName)));
							}
						}
					}
					// Called whenever a formula list exists for the level, so an empty list sets
					// null.
					hdCell.setCfValues(result);
				}
			}
		}
	}

	/**
	 * Skips the root at index 0 and any empty slot; for a depth-2 cell with path [root, A, a1] it
	 * returns [value of A, value of a1], and it returns null when no slot past the root is filled.
	 */
	private List<DbValue> getCurrentHdCellValues(CTHeaderCellImpl hdCell) {
		Vector<DbValue> list = null;
		CTHeaderCellImpl[] path = this.headerNodes.get(hdCell);
		int size = path.length;
		for (int i = 1; i < size; i++) {
			CTHeaderCellImpl cell = path[i];
			if (cell != null) {
				if (cell != null) {
					if (list == null) {
						list = new Vector<DbValue>();
					}
					list.add(this.currentHdValue.get(cell));
				}
			}
		}

		return list;
	}

	/** 
	 * column header key:1^depth<br>
	 * row header key:0^depth<br>
	 */
	private String getHeaderCFKey(boolean isColumnHeader, int depth) {
		// For example, a column header at depth 0 gives "1^0", and a row header at depth 2 gives
		// "0^2".
		StringBuffer buff = new StringBuffer();
		if (isColumnHeader) {
			buff.append(1);
		} else {
			buff.append(0);
		}
		buff.append('^');
		buff.append(depth);

		return buff.toString();
	}

	/** 
	 * aggregation key:xHeaderDepth^yHeaderDepth^aggColumnIndex
	 */
	private String getAggCFKey(int xDepth, int yDepth, int index) {
		// For example, xDepth 2, yDepth 1 and index 0 give "2^1^0".
		StringBuffer buff = new StringBuffer();
		buff.append(xDepth);
		buff.append('^');
		buff.append(yDepth);
		buff.append('^');
		buff.append(index);

		return buff.toString();
	}

	/**
	 * Rows follow the flattened row headers and columns follow the flattened column headers. Pairs
	 * that received records reuse their cell, with values copied from its aggregater and formulas
	 * evaluated; other pairs get a new empty cell with total flags and depths but no values.
	 * Returns the column count, then the row count.
	 */
	private int[] collectAggs(Vector aggCells, CTHeaderCellImpl colRoot,
			CTHeaderCellImpl rowRoot, int aggSize) {
		int[] colRowCount = new int[2];
		Vector spreadV = new Vector();
		spreadHeader(colRoot, spreadV);
		Vector<CTHeaderCellImpl> spreadCol = spreadV;

		spreadV = new Vector();
		spreadHeader(rowRoot, spreadV);
		Vector<CTHeaderCellImpl> spreadRow = spreadV;

		int colSize = spreadCol.size();
		int rowSize = spreadRow.size();

		colRowCount[0] = colSize;
		colRowCount[1] = rowSize;
		CTAggRowImpl aggRow = null;
		int columnTotalP = -1;
		int rowTotalP = -1;
		for (int i = 0; i < rowSize; i++) {
			boolean isLeafRow = spreadRow.get(i).isLeaf();
			aggRow = new CTAggRowImpl();
			Vector aRow = new Vector();
			if (isLeafRow) {
				if (rowTotalP == -1) {
					rowTotalP = i;
				}
			}
			for (int j = 0; j < colSize; j++) {
				CTHeaderCellImpl xhdCell = spreadCol.get(j);
				CTHeaderCellImpl yhdCell = spreadRow.get(i);
				if (xhdCell.isLeaf()) {
					if (columnTotalP == -1) {
						columnTotalP = j;
					}
				}
				if (aggNodes.get(getLongHashKey(spreadCol.get(j), spreadRow
						.get(i))) == null) {
					// Cells made here are not put into aggNodes or aggregates, so they have no
					// aggregater and no field ids.
					CTAggCellImpl cell = new CTAggCellImpl();
					Vector aggFields = new Vector();
					for (int k = 0; k < aggSize; k++) {
						CTAggFieldImpl field = new CTAggFieldImpl();
						field.setDepth(k);
						aggFields.add(field);
					}
					// A cell counts as plain data only when both headers are leaves; any non-leaf
					// header, including the root, makes it a total.
					if (spreadCol.get(j).isLeaf()
							&& spreadRow.get(i).isLeaf()) {
						cell.setTotal(false);
					} else {
						cell.setTotal(true);
					}
					if (spreadCol.get(j).isLeaf()) {
						cell.setColumnTotal(false);
					} else {
						cell.setColumnTotal(true);
					}
					if (spreadRow.get(i).isLeaf()) {
						cell.setRowTotal(false);
					} else {
						cell.setRowTotal(true);
					}
					cell.setXDepth(spreadCol.get(j).getDepth());
					cell.setYDepth(spreadRow.get(i).getDepth());

					cell.setAggFields(aggFields);
					aRow.add(cell);
				} else {
					CTAggCellImpl aggCell = aggNodes
							.get(getLongHashKey(spreadCol.get(j), spreadRow
									.get(i)));
					Vector aggFields = (Vector) aggCell.getAggFields();
					JCTAggregater cellAgg = aggregates
							.get(aggCell);
					// Field k takes the k-th aggregater result, so fields and results line up by
					// aggregate index.
					for (int k = 0; k < aggSize; k++) {
						DbValueable[] values = cellAgg.getResults();
						CTAggFieldImpl tempField = (CTAggFieldImpl) aggFields
								.get(k);
						tempField.setValue(changeValue((DbValue) values[k]));
					}
					aRow.add(aggCell);

					if (this.cfTable != null) {
						prepareAggCFData(this.cfTable, this.wCFData,
								this.wCFDataAdapter, this.jFormula,
								spreadCol.get(j), spreadRow.get(i), aggCell);
					}
				}
			}
			aggRow.setAggCells(aRow);
			aggCells.add(aggRow);
		}

		return colRowCount;
	}

	/**
	 * put x-axis or y-axis header cells to Vector spreadV, where the leaves of the tree come first
	 * and their parents later.
	 */
	private void spreadHeader(CTHeaderCellImpl node, Vector spreadV) {
		// A childless node is added by itself. Otherwise its children are visited in order, with
		// childless ones added directly and the rest expanded recursively, and the node is added
		// last; children A (holding a1 and a2) and leaf B give a1, a2, A, B, then the node.
		Vector tempV;
		int size;
		CTHeaderCellImpl current = node;
		tempV = (Vector) current.getChildHeaderCells();
		size = 0;
		int start = 0;
		if (tempV != null) {
			size = tempV.size();
		}
		if (size == 0) {
			spreadV.add(current);
		}
		// These returns stop before the child loop, so a node with an empty path string list adds
		// nothing when it has children.
		if (node.getPathString().size() == 0) { // root will be skipped.
			return;
		} else if (node.toString().equalsIgnoreCase("[root]") && size == 0) {
			return;
		} else {
			for (; start < size; start++) {
				current = (CTHeaderCellImpl) tempV.get(start);
				if ((Vector) current.getChildHeaderCells() == null) {
					spreadV.add(current);
				} else if (current.getChildHeaderCells().size() > 0) {
					spreadHeader(current, spreadV);
				} else {
					spreadV.add(current);
				}
			}
			spreadV.add(node);
		}
	}

	/**
	 * add a group of metadata to metaDataV
	 */
	private void addMetadataVector(Vector metaDataV,
			int[] columnRMIndex, int[] rowRMIndex, JCTAggregater aggregater,
			JRecord record) {
		// Column and row types come straight from this record's grouping cells. Aggregate types
		// come from running a clone of the prototype aggregater on this record alone, so the
		// prototype itself is not fed the record.
		int colL = columnRMIndex.length;
		int rowL = rowRMIndex.length;
		Vector tempV = new Vector();
		WMetaDataImpl metaData = null;
		for (int i = 0; i < colL; i++) {
			metaData = new WMetaDataImpl();
			metaData.setSqlType(((DbValue) record
					.getValue(columnRMIndex[i])).getSqlType());
			tempV.add(metaData);
		}
		metaDataV.add(tempV);// store the metadata of the column header

		tempV = new Vector();
		for (int i = 0; i < rowL; i++) {
			metaData = new WMetaDataImpl();
			metaData.setSqlType(((DbValue) record
					.getValue(rowRMIndex[i])).getSqlType());
			tempV.add(metaData);
		}
		metaDataV.add(tempV);// store the metadata of the row header

		tempV = new Vector();
		JCTAggregater tempAgg = (JCTAggregater) aggregater.clone();
		tempAgg.aggregate(record);
		DbValue[] aggValues = (DbValue[]) tempAgg.getResults();
		int aggL = aggValues.length;
		for (int i = 0; i < aggL; i++) {
			metaData = new WMetaDataImpl();
			metaData.setSqlType(aggValues[i].getSqlType());
			tempV.add(metaData);
		}
		metaDataV.add(tempV);// storage the metadata of the agg
	}

	private void biuldSPFAgg() {
	}

	private void prepareMetaData(JRecord record) {
	}

	/**
	 * prepare aggregation data
	 */
	private IntVector buildAgg(CTHeaderCellImpl tempColG, CTHeaderCellImpl tempRowG, JCTAggregater aggregater,
			JRecord record, int aggSize) {
		// Every node on the column path is paired with every node on the row path, so each level's
		// totals and the grand total at (root, root) receive the record along with the leaf cell.
		// The last index of each path holds the node returned by buildHeader.
		IntVector ids = new IntVector();

		CTHeaderCellImpl[] colPath = headerNodes.get(tempColG);
		CTHeaderCellImpl[] rowPath = headerNodes.get(tempRowG);
		int colL = colPath.length;
		int rowL = rowPath.length;

		for (int i = 0; i < colL; i++) {
			for (int j = 0; j < rowL; j++) {
				CTAggCellImpl cell = aggNodes.get(getLongHashKey(colPath[i], rowPath[j]));
				JCTAggregater cellAgg = null;
				Vector aggFields = null;
				// A pair gets its cell the first time it is reached, with one field per aggregate
				// and its own aggregater clone; the flags below are set again on every visit.
				if (cell != null) {
					cellAgg = aggregates.get(cell);
					aggFields = (Vector) cell.getAggFields();
				} else {
					cell = new CTAggCellImpl();
					aggFields = new Vector();
					for (int k = 0; k < aggSize; k++) {
						CTAggFieldImpl field = new CTAggFieldImpl();
						field.setDepth(k);
						aggFields.add(field);
					}
					cell.setAggFields(aggFields);
					cellAgg = (JCTAggregater) aggregater.clone();
					aggregates.put(cell, cellAgg);
					aggNodes.put(getLongHashKey(colPath[i], rowPath[j]), cell);
					cell.setXDepth(colPath[i].getDepth());
					cell.setYDepth(rowPath[j].getDepth());
				}
				// Only the pair of the two deepest path nodes is a non-total cell.
				if (i == colL - 1 && j == rowL - 1) {
					cell.setTotal(false);
				} else {
					cell.setTotal(true);
				}
				if (i == colL - 1) {
					cell.setColumnTotal(false);
				} else {
					cell.setColumnTotal(true);
				}
				if (j == rowL - 1) {
					cell.setRowTotal(false);
				} else {
					cell.setRowTotal(true);
				}
				cellAgg.aggregate(record);

				for (int k = 0; k < aggSize; k++) {
					CTAggFieldImpl tempField = (CTAggFieldImpl) aggFields.get(k);
					int tempId = tempField.getId();
					// An id of zero or less counts as unassigned and takes the next value of
					// aggId; if the first record reaches 6 new cells with 2 aggregates, their
					// fields get ids 1 to 12, and later records reuse them.
					if (tempId <= 0) {
						tempField.setId(aggId);
						ids.addElement(aggId);
						++aggId;
					} else {
						ids.addElement(tempId);
					}
				}
			}
		}
		return ids;
	}

	/**
	 * Descends one grouping level at a time using this record's values, creating missing nodes at
	 * their sorted position, and returns the node for the last level. hDOrderBy holds one Integer
	 * per level, read by tryToFind as 0 for ascending and 1 for descending.
	 */
	private CTHeaderCellImpl buildHeader(CTHeaderCellImpl root, int[] columnRMIndex,
			JRecord record, Vector hDOrderBy) {
		
		int size = columnRMIndex.length;
		// With no grouping columns the root is registered with a one-slot path and returned, so
		// every record aggregates at the root alone.
		if (size == 0) {
			CTHeaderCellImpl[] path = headerNodes.get(root);
			if (path == null) {
				path = new CTHeaderCellImpl[size + 1];
				path[0] = root;
				headerNodes.put(root, path);
				root.addPathString("root");
			}
			return root;
		}

		ArrayList<String> pathString = new ArrayList<String>();
		CTHeaderCellImpl current = root;

		CTHeaderCellImpl[] path = headerNodes.get(current);
		if (path == null) {
			path = new CTHeaderCellImpl[size + 1];
			path[0] = root;
			headerNodes.put(current, path);
			current.addPathString("root");
		}
		// Cloned so the per-record path edits below leave the root's stored path unchanged.
		path = path.clone();
		pathString.add("root");
		CTHeaderCellImpl parent;
		int position[];

		Vector childHeaderNodes = null;
		Vector children = subHeaderNodes.get(current);
		if (children == null) {
			children = new Vector();
			subHeaderNodes.put(current, children);
		}

		DbValueable key;
		for (int i = 0; i < size; i++) {
			// The value is cloned before being kept as a key and header value, so the key does not
			// follow the record when it moves to the next position.
			key = (DbValueable) record.getValue(columnRMIndex[i]).clone();
			// Cloned per level so each new node keeps its own path string list.
			pathString = (ArrayList) pathString.clone();
			pathString.add(key.toString());
			int orderby = ((Integer) hDOrderBy.get(i)).intValue();
			position = tryToFind(key, (Vector) subHeaderNodes.get(current),
					orderby);
			// The index found in the key list is used directly on the child cells, which relies on
			// both lists always being inserted at the same position.
			if (position[0] != -1) {
				current = (CTHeaderCellImpl) ((Vector) current
						.getChildHeaderCells()).get(position[0]);
				CTHeaderCellImpl[] tempPath = headerNodes
						.get(current);
				int tempSize = tempPath.length;
				for (int tempI = 0; tempI < tempSize; tempI++) {
					if (tempPath[tempI] != null) {
						path[tempI] = tempPath[tempI];
					}
				}
				children = (Vector) subHeaderNodes.get(current);

			} else {
				// add this node to children vector of current
				if (position[1] != -1) {
					children.add(position[1], key);
				} else {
					children.add(key);
				}
				parent = current;

				current = new CTHeaderCellImpl();

				current.setPathString(pathString);
				// Only the last grouping level is a leaf; depth is i + 1, so the first level has
				// depth 1.
				if (i == size - 1) {
					current.setLeaf(true);
				}
				current.setDepth(i + 1);
				current.setValue(changeValue((DbValue) key));
				currentHdValue.put(current, (DbValue) key);

				CTHeaderCellImpl[] pathBak = path;

				// add the new node to path;
				path = new CTHeaderCellImpl[size + 1];
				for (int j = 0; j < i + 1; j++) {
					path[j] = pathBak[j];
				}
				path[i + 1] = current;
				// A new node starts with an empty key list, so at every deeper level this record
				// also creates new nodes and appends them.
				children = new Vector();
				// add current to subHeaderNodes;
				subHeaderNodes.put(current, children);

				// add current to headerNodes;
				headerNodes.put(current, path);

				// 将当前节点加入parent的记录子节点集合的vector中
				if (parent.getChildHeaderCells() == null) {
					childHeaderNodes = new Vector();
					if (position[1] != -1) {
						childHeaderNodes.add(position[1], current);//将当前节点加入到子节点vector中合适的position
					} else {
						childHeaderNodes.add(current);
					}

					parent.setChildHeaderCells(childHeaderNodes);
				} else {
					Vector tempVector = (Vector) parent.getChildHeaderCells();
					if (position[1] != -1) {
						tempVector.add(position[1], current);
					} else {
						tempVector.add(current);
					}
				}
			}
		}

		return current;
	}

	public CrosstabDataModel getResult()  throws DSException, JRStopEngineException{
		return result;
	}

	@Override
	public void cancel(CancelEvent event) throws DSException {
	}
	public void close()
	{
		
	}
	private WDbValue changeValue(DbValue value) {
		WDbValue wDbValue = DataKit.createWDbValue(value);
		return wDbValue;
	}

	private boolean findGroup() {

		return true;
	}

	/**
	 * Find child maybe has this key.
	 * 
	 * @return <code>int[]</code>  informations of searching result.
	 *         <ul>
	 *         <li>result[0] shows if key exists</li>
	 *         <li>result[0] shows the position of the key </li>
	 *         <li>result[1] shows if result[0]==-1</li>
	 *         <li>result[1] shows the insert position if key not exists.</li>
	 *         </ul>
	 */
	private int[] tryToFind(DbValueable key, Vector children, int order) {
		// Scans from the first child: an equal value returns its index in result[0]. Otherwise
		// result[1] becomes the first index whose value is greater than the key (order 0) or
		// smaller (order 1), counting only compareTo results of exactly -1 or 1. With children
		// [10, 20, 30] and order 0, key 25 gives [-1, 2], key 40 gives [-1, -1] (append), and key
		// 20 gives [1, -1].
		int position[] = new int[2];
		lastTrying = -1;

		position[0] = -1;
		position[1] = -1;// -1 is add to tail

		if (children == null || children.size() == 0) {// No any child
			return position;
		}
		int start = 0, end = children.size() - 1;
		int comp = -1;
		do {
			lastTrying++;
			comp = key.compareTo((DbValueable) children.elementAt(lastTrying));
			// compare by dbvalue compare
			if (comp == 0) {
				position[0] = lastTrying;
				return position;
			} else {
				if (position[1] == -1) {//if not found
					if ((order == 0 && comp == -1)
							|| (order == 1 && comp == 1)) {//if order=asc && comp=-1 || order=desc && comp=1
						//Compare by asc/desc
						position[1] = lastTrying;
					}
				}
			}//if cannot find
		} while (lastTrying != end);// Goto the end
		position[0] = -1;

		return position;
	}

	/**
	 * Joins the toString text of the two cells with "->", so two pairs of cells with the same text
	 * share one aggregate cell.
	 */
	static final String getLongHashKey(Object x, Object y) {
		StringBuffer result = new StringBuffer(x.toString());
		result.append("->");
		result.append(y.toString());
		return result.toString();
	}

}

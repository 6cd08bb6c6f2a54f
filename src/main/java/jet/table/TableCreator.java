package jet.table;

import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.groupengine.LeafGroupList;
import jet.connect.DbInteger;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
import jet.exception.EngingPreinitException;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ContainerCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.ABSCompManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.TextBoxLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Lays out the result of a table of a report.
 */
public class TableCreator extends ContainerCreator {

	private JetRptNewTable table;

	private ExecuteEnv envData;

	/** The rows of the table made from its group tree, in order; null before the first layout. */
	private Vector<DSTableRow> rows;

	/** The index of the first row not laid out yet. */
	private int next;

	/** The data stream of the table's records (of its engine), or null. */
	private DSDataStreamable stream;

	/** The buffer of the stream that the rows' records are added to, or null (they are the tree's). */
	private JDbBufferWriteAbleCursor writable;

	/** The convertor of the records to the buffer's record model, or null (a record points at its source). */
	private RecordConvertor convertor;

	/** The leaf groups of the buffer, whose index a converted record holds. */
	private Vector leaves;

	/** The layout of the container the table is in. */
	private LayoutManager parent;

	/** Creates the result of table in the run environment envData. */
	public TableCreator(JetRptNewTable table, ExecuteEnv envData) {
		super(table);
		this.table = table;
		this.envData = envData;
		env = envData;
	}

	/** The number of group totals the tables laid out so far made. */
	public static int getGTNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The table lays out its rows itself, in a flow of its own in the room its container gives. */
	public void init(LayoutManager manager) throws JRScheduleException, JRStopEngineException {
		parent = manager;
		env = new ExecuteEnv(envData);
		env.setNeedNLS(envData.isNeedNLS());
		BasicFlowLayoutManager flm = new BasicFlowLayoutManager();
		flm.init(table, env);
		flm.setCurrentRecord(manager.getCurrentRecord());
		layoutManager = flm;
		stateCode = BREAKED;
	}

	/**
	 * The part of the table that fits the room of its layout: the rows of the header, of each
	 * group (its headers, its details a record each, its footers) and of the footer, from the
	 * group tree of the table's data. Rows left over break the table (state BREAKED): they go on in
	 * the next room; the last part finishes it.
	 */
	public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		if (rows == null) {
			rows = new Vector<DSTableRow>();
			next = 0;
			Group root = fetch();
			if (root != null) {
				root.resetCursor();
				env.engine.setCurrentGroup(root);
			}
			addRows(table, root, firstRecord(root), 0);
		}
		DSTableObject result = new DSTableObject();
		result.setTemplate(table);
		result.setTemplateIndex(table.getTemplateIndex());
		result.setStream(stream);
		result.setX(layoutManager.spaceManager.getX());
		result.setY(layoutManager.spaceManager.getY());
		result.setColCnt(table.getColumNum());
		result.setHorizontal(table.horizontal.get());
		int width = 0;
		for (int i = 0; i < table.getColumNum(); i++)
			if (!table.getTableColumn(i).invisible.get())
				width += table.getTableColumn(i).colWidth.get();
		result.setWidth(width);
		int room = layoutManager.spaceManager.getContainerHeight();
		int y = 0;
		// a row goes where it fits whole; the first row of a room goes there even when taller
		while (next < rows.size() && (y == 0 || y + rows.get(next).getHeight() <= room)) {
			DSTableRow row = rows.get(next++);
			row.setY(y);
			y += row.getHeight();
			result.add(row);
		}
		result.setHeight(y);
		result.setRowCnt(result.getChildren().size());
		if (next < rows.size()) {
			stateCode = BREAKED;
		} else {
			stateCode = FINISHED;
			rows = null;
			// its group query closed once laid out, as a banded object's: a subreport's next row fetches its own
			if (stream != null)
				env.engine.freeGroupResource(table, null);
		}
		return result;
	}

	/**
	 * Makes the rows of container (the table or one of its groups) on group g: a header or footer
	 * row on the group's record rec, a detail row on each record of g, and the rows of each
	 * subgroup of g for a group of the table.
	 */
	private void addRows(JRObjectTemplate container, Group g, JRecord rec, int level) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		Vector children = container.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (child instanceof JetRptTableDetail) {
				if (g == null)
					continue;
				g.resetCursor();
				for (JRecord r = g.fetchRecord(); r != null; r = g.fetchRecord())
					addRow((JetRptTableRowObject) child, r, g, level);
			} else if (child instanceof JetRptTableRowObject) {
				addRow((JetRptTableRowObject) child, rec, g, level);
			} else if (child instanceof JetRptTableGroup && g != null) {
				g.resetCursor();
				for (Group sub = g.fetchGroup(); sub != null && sub.getGroupType() != 2; sub = g.fetchGroup()) {
					env.engine.setCurrentGroup(sub);
					addRows((JetRptTableGroup) child, sub, firstRecord(sub), level + 1);
				}
				g.setCursor(0);
			}
		}
	}

	/**
	 * The group tree of the table, as a banded object gets its own: the table runs in an engine of
	 * its own (of its run-time name) in the communicator, whose data stream holds its records;
	 * null for a table without data.
	 */
	private Group fetch() throws JRScheduleException, JRStopEngineException {
		JReportEngine mainEngine = envData.engine;
		JCommunicator communicator = mainEngine.communicator;
		String name = JetRptReport.getReport(table).getRuntimeReportAlias() + "__" + table.getInstName();
		table.runTimeInstName.set(name);
		JReportEngine engine = communicator.initSectionObject(mainEngine, table, name);
		int subIdx = communicator.subIndex(name);
		if (subIdx == -1)
			return null;
		env.engine = engine;
		try {
			((JSubReportEngine) engine).preinitEngine();
		} catch (EngingPreinitException e) {
			throw new JRScheduleException(e);
		}
		((JSubReportEngine) engine).refreshSubLink(mainEngine, parent.getCurrentRecord());
		Group root = ((JSubReportEngine) engine).fetch(table, table.cache.get(), true, false);
		env.setNoRecord(root == null || root.isNoRecord());
		if (root != null)
			communicator.addSubRoot(subIdx, root);
		stream = communicator.getDataStream(subIdx);
		// the records of the rows go into the stream's buffer, when it is not the tree's own
		JDbBufferCursor buffer = communicator.getDbBuffer(subIdx);
		if (root != null && buffer instanceof JDbBufferWriteAbleCursor && buffer != root.getDbBuffer()) {
			writable = (JDbBufferWriteAbleCursor) buffer;
			if (writable.getType() == 1)
				convertor = new RecordConvertor(communicator.getOriginalRM(buffer.getRecordModel()), writable.getRecordModel());
			leaves = ((LeafGroupList) buffer.getRecordModel().getGroupable()).getLeafGroups();
		}
		return root;
	}

	/**
	 * Adds a copy of the record of group g to the buffer of the stream, as a banded object does:
	 * converted to the buffer's record model, with the index of g's (first) leaf among the leaves
	 * of the buffer in its first cell; gives its index in the buffer.
	 */
	private int addRecord(JRecord record, Group g) throws DSException {
		JRecord page = writable.createRecord();
		if (convertor == null)
			return writable.addRecord(page, record.getPosition());
		convertor.Refresh(record, page);
		while (g.getSubgroups() != null && !g.getSubgroups().isEmpty())
			g = (Group) g.getSubgroups().elementAt(0);
		int leaf = leaves.indexOf(g);
		if (leaf < 0) {
			leaf = leaves.size();
			leaves.addElement(g);
		}
		((DbInteger) page.getCell(0)).set(leaf);
		return writable.addRecord(page);
	}

	/** The first record of the group, with the group's sums; of its first leaf for a group of groups. */
	private static JRecord firstRecord(Group g) {
		if (g == null)
			return null;
		JRecord r = g.peekFirstRecord(-1);
		if (r == null && g.getSubgroups() != null && !g.getSubgroups().isEmpty())
			r = firstRecord((Group) g.getSubgroups().elementAt(0));
		return r;
	}

	/** A row of the template on the record: its cells, each holding the results of its objects. */
	private void addRow(JetRptTableRowObject template, JRecord record, Group g, int level) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		if (template.invisible.get())
			return;
		if (record != null)
			env.engine.setCurrentRecord(record);
		layoutManager.setCurrentRecord(record);
		DSTableRow row = new DSTableRow();
		row.setTemplate(template);
		row.setTemplateIndex(template.getTemplateIndex());
		row.setGroupLevel(level);
		int recordIndex = -1;
		if (record != null) {
			recordIndex = record.getPosition();
			if (writable != null)
				recordIndex = addRecord(record, g);
			row.setRecordIndex(recordIndex);
		}
		row.setWidth(0);
		row.setHeight(template.height.get());
		Vector children = template.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (!(children.elementAt(i) instanceof JetRptTableCell))
				continue;
			JetRptTableCell cell = (JetRptTableCell) children.elementAt(i);
			int w = table.getCellVisibleWidth(cell);
			if (w == 0)
				continue;
			DSTableCell dsCell = new DSTableCell();
			dsCell.setTemplate(cell);
			dsCell.setTemplateIndex(cell.getTemplateIndex());
			dsCell.setGridX(cell.getXIndex());
			dsCell.setGridY(cell.getYIndex());
			dsCell.setColSpan(cell.getColNum());
			dsCell.setRowSpan(cell.getRowNum());
			int x = 0;
			for (int c = 0; c < cell.getXIndex(); c++) {
				JetRptTableColumn column = table.getTableColumn(c);
				if (!column.invisible.get())
					x += column.colWidth.get();
			}
			dsCell.setX(x);
			dsCell.setWidth(w);
			dsCell.setHeight(template.height.get());
			dsCell.setRecordIdx(recordIndex);
			// the objects of the cell are laid out in a layout of the cell's own, on the row's
			// record; a paragraph of the cell hands it the objects placed at their own position in
			// the cell (as the table logic places the fields of a cell), as to a text box
			TextBoxLayoutManager cellLayout = new TextBoxLayoutManager();
			cellLayout.init(cell, env);
			cellLayout.absManager = new ABSCompManager(cellLayout);
			cellLayout.setCurrentRecord(record);
			cellLayout.currentResult = dsCell;
			cellLayout.setAvailableSpace(0, 0, w, Integer.MAX_VALUE / 4);
			Vector objects = cell.getChildren();
			for (int j = 0; j < objects.size(); j++) {
				if (!(objects.elementAt(j) instanceof JRObjectTemplate))
					continue;
				JRObjectTemplate object = (JRObjectTemplate) objects.elementAt(j);
				if (FlowPropertyProcessor.isAbsolute(object))
					cellLayout.absManager.add(object);
				else
					addObject(object, cellLayout, w);
			}
			ArrayList placed = cellLayout.absManager.getUnProcessedABSComps();
			while (!placed.isEmpty())
				dsCell.add(JRObjectResultCreater.createJRObjectResult(env.engine, (JRObjectTemplate) placed.remove(0),
						record, dsCell, cellLayout));
			row.setWidth(Math.max(row.getWidth(), x + w));
			row.add(dsCell);
		}
		rows.add(row);
	}

	/**
	 * The results of an object of a cell that flows in it (a paragraph), by its creator, in the
	 * width of the cell, its parts below each other.
	 */
	private void addObject(JRObjectTemplate child, LayoutManager cellLayout, int width) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		AbstractCreator creator = CreatorFactory.getCreator(child, env);
		creator.init(cellLayout);
		int y = child.iNY;
		while (true) {
			if (creator.layoutManager != null && creator.layoutManager != cellLayout)
				creator.layoutManager.setAvailableSpace(child.iNX, y, Math.max(child.iNWidth, width - child.iNX),
						Integer.MAX_VALUE / 4);
			JRVisiableResult result = creator.doLayout(false);
			if (result == null)
				break;
			result.setX(child.iNX);
			result.setY(y);
			y += result.getHeight();
			cellLayout.currentResult.add(result);
			if (creator.getStateCode() == FINISHED || result.getHeight() == 0)
				break;
		}
	}

	public void finish() {
		stateCode = FINISHED;
	}

	public JRObjectTemplate getTemplate() {
		return table;
	}
}

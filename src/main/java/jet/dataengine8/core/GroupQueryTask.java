package jet.dataengine8.core;

import java.sql.SQLException;
import java.util.Vector;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.groupengine.GroupImpl;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;

/**
 * The task that builds the group tree of a group query. ATask lets it read its result state
 * without taking the task's lock.
 */
public class GroupQueryTask extends ATask {

	private JGroupQuery query;
	private DataEngineImpl engine;
	private GroupImpl root;

	public GroupQueryTask(String taskName) {
		super(taskName);
	}

	/** The task of the group query over the records of its base query in the engine. */
	GroupQueryTask(JGroupQuery query, DataEngineImpl engine) {
		this("GroupQueryTask " + query.getQueryId());
		this.query = query;
		this.engine = engine;
		isSingleThread = query.getOption() == null || query.getOption().isSingleThread();
	}

	/**
	 * Reads the records of the base query into a buffer of the group model's record model (the
	 * relation's columns where the model has none), each column from the relation's column of its
	 * name and each record formula's (pass 0) from the query's formula class, and groups them by
	 * the model chain.
	 */
	protected void doTask() throws DSException, JRStopEngineException {
		IRelationData relation = engine.getRelation(query.getBaseId());
		RecordModelInfo info = query.getGroupModel().getRecordModelInfo();
		if (info == null)
			info = new RecordModelInfo(MetaDataTool.getCols(relation.getMetaData()));
		buffer = new DbBufferDataImpl(info, 0, 0);
		JRecord record = new RecordImpl(buffer.getRecordModel());
		ResultSetAdapterRelationData rows = new ResultSetAdapterRelationData(relation);
		try {
			try {
			int[] columns = new int[record.columnCount()];
			for (int i = 0; i < columns.length; i++) {
				DbColDesc desc = buffer.getRecordModel().getColDesc(i);
				columns[i] = desc == null ? -1 : relation.getMetaData().findColumn(desc.getColName());
			}
			FormulaQueue queue = query.getJavaFormula() == null ? null : query.getFormulaQueue();
			Vector byRecord = queue == null ? new Vector() : queue.getByRecordQueue(0);
			Vector pageLevel = queue == null ? null : queue.getPageLevelFormulaNames();
			while (rows.next()) {
				for (int i = 0; i < columns.length; i++)
					if (columns[i] > 0)
						record.getCell(i).set(rows, columns[i]);
				// the formulas of the record's own fields (pass 0; not those of the page): their columns
				for (int i = 0; i < byRecord.size(); i++) {
					JetRptFormula f = (JetRptFormula) byRecord.elementAt(i);
					if (pageLevel.contains(f.getName()))
						continue;
					synchronized (query.getJavaFormula()) {
						query.getJavaFormula().setRecord(record);
						f.exec(query.getJavaFormula());
					}
				}
				buffer.addRecord(record);
			}
			} finally {
				rows.close();
			}
		} catch (SQLException e) {
			throw (DSException) new DSException(e.getMessage()).initCause(e);
		}
		buffer.finish();
		root = new GroupImpl(query.getGroupModel(), buffer, query.getFormulaQueue(), query.getJavaFormula());
	}

	protected void onClose() throws DSException {
		root = null;
		buffer = null;
	}

	/** The buffer the records of the group tree are in, once built. */
	private DbBufferDataImpl buffer;

	/** The bytes the records of the group tree take in its buffer. */
	int getUsedMemory() throws DSException {
		return buffer == null ? 0 : buffer.createCursor().size() * buffer.getRecordModel().getRecordSize();
	}

	protected int getQueryId() throws DSException {
		return query.getQueryId();
	}

	/** The root of the group tree, once the task's thread has built it. */
	protected Object getCrroectResult() throws DSException, JRStopEngineException {
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new JRStopEngineException();
			}
		}
		if (exception != null)
			throw new DSException(1085, new Object[] { exception.getMessage() }, exception);
		return root;
	}
}

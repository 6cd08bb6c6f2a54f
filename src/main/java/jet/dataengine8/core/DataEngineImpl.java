package jet.dataengine8.core;

import jet.dataengine8.query.QueryManager;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.expression.executor.conditiontools.RelationConditionTool;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import java.sql.ResultSet;
import jet.connect.DbBigInt;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.schema.olap.query.querycoremodel.CubeView;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.rptengine.EngineInfo;
import jet.util.DataEngineInfo;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.impl.AQueryEngine;
import jet.dataengine8.core.queryengine.impl.ProductQueryEngineImpl;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.core.queryengine.impl.ResultSetQueryEngineImpl;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import java.util.Hashtable;
import jet.JRStopEngineException;
import jet.dataengine8.core.queryengine.impl.CrossTableEngine;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;

public class DataEngineImpl {
	private int threadPriority;
	private final DataEngineOption option;
	/** The manager of this engine's queries; the data service hands it to the queries it makes. */
	private final QueryManager queryManager = new QueryManager(this);
	/** The prepared queries, by query id. */
	private final Hashtable<Integer, JQuery> queries = new Hashtable<Integer, JQuery>();
	/** The engine that ran each raw query, by query id. */
	private final Hashtable<Integer, AQueryEngine> engines = new Hashtable<Integer, AQueryEngine>();
	/** The crosstab engine that aggregated each crosstab query, by query id. */
	private final Hashtable<Integer, CrossTableEngine> crossTables = new Hashtable<Integer, CrossTableEngine>();
	/** When each raw query fetched its records, by query id. */
	private final Hashtable<Integer, FetchMessage> fetchMessages = new Hashtable<Integer, FetchMessage>();
	/** The task that built the group tree of each group query, by query id. */
	private final Hashtable<Integer, GroupQueryTask> groupTasks = new Hashtable<Integer, GroupQueryTask>();

	public DataEngineImpl(DataEngineOption dataEngineOption) {
		this.option = dataEngineOption;
	}

	/** Closes every query the engine holds, as closeQuery closes one. */
	public void close() throws DSException {
		java.util.Set<Integer> ids = new java.util.HashSet<Integer>(queries.keySet());
		ids.addAll(engines.keySet());
		ids.addAll(crossTables.keySet());
		ids.addAll(groupTasks.keySet());
		for (Integer id : ids)
			closeQuery(id);
	}

	public CubeView createCubeView(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The threads the group queries' trees were built in (a single-threaded one runs in none). */
	public Thread[] getAllThreads() {
		java.util.Vector<Thread> threads = new java.util.Vector<Thread>();
		for (GroupQueryTask task : groupTasks.values())
			if (task.thread != null)
				threads.add(task.thread);
		return threads.toArray(new Thread[threads.size()]);
	}

	public String[][] getBindInfo(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The memory the records of the query take in the engine: those of the group tree of a group
	 * query; a query whose records the engine keeps in no buffer of its own takes none.
	 */
	public DataCacheInfo getDataCacheInfo(int i) throws DSException {
		GroupQueryTask task = groupTasks.get(i);
		return new DataCacheInfo(task == null ? 0 : task.getUsedMemory());
	}

	public EngineInfo getEngineInfo(DataEngineInfo dataEngineInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The date the raw query under the query fetched its records. */
	public DbValue getFetchData(int i) throws DSException {
		DbDate date = new DbDate();
		date.set(getFetchMessage(i).getFetchDate());
		return date;
	}

	/** The time the raw query under the query fetched its records. */
	public DbValue getFetchTime(int i) throws DSException {
		DbTime time = new DbTime();
		time.set(getFetchMessage(i).getFetchTime());
		return time;
	}

	/** The fetch message of the raw query the query stands on, through the base queries. */
	private FetchMessage getFetchMessage(int i) throws DSException {
		JQuery query = queries.get(i);
		if (query instanceof JGroupQuery)
			return getFetchMessage(((JGroupQuery) query).getBaseId());
		if (query instanceof JComponentFilterQuery)
			return getFetchMessage(((JComponentFilterQuery) query).getBaseId());
		if (query instanceof IterativeQuery)
			return getFetchMessage(((IterativeQuery) query).getBaseId());
		if (query instanceof JCrossTableQuery)
			return getFetchMessage(((JCrossTableQuery) query).getBaseId());
		FetchMessage message = fetchMessages.get(i);
		if (message == null)
			throw new DSException(1087);
		return message;
	}

	/** The time the raw query under the query took for its input and output. */
	public long getIOTime(int i) throws DSException {
		return getFetchMessage(i).getIoTime();
	}

	public DataEngineOption getOption() {
		return option;
	}

	public JQuery getQuery(int i) {
		return queries.get(i);
	}

	public QueryManager getQueryManager() {
		return queryManager;
	}

	public RecordModelInfo getRecordModelInfo(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The records of a raw query, as its engine gave them; those of a component query are the
	 * records of its base query that pass its component filter.
	 */
	public IRelationData getRelation(int i) throws DSException {
		AQueryEngine engine = engines.get(i);
		if (engine == null && queries.get(i) instanceof JComponentFilterQuery) {
			JComponentFilterQuery component = (JComponentFilterQuery) queries.get(i);
			if (component.getComponentFilter() == null)
				return getRelation(component.getBaseId());
			// the records of the base query that pass the filter
			return filter(getRelation(component.getBaseId()), (ITupleExpression) component.getComponentFilter());
		}
		if (engine == null && queries.get(i) instanceof IterativeQuery) {
			IterativeQuery iterative = (IterativeQuery) queries.get(i);
			if (iterative.getFilters() == null && iterative.getSorter() == null
					&& (iterative.getReportFormulas() == null || iterative.getReportFormulas().isEmpty()))
				return getRelation(iterative.getBaseId());
			// the records of the base query that pass the filters, with the report's formulas, sorted
			IRelationData ret = getRelation(iterative.getBaseId());
			if (iterative.getReportFormulas() != null && !iterative.getReportFormulas().isEmpty())
				ret = withFormulas(ret, iterative.getReportFormulas(), iterative.getJavaFormula());
			if (iterative.getFilters() != null)
				ret = filter(ret, (ITupleExpression) iterative.getFilters());
			return iterative.getSorter() == null ? ret
					: RelationConditionTool.getInstance(iterative.getSorter(), null, null, null).doAction(ret);
		}
		if (engine == null)
			throw new DSException(1087);
		return engine.getRelation();
	}

	/** The records of base, each with the columns of the formulas the formula class computes from its fields. */
	private static IRelationData withFormulas(IRelationData base, Hashtable formulas, jet.formula.JavaFormula jf) throws DSException {
		AttributeContainer c = new AttributeContainer();
		for (int k = 1; k <= base.getMetaData().getColumnCount(); k++)
			c.add(base.getMetaData().getAttribute(k));
		for (Object f : formulas.values())
			c.add(jet.dataengine8.core.queryengine.transform.QueryTransform.createFormulaMapping((jet.universe.JetUFormula) f));
		Relation4ResultSetPool ret = new Relation4ResultSetPool(null, jf, c, new RelationOption(new QueryOption(),
				com.mirevo.dataservice.relational.RelationMetaDataFactory.create("", c).getAttributes(), null), null, null);
		ret.fetchData(new ResultSetAdapterRelationData(base));
		ret.appendFinished();
		return ret;
	}

	/** The records of base that pass the filter. */
	private static IRelationData filter(IRelationData base, ITupleExpression filter) throws DSException {
		JAttribute[] attrs = new JAttribute[base.getMetaData().getColumnCount()];
		for (int k = 1; k <= attrs.length; k++)
			attrs[k - 1] = base.getMetaData().getAttribute(k);
		Relation4ResultSetPool ret = new Relation4ResultSetPool(filter, null, new AttributeContainer(),
				new RelationOption(new QueryOption(), attrs, null), null, null);
		ret.fetchData(new ResultSetAdapterRelationData(base));
		ret.appendFinished();
		return ret;
	}

	/**
	 * The group tree of the group query over the records of its base query; built on the first
	 * call (in its own thread unless the query's option is single threaded) and held until the
	 * query is closed.
	 */
	public Group getResult(int i) throws DSException, JRStopEngineException {
		GroupQueryTask task = groupTasks.get(i);
		if (task == null) {
			JQuery query = queries.get(i);
			if (!(query instanceof JGroupQuery))
				throw new DSException(1087);
			task = new GroupQueryTask((JGroupQuery) query, this);
			groupTasks.put(i, task);
			task.execute();
		}
		return (Group) task.getResult();
	}

	/**
	 * The aggregates of the crosstab query over the records of its base query; computed on the
	 * first call and held until the query is closed.
	 */
	public CrosstabDataModel getResult(JCrossTableQuery jCrossTableQuery) throws DSException, JRStopEngineException {
		CrossTableEngine engine = crossTables.get(jCrossTableQuery.getQueryId());
		if (engine == null) {
			engine = new CrossTableEngine(jCrossTableQuery,
					new DbBufferDataAdapterRelation(getRelation(jCrossTableQuery.getBaseId()), false, null));
			engine.execute();
			crossTables.put(jCrossTableQuery.getQueryId(), engine);
		}
		return engine.getResult();
	}

	public ResultSet getResultSet(int i) throws DSException {
		return new ResultSetAdapterRelationData(getRelation(i));
	}

	/** The statement the raw query under the query ran. */
	public String getSqlStatement(int i) throws DSException {
		return getFetchMessage(i).getSqlStatement();
	}

	/** The number of records the raw query under the query fetched. */
	public DbValue getTotalFetchedRecords(int i) throws DSException {
		DbBigInt count = new DbBigInt();
		count.set(getFetchMessage(i).getTotalFetchedRecord());
		return count;
	}

	/**
	 * The number of records of the query: of a group query those of its group tree (the records of
	 * its base query that pass the filters under it), of another query those of its relation.
	 */
	public DbValue getTotalRecords(int i) throws DSException, JRStopEngineException {
		DbBigInt count = new DbBigInt();
		if (queries.get(i) instanceof JGroupQuery)
			count.set(getResult(i).sizeOfRecords());
		else {
			com.mirevo.dataservice.relational.ARelation records = getRelation(i).createRelation();
			count.set(records.size());
			records.close();
		}
		return count;
	}

	public String[] getUDSMappingNames(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The distinct values of the column over the relations of the queries. */
	public JDbBufferData getValueList(int[] i, String s, boolean b) throws DSException {
		IRelationData[] rds = new IRelationData[i.length];
		for (int k = 0; k < i.length; k++)
			rds[k] = getRelation(i[k]);
		return ValueListTool.getValueList(rds, s, b);
	}

	/** Forgets the query and closes what its engines hold for it. */
	public void closeQuery(int i) throws DSException {
		queries.remove(i);
		fetchMessages.remove(i);
		AQueryEngine engine = engines.remove(i);
		if (engine != null)
			engine.close();
		CrossTableEngine crossTable = crossTables.remove(i);
		if (crossTable != null)
			crossTable.close();
		GroupQueryTask groupTask = groupTasks.remove(i);
		if (groupTask != null)
			groupTask.close();
	}

	/**
	 * Keeps each query under its id and runs the raw ones: a catalog query goes through the
	 * product query engine, with the query's filters and sort; one on given records through the
	 * result set query engine.
	 */
	public void prepareQuery(JQuery[] jQuery) throws DSException {
		for (JQuery query : jQuery) {
			queries.put(query.getQueryId(), query);
			if (query instanceof DataSourceQuery) {
				DataSourceQuery dsq = (DataSourceQuery) query;
				dsq.getOption().setJdbcDriversConfig(option.getjdbcDriversConfig());
				FetchMessage message = new FetchMessage();
				// a dynamic query on given records (its data description's result set) reads them
				if (dsq instanceof DynamicQuery && ((DynamicQuery) dsq).getDataDescription().getType() == 132864) {
					ResultSetQueryEngineImpl records = new ResultSetQueryEngineImpl(new ResultSetQueryInfo((DynamicQuery) dsq, message), null);
					engines.put(query.getQueryId(), records);
					fetchMessages.put(query.getQueryId(), message);
					records.execute();
					continue;
				}
				ProductQueryEngineImpl engine = new ProductQueryEngineImpl(dsq,
						(ITupleExpression) dsq.getFilters(), (ISetExpression) dsq.getSorter(), message);
				engines.put(query.getQueryId(), engine);
				fetchMessages.put(query.getQueryId(), message);
				engine.execute();
			}
		}
	}

	public void reExecuteQuery(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void releaseResult(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGTReuse(int i, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setThreadPriority(int i) {
		this.threadPriority = i;
	}

	public void setThreadPriority(Integer integer) {
		this.threadPriority = (int) integer;
	}
}

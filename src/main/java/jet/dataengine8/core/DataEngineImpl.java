package jet.dataengine8.core;

import jet.dataengine8.query.QueryManager;
import com.mirevo.dataservice.relational.IRelationData;
import java.sql.ResultSet;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.schema.olap.query.querycoremodel.CubeView;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.rptengine.EngineInfo;
import jet.util.DataEngineInfo;

public class DataEngineImpl {
	private int threadPriority;
	private final DataEngineOption option;
	/** The manager of this engine's queries; the data service hands it to the queries it makes. */
	private final QueryManager queryManager = new QueryManager();

	public DataEngineImpl(DataEngineOption dataEngineOption) {
		this.option = dataEngineOption;
	}

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CubeView createCubeView(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Thread[] getAllThreads() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[][] getBindInfo(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataCacheInfo getDataCacheInfo(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public EngineInfo getEngineInfo(DataEngineInfo dataEngineInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getFetchData(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getFetchTime(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getIOTime(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataEngineOption getOption() {
		return option;
	}

	public JQuery getQuery(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public QueryManager getQueryManager() {
		return queryManager;
	}

	public RecordModelInfo getRecordModelInfo(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRelationData getRelation(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group getResult(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CrosstabDataModel getResult(JCrossTableQuery jCrossTableQuery) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSet getResultSet(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSqlStatement(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getTotalFetchedRecords(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getTotalRecords(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getUDSMappingNames(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferData getValueList(int[] i, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareQuery(JQuery[] jQuery) {
		throw new UnsupportedOperationException("not written yet");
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

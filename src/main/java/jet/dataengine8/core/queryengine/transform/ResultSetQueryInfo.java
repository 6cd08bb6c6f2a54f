package jet.dataengine8.core.queryengine.transform;

import java.sql.ResultSet;

import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.atapter.QueryOptionAtapter;
import jet.dataengine8.query.DynamicQuery;

public class ResultSetQueryInfo extends DynamicQueryInfo {

	private String dataSourceName;
	private String queryName;
	private ResultSet resultSet;

	public ResultSetQueryInfo() {
	}

	/**
	 * The info of a dynamic query whose data description gives its records as a result set (type
	 * 81920): the records hold every column, so the container computes none.
	 */
	public ResultSetQueryInfo(DynamicQuery query, FetchMessage fetchMessage) throws DSException {
		this.query = query;
		this.fetchMessage = fetchMessage;
		this.options = QueryOptionAtapter.getOption(query.getOption());
		this.type = 81920;
		this.attributeContainer = new AttributeContainer();
		this.dataSourceName = query.getDataSourceName();
		this.queryName = query.getQueryName();
		this.resultSet = query.getDataDescription().getResultSet();
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	/** The records are given: no statement selects them. */
	public String getSqlStatement() {
		return null;
	}
}

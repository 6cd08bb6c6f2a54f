package jet.parameter.runtime.valuelist;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ParameterInfo;
import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.universe.JetUParameter;

/**
 * Fetches the value list of a parameter bound to a column: the query its bind column names (a
 * built-in query of the column, made once by JetUParameter.bindQueryToParameter) runs through the
 * data service on the catalog it is registered under; the first column gives the values (of the
 * parameter's type), the second (when there) the values as shown.
 */
public class QueryValueListFetcher implements IValueListFetcher {
	private final JDataService dataService;
	private final CatalogKey catalogKey;
	private IValueListFetcherContext context;

	public QueryValueListFetcher(JDataService dataService, CatalogKey catalogKey, IValueListFetcherContext context) {
		this.dataService = dataService;
		this.catalogKey = catalogKey;
		this.context = context;
	}

	public void setValueListFetcherContext(IValueListFetcherContext context) {
		this.context = context;
	}

	/** A fetcher of the same catalog and context, for a copy of the parameter. */
	public QueryValueListFetcher copy() {
		return new QueryValueListFetcher(dataService, catalogKey, context);
	}

	public Vector[] fetch(ParamDesc param) throws Exception {
		if (param.getDefinition().getBindColumn() == null) {
			JetUParameter uparam = context.getUniverse(param).getDatabase(param.getDataSource())
					.getParameterByResourceName(param.getName());
			uparam.bindQueryToParameter(param, (Connection) context.getConnection(param));
		}
		BindColumn bc = param.getDefinition().getBindColumn();
		JDataSourceQuery query = dataService.getQueryFactory().createDataSourceQuery(catalogKey);
		query.setDataSourceName(param.getDataSource());
		query.setQueryName(bc.getQueryName());
		query.setMappingNames(bc.getAllColumnNames());
		query.setJavaFormula(context.getUniverse(param).loadJavaFormula(param.getDataSource()));
		RawDataQueryOption option = new RawDataQueryOption();
		option.setDistinct(param.isDistinct());
		query.setOption(option);
		// the parameters the query of the list uses, with their values
		ParameterValueList used = new ParameterValueList();
		for (int i = 0; context.getParamUsedByQuery(param) != null && i < context.getParamUsedByQuery(param).size(); i++)
			used.addParameterValue((ParamDesc) context.getParamUsedByQuery(param).get(i));
		query.setParameterValues(used);
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new DbChar(context.getUserName(param) == null ? "" : context.getUserName(param)));
		long time = System.currentTimeMillis();
		sf.setModifiedDate(new DbDate(new java.sql.Date(time)));
		sf.setModifiedTime(new DbTime(new java.sql.Time(time)));
		query.setSpecialFields(sf);
		Vector values = new Vector();
		Vector shown = new Vector();
		int max = context.getMaxItemCount(param);
		try {
			ResultSet rs = dataService.getDataResult(new ParameterInfo(param.getName(), query));
			boolean twoColumns = rs.getMetaData().getColumnCount() > 1;
			while ((max <= 0 || values.size() < max) && rs.next()) {
				DbValue value = DbValue.makeDbValue(param.getColDesc());
				value.set(rs, 1);
				values.add(value);
				shown.add(twoColumns ? rs.getString(2) : rs.getString(1));
			}
		} finally {
			dataService.closeQuery(query.getQueryId());
		}
		return new Vector[] { values, shown };
	}
}

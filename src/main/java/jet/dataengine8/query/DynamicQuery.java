package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.expression.set.ISortExpression;

public class DynamicQuery extends DataSourceQuery implements JDynamicQuery {
	private DataDescription dataDescription;
	private boolean share;
	private Object stringFormatCondition;

	/** The catalog key of the data description, or the one set on the query when it names none. */
	public CatalogKey getCatalogID() {
		if (dataDescription != null && dataDescription.getCatalogID() != null) {
			return dataDescription.getCatalogID();
		}
		return super.getCatalogID();
	}

	/** The data source of the data description, or the one set on the query when it names none. */
	public String getDataSourceName() {
		if (dataDescription != null && dataDescription.getDataSourceName() != null) {
			return dataDescription.getDataSourceName();
		}
		return super.getDataSourceName();
	}

	/** The query of the data description, or the one set on the query when it names none. */
	public String getQueryName() {
		if (dataDescription != null && dataDescription.getQueryName() != null) {
			return dataDescription.getQueryName();
		}
		return super.getQueryName();
	}

	public DataDescription getDataDescription() {
		return dataDescription;
	}

	public void setDataDescription(DataDescription dataDescription) throws DSException {
		this.dataDescription = dataDescription;
	}

	public void setShare(boolean b) {
		this.share = b;
	}


	public void setStringFormatCondition(Object o) {
		this.stringFormatCondition = o;
	}
}

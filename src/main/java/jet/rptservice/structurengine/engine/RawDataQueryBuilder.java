package jet.rptservice.structurengine.engine;

import jet.dataengine.api.query.JRawDataQuery;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Builds the query that gets the raw data of a data container.
 */
public interface RawDataQueryBuilder {

	public JRawDataQuery buildQuery() throws JRScheduleException;

}

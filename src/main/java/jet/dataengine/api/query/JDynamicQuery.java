package jet.dataengine.api.query;

import jet.dataengine.api.DSException;
/**
 * A data-source query that also carries a DataDescription, whose setter may refuse it with
 * DSException.
 */
public interface JDynamicQuery extends JDataSourceQuery {

	DataDescription getDataDescription();

	void setDataDescription(DataDescription dataDescription) throws DSException;
}

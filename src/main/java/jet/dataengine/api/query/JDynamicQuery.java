package jet.dataengine.api.query;

public interface JDynamicQuery extends JDataSourceQuery {

	DataDescription getDataDescription();

	void setDataDescription(DataDescription dataDescription);
}

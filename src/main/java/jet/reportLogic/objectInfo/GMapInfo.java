package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.reportset.DataSet;

/**
 * A Google map object as information: its data set (or whether it inherits one), its filter, its properties and its marker.
 */
public class GMapInfo extends AbstractObjectInfo {

	private boolean inheritDataSet;
	private DataSet dataSet;
	private IExpression filter;
	private GMarkerInfo gMarkerInfo;

	/** The plain values of the properties, by name (a bound property keeps its plain value here). */
	private Hashtable<String, String> propNormals = new Hashtable<String, String>();

	public Hashtable<String, String> getPropNormals() {
		return propNormals;
	}

	/** Sets the plain value of a property. */
	public void setPropertyNormalValue(String name, String value) {
		if (value == null)
			return;
		propNormals.put(name, value);
		properties.put(name, value);
	}

	/** Binds a property: its value names what it is bound to, the tag tells the kind (tens digit). */
	public void setPropertyChangeByValue(String name, String value, Integer tag) {
		if (value != null)
			properties.put(name, value);
		if (tag != null)
			propMarks.put(name, tag);
	}

	public GMapInfo(boolean inheritDataSet, DataSet dataSet) {
		this.inheritDataSet = inheritDataSet;
		this.dataSet = dataSet;
	}

	/** Sets whether the map inherits the data set of its container, or the data set it uses. */
	public void setUsedDataSet(boolean inheritDataSet, DataSet dataSet) {
		this.inheritDataSet = inheritDataSet;
		this.dataSet = dataSet;
	}

	public GMarkerInfo getGMarkerInfo() {
		return gMarkerInfo;
	}

	public void setGMarkerInfo(GMarkerInfo gMarkerInfo) {
		this.gMarkerInfo = gMarkerInfo;
	}

	public boolean isInheritDataSet() {
		return inheritDataSet;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public IExpression getFilter() {
		return filter;
	}

	public void setFilter(IExpression filter) {
		this.filter = filter;
	}

}

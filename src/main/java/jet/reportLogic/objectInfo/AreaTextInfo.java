package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A text on a map area as information: its kind (320 a text, 321 a database column text), the column it shows, the field it is based on, its properties and its geometry objects.
 */
public class AreaTextInfo extends AbstractObjectInfo {

	private int textInfoType;
	/** the database column a column text shows */
	private String dbColumnText;
	private DisplayFieldInfo basedDislayFieldInfo;
	private List<GeometryObjInfo> geometryInfos = new Vector<GeometryObjInfo>();

	/**
	 * @param textInfoType 320 a text, 321 a database column text
	 * @param dbColumnText the database column a column text shows, or null
	 */
	public AreaTextInfo(int textInfoType, String dbColumnText) {
		this.textInfoType = textInfoType;
		this.dbColumnText = dbColumnText;
	}

	/** Adds properties and their marks to those held. */
	public void appendProperties(Hashtable<String, String> props, Hashtable<String, Boolean> marks) {
		if (props != null)
			properties.putAll(props);
		if (marks != null)
			this.marks.putAll(marks);
	}

	public int getTextInfoType() {
		return textInfoType;
	}

	public String getDbColumnText() {
		return dbColumnText;
	}

	public void setBasedDislayFieldInfo(DisplayFieldInfo basedDislayFieldInfo) {
		this.basedDislayFieldInfo = basedDislayFieldInfo;
	}

	public List<GeometryObjInfo> getGeometryInfos() {
		return geometryInfos;
	}

	public void setGeometryInfos(List<GeometryObjInfo> geometryInfos) {
		this.geometryInfos = geometryInfos;
	}

}

package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An area of a map as information: its kind (the default area or a plain one), its properties and the texts (AreaTextInfo) on it.
 */
public class AreaInfo extends AbstractObjectInfo {

	/** The kind of a plain area. */
	static final int AREATYPE_NORMAL = 0;

	/** The kind of the default area of a map, which takes no conditional settings. */
	public static final int AREATYPE_DEFAULT = 1;

	private int areaType = AREATYPE_NORMAL;

	private List areaTextInfos = new Vector();

	public AreaInfo() {
	}

	/**
	 * @param areaType the kind of the area
	 * @param areaTextInfos the texts on it, or null
	 */
	public AreaInfo(int areaType, List areaTextInfos) {
		this.areaType = areaType;
		setAreaTextInfo(areaTextInfos);
	}

	/**
	 * The properties of an area that conditional settings change, with their default values
	 * (unit values, by name).
	 */
	public static Hashtable getConditionDefault() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDefaultArea() {
		return areaType == AREATYPE_DEFAULT;
	}

	public String getPropertyVal(String name) {
		return getProperty(name);
	}

	/** Replaces all the properties and their marks by copies of the given ones. */
	public void resetAllProperties(Hashtable props, Hashtable marks) {
		properties = props == null ? new Hashtable<String, String>() : new Hashtable<String, String>(props);
		this.marks = marks == null ? new Hashtable<String, Boolean>() : new Hashtable<String, Boolean>(marks);
	}

	/** Binds the properties to the given formulas (property name to formula name). */
	public void resetConditionalSettings(Map settings) {
		for (Iterator it = settings.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			setProperty((String) e.getKey(), (String) e.getValue());
			setMark((String) e.getKey(), true);
		}
	}

	/** Gives the properties that conditional settings change back their default values. */
	public void restoreConditionalSettings() {
		Hashtable def = getConditionDefault();
		for (Iterator it = def.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			setProperty((String) e.getKey(), (String) e.getValue());
			setMark((String) e.getKey(), false);
		}
	}

	public List getAreaTextInfos() {
		return areaTextInfos;
	}

	public void setAreaTextInfo(List areaTextInfos) {
		this.areaTextInfos = areaTextInfos == null ? new Vector() : areaTextInfos;
	}

}

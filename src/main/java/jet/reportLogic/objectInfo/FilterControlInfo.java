package jet.reportLogic.objectInfo;

import java.util.Vector;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import jet.report.OnScreenFilter;
import jet.report.specialFunc.SpecialFunction;

/**
 * A filter control (on-screen filter or slider) as information: the columns it filters by, the data containers it applies to, its custom values, special function and properties.
 */
public class FilterControlInfo extends AbstractObjectInfo {

	private boolean slider;
	private int sliderType;
	private SpecialFunction specialFunction;
	private boolean applyToAll;
	private String format;
	/** the data type the values are taken as, "" when none was given */
	private String artificialDataType = "";

	private List<OnScreenFilter.OSFEntry> osfEntries = new ArrayList<OnScreenFilter.OSFEntry>();

	private boolean enableCustomizedValue = false;

	private Vector customizedValueList;

	/** The instance names of the data containers applied to, by the identity of their report. */
	private Map<String, List<String>> applyTo = new LinkedHashMap<String, List<String>>();

	/** A filter control on one column. */
	public FilterControlInfo(OnScreenFilter.OSFEntry entry) {
		osfEntries.add(entry);
	}

	/**
	 * @param slider whether the control is a slider
	 * @param entries the columns it filters by
	 */
	public FilterControlInfo(boolean slider, List<OnScreenFilter.OSFEntry> entries) {
		this.slider = slider;
		if (entries != null)
			osfEntries.addAll(entries);
	}

	public List<OnScreenFilter.OSFEntry> getOSFEntryList() {
		return osfEntries;
	}

	public void enableCustomizedValue(boolean enable, Vector valueList) {
		this.enableCustomizedValue = enable;
		this.customizedValueList = valueList;
	}

	public boolean isEnableCusomizedValue() {
		return enableCustomizedValue;
	}

	public Vector getCustomizedValueList() {
		return customizedValueList;
	}

	/** Adds data containers (instance names) of the report of the given identity. */
	public void appendApplyTo(String identify, List<String> instNames) {
		List<String> list = applyTo.get(identify);
		if (list == null) {
			list = new ArrayList<String>();
			applyTo.put(identify, list);
		}
		if (instNames != null)
			list.addAll(instNames);
	}

	/** The identities of the reports applied to. */
	public List<String> getIdentifies() {
		return new ArrayList<String>(applyTo.keySet());
	}

	public List<String> getApplyToInstNames(String identify) {
		return applyTo.get(identify);
	}

	public boolean isSlider() {
		return slider;
	}

	public int getSliderType() {
		return sliderType;
	}

	public SpecialFunction getSpecialFunction() {
		return specialFunction;
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
		this.specialFunction = specialFunction;
	}

	public boolean isApplyToAll() {
		return applyToAll;
	}

	public void setApplyToAll(boolean applyToAll) {
		this.applyToAll = applyToAll;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getArtificialDataType() {
		return artificialDataType;
	}

}

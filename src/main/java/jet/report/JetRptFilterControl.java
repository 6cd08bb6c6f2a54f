package jet.report;

import jet.controls.JetVector;
import jet.controls.JetMappingTable;
import jet.controls.JetBoolean;
import jet.controls.JetStringList;
import jet.report.specialFunc.SpecialFunction;
import java.util.List;
import java.util.Vector;
import jet.controls.JetUnitNumber;
import jet.report.OnScreenFilter.OSFEntry;

/**
 * A filter control of a report: the columns it filters (its entries), the values chosen, and the
 * data containers it applies to (all of them, or by report the instance names listed).
 */
public class JetRptFilterControl extends JetRptControl implements OnScreenFilter {

	/** Of the kind of object a filter control is (the creators and results tell it by 65540). */
	public JetRptFilterControl() {
		setObjectType(65540);
	}
	private JetBoolean applyToAll = new JetBoolean(this, "ApplyToAll");

	/** Report identity to the instance names (Vector of String) of the data containers filtered. */
	private JetMappingTable applyTo = new JetMappingTable(this, "ApplyTo");

	private JetVector currentSelects = new JetVector(this, "CurrentSelects");

	private JetBoolean useCustomValue = new JetBoolean(this, "UseCustomValue");

	private JetVector customValues = new JetVector(this, "CustomValues");

	private JetStringList format = new JetStringList(this, "Format");


	/** The filtered columns of this control. */
	private transient List<OnScreenFilter.OSFEntry> filterEntries = new Vector<OnScreenFilter.OSFEntry>();

	public List<OnScreenFilter.OSFEntry> getFilterEntries() {
		return filterEntries;
	}

	public void setFilterEntries(List<OnScreenFilter.OSFEntry> entries) {
		filterEntries = entries == null ? new Vector<OnScreenFilter.OSFEntry>() : entries;
	}

	public boolean isApplyToAllDataContainer() {
		return applyToAll.get();
	}

	public List<String> getApplyToInstNames(String identify) {
		Object v = applyTo.getMappingHash().get(identify);
		return v instanceof List ? (List<String>) v : new Vector<String>();
	}

	/** Whether this is a built-in filter control: one held by the report's built-in container. */
	public boolean isBuildInFilterCtrl() {
		return getParent() instanceof JetRptBnFilterCtrlContainer;
	}

	public void setApplyToAll(boolean all) {
		applyToAll.set(all);
	}

	public void addApplyToInstName(String identify, List<String> instNames) {
		Vector<String> names = new Vector<String>();
		Object old = applyTo.getMappingHash().get(identify);
		if (old instanceof List)
			names.addAll((List<String>) old);
		if (instNames != null)
			for (String n : instNames)
				if (!names.contains(n))
					names.add(n);
		applyTo.getMappingHash().put(identify, names);
	}

	public void setCurrentSelects(String[] values) {
		Vector<String> v = new Vector<String>();
		if (values != null)
			for (String x : values)
				v.add(x);
		currentSelects.set(v);
	}

	public String getArtificialDataType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getCurrentSelects() {
		return currentSelects.toStringArray();
	}

	public List<String> getAllIdentifies() {
		Vector<String> ids = new Vector<String>();
		for (Object k : applyTo.getMappingHash().keySet())
			ids.add(String.valueOf(k));
		return ids;
	}

	public boolean isApplyToAllDataContainer(String identify) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCustomValue(boolean useCustom, Vector values) {
		useCustomValue.set(useCustom);
		customValues.set(values == null ? new Vector() : values);
	}

	public void delApplyToInstName(String identify) {
		applyTo.getMappingHash().remove(identify);
	}

	public boolean isUseCustomValue() {
		return useCustomValue.get();
	}

	/** The values the control offers instead of the column's own, when isUseCustomValue. */
	public Vector getCustomValueList() {
		return customValues.get();
	}

	

	/** The formats the control shows its values in. */
	public JetStringList getFormatProperty() {
		return format;
	}


	public void setSpecialFunction(SpecialFunction specialFunction) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A filtered column given by where it comes from; no value is chosen yet. */
	public static class OSFEntryInfo implements OnScreenFilter.OSFEntry {
		private final int dataResourceType;
		private final String catalogName;
		private final String dataSourceName;
		private final String queryName;
		private final String blName;
		private final String columnName;
		private final String blColumnName;
		private String runtimeColumnName;

		public OSFEntryInfo(int dataResourceType, String catalogName, String dataSourceName, String queryName,
				String blName, String columnName, String blColumnName) {
			this.dataResourceType = dataResourceType;
			this.catalogName = catalogName;
			this.dataSourceName = dataSourceName;
			this.queryName = queryName;
			this.blName = blName;
			this.columnName = columnName;
			this.blColumnName = blColumnName;
		}

		public String getCatalogName() {
			return catalogName;
		}

		public String getDataSourceName() {
			return dataSourceName;
		}

		public String getQueryName() {
			return queryName;
		}

		public String getBLName() {
			return blName;
		}

		public int getDataResourceType() {
			return dataResourceType;
		}

		public String getColumnName() {
			return columnName;
		}

		public String getBLColumnName() {
			return blColumnName;
		}

		/** The column's name in the running report's data; null until the engine binds it. */
		public String getRuntimeColumnName() {
			return runtimeColumnName;
		}

		public void setRuntimeColumnName(String name) {
			runtimeColumnName = name;
		}

		/** No value is chosen yet. */
		public String[] getCurrentValue() {
			return null;
		}
	}
}

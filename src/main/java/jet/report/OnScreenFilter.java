package jet.report;

import java.util.List;

/**
 * A filter that the viewer applies on screen: its entries name the columns it filters and the
 * values chosen, and it applies to some or all data containers of the report.
 */
public interface OnScreenFilter {

	/** One filtered column: where it comes from and the values chosen for it. */
	public interface OSFEntry {
		String getCatalogName();

		String getDataSourceName();

		String getQueryName();

		String getBLName();

		int getDataResourceType();

		String getColumnName();

		String getBLColumnName();

		String getRuntimeColumnName();

		/** Sets the name the column has in the running report's data. */
		void setRuntimeColumnName(String name);

		String[] getCurrentValue();
	}

	List<OnScreenFilter.OSFEntry> getFilterEntries();

	boolean isApplyToAllDataContainer();

	List<String> getApplyToInstNames(String identify);
}

package jet.webreport.service;

import java.util.List;
import java.util.Locale;

import jet.api.CatalogAPI;
import jet.api.Designer;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.rptservice.api.design.DesignService;
import jet.webreport.CatalogInfo;
import jet.webreport.beans.FieldName;

/**
 * The data behind the components of a report of the web report service: data sets, columns,
 * column values, business logic, and the formatting of values.
 */
public final class DataKit {
	private DataKit() {
	}

	/**
	 * The keys of the engines (main report and subreports) of the report; subKey limits them. The
	 * main report's key is null and comes first; with a subKey, that subreport's and those under it.
	 */
	public static String[] getReportEngineKeys(DesignService ds, String rptSetId, String rptName, String subKey) {
		List<String> keys = new java.util.ArrayList<String>();
		if (subKey == null)
			keys.add(null);
		try {
			for (String key : ds.getSubEngineKeyword(rptSetId, rptName))
				if (subKey == null || key.startsWith(subKey))
					keys.add(key);
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			throw new RuntimeException(e);
		}
		return keys.toArray(new String[keys.size()]);
	}

	/** The designer of the catalog catalogName; null when none. */
	public static Designer getDesigner(String catalogName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The data sources and resources of the catalog that the user may see. */
	public static CatalogInfo getCatalogInfo(CatalogAPI catalog, String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The data sources and resources of the catalog of the report. */
	public static CatalogInfo getCatalogInfo(DesignService ds, String rptSetId, String rptName, String subKey) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when the report set uses business logic. */
	public static boolean hasBusinessLogic(DesignService ds, String rptSetId) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** value (real form) written in the display form of the SQL type and pattern. */
	public static String formatValue(int sqlType, int precision, int scale, String value, String pattern,
			Locale locale, String encoding) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** value (display form) read back to the real form of the SQL type and pattern. */
	public static String unformatValue(int sqlType, int precision, int scale, String value, String pattern,
			Locale locale, String encoding) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataSet getDataSetByComponent(DesignService ds, String rptSetId, String rptName, String subKey,
			String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataSet getDataSetByJetRptObject(JetRptObject comp) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The columns (FieldName) of the component that can be filtered, sorted by sort. */
	public static List getFilterableColumns(DesignService ds, String rptSetId, String rptName, String subKey,
			String compName, int sort) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The columns (FieldName) of the component that can be sorted, sorted by sort. */
	public static List getSortableColumns(DesignService ds, String rptSetId, String rptName, String subKey,
			String compName, int sort) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when the component is built on a business cube. */
	public static boolean convertToBC(DesignService ds, String rptSetId, String rptName, String subKey,
			String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The dimensions the component can drill to, sorted by sort. */
	public static List getDrillToDimensions(DesignService ds, String rptSetId, String rptName, String subKey,
			String compName, int sort) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** size values (FieldValue) of the column from index, of the current data when isCurrent. */
	public static List getColumnValues(DesignService ds, String rptSetId, String rptName, String subKey,
			String compName, FieldName col, Locale locale, String encoding, int index, int size, boolean isCurrent) {
		throw new UnsupportedOperationException("not written yet");
	}
}

package jet.datastream.chartConditionFC.cache;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.util.Hashtable;
import jet.datastream.DSChartConditional;
import jet.datastream.DSTemplatible;
import jet.datastream.chartConditionFC.calculating.CalManagerFactory;

/**
 * What the conditional formatting of the charts keeps from the run to the export: the
 * DSChartConditional of each chart by its chart ID, and the caches and calculating managers of
 * each chart template.
 */
public class ConditionalExportTimeInfo {

	private Hashtable<String, DSChartConditional> conditionals = new Hashtable<String, DSChartConditional>();

	private Hashtable<DSTemplatible, CacheChartInfo> cacheChartInfos = new Hashtable<DSTemplatible, CacheChartInfo>();

	private CalManagerFactory calManagerFactory = new CalManagerFactory();

	public void clear() {
		conditionals.clear();
		cacheChartInfos.clear();
		calManagerFactory = new CalManagerFactory();
	}

	/** The cache of the chart template, made on first use. */
	public CacheChartInfo getCacheChartInfo(DSTemplatible template) {
		CacheChartInfo info = cacheChartInfos.get(template);
		if (info == null) {
			info = new CacheChartInfo();
			cacheChartInfos.put(template, info);
		}
		return info;
	}

	public CalManagerFactory getCalManagerFactory() {
		return calManagerFactory;
	}

	/** The conditional of the chart of this ID, or null. */
	public DSChartConditional getDSChartConditionalInfo(String chartID) {
		return conditionals.get(chartID);
	}

	public void read(DataInputStream in, int version) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDSChartConditionalInfo(String chartID, DSChartConditional conditional) {
		conditionals.put(chartID, conditional);
	}

	public void write(DataOutput out) {
		throw new UnsupportedOperationException("not written yet");
	}

}

package jet.datastream.chartConditionFC.cache;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import jet.JRStopEngineException;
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

	/** Reads what write wrote: the charts' conditionals by their chart IDs. */
	public void read(DataInputStream in, int version) throws IOException, JRStopEngineException {
		conditionals.clear();
		for (int i = in.readInt(); i > 0; i--) {
			String chartID = in.readUTF();
			DSChartConditional conditional = new DSChartConditional();
			conditional.readDS(in);
			conditionals.put(chartID, conditional);
		}
	}

	public void setDSChartConditionalInfo(String chartID, DSChartConditional conditional) {
		conditionals.put(chartID, conditional);
	}

	/**
	 * Writes the charts' conditionals to a result file: their count, then each chart's ID and its
	 * conditional. The caches and calculating managers are made again at the export.
	 */
	public void write(DataOutput out) throws IOException {
		out.writeInt(conditionals.size());
		for (Map.Entry<String, DSChartConditional> e : conditionals.entrySet()) {
			out.writeUTF(e.getKey());
			e.getValue().writeDS(out);
		}
	}

}

/*
 * Contract for chart state carried through an export: one conditional-format record and a table of
 * per-group chart records keyed by group name. write and read share one stream format, with a
 * version number passed to read, while readLayoutInfo reads a separate layout format.
 */
package jet.datastream.exportInfo;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;

public interface ChartExportInfo {
	
	public ConditionalExportTimeInfo getConditionalChartExportInfo();
	
	public void setConditionalChartExportInfo(ConditionalExportTimeInfo cInfo);
	/**
	 * 
	 * @return key GroupName value chartExporttimeInfo
	 */
	public Hashtable<String, ChartExportTimeInfo> getChartExportTimeInfo();
	
	public void setChartExportTimeInfo(Hashtable<String, ChartExportTimeInfo> chartInfo);
	
	public void write(DataOutput output) throws IOException;
	
	public void read(DataInputStream input, int versionNumber) throws IOException, JRStopEngineException;
	
	public void readLayoutInfo(DataInputStream input, int versionNumber) throws IOException;
	
	public void clear();
}

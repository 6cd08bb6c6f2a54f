/*
 * Holds an export's chart state: a lazily created conditional-format record, a table of per-group
 * records and a series-index table. write emits a presence flag and the conditional record, then
 * an entry count and key/record pairs, and read consumes them in that same order, so the two must
 * change together. readLayoutInfo reads a flagless variant that starts at the count. The index
 * table is never streamed.
 */
package jet.datastream.exportInfo;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;

public class ChartExportInfoImpl implements ChartExportInfo{
	
	private ConditionalExportTimeInfo conditionalExportInfo = null;
	
	/**
	 * Keyed by group name; stays null until a getter, setter or a read with entries creates it.
	 */
	private Hashtable<String, ChartExportTimeInfo> chartExportTimeInfo = null;
	
	private Hashtable<String, Integer> chartIndex = null;
	
	@Override
	public Hashtable<String, ChartExportTimeInfo> getChartExportTimeInfo() {
		
		if(chartExportTimeInfo == null){
			chartExportTimeInfo = new Hashtable();
		}
		
		return chartExportTimeInfo;
	}

	public ConditionalExportTimeInfo getConditionalChartExportInfo() {
		if(conditionalExportInfo == null)
			conditionalExportInfo = new ConditionalExportTimeInfo();
		return this.conditionalExportInfo;
	}
	
	public void setChartExportTimeInfo(Hashtable<String, ChartExportTimeInfo> chartInfo){
		this.chartExportTimeInfo = chartInfo;
	}
	
	/**
	 * Creates and stores an empty ChartExportTimeInfoImpl when the table or key is missing, so
	 * later calls return that same object; e.g. a table holding only G1, asked for G2, gains a
	 * second entry. A null name throws from Hashtable.
	 */
	public ChartExportTimeInfo getChartExportTimeInfo(String groupName){
		if(this.chartExportTimeInfo == null){
			chartExportTimeInfo = new Hashtable();
			ChartExportTimeInfo export = new ChartExportTimeInfoImpl();
			this.chartExportTimeInfo.put(groupName, export);
			return export;
		}else{
			if(chartExportTimeInfo.containsKey(groupName)){
				return this.chartExportTimeInfo.get(groupName);
			}else{
				ChartExportTimeInfo export = new ChartExportTimeInfoImpl();
				this.chartExportTimeInfo.put(groupName, export);
				return export;
			}
		}
	}
	
	public void setConditionalChartExportInfo(ConditionalExportTimeInfo conditionalInfo){
		this.conditionalExportInfo = conditionalInfo;
	}
	
	/**
	 * Only the conditional record is cleared; the per-group and index tables keep their entries.
	 */
	public void clear(){
		if(this.conditionalExportInfo != null){
			conditionalExportInfo.clear();
		}
	}
	
	@Override
	public void read(DataInputStream input, int versionNumber) throws IOException, JRStopEngineException {
		boolean hasCondition = input.readBoolean();
		if(hasCondition){
			// An existing conditional record is filled in place rather than replaced.
			if(this.conditionalExportInfo != null){
				this.conditionalExportInfo.read(input, versionNumber);
			}else{
				conditionalExportInfo = new ConditionalExportTimeInfo();
				conditionalExportInfo.read(input, versionNumber);
			}
		}
		
		
		int size = input.readInt();
		// A count of zero leaves any previous table as it was rather than emptying it, and
		// readLayoutInfo follows the same rule.
		if(size >0){
			chartExportTimeInfo = new Hashtable();
		}
		for(int i=0; i<size; i++){
			String  key = input.readUTF();
			ChartExportTimeInfo chartInfo = new ChartExportTimeInfoImpl();
			chartInfo.read(input, versionNumber);
			this.chartExportTimeInfo.put(key, chartInfo);
		}		
	}
	
	public void readLayoutInfo(DataInputStream input, int versionNumber) throws IOException{		
		int size = input.readInt();
		if(size >0){
			chartExportTimeInfo = new Hashtable();
		}
		for(int i=0; i<size; i++){
			String  key = input.readUTF();
			ChartExportTimeInfo chartInfo = new ChartExportTimeInfoImpl();
			chartInfo.readLayoutInfo(input, versionNumber);
			this.chartExportTimeInfo.put(key, chartInfo);
		}		
	}
	
	@Override
	public void write(DataOutput output) throws IOException {
		
		if(this.conditionalExportInfo != null){
			output.writeBoolean(true);
			this.conditionalExportInfo.write(output);
		}else{
			output.writeBoolean(false);
		}
		
		// A null table and an empty table both write a count of zero.
		int size=0;
		if(this.chartExportTimeInfo != null && chartExportTimeInfo.size()>0){
			size = chartExportTimeInfo.size();
		}
		
		output.writeInt(size);
		if(size >0){
			// Pairs follow Hashtable enumeration order, which is unspecified; read rebuilds the
			// table by key, so the order does not matter.
			Enumeration keys = chartExportTimeInfo.keys();
			while(keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				output.writeUTF(key);
				ChartExportTimeInfo chartInfo = chartExportTimeInfo.get(key);
				chartInfo.write(output);
			}
		}
	
	}

	/**
	 * key is line series number , the index is: Value
	 */
	public Hashtable<String, Integer> getChartIndex() {
		if(this.chartIndex == null){
			chartIndex = new Hashtable();
		}
		return chartIndex;
	}

	public void setChartIndex(Hashtable<String, Integer> chartIndex) {
		this.chartIndex = chartIndex;
	}
	
	

}

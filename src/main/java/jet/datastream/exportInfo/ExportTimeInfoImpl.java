/*
 * Lazily creates one ChartExportInfoImpl on first request and keeps returning it; clear only
 * reaches that object once it exists.
 */
package jet.datastream.exportInfo;

public class ExportTimeInfoImpl implements ExportTimeInfo{
	
	ChartExportInfo chartExportInfos=null;

	@Override
	public void clear() {
		if(this.chartExportInfos != null){
			this.chartExportInfos.clear();
		}
		
	}


	@Override
	public ChartExportInfo getChartExportTimeInfo(){
		if(this.chartExportInfos == null)
			this.chartExportInfos = new ChartExportInfoImpl();
		return chartExportInfos;
	}

}

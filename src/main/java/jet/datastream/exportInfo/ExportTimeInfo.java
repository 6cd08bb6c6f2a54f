package jet.datastream.exportInfo;

/**
 * Information kept while exporting or printing.
 *
 */
public interface ExportTimeInfo {
	
	
	/**
	 * Entry point to the chart state kept while exporting or printing.
	 */
	public ChartExportInfo getChartExportTimeInfo() ;
	
	public void clear();	
	
}

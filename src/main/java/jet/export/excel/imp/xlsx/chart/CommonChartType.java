package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * Base for chart type elements. write() emits one c:<tagName> element that wraps the type's own
 * props, its series, the shared data labels and the axis ids.
 */
public abstract class CommonChartType implements ChartType, TypeInfo {
	//DrawingML constants
	public static final byte BAR_DIR_BAR = 0x01;
	public static final byte BAR_DIR_COL = 0x02;
	
	protected Vector<Series> seriesContainer = new Vector<Series>();
	private String tagName;
	
	//props common for all series
	protected DataLabelGroupProps chartDataLabelProps;
	protected boolean hasDataLabelProps = true;
	private int[] axisIds;
	private boolean showLeaderLines = false;
	/**
	 * Separates "never set" from "set to false". Series keep their own leader line setting unless
	 * the chart-level value was set.
	 */
	private boolean showLeaderLinesSet = false;
	
	//Set to false in the chart types which don't have this property
	protected boolean hasVaryColorsProp = true;
	
	//Set to the data label positions which are supported by all series.
	//Use this array to filter out data label positions that are not in the range when write the values.
	protected byte[] supportedDataLabelPos = new byte[]{ 0 }; 
	

	protected CommonChartType( String tagName ) {
		this.tagName = tagName;
	}
	
	public void setShowLeaderLine( boolean show ) {
		this.showLeaderLines = show;
		showLeaderLinesSet = true;
	}
	
	public void setAxisIds(int[] axisIds) {
		this.axisIds = axisIds;
	}

	
	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public Series getSeriesByIndex( int seriesIndex ) {
		if( seriesIndex >= 0 && seriesIndex < seriesContainer.size() )
			return seriesContainer.get( seriesIndex );
		
		return null;
	}

	
	//Some chart types need to adjust their props before writing to file
	abstract void prepareWriting();
	/**
	 * Written right after the start tag, before varyColors and the series.
	 */
	abstract void write1stSpecificProps( XMLStreamWriter xmlWriter, NoneRelsPart rp ) throws XlsxDocumentException;
	/**
	 * Written after the series and the chart-level data labels, before the axis ids.
	 */
	abstract void write2ndSpecificProps( XMLStreamWriter xmlWriter, NoneRelsPart rp ) throws XlsxDocumentException;
	
	protected void prepareSeries( Series series ) {
		if( showLeaderLinesSet )
			series.setShowLeaderLines( showLeaderLines );
	}
	
	public void write( XMLStreamWriter xmlWriter, NoneRelsPart rp, int firstSeriesId ) throws XlsxDocumentException {
		// Runs before any output, so subclasses can still change the props read below.
		prepareWriting();
		
		try{
			xmlWriter.writeStartElement("c", tagName, "http://schemas.openxmlformats.org/drawingml/2006/chart");
			
			write1stSpecificProps( xmlWriter, rp );
			
			//write the common props
			if( hasVaryColorsProp ){
				for( int i = 0; i < seriesContainer.size(); i++ ) {
					// varyColors is emitted at most once and only if some series asks for it. With
					// no series, nothing is written.
					if( seriesContainer.get( i ).isVaryColors() ){
						//vary colors is written once for the chart if any series uses it
						xmlWriter.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
						xmlWriter.writeAttribute("val", "1");
						break;
					}					
				}
			}			
			
			for( int i = 0; i < seriesContainer.size(); i++ ) {
				Series series = seriesContainer.get( i );
				
				//Set up related properties in each series first
				prepareSeries( series );
				
				// Series ids are consecutive from firstSeriesId. For example, firstSeriesId 3 with
				// two series gives ids 3 and 4.
				series.write( xmlWriter, rp, firstSeriesId + i, supportedDataLabelPos );
			}
			
			// Chart-level labels are written after all series and have no single-label table, so
			// null is passed.
			if( chartDataLabelProps != null && hasDataLabelProps )
				chartDataLabelProps.write( xmlWriter, rp, null, supportedDataLabelPos );
			
			write2ndSpecificProps( xmlWriter, rp );
			
			// One axId per entry, in array order. A null or empty array writes none.
			if( axisIds != null ){
				for( int i = 0; i < axisIds.length; i++ ) {
					xmlWriter.writeEmptyElement("c", "axId", "http://schemas.openxmlformats.org/drawingml/2006/chart");
					xmlWriter.writeAttribute("val", String.valueOf( axisIds[i] ) );
				}
			}
			
			xmlWriter.writeEndElement();
		}catch( XMLStreamException xmlEx ){
			throw new XlsxDocumentException( xmlEx );
		}
	}
	
	public int getSeriesNum() {
		return seriesContainer.size();
	}
}

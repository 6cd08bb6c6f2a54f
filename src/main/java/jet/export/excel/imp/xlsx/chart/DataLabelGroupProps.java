/*
 * Writes one dLbls element in three parts: the per-point labels, then the shared settings
 * inherited from DataLabelProps, then the leader line flag. If nothing shared was written, a
 * delete element with value 1 is added so the element is not left without settings.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class DataLabelGroupProps extends DataLabelProps{
	private boolean showLeaderLines = false;
	/**
	 * Set by setShowLeaderLines, so showLeaderLines is written only when it was given explicitly,
	 * with false written as 0.
	 */
	private boolean showLeaderLinesSet = false;
	
	public void setShowLeaderLines( boolean show ) {
		this.showLeaderLines = show;
		showLeaderLinesSet = true;
	}

	
	void write( XMLStreamWriter xmlWriter, NoneRelsPart rp, Hashtable<Integer, SingleDataLabelProps> singleDataLabelProps, 
			byte[] supportedDataLabelPos ) throws XlsxDocumentException {
		try{
			xmlWriter.writeStartElement("c", "dLbls", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			
			//write single data label props first
			if( singleDataLabelProps != null ){
				// Hashtable order is unspecified, so the Integer keys are sorted to write single
				// labels in ascending index order; keys 7, 2, 4 come out as 2, 4, 7.
				Object[] keys = singleDataLabelProps.keySet().toArray();
				Arrays.sort( keys );
				
				for( Object key : keys ){
					SingleDataLabelProps singleDLProps = singleDataLabelProps.get( key );
					if( singleDLProps != null ){
						singleDLProps.write( xmlWriter, rp, (Integer)key, supportedDataLabelPos );
					}
				}
			}
			
			//write common props
			boolean propsSet = false;
			
			if( writeCommonProps( xmlWriter, rp, supportedDataLabelPos ) )
				propsSet = true;
			
			if( showLeaderLinesSet ){
				xmlWriter.writeEmptyElement("c", "showLeaderLines", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeAttribute("val", showLeaderLines ? "1":"0");
				
				propsSet = true;
			}
			
			// Single label output is not counted here; only the shared props and the leader line
			// flag decide whether the placeholder is written.
			if( !propsSet ){
				//no sub elements were written, so use a placeholder ( delete == true ) here
				xmlWriter.writeEmptyElement("c", "delete", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeAttribute("val", "1");
			}
			
			xmlWriter.writeEndElement();
		}catch( XMLStreamException xmlEx ){
			throw new XlsxDocumentException( xmlEx );
		}
	}
}

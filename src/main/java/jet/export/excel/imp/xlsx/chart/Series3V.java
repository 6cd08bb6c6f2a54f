/*
 * Extends the two-list series with a third list, written as bubbleSize after the inherited xVal
 * and yVal output. Like the others, the third list is set from either an array with optional null
 * flags or a formula, and the later call replaces the earlier.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public abstract class Series3V extends Series2V  implements Series3VInfo
{
	private double[] zValues;
	private String zValuesRef;
	private boolean[] isZValuesNull;

	void writeSeriesData( XMLStreamWriter writer ) throws XlsxDocumentException 
	{
 		// The superclass call must come first so that bubbleSize follows xVal and yVal.
 		super.writeSeriesData(writer);
        // write values
    	writeValues(writer,zValuesRef,zValues,isZValuesNull,"bubbleSize");
	}

    public void set3VValue( double[] value)
    {
    	set3VValue(value,null);
    }
    public void set3VValue( double[] value , boolean[] isNull)
    {
    	this.zValues= value;
    	this.zValuesRef = null;
    	this.isZValuesNull = isNull;
    }
    public double[] get3VValue()
    {
    	return zValues ;
    }
    public void set3VValue( String refer ,int valNm )
    {
    	this.zValuesRef = refer;
    	this.zValues = null;
    	this.isZValuesNull = null;
    }
}

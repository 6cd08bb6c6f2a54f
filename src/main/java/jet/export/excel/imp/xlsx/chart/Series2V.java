/*
 * Holds a series with separate x and y value lists, each given either as a numeric array with
 * optional null flags or as a formula. Both lists are written through the inherited writeValues,
 * as xVal followed by yVal. setValue and getValue work on the x values, while set2VValue and
 * get2DValue work on the y values.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public abstract class Series2V extends Series implements Series2VInfo{
	private double[] xValues;
	private double[] yValues;
	private String xValuesRef;
	private String yValuesRef;
	private boolean[] isXValuesNull;
	private boolean[] isYValuesNull;
	
	void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException 
	{
        // write values
    	writeValues(writer,xValuesRef,xValues,isXValuesNull,"xVal");
    	// yVal is written after xVal, the order the chart schema expects for these elements.
    	writeValues(writer,yValuesRef,yValues,isYValuesNull,"yVal");
	}

    public void setValue( double[] value)
    {
    	setValue(value, null);
    }
    /**
     * Giving an array clears the x formula and giving a formula clears the array, so whichever
     * came last is written.
     */
    public void setValue( double[] value , boolean[] isNull)
    {
    	this.xValues= value;
    	this.xValuesRef = null;
    	this.isXValuesNull = isNull;
    }
    public void setValue( String refer ,int valNm )
    {
    	this.xValuesRef = refer;
    	this.xValues = null;
    	this.isXValuesNull = null;
    }
 
    public void set2VValue( double[] value)
    {
    	set2VValue(value,null);
    }
    public void set2VValue( double[] value , boolean[] isNull)
    {
    	this.yValues= value;
    	this.yValuesRef = null;
    	this.isYValuesNull = isNull;
    }
    public double[] get2DValue()
    {
    	return yValues ;
    }
    public void set2VValue( String refer ,int valNm )
    {
    	this.yValuesRef = refer;
    	this.yValues = null;
    	this.isYValuesNull = null;
    }

    public double[] getValue()
    {
    	return xValues; 
    }
}

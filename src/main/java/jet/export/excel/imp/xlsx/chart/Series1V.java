/*
 * Holds the data of a chart series that has one value list plus categories, and writes that data
 * as DrawingML chart XML. Categories come from one of three sources: a cell formula, a numeric
 * array or a string array. Each category setter clears the other two, so the last call wins.
 * Values likewise come from either a formula or a numeric array with optional null flags.
 * writeSeriesData emits the c:cat element first and then passes the values to the inherited
 * writeValues under the name "val".
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public abstract class Series1V extends Series  implements Series1VInfo{

	
	private String[] strCategories;
	private double[] numCategories;
	private double[] values;
	private boolean[] isNull;
	private String categoriesRef;
	private String valuesRef;
	
	public void setCategories( String[] categories ) 
	{
		this.strCategories = categories;
		this.categoriesRef = null;
		this.numCategories = null;
	}
	public void setCategoriesRef( String formula, int catNum ) 
	{
		this.categoriesRef = formula;
		this.strCategories = null;
		this.numCategories = null;
	}
	public void setCategories( double[] categories ) 
	{
		this.numCategories = categories;
		this.strCategories = null;
		this.categoriesRef = null;
	}


	void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException 
	{
		try
		{
	        writer.writeStartElement( "c", "cat", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:cat
	        // The formula reference takes precedence, then numeric categories; the string literal
	        // branch also covers the case where no categories were set at all.
	        if( categoriesRef != null )
	        {
	            writer.writeStartElement( "c", "strRef", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:strRef
	            {
	                writer.writeStartElement( "c", "f", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:f
	                writer.writeCharacters( categoriesRef );
	                writer.writeEndElement();  // end of c:f
	            }
	            writer.writeEndElement();  // end of c:strRef
	            
	        }
	        else if( numCategories != null )
	        {
	        	// Numeric categories go through the inherited writeValueArray with no null flags,
	        	// nested inside c:cat.
	        	writeValueArray( writer, numCategories, null );
	        }
	        else
	        {
	            writer.writeStartElement( "c", "strLit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:strLit
	            {
	                // ptCount is an empty element, so the writeAttribute calls that follow attach
	                // to it; they must run before the next element is started. With no string
	                // categories the count is 0 and no c:pt follows.
	                writer.writeEmptyElement( "c", "ptCount", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:ptCount
	                {
	        	        if( strCategories == null )
	        	        {
	        	            writer.writeAttribute( "val", "0" );
	        	            
	        	        }
	        	        else
	        	        {
	        	            writer.writeAttribute( "val", String.valueOf( strCategories.length ) );
	        	        }
	                }
	                
	                // c:pt
                if(strCategories!=null )
                {
	        	        // Example: categories {"Q1", null} give ptCount 2, a c:pt with idx 0
	        	        // holding "Q1" and a c:pt with idx 1 holding an empty c:v.
	        	        for( int i = 0; i < strCategories.length; i++ )
	        	        {
	        	            writer.writeStartElement( "c", "pt", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:pt
	        	            {
	        	                writer.writeAttribute( "idx", String.valueOf( i ) );
	        	                
                                writer.writeStartElement( "c", "v", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:v
                                {
                                    if( strCategories[i] != null )
                                    {
                                    	writer.writeCharacters( strCategories[i] );
                                    }
                                }
                                writer.writeEndElement();  // end of c:v
            	        	}
                            writer.writeEndElement();  // end of c:pt
                        }
                }
	            }
	            writer.writeEndElement();  // end of c:strLit
	        }
            writer.writeEndElement();  // end of c:cat		
            
	        // write values
        	writeValues(writer,valuesRef,values,isNull,"val");
   		}
	   catch ( XMLStreamException e )
		{
			// Any StAX failure is rethrown wrapped in XlsxDocumentException, the only checked
			// exception this method declares.
			throw new XlsxDocumentException(e);
		}
	}
	
    public void setValue( double[] value)
    {
    	setValue(value, null);
    }

    /**
     * Storing an array clears any formula set earlier, and setValue(String, int) does the reverse,
     * so only the last call is written.
     */
    public void setValue( double[] value , boolean[] isNull)
    {
    	this.values= value;
    	this.valuesRef = null;
    	this.isNull = isNull;
    }
  
    public void setValue( String refer ,int valNm )
    {
    	this.valuesRef = refer;
    	this.values = null;
    	this.isNull = null;
    }
    
	
    public double[] getValue()
    {
    	return values;
    }

	public String[] getStringCategories()
	{
		return strCategories;
	}
	
	public double[] getNumberCategories()
	{
		return numCategories;
	}
	
	public boolean isNumberCategory()
	{
		// True only while the last category setter was setCategories(double[]) with a non-null
		// array; setting a formula or strings makes it false again.
		return numCategories != null;
	}
	
}

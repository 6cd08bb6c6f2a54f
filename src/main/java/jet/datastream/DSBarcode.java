package jet.datastream;

import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.thinviewer.JReportBarcode;

/**
 * <code>DSBarcode</code> class represents barcode field in <code>DSBody</code>. It
 * uses pre-defined <code>BarCode</code> as its template and is written with
 * fixed bytes that may get dynamically from DB. In some cases, it also use
 * <code>Formulas</code> field for property settings.
 *
 * @see DSDBField
 * @see DSBody
 *
 */
public class DSBarcode extends DSDBField
{
	/**
	 * Sets the value of <code>DBValue</code>.
	 */
	public void setValue(DbValue value)
	{
		this.value = (value == null ? value : (DbValue)value.clone());
	}
	
	protected void readProperties(DataInput in, DSDataStreamable ds)
			throws IOException, JRStopEngineException
	{
		super.readProperties(in, ds);
		
		// The value follows the superclass properties and must stay in the same position as in
		// writeProperties and propLength.
		this.value = DSOtherField.readDbValue(in);
	}
	
	protected int propLength()
	{
		int length = super.propLength();
		length += DSOtherField.valueLength(this.value);
		return length;
	}
	
	protected void writeProperties(DataOutput out) throws IOException
	{
		super.writeProperties(out);
		
		DSOtherField.writeDbValue(out, this.value);		
	}
	
	/**
	 * Clones <code>DSBarcode</code> with same properties.
	 */
	public Object clone() 
	{
        return dup(new DSBarcode());
	}

	public DSBarcode dup( DSBarcode obj )
	{
	    super.dup(obj);
	    obj.setValue(this.value);
	    return obj;
	}

	DbValue value;
	JReportBarcode jBarcode;
	public void paint(Graphics g)
	{
		// A new barcode painter is built on every paint from the current properties of this field.
		jBarcode = new JReportBarcode();
		jBarcode.setProperty(this);
		jBarcode.paint(g);
	}
}

/*
 * A label inside an area that owns an ordered list of child result objects and stores them after
 * its own label properties. It also resolves display properties, either from a mapped text field
 * or from its template. The add, remove and removeAll methods keep each child's parent link in
 * step with the list. readProperties reads a child count followed by each child, and
 * writeProperties and propLength follow that same layout. paint picks a rotated, barcode or plain
 * drawing path and applies the zoom set by setZoom, while link and record queries go to the
 * parent, which must be a DSArea.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * <code>DSAreaLabel</code> class represents label in <code>DSArea</code>. It
 * uses pre-defined <code>Label</code> as its template.It can compose more
 * complex contents by its <code>children</code>.<br>
 * 
 * @see DSArea
 * @see DSLabel
 *
 */
public class DSAreaLabel extends DSLabel implements DSContainable
{
	/**
	 * Passed to DSPage.createJRObjectResult for every child read in readProperties, so set these
	 * before reading; dup copies both.
	 */
	Locale locale;
	TimeZone timezone;
	/**
	 * Recomputed at the start of every paint from the render's rotation and only read inside
	 * paint.
	 */
	private boolean isRotaion = false;

	/**
	 * Creates a label in <code>DSArea</code>.
	 */
	public DSAreaLabel()
	{
		// Initial capacity of 10; the vector grows past that as needed.
		this.children = new Vector(10);
	}
	
	Vector children;
	/**
	 * Null is ignored. No duplicate check is made, so adding the same child twice stores it twice.
	 */
	public void add(JRObjectResult child)
	{
		if (child == null)
			return;
		this.children.addElement(child);
		child.setParent(this);
	}
	
	public void remove(JRObjectResult child)
	{
		// indexOf matches by equals, so only the first matching entry is removed, and the parent
		// is cleared only when a match is found.
		int index = this.children.indexOf(child);
		if (index >= 0)
		{
			this.children.removeElementAt(index);
			child.setParent(null);
		}
	}
	
	/**
	 * Factors passed to Graphics2D.scale before the render paints its content; for example,
	 * setZoom(2.0, 0.5) doubles the width and halves the height, while the defaults of 1.0 leave
	 * the size unchanged.
	 */
	private double wZoom = 1.0;
	private double hZoom = 1.0;
	public void setZoom(double wZ,double hZ){
		wZoom = wZ;
		hZoom = hZ;
	}
	
	public void paint(Graphics g)
	{
		Render paintRender = getRender();
		// Tells the render that the call came from this field; the flag is cleared again at the
		// end of paint.
		paintRender.setPaintCalledByField(true);
		double rotation = paintRender.getRotation();
		isRotaion = rotation != 0;

		if (isRotaion)
		{
			// Background and border are drawn rotated about the render's rotation point, onto an
			// offscreen image when the toolkit returns one, else straight onto g.
			BufferedImage buff = RenderGraphicsToolkit.convertGraphicsToGraphics2D(
					g, getBounds());
			Graphics2D g2;
			if (buff != null)
				g2 = (Graphics2D) buff.getGraphics();
			else
				g2 = (Graphics2D) g;
			g2.rotate(rotation, paintRender.getRotationX(), paintRender.getRotationY());
			paintRender.paintFieldBackground(g2);
			paintRender.paintFieldBorder(g2);
			Graphics2D g2d = (Graphics2D) g;
			g2d.scale(wZoom,hZoom);
			paintRender.paint(g2d);
			// Undoes the rotation so that g2, which is g itself when there is no buffer, is left
			// unrotated.
			g2.rotate(-rotation, paintRender.getRotationX(), paintRender.getRotationY());
			if (buff != null) {
				// The buffered image is copied to g's origin and its own graphics disposed; with
				// no buffer nothing is disposed, because g2 is then the caller's g.
				g.drawImage(buff, 0, 0, null);
				g2.dispose();
			}
		}
		else if ((paintRender instanceof RenderBarCode) && !isRotaion)
		{
			// A width of zero or less passes a 1x1 rectangle to the toolkit instead of the label
			// bounds.
			Rectangle r = new Rectangle(0, 0, 1, 1);
			if (getWidth() <= 0)
				r.setBounds(0, 0, 1, 1);
			else
				r = this.getBounds();

			BufferedImage buff = RenderGraphicsToolkit.convertGraphicsToGraphics2D(
					g, r);
			Graphics2D g2;
			if (buff != null)
				g2 = (Graphics2D) buff.getGraphics();
			else
				g2 = (Graphics2D) g;
			paintRender.paintFieldBackground(g2);
			paintRender.paintFieldBorder(g2);
			Graphics2D g2d = (Graphics2D) g;
			g2d.scale(wZoom,hZoom);
			paintRender.paint(g2d);
			if (buff != null) {
				g.drawImage(buff, 0, 0, null);
				g2.dispose();
			}
		}
		else
		{
			// Plain path with no rotation and no barcode: background, border and content are all
			// drawn directly on g.
			paintRender.paintFieldBackground(g);
			paintRender.paintFieldBorder(g);
			Graphics2D g2d = (Graphics2D) g;
			g2d.scale(wZoom,hZoom);
			paintRender.paint(g2d);
		}
		paintRender.setPaintCalledByField(false);
	}
    
    public void removeAll()
    {
        // Walks from the end so that removeElementAt does not shift entries that are still to be
        // visited.
        for (int i = this.children.size() - 1; i >= 0; i--)
        {
            JRObjectResult child = (JRObjectResult)this.children.elementAt(i);
            this.children.removeElementAt(i);
            child.setParent(null);
        }
    }
	
	public Vector getChildren()
	{
		// Returns the live vector; changes made through it skip the parent bookkeeping done by add
		// and remove.
		return this.children;
	}

	protected void readProperties(DataInput in, DSDataStreamable ds)
			throws IOException, JRStopEngineException
	{
		super.readProperties(in, ds);
		int ver = ((VersionControlable) in).getVersion();
		// Streams with a version below this one have no child block; version 0 is read as current.
		if (ver < 0x00040110 && ver != 0)
			return;
		
		int iChildrenCount = in.readInt();
		for (int i = 0; i < iChildrenCount; ++i)
		{
			int objectType = in.readInt();
			// The int read just before selects which result subclass is created, and each child
			// gets this label's locale and timezone.
			JRObjectResult dsObject = DSPage.createJRObjectResult(objectType,locale,timezone);
			dsObject.read(in, ds);
			// add links the new child to this label as its parent.
			add(dsObject);
		}
	}

	protected void writeProperties(DataOutput out) throws IOException
	{
		super.writeProperties(out);
		
		int iSize = this.children.size();
		out.writeInt(iSize);
		for (int i = 0; i < iSize; ++i)
		{
			((JRObjectResult) this.children.elementAt(i)).write(out);
		}
	}

	protected int propLength()
	{
		int length = super.propLength();
		
		// Four bytes for the count written by writeProperties, then each child's length(); for
		// example, children of 30 and 42 bytes add 76 in total.
		length += 4;
		int iSize = this.children.size();
		for (int i = 0; i < iSize; ++i)
		{
			length += ((JRObjectResult) this.children.elementAt(i)).length();
		}
		return length;
	}
	
	/**
	 * @see jet.util.Dumpable#dump(PrintStream)
	 */
	public void dump(PrintStream stream)
	{
		// Only the children are dumped, not the label's own properties.
		int iSize = this.children.size();
		for (int i = 0; i < iSize; ++i)
		{
			((JRObjectResult) this.children.elementAt(i)).dump(stream);
		}
	}
	
	/**
	 * Sets the <code>Locale</code>.
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}
	
	/**
	 * Gets the <code>Locale</code>.
	 */
	public Locale getLocale()
	{
		return this.locale;
	}
	
	/**
	 * Sets the <code>Timezone</code>.
	 */
	public void setTimeZone(TimeZone timezone)
	{
		this.timezone = timezone;
	}
	
	/**
	 * Gets the <code>Timezone</code>.
	 */
	public TimeZone getTimeZone()
	{
		return this.timezone;
	}
	
	/**
	 * Clones <code>DSAreaLabel</code> with same properties.
	 */
	public Object clone() 
	{
        return dup(new DSAreaLabel());
	}
	
	public DSAreaLabel dup( DSAreaLabel obj )
	{
	    super.dup(obj);
        for ( int i=0; i<this.children.size(); i++ )
        {
            // Each child is cloned and attached through add, so every copy has the new label as
            // its parent.
            obj.add( (JRObjectResult)( (JRObjectResult)this.children.elementAt(i)).clone() );
        }
        obj.locale = locale;
        obj.timezone = timezone;	    
	    return obj;
	}

	/**
	 * Gets the link condition of the parent area.
	 */
	public int getLinkCondition()
	{
		// Throws ClassCastException if the parent is not a DSArea, and NullPointerException if
		// there is no parent.
		return ((DSArea) this.getParent()).getLinkCondition();
	}

	/**
	 * Get current page number of report output.
	 */
	public int getLinkPage()
	{
		return ((DSArea) this.getParent()).getLinkPage();
	}
	
	public int getLinkComm()
	{
	    return ((DSArea)this.getParent()).getLinkComm();
	}

	/**
	 * @see jet.datastream.JRObjectResult#getSynRecord()
	 */
	public Record getSynRecord()
	{
		return ((DSArea) this.getParent()).getSynRecord();
	}
	/**
	 * Get real value through property name. it may be from template or comes
	 * from other field.
	 * 
	 * @param propertyName -
	 *            the name of property
	 * @param record -
	 *            the record holding the real values
	 */
	public Propertiable getPropertyByName(String propertyName, Record record)
	{
		boolean changeByOther;
		boolean changeByFmtt;
		boolean changeByFlyF;
		Propertiable ret = null;
		// When UseDefault is set, properties come from the mapped text field except geometry and
		// UseDefault itself; without a mapped field the result stays null.
		if ((Boolean) template.getPropertyByName("UseDefault").getObject())
		{
			if (template.getBasedMapTextField() != null )
			{
				if (propertyName.equals("X") || propertyName.equals("Y")
						|| propertyName.equals("Width") || propertyName.equals("Height") || propertyName.equals("UseDefault"))
				{
					ret = super.getPropertyByName(propertyName, record);
				}
				else
				{
					// Returns null when the mapped field has no property of that name.
					ret = template.getBasedMapTextField().getPropertyByName(propertyName);
					if (ret == null)
						return ret;
					changeByOther = ret.isChangeByOther();
					changeByFmtt = ret.isChagneByFmtt();
					changeByFlyF = ret.isChangeByBL();
					if (changeByOther || changeByFmtt || changeByFlyF)
					{
						Object changeBy = null;
						// The formula value wins over the other-field value, which wins over the
						// BL value; the name is upper-cased to match cell and component keys.
						if (changeByFmtt)
							changeBy = ret.getUnifiedObject();
						else if (changeByOther)
							changeBy = ret.getObject();
						else
							changeBy = ret.getChangeByBL();

						try
						{
							String fName = changeBy.toString().toUpperCase();
							DbValue value = null;

                            DSArea dsArea =(DSArea)getParent();
                            // Component-level values held by the parent area take precedence over
                            // the record's cells.
                            if ( dsArea != null && dsArea.componentLevelValues != null && dsArea.componentLevelValues.size() > 0 )
                            {
								if (dsArea.componentLevelValues.containsKey(fName) )
								{
									return getFormularPropertyValue(propertyName, dsArea, ret);
								}
                            }
                            
							// A formula-driven property with no record is returned unchanged.
							if (changeByFmtt == true && record == null)
							    return ret;
							if (value == null && record != null){
								value = record.getCell(fName);
							}
							ret = initialProperty(propertyName, fName, ret, value);

						}
						catch (JRInterruptedException e) 
						{
							// Interruption is rethrown so that the engine can stop; any other
							// exception is logged, and the property found before initialProperty
							// is returned.
							if (JRLog.isError(2))
							    JRLog.error(2, "get JRInterruptedException ", e);
							throw e;							
						}
						catch (Exception e)
						{
							if (JRLog.isError(2))
							   JRLog.error(2, e);
						}
					}
				}
			}
		}
		else
		{
			// Same resolution as above, applied to the template's own property.
			ret = template.getPropertyByName(propertyName);
			changeByOther = ret.isChangeByOther();
			changeByFmtt = ret.isChagneByFmtt();
			changeByFlyF = ret.isChangeByBL();
			if (changeByOther || changeByFmtt || changeByFlyF)
			{
				Object changeBy = null;
				if (changeByFmtt)
					changeBy = ret.getUnifiedObject();
				else if (changeByOther)
					changeBy = ret.getObject();
				else
					changeBy = ret.getChangeByBL();	
				try
				{
					String fName = changeBy.toString().toUpperCase();
					DbValue value = null;

                    DSArea dsArea =(DSArea)getParent();
                    if ( dsArea != null && dsArea.componentLevelValues != null && dsArea.componentLevelValues.size() > 0  )
                    {
                        if (dsArea.componentLevelValues.containsKey(fName))
                        {
							return getFormularPropertyValue(propertyName, dsArea, ret);
                        }
                    }

					if (changeByFmtt == true && record == null)
					    return ret;
					if (value == null && record != null)
					{
						value = record.getCell(fName);
					}
					ret = initialProperty(propertyName, fName, ret, value);
				}
				catch (JRInterruptedException e) 
				{
					if (JRLog.isError(2))
					    JRLog.error(2, "get JRInterruptedException ", e);
					throw e;
				}
				catch (Exception e)
				{
					if (JRLog.isError(2))
					   JRLog.error(2, e);
				}
			}
			else
			{
				// Properties not driven by another value are resolved by DSLabel.
				ret = super.getPropertyByName(propertyName, record);
			}
		}
		return ret;
	}

	/**
	 * Initializes the property from the component level value held by the area.
	 */
	private Propertiable getFormularPropertyValue(String propertyName,
			JRVisiableResult dsArea, Propertiable ret)
	{
		// Rebuilds the same upper-cased key with the same priority as getPropertyByName.
		Object changeBy = ret.isChagneByFmtt() ? ret.getUnifiedObject() : (ret.isChangeByOther() ? ret.getObject() : ret.getChangeByBL());
		String fName = changeBy.toString().toUpperCase();
		try
		{
			//Calculate the DSOtherField when rendering
			if (dsArea.componentLevelValues.containsKey(fName))
			{
				DbValue value = (DbValue)dsArea.getCompLevelValue(fName);
				// The value comes from the area's component-level store and is applied through the
				// area's initialProperty.
				ret = dsArea.initialProperty(propertyName, fName, ret, value);
			}
		}
		catch (JRInterruptedException e) 
		{
			if (JRLog.isError(2))
			    JRLog.error(2, "get JRInterruptedException ", e);
			throw e;
		}
		catch (Exception e)
		{
			if (JRLog.isError(2))
			   JRLog.error(2, e);
		}
		return ret;
	}

}

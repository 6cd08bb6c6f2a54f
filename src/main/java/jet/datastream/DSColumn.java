/*
 * Models a table column in the data-stream layout that knows which DSField objects it shows. The
 * column's field names are kept as one DELIM-separated string, streamed after the superclass
 * properties and taken from the "Reference" property when unset. getDSFields resolves those names
 * lazily against the parent DSTable's fields by their "QualifyName" property. paint draws the
 * background and an optional right-hand border line.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSColumn extends JRVisiableResult
{
	Vector dsfields = new Vector();
	String names;

	/**
	 * the delimiter string
	 */
	public static String DELIM = "\007";

	public int getResolution()
	{
		Containable parent = getParent();
		if(parent instanceof DSTable)
			return ((DSTable) parent).getResolution();
		else
			return Unit.getResolution();
	}

	/**
	 * Skips a null vector and any element that is not a DSField. The rest go through the
	 * single-field add, which drops duplicates.
	 */
	public void addDSField(Vector dsfields)
	{
		if(dsfields != null)
		{
			for(Enumeration e = dsfields.elements(); e.hasMoreElements();)
			{
				Object o = e.nextElement();
				if(o instanceof DSField)
					addDSField((DSField) o);
			}
		}
	}

	public void addDSField(DSField field)
	{
		if(!dsfields.contains(field))
		{
			dsfields.addElement(field);
		}
	}

	public void setDSFields(Vector v)
	{
		dsfields = v;
	}

	public Vector getDSFields()
	{
		// An empty vector triggers a lookup through the parent table on every call until some
		// field is found. Without a DSTable parent, it stays empty.
		if(dsfields.size() == 0)
			addDSFields();
		return dsfields;
	}

	public Object clone()
	{
		return dup(new DSColumn());
	}

	public DSColumn dup(DSColumn obj)
	{
		super.dup(obj);
		obj.names = names;
		// Vector.clone copies the vector but not its elements, so both columns refer to the same
		// DSField objects.
		obj.dsfields = (Vector) dsfields.clone();
		return obj;
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException
	{
		super.readProperties(in, ds);		
		if(in instanceof VersionControlable){
			int ver = ((VersionControlable)in).getVersion();
			// Names are read only from a VersionControlable stream whose version is 0 or at least
			// 131083. Other streams leave names unset, so it is later taken from the Reference
			// property.
			if(ver >= 131083 || ver == 0)
				names = in.readUTF();
		}
		
	}

	protected void writeProperties(DataOutput out) throws IOException
	{
		super.writeProperties(out);
		// Falling back to the Reference property means a name string is always written, which
		// keeps propLength's count equal to the bytes actually written.
		if(names == null)
		{
			Propertiable p = getPropertyByName("Reference");
			names = p.toString();
		}
		out.writeUTF(names);
	}

	protected int propLength()
	{
		int length = super.propLength();
		if(names == null)
		{
			Propertiable p = getPropertyByName("Reference");
			names = p.toString();
		}
		length += 2 + UTFLength(names);
		return length;
	}

	public Vector getNames()
	{
		Vector ret = new Vector();
		if(names == null)
		{
			Propertiable p = getPropertyByName("Reference");
			names = p.toString();
		}
		// StringTokenizer skips empty tokens, so "A", DELIM, DELIM, "B" yields just A and B.
		StringTokenizer st = new StringTokenizer(names, DELIM);
		String s;
		while(st.hasMoreTokens())
		{
			s = st.nextToken();
			ret.addElement(s);
		}
		return ret;
	}

	private void addDSFields()
	{
		Containable parent = getParent();
		if(parent instanceof DSTable)
		{
			Vector fields = ((DSTable) parent).getAllDSFields();
			if(names == null)
			{
				Propertiable p = getPropertyByName("Reference");
				names = p.toString();
			}
			StringTokenizer st = new StringTokenizer(names, DELIM);
			String s;
			try
			{
				// The loop ends after the last name.
				while(st.hasMoreTokens())
				{
					s = st.nextToken();
					addDSFields(s, fields);
				}
			}
                        catch(NoSuchElementException e)
                        {
                        	JRLog.error(2, e);
                        }
		}
	}

	/**
	 * Adds every field whose QualifyName equals the name, with no duplicate check. A name listed
	 * twice therefore adds its fields twice.
	 */
	private void addDSFields(String name, Vector fields)
	{
		DSField field;
		Propertiable p;
		int size = fields.size();
		for(int i = 0; i < size; i++)
		{
			field = (DSField) fields.elementAt(i);
			p = field.getPropertyByName("QualifyName");
			if(p != null && p.toString().equals(name))
				dsfields.addElement(field);
		}
	}

	public void paint(Graphics g)
	{
		boolean border = getTemplate().getShowBorder(this);
		Color backColor = getTemplate().getBackground(this);
		int width = getBounds().width;
		int height = getBounds().height;
		if(backColor != null)
		{
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
		if(border)
		{
			// Drawing at width-1 keeps the line inside the bounds. For a width of 100, the black
			// line runs at x = 99 from y 0 to height-1.
			width--;
			g.setColor(Color.black);
			g.drawLine(width, 0, width, height - 1);
		}
	}
}

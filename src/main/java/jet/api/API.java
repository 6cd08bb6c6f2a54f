/*
 * An abstract base class that reads and writes named properties of report objects, which it looks
 * up by string handles. The handles table maps dotted paths to JetObject instances and is filled
 * by createHandles. Most public calls first clear the stored warning and error, then resolve the
 * handle and the property name, then act according to the property's runtime class. On failure a
 * call records a message, writes it to the optional log and returns a default value, so callers
 * must check getError or getWarning to tell a real value from a failed call. A chosen length unit
 * converts JetUnitNumber values on both set and get. Subclasses supply delete and getClassType.
 */
package jet.api;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptChartLabel;
import jet.report.JetRptGeometryObject;

public abstract class API 
{
	/**
	 * Type codes returned by getPropType. UNKNOWN means the lookup failed or the property class is
	 * not one of those listed.
	 */
	public static final int UNKNOWN		= -1;
	public static final int BOOLEAN 	= 0;
	public static final int INTEGER 	= 1;
	public static final int LONG		= 2;
	public static final int FLOAT		= 3;
	public static final int DOUBLE 		= 4;
	public static final int STRING 		= 5;
	public static final int COLOR 		= 6;
	public static final int ENUM  		= 7;
	public static final int REFERENCE  	= 8;
	/**
	 * Length-unit codes for setUnit. These are a separate set from the type codes above, so INCH
	 * and BOOLEAN sharing the value 0 does not clash.
	 */
	public static final int INCH 		= 0;
	public static final int CENTIMETER 	= 1;
	public static final int PIXEL		= 2;

	public static final String RPT		= ".cls";
	public static final String XMLRPT	= ".cls.xml";
	public static final String SELFRPT	= ".clx";	
	public static final String TEXTRPT 	= ".rpt";
	public static final String CAT 		= ".cat";
	public static final String XMLCAT 	= ".cat.xml";	
	
	/**
	 * Tests whether the os.name system property contains "Windows" anywhere, as a case-sensitive
	 * substring match.
	 */
	public static boolean isWindows(){
		return (System.getProperty("os.name").indexOf("Windows") >= 0);
	}	
	/**
	 * Lowercases the name only when isWindows is true, so on Windows names that differ only in
	 * case give the same string. On other systems the name is returned unchanged.
	 */
	public static String checkFilename(String name){
		return isWindows()? name.toLowerCase():name;
	}
	
	/**
	 * The null check comes first because Hashtable.get throws on a null key. A handle that is null
	 * or not registered gives null, and the caller turns that into an API_01 error.
	 */
	public JetObject getObj(String handle){
		if(handle != null){
			JetObject obj = (JetObject)handles.get(handle);		
			return obj;
		}else
			return null;
	}
	/**
	 * The length unit used by convertIn and convertOut. As an int field it starts at 0, which is
	 * INCH, until setUnit changes it.
	 */
	int unit;	
	/**
	 * Accepts only 0 to 2 (INCH to PIXEL). An out-of-range value records a warning, not an error,
	 * and keeps the previous unit.
	 */
	public boolean setUnit(int unit){
		clearMsg();
		if(unit < INCH || unit > PIXEL){
			setWarning("setUnit("+ unit +"): "+ JResource.getMessage("API_14"));
			return false;
		}else{
			this.unit = unit;
			return true;
		}
	}/*setUnit*/
	
	public int getUnit(){
		return unit;
	}/*getUnit*/
	
	/**
	 * Scans the parent's children from last to first. It returns true when any child's instance
	 * name matches exactly, and the match is case-sensitive.
	 */
	boolean checkName(JetContainable parent, String name){
		Vector children = parent.getChildren();
		for (int i = children.size(); --i >=0;){
			if(((JetObject)children.elementAt(i)).getInstName().equals(name))
			return true;
		}
		return false;
	}
	/*checkName*/

	public abstract boolean delete(String handle);
	
	/**
	 * Names come out in Hashtable enumeration order, not declaration order. An unknown handle
	 * gives null instead of an empty array.
	 */
	public String[] getPropNames(String handle){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			Hashtable props = obj.getProperties();
			String[] names = new String[props.size()];
			int index = 0;
			for (Enumeration e = props.keys(); e.hasMoreElements();){
				names[index++] = (String)e.nextElement();
			}/*for*/
			return names;
		}else{
			setError("getPropName(\""+ handle +"\"): "+ JResource.getMessage("API_01") + handle + '.');
			return null;
		}
	}/*getPropNames*/
	/**
	 * Uses the same nameToProperty lookup as the getters and setters, so a true result means those
	 * calls can find the property.
	 */
	public boolean containPropName(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			return obj.nameToProperty(name)!=null;
		}else{
			setError("containPropName(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
			return false;
		}
	}/*containPropName*/	

	/**
	 * The order of the instanceof checks matters. JetUnitNumber is tested before JetNumber, so
	 * unit-bearing numbers always report DOUBLE whatever boxed type they hold.
	 */
	public int getPropType(String handle, String name){		
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if(prop != null){
				if(prop instanceof JetBoolean) 
					return BOOLEAN;
				else if(prop instanceof JetEnumeration) 
					return ENUM;
				else if(prop instanceof JetUnitNumber) 
					return DOUBLE;
				else if(prop instanceof JetNumber){
					// For plain numbers the boxed value decides the code. For example, a stored
					// Long gives LONG, and any box not listed falls back to FLOAT.
					Object o = prop.getObject();
					if(o instanceof Integer)
						return INTEGER;
					else if(o instanceof Float)
						return FLOAT;
					else if(o instanceof Double)
						return DOUBLE;
					else if(o instanceof Long)
						return LONG;
					else
						return FLOAT;
				}/*if JetNumber*/
				else if(prop instanceof JetString
					  ||prop instanceof JetVector
				  	  ||prop instanceof JetLink)
					return STRING;
				else if(prop instanceof JetColor)
					return COLOR;
				else if(prop instanceof JetQualifyReference)
					return REFERENCE;
			}/*if prop!=null*/
			else{
				// A missing property records API_02. A property that exists but whose class
				// matches none of the branches falls through to UNKNOWN without any error.
				setError("getPropType(\"" + handle + "\",\""+ name +"\"): "+ 
					JResource.getMessage("API_02", new String[]{name,handle}));
			}
		}/*if obj!=null*/
		else{
			setError("getPropType(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		// This line is reached on every failure path and for unrecognised property classes.
		return UNKNOWN;
	}/*getPropType*/

	/**
	 * A linear membership test. An empty types array always gives false.
	 */
	boolean validType(int[] types, int type){
		for (int i = types.length; --i >=0;){
			if(types[i]== type) return true;
		}
		return false;
	}/*validType*/
	
	/**
	 * Every setter calls validateProp first, so a missing property or a read-only one (edit flag 0
	 * or 3) is rejected before its type is checked.
	 */
	public boolean set(String handle, String name, boolean value){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetBoolean){
					((JetBoolean)prop).set(value);
					// After TileDetailSection is set, the object is cast to JRObjectTemplate and
					// its width edit flag is set to 2. Because validateProp rejects only flags 0
					// and 3, this makes width writable through these setters.
					if(name.equals("TileDetailSection")){
						((JRObjectTemplate)obj).width.setEditFlag(2);
					}/*if TileDetailSection*/
					return true; 
				}else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_05", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * Numbers first go through convertIn. For example, with the unit set to INCH and a
	 * JetUnitNumber property, set(h, n, 2) stores Unit.convertInchToUnit(2). A plain JetNumber, or
	 * any number in PIXEL mode, gets the raw value.
	 */
	public boolean set(String handle, String name, int value){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetNumber){
					if (!convertIn((JetNumber)prop, value))
					((JetNumber)prop).set(value);
					return true;
				}else if(prop instanceof JetEnumeration){ 
					// An int is accepted for an enumeration only if it equals one of the table's
					// values as an Integer. The keys are not considered, and a value outside the
					// table records API_16.
					Hashtable tbl = ((JetEnumeration)prop).getEnumerationSet();
					Vector v = new Vector(tbl.values());
					if(v.contains(new Integer(value))){
						((JetEnumeration)prop).set(new Integer(value));
						return true;
					}else
						setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ 
							JResource.getMessage("API_16", new Object[]{new Integer(value),name}));
				}
				else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_06", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * Same as the int overload but without the enumeration branch. The long widens to double when
	 * passed to convertIn, so very large longs lose precision only on the unit path.
	 */
	public boolean set(String handle, String name, long value){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetNumber){
					if (!convertIn((JetNumber)prop, value))
					((JetNumber)prop).set(value);
					return true;
				}else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_07", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * The float widens to double for convertIn. On the raw path it goes to the JetNumber float
	 * setter.
	 */
	public boolean set(String handle, String name, float value){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetNumber){
					if (!convertIn((JetNumber)prop, value))
					((JetNumber)prop).set(value);
					return true;
				}else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_08", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * The double overload, which most closely matches convertIn's parameter type. The API_09
	 * message distinguishes a type mismatch here from one in the other numeric overloads.
	 */
	public boolean set(String handle, String name, double value){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetNumber){
					if (!convertIn((JetNumber)prop, value))
						((JetNumber)prop).set(value);
					return true;
				}else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_09", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * A string is accepted by several property kinds. Parsing into vector, color or link form is
	 * left to each property's own set(String).
	 */
	public boolean set(String handle, String name, String value){
		clearMsg();
		JetObject obj= getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetString){
					((JetString)prop).set(value);
					return true;
				}else if(prop instanceof JetEnumeration){
					// For enumerations the string must parse as a decimal integer that is among
					// the table's values. The string itself is then passed on to set(String).
					Hashtable tbl = ((JetEnumeration)prop).getEnumerationSet();
					Vector v = new Vector(tbl.values());
					if(v.contains(new Integer(value))){
						((JetEnumeration)prop).set(value);
						return true;
					}else
						setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ 
							JResource.getMessage("API_16", new Object[]{new Integer(value),name}));
				}else if(prop instanceof JetVector){
					((JetVector)prop).set(value);
					return true;
				}else if(prop instanceof JetColor){
					((JetColor)prop).set(value);
					return true;
				}else if(prop instanceof JetLink){
					((JetLink)prop).set(value);
					return true;
				}else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_10", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * Only JetColor accepts a Color object. A color string goes through the String overload
	 * instead.
	 */
	public boolean set(String handle, String name, Color value){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+invalid);
			}
			else{
				if(prop instanceof JetColor){
					((JetColor)prop).set(value);
					return true;
				}else
					setError("set(\""+ handle +"\",\""+ name +"\","+ value +"): "+ JResource.getMessage("API_11", name));
			}
		}else{
			setError("set(\""+ handle +"\",\""+ name +"\","+ value +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*set*/

	/**
	 * Stores both the looked-up object and the raw handle text. A refHandle that is not registered
	 * stores a null object but still keeps its name.
	 */
	public boolean setReference(String handle, String name, String refHandle){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);		
			String invalid=validateProp(prop, handle, name);
			if(invalid!=null)
			{	setError("set(\""+ handle +"\",\""+ name +"\","+ refHandle +"): "+invalid);
			}
			else{
				if(prop instanceof JetQualifyReference){
					((JetQualifyReference)prop).setObject(getObj(refHandle));
					((JetQualifyReference)prop).setInstanceName(refHandle);
					// For geometry objects, afterInit is run again once the reference changes. The
					// object is cast to JRObjectTemplate for that call.
					if(obj instanceof JetRptGeometryObject)
						((JRObjectTemplate)obj).afterInit();
					return true;
				}else
					setError("setRefence(\""+ handle +"\",\""+ name +"\","+ refHandle +"): "+ JResource.getMessage("API_12", name));
			}
		}else{
			setError("setRefence(\""+ handle +"\",\""+ name +"\","+ refHandle +"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*setReference*/

	/**
	 * Getters skip validateProp, so properties with edit flag 0 or 3 can still be read. Returning
	 * false on failure means only getError tells a failure apart from a stored false.
	 */
	public boolean getBool(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetBoolean)
					return ((JetBoolean)prop).get();
				else
					setError("getBool(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_05", name));
			}else{
				setError("getBool(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getBool(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return false;
	}/*getBool*/

	/**
	 * In INCH or CENTIMETER mode a JetUnitNumber is converted and then truncated. For example, 1.9
	 * inches comes back as 1. In PIXEL mode the raw stored number is returned.
	 */
	public int getInt(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetNumber)
					return (prop instanceof JetUnitNumber && unit != PIXEL)?
				   		(int)convertOut((JetUnitNumber)prop):((JetNumber)prop).get();
				else if(prop instanceof JetEnumeration){ 
					// Enumerations yield their current integer value here, while getString yields
					// the current key.
					return ((JetEnumeration)prop).intValue();
				}
				else
					setError("getInt(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_06", name));
			}else{
				setError("getInt(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getInt(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return 0;
	}/*getInt*/

	/**
	 * Converted unit values are truncated toward zero by the long cast, the same way as in getInt.
	 */
	public long getLong(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetNumber)
					return (prop instanceof JetUnitNumber && unit != PIXEL)?
				 			(long)convertOut((JetUnitNumber)prop):((JetNumber)prop).longValue();
				else
					setError("getLong(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_07", name));
			}else{
				setError("getLong(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getLong(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return 0;
	}/*getLong*/

	/**
	 * Unit values are narrowed from convertOut's double to float. Other numbers use the property's
	 * own floatValue.
	 */
	public float getFloat(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetNumber)
					return (prop instanceof JetUnitNumber && unit != PIXEL)?
				   		(float)convertOut((JetUnitNumber)prop):((JetNumber)prop).floatValue();
				else
					setError("getFloat(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_08", name));
			}else{
				setError("getFloat(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getFloat(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return 0;
	}/*getFloat*/

	/**
	 * Returns convertOut's double unchanged, so it is the only numeric getter that does not
	 * truncate or narrow unit values.
	 */
	public double getDouble(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetNumber)
					return (prop instanceof JetUnitNumber && unit != PIXEL)?
				   		convertOut((JetUnitNumber)prop):((JetNumber)prop).doubleValue();
				else
					setError("getDouble(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_09", name));
			}else{
				setError("getDouble(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getDouble(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return 0;
	}/*getDouble*/

	/**
	 * A JetVector reports only its first element, or "" when empty; getStringArray returns all of
	 * them. Every failure also returns "", so a real empty value and a failure look the same.
	 */
	public String getString(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetString)
					return ((JetString)prop).get();
				else if(prop instanceof JetEnumeration){ 
					return ((JetEnumeration)prop).getCurKey();
				}
				else if(prop instanceof JetQualifyReference){
					return ((JetQualifyReference)prop).toString();
				}
				else if(prop instanceof JetVector){
					String[] ret =((JetVector)prop).toStringArray();
					return ret.length==0?"":ret[0];
				}
				else if(prop instanceof JetLink){
					return ((JetLink)prop).toString();
				}				
				else
					setError("getString(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_10", name));
			}else{
				setError("getString(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getString(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return "";
	}/*getString*/ 

	public String[] getStringArray(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		// Starting from an empty array means every failure path returns a zero-length array, never
		// null.
		String[] ret=new String[0];
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetVector){
					ret = ((JetVector)prop).toStringArray();					
				}
				else
					setError("getStringArray(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_13", name));
			}else{
				setError("getStringArray(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getStringArray(\""+ handle +"\",\""+ name +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return ret;
	}/*getStringArray*/ 

	/**
	 * Color.lightGray is returned on every failure, so callers must check getError to tell it from
	 * a stored light gray.
	 */
	public Color getColor(String handle, String name){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetProperty prop = obj.nameToProperty(name);
			if (prop != null){
				if(prop instanceof JetColor)
					return ((JetColor)prop).get();
				else
					setError("getColor(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_11", name));
			}
			else{
				setError("getColor(\""+ handle +"\",\""+ name +"\"): "+ JResource.getMessage("API_03", new String[]{name,handle}));
			}
		}else{
			setError("getColor(\""+ handle +"\",\""+ name +"\"): " + JResource.getMessage("API_01") + handle + '.');
		}
		return Color.lightGray;
	}/*getColor*/
	
	
	/**
	 * Maps each handle string to its JetObject. It is filled and emptied by createHandles and
	 * destroyHandles, and getObj looks it up. It is public, so outside code can change it
	 * directly.
	 */
	public Hashtable handles = new Hashtable();
	/**
	 * Lists every registered key in Hashtable enumeration order. Unlike most public methods it
	 * does not clear the stored messages.
	 */
	public String[] getHandles(){
		int i =0;
		String[] ret = new String[handles.size()];
		for (Enumeration e = handles.keys(); e.hasMoreElements();){
			ret[i++] = (String)e.nextElement();
		}/*for*/
		return ret;
	}
	/**
	 * Returns the children's qualified names in child order. A registered object that is not a
	 * container gives an empty array and no error.
	 */
	public String[] getHandles(String handle){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			String[] ret;
			if(obj instanceof JetContainable){
				Vector children = ((JetContainable)obj).getChildren();
				ret = new String[children.size()];
				for (int i = 0; i < ret.length; i++)
				{	ret[i] = ((JetObject)children.elementAt(i)).getQualifyName();
				}/*for*/
			}else{
				ret = new String[0];
			}/*if*/
			return ret;
		}else{
			setError("getHandles(\""+ handle +"\"):" + JResource.getMessage("API_01") + handle + '.');
			return new String[0];
		}
	}/*getHandles*/
	/*
	 * returns the handles of the direct children whose class type equals type
	 */
	public String[] getHandles(String handle,int type){
		// The array is sized for all children, filled only with those whose getClassType matches,
		// and then trimmed. For example, 5 children with 2 matches are copied into a new array of
		// length 2.
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			String[] ret;
			int len = 0;
			if(obj instanceof JetContainable){
				Vector children = ((JetContainable)obj).getChildren();
				ret = new String[children.size()];
				for (int i = 0; i < ret.length; i++)
				{	
					JetObject child = ((JetObject)children.elementAt(i));
					if(type==getClassType(child)){
						ret[len++] = child.getQualifyName();				
					}					
				}/*for*/
				if(len < ret.length){
					String temp[] = new String[len];
					System.arraycopy(ret,0,temp,0,len);
					ret = temp;
				}
			}else{
				ret = new String[0];
			}/*if*/
			return ret;
		}else{
			setError("getHandles(\""+ handle +"\","+ type +"):" + JResource.getMessage("API_01") + handle + '.');
			return new String[0];
		}
	}/*getHandles*/

	/**
	 * Depth counts levels of containers whose children are searched. Depth 0 and depth 1 both
	 * return matching direct children, and depth 2 adds grandchildren. A negative depth is
	 * replaced by 16.
	 */
	public String[] getHandles(String handle, int type, int deepth){
		clearMsg();
		if(deepth==0)
		return getHandles(handle,type);
		if(deepth<0)
		return getHandles(handle,type,16);

		JetObject obj = getObj(handle);
		if(obj != null){
			Vector v = new Vector();
			Vector hds = new Vector();
			Stack stack = new Stack();
			// The walk starts from the given handle with the full depth budget, and each level
			// down reduces it by one.
			Node node = new Node(handle,deepth);
			stack.push(node);
			// Each pass pops one node. The loop ends when every node has been popped, whether it
			// was expanded or dropped because its depth reached zero.
			while(!stack.empty()){
				getSubNode(stack,v);
			}
			// Each collected container is searched only for its direct matching children. The
			// results are gathered in reverse order of v, and each container's matches are
			// reversed as well.
			for(int i=v.size();--i>=0;){
				String ret[] = getHandles((String)v.elementAt(i),type);
				for(int j=ret.length;--j>=0;){
					hds.addElement(ret[j]);
				}
			}
			int size = hds.size();
			String[] ret= new String[size];
			for(int i=size;--i>=0;){
				ret[i] = (String)hds.elementAt(i);
			}
			return ret;
		}else{
			setError("getHandles(\""+ handle +"\","+ type +"):" + JResource.getMessage("API_01") + handle + '.');
			return new String[0];
		}
	}/*getHandles*/
	
	/**
	 * A node with depth above zero is recorded in v, and its children are pushed with one less
	 * depth. For example, the root at depth 2 pushes its children at depth 1; those are recorded
	 * and push grandchildren at depth 0, which are popped and dropped.
	 */
	void getSubNode(Stack stack,Vector v){
		Node node = (Node)stack.pop();
		if(node.deepth>0){
		// Child names come from getQualifyName, and they are later looked up in the handles table
		// as handles.
		String[] nodes = getHandles(node.name);
		v.addElement(node.name);
		node.deepth--;
		for(int i=nodes.length;--i>=0;){			
			stack.push(new Node(nodes[i],node.deepth));
		}/*for*/
		}/*if deepth>0*/
	}/*getSubNode*/
	/**
	 * Returns the object's short instance name, not the dotted handle. An unknown handle gives
	 * null plus an error.
	 */
	public String getInstanceName(String handle){
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj != null){
			return obj.getInstName();
		}else{
			setError("getInstanceName(\""+ handle +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return null;
	}/*getInstanceName*/
	
	/**
	 * Returns the object's own qualified name, which the child-listing methods use as handles.
	 */
	public String getQualifyName(String handle){
		clearMsg();
		JetObject obj = this.getObj(handle);
		if (obj != null){
			return obj.getQualifyName();
		}else{
			setError("getQualifyName(\""+ handle +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return null;
	}
	/**
	 * The -1 returned on failure equals UNKNOWN. The actual classification is left to the
	 * subclass's getClassType(JetObject).
	 */
	public int getClassType(String handle){
		clearMsg();
		JetObject obj = this.getObj(handle);
		if (obj != null){
			return getClassType(obj);
		}else{
			setError("getClassType(\""+ handle +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return -1;
	}

	/**
	 * An object with no parent is treated as a warning, not an error, and gives null.
	 */
	public String getParent(String handle){
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			JetContainable parent=obj.getParent(); 
			if(parent!=null)
				return ((JetObject)parent).getQualifyName();
			else
				setWarning("getParent(\""+ handle +"\"): "+ JResource.getMessage("API_15",handle));
		}else{
			setError("getParent(\""+ handle +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return null;
	}/*getParent*/
	
	/**
	 * Reads the table directly instead of calling getObj. Unlike getHandles(String), it also
	 * records an error when the object exists but is not a container, and returns an empty array
	 * in that case.
	 */
	public String getChildren(String handle)[]{
		clearMsg();
		String ret[] = new String[0];
		JetObject obj = (JetObject)this.handles.get(handle);
		if((obj!=null)&&(obj instanceof JetContainable)){
			Vector children = ((JetContainable) obj).getChildren();
			int iSize = children.size();
			JetObject child = null;
			ret = new String[iSize];
			for(int i=0;i<iSize;i++){
				child = (JetObject)children.elementAt(i);
				ret[i]=child.getQualifyName();
			}/*for children*/
		}/*if*/
		else{
			setError("getChildren(\""+ handle +"\"):" + JResource.getMessage("API_01") + handle + '.');
		}
		return ret;
	}/*getChildren*/
	
	/**
	 * The last warning and error text. They reflect only the most recent call that cleared them,
	 * because most public methods call clearMsg on entry.
	 */
	String warning;
	String error;
	
	public String getWarning(){
		return warning;
	}/*getWarning*/
	public void clearWarning(){
		warning = null;
	}/*clearWarning*/
	public String getError(){
		return error;
	}/*getError*/
	public void clearError(){
		error = null;
	}/*clearError*/
	/**
	 * Clears both messages so that a successful call leaves nothing left over from an earlier
	 * failure.
	 */
	public void clearMsg(){
		warning = null;
		error = null;
	}
	
	/**
	 * The optional log writer. While it is null, writeLog does nothing, so messages are still
	 * stored but not written anywhere.
	 */
	PrintWriter log;

	/**
	 * If the encoding name is not supported, the writer falls back to the platform default
	 * encoding. The log is still installed, but the method returns false and records a warning.
	 */
	public boolean setLog(OutputStream log, String encoding)
	{	clearMsg();
		try{
			this.log = new PrintWriter(new OutputStreamWriter(log, encoding));
			return true;
		}
		catch(UnsupportedEncodingException e){
			this.log = new PrintWriter(new OutputStreamWriter(log));
			setWarning(e);
			return false;
		}
	}/*setLog*/

	/**
	 * ISO-8859-1 is a charset every Java platform must support, so the inner call's fallback does
	 * not arise. A file that cannot be opened leaves the current log unchanged and records a
	 * warning.
	 */
	public boolean setLog(String fileName, boolean append)
	{	try{
			setLog(new FileOutputStream(fileName, append), "8859_1");
			return true;
		}
		catch(FileNotFoundException e){
			setWarning(e);
			return false;
		}
	}/*setLog*/

	/**
	 * Opens the file with append set to false, so any existing file contents are replaced.
	 */
	public boolean setLog(String fileName)
	{	return setLog(fileName, false);
	}/*setLog*/

	/**
	 * Each entry starts on a new line. The flush after every entry makes messages reach the stream
	 * at once.
	 */
	public void writeLog(String msg)
	{	if(log != null){
			log.print('\n');
			log.print(msg);
			log.flush();
		}
	}/*writeLog*/

	/**
	 * Writes the title, then the exception's full stack trace to the same writer.
	 */
	public void writeLog(String title, Throwable e)
	{	if(log != null){
			log.print('\n');
			log.print(title);
			e.printStackTrace(log);
			log.flush();
		}
	}/*writeLog*/
	
	/**
	 * Sets the field back to null so later writeLog calls do nothing and a second closeLog does
	 * not close the writer again.
	 */
	public void closeLog() throws IOException
	{
		if(log != null){
			log.close();
			log = null;
		}
	}
	
	/**
	 * Stores the text and logs it after the localised warning prefix.
	 */
	void setWarning(String warning){
		this.warning = warning;
		writeLog(warningPrefix + warning);
	}/*setWarning*/
	
	/**
	 * Stores the exception's message, which can be null, and logs the prefix followed by the stack
	 * trace.
	 */
	void setWarning(Exception e){
		this.warning = e.getMessage();
		writeLog(warningPrefix, e);
	}/*setWarning*/
	
	/**
	 * Protected, so subclasses record their errors through the same store-and-log path.
	 */
	protected void setError(String error){
		this.error = error;
		writeLog(errorPrefix + error);
	}/*setError*/
	
	void setError(Exception e){
		this.error = e.getMessage();
		writeLog(errorPrefix, e);
	}/*setError*/

	/**
	 * Keys each descendant as its parent key, a dot, and its instance name, recursing through
	 * containers. For example, "R" with a child "P" containing "L" registers "R.P" and "R.P.L".
	 * The starting node itself is not registered, and a repeated key replaces the earlier entry.
	 */
	protected void createHandles(JetContainable node, String name){
		Vector children = node.getChildren();
		name += '.';
		int i = children.size();
		while(--i >= 0){
			JetObject child = (JetObject)children.elementAt(i);
			String handle = name + child.getInstName();
			handles.put(handle, child);
			if(child instanceof JetContainable)
				createHandles(((JetContainable)child), handle);
		}/*while*/
	}/*createHandles*/
	/**
	 * A chart label is registered under the given name as it is, with no dot suffix and no
	 * children.
	 */
	protected void createHandles(JetRptChartLabel node, String name){
		handles.put(name, node);
	}/*createHandles*/
	/**
	 * Removes exactly the keys createHandles would build, so it must be given the same starting
	 * name. The node's own key is left in place.
	 */
	protected void destroyHandles(JetContainable node, String name){
		Vector children = node.getChildren();
		name += '.';
		int i = children.size();
		while(--i >= 0){
			JetObject child = (JetObject)children.elementAt(i);
			String handle = name + child.getInstName();
			handles.remove(handle);
			if(child instanceof JetContainable)
				destroyHandles(((JetContainable)child), handle);
		}/*while*/
	}/*destroyHandles*/
	/**
	 * Subclasses map an object to a class-type code. getHandles compares this code with its type
	 * argument.
	 */
	abstract int getClassType(JetObject obj);
	
	/**
	 * Returns true only when it has already stored a converted value, which tells the setter to
	 * skip the raw set. In PIXEL mode, and for plain numbers, it returns false so the value is
	 * stored unconverted.
	 */
	boolean convertIn(JetNumber prop, double value){
		if(unit != PIXEL){
			if(prop instanceof JetUnitNumber){
				((JetUnitNumber)prop).setUnitValue(unit==INCH? 
						Unit.convertInchToUnit(value) :
						Unit.convertCentimeterToUnit(value));
				return true;
			}/*if JetUnitNumber*/
			else return false;	
		}/*if unit*/
		else{
			return false;
		}
	}/*convertIn*/
	
	/**
	 * Callers invoke this only when the unit is not PIXEL, so any unit other than INCH is treated
	 * as centimeters.
	 */
	double convertOut(JetUnitNumber prop){
			return unit == INCH?
					Unit.convertUnitToInch(prop.getUnit()) :
					Unit.convertUnitToCentimeter(prop.getUnit());
	}/*convertOut*/
	
	/**
	 * Returns null when the property can be written. Otherwise it returns the message text: API_03
	 * for a missing property, or API_04 when the edit flag is 0 or 3.
	 */
	String validateProp(JetProperty prop, String handle, String name){
		String ret = null;
		if(prop==null) ret=JResource.getMessage("API_03", new String[]{name,handle});
		else{
			int edflag = prop.getEditFlag();
			if(edflag==0 || edflag == 3)
			ret = JResource.getMessage("API_04", name);
		}
		return ret;
	}/*validateProp*/
	
	/**
	 * Case-insensitive membership test that stops at the first match. An empty array gives false.
	 */
	boolean exist(String names[], String name){
		boolean bRet=false;
		int i=names.length;
		while(--i>=0){
			if(names[i].equalsIgnoreCase(name)){
			bRet	=	true;
			break;
			}
		}
		return bRet;	
	}

	/**
	 * Both prefixes are resolved once, when the instance is created.
	 */
	private final String errorPrefix = JResource.getMessage("API_ERROR");
	private final String warningPrefix = JResource.getMessage("API_WARN");
}/*API*/
